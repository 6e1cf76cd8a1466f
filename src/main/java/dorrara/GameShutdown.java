/*
 * When run, it calls Game.clearState. The login screen argument is not stored.
 */
package dorrara;

public final class GameShutdown implements Task {

    public GameShutdown(LoginScreen screen) {
    }

    public final void run2() {
        Game.clearState();
    }
}
