package dorrara;

public final class SyncAction implements Task {

    public SyncAction(MenuScreen4 screen) {
    }

    @Override
    public final void run2() {
        if (MenuScreen4.selectedIndex != -1) {
            LoginScreen.getInstance().show();
            RetryCountdown.serverIndex = MenuScreen4.selectedIndex;
            // the login screen works on an open connection (LoginScreen.connect); it opens with the server picked
            PacketSender.getInstance().connect();
        }
    }
}
