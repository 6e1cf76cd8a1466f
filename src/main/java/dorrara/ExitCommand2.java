package dorrara;

public final class ExitCommand2 implements Task {
   private MenuContext controller;

   public ExitCommand2(MenuContext controller) {
      this.controller = controller;
   }

   public final void run2() {
      MenuContext context;
      (context = this.controller).board.closeItem.action.run2();
      Game.closeMenu();
   }

   private static int mapIndexToCode(int index) {
      switch(index) {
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
         return 454 ^ 454;
      }
   }
}
