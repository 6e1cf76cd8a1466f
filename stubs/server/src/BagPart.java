// Stand-in part: each character's bag and equipment, answered from the client's input (see
// StandInServer.Part). It keeps the items of every character in memory, sends them with the figures
// they give when the character enters the world (16), uses and equips an item (104), uses one on a
// target (95), takes one off the bag (66 sub 0), and answers the per-item commands (-25 sub 10..15, 79 [14])
// with the panel of each. It also holds the item templates that the core sends in message 25.

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

class BagPart implements StandInServer.Part {

    // Item templates, one row each: id, type (ItemTemplate.type: 0 weapon, 3 hat, 11 ring, 13 potion), sprite,
    // price, and the attribute (index of message 1's table) that it raises by how much, while it is worn
    // or, for a potion, while the buff it gives lasts. NAMES holds their names.
    static final int[][] TEMPLATES = {
        {1, 13, 1, 10, 3, 2},
        {2, 0, 2, 40, 0, 3},
        {3, 11, 3, 25, 1, 1},
        {4, 12, 4, 30, 2, 1},
        {5, 14, 5, 20, 3, 1},
        {6, 3, 6, 15, 0, 0},
    };
    static final String[] NAMES = {"Potion", "Sword", "Ring", "Amulet", "Charm", "Hat"};
    static final int AMULET = 12;                 // the type of the merchant's amulet, forge gear of category 1
    static final int CHARM = 14;                  // the merchant's charm (types 14-18), gear of category 1 too
    static final int ID = 0, TYPE = 1, SPRITE = 2, PRICE = 3, ATTR = 4, AMOUNT = 5;
    static final int POTION = 13;
    static final int BUFF_MINUTES = 30;
    static final int ATTRIBUTES = 4;              // the attributes of the core's message 1

    static class Item {
        int uid, template, quantity = 1;
        int grade;                                // GameItem.grade; the forge raises it
        int level;                                // a gear's level (GameItem.modifier); the upgrade raises it
        boolean worn;
    }

    static class Bag {
        Vector items = new Vector();
        int nextUid = 1;
        long buffEnds;                            // the potion's buff lasts until then (ms)

        Item add(int template, int quantity) {
            Item it = new Item();
            it.uid = nextUid++;
            it.template = template;
            it.quantity = quantity;
            items.addElement(it);
            return it;
        }

        Item find(int uid) {
            for (int i = 0; i < items.size(); i++) {
                Item it = (Item) items.elementAt(i);
                if (it.uid == uid) return it;
            }
            return null;
        }
    }

    static final Hashtable bags = new Hashtable();   // Hero -> Bag

    // A new character starts with three potions, a sword and a ring, and wears a hat (a look, types 3-7);
    // then five stacks of three potions under the uids that the client's use loop names (PacketSenderThread,
    // 104 [117], [119] .. [125]); the next item gets uid 5.
    static Bag bag(StandInServer.Hero h) {
        synchronized (bags) {
            Bag b = (Bag) bags.get(h);
            if (b == null) {
                b = new Bag();
                b.add(1, 3);
                b.add(2, 1);
                b.add(3, 1);
                b.add(6, 1).worn = true;
                for (int uid = 117; uid <= 125; uid += 2) b.add(1, 3).uid = uid;
                b.nextUid = 5;
                bags.put(h, b);
            }
            return b;
        }
    }

    static int[] template(int id) {
        for (int i = 0; i < TEMPLATES.length; i++) {
            if (TEMPLATES[i][ID] == id) return TEMPLATES[i];
        }
        return null;
    }

    static String name(int id) {
        for (int i = 0; i < TEMPLATES.length; i++) {
            if (TEMPLATES[i][ID] == id) return NAMES[i];
        }
        return null;
    }

    // Message 25's item templates, as PacketHandler case 25 reads them.
    static void templates(StandInServer.Msg m) throws IOException {
        m.s(TEMPLATES.length);
        for (int i = 0; i < TEMPLATES.length; i++) {
            int[] t = TEMPLATES[i];
            m.s(t[ID]).utf(NAMES[i]).b(t[TYPE]).b(0).b(0).b(-1).b(t[SPRITE]).s(t[PRICE]);  // -, sub, -, gender
            for (int j = 0; j < 10; j++) m.s(j == t[ATTR] ? t[AMOUNT] : 0);            // stats
            m.i(t[PRICE]).b(t[TYPE] == POTION ? 99 : 1).b(0).s(0).s(0);               // cost, stack, icon
        }
    }

    // After 3 and 12 of a character entering the world (the core calls it).
    static void entered(StandInServer.Conn c) throws IOException {
        sendFigures(c);
        sendBag(c);
        sendBuffs(c);
    }

    public boolean handle(StandInServer.Conn c, byte type, DataInputStream d, int len) throws IOException {
        if (c.playing == null || (type != 104 && type != 95 && type != 66 && type != -25 && type != 79)) return false;
        Bag bag = bag(c.playing);
        d.mark(len);
        String head = c.tag + "<- " + type + " len=" + len + " ";
        if (type == 95) {                        // PacketSender.sendShortPairBytes: [x][y][s target][s uid][0]
            int x = d.readByte(), y = d.readByte(), target = d.readShort();
            Item it = bag.find(d.readShort());
            if (it == null || d.readByte() != 0) { d.reset(); return false; }
            if (template(it.template)[TYPE] != POTION) {
                c.message(name(it.template) + " can't be used on " + target);
                return true;
            }
            StandInServer.log(head + "use uid=" + it.uid + " on " + target + " at " + x + "," + y);
            use(c, bag, it);
            return true;
        }
        if (type == 104) {                       // PacketSender.sendIntByte: use or equip [uid]
            Item it = bag.find(d.readByte());
            if (it == null) { d.reset(); return false; }
            int[] t = template(it.template);
            if (t[TYPE] == POTION) {
                StandInServer.log(head + "use uid=" + it.uid + " " + name(it.template));
                use(c, bag, it);
                return true;
            }
            it.worn = !it.worn;
            StandInServer.log(head + (it.worn ? "equip" : "take off") + " uid=" + it.uid + " " + name(it.template));
            sendFigures(c);
            sendBag(c);
            return true;
        }
        if (type == 66) {                        // PacketSender.sendZeroShort: [0][uid] throw the item away
            Item it = d.readByte() == 0 ? bag.find(d.readShort()) : null;
            if (it == null) { d.reset(); return false; }
            StandInServer.log(head + "discard uid=" + it.uid + " " + name(it.template));
            bag.items.removeElement(it);
            sendFigures(c);
            sendBag(c);
            return true;
        }
        if (type == 79) {                        // ActionRunner2, PacketSender.sendByteShortValue: [14][s uid]
            Item it = d.readByte() == 14 ? bag.find(d.readShort()) : null;
            if (it == null) { d.reset(); return false; }
            StandInServer.log(head + "item command 14 by 79, uid=" + it.uid + " " + name(it.template));
            c.message(name(it.template) + ": command 14 by 79");
            return true;
        }
        int sub = d.readByte();                  // -25 PacketSender.sendBytePair: [sub-code][uid]
        Item it = sub >= 10 && sub <= 15 ? bag.find(d.readByte()) : null;
        if (it == null) { d.reset(); return false; }
        int[] t = template(it.template);
        StandInServer.log(head + "item command " + sub + " uid=" + it.uid + " " + name(it.template));
        if (sub == 10) {                         // the item's pack: 23 op 2, the items it holds
            StandInServer.Msg m = new StandInServer.Msg().b(2).b(1);
            m.b(0).s(it.uid).s(it.template).b(it.grade).b(-1).s(it.quantity).s(t[PRICE]);
            c.send(23, m, "pack of uid=" + it.uid);
        } else if (sub == 11 || sub == 13) {     // upgrade, re-roll: 23 op 3, the forge panel
            c.send(23, new StandInServer.Msg().b(3), "forge panel for uid=" + it.uid);
        } else if (sub == 12) {                  // properties: 23 op 4, the item's stats and two extra values
            StandInServer.Msg m = new StandInServer.Msg().b(4).b(ATTRIBUTES);
            for (int i = 0; i < ATTRIBUTES; i++) m.b(i == t[ATTR] ? t[AMOUNT] : 0);
            c.send(23, m.b(it.quantity).b(it.worn ? 1 : 0), "properties of uid=" + it.uid);
        } else {
            c.message(name(it.template) + ": command " + sub);
        }
        return true;
    }

    // A potion: one less, and its buff for BUFF_MINUTES.
    static void use(StandInServer.Conn c, Bag bag, Item it) throws IOException {
        if (--it.quantity == 0) bag.items.removeElement(it);
        bag.buffEnds = System.currentTimeMillis() + BUFF_MINUTES * 60000L;
        sendBuffs(c);
        sendFigures(c);
        sendBag(c);
    }

    // 16 part 0: the count of each kind of message 1's table, as the NPC part keeps it, plus what the worn
    // items and the buff add.
    static void sendFigures(StandInServer.Conn c) throws IOException {
        StandInServer.Hero h = c.playing;
        Bag bag = bag(h);
        int[] value = new int[ATTRIBUTES];
        for (int i = 0; i < ATTRIBUTES; i++) value[i] = NpcPart.state(h)[2 + i];
        for (int i = 0; i < bag.items.size(); i++) {
            Item it = (Item) bag.items.elementAt(i);
            int[] t = template(it.template);
            if (it.worn) value[t[ATTR]] += t[AMOUNT];
        }
        if (bag.buffEnds > System.currentTimeMillis()) {
            int[] t = template(1);
            value[t[ATTR]] += t[AMOUNT];
        }
        StandInServer.Msg m = new StandInServer.Msg().b(0);
        m.o.writeLong(h.exp);
        m.b(ATTRIBUTES);
        StringBuffer what = new StringBuffer("figures");
        for (int i = 0; i < ATTRIBUTES; i++) {
            m.b(i).i(value[i]);
            what.append(' ').append(value[i]);
        }
        m.i(h.gems).i(h.gold);                   // gems (read as silver), gold
        c.send(16, m, what.toString());
    }

    // 16 part 1: the bag, each item as PacketHandler case 16 reads it.
    static void sendBag(StandInServer.Conn c) throws IOException {
        Bag bag = bag(c.playing);
        StandInServer.Msg m = new StandInServer.Msg().b(1).s(bag.items.size());
        StringBuffer what = new StringBuffer("bag n=" + bag.items.size());
        for (int i = 0; i < bag.items.size(); i++) {
            Item it = (Item) bag.items.elementAt(i);
            int[] t = template(it.template);
            m.b(t[TYPE] == AMULET || t[TYPE] == CHARM ? 1 : 0).s(it.uid).s(it.template);  // category
            m.b(it.grade).b(t[TYPE] == AMULET || t[TYPE] == CHARM ? it.level : -1).s(it.quantity).s(t[PRICE]);  // grade, level (gear's)
            m.b(it.worn ? 1 : 0).b(0).b(0).b(0);   // kind (1: worn), durability, max durability, upgrade
            m.b(0).b(0).b(0).b(0).b(0).utf("");     // str, agi, int, vit bonus, tier (GameItem.tierIndex), title
            m.s(0).b(0).b(0);                       // time left, no extra stats, not bound
            what.append(" {").append(it.uid).append(' ').append(name(it.template)).append(" x").append(it.quantity)
                    .append(it.grade > 0 ? " grade " + it.grade : "").append(it.worn ? " worn}" : "}");
        }
        m.i(c.playing.gems).i(c.playing.gold);
        c.send(16, m, what.toString());
    }

    // 16 part 2: no skills; the potion's buff while it lasts, with its minutes left.
    static void sendBuffs(StandInServer.Conn c) throws IOException {
        Bag bag = bag(c.playing);
        long left = (bag.buffEnds - System.currentTimeMillis() + 59999) / 60000;
        StandInServer.Msg m = new StandInServer.Msg().b(2).i(c.playing.gems).b(0).b(left > 0 ? 1 : 0);
        if (left > 0) {
            m.s(1).b(0).b(1).utf("Vigor").b(0).utf("Potion").i((int) left).b(0);
        }
        m.i(c.playing.gold);
        c.send(16, m, left > 0 ? "buffs: Vigor " + left + " min" : "buffs: none");
    }
}
