package dorrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The bag in the item panel (GameState), on the phone's keys against the stand-in server, which starts a
// character with three potions, a sword and a ring: J21 look at the bag and an item's details, J22 use
// one item and equip another, J23 an item command, J24 discard an item.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BagTest {
    @BeforeClass
    public static void enterWorld() throws Exception {
        Phone.startServer();
        Phone.start();
        Phone.enterWorld("packer", "packman");
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Actor.items.size() == 3;
            }
        });
    }

    static GameState panel() {
        return GameState.getInstance();
    }

    // Opens the item panel on this tab of the tool menu's panel list.
    static void open(int tab) throws Exception {
        panel().write(tab, false, new byte[] {0, 1, 2, 3, 4, 5, 6, 31});
        Phone.waitForScreen(panel());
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
    // the template's name from message 25; moving right shows the next one.
    @Test
    public void a_lookAtTheBag() throws Exception {
        open(0);
        assertEquals(3, panel().cells.size());
        assertTrue(panel().detail, panel().detail.indexOf("Potion") >= 0);
        Phone.press(-4);
        assertEquals(1, panel().cursor);
        assertTrue(panel().detail, panel().detail.indexOf("Sword") >= 0);
        Phone.press(-3);
    }

    // J22: fire on the potion opens its commands, the first uses it: one potion less, a buff with its
    // minutes left on the character tab, and the attribute it raises; the sword's first command equips it
    // and raises another.
    @Test
    public void b_useAndEquip() throws Exception {
        assertEquals(6, GameState.getCount(0));
        assertEquals(6, GameState.getCount(3));
        Phone.press(-5);
        assertTrue(Game.popupMenu.selectable);
        assertEquals(7, Game.popupMenu.items.size());
        Phone.press(-5);
        waitForCount(3, 8);
        assertEquals(2, item(0).quantity);
        Phone.press(-4);
        Phone.press(-5);
        Phone.press(-5);
        waitForCount(0, 9);
        open(1);
        assertEquals(1, Game.world.skills.size());
        for (int i = 0; i < 4; i++) {
            Phone.press(-4);
        }
        assertTrue(panel().detail, panel().detail.indexOf("Vigor") >= 0 && panel().detail.indexOf("30") >= 0);
    }

    // J23: the ring's fourth command (-25 sub-code 12) gets the server's property box, the forge panel.
    @Test
    public void c_itemCommand() throws Exception {
        open(0);
        Phone.press(-4);
        Phone.press(-4);
        Phone.press(-5);
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-5);
        Phone.waitForScreen(ItemGridPanel.getInstance());
        assertSame(ItemGridPanel.getInstance(), Game.currentScreen);
    }

    // J24: the ring's last command asks, yes throws it away; the bag holds two items.
    @Test
    public void d_discard() throws Exception {
        open(0);
        Phone.press(-4);
        Phone.press(-4);
        Phone.press(-5);
        Phone.press(-1);
        Phone.press(-5);
        assertSame(Game.textPanel, Game.activeDialog);
        Phone.press(-6);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Actor.items.size() == 2;
            }
        });
        assertEquals(2, panel().cells.size());
    }
}
