/*
 * Task whose run2 only asks its owning MenuScreen4 to refresh.
 */
package dorrara;

public final class FlushTask implements Task {
    private MenuScreen4 owner;

    public FlushTask(MenuScreen4 owner) {
        this.owner = owner;
    }

    public final void run2() {
        owner.refresh();
    }
}
