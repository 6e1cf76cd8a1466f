/*
 * Starts a page sequence when run: the sequence is first stored in Config.activeSequence, then
 * started with the world's player, the world's selected object and the sequence's own phase.
 */
package dorrara;

public final class ConfigApplyTask implements Task {
    // The dialogue sequence this task starts (as in SettingsApplier).
    private final PageSequence sequence;

    public ConfigApplyTask(PageSequence sequence) {
        this.sequence = sequence;
    }

    /**
     * Config.activeSequence already holds this sequence while start runs.
     */
    public final void run2() {
        (Config.activeSequence = this.sequence).start(Game.world.player, Game.world.selected, this.sequence.phase);
    }

    private static int indexOrZero(int i) {
        switch (i) {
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
