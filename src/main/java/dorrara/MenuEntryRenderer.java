/*
 * Draws and names one menu entry, and its kind decides the lookup: kind 6 resolves state through
 * GameAssets.findEntity, any other kind through GameAssets.findItem. draw and getLabel use the
 * same test, so the icon and the name come from the same source.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class MenuEntryRenderer extends MovingSprite {

    @Override
    public final void draw(Graphics g) {
        int id;

        // Kind 6 draws the entity's iconId through drawSpriteRight. Any other kind draws sprite id
        // item.kind plus 5500, so kind 3 draws sprite 5503. Both are drawn at idY minus offset.
        if (kind == (0x24b ^ 0x24d)) {
            id = GameAssets.findEntity(state).iconId;
            GameAssets.drawSpriteRight(g, id, idX,
                    idY - offset);
        } else {
            StateHolder item =
                    GameAssets.findItem((byte) state);
            SpriteManager.drawSprite(g,
                    (short) (item.kind + (6361 - 861)),
                    idX, idY - offset);
        }
    }

    @Override
    public final boolean isActive() {
        // Always true.
        return 289 - 288 != 0;
    }

    @Override
    public final String getLabel() {

        // Tests the same kind 6 as draw.
        if (this.kind == (369 - 290 ^ 0x49)) {
            return GameAssets.findEntity(state).name;
        } else {
            StateHolder item = GameAssets.findItem(state);
            return item.name;
        }
    }

    /**
     * Maps 1 to 5 onto themselves and every other value to 0.
     */
    private static int flagForCaseNine(int value) {
        switch (value) {
            case 1:
                return 310 - 309;
            case 2:
                return 0x76 ^ 0x74;
            case 3:
                return 765 - 306 ^ 0x1c8;
            case 4:
                return 596 - 280 ^ 0x138;
            case 5:
                return 0x225 ^ 0x220;
            default:
                return 615 - 295 ^ 0x140;
        }
    }
}
