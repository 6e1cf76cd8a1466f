/*
 * Runs the login screen: a name field, a password field and a third option row, with two keys in
 * tick() moving focus among the three. The constructor restores a saved flag and, when it is set,
 * the saved name and password from the record store; saveCredentials writes the same layout back
 * just before login() starts the game task on its own thread. Screen text comes from stringTable,
 * filled once by the static initializer. Each tick also swings the camera target around a fixed
 * point, and paint() draws the world behind the panel.
 */
package dorrara;

import game.GameMidlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;

public final class LoginScreen extends BaseScreen2 {
    public TextField nameField;
    public TextField passwordField;
    /**
     * 0 selects the name field, 1 the password field and 2 the option row; tick() wraps it within
     * 0 to 2.
     */
    public int focusIndex;
    private int panelX;
    /**
     * Set by hide() to 110 and used as the width of both fields.
     */
    private int panelHeight;
    /**
     * When true, saveCredentials stores name and password, and the constructor reads them back
     * only if the stored flag is true.
     */
    private boolean rememberMe;
    private MenuItem menuCommand;
    private MenuItem primaryCommand;
    public static String statusMessage;
    private int offsetX;
    private int offsetY;
    /**
     * Camera orbit settings: centre (160, 160), radius 128, angle starting at 0.
     */
    private int baseX = 389 - 229;
    private int baseY = 288 - 128;
    private int radius = 568 - 289 ^ 0x197;
    private int angle = 365 - 68 ^ 0x129;
    private int blinkTimer = 401 - 401;
    private int introTimer = 207 - 207;
    private static final String[] stringTable = new String[0x303 ^ 0x298 ^ 503 - 112];

    static {
        decodeStrings12("",
                27947 - 940 - (514 - 97) ^ (371 - 65 ^ 0xb8), stringTable, 705 - 278 ^ 885 - 458);
        Blank.fill(stringTable);
        int i = 15409 - 172 << (805 - 412 ^ 0x199) | 27132 - 808;
        // Default status text; the constructor replaces it with a saved string when the record
        // store has one.
        statusMessage = stringTable[1503 - 558 - (0x212 ^ 0x3ff) ^ (495 - 175 ^ 0x84)];
    }

    /**
     * Lays out the two fields: both 110 wide, left edge 55 left of the screen centre, name 13
     * above and password 23 below centerY. show() runs it again after super.show().
     */
    public final void hide() {
        panelHeight = 439 - 239 ^ 0xa6;
        panelX = Game.centerX - panelHeight / (598 - 264 ^ 0x14c);
        nameField.width = panelHeight;
        nameField.y = Game.centerY - (233 - 220);
        passwordField.y = Game.centerY + (453 - 430);
        passwordField.width = panelHeight;
        nameField.x = panelX;
        passwordField.x = panelX;
    }

    private static LoginScreen instance;

    /**
     * Builds the one shared instance on the first call and returns it afterwards.
     */
    public static LoginScreen getInstance() {
        if (instance == null) {
            instance = new LoginScreen();
        }
        return instance;
    }

    public LoginScreen() {
        nameField = new TextField();
        // Both fields are two pixels taller than the default height; the name field starts active,
        // so typed keys go there first.
        nameField.height = BaseScreen2.defaultHeight + (893 - 891);
        nameField.active = (0x30a ^ 0x30b) != 0;
        nameField.setInputMode(0xde ^ 0xdd);
        nameField.setText("");
        passwordField = new TextField();
        passwordField.height = BaseScreen2.defaultHeight + (0x31c ^ 0x31e);
        passwordField.active = (244 - 93 ^ 0x97) != 0;
        passwordField.setInputMode(0x79 ^ 0x7b);
        passwordField.setText("");
        LoginScreen screen = this;
        byte[] data;
        // Restore the saved name and password, if any
        if ((data = RecordStoreUtil.readRecord(stringTable[(0x87 ^ 5) - (558 - 457 ^ 0x7e) ^ (316 - 241 ^ 0x2d)])) != null) {
            ByteArrayInputStream input = new ByteArrayInputStream(data);
            DataInputStream dataInput = new DataInputStream(input);
            try {
                screen.rememberMe = dataInput.readBoolean();
                if (screen.rememberMe) {
                    screen.nameField.setText(dataInput.readUTF());
                    screen.nameField.updateOffset();
                    screen.passwordField.setText(dataInput.readUTF());
                    screen.passwordField.updateOffset();
                }
                dataInput.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Must follow the field construction, since it writes their positions.
        hide();
        // Screens wider than 200 pixels get one label and narrower ones another; the same 200
        // threshold picks the secondary command's label below.
        this.primaryCommand = new MenuItem(Game.screenWidth > (0x1ed ^ 0x125) ? stringTable[0x1fc ^ 0x19d ^ (0x26a ^ 0x209)]
                : stringTable[1106 - 927 - (1033 - 857)], new PanelTask(this));
        this.rightCommand = this.primaryCommand;
        this.menuCommand = new MenuItem(stringTable[(871 - 69 ^ 0x196) - (1465 - 777)], new ToggleAction4(this));
        MenuItem secondaryCommand = new MenuItem(Game.screenWidth > (595 - 421 ^ 0x66)
                ? stringTable[(422 - 210 ^ 0x1a5) - (644 - 463 ^ 0x1d9)] : stringTable[1809 - 935 - (0x118 ^ 0x27c)],
                new TargetInvoker(this));
        if (Game.optionMode) {
            int value;
            // A stored byte equal to 1 turns sound on; any other value leaves Game.soundOn
            // unchanged.
            if ((value = RecordStoreUtil.readByte(stringTable[(666 - 280 ^ 0xad) - (0x29 ^ 0x101)])) == (709 - 407 ^ 0x12f)) {
                // the sound choice of the login menu (SoundOnTask's byte): the sound the program plays by
                Game.soundOn = (0x357 ^ 0x356) != 0;
            }
            // In option mode the left command opens a menu holding the secondary command;
            // otherwise a CommandMenu wraps it.
            this.leftCommand = new MenuItem(stringTable[(325 - 320 ^ 0x191) - (0xa0 ^ 0x196) ^ (466 - 149 ^ 0x16b)],
                    new OpenMenuAction2(this, secondaryCommand));
        } else {
            this.leftCommand = new MenuItem(stringTable[(869 - 131 ^ 0xd1) - (1493 - 938)], new CommandMenu(this, secondaryCommand));
        }
        // The centre command deletes from whichever field is active; tick() keeps this in step
        // with focus.
        this.centerCommand = this.nameField.deleteCommand;
        String saved;
        // A saved status string overrides the default; null keeps the current one.
        statusMessage = (saved = RecordStoreUtil.readString(stringTable[1609 - 998 - (703 - 419 ^ 0x1f4) ^ 469 - 99])) == null ? statusMessage : saved;
    }

    public final void login() {
        // The name is lowercased and trimmed before every check; the password is used exactly as
        // typed.
        String name = this.nameField.getText().toLowerCase().trim();
        String password = this.passwordField.getText();
        String typedName = name;
        // A name equal to this table entry shows build, version, platform and device details
        // instead of logging in.
        if ((typedName.equals(stringTable[577 - 231 ^ 0x77 ^ 955 - 660]) ? 181 - 180 : 128 - 128) != 0) {
            Game.showMessage(new StringBuffer(stringTable[0x300 ^ 0x218 ^ (335 - 331 ^ 0x117)]).append(GameMidlet.buildInfo).append(stringTable[(869 - 461 ^ 0xb) - (156 - 98) ^ (841 - 342 ^ 0xa6)]).append(GameMidlet.versionInfo).append(stringTable[740 - 28 ^ 0x14c ^ (1005 - 220 ^ 0x98)]).append(GameMidlet.platformInfo).append(stringTable[(1143 - 227 ^ 7) - (279 - 205 ^ 0x1f2) ^ (259 - 37 ^ 0x10b)]).append(GameMidlet.deviceInfo).toString());
            return;
        }
        // An empty name does nothing and shows no message.
        if (name.equals("")) {
            return;
        }
        // An empty password moves focus to the password field instead of logging in, the same
        // state tick() sets for focusIndex 1.
        if (password.equals("")) {
            this.focusIndex = 430 - 368 ^ 0x3f;
            this.nameField.active = (0x2fc ^ 0x2fc) != 0;
            this.passwordField.active = (326 - 247 ^ 0x4e) != 0;
            this.centerCommand = this.passwordField.deleteCommand;
            return;
        }
        // keeps (or clears, with the option row off) the name and password for the next start
        saveCredentials();
        // The login runs on a new thread with the lowercased, trimmed name, so this method returns
        // at once and shows the waiting message.
        new Thread(new StartGameTask2(this, name, password)).start();
        Game.showMessage(stringTable[1166 - 814 - (114 - 55 ^ 0x16a)], (0x31f ^ 0x31e) != 0);
    }

    public final void register() {
        // Same name and password preparation as login().
        String name = this.nameField.getText().toLowerCase().trim();
        String password = this.passwordField.getText();
        if (name.equals("")) {
            Game.showMessage(stringTable[400 - 176 ^ 522 - 282]);
            return;
        }
        // An empty password shows a text panel with a single command that runs ResetStateAction3,
        // and that panel becomes the active dialog.
        if (password.equals("")) {
            Game.textPanel.setText(stringTable[561 - 463 - (504 - 457 ^ 0x7e)], null, new MenuItem(stringTable[(0x398 ^ 0x72) - (707 - 14 ^ 0x16d)], new ResetStateAction3(this)), null);
            ScrollTextPanel panel;
            Game.activeDialog = panel = Game.textPanel;
            return;
        }
        // Otherwise the panel, icon hidden, shows a text built around the name with two commands,
        // ShowMenuCommand and GameShutdown.
        Game.textPanel.showIcon = 399 - 399 != 0;
        Game.textPanel.setText(new StringBuffer(stringTable[(0x38d ^ 0x1a0) - (1389 - 381 ^ 0x1ea)]).append(name).append(stringTable[(0x2f8 ^ 0x2c0) - (542 - 506)]).toString(), new MenuItem(stringTable[(0xca ^ 0x1d2) - (0x16d ^ 0x133) ^ (442 - 161 ^ 0x1b6)], new ShowMenuCommand(this)), null, new MenuItem(stringTable[731 - 318 - (0x151 ^ 0xd6)], new GameShutdown(this)));
        Game.activeDialog = Game.textPanel;
    }

    /**
     * Shows one message and then MenuScreen4 when not yet connected, another message when
     * connected; in both cases it then sends the lowercased but untrimmed name with the password.
     */
    public final void connect() {
        if (!NetworkClient.getInstance().connected) {
            Game.showMessage(stringTable[(0x307 ^ 0x168) - (507 - 10 ^ 0x132) ^ (0xf ^ 0x1ac)], (0x3ae ^ 0x3af) != 0);
            MenuScreen4.getInstance().show();
        } else {
            Game.showMessage(stringTable[0x36b ^ 0x3b4 ^ (434 - 184 ^ 0x32)], (227 - 68 ^ 0x9e) != 0);
        }
        PacketSender.getInstance().sendTwoStrings(this.nameField.getText().toLowerCase(), this.passwordField.getText());
    }

    /**
     * Offers the key first to the active field; only a key that field does not consume reaches the
     * base screen. With focus on the option row neither field is active, so every key goes to the
     * base.
     */
    public final boolean canHandle(int key) {
        if (this.nameField.active) {
            boolean handled;
            if (handled = this.nameField.handleKey(key)) {
                return 518 - 517 != 0;
            }
        } else {
            boolean handled;
            if (this.passwordField.active && (handled = this.passwordField.handleKey(key))) {
                return 580 - 579 != 0;
            }
        }
        return super.canHandle(key);
    }

    public final void paint(Graphics graphics) {
        // Paints back to front: world, banner, title image centred 70 above the centre, then a 140
        // by 100 tiled panel, the two labels and the fields.
        MenuScreen4.getInstance();
        MenuScreen4.paintWorld(graphics);
        Game.resetClip(graphics);
        PixelBanner.drawBanner(graphics);
        graphics.drawImage(GameAssets.titleImage, Game.centerX, Game.centerY - (0x3b5 ^ 0x3f3), 387 - 384);
        Graphics g = graphics;
        LoginScreen screen = this;
        GameAssets.drawTiledArea(g, Game.centerX - (0x186 ^ 0x1c0), Game.centerY - (593 - 212 ^ 0x14f) + (0x2b8 ^ 0x2b7), 805 - 665, 0x59 ^ 0x3d);
        BitmapFont.altFonts[0x39c ^ 0x39c]
                .drawString(g, stringTable[1599 - 939 ^ 1612 - 960], screen.panelX + (0x14c ^ 0x149), Game.centerY - (599 - 443 ^ 0x86), 299 - 299);
        BitmapFont.altFonts[751 - 434 ^ 0x13d].drawString(g, stringTable[856 - 752 ^ (252 - 3 ^ 0x88)], screen.panelX + (692 - 270 ^ 0x1a3),
                Game.centerY + (332 - 176 ^ 0x96), 253 - 253);
        screen.nameField.paint(g);
        // The clip is reset to the full screen after each field paints.
        g.setClip(0x2c6 ^ 0x2c6, 697 - 477 ^ 0xdc, Game.screenWidth, Game.screenHeight);
        screen.passwordField.paint(g);
        g.setClip(0x11f ^ 0x11f, 237 - 237, Game.screenWidth, Game.screenHeight);
        // Frame 1 marks the option row when it has focus and frame 0 otherwise; frame 2 is drawn
        // over it while rememberMe is set.
        GameAssets.topFrame.drawFrame(screen.focusIndex == (0x268 ^ 0x26a) ? 509 - 325 ^ 0xb9
                        : 802 - 479 ^ 0x143, screen.panelX + (0x2d1 ^ 0x2dd), Game.centerY + (540 - 486), 0x1bf ^ 0x1bf, 4 ^ 7,
                g);
        if (screen.rememberMe) {
            GameAssets.topFrame.drawFrame(566 - 406 ^ 0xa2, screen.panelX + (638 - 431 ^ 0xc3), Game.centerY + (0xdd ^ 0xeb), 245 - 245, 359 - 356,
                    g);
        }
        BitmapFont.altFonts[112 - 112]
                .drawString(g, stringTable[(198 - 113 ^ 0x145) - (1071 - 825)], screen.panelX + (617 - 329 ^ 0x137), Game.centerY + (533 - 165 ^ 0x15f), 496 - 496);
        BitmapFont.titleFont.drawString(g, new StringBuffer(stringTable[835 - 504 - (0x335 ^ 0x205)]).append(statusMessage).toString(), screen.panelX + (912 - 907), Game.centerY + (0xcf ^ 0x89), 844 - 844);
        super.paint(g);
    }

    /**
     * Runs the base show, then lays the fields out again.
     */
    public final void show() {
        super.show();
        hide();
    }

    public final void tick() {
        this.nameField.update();
        this.passwordField.update();
        // introTimer counts up once to 20 and then stops; on the tick it reaches 20 the top frame
        // moves to x 2, 40 pixels above the screen bottom.
        if (this.introTimer < 432 - 412) {
            this.introTimer += 0x3a6 ^ 0x3a7;
            if (this.introTimer == (635 - 467 ^ 0xbc)) {
            	GameAssets.topFrame.frameX = 639 - 319 ^ 0x142;
            	GameAssets.topFrame.frameY = Game.screenHeight - (283 - 243);
            }
        }
        // While key slot 2 is held, blinkTimer counts from 0 to 51 and wraps back to 0.
        if (Game.keyPressed[343 - 175 ^ 0xaa]) {
            this.blinkTimer += 0x17f ^ 0x17e;
            if (this.blinkTimer >= (684 - 428 ^ 0x134)) {
                this.blinkTimer = 747 - 362 ^ 0x181;
            }
        }
        // Move focus between the name field, the password field and the option row
        int moved = 0x299 ^ 0x299;
        // Key 2 moves focus up, wrapping 0 to 2; key 8 moves it down, wrapping past 2 to 0.
        // Example: down from 2 gives 3, which becomes 0.
        if (Game.isKeyPressed(0x179 ^ 0x17b)) {
            this.focusIndex -= 24 - 23;
            if (this.focusIndex < 0) {
                this.focusIndex = 207 - 205;
            }
            moved = 488 - 487;
        } else if (Game.isKeyPressed(803 - 451 ^ 0x168)) {
            this.focusIndex += 0x26 ^ 0x27;
            if (this.focusIndex > (0x139 ^ 0x13b)) {
                this.focusIndex = 0x1b2 ^ 0x1b2;
            }
            moved = 620 - 163 ^ 0x1c8;
        }
        // Only a move changes which field is active and the right command; focus 2 clears the
        // centre command and puts the menu command on the right.
        if (moved != 0) {
            if (this.focusIndex == 522 - 521) {
                this.nameField.active = (0xeb ^ 0xeb) != 0;
                this.passwordField.active = (0x311 ^ 0x310) != 0;
                this.rightCommand = this.primaryCommand;
            } else if (this.focusIndex == 0) {
                this.nameField.active = 157 - 156 != 0;
                this.passwordField.active = (864 - 448 ^ 0x1a0) != 0;
                this.rightCommand = this.primaryCommand;
            } else {
                this.nameField.active = (0x285 ^ 0x285) != 0;
                this.passwordField.active = (469 - 204 ^ 0x109) != 0;
                this.centerCommand = null;
                this.rightCommand = this.menuCommand;
            }
        }
        // Runs every tick; on the option row neither branch fires, so the null centre command set
        // above stays.
        if (this.nameField.active) {
            this.centerCommand = this.nameField.deleteCommand;
        } else if (this.passwordField.active) {
            this.centerCommand = this.passwordField.deleteCommand;
        }
        updateSpinner();
        super.tick();
    }

    // Moves the cursor along a circle around the base point
    public final void updateSpinner() {
        // The angle steps by one per tick and wraps from 361 back to 0, so values 0 through 360
        // are used.
        this.angle += 688 - 687;
        if (this.angle > (487 - 35 ^ 0xac)) {
            this.angle = 351 - 290 ^ 0x3d;
        }
        // Each offset is the trig value times 128 shifted right by 10; for example a value of 1024
        // gives 1024 * 128 >> 10 = 128, added to the base point for the camera target.
        this.offsetX = GeoUtils.cosine(this.angle) * this.radius >> 484 - 474;
        this.offsetY = GeoUtils.sine(this.angle) * this.radius >> 469 - 459;
        Camera.targetX = this.offsetX + this.baseX;
        Camera.targetY = this.offsetY + this.baseY;
        GameAssets.resetAll();
    }

    /**
     * Writes the layout the constructor reads: the flag, then name and password only when it is
     * set. With the flag off the record holds just the flag, replacing any stored name and
     * password. Stream errors are printed and otherwise ignored.
     */
    public final void saveCredentials() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeBoolean(this.rememberMe);
            if (this.rememberMe) {
                out.writeUTF(this.nameField.getText());
                out.writeUTF(this.passwordField.getText());
            }
            // Written before close(); DataOutputStream writes straight through to the byte array,
            // so toByteArray() already holds every byte.
            RecordStoreUtil.writeRecord(stringTable[(0x2e3 ^ 0x27) - (951 - 599) ^ (0x29d ^ 0x3f8)], bytes.toByteArray());
            out.close();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Static accessor for the remember flag of a given screen; setRememberMe below is its
     * counterpart.
     */
    public static boolean getRememberMe(LoginScreen screen) {
        return screen.rememberMe;
    }

    public static void setRememberMe(LoginScreen screen, boolean value) {
        screen.rememberMe = value;
    }

    /**
     * Returns its argument for 1 to 5 and 0 for any other value.
     */
    private static int decodeSpeed(int value) {
        switch (value) {
            case 1:
                return 415 - 414;
            case 2:
                return 618 - 137 ^ 0x1e3;
            case 3:
                return 0x16a ^ 0x169;
            case 4:
                return 0x1eb ^ 0x1ef;
            case 5:
                return 0x360 ^ 0x365;
        }
        return 205 - 205;
    }

    // Unmasks the packed strings and splits them into the table starting at offset
    private static void decodeStrings12(String encoded, int key, String[] table, int offset) {
        // Each char is XORed in place with the key and with one of seven masks chosen by its index
        // modulo 7.
        char[] chars = encoded.toCharArray();
        for (int index = 359 - 194 ^ 0xa5; index < chars.length; index++) {
            int mask;
            switch (index % (0x92 ^ 0x95)) {
                case 0:
                    mask = 8875 - 236 ^ 0x119;
                    break;
                case 1:
                    mask = 0x2db ^ 0x8e00;
                    break;
                case 2:
                    mask = 42609 - 713;
                    break;
                case 3:
                    mask = 46918 - 218 ^ 0x70;
                    break;
                case 4:
                    mask = 0x297 ^ 0xe5ab;
                    break;
                case 5:
                    mask = 0x54 ^ 0xf1e2;
                    break;
                default:
                    mask = 12575 - 611;
            }
            chars[index] ^= key ^ mask;
        }
        int pos = 0x27a ^ 0x27a;
        int slot = offset;
        // The unmasked chars hold entries back to back: one char giving a length, then that many
        // chars, each entry interned into the next slot from offset. More entries than slots, or a
        // length running past the end, throws.
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            table[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }
}
