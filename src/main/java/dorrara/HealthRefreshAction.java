/*
 * Task that passes the owner's player hp, cast to int, to the owner panel's refreshHealth.
 */
package dorrara;

public final class HealthRefreshAction implements Task {
    private GameScreen owner;

    public HealthRefreshAction(GameScreen canvas) {
        this.owner = canvas;
    }

    public final void run2() {
        this.owner.panel.refreshHealth((int) this.owner.player.hp);
    }

    /**
     * Returns 1 to 5 unchanged and 0 for any other value.
     */
    private static int codeForHealth(int maxHealth) {
        switch(maxHealth) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }
}
