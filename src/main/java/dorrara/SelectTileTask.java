/*
 * Task that selects the grid tile under the canvas cursor.
 */
package dorrara;

public final class SelectTileTask implements Task {

	private GameCanvas2 canvas;

	public SelectTileTask(GameCanvas2 canvas) {
		this.canvas = canvas;
	}

	public final void run2() {
		// Divides the cursor coordinates by 16 to get the tile, so x 37 gives column 2.
		this.canvas.grid.selectTile(this.canvas.cursor.idX / 16,
				this.canvas.cursor.idY / 16);
	}

	private static int levelCode(int level) {
		switch (level) {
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
		}
		return 0;
	}
}
