/*
 * Shows a scrollable list that takes touch and key input and is drawn over a backdrop screen, in
 * one of several modes. The mode decides the row type and what selecting a row does. setItems
 * loads a list, sets the mode and title, and positions Actor rows. show resets selection and
 * scroll, then sizes the view through updateLayout. Each frame, handleInput turns drags, taps and
 * keys into a scroll target and eases the static scroll position toward it, and paint draws only
 * the visible rows for the current mode. Scroll state and the selected index are static, so they
 * are shared by every reader.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 列表屏幕
 * 支持滚动、拖动和点击选中
 */
public final class ItemListScreen2 extends BaseScreen2 {
    // 单例实例
    public static ItemListScreen2 instance;

    public Vector extraItems;
    public Vector items;            // 项目列表
    private int viewWidth;          // 视图宽度
    private int viewHeight;         // 视图高度
    private int rowHeight;          // 行高
    /**
     * Selects the row type and behaviour: mode 2 holds LookupEntry rows at 30 px, mode 5 holds
     * ItemRecord rows, and every other mode holds Actor rows. The context menu, the tap action and
     * the painter all branch on it.
     */
    private int mode;               // 模式

    // 滚动状态 (静态)
    private static int scrollTarget;   // 目标滚动位置
    /**
     * This is the value actually drawn; handleInput moves it about a quarter of the remaining gap
     * toward scrollTarget each frame.
     */
    private static int scrollPos;      // 当前滚动位置
    /**
     * Between frames it holds only a 0..15 remainder in sixteenths of a pixel, because handleInput
     * masks it after each step.
     */
    private static int scrollVelocity; // 滚动速度
    private static int scrollAccel;    // 滚动加速度
    /**
     * Largest scroll that still shows the last row: row count times rowHeight minus the list area
     * height (viewHeight - 32), floored at 0.
     */
    public static int maxScroll;       // 最大滚动范围

    // 当前选中索引 (静态)
    public static int selectedIndex;

    private String title;           // 标题
    public byte flag = 0;           // 标志字节 (列表为空时为 -1)
    private BaseScreen2 overlay;    // 叠加层屏幕

    // 拖动状态
    private int dragStart = 0;        // 拖动开始时的滚动位置
    private boolean dragging = false; // 是否正在拖动

    // 文本滚动状态 (用于标题和选中项)
    private int itemTextScroll = 0; // 信息文本滚动位置
    /**
     * Shared by the title bounce in paint and the selected row's info-text bounce in drawEntities,
     * so a reversal in one also reverses the other.
     */
    private int titleScrollDir = 1; // 标题及信息文本滚动方向 (1 左移, -1 右移)
    /**
     * Starts at 25 so the title begins at the box's left padding; 25 is also the right limit of
     * the bounce.
     */
    private int titleScroll = 25;   // 标题滚动位置
    private int selTextScroll = 0;  // 选中文本滚动位置
    private int selScrollDir = 1;   // 选中文本滚动方向
    private int itemScroll = 0;     // 名称文本滚动位置
    private int itemScrollDir = 1;  // 名称文本滚动方向

    /**
     * Filled on the first setItems call with mode 6. drawEntities indexes it by Actor.variant when
     * variant is below 3.
     */
    private String[] optionNames;   // 选项名称 (模式 6)

    // 字符串表
    private static final String[] strings = new String[26];

    static {
        // Fills the string table used by the command labels, menu entries and row text, so it runs
        // before any instance is built.
        decodeStrings("", 0xA937, strings, 0);
        Blank.fill(strings);
        int junk = 0x18166F92;
        selectedIndex = 0;
    }

    /**
     * Creates the single instance on first use. The null check and the assignment are not
     * synchronized.
     */
    public static ItemListScreen2 getInstance() {
        if (instance == null) {
            return instance = new ItemListScreen2();
        }
        return instance;
    }

    /**
     * Returns early when this screen is already current, so showing it again keeps the selection
     * and scroll. Otherwise it resets them, uses Game.world as the backdrop when none is set, and
     * recomputes the layout after the base show.
     */
    public final void show() {
        if (Game.currentScreen == this) {
            return;
        }
        selectedIndex = 0;
        flag = 0;
        scrollPos = scrollTarget = 0;
        if (overlay == null) {
            overlay = Game.world;
        }
        super.show();
        updateLayout();
    }

    // 根据屏幕尺寸计算视图大小和滚动范围
    public final void updateLayout() {
        // On a 240x320 screen this gives viewWidth 199 and viewHeight 264; ten rows of 40 px then
        // give maxScroll 400 - 232 = 168.
        viewWidth = Game.screenWidth - 41;
        viewHeight = Game.screenHeight - 56;
        if ((maxScroll = items.size() * rowHeight - (viewHeight - 32)) < 0) {
            maxScroll = 0;
        }
    }

    public ItemListScreen2() {
        // Each soft key gets an action object that holds this screen. Tapping the already selected
        // row runs the left action, or the centre one when there is no left command.
        this.rightCommand = new MenuItem(strings[0], new ClearAction4(this));
        this.leftCommand = new MenuItem(strings[1], new SelectAction2(this));
        this.centerCommand = new MenuItem(strings[2], new OpenMenuAction3(this));
    }

    // 构建上下文菜单
    public final void openContextMenu() {
        // Entries are added only for matching modes, and mode 5 gets an extra first entry. When
        // nothing matches, the popup is left unchanged.
        Vector menuItems = new Vector();

        if (mode == 4 || mode == 3 || mode == 5 || mode == 1) {
            if (mode == 5) {
                menuItems.addElement(new MenuItem(strings[3], new SendShortTask(this)));
            }
            menuItems.addElement(new MenuItem(strings[4], new ScrollAction(this)));
        }

        if (mode == 0) {
            menuItems.addElement(new MenuItem(strings[5], new ConfirmRemoveTask(this)));
        }

        if (mode == 1) {
            // Mode 1 reads the first row and then the selected row, so this branch needs a
            // non-empty list.
            if (((Actor) items.elementAt(0)).typeId == Game.world.player.typeId) {
                menuItems.addElement(new MenuItem(strings[6], new SetupScreen(this)));
            }

            // The info entry appears only when the selected actor shares the player's typeId, the
            // player's variant is 0 or 1, and the actor's prefix differs from the player's.
            if (((Actor) items.elementAt(selectedIndex)).typeId == Game.world.player.typeId
                    && (Game.world.player.variant == 0 || Game.world.player.variant == 1)
                    && !((Actor) items.elementAt(selectedIndex)).prefix
                            .equals(Game.world.player.prefix)) {
                menuItems.addElement(new MenuItem(strings[7], new ShowInfoCommand(this)));
            }
        } else if (mode == 2 && Game.world.player.variant == 0) {
            menuItems.addElement(new MenuItem(strings[8], new QueueRemoveAction(this)));
        }

        if (menuItems.size() > 0) {
            Game.popupMenu.setItems(menuItems, 0);
        }
    }

    // 处理选择项
    public final void handleSelection(Object selected) {
        // Mode 2 opens the entry's full search text in a scrolling text screen, and mode 5 passes
        // the record id to PacketSender. Any other mode opens the shared input dialog, whose
        // action carries the selected object.
        if (this.mode == 2) {
            ScrollingTextScreen.getInstance()
                    .open(((LookupEntry) selected).searchText, strings[9]);
            return;
        }
        if (this.mode == 5) {
            PacketSender.getInstance().sendShortN(((ItemRecord) selected).id);
            return;
        }
        Game.inputDialog.init(strings[10], new SaveGameAction2(this, selected), 0, 100, false);
        Game.activeDialog = Game.inputDialog;
    }

    /**
     * Resets the selection, replaces the list, stores the mode and title, picks the row height,
     * positions Actor rows and recomputes maxScroll. maxScroll is based on the viewHeight from the
     * last updateLayout, which show recomputes.
     */
    public final void setItems(Vector items, int mode, String title) {
        selectedIndex = 0;

        // 列表为空时标记
        if (items.size() == 0) {
            flag = (byte) -1;
            // a new list that comes empty shows empty; an empty next page ("more") keeps the page shown
            if (Game.currentScreen != this) {
                this.items = items;
            }
        } else {
            this.items = items;
        }

        // Mode and row height change even when an empty list leaves the old rows in place, so the
        // kept rows are laid out and measured with the new values.
        this.mode = mode;

        // 模式 2 使用较低的行高
        if (mode == 2) {
            rowHeight = 30;
        } else {
            rowHeight = 40;
        }

        this.title = title;

        // 重新计算实体坐标
        layoutEntities();

        // 更新滚动范围
        if (this.items != null) {
            // For example, 5 lookup rows of 30 px with viewHeight 264 give 150 - 232 = -82, which
            // is clamped to 0 below.
            maxScroll = this.items.size() * rowHeight - (viewHeight - 32);
        }
        if (maxScroll < 0) {
            maxScroll = 0;
        }

        // 模式 6 初始化选项名称
        if (mode == 6 && optionNames == null) {
            String[] names = new String[3];
            names[0] = strings[11];
            names[1] = strings[12];
            names[2] = strings[13];
            optionNames = names;
        }
    }

    /**
     * 布局项目：计算并更新每个实体的屏幕坐标 (X, Y)。
     */
    private void layoutEntities() {
        // 模式 2 和模式 5 的列表不是实体，不执行此布局逻辑
        if (mode == 2 || mode == 5) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            Actor entity = (Actor) items.elementAt(i);

            // Every actor sits 25 px from the list's left edge. Its y is the row centre shifted by
            // half the actor's width: row 2 of 40 px with width 30 gives 80 + 20 + 15 - 5 = 110.
            entity.idX = (short) 25;

            // Y = (当前索引 * 行高) + (行高 / 2) + (实体高度 / 2) - 5
            entity.idY = (short) (i * rowHeight + rowHeight / 2 + entity.width / 2 - 5);
        }
    }

    // 滚动到边界附近时修正目标位置
    public final void update() {
        // These checks fire only once the eased position is within 15 px (top) or 10 px (bottom)
        // of a target past the ends. A drag can overscroll by up to 30 px, then springs back to 0
        // or maxScroll.
        if (Math.abs(scrollTarget - scrollPos) < 15 && scrollPos < 0) {
            scrollTarget = 0;
        }
        if (Math.abs(scrollTarget - scrollPos) < 10 && scrollPos > maxScroll) {
            scrollTarget = maxScroll;
        }
    }

    public final void handleInput() {
        int needsPage = 0;

        // 指针处理
        if (Game.isPointerIn(20, 46, viewWidth, viewHeight - 24)) {
            if (Game.pointerDown) {
                if (!dragging) {
                    // The scroll position is captured once per drag so the target follows the
                    // finger: moving up 50 px from the press raises scrollTarget by 50.
                    dragStart = scrollPos;
                    dragging = true;
                }
                // The target may overshoot either end by 30 px; update pulls it back after
                // release.
                if ((scrollTarget = dragStart + (Game.pressY - Game.pointerY)) < -30) {
                    scrollTarget = -30;
                }
                if (scrollTarget > maxScroll + 30) {
                    scrollTarget = maxScroll + 30;
                }
            }

            if (Game.pointerReleased) {
                // The release is consumed here, so the base input handling called later does not
                // see it.
                Game.pointerReleased = false;
                dragging = false;

                // A release within 10 px of the press counts as a tap. Longer moves are drags and
                // leave the scroll where they ended.
                int totalMove = Game.pointerY - Game.pressY;
                if (Math.abs(totalMove) < 10) {
                    // 计算触控点命中的行索引
                    int index = (scrollTarget + Game.pressY - 46) / rowHeight;
                    // A tap on the already selected row triggers its action; a tap on any other
                    // row only selects it.
                    if (index == selectedIndex) {
                        if (leftCommand != null) {
                            leftCommand.action.run2();
                        } else if (centerCommand != null) {
                            centerCommand.action.run2();
                        }
                    }
                    selectedIndex = index;
                    // Taps above the first row or below the last are clamped onto the nearest
                    // valid index.
                    if (index < 0) {
                        selectedIndex = 0;
                    }
                    if (selectedIndex >= items.size()) {
                        selectedIndex = items.size() - 1;
                    }
                    itemTextScroll = 0;
                    needsPage = 1;
                }
            }
        }

        // 键盘处理
        if (Game.isKeyPressed(2)) {
            if ((selectedIndex -= 1) < 0) {
                selectedIndex = items.size() - 1;
            }
            itemTextScroll = 0;
            needsPage = 1;
        } else if (Game.isKeyPressed(8)) {
            if ((selectedIndex += 1) >= items.size()) {
                selectedIndex = 0;
            }
            needsPage = 1;
            itemTextScroll = 0;
        }

        // 根据选中项调整滚动位置
        if (needsPage != 0) {
            // Centres the selected row in the visible area: row 6 at 40 px with viewHeight 264
            // gives 240 - 233 / 2 = 124, then it is clamped to 0..maxScroll.
            if ((scrollTarget = selectedIndex * rowHeight - (viewHeight - 31) / 2) < 0) {
                scrollTarget = 0;
            }
            if (scrollTarget > maxScroll) {
                scrollTarget = maxScroll;
            }
        }

        // 平滑滚动
        if (scrollPos != scrollTarget) {
            // Subtraction binds before the shift, so the acceleration is four times the gap.
            // Adding it to the 0..15 remainder and shifting right by 4 moves about a quarter of
            // the gap: a gap of 100 moves 25 px. Masking keeps the low four bits, so small gaps
            // still close over several frames.
            scrollAccel = scrollTarget - scrollPos << 2;
            scrollVelocity += scrollAccel;
            scrollPos += scrollVelocity >> 4;
            scrollVelocity &= 15;
        }

        super.handleInput();

        // 更新叠加层
        if (overlay != null) {
            // The backdrop screen keeps updating while the list is open.
            overlay.update();
        }
    }

    // 绘图
    public final void paint(Graphics g) {
        // 如果有覆盖层，先调用覆盖层的绘制
        if (overlay != null) {
            // The backdrop is painted first so the list box is drawn over it.
            overlay.paint(g);
        }

        Game.resetClip(g);

        // 绘制背景框
        GameAssets.drawTiledBar(g, 20, 20, viewWidth, viewHeight);

        // 设置标题区域裁剪
        g.setClip(25, 20, viewWidth - 10, 20);

        // 标题过长时来回滚动
        int titleW;
        // The title is measured with headerFont but drawn with titleFont. When it is wider than
        // viewWidth - 25, its x bounces one pixel per frame between 25 and viewWidth - 35 -
        // titleW; viewWidth 199 and titleW 250 give a left limit of -86.
        if ((titleW = BitmapFont.headerFont.measureWidth(title)) > viewWidth - 25) {
            if (titleScrollDir == 1) {
                titleScroll -= 1;
                if (titleScroll < viewWidth - 35 - titleW) {
                    titleScrollDir = -1;
                }
            } else {
                titleScroll += 1;
                if (titleScroll > 25) {
                    titleScrollDir = 1;
                }
            }
        }
        BitmapFont.titleFont.drawString(g, title, titleScroll, 24, 0);

        Game.resetClip(g);

        // 设置列表区域坐标系和裁剪
        g.translate(20, 47);
        // After the translate, (0, 0) is the top-left of the list area. This clip is set before
        // the scroll translate, so it stays fixed on screen while the content moves.
        g.setClip(4, 0, viewWidth - 8, viewHeight - 31);
        // 应用滚动偏移
        g.translate(0, -scrollPos);

        // 绘制选中项高亮
        GameAssets.drawBox(g, 4, selectedIndex * rowHeight, viewWidth - 9, rowHeight);

        // The selection highlight is drawn before the rows, so row text lies over it.
        if (this.mode == 5) {
            // 道具列表
            int first = scrollPos / rowHeight;
            // Only rows that can intersect the view are drawn: scrollPos 90 with 40 px rows and
            // viewHeight 264 gives first 2 and last 2 + 6 + 1 = 9, capped at the list size.
            int last = first + viewHeight / rowHeight + 1;
            if (last >= items.size()) {
                last = items.size();
            }

            for (int i = first; i < last; i++) {
                ItemRecord item = (ItemRecord) items.elementAt(i);

                int iconX = 0;
                // The sprite is looked up by id but drawn with id + 1000; when it is present, the
                // text moves 12 px right to make room.
                if (item.id != -1 && SpriteManager.getSprite(item.id) != null) {
                    iconX = 12;
                    SpriteManager.drawSprite(g, (short) (item.id + 1000), 16, i * rowHeight + 12);
                }

                // The name line is the name, a separator, then the level, or a placeholder string
                // when level is below 0.
                String nameText = new StringBuffer(String.valueOf(item.name))
                        .append(strings[14])
                        .append(item.level > -1 ? new StringBuffer(String.valueOf(item.level)).toString()
                                : strings[15])
                        .toString();
                BitmapFont.altFonts[0].drawString(g, nameText, iconX + 11, i * rowHeight + 4, 0);
                int nameWidth = BitmapFont.altFonts[0].measureWidth(nameText);

                // flags selects the 11x11 cell at column 0, row flags of fontImage, drawn 17 px
                // after the name.
                if (item.flags > -1) {
                    g.drawRegion(GameAssets.fontImage, 0, item.flags * 11, 11, 11, 0,
                            iconX + 11 + 17 + nameWidth, i * rowHeight + 4, 0);
                }

                String displayText = new StringBuffer(strings[16])
                        .append(item.title)
                        .append(strings[17])
                        .append(item.createdAt)
                        .append(strings[18])
                        .append(item.count)
                        .toString();

                // 选中项文本过长时来回滚动
                int w;
                // Only the selected row bounces its detail text, between 5 and viewWidth - 20 - w.
                // Other rows are drawn from x 11 with no offset.
                if (i == selectedIndex && (w = BitmapFont.headerFont.measureWidth(displayText)) > viewWidth - 10
                        && selectedIndex == i) {
                    if (selScrollDir == 1) {
                        selTextScroll -= 1;
                        if (selTextScroll < viewWidth - 20 - w) {
                            selScrollDir = -1;
                        }
                    } else {
                        selTextScroll += 1;
                        if (selTextScroll > 5) {
                            selScrollDir = 1;
                        }
                    }
                }

                BitmapFont.headerFont.drawString(g, displayText, 11 + (i == selectedIndex ? selTextScroll : 0),
                        i * rowHeight + 20, 0);
            }
        } else if (this.mode == 2) {
            drawLookupEntries(g);
        } else {
            drawEntities(g);
        }

        super.paint(g);
    }

    // 绘制查询结果列表 (从下往上)
    private void drawLookupEntries(Graphics g) {
        // Uses the same visible-row window as the item list, but paints from the last visible row
        // upward. Each row shows its title and one line of search text; when the text is too wide,
        // it is cut to its first wrapped line plus a suffix.
        int first = scrollPos / rowHeight;
        int last = first + viewHeight / rowHeight + 1;
        if (last >= items.size()) {
            last = items.size();
        }

        for (int i = last - 1; i >= first; i--) {
            LookupEntry ca = (LookupEntry) items.elementAt(i);
            BitmapFont.titleFont.drawString(g, ca.title, 7, i * rowHeight, 0);
            String pfx;
            if (BitmapFont.headerFont.measureWidth(ca.searchText) > viewWidth - 10) {
                String wrapped = BitmapFont.headerFont.wrapText(ca.searchText, viewWidth - 10)[0];
                pfx = new StringBuffer(String.valueOf(wrapped)).append(strings[19]).toString();
            } else {
                pfx = ca.searchText;
            }
            BitmapFont.headerFont.drawString(g, pfx, 7, i * rowHeight + 15, 0);
        }
    }

    // 绘制实体列表
    private void drawEntities(Graphics g) {
        // Each Actor draws itself at the idX/idY set by layoutEntities. Beside it go the name and
        // an info line listing the amount and each equipment piece's type and quality, plus its
        // uid when positive.
        int first = scrollPos / rowHeight;
        int last = first + viewHeight / rowHeight + 1;
        if (last >= items.size()) {
            last = items.size();
        }

        for (int i = first; i < last; i++) {
            Actor entity = (Actor) items.elementAt(i);
            entity.draw(g);

            String info = new StringBuffer(strings[20])
                    .append(entity.amount > -1 ? new StringBuffer(String.valueOf(entity.amount)).toString()
                            : strings[15])
                    .toString();

            for (int j = 0; j < entity.equipment.size(); j++) {
                GameItem item = (GameItem) entity.equipment.elementAt(j);
                ItemTemplate form = GameAssets.findShapeById(item.itemId);
                info = new StringBuffer(String.valueOf(info))
                        .append(strings[21])
                        .append(ItemTemplate.strings[form.type])
                        .append(strings[22])
                        .append(item.quality)
                        .toString();
                if (item.uid > 0) {
                    info = new StringBuffer(String.valueOf(info))
                            .append(strings[23])
                            .append(item.uid)
                            .toString();
                }
            }

            int iconX = 0;
            // The sprite is drawn at x 45 with id + 1000; iconX then pushes the name a further 8
            // px right.
            if (entity.typeId != -1 && SpriteManager.getSprite(entity.typeId) != null) {
                iconX = 8;
                SpriteManager.drawSprite(g, (short) (entity.typeId + 1000), 45, i * rowHeight + 12);
            }

            String name = Game.formatName(entity.name, entity.title);

            // 选中项名称过长时来回滚动
            int textWidth;
            // The composed name's width plus 30 decides whether the selected row's name bounces,
            // between 5 and viewWidth - 65 - textWidth.
            if ((textWidth = BitmapFont.altFonts[0].measureWidth(
                    new StringBuffer(String.valueOf(entity.prefix))
                            .append(name)
                            .append(mode == 6 && entity.variant < 3
                                    ? new StringBuffer(strings[21]).append(optionNames[entity.variant]).toString()
                                    : "")
                            .append(mode == 7
                                    ? new StringBuffer(strings[24]).append(entity.levelValue)
                                            .append(strings[25]).append(entity.levelMax).toString()
                                    : "")
                            .toString()) + 30) > viewWidth - 55 && selectedIndex == i) {
                if (itemScrollDir == 1) {
                    itemScroll -= 1;
                    if (itemScroll < viewWidth - 65 - textWidth) {
                        itemScrollDir = -1;
                    }
                } else {
                    itemScroll += 1;
                    if (itemScroll > 5) {
                        itemScrollDir = 1;
                    }
                }
            }

            // 设置剪切区域并绘制实体名称
            g.setClip(45, scrollPos, viewWidth - 49, viewHeight - 31);
            // The clip set just before this uses y = scrollPos because the graphics are translated
            // by -scrollPos, which maps it back to the top of the list area. Starting it at x 45
            // keeps the name clear of the actor drawing.
            BitmapFont.altFonts[0].drawString(g,
                    new StringBuffer(String.valueOf(entity.prefix))
                            .append(strings[21])
                            .append(name)
                            .append(mode == 6 && entity.variant < 3
                                    ? new StringBuffer(strings[21]).append(optionNames[entity.variant]).toString()
                                    : "")
                            .append(mode == 7
                                    ? new StringBuffer(strings[24]).append(entity.levelValue)
                                            .append(strings[25]).append(entity.levelMax).toString()
                                    : "")
                            .toString(),
                    iconX + 45 + (i == selectedIndex ? itemScroll : 0),
                    i * rowHeight + 5,
                    0);

            int padding = 0;
            // fullWidth measures the drawn name so the trailing icon lands 5 px after its end and
            // follows the name's bounce offset.
            int fullWidth = BitmapFont.altFonts[0].measureWidth(
                    new StringBuffer(String.valueOf(entity.prefix))
                            .append(strings[21])
                            .append(name)
                            .append(mode == 6 && entity.variant < 3
                                    ? new StringBuffer(strings[21]).append(optionNames[entity.variant]).toString()
                                    : "")
                            .append(mode == 7
                                    ? new StringBuffer(strings[24]).append(entity.levelValue)
                                            .append(strings[25]).append(entity.levelMax).toString()
                                    : "")
                            .toString());

            // 绘制名称后的图标
            if (entity.iconIndex > -1) {
                g.drawRegion(GameAssets.fontImage, 0, entity.iconIndex * 11, 11, 11, 0,
                        iconX + 45 + (i == selectedIndex ? itemScroll : 0) + fullWidth + 5,
                        i * rowHeight + 5,
                        0);
            }

            // 选中项信息文本过长时来回滚动
            int infoWidth;
            // The selected row's info line bounces between 5 and viewWidth - 55 - infoWidth, using
            // the same direction flag as the title. itemTextScroll is reset to 0 whenever the
            // selection changes.
            if ((infoWidth = BitmapFont.headerFont.measureWidth(info)) > viewWidth - 45 && selectedIndex == i) {
                if (titleScrollDir == 1) {
                    itemTextScroll -= 1;
                    if (itemTextScroll < viewWidth - 55 - infoWidth) {
                        titleScrollDir = -1;
                    }
                } else {
                    itemTextScroll += 1;
                    if (itemTextScroll > 5) {
                        titleScrollDir = 1;
                    }
                }
            }

            BitmapFont.headerFont.drawString(g, info, 45 + (i == selectedIndex ? itemTextScroll : 0),
                    i * rowHeight + 20, 0);

            // 重设裁剪区域
            g.setClip(0, scrollPos, viewWidth - 4, viewHeight - 31);
        }
    }

    /**
     * These static accessors expose private mode, layout and backdrop state to other classes.
     */
    public static BaseScreen2 getOverlay(ItemListScreen2 screen) {
        return screen.overlay;
    }

    public static void clearOverlay(ItemListScreen2 screen, BaseScreen2 newOverlay) {
        screen.overlay = null;
    }

    public static int getMode(ItemListScreen2 screen) {
        return screen.mode;
    }

    /**
     * Recomputes Actor row positions from the current list and row height.
     */
    public static void relayout(ItemListScreen2 screen) {
        screen.layoutEntities();
    }

    public static int getRowHeight(ItemListScreen2 screen) {
        return screen.rowHeight;
    }

    public static int getViewHeight(ItemListScreen2 screen) {
        return screen.viewHeight;
    }

    // 1 到 5 原样返回，其余返回 0
    private static int normalizeOption(int value) {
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

    // 解码字符串表：每段以长度字符开头
    private static void decodeStrings(String encoded, int key, String[] out, int offset) {
        // Each char is XORed with key ^ a mask chosen by its position mod 7 before the segments
        // are read.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 43829;
                    break;
                case 1:
                    mask = 0x97DB;
                    break;
                case 2:
                    mask = 0xBECC;
                    break;
                case 3:
                    mask = 0x4B4A;
                    break;
                case 4:
                    mask = 0xB982;
                    break;
                case 5:
                    mask = 0xF974;
                    break;
                default:
                    mask = 47831;
                    break;
            }
            chars[i] ^= key ^ mask;
        }
        // Decoded segments fill consecutive slots from offset, so the decoded data sets how many
        // of the 26 slots are filled.
        int pos = 0;
        int index = offset;
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            out[index] = new String(chars, pos, length).intern();
            pos += length;
            index++;
        }
    }
}
