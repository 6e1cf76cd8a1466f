/*
 * A task whose run2 resets the owner's panel state and drops the global active dialog.
 */
package dorrara;

public final class ClearAction2 implements Task {
    private GameCanvas2 owner;

    public ClearAction2(GameCanvas2 owner) {
        this.owner = owner;
    }

    public final void run2() {
        // The byte expression evaluates to 0 (146 ^ 146); owner and its panel must be non-null
        // here.
        owner.panel.setState((byte) (314 - 168 ^ 0x92));
        Game.activeDialog = null;
    }

    private static int codeFor(int value) {
        switch (value) {
            case 1:
                return 780 - 779;
            case 2:
                return 581 - 395 ^ 0xb8;
            case 3:
                return 515 - 512;
            case 4:
                return 389 - 385;
            case 5:
                return 0x28c ^ 0x289;
            default:
                return 164 - 52 ^ 0x70;
        }
    }
}
