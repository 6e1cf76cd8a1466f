// Stand-in part for what the client's assistant (auto-play) asks of the game's server, which can't be
// had: hops between maps (79) with the travel lists of message 80, the menu of the NPC whose options
// the option loop reads (-30, NPC -15), the reload of the session (104 [6]), and, on a test's own
// call, a dropped connection. Written from the client's PathWalkerThread, BotThread, MenuPopulateAction,
// SelectAction, BackgroundWorker, ReloadAction2 and PacketHandler (messages 12, 80, -30).

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class AssistantPart implements StandInServer.Part {

    // maps reached by hops: {id, width, height, arrival tile x, y}; others are 20x20, arrival in the middle
    static final int[][] MAPS = { {9, 40, 20, 27, 15} };
    // the travel list of every map that has one (LevelMap.setState: lists 0..9): {destination, price}
    static final int[][] TRAVEL = { {3, 10}, {6, 20}, {9, 1000} };
    static final int LISTS = 10;
    static final int RELOAD = 6;        // 104 [6]: ReloadAction2
    static final int OPTION_NPC = -15;  // the NPC whose menu BackgroundWorker reads

    public boolean handle(StandInServer.Conn c, byte type, DataInputStream d, int len) throws IOException {
        StandInServer.Hero h = c.playing;
        if (h == null || (type != 79 && type != -30 && type != 104)) return false;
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
            int[] m = map(map);
            h.map = map;
            h.x = m[3] * 16 + 8;
            h.y = m[4] * 16 + 8;
            sendMap(c, h, m[1], m[2]);
            return true;
        }
        if (type == -30) {           // PacketSender.sendShortByteInt: [s npc][b menu][b option]
            int npc = d.readShort(), menu = d.readByte(), option = d.readByte();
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
