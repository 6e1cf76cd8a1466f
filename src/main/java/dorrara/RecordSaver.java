/*
 * Task that, when run, sends the stored state's duration, narrowed to int, through the
 * PacketSender instance and then closes the current dialog.
 */
package dorrara;

public final class RecordSaver implements Task {
   private final StateHolder state;

   public RecordSaver(NextItemOpener nextItemOpener, StateHolder state) {
      this.state = state;
   }

   public final void run2() {
      PacketSender.getInstance().sendByteFlush((int)this.state.duration);
      Game.closeDialog();
   }

   /**
    * Returns codes 1 to 5 unchanged and 0 for any other value.
    */
   private static int normalizeCode(int code) {
      switch(code) {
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
