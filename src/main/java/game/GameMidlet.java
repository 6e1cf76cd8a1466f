package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import dorrara.Game;
import dorrara.DataScreen;
import dorrara.GameAssets;
import dorrara.GameScreen;
import dorrara.LevelMap;
import dorrara.MenuScreen4;
import dorrara.NetworkClient;
import dorrara.PacketHandler;
import dorrara.PacketSender;
import dorrara.SmsSender;
import dorrara.Task;

// The MIDlet: makes the canvas current, starts the loader thread, and once that thread asks for it
// (initGame), wires the network, shows the server list and starts the frame loop.
public class GameMidlet extends MIDlet {
    public static GameMidlet instance;

    // Sent with the login and register messages; never null.
    public static String clientInfo = "";
    public static String clientVersion = "";
    public static String clientSource = "";
    public static String appVersion = "";

    // Shown when asked for at the login screen; buildInfo and serverUrlA come from the server.
    public static String buildInfo = "";
    public static String versionInfo = "";
    public static String platformInfo = "";
    public static String deviceInfo = "";
    public static String serverUrlA = "";
    // A link from the server; "" while there is none.
    public static String extraInfo = "";

    public static byte savedTab;

    // Options-menu setting, 0 or 1.
    public int mode;

    // RestartAction: the menu to drop, the world and level to load again (-1: none); the canvas (flush).
    public Object pendingMenu;
    public int worldId = -1;
    public int levelId = -1;
    public Game canvas;

    protected void startApp() {
        if (instance != null) {
            return;
        }
        instance = this;
        clientInfo = property("MIDlet-Name");
        clientVersion = property("MIDlet-Version");
        clientSource = property("MIDlet-Vendor");
        appVersion = clientVersion;
        versionInfo = clientVersion;
        platformInfo = String.valueOf(System.getProperty("microedition.platform"));
        deviceInfo = String.valueOf(System.getProperty("microedition.profiles"));
        Game.loadSettings();
        Game.canvas = new Game();
        canvas = Game.canvas;
        Game.canvas.setFullScreenMode(true);
        Display.getDisplay(this).setCurrent(Game.canvas);
        GameAssets.cursorState.initRequested = true;
        Game.createDialogs();
        new Thread(GameAssets.cursorState).start();
    }

    private String property(String key) {
        String value = getAppProperty(key);
        return value == null ? "" : value;
    }

    // Run on the loader thread once the assets are in.
    public void initGame() {
        PacketSender.getInstance().connection = NetworkClient.getInstance();
        NetworkClient.getInstance().setListener(PacketHandler.getInstance());
        Game.world = new GameScreen();
        Game.menus = new DataScreen();
        GameAssets.loadMenuImages();
        startGame(this);
        new Thread(Game.canvas).start();
    }

    // The root of the program: level 0 behind the server list.
    public static void startGame(GameMidlet owner) {
        LevelMap.loadLevel(0, null);
        MenuScreen4.getInstance().show();
    }

    public void loadWorld(int id) {
        LevelMap.loadLevel(id, null);
    }

    public void resetGame() {
        Game.clearState();
    }

    // FlushAction: draws the current frame now.
    public void flush() {
        canvas.repaint();
        canvas.serviceRepaints();
    }

    public static void openUrl(String url) {
        try {
            instance.platformRequest(url);
        } catch (Exception e) {
        }
    }

    // Server message 39: sends the text as an SMS to the address, then runs onOk or onFail.
    public static void startRequest(String address, String text, Task onOk, Task onFail) {
        new Thread(new SmsSender(address, text, onOk, onFail)).start();
    }

    public static void startRequest2(String address, String text, Task onOk, Task onFail) {
        startRequest(address, text, onOk, onFail);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
