/*
 * A widget holding two text fields, one of them active at a time. Key code 2 or 8 moves focus to
 * the other field and points the menu screen's centre command at that field's deleteCommand.
 * update, handleKey and paint pass on to both fields. paint draws two decoded title labels, then
 * draws the right field under a fixed clip.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class PairedPanel extends Widget {

    private final TextField leftPanel;
    private final TextField rightPanel;

    public PairedPanel(TextField leftPanel, TextField rightPanel) {
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
    }

    public final void update() {
        // Focus is toggled before the fields update, so they see the new state in the same frame.
        if (Game.isKeyPressed(532 - 530) || Game.isKeyPressed(0x186 ^ 0x18e)) {
            // Only a left field that is active hands focus to the right. If neither field or both
            // are active, the else branch makes the left one active.
            if (leftPanel.active) {
                leftPanel.active = 683 - 683 != 0;
                rightPanel.active = 335 - 334 != 0;
                // The centre command always follows focus, so pressing it deletes in the field
                // that is now active.
                MenuScreen.getInstance().centerCommand = rightPanel.deleteCommand;
            } else {
                leftPanel.active = 748 - 747 != 0;
                rightPanel.active = (0x2c1 ^ 0x2c1) != 0;
                MenuScreen.getInstance().centerCommand = leftPanel.deleteCommand;
            }
        }
        leftPanel.update();
        rightPanel.update();
    }

    /**
     * Every key goes to both fields whatever their active state.
     */
    public final void handleKey(int key) {
        leftPanel.handleKey(key);
        rightPanel.handleKey(key);
    }

    public final void paint(Graphics graphics) {
        // labels[0] is drawn at (10, 26) and labels[1] at (10, 61), both with anchor 0.
        BitmapFont.titleFont.drawString(graphics, labels[(0x21 ^ 0x311) - (960 - 144)], 359 - 349, 88 - 62, 0x49 ^ 0x49);
        BitmapFont.titleFont.drawString(graphics, labels[(0x50 ^ 0x277) - (624 - 362) ^ (311 - 250 ^ 0x11d)], 844 - 378 ^ 0x1d8, 553 - 245 ^ 0x109, 173 - 173);
        leftPanel.paint(graphics);
        // The clip limits the right field to x 0 to 139 and y 0 to 99. It is not reset, so it
        // stays on graphics after paint returns.
        graphics.setClip(533 - 533, 731 - 333 ^ 0x18e, 890 - 750, 139 - 39);
        rightPanel.paint(graphics);
    }

    /**
     * Two title strings filled by decodeStrings from offset 0.
     */
    private static final String[] labels;

    static {
        labels = new String[708 - 246 ^ (364 - 217 ^ 0x15f)];
        decodeStrings("", (58171 - 380 ^ 0x18c) - (180 - 136 ^ 0x1c0) ^ 874 - 648, labels, (0x2f9 ^ 0x349) - (751 - 668) ^ 654 - 305);
        Blank.fill(labels);
        int key = (22389 - 455 ^ 0x1a0) << (545 - 214 ^ 0x15b) | 0x28d ^ 0x7971;
    }

    // Unmasks the encoded text and splits it into length-prefixed entries stored from offset on.
    private static void decodeStrings(String encoded, int key, String[] strs, int offset) {
        char[] chars = encoded.toCharArray();
        for (int index = 220 - 91 ^ 0x81; index < chars.length; index++) {
            int mask;
            // Seven masks are applied by position, each combined with key. XOR with the same
            // values reverses it.
            switch (index % (0x1af ^ 0x1a8)) {
                case 0:
                    mask = 29701 - 736;
                    break;
                case 1:
                    mask = 12177 - 845;
                    break;
                case 2:
                    mask = 33235 - 42 ^ 0x1c1;
                    break;
                case 3:
                    mask = 0x243 ^ 0x4ffe;
                    break;
                case 4:
                    mask = 0x1d7 ^ 0x5736;
                    break;
                case 5:
                    mask = 7545 - 587;
                    break;
                default:
                    mask = 52260 - 852;
                    break;
            }
            chars[index] ^= key ^ mask;
        }
        int index = 0x34a ^ 0x34a;
        int target = offset;
        while (index < chars.length) {
            // Entries are laid out as a length char and then the text, stored in strs from offset
            // upward.
            char len = chars[index];
            index++;
            strs[target] = new String(chars, index, len).intern();
            index += len;
            target++;
        }
    }

    private static int lookupConstant(int key) {
        switch (key) {
            case 1:
                return 663 - 488 ^ 0xae;
            case 2:
                return 0x135 ^ 0x137;
            case 3:
                return 0x3ba ^ 0x3b9;
            case 4:
                return 501 - 497;
            case 5:
                return 558 - 553;
            default:
                return 451 - 120 ^ 0x14b;
        }
    }
}
