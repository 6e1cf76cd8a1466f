package dorrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The bag in the item panel (GameState), on the phone's keys against the stand-in server, which starts a
// character with three potions, a sword, a ring, a worn hat and the assistant's five stacks of potions
// (uids 117 to 125): J21 look at the bag and an item's details,
// J22 use one item and equip another, J23 an item command, J24 discard an item; a use on an empty cell.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BagTest {
    @BeforeClass
    public static void enterWorld() throws Exception {
        Phone.startServer();
        Phone.start();
        Phone.enterWorld("packer", "packman");
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Actor.items.size() == 9;
            }
        });
    }

    static GameState panel() {
        return GameState.getInstance();
    }

    // From the world: the tool menu (left soft key), its third group, and this entry of it (0: the bag,
    // 3: the character).
    static void open(int entry) throws Exception {
        Phone.press(-6);
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-6);
        for (int i = 0; i < entry; i++) {
            Phone.press(-2);
        }
        Phone.press(-6);
        Phone.waitForScreen(panel());
    }

    // Fire on the cell under the cursor: the item's commands; down to this one and fire.
    static void command(int index) throws Exception {
        Phone.press(-5);
        for (int i = 0; i < index; i++) {
            Phone.press(-2);
        }
        Phone.press(-5);
    }

    static GameItem item(int i) {
        return (GameItem) Actor.items.elementAt(i);
    }

    static void waitForCount(final int attribute, final int value) throws Exception {
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return GameState.getCount(attribute) == value;
            }
        });
        assertEquals(value, GameState.getCount(attribute));
    }

    // J21: the bag lists the stand-in's items; the cell under the cursor shows the item's details, with
    // the template's name from message 25; moving right shows the next one. A charm bought from the
    // merchant (its third ware) shows its price after its name (its tier, message 16, picks its lines).
    @Test
    public void a_lookAtTheBag() throws Exception {
        Phone.walkToMerchant();
        Phone.press(-5);
        Phone.waitForScreen(panel());
        Phone.press(-4);
        Phone.press(-4);
        Phone.press(-5);
        Phone.press(-6);
        Phone.press(-5);
        Phone.press(-7);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Actor.items.size() == 10;
            }
        });
        open(0);
        assertEquals(10, panel().cells.size());
        assertTrue(panel().detail, panel().detail.indexOf("Potion") >= 0);
        // the details box (filled 0x202020) holds white text
        javax.microedition.lcdui.Image shot = javax.microedition.lcdui.Image.createImage(Game.screenWidth, Game.screenHeight);
        panel().paint(shot.getGraphics());
        int[] rgb = new int[Game.screenWidth * Game.screenHeight];
        shot.getRGB(rgb, 0, Game.screenWidth, 0, 0, Game.screenWidth, Game.screenHeight);
        int first = -1, last = -1, white = 0;
        for (int i = 0; i < rgb.length; i++) {
            if ((rgb[i] & 0xffffff) == 0x202020) {
                last = i;
                first = first < 0 ? i : first;
            }
        }
        for (int i = first; i < last; i++) {
            white += (rgb[i] & 0xffffff) == 0xffffff && i % Game.screenWidth > first % Game.screenWidth
                    && i % Game.screenWidth < last % Game.screenWidth ? 1 : 0;
        }
        assertTrue(first >= 0 && white > 0);
        Phone.press(-4);
        assertEquals(1, panel().cursor);
        assertTrue(panel().detail, panel().detail.indexOf("Sword") >= 0);
        for (int i = 0; i < 8; i++) {
            Phone.press(-4);
        }
        assertTrue(panel().detail, panel().detail.indexOf("Charm20") >= 0);
        Phone.press(-6);
        Phone.waitForScreen(Game.world);
    }

    // J22: fire on the potion opens its commands, the first uses it: one potion less, a buff with its
    // minutes left on the character tab, and the attribute it raises; the sword's first command equips it
    // and raises another. With nothing picked the sword's ninth command (ApplyItemAction) does nothing; with
    // the Slime picked by #, it opens the
    // bag with it as the target, and the use on a target (the command before) names it (95; the server's
    // answer).
    @Test
    public void b_useAndEquip() throws Exception {
        assertEquals(5, GameState.getCount(0));
        assertEquals(5, GameState.getCount(3));
        open(0);
        Phone.press(-5);
        assertTrue(Game.popupMenu.selectable);
        assertEquals(10, Game.popupMenu.items.size());
        Phone.press(-5);
        waitForCount(3, 7);
        assertEquals(2, item(0).quantity);
        Phone.press(-4);
        command(0);
        waitForCount(0, 8);
        Phone.press(-6);
        open(3);
        assertEquals(1, Game.world.skills.size());
        for (int i = 0; i < 4; i++) {
            Phone.press(-4);
        }
        assertTrue(panel().detail, panel().detail.indexOf("Vigor") >= 0 && panel().detail.indexOf("30") >= 0);
        Phone.press(-6);
        Phone.waitForScreen(Game.world);
        // with nothing picked ('0' drops the merchant) and no timed object in reach the ninth command does
        // nothing: the list closes
        Phone.press('0');
        Phone.press(-5);
        open(0);
        Phone.press(-4);
        command(8);
        Thread.sleep(300);
        assertFalse(Game.popupMenu.selectable);
        assertSame(panel(), Game.currentScreen);
        Phone.press(-6);
        Phone.waitForScreen(Game.world);
        Phone.press('#');
        assertEquals(30001, Game.world.selected.id);
        open(0);
        Phone.press(-4);
        command(8);
        Phone.press(-4);
        command(7);
        Phone.press(-6);
        Phone.waitForMessage("Sword can't be used on 30001");
        assertTrue(Phone.shown(), Phone.shown().indexOf("Sword can't be used on 30001") >= 0);
        Phone.press(-5);
        Phone.press(-6);
        Phone.waitForScreen(Game.world);
    }

    // J23: the ring's fourth command (-25 sub-code 12) gets the server's property box: a line for each
    // attribute (the ring's is 1), then its quantity and whether it is worn; its tenth (ActionRunner2,
    // 79 [14][uid]) the stand-in's notice.
    @Test
    public void c_itemCommand() throws Exception {
        open(0);
        Phone.press(-4);
        Phone.press(-4);
        command(3);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Game.activeDialog == Game.textPanel;
            }
        });
        assertTrue(Phone.shown(), Phone.shown().endsWith("Agility 1 Intellect 0 Vitality 0 1 0 "));
        Phone.press(-6);
        assertEquals(null, Game.activeDialog);
        command(9);
        Phone.waitForMessage("Ring: command 14 by 79");
        Phone.press(-5);
        Phone.press(-6);
        Phone.waitForScreen(Game.world);
    }

    // J32: the potion's second command (-25 sub-code 10) opens its pack's tab (23 op 2): its content, then
    // the stacks, which it paints (CounterItem); fire on the first stack asks how many (NumericInputCommand),
    // and the count picks it that many times.
    @Test
    public void c_packStack() throws Exception {
        open(0);
        command(1);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return GameState.modes[GameState.modeIndex] == 23 && Actor.bagItems.size() == 1;
            }
        });
        int picked = panel().picked.size();
        panel().paint(javax.microedition.lcdui.Image.createImage(Game.screenWidth, Game.screenHeight).getGraphics());
        Phone.press(-4);
        assertEquals("Stack 101.", panel().detail);
        Phone.press(-5);
        assertSame(Game.inputDialog, Game.activeDialog);
        Phone.type("2");
        Phone.press(-5);
        assertEquals(null, Game.activeDialog);
        assertEquals(picked + 2, panel().picked.size());
        Phone.press(-6);
        Phone.waitForScreen(Game.world);
    }

    // J24: the ring's seventh command asks, yes throws it away, and so for the five stacks after the hat: the
    // bag holds the four others, and still after logging out (tool menu, assistant group, more, log out) and
    // in again.
    @Test
    public void d_discard() throws Exception {
        open(0);
        Phone.press(-4);
        Phone.press(-4);
        for (int i = 9; i >= 4; i--) {
            final int left = i;
            command(6);
            assertSame(Game.textPanel, Game.activeDialog);
            Phone.press(-6);
            Phone.waitFor(new Phone.Condition() {
                public boolean holds() {
                    return Actor.items.size() == left;
                }
            });
            if (i == 9) {
                Phone.press(-4);
            }
        }
        assertEquals(4, panel().cells.size());
        Phone.press(-6);
        Phone.waitForScreen(Game.world);
        Phone.logOut();
        Actor.items.removeAllElements();
        Phone.pickServer();
        Phone.logIn();
        Phone.press(-6);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Game.currentScreen == Game.world && Actor.items.size() > 0;
            }
        });
        assertEquals(4, Actor.items.size());
        assertEquals(1, item(0).itemId);
        assertEquals(2, item(1).itemId);
    }

    // Fire on an empty cell of the bag: no count of kind 20 is left, so CheckCountAction shows its message
    // and nothing goes to the server.
    @Test
    public void e_useOnAnEmptySlot() throws Exception {
        open(0);
        for (int i = 0; i < 4; i++) {
            Phone.press(-4);
        }
        assertEquals(4, panel().cursor);
        assertEquals(null, panel().detail);
        Phone.press(-5);
        assertSame(Game.textPanel, Game.activeDialog);
        Phone.press(-5);
        assertEquals(null, Game.activeDialog);
        assertEquals(4, Actor.items.size());
    }
}
