/*
 * Task that casts the static GameMidlet.instance to MIDlet and calls notifyDestroyed, telling the
 * MIDP runtime that the application has finished; the MenuScreen4 passed to the constructor is not
 * kept.
 */
package dorrara;

import game.GameMidlet;

import javax.microedition.midlet.MIDlet;

/**
 * Task that ends the MIDlet.
 */

public final class ExitHandler implements Task {

    public ExitHandler(MenuScreen4 screen4) {
    }

    /**
     * Under MIDP, notifyDestroyed does not make the runtime call destroyApp, so any cleanup has to
     * happen before this task runs.
     */
    public final void run2() {
        ((MIDlet) GameMidlet.instance).notifyDestroyed();
    }

    private static int constantFor(int i) {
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
