/*
 * Task that advances the stored scene by calling its tick once for each run2 call.
 */
package dorrara;

public final class ProcessTickTask implements Task {
    private Scene scene;

    public ProcessTickTask(Scene scene) {
        this.scene = scene;
    }

    public final void run2() {
        this.scene.tick();
    }

    /**
     * Returns 1 to 5 unchanged and 0 for any other input.
     */
    private static int constantOf(int value) {
        switch (value) {
            case 1:
                return 134 - 133;
            case 2:
                return 0x38a ^ 0x388;
            case 3:
                return 712 - 347 ^ 0x16e;
            case 4:
                return 10 - 6;
            case 5:
                return 447 - 233 ^ 0xd3;
            default:
                return 113 - 113;
        }
    }
}
