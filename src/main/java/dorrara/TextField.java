/*
 * Implements a single-line text box for a MIDP Canvas that takes keypad multi-tap input, directly
 * typed characters or key-map layers, and pointer taps. handleKey sends each key code to
 * insertChar, which places one character at the caret, to cycleChar, which cycles through a key's
 * character line, or to caret movement and deletion. Each edit then calls rebuildMasked and
 * updateOffset, so the masked copy and the horizontal scroll follow the text. update must run once
 * per frame: it counts down repeatTicks, which closes a multi-tap cycle, drives the caret blink
 * and handles taps that activate or deactivate the field. The key-tracking state (lastKey,
 * caseMode, multiTapPending, idleKey) is static, so every instance shares it.
 */
package dorrara;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class TextField extends Rect
{
	/**
	 * Filled by the static initializer; entries 0-37 feed the line tables and mode titles, and
	 * entry 38 labels the delete command.
	 */
	private static final String STRINGS_ENCODED[] = new String[39];
	/**
	 * Frame counts a multi-tap cycle stays open after a press; delayTimer picks one, and the
	 * initializer sets it to 2, which gives 11 frames.
	 */
	private static final int TIMER_DELAYS[] = {
			18, 14, 11, 9, 6, 4, 2
	};
	/**
	 * Character lines indexed by key code minus 48: entries 0-9 for '0'-'9', 10 for ':' (mapped
	 * from '*') and 11 for ';' (mapped from '#').
	 */
	private static String LOWER_LINES[];
	private static String UPPER_LINES[];
	/**
	 * Seventeen entries, one per LAYERS row, used when Game.useKeyMap is set.
	 */
	private static String DIGIT_LINES[];
	public static final String MODE_TITLES[];
	/**
	 * A match in row n becomes code n + 48 in cycleChar; key code 84 sits in row 2, becomes 50,
	 * and 50 - 48 selects DIGIT_LINES[2].
	 */
	private static int[][] LAYERS;
	public static boolean multiTapPending = false;
	/**
	 * 0 lowercase, 1 uppercase for one character, 2 uppercase, 3 the last character of the key's
	 * line.
	 */
	public static int caseMode = 0;

	// -1984 means that no key is pending
	private static int lastKey;

	private static int delayTimer;
	private static int lineHeight;
	private static int multiTapIndex;
	private static int idleKey;

	
	public boolean active;
	private boolean autoRepeat = false;
	private boolean drawBackground = true;
	private boolean sizeNotified;

	private String maskedValue;
	/**
	 * Text that paint draws: maskedValue in mode 2, stringValue otherwise.
	 */
	private String displayValue;
	/**
	 * Insertion index into stringValue, from 0 to its length.
	 */
	private int caretPos;
	private int blinkTicks;
	int maxLength;
	/**
	 * Pixel shift of the text; 0 or negative after every updateOffset.
	 */
	private int scrollX;
	/**
	 * Frames left in the open multi-tap cycle; while above 0 the caret is hidden and mode 2 shows
	 * the newest character.
	 */
	private int repeatTicks;
	private int cycleIndex;
	/**
	 * Frames the caret stays solid after a move instead of blinking.
	 */
	private int caretHoldTicks;
	/**
	 * 1 inserts each key directly; 0, 2 and 3 cycle, and 2 and 3 use UPPER_LINES and accept only
	 * digits and latin letters; 2 also masks.
	 */
	private int inputMode;
	private BaseScreen2 screen;
	public MenuItem deleteCommand;
	private String stringValue;
	/**
	 * Starts empty with a 500-character limit; no screen is attached, so init sets no center
	 * command.
	 */
	public TextField()
	{
		stringValue = "";
		maskedValue = "";
		displayValue = "";
		caretPos = 0;
		blinkTicks = 0;
		maxLength = 500;    //500
		scrollX = 0;
		repeatTicks = 0;
		cycleIndex = 0;
		caretHoldTicks = 10;
		inputMode = 0;
		stringValue = "";

		init();
	}

	/**
	 * The third and fourth arguments are stored as width and height, not as right and bottom
	 * coordinates.
	 */
	public TextField(int left, int top, int right, int bottom)
	{
		stringValue = "";
		maskedValue = "";
		displayValue = "";
		caretPos = 0;
		blinkTicks = 0;
		maxLength = 500;	//500
		scrollX = 0;
		repeatTicks = 0;
		cycleIndex = 0;
		caretHoldTicks = 10;
		inputMode = 0;
		stringValue = "";
		init();
		super.x = left;
		super.y = top;
		super.width = right;
		super.height = bottom;
	}

	private void init()
	{
		// lineHeight is static, so each new instance overwrites it with the same font-based value.
		lineHeight = BitmapFont.altFonts[0].getRowHeight() + 1;
		
		MenuItem menuitem = new MenuItem(STRINGS_ENCODED[38], new RunTask(this));
		deleteCommand = menuitem;
		// Only the screen constructor assigns screen before init, so only it installs the delete
		// command.
		if(screen != null)
			screen.centerCommand = deleteCommand;
	}
	public TextField(BaseScreen2 screen)
	{
		autoRepeat = false;
		drawBackground = true;
		stringValue = "";
		maskedValue = "";
		displayValue = "";
		caretPos = 0;
		blinkTicks = 0;
		maxLength = 500;
		scrollX = 0;
		repeatTicks = 0;
		cycleIndex = 0;
		caretHoldTicks = 10;
		inputMode = 0;
		stringValue = "";

		stringValue = "";
		this.screen = screen;
		init();
	}

	/**
	 * Returns true when the key is consumed, including any key on an inactive field, and false
	 * when it falls through, such as an unhandled code or the '-' to '_' swap.
	 */
	public final boolean handleKey(int key)
	{
		if (!this.active) {
			return true;
		}
		
		// Backspace codes differ: 8 and 127 with a key map, otherwise 8, -8 and 204.
		if (Game.useKeyMap) {
			if(key == 8 || key == 127) {
				deleteBackward();
				return true;
			}
		}else if(key == 8 || key == -8 || key == 204) {
			deleteBackward();
			return true;
		}
		if (!Game.useKeyMap && key >= 65 && key <= 122) {
			multiTapPending = true;
			multiTapIndex = 0;
		}
		// A letter-range code switches to direct typing; multiTapPending stays set, so later
		// printable keys are inserted as typed.
		if ((key >= 65) && (key <= 122)) {
			multiTapPending = true;
			multiTapIndex = 0;
		}
		if ((multiTapPending) && (!Game.useKeyMap)) {
			// a second '-' pressed quickly turns into '_'
			if (key == 45) {
				// update starts at 11 after the first '-' and counts down, and clears lastKey at
				// 0, so a second '-' one to ten frames later turns the '-' before the caret into
				// '_'.
				if ((key == lastKey) && (repeatTicks < TIMER_DELAYS[delayTimer])) {
					stringValue = new StringBuffer(String.valueOf(stringValue.substring(0, caretPos - 1))).append((char) 95).append(stringValue.substring(caretPos)).toString();
					displayValue = stringValue;
					rebuildMasked();
					updateOffset();
					lastKey = -1984;
					return false;
				}
				repeatTicks = TIMER_DELAYS[delayTimer];
			}
			lastKey = key;
			if (key >= 32) {
				insertChar(key);
				return true;
			}		
		}
		// Steps caseMode 0, 1, 2, 3, then back to 0; repeatTicks = 1 lets the next update close
		// the cycle.
		if (key == idleKey) {
			caseMode += 1;
			if (caseMode > 3) {
				caseMode = 0;
			}
			repeatTicks = 1;
			lastKey = key;
			return true;
		}
		// '*' and '#' become 58 and 59 so they index entries 10 and 11 of the line tables.
		if (key == Canvas.KEY_STAR) {
			key = 58;
		}
		if (key == Canvas.KEY_POUND) {
			key = 59;
		}
		if ((Game.useKeyMap) && (key >= 48)) {
			if (multiTapPending) {
				insertChar(key);
				repeatTicks = 1;
			} else if ((inputMode == 0) || (inputMode == 2) || (inputMode == 3)) {
				cycleChar(key);
			} else if (inputMode == 1) {
				insertChar(key);
				repeatTicks = 1;
			}
		}
		else {
			if ((key >= 48) && (key <= 59)) {
				if ((inputMode == 0) || (inputMode == 2) || (inputMode == 3)) {
					cycleChar(key);
				} else if (inputMode == 1) {
					insertChar(key);
					repeatTicks = 1;
				}
				return true;
			}
			// Any other key ends the cycle, so the next digit starts a new character.
			cycleIndex = 0;
			lastKey = -1984;
			// -3 moves the caret left and -4 right; at either end the key falls through and
			// returns false.
			if (key == -3) {
				if (caretPos > 0) {
					caretPos -= 1;
					updateOffset();
					caretHoldTicks = 10;
					return true;
				}
			} else if (key == -4) {
				if (caretPos < stringValue.length()) {
					caretPos += 1;
					updateOffset();
					caretHoldTicks = 10;
					return true;
				}
			} else {
				if (key == -8) {
					deleteBackward();
					return true;
				}
				lastKey = key;
			}
		}
		
		return false;
	}

	/**
	 * Steps caseMode like the idle key and sets lastKey to idleKey, which update treats as a case
	 * change, keeping mode 1 when a cycle ends.
	 */
	public static void resetKeyState()
	{
		caseMode += 1;
		if (caseMode > 3) {
			caseMode = 0;
		}
		lastKey = idleKey;
		System.currentTimeMillis();
	}

	/**
	 * At maxLength, or for a refused character in modes 2 and 3, nothing is inserted and lastKey
	 * is cleared so no cycle continues.
	 */
	private void insertChar(int key) {
		// modes 2 and 3 accept only digits and latin letters
		if ((inputMode == 2) || (inputMode == 3)) {
			if (!(((key >= 48) && (key <= 57)) || ((key >= 65) && (key <= 90)) || ((key >= 97) && (key <= 122)))) {
				lastKey = -1984;
				return;
			}
		}
		if (stringValue.length() < maxLength) {
			// With "ab", caret 1 and key 'x', the prefix "a" plus 'x' plus the tail "b" gives
			// "axb" and the caret moves to 2.
			String sTemp = new StringBuffer(String.valueOf(stringValue.substring(0, caretPos))).append((char) key).toString();
			if (caretPos < stringValue.length()) {
				sTemp = new StringBuffer(String.valueOf(sTemp)).append(stringValue.substring(caretPos, stringValue.length())).toString();
			}
			stringValue = sTemp;
			caretPos += 1;
			rebuildMasked();
			updateOffset();
		} else {
			lastKey = -1984;
		}
	}

	/**
	 * The same key again while lastKey still holds it replaces the character before the caret with
	 * the next one on its line; any other key adds the line's first character at the caret. On a
	 * three-character line, presses give cycleIndex 0, 1, 2, then (2 + 1) % 3 = 0.
	 */
	private void cycleChar(int key) {
		String sMapping[];
		if (Game.useKeyMap) {
			sMapping = DIGIT_LINES;
		} else if ((inputMode != 2) && (inputMode != 3)) {
			sMapping = LOWER_LINES;
		} else {
			sMapping = UPPER_LINES;
		}

		if (Game.useKeyMap) {
			// translate the key code into the number of its layer
			int layer = -1;
			search:
			for (int n = 0; n < LAYERS.length; n++) {
				for (int keyId = 0; keyId < LAYERS[n].length; keyId++) {
					if (LAYERS[n][keyId] == key) {
						layer = n + 48;
						break search;
					}
				}
			}
			key = layer;
			// Keys found in no layer are ignored.
			if (key == -1) {
				return;
			}
		}
		// the keys' letter lines are blank table entries: a key with nothing on its line types nothing
		if (sMapping[key - 48].length() == 0) {
			return;
		}
		if (key == lastKey) {
			cycleIndex = (cycleIndex + 1) % sMapping[key - 48].length();
			char ch;
			// Modes 1 and 2 both uppercase; mode 3 takes the line's last character whatever
			// cycleIndex is.
			if (caseMode == 0) {
				ch = Character.toLowerCase(sMapping[key - 48].charAt(cycleIndex));
			}else if (caseMode == 1) {
				ch = Character.toUpperCase(sMapping[key - 48].charAt(cycleIndex));
			} else if (caseMode == 2) {
				ch = Character.toUpperCase(sMapping[key - 48].charAt(cycleIndex));
			} else {
				ch = sMapping[key - 48].charAt(sMapping[key - 48].length() - 1);
			}
			// Replaces the character just before the caret; caretPos stays put.
			String stringValue = new StringBuffer(String.valueOf(this.stringValue.substring(0, caretPos - 1))).append(ch).toString();
			if (caretPos < this.stringValue.length()) {
				stringValue = new StringBuffer(String.valueOf(stringValue)).append(this.stringValue.substring(caretPos, this.stringValue.length())).toString();
			}
			this.stringValue = stringValue;
			// Each press restarts the window, so quick presses keep cycling.
			repeatTicks = TIMER_DELAYS[delayTimer];
			rebuildMasked();
		} else if (stringValue.length() < maxLength) {
			// After update has cleared lastKey, mode 1 holds for this character; a new key pressed
			// while another key is still recorded drops it to 0.
			if ((caseMode == 1) && (lastKey != -1984)) {
				caseMode = 0;
			}
			cycleIndex = 0;
			char ch;
			if (caseMode == 0) {
				ch = Character.toLowerCase(sMapping[key - 48].charAt(cycleIndex));
			} else if (caseMode == 1) {
				ch = Character.toUpperCase(sMapping[key - 48].charAt(cycleIndex));
			} else if (caseMode == 2) {
				ch = Character.toUpperCase(sMapping[key - 48].charAt(cycleIndex));
			} else {
				ch = sMapping[key - 48].charAt(sMapping[key - 48].length() - 1);
			}
			String stringValue = new StringBuffer(String.valueOf(this.stringValue.substring(0, caretPos))).append(ch).toString();
			if (caretPos < this.stringValue.length()) {
				stringValue = new StringBuffer(String.valueOf(stringValue)).append(this.stringValue.substring(caretPos, this.stringValue.length())).toString();
			}
			this.stringValue = stringValue;
			repeatTicks = TIMER_DELAYS[delayTimer];
			caretPos += 1;
			rebuildMasked();
			updateOffset();
		} else {
			lastKey = -1984;
			return;
		}
		lastKey = key;
	}

	// mode 2 hides the text behind mask characters
	private void rebuildMasked() {
		if (inputMode == 2) {
			maskedValue = "";
			for (int i = 0; i < stringValue.length(); ) {
				i++;
				String masked = maskedValue;
				maskedValue = new StringBuffer(String.valueOf(masked)).append(STRINGS_ENCODED[10]).toString();
			}
			// While a cycle is open, the real character before the caret is spliced into the
			// masked text; the rebuild after repeatTicks reaches 0 hides it again.
			if ((repeatTicks > 0) && (caretPos > 0)) {
				maskedValue = new StringBuffer(String.valueOf(maskedValue.substring(0, caretPos - 1))).append(stringValue.charAt(caretPos - 1)).append(maskedValue.substring(caretPos, maskedValue.length())).toString();
			}
		}
	}

	public final void setInputMode(int mode)
	{
		// maskedValue is not rebuilt here; it catches up on the next edit.
		inputMode = mode; }

	public final void setMaxLength(int newMaxLength) {
		// Checked only when inserting, so longer existing text is kept.
		maxLength = newMaxLength;
	}

	public final void setText(String strValue) {
		if (strValue == null) {
			return;
		}
		// Ends any open cycle and puts the caret after the last character; null input leaves
		// everything unchanged.
		lastKey = -1984;
		repeatTicks = 0;
		cycleIndex = 0;
		stringValue = strValue;
		displayValue = strValue;
		rebuildMasked();
		caretPos = strValue.length();
		updateOffset();
	}

	public final String getText()
	{
		// Always the real text, never the masked copy.
		return stringValue;
	}

    public final void deleteBackward() {
        // Does nothing at position 0; clearing lastKey makes the next press start a new character.
        if((caretPos > 0) && (stringValue.length() > 0)) {
            stringValue = new StringBuffer(String.valueOf(stringValue.substring(0, caretPos - 1))).append(stringValue.substring(caretPos, stringValue.length())).toString();
            caretPos --;
            lastKey = -1984;
            updateOffset();
            rebuildMasked();
        }
    }

	public final void updateOffset()
	{
        if(inputMode == 2) {
        	displayValue = maskedValue;
        }else
        	displayValue = stringValue;
        // the mask character is a blank table entry, so the masked text can be shorter than the caret
        int shown = Math.min(caretPos, displayValue.length());
		// If text is scrolled but its end sits over 17 pixels inside the right edge, it is pulled
		// back so the end lands 10 pixels from the edge: width 100, text 150 wide, scrollX -80
		// gives 70 < 83, so scrollX = 100 - 10 - 150 = -60.
		if(scrollX < 0 && BitmapFont.smallFont.measureWidth(displayValue) + scrollX < width - 4 - 13)
		{
			scrollX = width - 10 - BitmapFont.smallFont.measureWidth(displayValue);
		}
		// A caret off the left edge jumps to 40 pixels in: prefix 120, scrollX -130 gives -80; one
		// near the right edge is placed at width - 18 (width 100, prefix 95 gives -13).
		if(scrollX + BitmapFont.smallFont.measureWidth(displayValue.substring(0, shown)) <= 0)
		{
			scrollX = -BitmapFont.smallFont.measureWidth(displayValue.substring(0, shown));
			scrollX += 40;
		} else
		if(scrollX + BitmapFont.smallFont.measureWidth(displayValue.substring(0, shown)) >= width - 12)
			scrollX = (width - 10) - BitmapFont.smallFont.measureWidth(displayValue.substring(0, shown)) - 8;
		if(scrollX > 0)
			scrollX = 0;
	}

	public final void paint(Graphics g)
	{
		if(inputMode == 2) {
			displayValue = maskedValue;
		} else {
			displayValue = stringValue;
		}
		// The border colour is set in each branch and then used by drawRect.
		if(active) {
			if(drawBackground) {
				g.setColor(0xffdb94);
				g.fillRect(x + 1, y + 1, width - 1, height - 1);
				g.setColor(0x795000);
			}
		} else {
			g.setColor(0xb3914e);
			g.fillRect(x + 1, y + 1, width - 1, height - 1);
			g.setColor(0x5b3f07);
		}
		g.drawRect(x + 1, y + 1, width - 2, height - 2);

		// The clip keeps scrolled text inside the border.
		g.setClip(x + 3, y + 1, width - 8, height - 4);
		g.setColor(0);
		BitmapFont.smallFont.drawString(g, displayValue, 4 + scrollX + x, y + (height - BitmapFont.smallFont.getRowHeight()) / 2, 0);

		// Hidden while a cycle is open; otherwise solid during caretHoldTicks, then 5 frames on
		// and 5 off.
		if(active && repeatTicks == 0 && (caretHoldTicks > 0 || (blinkTicks / 5) % 2 == 0))
		{
			g.setColor(0);
			
			int x = 5 + scrollX + this.x + BitmapFont.smallFont.measureWidth(displayValue.substring(0, Math.min(caretPos, displayValue.length())));
			int y = this.y + (height - lineHeight) / 2 + 1;
			g.fillRect(x - 1, y, 1, lineHeight);
		}
	}

	public final void update()
	{
		blinkTicks += 1;
		// Closing the window ends the cycle: the same key next time starts a new character and
		// masking hides it again.
		if(repeatTicks > 0)
		{
			repeatTicks--;
			if(repeatTicks == 0)
			{
				cycleIndex = 0;
				// Mode 1 survives only when the idle key was the last press.
				if(caseMode == 1 && lastKey != idleKey)
				{
					caseMode = 0;
				}
				lastKey = -1984;
				rebuildMasked();
			}
		}
		if(caretHoldTicks > 0)
			caretHoldTicks--;
		// Pointer handling runs only on a release, with no dialog other than the input dialog open
		// and the popup menu not selectable.
		if(!Game.pointerReleased || Game.activeDialog != null && Game.activeDialog != Game.inputDialog || Game.popupMenu.selectable)
			return;
		if(Game.isPointerIn(0, 0, Game.pointerX, Game.pointerY))
		{
			TextField textfield = this;
			if(Game.isPointerIn(x, y, width, height))
			{
				// The first tap activates; a later tap asks for one layout change, guarded by
				// layoutPending.
				if(!textfield.active)
				{
					textfield.active = true;
					return;
				}
				Game.pointerReleased = false;
				if(!Game.layoutPending)
				{
					textfield.sizeNotified = true;
					Game.layoutPending = true;
					Game.canvas.sizeChanged(0, 0);
				}
				Flags.useTouchLayout = true;
				return;
			} else
			if(sizeNotified)
			{
				Game.pointerReleased = false;
				Game.layoutPending = false;
				Game.canvas.sizeChanged(0, 0);
				sizeNotified = false;
			}
			active = false;
		}
	}

	/**
	 * Returns 1-5 unchanged and maps any other value, including negatives, to 0.
	 */
	private static int normalizeIndex(int i)
	{
		switch (i) {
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

	/**
	 * XORs each character with key and one of seven salts picked by its position modulo 7, then
	 * splits the result into length-prefixed entries written into out from start onward.
	 */
	private static void decodeStrings(String data, int key, String[] out, int start)
	{
		char[] chars = data.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int salt;
			switch (i % 7) {
				case 0:
					salt = 9853;
					break;
				case 1:
					salt = 20707;
					break;
				case 2:
					salt = 53887;
					break;
				case 3:
					salt = 36683;
					break;
				case 4:
					salt = 4652;
					break;
				case 5:
					salt = 40303;
					break;
				default:
					salt = 4319;
					break;
			}
			chars[i] ^= key ^ salt;
		}
		// each entry is stored as its length followed by its characters
		int pos = 0;
		int index = start;
		while (pos < chars.length) {
			char length = chars[pos];
			pos++;
			// intern makes identical entries share one String instance.
			out[index] = new String(chars, pos, length).intern();
			pos += length;
			index++;
		}
	}
	
	static
	{
		// Runs first because the line tables, the titles and init all read the string table.
		decodeStrings("", 36814, STRINGS_ENCODED, 0);
		Blank.fill(STRINGS_ENCODED);
		int mask = 0x1d7b6450;
		delayTimer = 2;
		lineHeight = 0;
		LOWER_LINES = (new String[] {
				STRINGS_ENCODED[0], STRINGS_ENCODED[1], STRINGS_ENCODED[2], STRINGS_ENCODED[3], STRINGS_ENCODED[4], STRINGS_ENCODED[5], STRINGS_ENCODED[6], STRINGS_ENCODED[7], STRINGS_ENCODED[8], STRINGS_ENCODED[9],
				STRINGS_ENCODED[10], STRINGS_ENCODED[11]
			});
		UPPER_LINES = (new String[] {
				STRINGS_ENCODED[12], STRINGS_ENCODED[13], STRINGS_ENCODED[14], STRINGS_ENCODED[15], STRINGS_ENCODED[16], STRINGS_ENCODED[5], STRINGS_ENCODED[17], STRINGS_ENCODED[7], STRINGS_ENCODED[18], STRINGS_ENCODED[19],
				STRINGS_ENCODED[12], STRINGS_ENCODED[12]
			});
		DIGIT_LINES = (new String[] {
				STRINGS_ENCODED[0], STRINGS_ENCODED[20], STRINGS_ENCODED[21], STRINGS_ENCODED[22], STRINGS_ENCODED[23], STRINGS_ENCODED[24], STRINGS_ENCODED[25], STRINGS_ENCODED[26], STRINGS_ENCODED[27], STRINGS_ENCODED[28],
				STRINGS_ENCODED[12], STRINGS_ENCODED[12], STRINGS_ENCODED[29], STRINGS_ENCODED[30], STRINGS_ENCODED[31], STRINGS_ENCODED[32],
				STRINGS_ENCODED[33]
			});
		lastKey = -1984;
		caseMode = 0;
		MODE_TITLES = (new String[] {
				STRINGS_ENCODED[34], STRINGS_ENCODED[35], STRINGS_ENCODED[36], STRINGS_ENCODED[37]
			});
		idleKey = 11;
		// Rows differ in length, one has three codes, so the search in cycleChar walks each row
		// fully.
		LAYERS = (new int[][] {
				new int[] {
						32, 48
				}, new int[] {
						49, 69
				}, new int[] {
						50, 84
				}, new int[] {
						51, 85
				}, new int[] {
						52, 68
				}, new int[] {
						53, 71
				}, new int[] {
						54, 74
				}, new int[] {
						55, 67
				}, new int[] {
						56, 66
				}, new int[] {
						57, 77
				}, new int[] {
						42, 128
				}, new int[] {
						35, 137
				}, new int[] {
						33, 113
				}, new int[] {
						63, 97
				}, new int[] {
						64, 121, 122
				}, new int[] {
						46, 111
				}, new int[] {
						44, 108
				}
			});
	}
}
