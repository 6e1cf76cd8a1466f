package dorrara;

public final class StateResetter implements Task {

   private ItemGridPanel state;

   public StateResetter(ItemGridPanel state) {
      this.state = state;
   }

   @Override
   public final void run2() {
      if(this.state.visible) {
         this.state.visible = false;
         this.state.savedButton = this.state.okButton;
         this.state.rightScroller.reset();
         this.state.lines = new String[1];
         this.state.lines[0] = "";
         if(this.state.highlighted) {
            this.state.activeButton = this.state.cancelButton;
         } else {
            this.state.activeButton = this.state.infoButton;
         }
      } else {
         this.state.reset();
         this.state.overlay.clear();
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
