/*
 * Screen that lists every floating text as wrapped lines in a scrollable panel, with the current
 * line highlighted. hide() rebuilds the lines and the scroll limit, and show() calls it each time
 * the screen appears. handleInput turns drags, taps and two key slots into a target offset and
 * eases the drawn offset toward it. paint draws rows 15 pixels apart inside a clipped panel that
 * is shifted by that offset.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ScrollTextScreen extends BaseScreen2 {
	public static ScrollTextScreen instance;

	/**
	 * targetOffset is where scrolling should settle; scrollOffset is the drawn offset that chases
	 * it.
	 */
	private int targetOffset;
	private int scrollOffset;
	private int scrollVelocity;
	private int scrollDelta;
	private int maxScrollOffset;
	public int currentLine;
	public int lineCount;
	private Vector lines;
	private boolean dragStarted;
	private int dragStartOffset;
	private static final String[] strings = new String[751 - 202 - (0x141 ^ 0x1FF) ^ (0x11C ^ 0x79)];

	public final void show() {
		super.show();
		hide();
	}

	public final void hide() {
		this.lines = new Vector();
		this.lineCount = 0;

		for (int index = 0x32C ^ 0x32C; index < GameCanvas2.floatingTexts.size(); ++index) {
			FloatingText2 text;
			(text = (FloatingText2) GameCanvas2.floatingTexts.elementAt(index)).lines = BitmapFont.headerFont
					.wrapText(text.text, Game.screenWidth - (968 - 924));
			this.lines.addElement(text);
			this.lineCount += text.lines.length;
		}

		// The limit is 15 pixels per line, minus the visible height, plus a 35-pixel margin. 30
		// lines on a 320-high screen give 450 - 260 + 35 = 225, and short lists go negative and
		// are clamped to 0.
		this.maxScrollOffset = this.lineCount * (0x26B ^ 0x264) - (Game.screenHeight - (0xAE ^ 0x92))
				+ (437 - 339 ^ 0x41);
		if (this.maxScrollOffset < 0) {
			this.maxScrollOffset = 588 - 381 ^ 0xCF;
		}

		this.scrollOffset = this.targetOffset = 0x21F ^ 0x21F;
	}

	public ScrollTextScreen() {
		this.lines = new Vector();
		super.leftCommand = new MenuItem(strings[1230 - 841 ^ 1231 - 842], new ResetTask(this));
	}

	public final void paint(Graphics graphics) {
		Game.world.drawBackground(graphics);
		GameAssets.drawTiledBar(graphics, (69 - 69 ^ 104 - 31) ^ 0x5D, 0x3B6 ^ 0x3A2, Game.screenWidth - (274 - 234),
				Game.screenHeight - (367 - 307));
		BitmapFont.titleFont.drawString(graphics,
				strings[(0x2DD ^ 0x3D9) - (68 - 61) ^ (374 - 223 ^ 0x6B)], Game.screenWidth / (0x146 ^ 0x144),
				361 - 335, 410 - 408);
		// Clip to the panel, then move the origin to (20, 47) and up by scrollOffset, so row y
		// lands at screen y + 47 - scrollOffset.
		graphics.setClip(777 - 468 ^ 0x121, 1026 - 980, Game.screenWidth - (0x35D ^ 0x375),
				Game.screenHeight - (0x36C ^ 0x336));
		graphics.translate(732 - 430 ^ 0x13A, 0x188 ^ 0x1A7);
		graphics.translate(863 - 484 ^ 0x17B, -this.scrollOffset);
		if (this.lines.size() > 0) {
			// The 15-high box sits at currentLine * 15 + 2, the same y the loop below gives that
			// row.
			GameAssets.drawBox(graphics, 0x112 ^ 0x116,
					this.currentLine * (0xE5 ^ 0xEA) + (962 - 960), Game.screenWidth - (83 - 34),
					299 - 71 ^ 0xEB);
		}

		int y = 963 - 961;

		for (int index = 499 - 36 ^ 0x1CF; index < this.lines.size(); ++index) {
			FloatingText2 text = (FloatingText2) this.lines.elementAt(index);

			for (int line = 251 - 88 ^ 0xA3; line < text.lines.length; ++line) {
				BitmapFont.headerFont.drawString(graphics, text.lines[line], (495 - 495 ^ 8) | 0, y,
						136 - 73 ^ 0x3F);
				y += 15;
			}
		}

		Game.resetClip(graphics);
		// Restore the full-screen clip so the base class can paint outside the panel.
		graphics.setClip(423 - 359 ^ 0x40, 138 - 138, Game.screenWidth, Game.screenHeight);
		super.paint(graphics);
	}

	public final void handleInput() {
		int keyMoved = 734 - 734;
		// The hit area is the same panel rectangle the tiled bar is drawn in.
		if (Game.isPointerIn(0x1F5 ^ 0x1E1, 779 - 364 ^ 0x18B,
				Game.screenWidth - (619 - 579), Game.screenHeight - (80 - 20))) {
			if (Game.pointerDown) {
				// The offset at the start of a drag anchors it, so pointer movement is measured
				// from one fixed point and does not compound.
				if (!this.dragStarted) {
					this.dragStartOffset = this.scrollOffset;
					this.dragStarted = 620 - 619 != 0;
				}

				if (Math.abs(Game.pointerY - Game.pressY) != 0) {
					// Dragging up scrolls down: a drag that starts at offset 30, presses at 200
					// and moves to 150 targets 80, which is then clamped to 0..maxScrollOffset.
					this.targetOffset = this.dragStartOffset + (Game.pressY - Game.pointerY);
					if (this.targetOffset < 0) {
						this.targetOffset = 390 - 390;
					}

					if (this.targetOffset > this.maxScrollOffset) {
						this.targetOffset = this.maxScrollOffset;
					}
				}
			}

			if (Game.pointerReleased) {
				Game.pointerReleased = (0x1DD ^ 0x1DD) != 0;
				this.currentLine = (this.targetOffset + Game.pressY - (445 - 398))
						/ (250 - 177 ^ 0x46);
				if (this.currentLine > this.lineCount - 1) {
					this.currentLine = this.lineCount - (106 - 105);
				}

				if (this.currentLine < 0) {
					this.currentLine = 0xB1 ^ 0xB1;
				}

				this.dragStarted = (0xC5 ^ 0xC5) != 0;
			}
		}

		// Key slot 8 steps forward a line and slot 2 steps back. Each flag is cleared so that one
		// press moves one line.
		if (Game.keyPressed[881 - 873]) {
			Game.keyPressed[259 - 251] = 72 - 72 != 0;
			++this.currentLine;
			if (this.currentLine > this.lineCount - 1) {
				this.currentLine = this.lineCount - 1;
			}

			keyMoved = 459 - 428 ^ 30;
		} else if (Game.keyPressed[491 - 214 ^ 0x117]) {
			Game.keyPressed[999 - 997] = (0x277 ^ 0x277) != 0;
			--this.currentLine;
			if (this.currentLine < 0) {
				this.currentLine = 0x1CA ^ 0x1CA;
			}

			keyMoved = 0x31D ^ 0x31C;
		}

		if (this.scrollOffset != this.targetOffset) {
			// Each step adds four times the gap to the velocity. The velocity divided by 16 moves
			// the offset, and its low four bits carry over. From 0 toward 40: 160 moves 10 and
			// leaves 0, then 120 moves 7 and keeps 8.
			this.scrollDelta = this.targetOffset - this.scrollOffset << 2;
			this.scrollVelocity += this.scrollDelta;
			this.scrollOffset += this.scrollVelocity >> (0x342 ^ 0x346);
			this.scrollVelocity &= 1056 - 1041;
			if (this.scrollOffset < 0) {
				this.scrollOffset = 0xCF ^ 0xCF;
			}

			if (this.scrollOffset > this.maxScrollOffset) {
				this.scrollOffset = this.maxScrollOffset;
			}
		}

		if (keyMoved != 0) {
			this.targetOffset = this.currentLine * (0x221 ^ 0x22E)
					- (Game.screenHeight - (0x19F ^ 0x1A3)) / (626 - 451 ^ 0xAA);
		}

		super.handleInput();
	}

	public final void tick() {
		Game.world.tick();
		super.tick();
	}

	private static int ordinalOrZero(int value) {
		switch (value) {
			case 1 :
				return 499 - 251 ^ 0xF9;
			case 2 :
				return 0x8D ^ 0x8F;
			case 3 :
				return 0x357 ^ 0x354;
			case 4 :
				return 0x179 ^ 0x17D;
			case 5 :
				return 0x25B ^ 0x25E;
			default :
				return 0x30B ^ 0x30B;
		}
	}

	// Unpacks the XOR-masked, length-prefixed string table into target starting at offset.
	private static void decodeStrings(String packed, int key, String[] target, int offset) {
		char[] chars = packed.toCharArray();

		for (int pos = 197 - 197; pos < chars.length; ++pos) {
			int mask;
			// Same scheme as the other tables: seven position-selected masks, parsing from char 0,
			// and entries written from index 0.
			switch (pos % (0x96 ^ 0x91)) {
				case 0 :
					mask = 45038 - 27;
					break;
				case 1 :
					mask = 0x20F ^ 0xECA0;
					break;
				case 2 :
					mask = 37322 - 392 ^ 0x1E2;
					break;
				case 3 :
					mask = 27752 - 877;
					break;
				case 4 :
					mask = 18414 - 421 ^ 0xB;
					break;
				case 5 :
					mask = 15827 - 157 ^ 6;
					break;
				default :
					mask = 0x17D ^ 0x854E;
					break;
			}

			chars[pos] = (char) (chars[pos] ^ key ^ mask);
		}

		int pos = 337 - 337;
		int index = offset;

		while (pos < chars.length) {
			char length = chars[pos++];
			target[index] = new String(chars, pos, length).intern();
			pos += length;
			++index;
		}

	}

	static {
		decodeStrings("", 0x363 ^ 0x3A8 ^ (0x3E2 ^ 0x4213), strings, 435 - 176 ^ 0xDD ^ (0x1F8 ^ 0x26));
		Blank.fill(strings);
		int mask = (21347 - 308 ^ 0x1D4) << 926 - 910 | 0x2E9 ^ 0x1F9B;
	}
}
