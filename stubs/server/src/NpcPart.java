// Stand-in part for the NPCs, quests, consumables, notices and timed objects of the world (not the game's
// server, which can't be had). It puts NPCs on map 1 (in the map of message 12), answers their menus and
// prompts from what the client sent, keeps each character's quest state and consumable counts, sends a
// notice, news and an info list, and places a timed object on map 1 that can be used once. Written from
// the client's PacketHandler (-76, -60, -59, -55, -32, -31, -30, -26, 16) and PacketSender (-64, -59,
// -32, -31, -30, 16: a consumable used, or an amount added to an attribute).

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

public class NpcPart implements StandInServer.Part {

    // NPCs on map 1, in its lower right part, away from the start (160, 160): {npc id, tile x, tile y}.
    // Ids 7, 10 and 21 open a list on the client, 3 only talks.
    static final int MAP = 1;
    static final int TALKER = 3, GIVER = 7, GUIDE = 10, RECEIVER = 21;
    static final int[][] NPCS = { {TALKER, 13, 15}, {GUIDE, 17, 15}, {GIVER, 13, 18}, {RECEIVER, 17, 18},
            {ShopPart.MERCHANT, 3, 3} };   // the merchant's menu is ShopPart's
    // the timed object of map 1: id, sprite, tile x, tile y, seconds
    static final int OBJECT_ID = 1, OBJECT_SPRITE = 0, OBJECT_X = 10, OBJECT_Y = 18, OBJECT_SECONDS = 600;
    // the first quest: take the giver's letter to the receiver; once it is done, the second: kill the Slime
    // (the look WorldPart sends with it in 9) twice, handed in to the giver (PageSequence kind 0: a goal)
    static final int QUEST = 1, QUEST_KIND = 1, QUEST_REWARD = 100;
    static final int HUNT = 2, HUNT_KIND = 0, HUNT_REWARD = 50, SLIME = 1, KILLS = 2;
    // taken with the hunt, while it runs, a bounded goal (PageSequence kind 4): kills of monsters of level 1
    // at most (the Slime is level 2: WorldPart sends each monster's level in 5)
    static final int BOUNTY = 3, BOUNTY_KIND = 4, BOUNTY_LEVEL = 1;
    static final int TAKE = 0, READY = 1, TAKEN = 2, DONE = 3;     // PageSequence.phase
    static final int CONSUMABLES = 4, CONSUMABLE_START = 5;        // attributes of message 1

    // the guide's news (tickers) and the info list of the tool menu: {group, {entry, caption, text}...}
    static final String[] NEWS = { "Market day on map 1", "The chest on map 1 is full" };
    static final String[][] INFO = { {"Places", "Map 1", "Start", "The town with the guide"}, {"People", "Guide", "Map 1",
            "Tells the news"} };

    // per character (Hero): {quest phase, object used (0/1), consumable counts..., hunt phase, Slimes killed,
    // bounty kills}
    static final Hashtable states = new Hashtable();

    static int[] state(StandInServer.Hero c) {
        synchronized (states) {
            int[] s = (int[]) states.get(c);
            if (s == null) {
                s = new int[5 + CONSUMABLES];
                for (int i = 0; i < CONSUMABLES; i++) s[2 + i] = CONSUMABLE_START;
                states.put(c, s);
            }
            return s;
        }
    }

    // The NPC spawns at the end of the map blob (LevelMap): ub n, n x {ub id, ub tile x, ub tile y}.
    static void spawns(StandInServer.Msg m, int map) throws IOException {
        m.b(map == MAP ? NPCS.length : 0);
        for (int i = 0; map == MAP && i < NPCS.length; i++) m.b(NPCS[i][0]).b(NPCS[i][1]).b(NPCS[i][2]);
    }

    // After a map (message 12): the info list, the quest list, the timed object of map 1 and the
    // consumable counts.
    static void mapSent(StandInServer.Conn c, StandInServer.Hero h) throws IOException {
        sendInfo(c);
        sendQuests(c, h);
        if (h.map == MAP) sendObject(c, h);
        sendCounts(c, h);
    }

    public boolean handle(StandInServer.Conn c, byte type, DataInputStream d, int len) throws IOException {
        String head = c.tag + "<- " + type + " len=" + len + " ";
        StandInServer.Hero h = c.playing;
        switch (type) {
            case -30: {          // sendShortByteInt: npc, menu (-1 = open it), option
                int npc = d.readShort(), menu = d.readByte(), option = d.readByte();
                StandInServer.log(head + "npc=" + npc + " menu=" + menu + " option=" + option);
                if (h == null) return true;
                if (npc == GUIDE && menu == -1) {
                    StandInServer.Msg m = new StandInServer.Msg().s(GUIDE).b(0).b(4).utf("Ask my name").utf("Hear a story")
                            .utf("News");
                    c.send(-30, m.utf("Guess my age"), "guide's menu: 4 options");
                } else if (npc == GUIDE && menu == 0 && option == 0) {
                    c.send(-31, new StandInServer.Msg().s(GUIDE).b(1).utf("What is your name?").b(0), "guide asks a name");
                } else if (npc == GUIDE && menu == 0 && option == 3) {   // mode 1: the prompt takes a number
                    c.send(-31, new StandInServer.Msg().s(GUIDE).b(2).utf("How old am I?").b(1), "guide asks a number");
                } else if (npc == GUIDE && menu == 0 && option == 1) {
                    c.send(-32, new StandInServer.Msg().s(GUIDE).b(5).utf("Shall I tell you a story?"), "guide asks yes/no");
                } else if (npc == GUIDE && menu == 0 && option == 2) {
                    c.send(-60, new StandInServer.Msg().utf("Notice: the bridge is open again."), "notice");
                    for (int i = 0; i < NEWS.length; i++) c.send(-26, new StandInServer.Msg().utf(NEWS[i]), "news: " + NEWS[i]);
                } else if (npc == RECEIVER && menu == -1 && state(h)[0] == TAKEN) {
                    state(h)[0] = READY;         // the letter has reached the receiver: the quest can be handed in
                    sendQuests(c, h);
                    c.message("A letter for me? Let me see it.");
                } else if (menu == -1) {
                    c.message("Npc " + npc + " has nothing to say.");
                } else {
                    c.message("Npc " + npc + " has no option " + option + " in menu " + menu + ".");
                }
                return true;
            }
            case -31: {          // sendShortByteString: the answer typed to a -31 prompt
                int npc = d.readShort(), kind = d.readByte();
                String text = d.readUTF();
                StandInServer.log(head + "answer npc=" + npc + " kind=" + kind + " text=\"" + text + "\"");
                if (h == null) return true;
                if (kind == 2) c.message(text.equals("70") ? "Right, I am 70." : "No, I am not " + text + ".");
                else c.message(text.trim().length() == 0 ? "You gave no name." : "Nice to meet you, " + text + ".");
                return true;
            }
            case -32: {          // sendShortByteStringInt: yes (1) or no (0) to a -32 question
                int npc = d.readShort(), kind = d.readByte();
                String text = d.readUTF();
                int yes = d.readByte();
                StandInServer.log(head + "reply npc=" + npc + " kind=" + kind + " text=\"" + text + "\" yes=" + yes);
                if (h == null) return true;
                c.message(yes == 1 ? "Once upon a time there was a letter." : "Another time, then.");
                return true;
            }
            case -64: {          // sendByteShortByte: 0 take the quest, 1 hand it in
                int op = d.readByte(), quest = d.readShort(), level = d.readByte();
                StandInServer.log(head + "quest op=" + op + " index=" + quest + " level=" + level);
                if (h == null) return true;
                int[] s = state(h);
                if (quest == HUNT && s[0] == DONE) {
                    int hunt = s[2 + CONSUMABLES];
                    if (op == 0 && hunt == TAKE) s[2 + CONSUMABLES] = TAKEN;
                    else if (op == 1 && hunt == READY) { s[2 + CONSUMABLES] = DONE; h.gold += HUNT_REWARD; sendCounts(c, h); }
                    else { c.message("The quest can't be " + (op == 0 ? "taken" : "handed in") + " now."); return true; }
                    sendQuests(c, h);
                } else if (quest != QUEST) {
                    c.message("No quest " + quest + ".");
                } else if (op == 0 && s[0] == TAKE) {
                    s[0] = TAKEN;
                    sendQuests(c, h);
                } else if (op == 1 && s[0] == READY) {
                    s[0] = DONE;
                    h.gold += QUEST_REWARD;
                    sendQuests(c, h);
                    sendCounts(c, h);
                    c.message("Quest done: " + QUEST_REWARD + " gold.");
                } else {
                    c.message("The quest can't be " + (op == 0 ? "taken" : "handed in") + " now.");
                }
                return true;
            }
            case -59: {          // sendTwoBytesB: what is done with a timed object (3: use it), its id
                int op = d.readByte(), id = d.readByte();
                StandInServer.log(head + "timed object op=" + op + " id=" + id);
                if (h == null) return true;
                int[] s = state(h);
                if (op != 3 || id != OBJECT_ID) {
                    c.message("Object " + id + ": nothing happens (" + op + ").");
                } else if (s[1] == 0) {
                    s[1] = 1;
                    sendObject(c, h);
                    c.message("You open the chest.");
                } else {
                    c.message("The chest is empty.");
                }
                return true;
            }
            case 16: {           // sendUseItem: use one consumable
                if (len == 7) {  // sendQuantity [s index][b 1][i amount]: the amount added, up to message 1's most (999)
                    int index = d.readShort(), kind = d.readByte(), amount = d.readInt();
                    StandInServer.log(head + "add " + amount + " to " + index + " (" + kind + ")");
                    if (h == null) return true;
                    int[] s = state(h);
                    if (index < 0 || index >= CONSUMABLES || amount <= 0 || s[2 + index] + amount > 999) {
                        c.message("Can't add " + amount + ".");
                    } else {
                        s[2 + index] += amount;
                        BagPart.sendFigures(c);
                    }
                    return true;
                }
                int index = d.readByte();
                StandInServer.log(head + "use consumable " + index);
                if (h == null) return true;
                int[] s = state(h);
                if (index < 0 || index >= CONSUMABLES || s[2 + index] == 0) {
                    c.message("None left.");
                } else {
                    s[2 + index]--;
                    sendCounts(c, h);
                }
                return true;
            }
            default:
                return false;
        }
    }

    // WorldPart: a monster of this look and level died on the character's map, by whomever (message 20 names
    // no killer: the client counts every death it is told of, GameScreen.countKill); the hunt counts the
    // Slime and is ready at the last (-55 only then), the bounty a monster of its level at most.
    static void killed(StandInServer.Conn c, StandInServer.Hero h, int look, int level) throws IOException {
        int[] s = state(h);
        if (s[2 + CONSUMABLES] == TAKEN && level <= BOUNTY_LEVEL) s[4 + CONSUMABLES]++;
        if (look != SLIME || s[2 + CONSUMABLES] != TAKEN) return;
        if (++s[3 + CONSUMABLES] >= KILLS) {
            s[2 + CONSUMABLES] = READY;
            sendQuests(c, h);
        }
    }

    // -76: the grouped info list, as OptionMenu.loadGroups reads it: b groups x {UTF name, b entries x
    // {UTF entry, UTF caption, UTF text, b icon}}.
    static void sendInfo(StandInServer.Conn c) throws IOException {
        StandInServer.Msg m = new StandInServer.Msg().b(INFO.length);
        for (int i = 0; i < INFO.length; i++) {
            m.utf(INFO[i][0]).b((INFO[i].length - 1) / 3);
            for (int j = 1; j < INFO[i].length; j += 3) m.utf(INFO[i][j]).utf(INFO[i][j + 1]).utf(INFO[i][j + 2]).b(0);
        }
        c.send(-76, m, "info list: " + INFO.length + " groups");
    }

    // -55: the character's quests, as GameScreen.readQuestList reads them.
    static void sendQuests(StandInServer.Conn c, StandInServer.Hero h) throws IOException {
        int phase = state(h)[0], hunt = state(h)[2 + CONSUMABLES];
        StandInServer.Msg m = new StandInServer.Msg().b(phase != DONE ? 1 : hunt == TAKEN ? 3 : 2);
        m.s(QUEST).b(QUEST_KIND).b(1).s(GIVER).s(RECEIVER).b(phase);
        m.utf("The letter").utf("Take the letter to the friend in the south").utf("Reward: " + QUEST_REWARD + " gold");
        m.b(3).utf("-Hello, traveller.").utf("-Take this letter to my friend in the south.").utf("Will you take the letter?");
        m.b(3).utf("-A letter for me?").utf("-Thank you, here is your reward.").utf("-Farewell.");
        m.b(0).s(0);                                    // no goals, no threshold
        if (phase == DONE) {
            m.s(HUNT).b(HUNT_KIND).b(1).s(GIVER).s(GIVER).b(hunt);
            m.utf("Slime hunt").utf("Kill the Slime twice").utf("Reward: " + HUNT_REWARD + " gold");
            m.b(3).utf("-The Slime eats my crops.").utf("-Kill it twice for me.").utf("Will you hunt it?");
            m.b(1).utf("-Thank you, here is your reward.");
            m.b(1).s(SLIME).s(state(h)[3 + CONSUMABLES]).s(KILLS).s(0);     // goal: the Slime's look, killed, of
        }
        if (phase == DONE && hunt == TAKEN) {            // while the hunt runs
            m.s(BOUNTY).b(BOUNTY_KIND).b(1).s(GIVER).s(GIVER).b(TAKEN);
            m.utf("Small game").utf("Kill two monsters of level " + BOUNTY_LEVEL + " at most").utf("Taken with the hunt");
            m.b(0).b(0);
            m.b(1).s(0).s(state(h)[4 + CONSUMABLES]).s(KILLS).s(BOUNTY_LEVEL);  // killed, of, the highest level
        }
        c.send(-55, m, "quests: " + QUEST + " phase=" + phase + (phase == DONE ? ", " + HUNT + " phase=" + hunt : ""));
    }

    // -59: the timed object of the map, enabled until it has been used.
    static void sendObject(StandInServer.Conn c, StandInServer.Hero h) throws IOException {
        boolean unused = state(h)[1] == 0;
        StandInServer.Msg m = new StandInServer.Msg().b(1);
        m.b(OBJECT_SPRITE).b(OBJECT_ID).utf("Chest").b(0).i(OBJECT_SECONDS).b(OBJECT_X).b(OBJECT_Y).bool(unused).b(0).b(0);
        c.send(-59, m, "timed object " + OBJECT_ID + (unused ? " ready" : " used"));
    }

    // 16 part 0: the consumable counts (and silver, gold), as PacketHandler case 16 reads them.
    static void sendCounts(StandInServer.Conn c, StandInServer.Hero h) throws IOException {
        int[] s = state(h);
        StandInServer.Msg m = new StandInServer.Msg().b(0);
        m.o.writeLong(h.exp);
        m.b(CONSUMABLES);
        for (int i = 0; i < CONSUMABLES; i++) m.b(i).i(s[2 + i]);
        m.i(0).i(h.gold);                               // silver, gold
        c.send(16, m, "counts " + s[2] + "," + s[3] + "," + s[4] + "," + s[5] + " gold=" + h.gold);
    }
}
