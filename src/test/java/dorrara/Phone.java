package dorrara;

import game.GameMidlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

// Starts the program as the phone does (MicroEmulator, headless, game.GameMidlet) and presses its keys.
final class Phone {
    private Phone() {
    }

    static void start() throws Exception {
        System.setProperty("java.awt.headless", "true");
        Thread host = new Thread(new Runnable() {
            public void run() {
                org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "game.GameMidlet"});
            }
        });
        host.setDaemon(true);
        host.start();
        waitFor(new Condition() {
            public boolean holds() {
                return Game.currentScreen != null;
            }
        });
    }

    // Starts the stand-in game server (stubs/server) in this JVM, on the port of the program's server list.
    static void startServer() throws Exception {
        final java.lang.reflect.Method main = Class.forName("StandInServer").getMethod("main", new Class[] {String[].class});
        Thread server = new Thread(new Runnable() {
            public void run() {
                try {
                    main.invoke(null, new Object[] {new String[] {"19129"}});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        server.setDaemon(true);
        server.start();
        Thread.sleep(300);
    }

    // A private static int of the program's (a scroll position a screen keeps to itself).
    static int privateInt(Class owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field.getInt(null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // Types text on the phone's keys (letters and digits arrive as their own codes).
    static void type(String text) throws Exception {
        for (int i = 0; i < text.length(); i++) {
            press(text.charAt(i));
        }
    }

    static void press(int keyCode) throws Exception {
        DisplayAccess display = MIDletBridge.getMIDletAccess(GameMidlet.instance).getDisplayAccess();
        display.keyPressed(keyCode);
        Thread.sleep(100);
        display.keyReleased(keyCode);
        Thread.sleep(200);
    }

    // Holds a direction key until the condition holds.
    static void walk(int keyCode, Condition until) throws Exception {
        DisplayAccess display = MIDletBridge.getMIDletAccess(GameMidlet.instance).getDisplayAccess();
        display.keyPressed(keyCode);
        waitFor(until);
        display.keyReleased(keyCode);
        Thread.sleep(200);
    }

    // From the start, left then up to the merchant (kind 22, up and left of the start).
    static void walkToMerchant() throws Exception {
        walk(-3, new Condition() {
            public boolean holds() {
                return Game.world.player.idX <= 64;
            }
        });
        walk(-1, new Condition() {
            public boolean holds() {
                return Game.world.player.idY <= 64;
            }
        });
    }

    // A key pressed and let go at once: screens that read a held key on every frame see it once.
    static void click(int keyCode) throws Exception {
        DisplayAccess display = MIDletBridge.getMIDletAccess(GameMidlet.instance).getDisplayAccess();
        display.keyPressed(keyCode);
        display.keyReleased(keyCode);
        Thread.sleep(300);
    }

    // Taps the screen at (x, y): the pointer goes down and up at the same point.
    static void tap(int x, int y) throws Exception {
        DisplayAccess display = MIDletBridge.getMIDletAccess(GameMidlet.instance).getDisplayAccess();
        display.pointerPressed(x, y);
        Thread.sleep(100);
        display.pointerReleased(x, y);
        Thread.sleep(200);
    }

    static boolean quit() {
        return MIDletBridge.getMIDletContext(GameMidlet.instance) == null;
    }

    // The text of the message box on the screen, its lines joined by spaces ("" when none is open).
    static String shown() throws Exception {
        if (Game.activeDialog != Game.textPanel) {
            return "";
        }
        java.lang.reflect.Field field = ScrollTextPanel.class.getDeclaredField("lines");
        field.setAccessible(true);
        String[] lines = (String[]) field.get(Game.textPanel);
        StringBuffer text = new StringBuffer();
        for (int i = 0; lines != null && i < lines.length; i++) {
            text.append(lines[i]).append(' ');
        }
        return text.toString();
    }

    // Waits until the message box shows the text; fails when it doesn't within the wait.
    static void waitForMessage(final String text) throws Exception {
        waitFor(new Condition() {
            public boolean holds() {
                try {
                    return shown().indexOf(text) >= 0;
                } catch (Exception e) {
                    return false;
                }
            }
        });
        if (shown().indexOf(text) < 0) {
            throw new AssertionError("message box: expected \"" + text + "\" but was \"" + shown() + "\"");
        }
    }

    static void waitForScreen(final Object screen) throws Exception {
        waitFor(new Condition() {
            public boolean holds() {
                return Game.currentScreen == screen;
            }
        });
    }

    // Picks the first server of the list (left soft key) and waits for the login screen on an open connection.
    static void pickServer() throws Exception {
        press(-6);
        waitFor(new Condition() {
            public boolean holds() {
                return Game.currentScreen == LoginScreen.getInstance() && NetworkClient.getInstance().encrypted;
            }
        });
    }

    // On the login screen, focus on the name field: types the name, moves down, types the password.
    static void fill(String name, String password) throws Exception {
        type(name);
        press(-2);
        type(password);
    }

    // Registers what is typed: left soft key menu, its first entry, yes; waits for the server's answer and closes it.
    static void register() throws Exception {
        press(-6);
        press(-5);
        press(-6);
        waitForMessage("Account");
        press(-5);
    }

    // Logs in with what is typed (fire) and waits for the character list.
    static void logIn() throws Exception {
        press(-5);
        waitForScreen(ListScreen.getInstance());
    }

    // From the server list: picks the server, registers and logs in, creates the character on the empty
    // slot and plays it; waits until its map is loaded.
    static void enterWorld(String user, String hero) throws Exception {
        pickServer();
        fill(user, "pass1");
        register();
        logIn();
        press(-6);
        type(hero);
        press(-6);
        waitFor(new Condition() {
            public boolean holds() {
                return ListScreen.getInstance().items != null && ListScreen.getInstance().items.length > 0;
            }
        });
        press(-6);
        waitFor(new Condition() {
            public boolean holds() {
                return Game.currentScreen == Game.world && Game.world.mapLoaded;
            }
        });
    }

    // From the world to the server list: the left soft key opens the tool menu, its first group (left
    // soft key) the assistant menu; its last entry (more), its last entry (log out).
    static void logOut() throws Exception {
        press(-6);
        press(-6);
        press(-1);
        press(-5);
        press(-1);
        press(-5);
        org.junit.Assert.assertSame(MenuScreen4.getInstance(), Game.currentScreen);
    }

    interface Condition {
        boolean holds();
    }

    static void waitFor(Condition condition) throws Exception {
        for (int i = 0; i < 100 && !condition.holds(); i++) {
            Thread.sleep(100);
        }
    }
}
