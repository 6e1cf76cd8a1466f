/*
 * Calls sendFlushO on the shared PacketSender.
 */
package dorrara;

public final class ResetAction implements Task {

    public ResetAction(ShowMenuTask showMenuTask) {
    }

    public final void run2() {
        PacketSender.getInstance().sendFlushO();
    }

}
