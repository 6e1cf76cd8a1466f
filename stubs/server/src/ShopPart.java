// Stand-in part for the shops (not the game's server, which can't be had): the goods it lists in the
// templates (message 25), their prices in gold or gems, what a character buys and what it has left.
// Written from the client's PacketHandler (16, 23, 25, 37) and PacketSender (23, 24, 36, 74, 85).

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

public class ShopPart implements StandInServer.Part {

    static final int GOLD = 0, GEMS = 1, PREMIUM = 2;

    // A good of the shop tabs: {id, price, currency, tab (kind), code}; the client reads them as
    // GameAssets.items, the code as `duration` (25's last short), which one good bought names (85; the
    // cart, 74, names the goods by id). What is bought comes as a stack of the good's id (16 part 2), the
    // count the client reads for it (TileSelectAction); so the ids are none of the other stacks' codes.
    // Premium services are paid by billing (SMS), so the shop tabs don't list them.
    static final int[][] GOODS = { {21, 10, GOLD, 0, 31}, {22, 1, GEMS, 0, 32}, {23, 500, GOLD, 0, 33}, {24, 20, PREMIUM, 0, 34} };
    static final String[] GOOD_NAMES = { "Herb bundle", "Gem dust", "Gold chest", "Premium month" };

    static final Hashtable stored = new Hashtable();   // Hero -> Integer, the gold in the storage
    static final Hashtable levels = new Hashtable();   // Hero -> int[], the paid options' levels (36)
    static final String SMS_NUMBER = "8785";           // where a premium service is paid

    // The merchant NPC (kind 22, which the client lists as a shop), the item templates it sells and the
    // grade each is sold at; their prices are the templates' (BagPart).
    static final int MERCHANT = 22;
    static final int[] WARES = { 4, 1, 5 };
    static final int[] WARE_GRADES = { 0, 0, 1 };

    // 25, after the item templates and skills: the goods, as PacketHandler case 25 reads its last table.
    static void goods(StandInServer.Msg m) throws IOException {
        m.b(GOODS.length);
        for (int i = 0; i < GOODS.length; i++) {
            int[] g = GOODS[i];
            // id, level, price, name, info, currency, kind (tab), listed, code of the good
            m.b(g[0]).b(1).i(g[1]).utf(GOOD_NAMES[i]).utf("").b(g[2]).b(g[3]).bool(g[2] != PREMIUM).s(g[4]);
        }
    }

    // The stacks' templates (message 25's second table, GameAssets.entities): {id, level}. The level says
    // which forge mode takes the stack: 6 mode 0, 7 mode 2, 8 mode 3, 9 and 10 mode 4, 0 mode 1 (whose
    // three stacks the client tells apart by id: 8 the main one, 2 the second, 6 the third); then the
    // stacks of the goods bought, under their ids, at level 1, which no forge mode takes.
    static final int[][] MATERIALS = { {101, 6}, {102, 7}, {103, 8}, {104, 9}, {105, 10}, {8, 0}, {2, 0}, {6, 0},
            {21, 1}, {22, 1}, {23, 1} };
    static final int MATERIAL_START = 3;           // of each stack but the goods', a new character has

    static final Hashtable stacks = new Hashtable();  // Hero -> int[] count by MATERIALS row

    // 25, the second table: id, level, price, name, info, type, listed, icon, currency.
    static void materials(StandInServer.Msg m) throws IOException {
        m.s(MATERIALS.length);
        for (int i = 0; i < MATERIALS.length; i++) {
            m.s(MATERIALS[i][0]).b(MATERIALS[i][1]).i(5).utf("Stack " + MATERIALS[i][0] + ".").utf("").b(0)
                    .bool(true).b(0).b(GOLD);
        }
    }

    static synchronized int[] stacks(StandInServer.Hero h) {
        int[] s = (int[]) stacks.get(h);
        if (s == null) {
            s = new int[MATERIALS.length];
            for (int i = 0; i < s.length; i++) s[i] = MATERIALS[i][1] == 1 ? 0 : MATERIAL_START;
            stacks.put(h, s);
        }
        return s;
    }

    // 16 part 2: the stacks the character owns, as counted entries (the client's Walker.running), and no
    // timed ones; then the gems and the gold.
    static void sendStacks(StandInServer.Conn c) throws IOException {
        StandInServer.Hero h = c.playing;
        int[] s = stacks(h);
        StandInServer.Msg m = new StandInServer.Msg().b(2).i(h.gems).b(s.length);
        StringBuffer what = new StringBuffer("stacks");
        for (int i = 0; i < s.length; i++) {
            m.s(MATERIALS[i][0]).b(0).b(0).b(s[i]).utf("").utf("").b(0);
            what.append(' ').append(MATERIALS[i][0]).append('x').append(s[i]);
        }
        m.b(0).i(h.gold);
        c.send(16, m, what.toString());
    }

    // Takes one of the stack with this id; false when the character has none.
    static boolean take(StandInServer.Hero h, int id) {
        int[] s = stacks(h);
        for (int i = 0; i < MATERIALS.length; i++) {
            if (MATERIALS[i][0] == id && s[i] > 0) {
                s[i]--;
                return true;
            }
        }
        return false;
    }

    // the good of this id (column 0) or code (column 4)
    static int[] good(int id, int column) {
        for (int i = 0; i < GOODS.length; i++) {
            if (GOODS[i][column] == id) return GOODS[i];
        }
        return null;
    }

    // 15, the merchant's shop (type 0), as PacketHandler case 15 reads it: each ware as an item of the shop
    static void sendShop(StandInServer.Conn c) throws IOException {
        StandInServer.Msg m = new StandInServer.Msg().b(0).s(MERCHANT).b(WARES.length);
        for (int i = 0; i < WARES.length; i++) {
            m.b(0).s(i + 1).s(WARES[i]).b(WARE_GRADES[i]).b(-1).s(1).s(BagPart.template(WARES[i])[BagPart.PRICE]).b(0).b(0);
            m.b(0).b(0).b(0).b(0).b(0).utf("").s(0).b(0);
        }
        m.b(0);                                          // frames
        for (int i = 0; i < 5; i++) m.s(-1);             // slots
        m.b(-1).b(-1);                                   // no title, no boss
        c.send(15, m, "merchant's shop wares=" + WARES.length);
    }

    public boolean handle(StandInServer.Conn c, byte type, DataInputStream d, int len) throws IOException {
        String head = c.tag + "<- " + type + " len=" + len + " ";
        switch (type) {
            case 85: {           // PacketSender.sendByteFlush: buy one good (RecordSaver), by its code
                int code = d.readByte() & 255;
                StandInServer.log(head + "buy good code=" + code);
                if (c.playing == null) return true;
                int[] g = good(code, 4);
                if (g == null) { c.message("No such good"); return true; }
                int[] one = {g[0]};
                if (fits(c, one) && pay(c, g[2] == GOLD ? g[1] : 0, g[2] == GEMS ? g[1] : 0)) give(c, one);
                return true;
            }
            case 74: {           // PacketSender.sendShortSum: pay the cart of goods (one id per unit)
                int n = d.readShort();
                int gold = 0, gems = 0;
                int[] ids = new int[n];
                for (int i = 0; i < n; i++) {
                    int[] g = good(ids[i] = d.readShort(), 0);
                    if (g == null) continue;
                    if (g[2] == GOLD) gold += g[1]; else gems += g[1];
                }
                StandInServer.log(head + "pay cart units=" + n + " gold=" + gold + " gems=" + gems);
                if (c.playing == null) return true;
                if (fits(c, ids) && pay(c, gold, gems)) give(c, ids);
                return true;
            }
            case 24: {           // PacketSender.sendItemList: pay the merchant's cart; the wares go to the bag
                int n = d.readByte();
                int gold = 0;
                int[] bought = new int[n];
                for (int i = 0; i < n; i++) {
                    int state = d.readByte();
                    bought[i] = d.readShort();
                    d.readShort();
                    if (state == 3) d.readByte();
                    gold += BagPart.template(bought[i])[BagPart.PRICE];
                }
                StandInServer.log(head + "pay the merchant's cart items=" + n + " gold=" + gold);
                if (c.playing == null) return true;
                if (gold <= c.playing.gold) {
                    for (int i = 0; i < n; i++) BagPart.bag(c.playing).add(bought[i], 1).grade = wareGrade(bought[i]);
                    BagPart.sendBag(c);
                }
                pay(c, gold, 0);
                return true;
            }
            case -30: {          // PacketSender.sendShortByteInt: the merchant's menu (-1) opens its shop
                d.mark(len);
                int npc = d.readShort(), menu = d.readByte();
                if (npc != MERCHANT || menu != -1 || c.playing == null) { d.reset(); return false; }
                StandInServer.log(head + "merchant npc=" + npc);
                sendShop(c);
                return true;
            }
            case -68: {          // PacketSender.sendShortIntIntByte (raw for type 5): an item operation
                int op = d.readByte(), uid = d.readShort();
                int[] codes = op == 5 ? new int[] {d.readShort(), skip(d), d.readShort()} : new int[] {d.readShort()};
                StandInServer.log(head + "item operation type=" + op + " uid=" + uid + " stack=" + codes[0]
                        + (op == 5 ? " and " + codes[2] : ""));
                if (c.playing == null) return true;
                if (op == 4) {           // the fusion (MapScreen): the player's item is used up for its reward
                    BagPart.Bag bag = BagPart.bag(c.playing);
                    BagPart.Item it = bag.find(uid);
                    if (it == null) { c.message("No item " + uid); return true; }
                    if (--it.quantity == 0) bag.items.removeElement(it);
                    // the reward: potions, one more for each grade of the item; the bag (16) has them, and
                    // -68 `[s sprite][b 1: an item][b count]` shows them
                    int n = 1 + it.grade;
                    bag.add(1, n);
                    BagPart.sendBag(c);
                    c.send(-68, new StandInServer.Msg().s(BagPart.template(1)[BagPart.SPRITE]).b(1).b(n),
                            "fusion reward for uid=" + uid + ": potions x" + n);
                    return true;
                }
                forge(c, uid, op == 5 ? new int[] {codes[0], codes[2]} : codes);
                return true;
            }
            case -69: {          // PacketSender.sendParsedLists: refine (forge mode 1) with its stacks
                int item = d.readShort(), level = d.readByte(), n = d.readByte();
                int[] codes = new int[n];
                for (int i = 0; i < n; i++) {
                    codes[i] = d.readShort();
                    d.readByte();
                }
                StandInServer.log(head + "refine item=" + item + " level=" + level + " stacks=" + n);
                if (c.playing == null) return true;
                BagPart.Item it = BagPart.bag(c.playing).find(item);
                if (it == null) { c.message("No item " + item); return true; }
                for (int i = 0; i < n; i++) {
                    if (!take(c.playing, codes[i])) { c.message("No stack " + codes[i]); sendStacks(c); return true; }
                }
                // the item named gets its line at the level chosen (21), the stacks left (16), and -69
                // `[s uid][b level]` ends the refine: the phone's forge panel takes picks again
                c.send(21, new StandInServer.Msg().s(it.uid).s(BagPart.template(it.template)[BagPart.PRICE])
                        .b(it.worn ? 1 : 0).s(0).b(1).b(0).s(level).b(it.grade).b(0), "item uid=" + it.uid + " refined");
                sendStacks(c);
                c.send(-69, new StandInServer.Msg().s(it.uid).b(level), "refine done uid=" + it.uid);
                c.message("Refined at level " + level);
                return true;
            }
            case -35: {          // PacketSender.sendByteS: a premium service (BuyItemAction), paid by SMS
                int n = d.readByte();
                StandInServer.log(head + "premium " + n);
                if (c.playing == null) return true;
                // the gold stays the server's until the payment arrives: the client gets its count back,
                // and the SMS to send to pay (39), which the phone's billing refuses
                c.sendGold();
                String text = "PREMIUM " + n + " " + c.playing.name;
                c.send(39, new StandInServer.Msg().utf(SMS_NUMBER).bool(true).utf("sms://").utf(text),
                        "sms \"" + text + "\"");
                return true;
            }
            case 36: {           // PacketSender.sendByteM: a paid option's level (BuyAction, GameScreen.takeOption)
                int tier = d.readByte();
                StandInServer.log(head + "upgrade " + tier);
                if (c.playing == null) return true;
                // 36 closes the phone's notice; the price is the cost table's (35, WorldPart, the same at
                // each level), in gold: no upgrade is paid by SMS (the premium service, -35, is); the
                // level paid for is kept
                int[] kept = (int[]) levels.get(c.playing);
                if (kept == null) levels.put(c.playing, kept = new int[16]);
                c.send(36, new StandInServer.Msg(), "upgrade " + tier + " answered");
                if (pay(c, WorldPart.skillCost(tier), 0)) StandInServer.log(c.tag + "   level " + ++kept[tier] + " of " + tier);
                return true;
            }
            case 34: {           // PacketSender.sendByteShortK: [0 put in, 1 take out][s amount] of gold
                int op = d.readByte(), amount = d.readShort();
                StandInServer.log(head + "storage " + (op == 0 ? "put " : "take ") + amount);
                StandInServer.Hero h = c.playing;
                if (h == null) return true;
                Integer was = (Integer) stored.get(h);
                int in = was == null ? 0 : was.intValue();
                c.send(34, new StandInServer.Msg(), "storage answered");
                if (amount <= 0 || amount > (op == 0 ? h.gold : in)) {
                    c.message("The storage can't move " + amount);
                    return true;
                }
                in += op == 0 ? amount : -amount;
                h.gold += op == 0 ? -amount : amount;
                stored.put(h, new Integer(in));
                c.sendGold();
                c.message("Stored " + in);
                return true;
            }
        }
        return false;
    }

    static int wareGrade(int template) {
        for (int i = 0; i < WARES.length; i++) {
            if (WARES[i] == template) return WARE_GRADES[i];
        }
        return 0;
    }

    static int skip(DataInputStream d) throws IOException {
        d.readByte();
        return 0;
    }

    // The forge: takes one of each stack, raises the item's grade and tells the client (21: the item
    // changed, with its grade; 16 the stacks left).
    static void forge(StandInServer.Conn c, int uid, int[] codes) throws IOException {
        StandInServer.Hero h = c.playing;
        BagPart.Item it = BagPart.bag(h).find(uid);
        if (it == null) { c.message("No item " + uid); return; }
        for (int i = 0; i < codes.length; i++) {
            if (!take(h, codes[i])) { c.message("No stack " + codes[i]); sendStacks(c); return; }
        }
        it.grade++;
        c.send(21, new StandInServer.Msg().s(uid).s(BagPart.template(it.template)[BagPart.PRICE]).b(it.worn ? 1 : 0).s(0)
                .b(0).b(it.grade).b(0), "item uid=" + uid + " grade=" + it.grade);
        sendStacks(c);
        c.message("Forged to +" + it.grade);
    }

    // Takes the price if the character has it (the client has already taken it off its own count) and
    // sends the gold and gems left; refused (false), the client gets its own count back with the reason.
    static boolean pay(StandInServer.Conn c, int gold, int gems) throws IOException {
        StandInServer.Hero h = c.playing;
        boolean paid = gold <= h.gold && gems <= h.gems;
        if (!paid) {
            c.message(gold > h.gold ? "Not enough gold" : "Not enough gems");
        } else {
            h.gold -= gold;
            h.gems -= gems;
        }
        // 16 part 5: no stats, bag or skills; the gems (read as silver) and the gold
        c.sendGold();
        return paid;
    }

    // Whether the goods bought leave each stack at 127 at most, the most its count (one signed byte in
    // 16 part 2) carries; refused (false), nothing is taken and the client gets its own count back.
    static boolean fits(StandInServer.Conn c, int[] ids) throws IOException {
        int[] s = stacks(c.playing);
        int[] more = new int[s.length];
        for (int i = 0; i < ids.length; i++) {
            int k = MarketPart.row(ids[i]);
            if (k >= 0 && s[k] + ++more[k] > 127) {
                c.message("A stack holds 127 at most");
                c.sendGold();
                return false;
            }
        }
        return true;
    }

    // The goods bought, one of each id, to their stacks, which the client gets (16 part 2).
    static void give(StandInServer.Conn c, int[] ids) throws IOException {
        int[] s = stacks(c.playing);
        for (int i = 0; i < ids.length; i++) {
            int k = MarketPart.row(ids[i]);
            if (k >= 0) s[k]++;
        }
        sendStacks(c);
    }
}
