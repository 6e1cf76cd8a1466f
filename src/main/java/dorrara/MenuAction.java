/*
 * Runs one step of a chain of popup menus over four levels and their passes. Each menu entry holds
 * a new MenuAction whose mode tells run2 which step to take when the entry is picked. One path
 * lists levels, then sections, then shows a confirm whose action runs a PageLoader. Another lists
 * groups, then passes, then either cancels the active load or confirms a PageLoader.launch. Menus
 * read the static PageLoader fields active, activeId and activeSlot to decide which exit or cancel
 * entries appear.
 */
package dorrara;

import java.util.Vector;

public class MenuAction implements Task {

	/**
	 * Mode values dispatched by run2; each entry's action carries the mode of the step that
	 * follows its selection.
	 */
	private static final int MODE_LIST_ALL = 0;
	private static final int MODE_LIST_FEW = 1;
	private static final int MODE_OPEN_ITEM = 2;
	private static final int MODE_SHOW_DETAIL = 3;
	private static final int MODE_QUERY_GROUP = 4;
	private static final int MODE_MENU_SET = 5;
	private static final int MODE_REFRESH = 6;
	private static final int MODE_REPORT = 7;
	private static final int MODE_EXIT = 8;

	private final int mode;
	/**
	 * Level index, 0 to 3 from the listing loops, or -1 for the exit action.
	 */
	private final int index;
	/**
	 * Slot value passed along the chain; menus create it as 5, 4 or 3.
	 */
	private final int extra;
	public final ItemGridPanel context;

	public static boolean ready;
	/**
	 * Label and prompt fragments, indexed 0 to 8, filled once at class load before any menu is
	 * built.
	 */
	static private final String[] strings = new String[9];
	static {
		MenuAction.initStrings("", 26125, strings, 0);
		Blank.fill(strings);
        int var_Fix = 0x506a773b;
        ready = false;
	}

	/**
	 * Public entry point: starts at the full level list with no level chosen.
	 */
	public MenuAction(ItemGridPanel game) {
		this(game, MODE_LIST_ALL, -1, 0);
	}

	private MenuAction(ItemGridPanel game, int mode, int index, int var) {
		this.context = game;
		this.mode = mode;
		this.index = index;
		this.extra = var;
	}

	@Override
	public final void run2() {
		// No default case, so an unknown mode does nothing.
		switch (this.mode) {
		case MODE_LIST_ALL:
			this.listPages();
			break;
		case MODE_LIST_FEW:
			this.listSections();
			break;
		case MODE_OPEN_ITEM:
			this.openPage();
			break;
		case MODE_SHOW_DETAIL:
			this.showDetail();
			break;
		case MODE_QUERY_GROUP:
			this.listGroups();
			break;
		case MODE_MENU_SET:
			this.listMenus();
			break;
		case MODE_REFRESH:
			this.refresh();
			break;
		case MODE_REPORT:
			PageLoader.launch(this.context, this.index, this.extra);
			break;
		case MODE_EXIT:
			PageLoader.cancel();
			break;
		}
	}

	private void listPages() {
		Vector<MenuItem> vector = new Vector<MenuItem>();
		for (int i = 0; i < 4; i++) {
			vector.addElement(new MenuItem(PageLoader.levelName(i),
					new MenuAction(this.context, MODE_LIST_FEW, i, 0)));
		}
		Game.popupMenu.setItems(vector, 3);
    }

	private void listSections() {
		Vector<MenuItem> vector = new Vector<MenuItem>();
		// Three entries per level, for slots 5, 4 and 3 in that order.
		vector.addElement(new MenuItem(PageLoader.levelName(this.index)
				+ strings[0],
				new MenuAction(this.context, MODE_OPEN_ITEM, this.index, 5)));
		vector.addElement(new MenuItem(PageLoader.levelName(this.index)
				+ strings[1],
				new MenuAction(this.context, MODE_OPEN_ITEM, this.index, 4)));
		vector.addElement(new MenuItem(PageLoader.levelName(this.index)
				+ strings[2],
				new MenuAction(this.context, MODE_OPEN_ITEM, this.index, 3)));
		Game.popupMenu.setItems(vector, 3);
	}

	private void openPage() {
		// Status is recorded before the confirm is shown. showDetail records it again from its own
		// fields, so the loader runs with this entry's level and slot.
		PageLoader.setStatus(this.index, this.extra);
		Game.showConfirm(
				strings[3],
				new MenuAction(this.context, MODE_SHOW_DETAIL, this.index,
						this.extra));
	}

	private void showDetail() {
		PageLoader.setStatus(this.index, this.extra);
		new PageLoader(this.context).run2();
	}

	private void listGroups() {
		Vector<MenuItem> vector = new Vector<MenuItem>();
		for (int i = 0; i < 4; i++) {
			vector.addElement(new MenuItem(PageLoader.describeLevel(i),
					new MenuAction(this.context, MODE_MENU_SET, i, 0)));
		}
		// The exit entry appears only while a load is active.
		if (PageLoader.active) {
			vector.addElement(new MenuItem(
					strings[4],
					new MenuAction(this.context, MODE_EXIT, -1, 0)));
		}
		Game.popupMenu.setItems(vector, 3);
	}

	private void listMenus() {
		Vector<MenuItem> vector = new Vector<MenuItem>();
		vector.addElement(new MenuItem(PageLoader.describePass(
				this.index, 5),
				new MenuAction(this.context, MODE_REFRESH, this.index, 5)));
		vector.addElement(new MenuItem(PageLoader.describePass(
				this.index, 4),
				new MenuAction(this.context, MODE_REFRESH, this.index, 4)));
		vector.addElement(new MenuItem(PageLoader.describePass(
				this.index, 3),
				new MenuAction(this.context, MODE_REFRESH, this.index, 3)));
		// The stop entry appears only if the active load belongs to this level.
		if (PageLoader.active && PageLoader.activeId == this.index) {
			vector.addElement(new MenuItem(
					strings[5]
							+ PageLoader.levelName(this.index),
					new MenuAction(this.context, MODE_EXIT, -1, 0)));
		}
		Game.popupMenu.setItems(vector, 3);
	}

	private void refresh() {
		// World mode is set to 3 on both branches.
		Game.world.mode = 3;
		// Toggle rule: picking the active level and slot cancels it. For example, with level 2
		// slot 4 active, picking level 2 slot 4 cancels, while picking slot 5 prompts and then
		// launches.
		if (!PageLoader.active || PageLoader.activeId != this.index
				|| PageLoader.activeSlot != this.extra) {
			Game.showConfirm(
					strings[6]
							+ PageLoader.levelName(this.index)
							+ strings[7]
							+ this.extra
							+ strings[8],
					new MenuAction(this.context, MODE_REPORT, this.index,
							this.extra));
		} else {
			PageLoader.cancel();
		}
	}

	private static int constantFor(int i) {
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

	// Unmasks the packed table; each entry is a length char followed by that many chars.
	private static void initStrings(String str, int key, String[] dict, int offset) {
		char[] buf = str.toCharArray();
		for (int i = 0; i < buf.length; i++) {
			int masker;
			switch (i % 7) {
			case 0:
				masker = 16948;
				break;
			case 1:
				masker = 50666;
				break;
			case 2:
				masker = 62891;
				break;
			case 3:
				masker = 14332;
				break;
			case 4:
				masker = 59227;
				break;
			case 5:
				masker = 47880;
				break;
			default:
				masker = 29890;
				break;
			}

			// Each char is XORed with the key and one of seven masks chosen by position mod 7, so
			// position 7 reuses the mask of position 0.
			buf[i] = (char) (buf[i] ^ (key ^ masker));
		}

		int i = 0;
		int dp = offset;
		while (i < buf.length) {
			// Throws if the count runs past the buffer end, or if dict has fewer free slots after
			// offset than there are entries.
			int slice = buf[i++];
			String fragment = new String(buf, i, slice);
			// Interning lets equal fragments share one instance.
			dict[dp++] = fragment.intern();
			i += slice;
		}
	}
}
