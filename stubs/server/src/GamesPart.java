// Stand-in part (see StandInServer.Part): the activities panel (the client's eight-point panel,
// ItemListScreen) and the mini-games and rewards its points open: the lucky wheel, the card pick, the
// numbered pick, the gift codes, an event reward and the idle reward. Every answer is computed from the
// client's input: the prizes are drawn and the cards dealt at random, codes are checked against the
// list below, and each reward is granted once per character. Layouts are the ones the client reads.

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

public class GamesPart implements StandInServer.Part {

    // the points of the panel; the first six open the part's activities
    static final int WHEEL = 0, CARDS = 1, NUMBERS = 2, CODES = 3, EVENT = 4, IDLE = 5;
    static final String[] POINTS = { "Lucky wheel", "Card pick", "Numbered pick", "Gift codes", "Event reward",
            "Idle reward", "Star of the north", "Star of the south" };
    static final String[] DETAILS = { "Spin the wheel for three of the board's prizes.",
            "Five cards are shuffled; pick one and win what it shows.", "Pick one of the open entries.",
            "Enter the code of a gift to receive it.", "A reward of the current event, once per character.",
            "A reward for resting, once per character.", "Not open yet.", "Not open yet." };

    static final int[] WHEEL_GOLD = { 10, 20, 50, 100, 5, 30, 200, 1 };
    static final String[] CARD_PRIZES = { "10 gold", "20 gold", "50 gold", "A potion", "Nothing" };
    static final int[] CARD_GOLD = { 10, 20, 50, 0, 0 };   // what each card prize grants: its gold, or
    static final int CARD_POTION = 3;                      // a Potion to the bag (BagPart's template 1)
    static final int[] ENTRIES = { 1, 2, 3, 5, 8, 13, 21 };

    // gifts that a code brings: id (< 1000, so not a character id), name, code
    static final int[] GIFT_IDS = { 21, 22 };
    static final String[] GIFT_NAMES = { "Spring gift", "Lantern gift" };
    static final String[] GIFT_CODES = { "SPRING24", "LANTERN" };

    // rewards that -73 offers: the panel's event and each gift (event id, gold), and the idle reward (event 0)
    static final int EVENT_ID = 1;
    static final int EVENT_GOLD = 50, GIFT_GOLD = 20, IDLE_KIND = 1, IDLE_GOLD = 30;

    static final Hashtable plays = new Hashtable();   // hero id -> Play
    static final Random random = new Random();

    // what one character has done here
    static class Play {
        Hashtable claimed = new Hashtable();      // event id -> Boolean: rewards granted
        Hashtable offered = new Hashtable();      // event id -> Integer gold: rewards offered, not yet claimed
        Hashtable usedCodes = new Hashtable();    // gift id -> Boolean
        boolean idleClaimed;
        int idlePending;                          // idle reward kind offered (-73), 0: none
        String[] hand;                            // the cards dealt, null: no game
        boolean picked;
        int entry;
    }

    static Play play(StandInServer.Hero h) {
        synchronized (plays) {
            Play p = (Play) plays.get(Integer.valueOf(h.id));
            if (p == null) {
                p = new Play();
                plays.put(Integer.valueOf(h.id), p);
            }
            return p;
        }
    }

    // The core calls this when a character enters the world: the panel's points.
    static void entered(StandInServer.Conn c) throws IOException {
        sendPanel(c, play(c.playing));
    }

    public boolean handle(StandInServer.Conn c, byte type, DataInputStream d, int len) throws IOException {
        String head = c.tag + "<- " + type + " len=" + len + " ";
        StandInServer.Hero me = c.playing;
        if (me == null) return false;
        Play p = play(me);
        switch (type) {
            case -66: {          // ItemListScreen: [b op][b point]; 1 details, 2 join (layer 0), 3 claim (layer 2)
                int op = d.readByte(), point = d.readByte();
                StandInServer.log(head + "panel op=" + op + " point=" + point);
                if (point < 0 || point >= POINTS.length) { c.message("No such point"); return true; }
                if (op == 1) {
                    c.send(-66, new StandInServer.Msg().b(1).utf(POINTS[point] + ": " + DETAILS[point]), "details of " + point);
                } else if (op == 2 && point == WHEEL) {
                    sendBoard(c);
                } else if (op == 2 && point == CARDS) {
                    deal(c, p);
                } else if (op == 2 && point == NUMBERS) {
                    StandInServer.Msg m = new StandInServer.Msg().b(ENTRIES.length);
                    for (int i = 0; i < ENTRIES.length; i++) m.b(ENTRIES[i]);
                    c.send(83, m, "numbered entries n=" + ENTRIES.length);
                } else if (op == 2 && point == CODES) {
                    StandInServer.Msg m = new StandInServer.Msg().utf(POINTS[CODES]).b(GIFT_IDS.length);
                    for (int i = 0; i < GIFT_IDS.length; i++) m.s(GIFT_IDS[i]).utf(GIFT_NAMES[i]);
                    c.send(103, m, "gifts n=" + GIFT_IDS.length);
                } else if (op == 3 && point == EVENT && p.claimed.get(Integer.valueOf(EVENT_ID)) == null) {
                    offer(c, p, EVENT_ID, POINTS[EVENT], EVENT_GOLD);
                } else if (op == 3 && point == IDLE && !p.idleClaimed) {
                    p.idlePending = IDLE_KIND;
                    c.send(-73, new StandInServer.Msg().s(0).b(IDLE_KIND).utf(IDLE_GOLD + " gold for resting. Claim it?"),
                            "idle reward offered: " + IDLE_KIND);
                } else {
                    c.message(POINTS[point] + " is not open");
                }
                return true;
            }
            case 87: {           // SpinnerScreen: [b board cell]; draws three cells, grants their gold
                int cell = d.readByte();
                StandInServer.log(head + "spin on cell " + cell);
                StandInServer.Msg m = new StandInServer.Msg().b(3);
                StringBuffer what = new StringBuffer("drawn");
                for (int i = 0; i < 3; i++) {
                    int k = random.nextInt(WHEEL_GOLD.length);
                    m.b(k);
                    me.gold += WHEEL_GOLD[k];
                    what.append(' ').append(k).append(" (").append(WHEEL_GOLD[k]).append(" gold)");
                }
                c.send(87, m, what.toString());
                c.sendGold();
                return true;
            }
            case -62: {          // SelectScreen: [b 1][b card] pick (DialogRequestTask), [b 2] again (ResetFormAction)
                int op = d.readByte();
                if (op == 1) {
                    int card = d.readByte();
                    StandInServer.log(head + "pick card " + card);
                    if (p.hand == null || card < 0 || card >= p.hand.length) { c.message("No such card"); return true; }
                    if (p.picked) { c.message("You have picked your card"); return true; }
                    p.picked = true;
                    String[] texts = { "You drew " + p.hand[card] };
                    c.send(-62, new StandInServer.Msg().b(1).b(card).utf(p.hand[card]).b(1).utf(texts[0]),
                            "card " + card + " is " + p.hand[card]);
                    int k = java.util.Arrays.asList(CARD_PRIZES).indexOf(p.hand[card]);
                    if (CARD_GOLD[k] > 0) {
                        me.gold += CARD_GOLD[k];
                        c.sendGold();
                    } else if (k == CARD_POTION) {
                        BagPart.bag(me).add(1, 1);
                        BagPart.sendBag(c);
                    }
                } else if (op == 2) {
                    StandInServer.log(head + "cards again");
                    if (p.hand != null && !p.picked) {
                        deal(c, p);
                    } else {
                        p.hand = null;
                        c.send(-62, new StandInServer.Msg().b(2), "card game over");
                    }
                } else {
                    return false;
                }
                return true;
            }
            case -63: {          // InputHandler (GridMenuScreen): [b entry]
                int entry = d.readByte();
                StandInServer.log(head + "pick entry " + entry);
                for (int i = 0; i < ENTRIES.length; i++) {
                    if (ENTRIES[i] == entry) {
                        p.entry = entry;
                        c.message("Switched to entry " + entry);
                        return true;
                    }
                }
                c.message("Entry " + entry + " is not open");
                return true;
            }
            case -10: {          // CodeSendTask: [s gift][UTF code]
                d.mark(len);
                int gift = d.readShort();
                int k = -1;
                for (int i = 0; i < GIFT_IDS.length; i++) if (GIFT_IDS[i] == gift) k = i;
                if (k < 0) {                                              // not a gift: another part's
                    d.reset();
                    return false;
                }
                String code = d.readUTF();
                StandInServer.log(head + "code for gift " + gift + " \"" + code + "\"");
                if (!GIFT_CODES[k].equalsIgnoreCase(code)) {
                    c.message("\"" + code + "\" is not a code of " + GIFT_NAMES[k]);
                } else if (p.usedCodes.get(Integer.valueOf(gift)) != null) {
                    c.message("The code of " + GIFT_NAMES[k] + " has been used");
                } else {
                    offer(c, p, gift, GIFT_NAMES[k], GIFT_GOLD);
                }
                return true;
            }
            case -76: {          // SaveTask2 (LoginAction2's yes): [s event][b reward]
                int event = d.readShort(), reward = d.readByte();
                StandInServer.log(head + "claim event " + event + " reward " + reward);
                Integer gold = (Integer) p.offered.get(Integer.valueOf(event));
                if (p.claimed.get(Integer.valueOf(event)) != null) {
                    c.message("This reward has been claimed");
                } else if (gold == null) {
                    c.message("No reward waits for you");
                } else {
                    p.offered.remove(Integer.valueOf(event));
                    p.claimed.put(Integer.valueOf(event), Boolean.TRUE);
                    p.usedCodes.put(Integer.valueOf(event), Boolean.TRUE);   // a gift's code is used once claimed
                    grant(c, gold.intValue());
                }
                return true;
            }
            case -20: {          // IdleTimeoutTask (GameScreen.grantReward): [i reward]
                if (p.idlePending == 0) return false;                     // no idle reward offered: another part's
                int reward = d.readInt();
                StandInServer.log(head + "claim idle reward " + reward);
                if (reward != p.idlePending || p.idleClaimed) {
                    c.message("No reward waits for you");
                } else {
                    p.idleClaimed = true;
                    grant(c, IDLE_GOLD);
                }
                p.idlePending = 0;
                return true;
            }
        }
        return false;
    }

    // -66 [0]: the title, then each point {b icon, b layer, UTF label}; layer 0 offers "join", 2 "claim",
    // 1 nothing.
    static void sendPanel(StandInServer.Conn c, Play p) throws IOException {
        StandInServer.Msg m = new StandInServer.Msg().b(0).utf("Activities").b(POINTS.length);
        for (int i = 0; i < POINTS.length; i++) {
            int layer = i <= CODES ? 0 : 1;
            if (i == EVENT && p.claimed.get(Integer.valueOf(EVENT_ID)) == null) layer = 2;
            if (i == IDLE && !p.idleClaimed) layer = 2;
            m.b(i).b(layer).utf(POINTS[i]);
        }
        c.send(-66, m, "panel points=" + POINTS.length);
    }

    // -63: the wheel's board, one prize token per cell {b kind 3, b type 1, i ref, UTF label, b 1, UTF line}.
    static void sendBoard(StandInServer.Conn c) throws IOException {
        StandInServer.Msg m = new StandInServer.Msg().s(16).b(WHEEL_GOLD.length);
        for (int i = 0; i < WHEEL_GOLD.length; i++) {
            m.b(3).b(1).i(1).utf(WHEEL_GOLD[i] + " gold").b(1).utf("Prize: " + WHEEL_GOLD[i] + " gold");
        }
        c.send(-63, m, "wheel board prizes=" + WHEEL_GOLD.length);
    }

    // -62 [0]: a new hand, the prizes shuffled onto the cards: b 0, b cards, b n, n texts (the prizes).
    static void deal(StandInServer.Conn c, Play p) throws IOException {
        Vector left = new Vector();
        for (int i = 0; i < CARD_PRIZES.length; i++) left.addElement(CARD_PRIZES[i]);
        p.hand = new String[CARD_PRIZES.length];
        for (int i = 0; i < p.hand.length; i++) {
            int k = random.nextInt(left.size());
            p.hand[i] = (String) left.elementAt(k);
            left.removeElementAt(k);
        }
        p.picked = false;
        StandInServer.Msg m = new StandInServer.Msg().b(0).b(p.hand.length).b(CARD_PRIZES.length);
        for (int i = 0; i < CARD_PRIZES.length; i++) m.utf(CARD_PRIZES[i]);
        c.send(-62, m, "cards dealt n=" + p.hand.length);
    }

    // -73: an event's reward waiting to be claimed: s event, b reward 0, UTF title.
    static void offer(StandInServer.Conn c, Play p, int event, String title, int gold) throws IOException {
        p.offered.put(Integer.valueOf(event), Integer.valueOf(gold));
        c.send(-73, new StandInServer.Msg().s(event).b(0).utf(title), "reward offered: event " + event + " " + title);
    }

    // -20: the gold granted (the client's GoldAwardTask adds it when the player says yes).
    static void grant(StandInServer.Conn c, int gold) throws IOException {
        c.playing.gold += gold;
        c.send(-20, new StandInServer.Msg().i(gold), "granted " + gold + " gold");
        sendPanel(c, play(c.playing));
    }
}
