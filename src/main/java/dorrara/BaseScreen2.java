/*
 * Full-screen menu screen base: show and activate make this instance Game.currentScreen and switch
 * the canvas to full screen, and paint and handleInput reach the SoftKeyMenu superclass only while
 * this instance is current.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public abstract class BaseScreen2 extends SoftKeyMenu {
    public static short frameDelay=17;
    public static final int defaultHeight=BitmapFont.fonts[0].getRowHeight()+6;
    public static boolean active=false;

    public BaseScreen2() {
    }
    public void hide(){}
    public void show(){
        Game.currentScreen = this;
        Game.canvas.setFullScreenMode(1!=0);
    }
    public void activate(BaseScreen2 s) {
        Game.currentScreen = this;
        Game.canvas.setFullScreenMode(1!=0);
    };
    public boolean canHandle(int screenType){
        return false;
    }
    public void tick() {
    }
    @Override
    public void paint(Graphics g) {
        Game.resetClip(g);
    	// Anchor 36 is BOTTOM|LEFT, so the scroll image's bottom-left corner sits at x 0, three
    	// pixels below footerY.
    	g.drawImage(GameAssets.scrollImage, 0, Game.footerY + 3, 36);
    	
        // Menu items are painted only while no dialog is open and the popup menu is not
        // selectable, so they never draw over either.
        if(Game.currentScreen==this&&Game.activeDialog==null&&!Game.popupMenu.selectable) {
            super.paint(g);
        }
    }
    @Override
    public void handleInput(){
        if(Game.currentScreen==this)
        {
            super.handleInput();
        }
    }
    public void onEvent(int eventId, int p1, int p2){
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
