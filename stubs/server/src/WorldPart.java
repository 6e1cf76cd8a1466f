// Stand-in part for the world (not the game's server, which can't be had): maps joined by portals,
// monsters, fights computed from the character's and the monster's figures, the level the kills bring,
// defeat and revive, and the players on one map telling each other where they are. Written from the
// client's PacketHandler (messages 5, 6, 8, 9, 17, 20, 32, 35, 61, 66, 67, 82, -33, -61) and PacketSender
// (4, 51, 108, -33).

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

public class WorldPart implements StandInServer.Part {

    // portals {map, tile x, tile y, to map, to x, to y}: the client steps within 17 px of the tile corner
    static final int[][] PORTALS = { {1, 17, 3, 2, 160, 160}, {2, 3, 17, 1, 160, 160} };
    static final long SKILL_COOLDOWN = 3000;       // ms before a skill can be cast again
    static final int REVIVE_SECONDS = 10;          // message 82: the countdown the client shows
    static final long RESPAWN = 15000;             // ms before a dead monster is back
    static final int EXP_PER_LEVEL = 20;           // a character's level: its experience / 20 (1 at least)
    static final Random random = new Random();

    // A monster: its place and its figures.
    static class Mob {
        int id, map, x, y, hp, maxHp, armor, dmgMin, dmgMax, level;
        String name;
        long respawnAt;
        Mob(int id, String name, int map, int tx, int ty, int maxHp, int armor, int dmgMin, int dmgMax, int level) {
            this.id = id;
            this.name = name;
            this.map = map;
            this.x = tx * 16 + 8;
            this.y = ty * 16 + 8;
            this.hp = this.maxHp = maxHp;
            this.armor = armor;
            this.dmgMin = dmgMin;
            this.dmgMax = dmgMax;
            this.level = level;
        }
    }

    static final Mob[] mobs = {
        new Mob(30001, "Slime", 1, 5, 14, 30, 1, 2, 4, 2),
        new Mob(30002, "Ogre", 2, 10, 6, 400, 5, 60, 80, 8),
    };

    // What the world keeps of one connection's character.
    static class State {
        StandInServer.Hero hero;
        int hp, mp;
        int shownMap = -1;             // the map whose players and monsters this client has been told of
        boolean dead;
        boolean tablesSent;
        long[] readyAt = new long[16]; // skill number -> time it can be cast again
    }

    static final Hashtable states = new Hashtable();  // Conn -> State

    static synchronized State state(StandInServer.Conn c) {
        State s = (State) states.get(c);
        if (s == null || s.hero != c.playing) {
            s = new State();
            s.hero = c.playing;
            s.hp = c.playing.maxHp();
            s.mp = c.playing.maxMp();
            states.put(c, s);
        }
        return s;
    }

    public boolean handle(StandInServer.Conn c, byte type, DataInputStream d, int len) throws IOException {
        String head = c.tag + "<- " + type + " len=" + len + " ";
        if (type == -33) {             // PacketSender.sendBytesShort: stepped on the portal at (tx, ty)
            int tx = d.readByte(), ty = d.readByte(), map = d.readShort();
            StandInServer.log(head + "portal tile=" + tx + "," + ty + " map=" + map);
            StandInServer.Hero h = c.playing;
            if (h == null) return true;
            for (int i = 0; i < PORTALS.length; i++) {
                int[] p = PORTALS[i];
                if (p[0] == h.map && p[0] == map && p[1] == tx && p[2] == ty) {
                    h.map = p[3];
                    h.x = p[4];
                    h.y = p[5];
                    state(c).hp = h.maxHp();
                    c.sendMap(h, 0);
                    return true;
                }
            }
            StandInServer.log(c.tag + "   no portal there");
            return true;
        }
        if (type == 51) {              // PacketSender.sendPacketQuad: [1][s target][0][b skill][s 0]
            d.readByte();
            int target = d.readShort();
            d.readByte();
            int skill = d.readByte();
            d.readShort();
            StandInServer.log(head + "attack target=" + target + " skill=" + skill);
            if (c.playing != null) attack(c, target, skill);
            return true;
        }
        return false;
    }

    // A hit or a skill on a monster; the monster hits back.
    static void attack(StandInServer.Conn c, int target, int skill) throws IOException {
        State s = state(c);
        StandInServer.Hero h = c.playing;
        if (s.dead) { StandInServer.log(c.tag + "   dead: ignored"); return; }
        long now = System.currentTimeMillis();
        int power = 1;
        if (skill > 0) {
            int cost = skillCost(skill + 3);
            if (now < s.readyAt[skill]) {
                c.send(66, new StandInServer.Msg().b(-2), "skill " + skill + " still cooling down");
                sendMp(c, s, 0);
                return;
            }
            if (s.mp < cost) {
                StandInServer.log(c.tag + "   not enough mana (" + s.mp + " < " + cost + ")");
                sendMp(c, s, 0);
                return;
            }
            s.mp -= cost;
            s.readyAt[skill] = now + SKILL_COOLDOWN;
            // -61: the cool-down as a status icon of the caster, [b type][b level][b slot][s seconds][b frame][b layer]
            c.send(-61, new StandInServer.Msg().b(0).b(1).b(skill).s((int) (SKILL_COOLDOWN / 1000)).b(skill).b(0),
                    "skill " + skill + " cool-down icon");
            sendMp(c, s, -cost);
            power = 2;
        }
        Mob m = mob(target);
        if (m == null || m.map != h.map || m.hp <= 0) { StandInServer.log(c.tag + "   no monster " + target + " here"); return; }
        // damage: the character's damage range and strength against the monster's armour
        int min = 2 + h.level, max = 4 + h.level, str = 5 + h.level;
        int dmg = Math.max(1, (min + random.nextInt(max - min + 1) + str / 2) * power - m.armor);
        m.hp = Math.max(0, m.hp - dmg);
        toMap(h.map, 17, hit(c.entityId, m.id, m.x, m.y, dmg), "hit " + m.name + " -" + dmg + " hp=" + m.hp);
        if (m.hp == 0) {
            m.respawnAt = now + RESPAWN;
            gain(c, h, m);
            toMap(h.map, 20, new StandInServer.Msg().b(0).s(m.id), m.name + " dies");
            Vector all = (Vector) StandInServer.conns.clone();  // every character on the map counts it, as the phone does
            for (int i = 0; i < all.size(); i++) {
                StandInServer.Conn o = (StandInServer.Conn) all.elementAt(i);
                if (sameMap(o, h.map)) NpcPart.killed(o, o.playing, m.id - 30000, m.level);
            }
            return;
        }
        if (skill > 0) {               // a skill freezes the monster for 2 s (67, TimedEffect kind 3): no hit back
            toMap(h.map, 67, new StandInServer.Msg().s(m.id).b(3).s(2), m.name + " frozen 2 s");
            return;
        }
        int back = Math.max(1, m.dmgMin + random.nextInt(m.dmgMax - m.dmgMin + 1) - h.level);
        s.hp = Math.max(0, s.hp - back);
        toMap(h.map, 17, hit(m.id, c.entityId, h.x, h.y, back), m.name + " hits " + h.name + " -" + back + " hp=" + s.hp);
        if (s.hp == 0) {
            s.dead = true;
            c.send(82, new StandInServer.Msg().b(REVIVE_SECONDS), h.name + " is defeated");
        }
    }

    // The killer's experience grows by the monster's hit points; a level risen by it is told as PacketHandler
    // case 32 reads it: [s entity][b 0] (no lines) [b level][s 0] (no skill points).
    static void gain(StandInServer.Conn c, StandInServer.Hero h, Mob m) throws IOException {
        h.exp += m.maxHp;
        if (h.exp / EXP_PER_LEVEL <= h.level) return;
        h.level = h.exp / EXP_PER_LEVEL;
        c.send(32, new StandInServer.Msg().s(c.entityId).b(0).b(h.level).s(0), h.name + " reaches level " + h.level);
    }

    // 17: one hit from actor on target, its amount shown at (x, y)
    static StandInServer.Msg hit(int actor, int target, int x, int y, int amount) throws IOException {
        return new StandInServer.Msg().s(actor).s(target).b(0).i(0).b(1).b(1).b(0).s(0).s(x).s(y).s(amount);
    }

    // 61: the character's mana and the change shown over it
    static void sendMp(StandInServer.Conn c, State s, int change) throws IOException {
        StandInServer.Hero h = c.playing;
        c.send(61, new StandInServer.Msg().s(c.entityId).s(s.mp).b(0).b(0).s(h.x).s(h.y).s(change), "mp=" + s.mp);
    }

    // mana a skill costs at level 1 (the table of message 35); skill 5 costs more than a new character has
    static int skillCost(int skillId) {
        return skillId == 5 ? 100 : skillId == 4 ? 10 : 5 * skillId;
    }

    static Mob mob(int id) {
        for (int i = 0; i < mobs.length; i++) {
            if (mobs[i].id == id) return mobs[i];
        }
        return null;
    }

    // Core hook, message 4: the first position on a map tells the client of the map's players, monsters
    // and portals (the map is loaded then); later ones go to the other players on the map.
    static void moved(StandInServer.Conn c) throws IOException {
        if (c.playing == null) return;
        State s = state(c);
        respawn();
        if (s.shownMap != c.playing.map) {
            enter(c, s);
        } else {
            toOthers(c, 5, detail(c), c.playing.name + " at " + c.playing.x + "," + c.playing.y);
        }
    }

    static void enter(StandInServer.Conn c, State s) throws IOException {
        StandInServer.Hero h = c.playing;
        s.shownMap = h.map;
        if (!s.tablesSent) {
            s.tablesSent = true;
            sendTables(c);
        }
        for (int i = 0; i < PORTALS.length; i++) {
            if (PORTALS[i][0] == h.map) {
                c.send(-33, new StandInServer.Msg().b(PORTALS[i][1]).b(PORTALS[i][2]).s(h.map),
                        "portal at " + PORTALS[i][1] + "," + PORTALS[i][2] + " to map " + PORTALS[i][3]);
            }
        }
        for (int i = 0; i < mobs.length; i++) {
            if (mobs[i].map == h.map && mobs[i].hp > 0) showMob(c, mobs[i]);
        }
        toOthers(c, 6, appear(c.entityId), h.name + " appears");
        toOthers(c, 5, detail(c), h.name + " at " + h.x + "," + h.y);
        Vector all = (Vector) StandInServer.conns.clone();
        for (int i = 0; i < all.size(); i++) {
            StandInServer.Conn o = (StandInServer.Conn) all.elementAt(i);
            if (o != c && sameMap(o, h.map)) {
                c.send(6, appear(o.entityId), o.playing.name + " appears");
                c.send(5, detail(o), o.playing.name + " at " + o.playing.x + "," + o.playing.y);
            }
        }
    }

    static boolean sameMap(StandInServer.Conn o, int map) {
        State os = (State) states.get(o);
        return o.playing != null && os != null && os.hero == o.playing && os.shownMap == map;
    }

    // dead monsters whose time is up come back on their map
    static void respawn() throws IOException {
        long now = System.currentTimeMillis();
        for (int i = 0; i < mobs.length; i++) {
            Mob m = mobs[i];
            if (m.hp == 0 && now >= m.respawnAt) {
                m.hp = m.maxHp;
                Vector all = (Vector) StandInServer.conns.clone();
                for (int j = 0; j < all.size(); j++) {
                    StandInServer.Conn o = (StandInServer.Conn) all.elementAt(j);
                    if (sameMap(o, m.map)) showMob(o, m);
                }
            }
        }
    }

    // 9 then 5: a monster appears, with its name, place and hit points
    static void showMob(StandInServer.Conn c, Mob m) throws IOException {
        c.send(9, appear(m.id, m.id - 30000), m.name + " appears");   // look: 1 the Slime, 2 the Ogre
        c.send(5, detail(m.id, m.name, m.x, m.y, m.hp, m.maxHp, 0, 0, 0, m.level), m.name + " at " + m.x + "," + m.y + " hp=" + m.hp);
    }

    // 6 / 9: [s id][s look][b align][i state][i color][b weapon][b status][b w][b h]
    static StandInServer.Msg appear(int id) throws IOException {
        return appear(id, 0);
    }

    static StandInServer.Msg appear(int id, int look) throws IOException {
        return new StandInServer.Msg().s(id).s(look).b(0).i(0).i(0).b(0).b(0).b(1).b(1);
    }

    static StandInServer.Msg detail(StandInServer.Conn c) throws IOException {
        StandInServer.Hero h = c.playing;
        State s = state(c);
        return detail(c.entityId, h.name, h.x, h.y, s.hp, h.maxHp(), s.mp, h.maxMp(), h.cls, h.level);
    }

    // 5: the fields PacketHandler case 5 reads up to pk, the level as the skill tier; the optional tail is left out
    static StandInServer.Msg detail(int id, String name, int x, int y, int hp, int maxHp, int mp, int maxMp, int cls,
            int level) throws IOException {
        StandInServer.Msg m = new StandInServer.Msg().s(id).utf(name).s(x).s(y).i(hp).i(maxHp).i(mp).i(maxMp);
        m.b(cls).b(0);
        for (int i = 0; i < 10; i++) m.b(-1);                 // equipment kinds: none
        for (int i = 0; i < 10; i++) m.s(0);                  // their looks
        m.s(0).b(0).s(0).s(0).b(level).b(0);                  // buff time, buff type, two values, tier, element
        m.b(0).b(0).b(0).b(0);                                // team+1, team colour, role, faction
        m.s(-1).b(0).b(0);                                    // party: none; move state; mount
        for (int i = 0; i < 10; i++) m.s(-1);                 // equipment ids
        m.bool(false).bool(false).b(0).b(0).bool(false);      // hidden, focus, aura, aura level, pk
        return m;
    }

    // 35: the cost, experience, rate, chance, bonus, level and reward tables; costs are mana by skill
    static void sendTables(StandInServer.Conn c) throws IOException {
        StandInServer.Msg m = new StandInServer.Msg();
        for (int i = 0; i < 15; i++) for (int l = 0; l < 11; l++) m.s(skillCost(i));
        for (int i = 0; i < 15; i++) for (int l = 0; l < 11; l++) m.s(l + 1);
        for (int i = 0; i < 15; i++) m.s(100);
        for (int i = 0; i < 15; i++) for (int l = 0; l < 11; l++) m.b(100);
        for (int i = 0; i < 15; i++) for (int l = 0; l < 11; l++) m.s(0);
        for (int i = 0; i < 15; i++) for (int l = 0; l < 11; l++) m.b(l);
        for (int i = 0; i < 5; i++) m.b(0);
        c.send(35, m, "tables: skill 4 costs " + skillCost(4) + " mp, skill 5 " + skillCost(5));
    }

    static void toOthers(StandInServer.Conn c, int type, StandInServer.Msg m, String what) throws IOException {
        Vector all = (Vector) StandInServer.conns.clone();
        for (int i = 0; i < all.size(); i++) {
            StandInServer.Conn o = (StandInServer.Conn) all.elementAt(i);
            if (o != c && sameMap(o, c.playing.map)) o.send(type, m, what);
        }
    }

    static void toMap(int map, int type, StandInServer.Msg m, String what) throws IOException {
        Vector all = (Vector) StandInServer.conns.clone();
        for (int i = 0; i < all.size(); i++) {
            StandInServer.Conn o = (StandInServer.Conn) all.elementAt(i);
            if (sameMap(o, map)) o.send(type, m, what);
        }
    }

    // Core hook, a map sent or the world left: the others on the map this client was shown see it go (8).
    static void left(StandInServer.Conn c) throws IOException {
        State s = (State) states.get(c);
        if (s == null || s.shownMap < 0) return;
        int map = s.shownMap;
        s.shownMap = -1;
        Vector all = (Vector) StandInServer.conns.clone();
        for (int i = 0; i < all.size(); i++) {
            StandInServer.Conn o = (StandInServer.Conn) all.elementAt(i);
            if (o != c && sameMap(o, map)) o.send(8, new StandInServer.Msg().s(c.entityId), "entity " + c.entityId + " leaves");
        }
    }

    // Core hook, message 108 from a defeated character: 1 revives it where it fell, 2 takes it to town;
    // both with full hit points and mana. Returns false when the character is not defeated.
    static boolean revive(StandInServer.Conn c, int how) throws IOException {
        if (c.playing == null) return false;
        State s = state(c);
        if (!s.dead) return false;
        StandInServer.Hero h = c.playing;
        s.dead = false;
        s.hp = h.maxHp();
        s.mp = h.maxMp();
        if (how == 2) {
            h.map = StandInServer.START_MAP;
            h.x = StandInServer.MAP_W * 8;
            h.y = StandInServer.MAP_H * 8;
        }
        StandInServer.log(c.tag + "   " + h.name + (how == 2 ? " back in town" : " revived where it fell"));
        c.sendMap(h, 0);
        return true;
    }
}
