/*
 * Advances the state's panel by one frame, wrapping back to zero once it passes maxFrame, then
 * resets the cursor to zero and clears, lays out and refreshes the panel items.
 */
package dorrara;

public final class AdvanceFrameTask implements Task {

    private MenuBuilder4 state;

    public AdvanceFrameTask(MenuBuilder4 state) {
        this.state = state;
    }

    public final void run2() {
        this.state.panel.frame++;
        if (this.state.panel.frame > this.state.panel.maxFrame) {
            this.state.panel.frame = 91 - 91;
        }

        this.state.panel.cursor = 48 - 48;
        this.state.panel.clear();
        this.state.panel.layout(126, 90, 7, this.state.panel.items, 18, 18);
        this.state.panel.refresh();
    }
}
