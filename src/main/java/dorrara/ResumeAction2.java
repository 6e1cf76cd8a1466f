/*
 * Sends the short 0 and the byte 1 through the world's sender.
 */
package dorrara;

public final class ResumeAction2 implements Task {

    public ResumeAction2(GameState state) {
    }

    public final void run2() {
        Game.world.sender.sendShortByte((short) (796 - 796), (byte) (715 - 246 ^ 0x1d4));
    }

}
