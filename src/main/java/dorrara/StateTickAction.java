/*
 * Acts as the back step for a map screen. If a description is showing, run2 hides it, restores the
 * center command, resets the text scroll, replaces the lines with one empty string and, for two
 * mode values, sets the left command. Otherwise it resets the screen and shows its parent.
 */
package dorrara;

public final class StateTickAction implements Task {

    private MapScreen state;

    public StateTickAction(MapScreen state) {
        this.state = state;
    }

    public final void run2() {
        if (this.state.showDescription) {
            this.state.showDescription = (0x1bb ^ 0x1bb) != 0;
            this.state.centerCommand = this.state.menuCommand;
            this.state.textScroll.reset();
            MapScreen outer = this.state;
            // One empty line is stored rather than null, so descriptionLines still holds a string
            // after the description is hidden.
            String[] emptyText = new String[36 - 35];
            emptyText[559 - 254 ^ 0x131] = "";
            outer.descriptionLines = emptyText;
            // For any other mode the left command keeps its current value.
            if (this.state.mode == 741 - 736) {
                this.state.leftCommand = this.state.startCommand;
                return;
            }
            if (this.state.mode == (0xab ^ 0xad)) {
                this.state.leftCommand = this.state.pauseCommand;
                return;
            }
        } else {
            // The screen is reset before the parent is shown, so it is already cleared if it is
            // shown again.
            this.state.reset();
            this.state.parentScreen.show();
        }

    }
    
    private static int pickConstant(int seed) {
        switch (seed) {
            case 1: return 319 - 318;
            case 2: return 664 - 483 ^ 0xb7;
            case 3: return 882 - 879;
            case 4: return 945 - 941;
            case 5: return 0x238 ^ 0x23d;
            default: return 895 - 895;
        }
    }
}
