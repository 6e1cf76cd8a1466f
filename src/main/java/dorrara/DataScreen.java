package dorrara;

import javax.microedition.lcdui.Graphics;

// Game.menus: a page of lines over the world, opened from the tool menu's settings (MenuScreen3
// group 1, entries 6 and 7). refresh() lays data out into the page; the second entry shows the
// shared page (BaseScreen.sharedData) and marks it read-only. The right soft key goes back.
public final class DataScreen extends BaseScreen2 {
    public String[] data;
    public boolean readOnly;
    private String[] lines = new String[0];

    public DataScreen() {
        centerCommand = new MenuItem("", new ScreenRepaintAction(null));
    }

    public final void refresh() {
        lines = data == null ? new String[0] : data;
    }

    public final void paint(Graphics g) {
        Game.world.drawBackground(g);
        GameAssets.drawTiledArea(g, 10, 20, Game.screenWidth - 20, Game.screenHeight - 60);
        for (int i = 0; i < lines.length; i++) {
            BitmapFont.headerFont.drawString(g, lines[i], Game.centerX, 30 + i * BitmapFont.headerFont.getRowHeight(), 2);
        }
        super.paint(g);
    }
}
