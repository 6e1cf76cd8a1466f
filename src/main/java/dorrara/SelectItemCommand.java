/*
 * Runs the action of the screen's selected list item, which is cast to MenuItem.
 */
package dorrara;

public final class SelectItemCommand implements Task {

	private PagedListScreen screen;

	public SelectItemCommand(PagedListScreen screen) {
		this.screen = screen;
	}

	public final void run2() {
		MenuItem item = (MenuItem) screen.items.elementAt(this.screen.selected);
		item.action.run2();
	}
}
