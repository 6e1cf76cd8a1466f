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

    static boolean quit() {
        return MIDletBridge.getMIDletContext(GameMidlet.instance) == null;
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
