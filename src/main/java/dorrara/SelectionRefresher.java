/*
 * Sends a selection request for the owner's entry under the cursor, then closes the dialog.
 */
package dorrara;

public final class SelectionRefresher implements Task {
   private PageLoadHandler holder;

   public SelectionRefresher(PageLoadHandler holder) {
      this.holder = holder;
   }

   public final void run2() {
      // A GameItem is sent by its uid with a trailing flag of 0. Any other entry is cast to
      // Position, which throws ClassCastException if it is neither type, and is sent by its x with
      // a flag of 1.
      if (this.holder.owner.entries.elementAt(this.holder.owner.cursor) instanceof GameItem) {
         GameItem item = (GameItem)this.holder.owner.entries.elementAt(this.holder.owner.cursor);
         PacketSender.getInstance().sendShortPairBytes(0, 0, 0, item.uid, 0);
      } else {
         Position position = (Position)this.holder.owner.entries.elementAt(this.holder.owner.cursor);
         PacketSender.getInstance().sendShortPairBytes(0, 0, 0, position.x, 1);
      }

      Game.closeDialog();
   }

   /**
    * Returns 1 to 5 unchanged, otherwise 0.
    */
   private static int caseValue(int i) {
      switch(i) {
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
