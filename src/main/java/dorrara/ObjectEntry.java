/*
 * Mutable record holding a label, a level, a timer, a count and a visibility flag; its fields are
 * public and read and written directly by callers.
 */
package dorrara;

public final class ObjectEntry {
    public int level;
    public int timer;
    public int count;
    public boolean visible;
    public String label;

    /**
     * canvas and cd are ignored, and count stays 0. The label ends up as key, or null if key is
     * null; visible starts false and timer starts at 2.
     */
    public ObjectEntry(GameScreen canvas, String key, int moveRange, int cd) {
        this.visible = false;
        this.label = "";
        this.label = key;
        this.level = moveRange;
        this.timer = 2;
    }

    private static int codeForKind(int value) {
        switch(value) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }
}
