/*
 * Deletes the host carousel's selected item, pulls the selection back into range, then lays out
 * the items again and reloads the selection.
 */
package dorrara;

public final class QueueTrimTask implements Task {

    private MainMenu menu;

    public QueueTrimTask(MainMenu menu) {
        this.menu = menu;
    }

    public final void run2() {
        CarouselScreen.getItems(this.menu.host).removeElementAt(CarouselScreen.getSelectedIndex(this.menu.host));
        // keep the selection inside the shortened list
        if (CarouselScreen.getSelectedIndex(this.menu.host) >= CarouselScreen.getItems(this.menu.host).size()) {
            // Example: removing index 4 of five items leaves four, so the selection moves to 3.
            CarouselScreen.setSelectedIndex(this.menu.host, CarouselScreen.getItems(this.menu.host).size() - 1);
        }
        this.menu.host.layoutItems();
        CarouselScreen.reloadSelection(this.menu.host);
    }
}
