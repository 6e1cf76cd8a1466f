// Stand-in part for what players hand each other (not the game's server, which can't be had): the
// exchange of stacks between two players. Written from the client's ShutdownTask2 (-52) and the stacks
// it reads in message 16 part 2 (ShopPart).

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

public class MarketPart implements StandInServer.Part {

    // An offer waiting for the other player's: rows {stack id, count}, to whom.
    static class Offer {
        StandInServer.Conn to;
        int[][] rows;
    }

    static final Hashtable offers = new Hashtable();   // Conn -> Offer

    static StandInServer.Conn byEntity(int entity) {
        for (int i = 0; i < StandInServer.conns.size(); i++) {
            StandInServer.Conn o = (StandInServer.Conn) StandInServer.conns.elementAt(i);
            if (o.playing != null && o.entityId == entity) return o;
        }
        return null;
    }

    public boolean handle(StandInServer.Conn c, byte type, DataInputStream d, int len) throws IOException {
        if (type != -52 || c.playing == null || len < 3 || (len - 3) % 3 != 0) return false;
        d.mark(len);
        int slot = d.readByte(), partner = d.readShort();
        StandInServer.Conn to = byEntity(partner);
        if (to == null || to == c) { d.reset(); return false; }
        Offer o = new Offer();
        o.to = to;
        o.rows = new int[(len - 3) / 3][];
        StringBuffer what = new StringBuffer(c.tag + "<- -52 len=" + len + " exchange offer to " + partner + ":");
        for (int i = 0; i < o.rows.length; i++) {
            o.rows[i] = new int[] {d.readShort(), d.readByte()};
            what.append(' ').append(o.rows[i][0]).append('x').append(o.rows[i][1]);
        }
        StandInServer.log(what.toString());
        Offer theirs = (Offer) offers.get(to);
        if (theirs == null || theirs.to != c) {
            offers.put(c, o);
            c.message("Offer sent");
            return true;
        }
        offers.remove(to);
        if (!has(c.playing, o.rows) || !has(to.playing, theirs.rows)) {
            c.message("The exchange failed");
            to.message("The exchange failed");
            return true;
        }
        move(c.playing, to.playing, o.rows);
        move(to.playing, c.playing, theirs.rows);
        ShopPart.sendStacks(c);
        ShopPart.sendStacks(to);
        c.message("Exchanged");
        to.message("Exchanged");
        return true;
    }

    static boolean has(StandInServer.Hero h, int[][] rows) {
        int[] s = ShopPart.stacks(h);
        for (int i = 0; i < rows.length; i++) {
            int k = row(rows[i][0]);
            if (k < 0 || s[k] < rows[i][1]) return false;
        }
        return true;
    }

    static void move(StandInServer.Hero from, StandInServer.Hero to, int[][] rows) {
        for (int i = 0; i < rows.length; i++) {
            int k = row(rows[i][0]);
            ShopPart.stacks(from)[k] -= rows[i][1];
            ShopPart.stacks(to)[k] += rows[i][1];
        }
    }

    static int row(int id) {
        for (int k = 0; k < ShopPart.MATERIALS.length; k++) {
            if (ShopPart.MATERIALS[k][0] == id) return k;
        }
        return -1;
    }
}
