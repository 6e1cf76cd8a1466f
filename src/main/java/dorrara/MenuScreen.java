/*
 * Draws a titled menu panel over whichever screen was active before it. show and activate record
 * that underlying screen. tick and paint drive the underlying screen first and the menu widget
 * second, so the panel sits over a live background. setup must run first to set the panel
 * rectangle, title and both soft commands, and menu must be assigned before any key arrives.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class MenuScreen extends BaseScreen2
{
	public static MenuScreen instance;
	public Widget menu;
	private BaseScreen2 currentScreen;
	private int x;
	private int y;
	private int width;
	private int height;
	public int mode;
	private String title;
	
	private static final String[] strings = new String[(492 - 251 ^ 0x23) - (287 - 199 ^ 0x5f) ^ 308 - 106];
	
	public static MenuScreen getInstance() {
		// The single instance is created lazily on the first call. Later calls return the same
		// object, so setup values carry over between uses.
		return (MenuScreen.instance == null) ? (MenuScreen.instance = new MenuScreen()) : MenuScreen.instance;
	}
	
	@Override
	public final void show() {
		// Skipping the capture when this screen is already current keeps currentScreen from
		// pointing at itself. Otherwise paint and tick would call back into this object without
		// end.
		if (Game.currentScreen != this) {
			this.currentScreen = Game.currentScreen;
		}
		super.show();
	}
	
	public final void setup(final int x, final int y, final int width, final int height, final String title, final MenuItem menuItem2) {
		// Resets mode to 0, so the title uses the HUD font until a caller changes the public mode
		// field.
		this.mode = 0x284 ^ 0x284;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.title = title;
		this.rightCommand = menuItem2;
		// The index evaluates to 0, the table's only slot. The left command re-targets
		// RefreshViewAction at this screen.
		this.leftCommand = new MenuItem(MenuScreen.strings[312 - 143 ^ (0xcd ^ 0x64)], new RefreshViewAction(this));
	}
	
	@Override
	public final void tick() {
		if (this.currentScreen != Game.world) {
			this.currentScreen.tick();
		}
		if (this.menu != null) {
			this.menu.update();
		}
	}
	
	@Override
	public final boolean canHandle(final int n) {
		this.menu.handleKey(n);
		// 421 - 274 is 147, which is 0x93, so the XOR is 0 and the method always returns false
		// after forwarding the key. menu must be non-null here.
		return (421 - 274 ^ 0x93) != 0;
	}
	
	@Override
	public final void paint(final Graphics graphics) {
		this.currentScreen.paint(graphics);
		Game.resetClip(graphics);
		// From here on, the bar, title, menu and super.paint all draw relative to the panel's
		// top-left corner.
		graphics.translate(this.x, this.y);
		// Both coordinate expressions evaluate to 0, so the bar fills the panel from its own
		// origin.
		GameAssets.drawTiledBar(graphics, 0xde ^ 0xde, 831 - 408 ^ 0x1a7, this.width, this.height);
		if (this.mode == 0) {
			// Both branches center the title at width / 2 with anchor value 2. The HUD font draws
			// at y 3 and the alternate font at y 6.
			BitmapFont.hudFont.drawString(graphics, this.title, this.width / (846 - 465 ^ 0x17f), 3 ^ 0, 0x232 ^ 0x230);
		}
		else {
			BitmapFont.altFonts[986 - 986].drawString(graphics, this.title, this.width / (0x294 ^ 0x296), 0x2b8 ^ 0x2be, 374 - 309 ^ 0x43);
		}
		if (this.menu != null) {
			this.menu.paint(graphics);
		}
		super.paint(graphics);
	}
	
	@Override
	public final void activate(final BaseScreen2 currentScreen) {
		this.currentScreen = currentScreen;
		super.activate(currentScreen);
	}

	public static BaseScreen2 currentScreenOf(MenuScreen menu) {
		return menu.currentScreen;
	}
	private static int validIndex(int i) {
		switch (i) {
			case 1:
			return 0x1e3 ^ 0x1e2;
			case 2:
			return 366 - 364;
			case 3:
			return 0x2bb ^ 0x2b8;
			case 4:
			return 700 - 696;
			case 5:
			return 822 - 817;
			default:
			return 633 - 633;
		}
	}
	
	// XOR-decodes a packed table of length-prefixed strings into array
	private static void decodeStrings(String str, int n, final String[] array, int n2) {
		final char[] charArray = str.toCharArray();
		for (int i = 0x360 ^ 0x360; i < charArray.length; ++i) {
			int n3 = 0;
			// The modulus evaluates to 7, giving a seven-character mask cycle.
			switch (i % (0x38b ^ 0x38c)) {
				case 0: {
					n3 = 0x178 ^ 0x8a6f;
					break;
				}
				case 1: {
					n3 = 0x311 ^ 0x4633;
					break;
				}
				case 2: {
					n3 = 27158 - 930;
					break;
				}
				case 3: {
					n3 = 48676 - 464;
					break;
				}
				case 4: {
					n3 = 17334 - 138;
					break;
				}
				case 5: {
					n3 = 59181 - 354;
					break;
				}
				default: {
					n3 = 38631 - 408;
					break;
				}
			}
			final int n4 = n3;
			charArray[i] ^= (n ^ n4);
		}
		int i = 0xfc ^ 0xfc;
		int n5 = n2;
		while (i < charArray.length) {
			final int n6 = charArray[i++];
			array[n5] = new String(charArray, i, n6).intern();
			i += n6;
			++n5;
		}
	}
	
	static {
		// The target index evaluates to 0, so decoding starts at the first slot.
		decodeStrings("", 0x261 ^ 0x20c ^ (0x39 ^ 0x4b77), MenuScreen.strings, 647 - 328 ^ 0x165 ^ (0x20b ^ 0x251));
		Blank.fill(strings);
		int seed = (0x66 ^ 0x868) << (664 - 196 ^ 0x1c4) | 16251 - 477 ^ 0x9e;
	}
}
