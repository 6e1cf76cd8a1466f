/*
 * Sends one status command for the screen's current unit through the screen's sender; nothing is
 * sent when there is no unit.
 */
package dorrara;

public final class SendStatusAction implements Task {

    /*
     * Sends the id of the timed object at hand with sub-command 2 (-59).
     */
    private GameScreen config;

    public SendStatusAction(GameScreen config) {
        this.config = config;
    }

    public final void run2() {
        if (config.unit != null) {
            // The unit is cast to TimedLabel, so any other unit type throws ClassCastException.
            Unit unit = (TimedLabel) config.unit;
            // Sends 2 and the unit's slotIndex as bytes; indexes above 127 wrap, so 130 goes out
            // as -126.
            config.sender.sendTwoBytesB((byte) (744 - 742), (byte) unit.slotIndex);
        }
    }

    /**
     * Maps 1 to 5 onto themselves and every other value to 0.
     */
    private static int flagForCaseEight(int value) {
        switch (value) {
            case 1:
                return 712 - 711;
            case 2:
                return 85 - 18 ^ 0x41;
            case 3:
                return 430 - 353 ^ 0x4e;
            case 4:
                return 0xe9 ^ 0xed;
            case 5:
                return 358 - 185 ^ 0xa8;
            default:
                return 473 - 75 ^ 0x18e;
        }
    }
}
