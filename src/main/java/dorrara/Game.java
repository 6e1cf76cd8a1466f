package dorrara;

import game.GameMidlet;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// The game's MIDP canvas and static hub: screen geometry, key and pointer state, the frame loop,
// the current screen, the dialog slot with the input dialog and the message box, and the popup menu.
public final class Game extends Canvas implements Runnable {
    public static Game canvas;
    public static GameScreen world;
    // the page of lines opened from the tool menu's settings (MenuScreen3)
    public static DataScreen menus;

    // ---- geometry (set by layout from getWidth/getHeight) ----
    public static int screenWidth = 176;
    public static int screenHeight = 220;
    public static int centerX = 88;
    public static int centerY = 110;
    public static int footerY = 217; // bottom of the soft-key bar image, 3 px above the screen bottom
    // Particle culling bounds around the view: half a screen to each side.
    public static int margin = 88;
    public static int scrollOffset = 110;
    public static boolean touchMode;
    public static boolean touchSupported;
    public static boolean fullScreen = true;
    public static boolean layoutDirty;
    public static boolean layoutPending;
    public static Flags keyboard;

    // ---- keys, indexed by game key: 0..9 digits, 2 up, 4 left, 5 fire, 6 right, 8 down, 10 '*', 11 '#', 12/13 soft keys ----
    public static final boolean[] keyPressed = new boolean[14];
    public static final boolean[] keyHeld = new boolean[14];
    public static final boolean[] keyReleased = new boolean[14];
    public static boolean releaseMode;
    public static boolean useKeyMap;
    // A request to the auto-walk loop (PathWalkerThread) to stop; the loop clears it.
    public static boolean pendingStop;

    // ---- pointer ----
    public static int pointerX;
    public static int pointerY;
    public static int pressX;
    public static int pressY;
    public static boolean pointerDown;
    public static boolean pointerPressed;
    public static boolean pointerReleased;

    // ---- frame loop ----
    public static int frameCounter;
    public static final Random random = new Random();
    public static String msg = "";

    // ---- screens, dialogs and menus ----
    public static BaseScreen2 currentScreen;
    public static BaseScreen activeDialog;
    public static DialogScreen inputDialog;
    public static ScrollableList popupMenu;
    public static ScrollTextPanel textPanel;
    public static boolean useTitleFont;

    // ---- options and stored values ----
    // Record-store names of the two downloaded logo images (GameAssets, PacketHandler): hidden strings.
    public static final String[] recordNames = new String[2];
    public static short versionCode = 1;
    public static boolean soundOn = true;
    public static boolean autoMode;
    public static boolean fastMode;
    public static boolean optionMode;
    public static boolean wide;
    public static boolean closed;
    public static boolean dirty;
    public static boolean inMenu;

    // Soft-key labels of the message boxes (OK, Yes, No): a hidden string table, blank here.
    private static final String[] labels = new String[3];

    static {
        Blank.fill(labels);
        Blank.fill(recordNames);
    }

    public Game() {
        canvas = this;
        touchMode = hasPointerEvents();
        touchSupported = touchMode;
        layout();
    }

    // Creates the input dialog, the popup menu and the message box; needs the fonts loaded.
    public static void createDialogs() {
        if (textPanel == null) {
            textPanel = new ScrollTextPanel();
            popupMenu = new ScrollableList();
            inputDialog = new DialogScreen();
        }
    }

    // ---- geometry ----
    private int layoutWidth;
    private int layoutHeight;

    private void layout() {
        screenWidth = layoutWidth = getWidth();
        screenHeight = layoutHeight = getHeight();
        keyboard = null;
        if (touchSupported && (!fullScreen || layoutPending)) {
            keyboard = new Flags();
        }
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
        footerY = screenHeight - 3;
        margin = screenWidth / 2;
        scrollOffset = screenHeight / 2;
        layoutDirty = true;
    }

    protected void sizeChanged(int w, int h) {
        layout();
        saveSettings();
        if (activeDialog != null && activeDialog == inputDialog) {
            inputDialog.layoutText();
        }
    }

    // ---- keys ----
    private static int gameKey(int code) {
        switch (code) {
        case -1:
            return 2;
        case -2:
            return 8;
        case -3:
            return 4;
        case -4:
            return 6;
        case -5:
            return 5;
        case -6:
            return 12;
        case -7:
            return 13;
        case KEY_STAR:
            return 10;
        case KEY_POUND:
            return 11;
        }
        if (code >= KEY_NUM0 && code <= KEY_NUM9) {
            return code - KEY_NUM0;
        }
        return -1;
    }

    public void keyPressed(int code) {
        int key = gameKey(code);
        BaseScreen dialog = activeDialog;
        if (dialog == null && (popupMenu == null || !popupMenu.selectable) && currentScreen != null
                && currentScreen.canHandle(code)) {
            return;
        }
        if (key >= 0) {
            keyPressed[key] = true;
            keyHeld[key] = true;
            keyReleased[key] = false;
        }
        if (dialog != null) {
            dialog.onKey(code);
        }
    }

    public void keyReleased(int code) {
        int key = gameKey(code);
        if (key >= 0) {
            keyHeld[key] = false;
            keyReleased[key] = true;
        }
    }

    // True if the key was pressed since the last query; clears the latch.
    public static boolean isKeyPressed(int key) {
        boolean pressed = keyPressed[key];
        keyPressed[key] = false;
        return pressed;
    }

    public static void resetKeys() {
        for (int i = 0; i < keyPressed.length; i++) {
            keyPressed[i] = false;
            keyHeld[i] = false;
            keyReleased[i] = false;
        }
        pointerPressed = false;
        pointerReleased = false;
    }

    // ---- pointer ----
    public void pointerPressed(int x, int y) {
        pointerX = pressX = x;
        pointerY = pressY = y;
        pointerDown = true;
        pointerPressed = true;
        pointerReleased = false;
    }

    public void pointerDragged(int x, int y) {
        pointerX = x;
        pointerY = y;
    }

    public void pointerReleased(int x, int y) {
        pointerX = x;
        pointerY = y;
        pointerDown = false;
        pointerReleased = true;
    }

    public static boolean isPointerIn(int x, int y, int w, int h) {
        return pointerX >= x && pointerX <= x + w && pointerY >= y && pointerY <= y + h;
    }

    // A tap: the pointer is up again close to where it went down (the scroll views have already
    // taken the release latch when they ask).
    public static boolean isTapConfirmed() {
        return !pointerDown && Math.abs(pressX - pointerX) <= 10 && Math.abs(pressY - pointerY) <= 10;
    }

    // Soft-key zone under the pointer: 0 left, 1 middle (fire), 2 right; -1 above the soft-key bar.
    public static int touchedSoftKey() {
        if (pointerY < screenHeight - BaseScreen2.defaultHeight - 4) {
            return -1;
        }
        if (pointerX < screenWidth / 3) {
            return 0;
        }
        if (pointerX > screenWidth * 2 / 3) {
            return 2;
        }
        return 1;
    }

    public static int getInputMode() {
        return touchMode ? 1 : 0;
    }

    // ---- frame loop ----
    public void run() {
        while (true) {
            long start = System.currentTimeMillis();
            try {
                tickFrame();
            } catch (Exception e) {
                e.printStackTrace();
            }
            repaint();
            serviceRepaints();
            long wait = 50 - (System.currentTimeMillis() - start);
            if (wait < BaseScreen2.frameDelay) {
                wait = BaseScreen2.frameDelay;
            }
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
            }
        }
    }

    // Latches seen at the start of a frame; those nobody cleared are dropped at its end (a pressed key
    // stays set while it is held), so an unused press cannot fire a later screen's command.
    private static final boolean[] pressedSeen = new boolean[14];
    private static final boolean[] releasedSeen = new boolean[14];

    private static void tickFrame() {
        for (int i = 0; i < keyPressed.length; i++) {
            pressedSeen[i] = keyPressed[i];
            releasedSeen[i] = keyReleased[i];
        }
        boolean tapSeen = pointerPressed;
        boolean releaseSeen = pointerReleased;
        frameCounter++;
        if (keyboard != null) {
            keyboard.update();
        }
        BaseScreen dialog = activeDialog;
        boolean menuOpen = popupMenu != null && popupMenu.selectable;
        if (menuOpen) {
            popupMenu.settleScroll();
            popupMenu.tick();
        } else if (dialog != null) {
            dialog.update();
        }
        BaseScreen2 screen = currentScreen;
        if (screen != null) {
            screen.tick();
            if (dialog == null && !menuOpen) {
                screen.update();
                screen.handleInput();
            }
        }
        for (int i = 0; i < keyPressed.length; i++) {
            if (pressedSeen[i] && !keyHeld[i]) {
                keyPressed[i] = false;
            }
            if (releasedSeen[i]) {
                keyReleased[i] = false;
            }
        }
        if (tapSeen) {
            pointerPressed = false;
        }
        if (releaseSeen) {
            pointerReleased = false;
        }
    }

    // Connection attempt failed (ConnectionTask): drop the wait box, menus and pending input so the
    // screen underneath takes input again.
    public void shutdown() {
        clearState();
    }

    // ---- paint ----
    public void paint(Graphics g) {
        if (getWidth() != layoutWidth || getHeight() != layoutHeight) {
            sizeChanged(getWidth(), getHeight());
        }
        resetClip(g);
        BaseScreen2 screen = currentScreen;
        if (screen != null) {
            screen.paint(g);
        } else {
            g.setColor(0);
            g.fillRect(0, 0, screenWidth, screenHeight);
        }
        BaseScreen dialog = activeDialog;
        if (dialog != null) {
            resetClip(g);
            dialog.paint(g);
        }
        if (popupMenu != null && popupMenu.selectable) {
            resetClip(g);
            popupMenu.paint2(g);
        }
        if (msg != null && msg.length() > 0) {
            resetClip(g);
            BitmapFont.titleFont.drawString(g, msg, centerX, 2, 2);
        }
        if (keyboard != null) {
            keyboard.paint(g);
        }
    }

    // Resets the graphics to the whole screen: no translation, clip to the screen.
    public static void resetClip(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    // ---- message boxes ----
    public static void showMessage(String text) {
        showMessage(text, false);
    }

    public static void showMessage(String text, boolean icon) {
        showMessage(text, icon, new ExitCommand3(null));
    }

    // OK box whose OK command runs the task; the task closes the box.
    public static void showMessage(String text, Task ok) {
        showMessage(text, false, ok);
    }

    private static void showMessage(String text, boolean icon, Task ok) {
        textPanel.showIcon = icon;
        textPanel.setText(text, null, new MenuItem(labels[0], ok), null);
        activeDialog = textPanel;
    }

    // Yes runs the task, No closes the box.
    public static void showConfirm(String text, Task yes) {
        showConfirm(text, yes, new ExitCommand3(null));
    }

    public static void showConfirm(String text, Task yes, Task no) {
        textPanel.showIcon = false;
        textPanel.setText(text, new MenuItem(labels[1], yes), null, new MenuItem(labels[2], no));
        activeDialog = textPanel;
    }

    // Yes closes the box, then runs the task (whose own code leaves the box open); No closes it.
    public static void showQuestion(String text, final Task yes) {
        showConfirm(text, new Task() {
            public void run2() {
                closeDialog();
                yes.run2();
            }
        });
    }

    public static void showDialog(String text, String[] items, Task yes, Task no) {
        textPanel.showIcon = false;
        textPanel.setTextWithItems(text, items, new MenuItem(labels[1], yes), null, new MenuItem(labels[2], no));
        activeDialog = textPanel;
    }

    public static void showTextLines(String[] lines) {
        textPanel.showIcon = false;
        textPanel.setItems(lines, new MenuItem(labels[0], new ExitCommand3(null)), null, null);
        activeDialog = textPanel;
    }

    // Wait box: the turning icon and no commands; the server's answer replaces or closes it.
    public static void showWaiting() {
        textPanel.showIcon = true;
        textPanel.setText("", null, null, null);
        activeDialog = textPanel;
    }

    public static void closeDialog() {
        activeDialog = null;
    }

    // Hook run after the popup menu is filled while useTitleFont is on; nothing sets that flag, and
    // the menu needs no further work.
    public static void onItemsSet() {
    }

    public static void closePopups() {
        if (popupMenu != null) {
            popupMenu.selectable = false;
        }
    }

    // Drops every dialog, menu and pending input (logout and cancel).
    public static void clearState() {
        activeDialog = null;
        closePopups();
        resetKeys();
        msg = "";
    }

    // ---- settings kept on the phone for the next start: sound, full screen, the tool menu's mode ----
    private static final String SETTINGS = "settings";

    public static void saveSettings() {
        try {
            RecordStoreUtil.writeRecord(SETTINGS, new byte[] {(byte) (soundOn ? 1 : 0), (byte) (fullScreen ? 1 : 0),
                    (byte) (GameMidlet.instance == null ? 0 : GameMidlet.instance.mode)});
        } catch (Exception e) {
        }
    }

    public static void loadSettings() {
        byte[] data = RecordStoreUtil.readRecord(SETTINGS);
        if (data != null && data.length == 3) {
            soundOn = data[0] == 1;
            fullScreen = data[1] == 1;
            GameMidlet.instance.mode = data[2];
            // the tool menu's options setting: the login screen's menu offers the sound entries
            optionMode = data[2] == 1;
        }
    }

    // ---- helpers ----
    // Digits grouped in threes: 1234567 -> "1,234,567".
    public static String formatNumber(long value) {
        String digits = String.valueOf(value < 0 ? -value : value);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && (digits.length() - i) % 3 == 0) {
                sb.append(',');
            }
            sb.append(digits.charAt(i));
        }
        return value < 0 ? "-" + sb.toString() : sb.toString();
    }

    // A character's name as listed (ItemListScreen2): the name, then its title when it has one.
    public static String formatName(String name, String title) {
        if (title == null || title.length() == 0) {
            return name;
        }
        return new StringBuffer(name).append(' ').append(title).toString();
    }
}
