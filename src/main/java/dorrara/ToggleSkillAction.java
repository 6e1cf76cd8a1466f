/*
 * A Task that re-enables spinning on the SpinnerScreen it was built with, by calling
 * SpinnerScreen.setCanSpin with true.
 */
package dorrara;

public final class ToggleSkillAction implements Task {
    public ToggleSkillAction(SpinnerScreen screen) {
        this.screen = screen;
    }
    
    public final void run2() {
        SpinnerScreen.setCanSpin(this.screen, true);
    }

    private static int lookupValue(int element) {
        switch (element) {
            case 1 : return 1;
            case 2 : return 2;
            case 3 : return 3;
            case 4 : return 4;
            case 5 : return 5;
            default : return 0;
        }
    }
    private SpinnerScreen screen;

   
}
