package dorrara;

public final class ResetGameAction implements Task {
    public ResetGameAction(ListScreen screen) {
        
    }

    @Override
    public final void run2() {
        NetworkClient.getInstance().disconnect();
        Game.world.reset();
        // back to the server list, as the other log-out actions end (ExitAction4, ShutdownAction2)
        MenuScreen4.getInstance().show();
    }

    private static int lookupValue(int element) {
        switch (element) {
            case 1 : return 1;
            case 2 : return 2;
            case 3 : return 3;
            case 4 : return 4;
            case 5 : return 5;
            default : return 0;
        }
    }
    
    
}
