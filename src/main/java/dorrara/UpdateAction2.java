/*
 * A task that forwards each run2 call to update on the GameState given at construction.
 */
package dorrara;

public final class UpdateAction2 implements Task {
  private GameState state;

  public UpdateAction2(GameState state) {
    this.state = state;
  }

  public final void run2() {
    this.state.update();
  }

  /**
   * Returns codes 1 to 5 unchanged and 0 for any other code.
   */
  private static int stringIndexForCode(int code) {
    switch (code) {
      case 1:
        return 0x168 ^ 0x169;
      case 2:
        return 605 - 603;
      case 3:
        return 704 - 701;
      case 4:
        return 0x76 ^ 0x72;
      case 5:
        return 235 - 230;
      default:
        return 0x18a ^ 0x18a;
    }
  }
}
