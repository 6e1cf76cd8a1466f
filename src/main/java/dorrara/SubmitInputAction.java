/*
 * Sends dialog text to the server, shows it as scrolling text on the dispatcher's owner screen,
 * closes the dialog and restarts that scroll.
 */
package dorrara;

public final class SubmitInputAction implements Task {

    private ListenerSetup session;

    public SubmitInputAction(ListenerSetup listensetup) {
        session = listensetup;
    }

    public final void run2() {
        String s;
        // Empty input does nothing and leaves the dialog open.
        if (!(s = Game.inputDialog.panel.getText()).equals("")) {
            PacketSender.getInstance().sendUTFD(s);
            TextPageScreen.setScrollText(session.dispatcher.owner, s);
            Game.closeDialog();
            session.dispatcher.owner.scrollX = 0;
            session.dispatcher.owner.scrollDirection = 1;
        }
    }
}
