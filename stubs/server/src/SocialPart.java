// Stand-in part (see StandInServer.Part): the social messages between the players in the world. It carries
// chat lines, invitations (party, friend, guild), friends, letters and the guild between the connections in
// StandInServer.conns, and computes rankings from the stand-in's characters. Layouts are the ones
// PacketHandler reads; each handler says which client code sends its message.

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class SocialPart implements StandInServer.Part {

    static final int PAGE = 3;                 // entries of a ranking or list page
    static final int PARTY = 0, FRIEND = 2, GUILD = 3;   // invitation kinds (-11 from the inviter)

    static final Hashtable friends = new Hashtable();   // hero id -> Vector of hero ids (Integer)
    static final Vector letters = new Vector();         // every Letter
    static final Hashtable guilds = new Hashtable();    // guild id (Integer) -> Guild
    static final Hashtable invites = new Hashtable();   // invitee hero id -> int[] {kind, inviter hero id}
    static int nextLetterId = 1, nextPartyId = 1;
    static int nextGuildId = 101;      // apart from the entity ids that -22 also names; 109 sends its low byte

    static class Letter {
        int id, from, to;
        String fromName, text;
        long time;
        boolean read;
    }

    static class Guild {
        int id;
        String name, notice = "";
        Vector members = new Vector();          // hero ids, the leader first
        Vector log = new Vector();              // notices set, newest last
        Vector texts = new Vector();            // their texts: the newest is the notice
        boolean option;                         // the leader's option (-14)
        int fund;                               // gold contributed (-20)
    }

    public boolean handle(StandInServer.Conn c, byte type, DataInputStream d, int len) throws IOException {
        String head = c.tag + "<- " + type + " len=" + len + " ";
        StandInServer.Hero me = c.playing;
        if (me == null) return false;
        switch (type) {
            case -18: {          // CarouselScreen.submitInput on the channel tab: sendUTFE
                String text = d.readUTF();
                StandInServer.log(head + "channel line \"" + text + "\"");
                if (text.length() == 0) return true;
                for (int i = 0; i < StandInServer.conns.size(); i++) {
                    StandInServer.Conn o = (StandInServer.Conn) StandInServer.conns.elementAt(i);
                    if (o.playing != null) o.send(-18, new StandInServer.Msg().utf(me.name + ": " + text), "channel line");
                }
                return true;
            }
            case -5: {           // CarouselScreen.submitInput on a private tab: sendTwoStringsB(to, text)
                String to = d.readUTF(), text = d.readUTF();
                StandInServer.log(head + "private line to " + to + " \"" + text + "\"");
                StandInServer.Conn o = byName(to);
                if (o == null) { c.message(to + " is not in the world"); return true; }
                o.send(-5, new StandInServer.Msg().b(1).utf(me.name).utf(text), "private line from " + me.name);
                // the client sends no friend invitation: a private line to one who is not a friend stands for it
                if (o != c && !friendsOf(me.id).contains(Integer.valueOf(o.playing.id)) && invites.get(Integer.valueOf(o.playing.id)) == null) {
                    invite(c, o.entityId, FRIEND);
                }
                return true;
            }
            case -11: {          // sendBoolPacket [b kind][s entity], kind 1 with [bool]: kind 1 answers a party
                                 // invitation (ItemUseAction, RejectPartyAction); kinds 0, 2, 3 invite that entity
                                 // to a party, as a friend, to a guild
                int kind = d.readByte(), entity = d.readShort();
                boolean yes = kind == 1 && d.readBoolean();
                StandInServer.log(head + "invitation entity=" + entity + " kind=" + kind + " " + yes);
                if (kind == 1) { answerParty(c, yes); return true; }
                invite(c, entity, kind);
                return true;
            }
            case -32: {          // answer of a -32 invitation: SendTextTask (1, yes) / SendCommandAction (0, no)
                int[] inv = (int[]) invites.get(Integer.valueOf(me.id));
                if (inv == null || inv[0] == PARTY) return false;   // not one of ours (an NPC's question)
                int inviter = d.readShort(), kind = d.readByte();
                String text = d.readUTF();
                int yes = d.readByte();
                StandInServer.log(head + "answer inviter=" + inviter + " kind=" + kind + " yes=" + yes);
                invites.remove(Integer.valueOf(me.id));
                StandInServer.Conn o = byHero(inv[1]);
                if (yes != 1) {
                    if (o != null) o.message(me.name + " declined");
                    return true;
                }
                if (inv[0] == FRIEND) befriend(c, o, inv[1]);
                else joinGuild(c, o, inv[1]);
                return true;
            }
            case 86: {           // RemoveItemCommand3: the friend at the list's place (its id) is removed
                int id = d.readShort();
                StandInServer.log(head + "remove friend " + id);
                Vector mine = friendsOf(me.id);
                mine.removeElement(Integer.valueOf(id));
                Vector theirs = friendsOf(id);
                int index = theirs.indexOf(Integer.valueOf(me.id));
                if (index >= 0) {
                    theirs.removeElementAt(index);
                    StandInServer.Conn o = byHero(id);
                    if (o != null) o.send(-36, new StandInServer.Msg().b(0).s(index), "friend " + me.name + " gone");
                }
                return true;
            }
            case -10: {          // SaveGameAction2 (friends list): a letter to a character
                int to = d.readShort();
                StandInServer.Hero h = hero(to);
                if (h == null) return false;                           // not a character: another part's
                String text = d.readUTF();
                StandInServer.log(head + "letter to " + h.name + " \"" + text + "\"");
                write(me, h, text);
                c.message("Sent to " + h.name);
                return true;
            }
            case -19: {          // MenuScreen3, ScrollAction: [b list][b page]
                int list = d.readByte(), page = d.readByte();
                StandInServer.log(head + "list " + list + " page " + page);
                sendList(c, list, page);
                return true;
            }
            case -12: {          // ItemListScreen2 mode 5 (sendShortN): read a letter
                int id = d.readShort();
                Letter l = letter(id);
                StandInServer.log(head + "read letter " + id);
                if (l == null || l.to != me.id) { c.message("No such letter"); return true; }
                l.read = true;
                lastRead.put(Integer.valueOf(me.id), l);
                StandInServer.Msg m = new StandInServer.Msg().s(l.id).utf(l.fromName).utf(subject(l)).b(1).s(0);
                m.o.writeLong(l.time);
                m.o.writeLong(0);
                m.o.writeLong(l.time + 7L * 24 * 3600 * 1000);
                m.utf("").utf("").bool(true).b(0).utf(l.text);
                c.send(-12, m, "letter " + l.id + " from " + l.fromName);
                return true;
            }
            case -16: {          // SubmitInputAction (TextPageScreen's reply): answers the letter read last
                String text = d.readUTF();
                Letter l = (Letter) lastRead.get(Integer.valueOf(me.id));
                StandInServer.log(head + "reply \"" + text + "\"");
                if (l == null || hero(l.from) == null) { c.message("No letter to answer"); return true; }
                write(me, hero(l.from), text);
                c.message("Sent to " + l.fromName);
                return true;
            }
            case -22: {          // profile of the character with this entity id: sendShortByteE(id, 0) (ToggleAction);
                                 // MenuScreen3's guild group sends the own guild's id: its leader's profile
                int entity = d.readShort(), mode = d.readByte();
                Guild own = guildOf(me.id);
                if (own != null && own.id == entity && mode == 0) {
                    StandInServer.log(head + "guild " + own.name);
                    sendProfile(c, hero(((Integer) own.members.elementAt(0)).intValue()));
                    return true;
                }
                StandInServer.Conn o = byEntity(entity);
                if (o == null || mode != 0) return false;
                StandInServer.log(head + "profile of " + o.playing.name);
                sendProfile(c, o.playing);
                // the client sends no guild invitation: the profile of a player, when one of the two is in a
                // guild and the other in none, stands for it
                if ((own == null) != (guildOf(o.playing.id) == null) && invites.get(Integer.valueOf(o.playing.id)) == null) {
                    invite(c, entity, GUILD);
                }
                return true;
            }
            case -17: {          // guild board: [b op] then op 0 [UTF notice] (SendPendingTask: set the notice),
                                 // op 1 (MenuScreen3: show the board), op 2 [i order] (QueueRemoveAction: remove it)
                Guild g = guildOf(me.id);
                if (g == null) return false;
                int op = d.readByte();
                String text = op == 0 ? d.readUTF() : "";
                int order = op == 2 ? d.readInt() : -1;
                StandInServer.log(head + "guild board op=" + op + " \"" + text + "\" order=" + order);
                if (op == 0) {
                    g.notice = text;
                    g.log.addElement(me.name + ": " + text);
                    g.texts.addElement(text);
                } else if (op == 2 && order >= 0 && order < g.log.size()) {
                    g.log.removeElementAt(order);
                    g.texts.removeElementAt(order);
                    g.notice = g.texts.isEmpty() ? "" : (String) g.texts.lastElement();
                }
                if (op != 0) sendBoard(c, g);
                return true;
            }
            case -9: {           // MenuScreen3's guild group, no guild yet (sendFlushK): founds one that the player leads
                StandInServer.log(head + "found a guild");
                if (guildOf(me.id) != null) { c.message("Already in a guild"); return true; }
                Guild g = found(me);
                sendGuild(c);
                c.message("You founded " + g.name);
                return true;
            }
            case -21:            // MenuScreen3's guild group (sendShortP): the members of that guild, answered by -7
            case 109: {          // ScrollAction on the member list ("more", sendBytePairRaw): [b guild id][b page]
                Guild g = (Guild) guilds.get(Integer.valueOf(type == -21 ? d.readShort() : d.readByte() & 255));
                if (g == null) return false;
                int page = type == -21 ? 0 : d.readByte();
                int from = Math.min(g.members.size(), page * PAGE), to = Math.min(g.members.size(), from + PAGE);
                StandInServer.Msg m = new StandInServer.Msg().utf(g.name).s(to - from);
                StringBuffer what = new StringBuffer("members of " + g.name + " page " + page + ":");
                for (int i = from; i < to; i++) {
                    StandInServer.Hero h = hero(((Integer) g.members.elementAt(i)).intValue());
                    entry(m, h, 0);
                    what.append(' ').append(h.name);
                }
                StandInServer.log(head + what);
                c.send(-7, m, what.toString());
                return true;
            }
            case -15: {          // GameResetTask2 (guild group, a member who does not lead; sendFlushM): leaves the guild
                Guild g = guildOf(me.id);
                if (g == null) return false;
                StandInServer.log(head + "leave " + g.name);
                g.members.removeElement(Integer.valueOf(me.id));
                sendGuild(c);
                c.message("You left " + g.name);
                return true;
            }
            case -14: {          // StartAction (guild group, the leader; sendFlushL): the leader's option on or off
                Guild g = guildOf(me.id);
                if (g == null) return false;
                g.option = !g.option;
                StandInServer.log(head + "leader's option of " + g.name + " " + g.option);
                c.message(g.name + ": the leader's option is " + (g.option ? "on" : "off"));
                return true;
            }
            case -20: {          // NumericInputTask (guild group, sendIntO): [i gold] contributed to the guild
                Guild g = guildOf(me.id);
                if (g == null) return false;                           // the games part's rewards are before
                int gold = d.readInt();
                StandInServer.log(head + "contribute " + gold + " to " + g.name);
                if (gold <= 0 || gold > me.gold) { c.message("You can't give " + gold + " gold"); return true; }
                me.gold -= gold;
                g.fund += gold;
                c.sendGold();
                c.message("You gave " + gold + " gold to " + g.name + " (" + g.fund + " in all)");
                return true;
            }
            case -24: {          // MenuScreen3's guild group with the item panel's tab 27 (sendByteQ): [b 0]
                Guild g = guildOf(me.id);
                if (g == null) return false;
                int op = d.readByte();
                String line = g.name + ": " + (g.notice.length() > 0 ? g.notice : "no notice");
                StandInServer.log(head + "guild line op=" + op);
                c.send(-24, new StandInServer.Msg().b(0).utf(line).utf(line), "guild line");
                return true;
            }
            case -53: {          // SendShortTask (list 5's menu), SaveTask (a letter's page): [s letter id]
                Letter l = letter(d.readShort());
                if (l == null || l.to != me.id || hero(l.from) == null) { c.message("No such letter"); return true; }
                StandInServer.log(head + "writer of letter " + l.id);
                // PacketHandler shows the list in mode 6, whose rows name one of three roles: none is sent as 2
                c.send(-53, entry(new StandInServer.Msg().utf(subject(l)).s(1), hero(l.from), 0, 2), "writer " + l.fromName);
                return true;
            }
            case 7: {            // RemoveCurrentTask (guild list, kick): sendShortC(member id)
                Guild g = guildOf(me.id);
                if (g == null) return false;
                int id = d.readShort();
                StandInServer.log(head + "kick " + id);
                if (g.members.indexOf(Integer.valueOf(me.id)) != 0 || id == me.id) { c.message("Only the leader kicks"); return true; }
                g.members.removeElement(Integer.valueOf(id));
                StandInServer.Conn o = byHero(id);
                if (o != null) {
                    o.message("You left " + g.name);
                    sendGuild(o);
                }
                return true;
            }
            default:
                return false;
        }
    }

    static final Hashtable lastRead = new Hashtable();   // hero id -> Letter read last

    static String subject(Letter l) {
        return l.text.length() > 12 ? l.text.substring(0, 12) : l.text;
    }

    static void write(StandInServer.Hero from, StandInServer.Hero to, String text) throws IOException {
        Letter l = new Letter();
        synchronized (letters) { l.id = nextLetterId++; letters.addElement(l); }
        l.from = from.id;
        l.fromName = from.name;
        l.to = to.id;
        l.text = text;
        l.time = System.currentTimeMillis();
        StandInServer.Conn o = byHero(to.id);
        if (o != null) o.send(-26, new StandInServer.Msg().utf("Letter from " + from.name), "letter notice");
    }

    static Letter letter(int id) {
        for (int i = 0; i < letters.size(); i++) {
            if (((Letter) letters.elementAt(i)).id == id) return (Letter) letters.elementAt(i);
        }
        return null;
    }

    static void invite(StandInServer.Conn c, int entity, int kind) throws IOException {
        StandInServer.Conn o = byEntity(entity);
        if (o == null || o == c) { c.message("Nobody to invite"); return; }
        invites.put(Integer.valueOf(o.playing.id), new int[] {kind, c.playing.id});
        if (kind == PARTY) {
            o.send(-11, new StandInServer.Msg().b(0).s(c.entityId).utf(c.playing.name + " invites you to a party"),
                    "party invitation from " + c.playing.name);
        } else {
            String what = kind == FRIEND ? " asks to be your friend"
                    : guildOf(c.playing.id) == null && guildOf(o.playing.id) != null ? " asks to join your guild"
                    : " invites you to a guild";
            o.send(-32, new StandInServer.Msg().s(c.entityId).b(kind).utf(c.playing.name + what),
                    "invitation kind " + kind + " from " + c.playing.name);
        }
    }

    static void answerParty(StandInServer.Conn c, boolean yes) throws IOException {
        int[] inv = (int[]) invites.remove(Integer.valueOf(c.playing.id));
        if (inv == null || inv[0] != PARTY) { c.message("No invitation"); return; }
        StandInServer.Conn o = byHero(inv[1]);
        if (o == null) { c.message("The inviter has left"); return; }
        if (!yes) {
            o.send(-11, new StandInServer.Msg().b(1).utf(c.playing.name + " declined").bool(false), "party declined");
            return;
        }
        int party;
        synchronized (invites) { party = nextPartyId++; }
        String text = c.playing.name + " joined the party of " + o.playing.name;
        c.send(-10, new StandInServer.Msg().s(party).utf(text), "party " + party + " joined");
        o.send(-11, new StandInServer.Msg().b(1).utf(text).bool(true).s(o.entityId).s(party), "party " + party + " formed");
        StandInServer.Conn[] both = {o, c};
        for (int i = 0; i < both.length; i++) {
            StandInServer.Msg m = new StandInServer.Msg().utf("Party").s(o.entityId).b(2);
            for (int j = 0; j < both.length; j++) m.utf(both[j].playing.name).s(both[j].entityId).b(both[j].playing.level);
            m.b(0).b(0);
            both[i].send(-52, m, "party window");
        }
    }

    static void befriend(StandInServer.Conn c, StandInServer.Conn o, int other) throws IOException {
        StandInServer.Hero h = hero(other);
        if (!friendsOf(c.playing.id).contains(Integer.valueOf(other))) friendsOf(c.playing.id).addElement(Integer.valueOf(other));
        if (!friendsOf(other).contains(Integer.valueOf(c.playing.id))) friendsOf(other).addElement(Integer.valueOf(c.playing.id));
        c.send(76, entry(new StandInServer.Msg(), h, 0), "friend " + h.name);
        if (o != null) o.send(76, entry(new StandInServer.Msg(), c.playing, 0), "friend " + c.playing.name);
    }

    // A guild invitation answered yes: the invitee joins the inviter's guild, founded for it when the inviter
    // has none; an inviter without a guild who asks someone in a guild joins that one instead.
    static void joinGuild(StandInServer.Conn c, StandInServer.Conn o, int inviter) throws IOException {
        StandInServer.Hero joiner = c.playing;
        Guild g = guildOf(inviter);
        if (g == null && guildOf(joiner.id) != null) {
            g = guildOf(joiner.id);
            joiner = hero(inviter);
        } else if (g == null) {
            g = found(hero(inviter));
        }
        Guild old = guildOf(joiner.id);
        if (old != null) old.members.removeElement(Integer.valueOf(joiner.id));
        g.members.addElement(Integer.valueOf(joiner.id));
        sendGuild(c);
        if (o != null) sendGuild(o);
        c.message(joiner.name + " joined " + g.name);
        if (o != null) o.message(joiner.name + " joined " + g.name);
    }

    static Guild found(StandInServer.Hero leader) {
        Guild g = new Guild();
        synchronized (guilds) { g.id = nextGuildId++; }
        g.name = leader.name + "'s guild";
        g.members.addElement(Integer.valueOf(leader.id));
        guilds.put(Integer.valueOf(g.id), g);
        return g;
    }

    // -75: the player's own guild, as GameScreen.readGuildInfo reads it: s id (-1: none), b rank, UTF rank title.
    static void sendGuild(StandInServer.Conn c) throws IOException {
        Guild g = guildOf(c.playing.id);
        int rank = rank(g, c.playing.id);
        c.send(-75, new StandInServer.Msg().s(g == null ? -1 : g.id).b(rank).utf(rankTitle(rank)),
                "own guild " + (g == null ? "none" : g.name + " rank " + rank));
    }

    // after message 3: a player in a guild is told its place in it
    static void entered(StandInServer.Conn c) throws IOException {
        if (guildOf(c.playing.id) != null) sendGuild(c);
    }

    // 0 the leader (the first member), 2 a member, -1 none
    static int rank(Guild g, int heroId) {
        return g == null ? -1 : g.members.indexOf(Integer.valueOf(heroId)) == 0 ? 0 : 2;
    }

    static String rankTitle(int rank) {
        return rank == 0 ? "Leader" : rank == 2 ? "Member" : "";
    }

    static Guild guildOf(int heroId) {
        for (java.util.Enumeration e = guilds.elements(); e.hasMoreElements();) {
            Guild g = (Guild) e.nextElement();
            if (g.members.contains(Integer.valueOf(heroId))) return g;
        }
        return null;
    }

    // One entry of a list of characters, as Config.readEntry reads it.
    static StandInServer.Msg entry(StandInServer.Msg m, StandInServer.Hero h, int rank) throws IOException {
        return entry(m, h, rank, -1);
    }

    // ... with this role byte for one in no guild
    static StandInServer.Msg entry(StandInServer.Msg m, StandInServer.Hero h, int rank, int none) throws IOException {
        Guild g = guildOf(h.id);
        int role = g == null ? none : rank(g, h.id);
        m.s(h.id).utf(h.name).utf(rank > 0 ? "#" + rank : "").utf(rankTitle(role));
        m.b(h.cls).s(h.level).b(-1).b(role).s(g == null ? -1 : g.id);
        return m;
    }

    // -19 answers: 0 friends, 1 the guild's members, 3/4/7 rankings (by level, then experience, then age),
    // 5 the letters; each [b list][UTF title] then the page, as PacketHandler and Config.handleMessage read it.
    static void sendList(StandInServer.Conn c, int list, int page) throws IOException {
        StandInServer.Msg m = new StandInServer.Msg().b(list).utf(title(list));
        if (list == 5) {
            Vector mine = new Vector();
            for (int i = 0; i < letters.size(); i++) {
                Letter l = (Letter) letters.elementAt(i);
                if (l.to == c.playing.id) mine.addElement(l);
            }
            int first = Math.min(mine.size(), page * PAGE), last = Math.min(mine.size(), first + PAGE);
            m.s(last - first);
            for (int i = first; i < last; i++) {
                Letter l = (Letter) mine.elementAt(i);
                m.s(l.id).utf(l.fromName).utf(subject(l)).b(-1).s(0);
                m.o.writeLong(l.time);
                m.b(l.read ? 0 : 1);
            }
            c.send(-19, m, "letters page " + page + " n=" + (last - first));
            return;
        }
        Vector heroes = new Vector();
        if (list == 0) {
            Vector ids = friendsOf(c.playing.id);
            for (int i = 0; i < ids.size(); i++) heroes.addElement(hero(((Integer) ids.elementAt(i)).intValue()));
        } else if (list == 1) {
            Guild g = guildOf(c.playing.id);
            for (int i = 0; g != null && i < g.members.size(); i++) heroes.addElement(hero(((Integer) g.members.elementAt(i)).intValue()));
        } else {
            synchronized (StandInServer.accounts) {
                for (int i = 0; i < StandInServer.characters.size(); i++) {
                    StandInServer.Hero h = (StandInServer.Hero) StandInServer.characters.elementAt(i);
                    if (h.state == 1) insertRanked(heroes, h);
                }
            }
        }
        int from = list == 0 || list == 1 ? 0 : page * PAGE;
        int to = list == 0 || list == 1 ? heroes.size() : Math.min(heroes.size(), from + PAGE);
        m.s(Math.max(0, to - from));
        StringBuffer what = new StringBuffer("list " + list + " page " + page + ":");
        for (int i = from; i < to; i++) {
            StandInServer.Hero h = (StandInServer.Hero) heroes.elementAt(i);
            entry(m, h, list == 0 || list == 1 ? 0 : i + 1);
            what.append(' ').append(h.name);
        }
        c.send(-19, m, what.toString());
    }

    static void insertRanked(Vector v, StandInServer.Hero h) {
        int i = 0;
        while (i < v.size()) {
            StandInServer.Hero o = (StandInServer.Hero) v.elementAt(i);
            if (h.level > o.level || h.level == o.level && h.exp > o.exp) break;
            i++;
        }
        v.insertElementAt(h, i);
    }

    static String title(int list) {
        switch (list) {
            case 0: return "Friends";
            case 1: return "Guild";
            case 5: return "Letters";
            default: return "Ranking " + list;
        }
    }

    // -17 answer: the guild's board, newest first ([s n]{i order, UTF title, UTF text}).
    static void sendBoard(StandInServer.Conn c, Guild g) throws IOException {
        StandInServer.Msg m = new StandInServer.Msg().s(g.log.size());
        for (int i = g.log.size() - 1; i >= 0; i--) m.i(i).utf(g.name).utf((String) g.log.elementAt(i));
        c.send(-17, m, "guild board n=" + g.log.size());
    }

    // -22 mode 0: name, class, skill tier, no equipment, party, mount, ten equipment looks, guild.
    static void sendProfile(StandInServer.Conn c, StandInServer.Hero h) throws IOException {
        Guild g = guildOf(h.id);
        StandInServer.Msg m = new StandInServer.Msg().b(0).utf(h.name).b(h.cls).b(h.level).b(0);
        m.s(-1).b(-1);
        for (int i = 0; i < 10; i++) m.s(-1);
        if (g == null) {
            m.b(-1);
        } else {
            m.b(rank(g, h.id)).utf(g.name);
        }
        c.send(-22, m, "profile of " + h.name + " class=" + h.cls + " level=" + h.level);
    }

    static Vector friendsOf(int heroId) {
        synchronized (friends) {
            Vector v = (Vector) friends.get(Integer.valueOf(heroId));
            if (v == null) friends.put(Integer.valueOf(heroId), v = new Vector());
            return v;
        }
    }

    static StandInServer.Hero hero(int id) {
        for (int i = 0; i < StandInServer.characters.size(); i++) {
            StandInServer.Hero h = (StandInServer.Hero) StandInServer.characters.elementAt(i);
            if (h.id == id) return h;
        }
        return null;
    }

    static StandInServer.Conn byName(String name) {
        for (int i = 0; i < StandInServer.conns.size(); i++) {
            StandInServer.Conn o = (StandInServer.Conn) StandInServer.conns.elementAt(i);
            if (o.playing != null && o.playing.name.equals(name)) return o;
        }
        return null;
    }

    static StandInServer.Conn byHero(int id) {
        for (int i = 0; i < StandInServer.conns.size(); i++) {
            StandInServer.Conn o = (StandInServer.Conn) StandInServer.conns.elementAt(i);
            if (o.playing != null && o.playing.id == id) return o;
        }
        return null;
    }

    static StandInServer.Conn byEntity(int entity) {
        for (int i = 0; i < StandInServer.conns.size(); i++) {
            StandInServer.Conn o = (StandInServer.Conn) StandInServer.conns.elementAt(i);
            if (o.playing != null && o.entityId == entity) return o;
        }
        return null;
    }
}
