package dorrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import game.GameMidlet;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

// The world's tool menu (MenuScreen3) on the phone's keys against the stand-in server: J46 its nine groups,
// J47 the settings kept for the next start, J48 the web link and the server's link dialog
// (J49, paying by SMS, is ShopTest's premium purchase: the server's SMS request comes to it).
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ToolMenuTest {
    // what the phone was asked to open (MicroEmulator's platformRequest reports it as a message)
    static final Vector opened = new Vector();

    @BeforeClass
    public static void enterTheWorld() throws Exception {
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable e) {
                opened.addElement(text);
            }
        });
        Phone.startServer();
        Phone.start();
        Phone.enterWorld("tools", "toolman");
    }

    static MenuScreen3 menu() {
        return MenuScreen3.getInstance();
    }

    // From the world: the left soft key opens the tool menu; the arrows reach row `row` (up wraps round),
    // the left soft key opens it.
    static void open(int row) throws Exception {
        Phone.press(-6);
        assertSame(menu(), Game.currentScreen);
        int rows = menu().rowCount;
        for (int i = 0; i < row && i < rows - row; i++) {
            Phone.press(row <= rows / 2 ? -2 : -1);
        }
        Phone.press(-6);
    }

    // In an open group: the arrows reach entry `row`, the left soft key runs it.
    static void pick(int row) throws Exception {
        int rows = menu().rowCount;
        for (int i = 0; i < row && i < rows - row; i++) {
            Phone.press(row <= rows / 2 ? -2 : -1);
        }
        Phone.press(-6);
    }

    static void waitForUrl() throws Exception {
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return opened.size() > 0;
            }
        });
    }

    // J46: group 0 is the assistant's popup menu, groups 1, 2, 6 and 7 open their lists (7 stays empty until
    // the player's state fills it), 4 and 8 open the item panel (4 on its tab 6), 5 and 3 go back to the world;
    // the right soft key steps back out of a list, then out of the menu. A tap on a row opens it.
    @Test
    public void a_eachGroupOpensItsScreen() throws Exception {
        open(0);
        assertTrue(Game.popupMenu.selectable);
        Phone.press(-7);
        assertFalse(Game.popupMenu.selectable);
        Phone.press(-7);
        assertSame(Game.world, Game.currentScreen);
        int[] lists = {1, 2, 6, 7};
        for (int i = 0; i < lists.length; i++) {
            open(lists[i]);
            assertEquals(lists[i], menu().currentGroup);
            assertEquals(MenuScreen3.getItems(menu())[lists[i]].length - 1, menu().rowCount);
            Phone.press(-7);
            assertEquals(-1, menu().currentGroup);
            Phone.press(-7);
            assertSame(Game.world, Game.currentScreen);
        }
        open(4);
        assertSame(GameState.getInstance(), Game.currentScreen);
        assertEquals(6, GameState.modes[GameState.modeIndex]);
        Phone.press(-7);
        assertSame(Game.world, Game.currentScreen);
        open(8);
        assertSame(GameState.getInstance(), Game.currentScreen);
        Phone.press(-7);
        open(5);
        assertSame(Game.world, Game.currentScreen);
        open(3);
        assertSame(Game.world, Game.currentScreen);
        // a tap on the third row opens its group: the row under the finger, on its release
        Phone.press(-6);
        Phone.tap(Game.centerX, (Game.screenHeight - menu().verticalMargin) / 2 + menu().rowHeight * 5 / 2
                - menu().targetOffset);
        assertEquals(2, menu().currentGroup);
        Phone.press(-7);
        Phone.press(-7);
        assertSame(Game.world, Game.currentScreen);
    }

    // J47: the settings group turns the sound off and the screen mode over; a tap on the top of the world
    // leaves full screen; all three are in the record store, and the next start reads them back (the screen
    // mode turns on the login menu's sound entries).
    @Test
    public void b_settingsHoldAfterARestart() throws Exception {
        assertTrue(Game.soundOn);
        open(1);
        pick(5);
        assertFalse(Game.soundOn);
        assertSame(Game.textPanel, Game.activeDialog);
        Phone.press(-5);
        open(1);
        pick(4);
        assertEquals(1, GameMidlet.instance.mode);
        assertTrue(Game.fullScreen);
        org.microemu.DisplayAccess display = org.microemu.MIDletBridge.getMIDletAccess(GameMidlet.instance)
                .getDisplayAccess();
        display.pointerPressed(Game.centerX, 5);
        display.pointerReleased(Game.centerX, 5);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return !Game.fullScreen;
            }
        });
        assertFalse(Game.fullScreen);
        // the tap's settings saved (sizeChanged, after the flag), before the next start's values are set
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                byte[] saved = RecordStoreUtil.readRecord("settings");
                return saved != null && saved[1] == 0;
            }
        });
        // the next start
        Game.soundOn = true;
        Game.fullScreen = true;
        GameMidlet.instance.mode = 0;
        Game.loadSettings();
        assertFalse(Game.soundOn);
        assertFalse(Game.fullScreen);
        assertEquals(1, GameMidlet.instance.mode);
        assertTrue(Game.optionMode);
    }

    // J48: the web link of the services group (group 6) asks the phone to open the address of the server's config.
    @Test
    public void c_theWebLinkOpensTheServersAddress() throws Exception {
        opened.removeAllElements();
        open(6);
        pick(7);
        waitForUrl();
        assertTrue((String) opened.elementAt(0), ((String) opened.elementAt(0)).endsWith(" http://127.0.0.1/game"));
        Phone.press(-7);
        Phone.press(-7);
        assertSame(Game.world, Game.currentScreen);
    }

    // J46: the settings group's map pick (row 1, MenuScreen with a TileRenderer) paints: the stand-in answers
    // the panel's request (-48) and the sprite's (-51) with blank placeholders (with no image the panel handed
    // over to GameAssets.drawPanels without end, a StackOverflowError on every repaint).
    @Test
    public void d_theMapPickPaints() throws Exception {
        open(1);
        pick(1);
        assertSame(MenuScreen.getInstance(), Game.currentScreen);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return GameAssets.getCachedPanel(2, Game.world.player.panelId).image != null
                        && SpriteManager.getSprite((short) 800).image != null;
            }
        });
        Game.canvas.paint(javax.microedition.lcdui.Image.createImage(Game.screenWidth, Game.screenHeight).getGraphics());
        assertFalse(SpriteManager.getSprite((short) 800).visible);
        Phone.press(-6);
        assertSame(Game.world, Game.currentScreen);
    }

    // J48: a log-in from an older build gets the server's link dialog (37 with the new build's address); its
    // left soft key opens the page, and the program quits.
    @Test
    public void e_theServersLinkDialogOpensThePageAndQuits() throws Exception {
        opened.removeAllElements();
        open(0);
        Phone.press(-1);
        Phone.press(-5);
        Phone.press(-1);
        Phone.press(-5);
        assertSame(MenuScreen4.getInstance(), Game.currentScreen);
        Game.versionCode = 0;
        Phone.pickServer();
        Phone.press(-5);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Game.world.paused;
            }
        });
        assertSame(Game.textPanel, Game.activeDialog);
        Phone.press(-6);
        waitForUrl();
        assertTrue((String) opened.elementAt(0), ((String) opened.elementAt(0)).endsWith(" http://127.0.0.1/game/update?from=0"));
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Phone.quit();
            }
        });
        assertTrue(Phone.quit());
    }
}
