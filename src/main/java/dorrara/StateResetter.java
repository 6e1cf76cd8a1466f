/*
 * Backs out of an ItemGridPanel one level per run: if its text view is showing it closes that view
 * and restores the panel's commands, otherwise it resets the panel, shows its parent and clears
 * the shared busy flags and step counters of the loader and worker classes.
 */
package dorrara;

public final class StateResetter implements Task {

   private ItemGridPanel state;

   public StateResetter(ItemGridPanel state) {
      this.state = state;
   }

   @Override
   public final void run2() {
      if(this.state.textVisible) {
         this.state.textVisible = false;
         this.state.centerCommand = this.state.actionCommand;
         this.state.textScroll.reset();
         // textLines becomes one empty line rather than null, so readers of it still find an
         // entry.
         this.state.textLines = new String[1];
         this.state.textLines[0] = "";
         if(this.state.slotsChanged) {
            this.state.rightCommand = this.state.extraCommand;
         } else {
            this.state.rightCommand = this.state.selectCommand;
         }
      } else {
         this.state.reset();
         this.state.parent.show();
         PageLoader.busy = false;
         PacketSender2.enabled = false;
         PageLoader.stepIndex = 0;
         PacketSender2.index = 0;
         StepThread.stepIndex = 0;
         StateThread.step = 0;
         ScanThread.step = 0;
      }

   }

   private static int switchValue(int value) {
      switch(value) {
      case 1:
         return 179 - 178;
      case 2:
         return 899 - 897;
      case 3:
         return 54 - 51;
      case 4:
         return 539 - 535;
      case 5:
         return 513 - 508;
      default:
         return 582 - 582;
      }
   }
}
