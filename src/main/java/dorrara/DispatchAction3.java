/*
 * Shows the backdrop that CarouselScreen returns for the owning main menu's host.
 */
package dorrara;

public final class DispatchAction3 implements Task {

    private MainMenu owner;

    public DispatchAction3(MainMenu owner) {
        this.owner = owner;
    }

    public final void run2() {
        CarouselScreen.getBackdrop(owner.host).show();
    }
}
