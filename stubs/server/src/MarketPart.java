// Stand-in part for what players hand each other (not the game's server, which can't be had): the
// exchange of stacks and items between two players, and the market where items of the bags (BagPart) are offered
// in their price range, bid on, sold, and the coins collected. Written from the client's ShutdownTask2
// (-52), the stacks it reads in message 16 part 2 (ShopPart), MenuScreen2's tasks (62 sub-codes 2, 3, 4,
// 5 and 6) and its reader of 62.

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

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
        if (type == 62 && c.playing != null) return market(c, d, len);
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
        BagPart.sendBag(c);
        BagPart.sendBag(to);
        c.message("Exchanged");
        to.message("Exchanged");
        return true;
    }

    // A row of count 0 is an item of the bag (its uid), else a stack and how many.
    static boolean has(StandInServer.Hero h, int[][] rows) {
        int[] s = ShopPart.stacks(h);
        for (int i = 0; i < rows.length; i++) {
            int k = row(rows[i][0]);
            if (rows[i][1] == 0 ? BagPart.bag(h).find(rows[i][0]) == null : k < 0 || s[k] < rows[i][1]) return false;
        }
        return true;
    }

    static void move(StandInServer.Hero from, StandInServer.Hero to, int[][] rows) {
        for (int i = 0; i < rows.length; i++) {
            if (rows[i][1] == 0) {
                BagPart.Item it = BagPart.bag(from).find(rows[i][0]);
                BagPart.bag(from).items.removeElement(it);
                BagPart.bag(to).add(it.template, it.quantity).grade = it.grade;
                continue;
            }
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

    // ---- the market ----

    static class Sale {
        int id, template, min, max, bid, price;           // price: the one asked
        StandInServer.Hero seller;
        BagPart.Item item;
    }

    static final Vector sales = new Vector();
    // Conn -> the screen's filters of its last 62 sub 2: {mode, state, level, unit, total}
    static final Hashtable filters = new Hashtable();
    static final Hashtable coins = new Hashtable();    // Hero -> Integer, the sales not yet collected
    static int nextSale = 1;

    // An item's price range, from its template's price: more than half, less than five times.
    static int min(int template) {
        return Math.max(1, BagPart.template(template)[BagPart.PRICE] / 2);
    }

    static int max(int template) {
        return BagPart.template(template)[BagPart.PRICE] * 5;
    }

    static int coins(StandInServer.Hero h) {
        Integer n = (Integer) coins.get(h);
        return n == null ? 0 : n.intValue();
    }

    // The offers another character sees (tab 1) or its own (tab 2), in the order the client lists them.
    static Vector sales(StandInServer.Hero h, boolean own) {
        Vector v = new Vector();
        synchronized (sales) {
            for (int i = 0; i < sales.size(); i++) {
                Sale o = (Sale) sales.elementAt(i);
                if ((o.seller == h) == own) v.addElement(o);
            }
        }
        return v;
    }

    // The others' offers the client lists in tab 1: in mode 1 (the search, ControllerCleanup) only those
    // of the level (grade + 1), unit (the attribute its template raises, + 1) and total (the asked price
    // at most total x 100) picked, 0 being any; state 0, the only one the client sets, is the open offers.
    static Vector others(StandInServer.Conn c) {
        int[] f = (int[]) filters.get(c);
        Vector v = sales(c.playing, false);
        for (int i = v.size() - 1; f != null && f[0] == 1 && i >= 0; i--) {
            Sale o = (Sale) v.elementAt(i);
            if (f[2] > 0 && o.item.grade != f[2] - 1 || f[3] > 0 && BagPart.template(o.template)[BagPart.ATTR] != f[3] - 1
                    || f[4] > 0 && o.price > f[4] * 100) v.removeElementAt(i);
        }
        return v;
    }

    static boolean market(StandInServer.Conn c, DataInputStream d, int len) throws IOException {
        StandInServer.Hero h = c.playing;
        String head = c.tag + "<- 62 len=" + len + " ";
        int sub = d.readByte();
        if (sub == 2) {                          // sendFiveBytes: the market, with the screen's filters
            int[] f = {d.readByte(), d.readByte(), d.readByte(), d.readByte(), d.readByte()};
            filters.put(c, f);
            StandInServer.log(head + "market filters " + f[0] + "," + f[1] + "," + f[2] + "," + f[3] + "," + f[4]);
        } else if (sub == 3) {                   // sendByteShortO: [b tab][s index], an offer's asked price
            int tab = d.readByte(), index = d.readShort();
            Vector v = tab == 1 ? others(c) : tab == 2 ? sales(h, true) : new Vector();
            StandInServer.log(head + "ask tab " + tab + " #" + index);
            if (index < 0 || index >= v.size()) { c.message("No such offer"); return true; }
            Sale o = (Sale) v.elementAt(index);
            c.message("Asked " + o.price + ", best bid " + o.bid);
            return true;
        } else if (sub == 6) {                   // sendByteIntInt: [kind][s uid or index][i price]
            int kind = d.readByte(), which = d.readShort(), price = d.readInt();
            StandInServer.log(head + (kind == 2 ? "offer uid=" : kind == 0 ? "bid on #" : "buy #") + which + " price=" + price);
            if (kind == 2) {
                offer(c, which, price);
            } else {
                Vector others = others(c);
                Sale o = which >= 0 && which < others.size() ? (Sale) others.elementAt(which) : null;
                if (o == null) {
                    c.message("No such offer");
                } else if (price <= Math.max(o.min, o.bid) || price >= o.max) {
                    c.message("The price must be above " + Math.max(o.min, o.bid) + " and below " + o.max);
                } else if (kind == 0) {
                    o.bid = price;
                    c.message("Bid " + price);
                } else {
                    buy(c, o, price);
                }
            }
        } else if (sub == 5) {                   // sendFlushO: collect the coins of the sales
            int n = coins(h);
            StandInServer.log(head + "collect " + n);
            h.gold += n;
            coins.put(h, new Integer(0));
            c.sendGold();
        } else if (sub == 4) {                   // sendByteW: take back the own offer of this index
            int index = d.readByte();
            Vector own = sales(h, true);
            StandInServer.log(head + "take back #" + index);
            if (index >= 0 && index < own.size()) {
                Sale o = (Sale) own.elementAt(index);
                sales.removeElement(o);
                BagPart.bag(h).items.addElement(o.item);
                BagPart.sendBag(c);
            }
        } else {
            StandInServer.log(head + "market sub-code " + sub + ": ignored");
            return true;
        }
        sendMarket(c);
        if (sub == 4 || sub == 6) changed(c);
        return true;
    }

    // The offers have changed (taken back, offered, bid on, bought): every other player who has opened
    // the market (62 sub 2) gets it anew, so that the indexes it sends name the offers it shows.
    static void changed(StandInServer.Conn c) throws IOException {
        Vector all = (Vector) StandInServer.conns.clone();
        for (int i = 0; i < all.size(); i++) {
            StandInServer.Conn s = (StandInServer.Conn) all.elementAt(i);
            if (s != c && s.playing != null && filters.containsKey(s)) sendMarket(s);
        }
    }

    static void offer(StandInServer.Conn c, int uid, int price) throws IOException {
        StandInServer.Hero h = c.playing;
        BagPart.Item it = BagPart.bag(h).find(uid);
        if (it == null || it.worn) { c.message("Nothing to offer"); return; }
        if (price <= min(it.template) || price >= max(it.template)) {
            c.message("The price must be above " + min(it.template) + " and below " + max(it.template));
            return;
        }
        Sale o = new Sale();
        synchronized (sales) { o.id = nextSale++; }
        o.seller = h;
        o.item = it;
        o.template = it.template;
        o.min = min(it.template);
        o.max = max(it.template);
        o.price = price;
        BagPart.bag(h).items.removeElement(it);
        sales.addElement(o);
        BagPart.sendBag(c);
        c.message("Offered for " + price);
    }

    // A sale at the asked price, or at the best bid when it is higher, for a buyer who gives as much: the
    // buyer pays, the item goes to its bag under a uid of that bag, the seller's coins wait to be collected.
    static void buy(StandInServer.Conn c, Sale o, int given) throws IOException {
        StandInServer.Hero h = c.playing;
        int price = Math.max(o.price, o.bid);
        if (given < price) { c.message("The price is " + price); return; }
        if (price > h.gold) { c.message("Not enough gold"); return; }
        h.gold -= price;
        coins.put(o.seller, new Integer(coins(o.seller) + price));
        sales.removeElement(o);
        BagPart.bag(h).add(o.item.template, o.item.quantity).grade = o.item.grade;
        BagPart.sendBag(c);
        c.message("Bought for " + price);
    }

    // 62: the coins to collect, then three tabs of {uid, template, lowest, highest price, tier (0, as the
    // bag sends it)}: the own items, the others' offers (the lowest is the bid to beat), the own offers.
    static void sendMarket(StandInServer.Conn c) throws IOException {
        StandInServer.Hero h = c.playing;
        StandInServer.Msg m = new StandInServer.Msg().i(coins(h)).b(3);
        Vector bag = BagPart.bag(h).items;
        Vector mine = new Vector();
        for (int i = 0; i < bag.size(); i++) {
            if (!((BagPart.Item) bag.elementAt(i)).worn) mine.addElement(bag.elementAt(i));
        }
        m.b(mine.size());
        for (int i = 0; i < mine.size(); i++) {
            BagPart.Item it = (BagPart.Item) mine.elementAt(i);
            m.s(it.uid).s(it.template).i(min(it.template)).i(max(it.template)).b(0);
        }
        Vector others = others(c), own = sales(h, true);
        m.b(others.size());
        for (int i = 0; i < others.size(); i++) {
            Sale o = (Sale) others.elementAt(i);
            m.s(o.id).s(o.template).i(Math.max(o.min, o.bid)).i(o.max).b(0);
        }
        m.b(own.size());
        for (int i = 0; i < own.size(); i++) {
            Sale o = (Sale) own.elementAt(i);
            m.s(o.id).s(o.template).i(Math.max(o.min, o.bid)).i(o.max).b(0);
        }
        c.send(62, m, "market coins=" + coins(h) + " own=" + mine.size() + " offers=" + others.size()
                + " mine=" + own.size());
    }
}
