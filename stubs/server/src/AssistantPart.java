// Stand-in part for what the client's assistant (auto-play) asks of the game's server, which can't be
// had: hops between maps (79) with the travel lists of message 80, the menu of the NPC whose options
// the option loop reads (-30, NPC -15), the reload of the session (104 [6]), the re-roll of an item's
// options (-25 sub 13, -30 NPC -502, -52) and the upgrade of an item's level (-25 sub 11, -30 NPC -502, -52),
// and, on a test's own call, a dropped connection. Written from the client's PathWalkerThread, BotThread,
// MenuPopulateAction, SelectAction, BackgroundWorker, ReloadAction2, WatchThread, PreloadThread and
// PacketHandler (messages 12, 16, 21, 25, 80, -30, -52).

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

public class AssistantPart implements StandInServer.Part {

    // maps reached by hops: {id, width, height, arrival tile x, y}; others are 20x20, arrival in the middle
    static final int[][] MAPS = { {9, 40, 20, 27, 15} };
    // the travel list of every map that has one (LevelMap.setState: lists 0..9): {destination, price}
    static final int[][] TRAVEL = { {3, 10}, {6, 20}, {9, 1000} };
    static final int LISTS = 10;
    static final int RELOAD = 6;        // 104 [6]: ReloadAction2
    static final int OPTION_NPC = -15;  // the NPC whose menu BackgroundWorker reads

    // The options an item's lines name (message 25's first table, the client's ItemTemplate.cache); a
    // line is {option, value}. A re-roll draws one to three lines anew.
    static final String[] OPTIONS = {"Strength", "Agility", "Intellect", "Vitality"};
    static final int COMBINE_NPC = -502;           // its option opens the combine window (-52)
    static final int[] REROLL = {101, 2};          // a re-roll takes 2 stacks of codes 101 to 106
    static final Random dice = new Random(0);      // seeded, so that runs repeat
    static final Hashtable chosen = new Hashtable();   // Conn -> uid of the item of the last -25 sub 13
    // The upgrade (PreloadThread) takes 1 stack of code 101 (a code the loop knows) for a tier of five levels
    // (the loop reads the levels in fives)
    static final int[] UPGRADE = {101, 1};
    static final int TIER = 5;
    static final Hashtable upgraded = new Hashtable(); // Conn -> uid of the item of the last -25 sub 11

    public boolean handle(StandInServer.Conn c, byte type, DataInputStream d, int len) throws IOException {
        StandInServer.Hero h = c.playing;
        if (h == null || (type != 79 && type != -30 && type != 104 && type != -25 && type != -52)) return false;
        String head = c.tag + "<- " + type + " len=" + len + " ";
        d.mark(len);
        if (type == 79) {            // PacketSender.sendByteShortValue: [b list index][s map]
            int index = d.readByte(), map = d.readShort();
            if (index < 0 || index >= TRAVEL.length) { d.reset(); return false; }    // an item's (ActionRunner2) or a stage's 79
            int price = index >= 0 && index < TRAVEL.length && TRAVEL[index][0] == map && listOf(h.map) >= 0 ? TRAVEL[index][1] : 0;
            StandInServer.log(head + "hop index=" + index + " to map=" + map + " for " + price + " gold");
            if (price > h.gold) {
                c.message("Not enough gold to travel to map " + map);
                return true;
            }
            h.gold -= price;
            if (price > 0) c.sendGold();
            int[] m = map(map);
            h.map = map;
            h.x = m[3] * 16 + 8;
            h.y = m[4] * 16 + 8;
            sendMap(c, h, m[1], m[2]);
            return true;
        }
        if (type == -25) {           // PacketSender.sendBytePair: [b sub-code][b uid]; the bag part answers it
            int sub = d.readByte(), uid = d.readByte();
            if (sub == 13) chosen.put(c, new Integer(uid)); else chosen.remove(c);
            if (sub == 11) upgraded.put(c, new Integer(uid)); else upgraded.remove(c);
            d.reset();
            return false;
        }
        if (type == -52) return upgraded.get(c) != null ? upgrade(c, h, d, len) : reroll(c, h, d, len);
        if (type == -30) {           // PacketSender.sendShortByteInt: [s npc][b menu][b option]
            int npc = d.readShort(), menu = d.readByte(), option = d.readByte();
            if (npc == COMBINE_NPC && chosen.get(c) != null) {
                // the combine window: [UTF title][s id][b rows]{UTF label, s first stack code, b count}[b][b]
                StandInServer.log(head + "combine npc=" + npc + " menu=" + menu + " option=" + option);
                StandInServer.Msg m = new StandInServer.Msg().utf("Re-roll").s(COMBINE_NPC).b(1);
                c.send(-52, m.utf("Stacks " + REROLL[0] + "+").s(REROLL[0]).b(REROLL[1]).b(0).b(0),
                        "combine window: " + REROLL[1] + " stacks from " + REROLL[0]);
                return true;
            }
            if (npc == COMBINE_NPC && upgraded.get(c) != null) {
                StandInServer.log(head + "upgrade window npc=" + npc + " menu=" + menu + " option=" + option);
                StandInServer.Msg m = new StandInServer.Msg().utf("Upgrade").s(COMBINE_NPC).b(1);
                c.send(-52, m.utf("Stack " + UPGRADE[0]).s(UPGRADE[0]).b(UPGRADE[1]).b(0).b(0),
                        "upgrade window: " + UPGRADE[1] + " stack " + UPGRADE[0]);
                return true;
            }
            if (npc != OPTION_NPC) { d.reset(); return false; }
            StandInServer.log(head + "npc=" + npc + " menu=" + menu + " option=" + option);
            StandInServer.Msg m = new StandInServer.Msg().s(npc).b(menu).b(3);
            for (int i = 0; i < 3; i++) m.utf("Option " + (i + 1) + " of menu " + menu);
            c.send(-30, m, "npc " + npc + " menu " + menu + ": 3 options");
            return true;
        }
        int uid = d.readByte();      // 104, PacketSender.sendIntByte: [b]
        if (uid != RELOAD) { d.reset(); return false; }
        StandInServer.log(head + "reload the session");
        c.sendOwnCharacter(h);
        c.sendMap(h, 0);
        return true;
    }

    // -52 PacketSender.sendBytesMatrix: [b slot][s window id][b x 6: how many of the stacks REROLL[0]
    // + 0..5]; for the combine window, the item chosen by -25 sub 13 gets its lines drawn anew (21) for
    // the stacks it takes (16). Another -52 (an exchange offer) is left to the market part.
    static boolean reroll(StandInServer.Conn c, StandInServer.Hero h, DataInputStream d, int len) throws IOException {
        d.readByte();
        Integer uid = (Integer) chosen.get(c);
        if (d.readShort() != COMBINE_NPC || uid == null || len != 3 + 6) { d.reset(); return false; }
        BagPart.Item it = BagPart.bag(h).find(uid.intValue());
        if (!take(c, h, d, it, REROLL, "The re-roll")) return true;
        // 21 as PacketHandler case 21 reads it: uid, price, kind, time left, the lines, grade, colour
        int lines = 1 + dice.nextInt(3);
        StandInServer.Msg m = new StandInServer.Msg().s(it.uid).s(BagPart.template(it.template)[BagPart.PRICE])
                .b(it.worn ? 1 : 0).s(0).b(lines);
        StringBuffer what = new StringBuffer("re-roll uid=" + it.uid + " lines=" + lines + ":");
        for (int i = 0; i < lines; i++) {
            int option = dice.nextInt(OPTIONS.length), value = 1 + dice.nextInt(10);
            m.b(option).s(value);
            what.append(' ').append(OPTIONS[option]).append(" +").append(value);
        }
        StandInServer.log(c.tag + "<- -52 len=" + len + " " + what);
        c.send(21, m.b(it.grade).b(0), "item uid=" + it.uid + " re-rolled");
        ShopPart.sendStacks(c);
        return true;
    }

    // -52 for the upgrade window (after -25 sub 11), as for the re-roll: the stacks taken, the item a tier
    // higher: 16 part 1 (the bag, with the item's level) and 16 part 2 (no message box: the loop's blank
    // marker would take any text for its stop)
    static boolean upgrade(StandInServer.Conn c, StandInServer.Hero h, DataInputStream d, int len) throws IOException {
        d.readByte();
        if (d.readShort() != COMBINE_NPC || len != 3 + 6) { d.reset(); return false; }
        BagPart.Item it = BagPart.bag(h).find(((Integer) upgraded.get(c)).intValue());
        if (!take(c, h, d, it, UPGRADE, "The upgrade")) return true;
        it.level += TIER;
        StandInServer.log(c.tag + "<- -52 len=" + len + " upgrade uid=" + it.uid + " to level " + it.level);
        BagPart.sendBag(c);
        ShopPart.sendStacks(c);
        return true;
    }

    // The six counts of a -52 (how many of the stacks first + 0..5) are taken from the stacks when the item
    // is there and they are, at least need[1] in all; else 37 and false.
    static boolean take(StandInServer.Conn c, StandInServer.Hero h, DataInputStream d, BagPart.Item it, int[] need,
            String what) throws IOException {
        int[] take = new int[6];
        for (int i = 0; i < 6; i++) take[i] = d.readByte();
        int[] s = ShopPart.stacks(h);
        boolean enough = it != null;
        int n = 0;
        for (int i = 0; i < ShopPart.MATERIALS.length; i++) {
            int k = ShopPart.MATERIALS[i][0] - need[0];
            if (k >= 0 && k < 6) {
                enough &= s[i] >= take[k];
                n += take[k];
            }
        }
        if (!enough || n < need[1]) {
            c.message(what + " needs " + need[1] + " stacks");
            return false;
        }
        for (int i = 0; i < ShopPart.MATERIALS.length; i++) {
            int k = ShopPart.MATERIALS[i][0] - need[0];
            if (k >= 0 && k < 6) s[i] -= take[k];
        }
        return true;
    }

    // Core hook, message 25's first table: the options, as PacketHandler case 25 reads them (id, name,
    // kind, level).
    static StandInServer.Msg options(StandInServer.Msg m) throws IOException {
        m.b(OPTIONS.length);
        for (int i = 0; i < OPTIONS.length; i++) m.b(i).utf(OPTIONS[i]).b(0).b(0);
        return m;
    }

    // Core hook, after each map (12): the travel lists (80), as PacketHandler case 80 reads them.
    static void mapSent(StandInServer.Conn c) throws IOException {
        StandInServer.Msg m = new StandInServer.Msg().b(LISTS);
        for (int l = 0; l < LISTS; l++) {
            m.b(TRAVEL.length);
            for (int i = 0; i < TRAVEL.length; i++) m.b(TRAVEL[i][0]);
            for (int i = 0; i < TRAVEL.length; i++) m.s(map(TRAVEL[i][0])[3]);
            for (int i = 0; i < TRAVEL.length; i++) m.s(map(TRAVEL[i][0])[4]);
            for (int i = 0; i < TRAVEL.length; i++) m.s(TRAVEL[i][1]);
        }
        c.send(80, m, "travel lists: " + LISTS + " x " + TRAVEL.length + " destinations");
    }

    // the list LevelMap.setState picks on this map, or -1
    static int listOf(int map) {
        if (map == 0 || map == 70 || map == 80) return 0;
        if (map >= 3 && map <= 10) return map - 2;
        return map == 202 ? 9 : -1;
    }

    static int[] map(int id) {
        for (int i = 0; i < MAPS.length; i++) {
            if (MAPS[i][0] == id) return MAPS[i];
        }
        return new int[] {id, StandInServer.MAP_W, StandInServer.MAP_H, StandInServer.MAP_W / 2, StandInServer.MAP_H / 2};
    }

    // 12 as the core sends it, for a map of w x h tiles.
    static void sendMap(StandInServer.Conn c, StandInServer.Hero h, int w, int hgt) throws IOException {
        StandInServer.Msg m = new StandInServer.Msg().s(h.x).s(h.y).s(WorldPart.state(c).hp).b(0).s(h.map).utf("Map " + h.map).bool(true);
        m.b(w).b(hgt);
        for (int i = 0; i < w * hgt; i++) m.b(255);
        m.b(255).b(255).b(255).b(0).b(0).b(0);       // no tile blocks, single tiles, portals, waypoints, NPCs
        c.send(12, m, "map=" + h.map + " x=" + h.x + " y=" + h.y + " " + w + "x" + hgt);
        WorldPart.left(c);
        mapSent(c);
    }

    // A test's own call: the server drops the connection of the character of this name.
    public static void drop(String hero) throws IOException {
        Vector all = (Vector) StandInServer.conns.clone();
        for (int i = 0; i < all.size(); i++) {
            StandInServer.Conn c = (StandInServer.Conn) all.elementAt(i);
            if (c.playing != null && c.playing.name.equals(hero)) {
                StandInServer.log(c.tag + "-> connection dropped");
                c.socket.close();
            }
        }
    }
}
