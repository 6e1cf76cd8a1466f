// Stand-in part for the shops (not the game's server, which can't be had): the goods it lists in the
// templates (message 25), their prices in gold or gems, what a character buys and what it has left.
// Written from the client's PacketHandler (16, 23, 25, 37) and PacketSender (23, 24, 74, 85).

import java.io.DataInputStream;
import java.io.IOException;

public class ShopPart implements StandInServer.Part {

    static final int GOLD = 0, GEMS = 1;

    // A good of the shop tabs: {id, price, currency, tab (kind)}; the client reads them as GameAssets.items.
    static final int[][] GOODS = { {1, 30, GOLD, 0}, {2, 1, GEMS, 0}, {3, 500, GOLD, 0} };
    static final String[] GOOD_NAMES = { "Herb bundle", "Gem dust", "Gold chest" };

    // The item templates the NPC shop sells (message 23 op 1), with their prices as the templates give them.
    static final int[][] WARES = { {1, 10} };

    // 25, after the item templates and skills: the goods, as PacketHandler case 25 reads its last table.
    static void goods(StandInServer.Msg m) throws IOException {
        m.b(GOODS.length);
        for (int i = 0; i < GOODS.length; i++) {
            int[] g = GOODS[i];
            // id, level, price, name, info, currency, kind (tab), listed, code of the good (its id)
            m.b(g[0]).b(1).i(g[1]).utf(GOOD_NAMES[i]).utf("").b(g[2]).b(g[3]).bool(true).s(g[0]);
        }
    }

    static int[] good(int id) {
        for (int i = 0; i < GOODS.length; i++) {
            if (GOODS[i][0] == id) return GOODS[i];
        }
        return null;
    }

    static int warePrice(int template) {
        for (int i = 0; i < WARES.length; i++) {
            if (WARES[i][0] == template) return WARES[i][1];
        }
        return -1;
    }

    public boolean handle(StandInServer.Conn c, byte type, DataInputStream d, int len) throws IOException {
        String head = c.tag + "<- " + type + " len=" + len + " ";
        switch (type) {
            case 85: {           // PacketSender.sendByteFlush: buy one good (RecordSaver)
                int id = d.readByte() & 255;
                StandInServer.log(head + "buy good=" + id);
                if (c.playing == null) return true;
                int[] g = good(id);
                if (g == null) { c.message("No such good"); return true; }
                pay(c, g[2] == GOLD ? g[1] : 0, g[2] == GEMS ? g[1] : 0);
                return true;
            }
            case 74: {           // PacketSender.sendShortSum: pay the cart of goods (one id per unit)
                int n = d.readShort();
                int gold = 0, gems = 0;
                for (int i = 0; i < n; i++) {
                    int[] g = good(d.readShort());
                    if (g == null) continue;
                    if (g[2] == GOLD) gold += g[1]; else gems += g[1];
                }
                StandInServer.log(head + "pay cart units=" + n + " gold=" + gold + " gems=" + gems);
                if (c.playing == null) return true;
                pay(c, gold, gems);
                return true;
            }
            case 24: {           // PacketSender.sendItemList: pay the NPC shop's cart of templates
                int n = d.readByte();
                int gold = 0;
                for (int i = 0; i < n; i++) {
                    int state = d.readByte();
                    int template = d.readShort();
                    d.readShort();
                    if (state == 3) d.readByte();
                    gold += Math.max(0, warePrice(template));
                }
                StandInServer.log(head + "pay NPC shop cart items=" + n + " gold=" + gold);
                if (c.playing == null) return true;
                pay(c, gold, 0);
                return true;
            }
            case 23: {           // PacketSender.sendByteL: the wares of the NPC shop of this kind
                int kind = d.readByte();
                StandInServer.log(head + "NPC shop wares kind=" + kind);
                StandInServer.Msg m = new StandInServer.Msg().b(1).b(kind).s(WARES.length);
                for (int i = 0; i < WARES.length; i++) m.s(WARES[i][0]);
                m.b(2);
                c.send(23, m, "NPC shop wares n=" + WARES.length);
                return true;
            }
        }
        return false;
    }

    // Takes the price if the character has it (the client has already taken it off its own count) and
    // sends the gold and gems left; refused, the client gets its own count back with the reason.
    static void pay(StandInServer.Conn c, int gold, int gems) throws IOException {
        StandInServer.Hero h = c.playing;
        if (gold > h.gold || gems > h.gems) {
            c.message(gold > h.gold ? "Not enough gold" : "Not enough gems");
        } else {
            h.gold -= gold;
            h.gems -= gems;
        }
        // 16 part 5: no stats, bag or skills; the gems (read as silver) and the gold
        c.send(16, new StandInServer.Msg().b(5).i(h.gems).i(h.gold), "gold=" + h.gold + " gems=" + h.gems);
    }
}
