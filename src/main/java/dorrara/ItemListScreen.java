/*
 * Shows a dialog with up to eight server-supplied icons at fixed slots and a scrollable text
 * panel, kept as a single shared instance from getInstance. load fills the icons or, for a detail
 * reply, hands the text to setText, which wraps it into lines and marks the panel open.
 * handleInput moves the selection with keys 4 and 6 or a tap, and activating sends the selected
 * index back through PacketSender. paint and tick forward to the parent screen first, so this
 * dialog draws over it.
 */
package dorrara;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 物品列表界面：显示物品图标格子和可滚动的说明文字。
 */

public final class ItemListScreen extends BaseScreen2 {

	private static ItemListScreen instance;

	/**
	 * Set by activate; paint and tick call it first when it is not null.
	 */
	public BaseScreen2 parentView;

	public String title = "";
	/**
	 * Absolute screen positions of the eight slots, built by initItems; load copies them into each
	 * point by order.
	 */
	public int[] itemX;
	public int[] itemY;
	private int selectedIndex;
	private int left;
	private int top;
	private int width;
	private int height;
	private int fullWidth;
	private int fullHeight;
	private int originX;
	private int originY;
	/**
	 * 76 in touch mode, where slots shift left to leave the right half for the text panel;
	 * initItems sets it to 0 otherwise.
	 */
	private int iconOffset = 76;
	public ScrollPhysics scroller = new ScrollPhysics();
	public Vector items = new Vector();
	private String lines[];
	public MenuItem activateKey;
	public MenuItem rightSoftKey;
	public MenuItem fireKey;
	private MenuItem closeKey;
	public MenuItem menuKey;
	/**
	 * True once setText has filled the panel; selecting another slot by touch clears it.
	 */
	private boolean open;
	private MenuItem detailKey;
	/**
	 * Rebuilt on every paint from the selected point, or null when nothing is selected.
	 */
	private String tooltip = null;
	private static final String strings[] = new String[10];
    
    static {
        decodeStrings6("", 0x5547, strings, 0);
        Blank.fill(strings);
        int i = 0x7e53 << 16 | 0x9b0;
    }

    public static ItemListScreen getInstance() {
		if (instance == null) {
			instance = new ItemListScreen();
			return instance;
		} else {
			return instance;
		}
	}

	/**
	 * initItems must run first, because it builds the slot positions load relies on. In touch mode
	 * with a 480x320 screen: originX = 240 - 150 = 90, originY = 160 - 90 = 70, and the panel gets
	 * left 240, top 95, width 144, height 144. Outside touch mode, left, top and height stay 0
	 * until setText sets them.
	 */
	public ItemListScreen() {
		lines = (new String[1]);
		lines[0] = "";
		initItems();
		tooltip = null;
		closeKey = new MenuItem(strings[0], new ToggleAction2(this));
		fireKey = new MenuItem(strings[1], new HandlerTask(this));
		rightSoftKey = new MenuItem(strings[2], new ScreenAction(this));
		activateKey = new MenuItem(Game.touchMode ? "" : strings[3], new ActivateSelectedTask(this));
		menuKey = new MenuItem(strings[4], new InventoryListAction(this));
		detailKey = new MenuItem("", new NoOpTask2(this));
		centerCommand = closeKey;
		rightCommand = activateKey;
		leftCommand = menuKey;
		fullWidth = 300;
		fullHeight = 180;
		if (!Game.touchMode) fullWidth = 180;
		originX = Game.screenWidth / 2 - fullWidth / 2;
		originY = Game.screenHeight / 2 - fullHeight / 2;
		width = 140;
		if (Game.touchMode && fullWidth == 300) {
			left = originX + fullWidth / 2;
			top = originY + 25;
			width = fullWidth / 2 - 6;
			height = fullHeight - 36;
		}
	}

	// The panel the server sends (-66): b 0, UTF title, b n, then n points {b icon, b layer, UTF label}
	// at the eight places; or b 1, UTF the details of the point asked for (activateSelected).
	public final void load(SaveBuffer data) throws IOException {
		if (data.getInput().readByte() == 1) {
			setText(data.getInput().readUTF());
			return;
		}
		title = data.getInput().readUTF();
		items = new Vector();
		int count = data.getInput().readByte();
		for (int i = 0; i < count; i++) {
			InventoryItem point = new InventoryItem(null);
			point.spriteIndex = data.getInput().readByte();
			point.layer = data.getInput().readByte();
			point.label = data.getInput().readUTF();
			// Point i always lands on slot i, so the order the server sends decides where each
			// icon appears.
			point.originX = itemX[i];
			point.originY = itemY[i];
			items.addElement(point);
		}
	}

	public final void activateSelected() {
		// An empty list makes the upper bound -1, so nothing is sent.
		if (selectedIndex < 0 || selectedIndex > items.size() - 1) return;
		// Code 1 asks for the point's details; the reply arrives through load as a type-1 record.
		PacketSender.getInstance().sendBytesN(selectedIndex, 1);
		items.elementAt(selectedIndex);
	}

	public final void setText(String text) {
		// In touch mode with width 144, lines wrap at 128 pixels; otherwise at a fixed 120.
		int wrapWidth = Game.touchMode ? width - 16 : 120;
		String parts[] = GeoUtils.split(text, strings[5]);
		// The first pass only counts wrapped lines so the second pass can fill an array of the
		// exact size.
		int lineCount = 0;
		int idx = 0;
		for (int i = 0; i < parts.length; i++)
			lineCount += BitmapFont.altFonts[0].wrapText(parts[i], wrapWidth).length;

		String lineBuf[] = new String[lineCount];
		for (int i = 0; i < parts.length; i++) {
			String wrapped[] = BitmapFont.altFonts[0].wrapText(parts[i], wrapWidth);
			for (int j = 0; j < wrapped.length; j++) {
				lineBuf[idx] = wrapped[j];
				idx++;
			}

		}

		lines = lineBuf;
		if (!Game.touchMode) {
			if (lines.length == 1) {
				height = 35;
				top = Game.screenHeight / 2 - BitmapFont.altFonts[0].getRowHeight() / 2;
			} else {
				// Lines are spaced defaultHeight - 3 apart; if that spacing were 14, four lines
				// give height 61, and top puts the block's middle on the screen's middle. top is
				// clamped to at least 5, and height to at most 150.
				height = lines.length * (BaseScreen2.defaultHeight - 3) + 5;
				top = Game.screenHeight / 2 - lines.length * (BaseScreen2.defaultHeight - 3) / 2;
			}
			if (top < 5) top = 5;
			if (height > 150) height = 150;
			left = Game.screenWidth / 2 - 75;
		}
		open = true;
		// Without touch, both soft keys switch to detailKey while the text is shown.
		if (!Game.touchMode) rightCommand = leftCommand = detailKey;
	}

	public final void flashSelected() {
		// Code 2 is sent with the selected index; flashDeselected below sends code 3.
		PacketSender.getInstance().sendBytesN(selectedIndex, 2);
	}

	public final void flashDeselected() {
		PacketSender.getInstance().sendBytesN(selectedIndex, 3);
	}

	public final void initItems() {
		itemX = new int[8];
		itemY = new int[8];
		// Slot offsets are relative to a 150-pixel box centred on screen, moved 12 down. On a
		// 240x320 screen without touch, baseX = 45 and baseY = 97, so slot 0 lands at (55, 169).
		int baseX = Game.screenWidth / 2 - 75;
		int baseY = Game.screenHeight / 2 - 75;
		itemX[0] = 10;
		itemY[0] = 72;
		itemX[1] = 43;
		itemY[1] = 62;
		itemX[2] = 20;
		itemY[2] = 28;
		itemX[3] = 52;
		itemY[3] = 17;
		itemX[4] = 70;
		itemY[4] = 56;
		itemX[5] = 82;
		itemY[5] = 7;
		itemX[6] = 106;
		itemY[6] = 22;
		itemX[7] = 112;
		itemY[7] = 64;
		baseY += 12;
		if (!Game.touchMode) iconOffset = 0;
		for (int idx = 0; idx < itemX.length; idx++) {
			itemX[idx] += baseX - iconOffset;
			itemY[idx] += baseY;
		}

		scroller.reset();
		items = new Vector();
		selectedIndex = 0;
		lines = (new String[1]);
		lines[0] = "";
	}

	/**
	 * In touch mode, while no text is open, the panel shows the selected icon's tooltip instead.
	 */
	private void drawDetail(Graphics g) {
		g.setColor(0x645f);
		g.fillRect(left - 5, top + 10, width, height - 10);
		g.setColor(0xfff640);
		g.drawRect(left - 5, top + 10, width, height - 10);
		if (!open && tooltip != null && Game.touchMode) {
			String s[] = GeoUtils.split(tooltip, strings[5]);
			for (int i = 0; i < s.length; i++) {
				BitmapFont.altFonts[0].drawString(g, s[i], left, top + i * 14 + 14, 0);
			}

		}
	}

	private void drawContents(Graphics g) {
		Game.resetClip(g);
		// The wide touch layout always draws the panel and leaves it empty when closed; the narrow
		// layout draws nothing until text is open.
		if (fullWidth >= 300) {
			drawDetail(g);
			if (!open) return;
		} else {
			if (!open) return;
			drawDetail(g);
		}
		scroller.configure(lines.length, BaseScreen2.defaultHeight, left, top, width - 2, height - 10, true, 0);
		scroller.applyClip(g, left - 3, top + 10, width - 2, height - 15);
		for (int i = 0; i < lines.length; i++)
			BitmapFont.altFonts[0].drawString(g, lines[i], left, top + i * (BaseScreen2.defaultHeight - 3) + 14, 0);

	}

	public final void paint(Graphics g) {
		if (parentView != null) parentView.paint(g);
		GameAssets.drawDialog(g, originX, originY, fullWidth, fullHeight, 0, title, false, 0);
		// Without touch the backdrop sprite is centred in the dialog; with touch it sits
		// iconOffset from the left edge.
		int iconX = Game.touchMode ? iconOffset : fullWidth / 2;
		SpriteManager.drawSpriteAt(g, (short) 8214, originX + iconX, Game.screenHeight / 2 + 12, 3);
		tooltip = null;
		int detStartX = 0;
		int detStartY = 0;
		for (int i = 0; i < items.size(); i++) {
			InventoryItem isd;
			if ((isd = (InventoryItem) items.elementAt(i)) == null) continue;
			if (selectedIndex == i) {
				g.setColor(0x645f);
				g.fillRect(isd.originX, isd.originY, 16, 30);
				g.setColor(0xfff640);
				g.drawRect(isd.originX, isd.originY, 16, 30);
				detStartX = isd.originX;
				detStartY = isd.originY;
				String txt = "";
				// A layer outside 0 to 2 leaves the second part of the tooltip empty.
				if (isd.layer == 1) txt = strings[6];
				if (isd.layer == 0) txt = strings[7];
				if (isd.layer == 2) txt = strings[8];
				tooltip = (new StringBuffer(String.valueOf(isd.label))).append(strings[9]).append(txt).toString();
			}
			SpriteManager.drawSpriteAt(g, (short) (isd.spriteIndex + 8200), isd.originX, isd.originY, 0);
		}

		drawContents(g);
		// Outside touch mode the tooltip floats above the selected slot as two lines. This expects
		// splitting to give at least two parts, and sizes the box to the wider one.
		if (tooltip != null && !Game.touchMode && !open) {
			String s[] = GeoUtils.split(tooltip, strings[5]);
			int f1w = BitmapFont.altFonts[0].measureWidth(s[0]);
			int f2w = BitmapFont.altFonts[0].measureWidth(s[1]);
			int tooltipW = f1w >= f2w ? f1w : f2w;
			g.setColor(0x185238);
			g.fillRect(detStartX + 16 - tooltipW / 2 - 3, detStartY - 16, tooltipW + 5, 30);
			g.setColor(0xffee00);
			g.drawRect(detStartX + 16 - tooltipW / 2 - 3, detStartY - 16, tooltipW + 5, 30);
			BitmapFont.altFonts[0].drawString(g, s[0], detStartX + 16, detStartY - 15, 2);
			BitmapFont.altFonts[0].drawString(g, s[1], detStartX + 16, detStartY, 2);
		}
		super.paint(g);
	}

	public final void tick() {
		if (parentView != null) parentView.tick();
		// Scrolling freezes while another dialog is on top.
		if (Game.activeDialog == null) {
			scroller.update();
			scroller.animate();
		}
		super.tick();
	}

	/**
	 * Keys 2 and 8 move the scroll target by 50, kept between 0 and maxX, and each key flag is
	 * cleared so one press moves once.
	 */
	private void scrollBy() {
		if (Game.keyPressed[2]) {
			Game.keyPressed[2] = false;
			scroller.targetX -= 50;
			if (scroller.targetX < 0) scroller.targetX = 0;
		} else if (Game.keyPressed[8]) {
			Game.keyPressed[8] = false;
			scroller.targetX += 50;
			if (scroller.targetX > scroller.maxX) scroller.targetX = scroller.maxX;
		}
	}

    public final void handleInput() {
		// Without touch, an open panel takes the arrow keys only for scrolling, so the selection
		// stays fixed.
		if (open && !Game.touchMode) scrollBy();
		else {
			if (Game.keyPressed[4]) {
				Game.keyPressed[4] = false;
				selectedIndex -= 1;
				// Selection wraps; with an empty list it ends at -1, which activateSelected
				// ignores.
				if (selectedIndex < 0) selectedIndex = items.size() - 1;
				if (Game.touchMode) {
					open = false;
					scroller.reset();
				}
			}
			if (Game.keyPressed[6]) {
				Game.keyPressed[6] = false;
				selectedIndex += 1;
				if (selectedIndex > items.size() - 1) selectedIndex = 0;
				if (Game.touchMode) {
					open = false;
					scroller.reset();
				}
			}
			if (Game.touchMode) scrollBy();
		}
		ItemListScreen self = this;
		if (Game.touchMode || !self.open) if (Game.pointerPressed) {
			for (int i = 0; i < self.itemX.length; i++) {
				// Each slot's hit box is 16 by 31 pixels (right and bottom edges inclusive),
				// checked for all eight slots even when fewer points were loaded.
				if (Game.pointerX < self.itemX[i] || Game.pointerX > self.itemX[i] + 15 || Game.pointerY < self.itemY[i] || Game.pointerY > self.itemY[i] + 30) continue;
				Game.pointerPressed = false;
				self.open = false;
				self.scroller.reset();
				self.selectedIndex = i;
				// A hit selects the slot and runs whatever the right command holds, which is
				// activateKey unless setText swapped it.
				if (!self.open && self.rightCommand != null) self.rightCommand.action.run2();
				break;
			}

		}
		super.handleInput();
	}

	public final void show() {
		super.show();
	}

	public final void activate(BaseScreen2 parentScreen) {
		parentView = parentScreen;
		super.activate(parentScreen);
	}

	public static boolean isOpen(ItemListScreen screen) {
		return screen.open;
	}

	public static void setOpen(ItemListScreen screen, boolean flag) {
		screen.open = flag;
	}

	public static int getSelectedIndex(ItemListScreen screen) {
		return screen.selectedIndex;
	}

    /**
     * Keys 1 to 5 map to themselves; any other value maps to 0.
     */
    private static int mapKeyCode(int key) {
        switch (key) {
        case 1: return 1;
        case 2: return 2;
        case 3: return 3;
        case 4: return 4;
        case 5: return 5;
        default: return 0;
        }
    }
    
	// Decodes the XOR-obfuscated, length-prefixed string table into out, starting at startIndex.
	private static void decodeStrings6(String raw, int seed, String[] out, int startIndex)
	    {
	        char chunk[] = raw.toCharArray();
	        for(int j = 0; j < chunk.length; j++)
	        {
	            int key;
	            switch(j % 7)
	            {
	            case 0:
	                key = 0x5e38;
	                break;

	            case 1:
	                key = 0x81a6;
	                break;

	            case 2:
	                key = 0xd6f4;
	                break;

	            case 3:
	                key = 0x72ad;
	                break;

	            case 4:
	                key = 0x57be;
	                break;

	            case 5:
	                key = 0x1207;
	                break;

	            default:
	                key = 0x45b7;
	                break;
	            }
	            chunk[j] ^= seed ^ key;
	        }

	        // Each entry starts with one char giving its length, followed by that many chars; out
	        // needs room from startIndex on.
	        int j = 0;
	        int i = startIndex;
	        while(j < chunk.length)
	        {
	            int l = chunk[j];
	            j++;
	            out[i] = (new String(chunk, j, l)).intern();
	            j += l;
	            i++;
	        }

	    }
    
}
