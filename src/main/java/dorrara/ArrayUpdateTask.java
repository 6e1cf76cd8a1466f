package dorrara;

public final class ArrayUpdateTask implements Task {

	private MenuScreen3 screen;

	public ArrayUpdateTask(MenuScreen3 screen) {
		this.screen = screen;
	}

	public final void run2() {
		if (screen.pendingIndex != -1) {
			screen.selectedIndex = screen.pendingIndex;
			screen.pendingIndex = -1;
			screen.itemCount = MenuScreen3.getItems(screen).length;
			screen.maxScroll = screen.itemCount * screen.itemHeight - screen.viewHeight;
			screen.scrollY = screen.selectedIndex * screen.itemHeight - screen.viewHeight / 2;
			return;
		}
		Game.world.close();
	}
}
