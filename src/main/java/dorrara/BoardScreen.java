/*
 * Singleton screen that keeps a static list of tokens sent by the server, draws them on a grid of
 * square cells over another screen, and moves a cursor across the cells. load fills cells and
 * cellCount, tick lets the scroll helper move the cursor and recomputes rows, handleInput moves
 * the cursor by key and scrolls to its row, paint draws the board, and selectCurrent shows the
 * text of the token under the cursor. Most board state is static, so every reader of cursor or
 * cells sees the same values.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class BoardScreen extends BaseScreen2 {
	private ScrollPhysics grid;
	private static BoardScreen instance;
	public BaseScreen2 overlay;
	public static Vector cells;
	private static int originX;
	private static int originY;
	private static int cellWidth;
	private static int cellHeight;
	/**
	 * Cells are counted row by row, so with 8 columns cursor 11 is row 1, column 3.
	 */
	public static int cursor;
	private static int columns;
	private static int rows;
	/**
	 * This is the number of grid cells, not the number of tokens; clear resets it to 32 and load
	 * replaces it.
	 */
	public static short cellCount;
	private int cellSize;
	private static final String[] TEXTS = new String[3];

	static {
		decode("", 39116, TEXTS, 0);
		Blank.fill(TEXTS);
		int i = 8201 << 16 | 17690;
		cells = new Vector();
		// With 8 columns and 32 cells, the default board has 4 rows.
		columns = 8;
		cellCount = (short) 32;
	}

	public static BoardScreen getInstance() {
		if (instance == null) {
			return instance = new BoardScreen();
		}
		return instance;
	}

	public final void clear() {
		grid.reset();
		cells = new Vector();
		cellCount = 32;
		cursor = 0;
	}

	// Reads the board the server sends (-63): s cell count, b n, then n tokens {b kind (Token.draw's
	// icon), b type (1: a prize shown, that the wheel spins for), i ref, UTF label, b m, m lines that
	// the right soft key shows (none: the label)}. The board is drawn over the world screen.
	public final void load(SaveBuffer data) {
		// Only the first load with no overlay set picks the world screen as the backdrop painted
		// under the board.
		if (overlay == null) {
			overlay = Game.world;
		}
		try {
			// clear runs before any reading, and exceptions are swallowed, so a stream that fails
			// partway leaves only the tokens read before the failure.
			clear();
			cellCount = data.getInput().readShort();
			int count = data.getInput().readUnsignedByte();
			for (int k = 0; k < count; k++) {
				Token tok = new Token();
				tok.kind = data.getInput().readByte();
				tok.type = data.getInput().readByte();
				tok.ref = data.getInput().readInt();
				tok.label = data.getInput().readUTF();
				int lines = data.getInput().readByte();
				if (lines > 0) {
					tok.parts = new String[lines];
				}
				for (int i = 0; i < lines; i++) {
					tok.parts[i] = data.getInput().readUTF();
				}
				cells.addElement(tok);
			}
		} catch (Exception e) {
		}
	}

	public final void paint(Graphics graphics) {
		if (overlay != null)
			overlay.paint(graphics);
		Game.resetClip(graphics);
		GameAssets.drawTiledArea(graphics, originX, originY, cellWidth,
				cellHeight);
		short count;
		count = cellCount;
		// Rows come from integer division, so a partial last row is dropped: 35 cells give 4 rows.
		grid.configure(count / columns, cellSize, originX + 5, originY + 5,
				cellWidth, cellHeight - 5, true, 8);
		grid.applyClip(graphics, originX + 5, originY + 5, cellWidth,
				cellHeight - 3);
		// For cursor 19 this gives row 2 and column 3, and with 20-pixel cells the highlight is
		// drawn 65 pixels right and 45 pixels below the origin.
		int row = cursor / columns;
		int col = cursor - row * columns;
		graphics.setColor(0xA1ADCE);
		graphics.fillRect(originX + col * cellSize + 5, originY + row * cellSize
				+ 5, cellSize, cellSize);
		byte bx = 0;
		byte by = 0;
		for (int k = 0; k < cells.size(); k++) {
			Token tok = (Token) cells.elementAt(k);
			// Tokens are placed in list order from the top-left, and drawing stops at the first
			// token whose type is not 1, even if type-1 tokens come after it.
			if (tok.type != 1) {
				break;
			}
			tok.draw(graphics,
					originX + bx * cellSize + cellSize / 2 + 5,
					originY + by * cellSize + cellSize / 2 + 5);
			bx++;
			if (bx >= columns) {
				bx = 0;
				by++;
			}
		}
		// rows is set only in tick, so no outlines are drawn until a tick has run.
		for (int ry = 0; ry < rows; ry++) {
			for (int rx = 0; rx < columns; rx++) {
				graphics.setColor(0x848282);
				graphics.drawRect(originX + rx * cellSize + 5, originY + ry
						* cellSize + 5, cellSize, cellSize);
			}
		}
		super.paint(graphics);
	}

	public final void show() {
		super.show();
		centerCommand = new MenuItem(TEXTS[0],
				new ResetCommand2(this));
		leftCommand = new MenuItem(TEXTS[1],
				new SelectItemAction(this));
		rightCommand = new MenuItem(TEXTS[2],
				new ClosePanelAction(this));
		grid.reset();
	}

	/**
	 * The cursor indexes cells directly, and only a type-1 token shows anything; a token with no
	 * parts shows its label as a single line.
	 */
	public static void selectCurrent() {
		if (cursor >= cells.size() || cursor < 0) {
			return;
		}
		Token tok = (Token) cells.elementAt(cursor);
		if (tok.type == 1) {
			Token token = tok;
				String[] options = token.parts;
				if (options == null) {
					options = new String[1];
					options[0] = token.label;
				}
			Game.showTextLines(
					options);
		}
	}

	public BoardScreen() {
		grid = new ScrollPhysics();
		cellSize = 20;
		// The board starts 90 pixels left of the screen centre and 50 pixels above the bottom;
		// these origins are static, so every new instance overwrites them.
		originX = Game.screenWidth / 2 - 80 - 10;
		originY = Game.screenHeight - 40 - 10;
		cellWidth = 170;
		cellHeight = 90;
	}

	public final void tick() {
		if (overlay != null) {
			overlay.tick();
		}
		// While a dialog is open, the scroll helper is not updated, so the cursor and rows stay as
		// they were.
		if (Game.activeDialog == null) {
			ViewState state = grid.update();
			if (state.enabled || state.visible) {
				cursor = state.index;
			}
			rows = cellCount / columns;
			grid.animate();
		}
		super.tick();
	}

	public final void handleInput() {
		if (Game.keyPressed[2]) {
			Game.keyPressed[2] = false;
			// Moving up from the top row jumps to cell 0; from any other row it moves up one row.
			if (cursor >= 0 && cursor < columns) {
				cursor = 0;
			} else if (cursor - columns >= 0) {
				cursor -= columns;
			}
			// After every move the helper scrolls to the top of the cursor's row, which is row
			// times cellSize pixels.
			grid.scrollTo((cursor / columns) * cellSize);
		} else if (Game.keyPressed[8]) {
			Game.keyPressed[8] = false;
			// Moving down works only if the target is still a cell, so with 32 cells cursor 27
			// stays put, since 35 is past 31.
			if (cursor + columns <= cellCount - 1) {
				cursor += columns;
			}
			grid.scrollTo((cursor / columns) * cellSize);
		} else if (Game.keyPressed[4]) {
			Game.keyPressed[4] = false;
			// Left and right wrap around: left from 0 goes to cellCount - 1, and right from the
			// last cell goes to 0.
			if (--cursor < 0) {
				cursor = cellCount - 1;
			}
			grid.scrollTo((cursor / columns) * cellSize);
		} else if (Game.keyPressed[6]) {
			Game.keyPressed[6] = false;
			if (++cursor > cellCount - 1) {
				cursor = 0;
			}
			grid.scrollTo((cursor / columns) * cellSize);
		}
		super.handleInput();
	}

	// Returns 1..5 unchanged, 0 for anything else.
	private static int mapIndex(int value) {
		switch (value) {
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

	// Unpacks the length-prefixed strings of the encoded table into out, starting at offset.
	private static void decode(String encoded, int key, String[] out, int offset) {
		char[] chars = encoded.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int mask;
			switch (pos % 7) {
			case 0:
				mask = 32178;
				break;
			case 1:
				mask = 12363;
				break;
			case 2:
				mask = 1427;
				break;
			case 3:
				mask = 38185;
				break;
			case 4:
				mask = 1742;
				break;
			case 5:
				mask = 10859;
				break;
			default:
				mask = 11369;
				break;
			}
			// The XOR mask cycles every 7 chars and is combined with the key before each char is
			// unmasked.
			chars[pos] ^= key ^ mask;
		}
		int pos = 0;
		int slot = offset;
		while (pos < chars.length) {
			char length = chars[pos];
			pos++;
			out[slot] = new String(chars, pos, length).intern();
			pos += length;
			slot++;
		}
	}
}
