/*
 * Toggles full-screen mode: closes popups, hands a pending multi-tap to the menu when in windowed
 * mode, clears key state, flips the flag and triggers sizeChanged.
 */
package dorrara;

public final class FrameUpdater2 implements Task {
   private SoftKeyMenu menu;

   public FrameUpdater2(SoftKeyMenu menu) {
      this.menu = menu;
   }

   public final void run2() {
      Game.closePopups();
      if (!Game.fullScreen) {
         // A pending multi-tap is moved onto the menu as menuWasOpen and then cleared, but only
         // outside full-screen mode.
         if (TextField.multiTapPending) {
            this.menu.menuWasOpen = true;
            TextField.multiTapPending = false;
         }
      }

      GameCanvas2.keyState = (byte) 0;
      Game.fullScreen = !Game.fullScreen;
      Game.canvas.sizeChanged(0, 0);
      Game.layoutDirty = false;
   }

   private static int caseValue(int value) {
      switch(value) {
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
