package dorrara;

public final class ListClearer implements Task {

    private GridMenuScreen owner;
    public ListClearer(GridMenuScreen owner) { this.owner = owner; }

    @Override
    public final void run2() {
        Game.world.show();
        owner.selectedIndex = (byte)(560 - 490 ^ 70);
        owner.items.removeAllElements();
    }
}
