/*
 * Shows a one-line prompt above a text entry field near the bottom of the screen. A caller runs
 * init, which resets the field, wires the commands and then calls layoutText to size a tiled bar
 * around the prompt and center the field inside it. The left command runs a GameStopAction on this
 * dialog, the right command runs the caller's task, and the center command is the field's delete
 * command. update then drives the field and the base input handling, and paint draws the bar, the
 * prompt, the field and the base content in that order.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class DialogScreen extends BaseScreen {

	private String text;

	private Task action;
	public TextField panel;

	private Task listener;

	private int textWidth;

	private boolean wrapText = false;

	public DialogScreen() {
		this.panel = new TextField();
		this.panel.height = 21;
		this.panel.y = Game.screenHeight - 56;
		this.panel.active = true;
	}

	public final void layoutText() {
		this.panel.y = Game.screenHeight - 56;
		// The bar is the prompt's title-font width plus 30 px.
		this.textWidth = BitmapFont.titleFont.measureWidth(this.text) + 30;
		if (this.textWidth > Game.screenWidth) {
			// Cut the text at the first prefix that no longer fits the screen.
			String s = "";
			for (int i = 0; i < this.text.length() - 1; ++i) {
				s = new StringBuffer().append(s)
						.append(this.text.substring(i, i + 1)).toString();
				// The prefix grows one character at a time, and at the first one that reaches
				// screenWidth - 50 the text becomes that prefix plus strings[0]; the loop stops
				// before the last character, so if no shorter prefix reaches the limit the text
				// stays whole.
				if (BitmapFont.titleFont.measureWidth(s) >= Game.screenWidth - 50) {
					this.text = new StringBuffer().append(s)
							.append(strings[0]).toString();
					this.textWidth = BitmapFont.titleFont
							.measureWidth(this.text) + 30;
					break;
				}
			}
		} else if (!this.wrapText) {
			// Without wrapping, a prompt that fits still gets a near-full bar: with screenWidth
			// 240 this is 210, so the field is 170 wide and starts at centerX - 85.
			this.textWidth = Game.screenWidth - 30;
		}
		// The floor of 110 keeps the field at least 70 px wide.
		if (this.textWidth < 110) {
			this.textWidth = 110;
		}
		this.panel.width = this.textWidth - 40;
		this.panel.x = Game.centerX - this.panel.width / 2;
	}

	public final void init(String text, Task r, int mode, int maxLen, boolean wrap) {
		this.wrapText = wrap;
		this.panel.setText("");
		this.panel.setInputMode(mode);
		this.panel.setMaxLength(maxLen);
		this.text = text;
		this.action = r;
		this.listener = new GameStopAction(this);
		this.leftCommand = new MenuItem(strings[1], this.listener);
		this.rightCommand = new MenuItem(strings[2], this.action);
		this.centerCommand = this.panel.deleteCommand;
		// Runs last because it measures the text set just above; text is only set here, so init
		// must run before layout or paint.
		this.layoutText();
	}

	@Override
	public final void paint(Graphics g) {
		Game.resetClip(g);
		GameAssets.drawTiledBar(g, Game.centerX - this.textWidth / 2, Game.screenHeight - 90,
				this.textWidth, 69);
		BitmapFont.titleFont.drawString(g, this.text, Game.centerX, Game.screenHeight - 86, 2);
		this.panel.paint(g);
		super.paint(g);
	}

	@Override
	public final void update() {
		this.panel.update();
		// Calls the base handleInput directly, because this class overrides it with an empty body.
		super.handleInput();
	}

	@Override
	public final void onKey(int key) {
		boolean consumed;
		if (consumed = this.panel.handleKey(key)) {
			Game.keyPressed[5] = false;
		}
	}

	@Override
	public final void handleInput() {
	}

	private static int indexOrZero(int i) {
		switch (i) {
			case 1: {
				return 1;
			}
			case 2: {
				return 2;
			}
			case 3: {
				return 3;
			}
			case 4: {
				return 4;
			}
			case 5: {
				return 5;
			}
		}
		return 0;
	}

	// XOR-decodes length-prefixed strings into out, starting at offset.
	private static void decodeStrings(String data, int key, String[] out, int offset) {
		char[] chars = data.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 46983;
					break;
				case 1:
					mask = 61255;
					break;
				case 2:
					mask = 33985;
					break;
				case 3:
					mask = 50986;
					break;
				case 4:
					mask = 34052;
					break;
				case 5:
					mask = 28110;
					break;
				default:
					mask = 5332;
					break;
			}
			chars[i] ^= key ^ mask;
		}
		int pos = 0;
		int index = offset;
		while (pos < chars.length) {
			// The first decoded char of each record is its length, and records follow one another
			// until the data ends.
			char length = chars[pos];
			pos++;
			out[index] = new String(chars, pos, length).intern();
			pos += length;
			index++;
		}
	}

	private static final String[] strings = new String[3];
	static {
		decodeStrings("", 23649, strings, 0);
		Blank.fill(strings);
		int i = 0x6b280a3a;
	}
}
