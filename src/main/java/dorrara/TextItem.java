/*
 * A MovingSprite that draws its frame at its position raised by offset, and takes its label and
 * description either from Walker.frames or, for types 7 to 13, from shared GameAssets texts.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class TextItem extends MovingSprite {
    public final void draw(Graphics graphics) {
        // The sprite id is the frame height plus 5500, truncated to a short, and y is moved up by
        // offset.
        SpriteManager.drawSprite(graphics, (short) (Walker.frames[this.type].height + 5500), this.idX, this.idY - this.offset);
    }

    public final String getLabel() {
        // Types 10 to 13 return pendingText, types 7 to 9 return currentText, and any other type
        // indexes Walker.frames, so it must be a valid index there.
        if (this.type >= 7 && this.type < 14) {
            if (this.type > 9 && this.type < 14) {
                return GameAssets.pendingText;
            }
            return GameAssets.currentText;
        }
        return Walker.frames[this.type].label;
    }

    public final String getDescription() {
        // The same type ranges as getLabel apply, but types 10 to 13 return statusText instead of
        // pendingText.
        if (this.type >= 7 && this.type < 14) {
            if (this.type > 9 && this.type < 14) {
                return GameAssets.statusText;
            }
            return GameAssets.currentText;
        }
        return Walker.frames[this.type].hint;
    }

    public final boolean isActive() {
        return true;
    }

    private static int indexOrZero(int i) {
        switch (i) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 0;
        }
    }
}
