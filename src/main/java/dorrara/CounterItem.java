/*
 * Menu item drawn as an entity icon with a number beside it. Each draw reads both the entity code
 * and the count from the ItemData given at construction, so the figure follows that object. The
 * GameState argument is not kept.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class CounterItem extends MenuItem {
    private final ItemData countSource;

    public CounterItem(final GameState returnState, final String label, final Task action, final ItemData source) {
        super(label, action);
        this.countSource = source;
    }

    @Override
    public final void draw(final Graphics g, final int x, final int y) {
        GameAssets.drawSpriteCenter(g, GameAssets.findEntity(this.countSource.code).iconId, x, y, 3);
        // The index expression works out to 83 ^ 80 = 3, so the count is drawn with
        // variantFonts[3], 8 pixels right of x and 1 below y.
        BitmapFont.variantFonts[140 - 57 ^ 0x55 - 5].drawString(g, new StringBuffer(String.valueOf(this.countSource.count)).toString(), x + 8, y + 1, 1);
    }

    /**
     * Maps 1 through 5 to themselves and every other value to 0.
     */
    private static int toneFor(final int levelCode) {
        int tone;
        switch (levelCode) {
            case 1: {
                tone = 1;
                break;
            }
            case 2: {
                tone = 2;
                break;
            }
            case 3: {
                tone = 3;
                break;
            }
            case 4: {
                tone = 4;
                break;
            }
            case 5: {
                tone = 5;
                break;
            }
            default: {
                tone = 0;
                break;
            }
        }
        return tone;
    }
}
