/*
 * Runs a scrollable two-level menu drawn over the game world, kept as a lazily created singleton.
 * At the top level each row shows entry 0 of one of nine string groups. Most one-entry groups run
 * an action directly, while the other groups become currentGroup and their remaining entries
 * become the rows. handleInput turns key presses and pointer taps or drags into selectedIndex and
 * targetOffset, tick eases offset toward targetOffset, and paint draws the rows shifted up by
 * offset. show resets to the top level, rebuilds group 7 through refreshItems, and finally calls
 * hide, which recomputes the viewport geometry and maxScroll.
 */
package dorrara;

import game.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MenuScreen3 extends BaseScreen2 {
    public static MenuScreen3 instance;

    /**
     * Nine groups of labels. Entry 0 of each group is its top-level row, and entries 1.. are its
     * submenu rows, so submenu row i reads items[currentGroup][i + 1].
     */
    private String[][] items;
    /**
     * Row index within the list being shown: a group index at the top level, or a submenu row,
     * which is one less than its array index inside the group.
     */
    public int selectedIndex;
    /**
     * -1 means the top-level list is shown; otherwise this is the index of the open group in
     * items.
     */
    public int currentGroup;
    /**
     * Number of rows paint draws and that key navigation wraps over.
     */
    public int rowCount;
    /**
     * Scroll position that tick eases offset toward. Key and tap paths keep it in 0..maxScroll,
     * while dragging allows 10 pixels of overshoot at either end.
     */
    public int targetOffset;

    /**
     * Pixel scroll actually applied in paint via translate(0, -offset).
     */
    private int offset;
    /**
     * Carries the sub-pixel remainder of the easing step in sixteenths of a pixel between ticks.
     */
    private int scrollVelocity;
    private int scrollDelta;
    /**
     * Largest resting value for targetOffset, derived from the row count, rowHeight and
     * verticalMargin.
     */
    public int maxScroll;

    /**
     * Viewport rectangle: top-left corner plus width (horizontalMargin) and height
     * (verticalMargin), centred on the screen by hide.
     */
    private int originX, originY, horizontalMargin;
    public int verticalMargin, rowHeight;
    /**
     * True between the first pointer-down frame of a drag and the release, so the press-time row
     * selection runs only once per touch.
     */
    private boolean dragging;
    private int dragStartOffset;

    /**
     * Creates the instance on the first call; the private constructor builds the groups and
     * computes layout, so later calls return the same object.
     */
    public static MenuScreen3 getInstance() {
        if (instance == null) {
            instance = new MenuScreen3();
            return instance;
        } else {
            return instance;
        }
    }

    /**
     * Replaces group 7 according to the player. With typeId -1 it gets only the label plus two
     * rows. Otherwise it gets the label plus nine rows whose last entry depends on variant and,
     * for variant 0, on Actor.pointerMode. activateItem's case 8 branches on the same three
     * conditions, so the last row's label and its action stay matched.
     */
    public final void refreshItems() {
        if (Game.world.player.typeId == -1) {
            String[][] groups = items;
            String[] entries = new String[3];
            entries[0] = strings12[0];
            entries[1] = strings12[1];
            entries[2] = strings12[2];
            groups[7] = entries;
            return;
        } else if (Game.world.player.variant == 0) {
            String[][] groups = items;
            String[] entries = new String[10];
            entries[0] = strings12[0];
            entries[1] = strings12[1];
            entries[2] = strings12[3];
            entries[3] = strings12[4];
            entries[4] = strings12[5];
            entries[5] = strings12[6];
            entries[6] = strings12[7];
            entries[7] = strings12[8];
            entries[8] = strings12[9];
            entries[9] = strings12[10];
            groups[7] = entries;

            // Overwrites the last row (shown as row 8) after the group is stored, so pointer
            // devices see a different label for the same action slot.
            if (Actor.pointerMode) {
                items[7][9] = strings12[11];
            }
        } else {
            String[][] groups = items;
            String[] entries = new String[10];
            entries[0] = strings12[0];
            entries[1] = strings12[1];
            entries[2] = strings12[3];
            entries[3] = strings12[4];
            entries[4] = strings12[5];
            entries[5] = strings12[6];
            entries[6] = strings12[7];
            entries[7] = strings12[8];
            entries[8] = strings12[9];
            entries[9] = strings12[12];
            groups[7] = entries;
        }
    }

    /**
     * Recomputes layout rather than hiding anything. Keypad devices get a 128x83 viewport with
     * 18-pixel rows, and pointer devices get 170x130 with 24-pixel rows. For a screen 240 wide the
     * keypad viewport starts at x (240 - 128) / 2 = 56. maxScroll here counts every top-level
     * group: 9 * 18 - 83 = 79 on keypad devices and 9 * 24 - 130 = 86 with a pointer.
     */
    @Override
    public final void hide() {
        horizontalMargin = 128;
        verticalMargin = 83;
        rowHeight = 18;
        if (Game.canvas.hasPointerEvents()) {
            horizontalMargin = 170;
            verticalMargin = 130;
            rowHeight = 24;
        }
        originX = (Game.screenWidth - horizontalMargin) / 2;
        originY = (Game.screenHeight - verticalMargin) / 2;
        offset = 0;
        // Uses items.length regardless of currentGroup, so calling this while a submenu is open
        // replaces the submenu's maxScroll with the top-level value.
        maxScroll = items.length * rowHeight - verticalMargin;
    }

    /**
     * Builds the nine groups from strings12. Groups 1, 2, 6 and 7 have several entries and open as
     * submenus. Groups 0, 3, 4, 5 and 8 have one entry and are handled as top-level actions in
     * activateItem.
     */
    private MenuScreen3() {
    	String[][] groups = new String[9][];
        
        String[] group1 = new String[1];
        group1[0] = strings12[13];
        groups[0] = group1;
        
        String[] group2 = new String[9];
        group2[0] = strings12[14];
        group2[1] = strings12[15];
        group2[2] = strings12[16];
        group2[3] = strings12[17];
        group2[4] = strings12[18];
        group2[5] = strings12[19];
        group2[6] = strings12[20];
        group2[7] = strings12[21];
        group2[8] = strings12[22];
        groups[1] = group2;
        
        String[] group3 = new String[10];
        group3[0] = strings12[23];
        group3[1] = strings12[24];
        group3[2] = strings12[7];
        group3[3] = strings12[25];
        group3[4] = strings12[26];
        group3[5] = strings12[27];
        group3[6] = strings12[28];
        group3[7] = strings12[29];
        group3[8] = strings12[30];
        group3[9] = strings12[31];
        groups[2] = group3;
        
        String[] group4 = new String[1];
        group4[0] = strings12[32];
        groups[3] = group4;
        
        String[] group5 = new String[1];
        group5[0] = strings12[3];
        groups[4] = group5;
        
        String[] group6 = new String[1];
        group6[0] = strings12[33];
        groups[5] = group6;
        
        String[] group7 = new String[10];
        group7[0] = strings12[31];
        group7[1] = strings12[34];
        group7[2] = strings12[35];
        group7[3] = strings12[36];
        group7[4] = strings12[37];
        group7[5] = strings12[38];
        group7[6] = strings12[39];
        group7[7] = strings12[40];
        group7[8] = strings12[41];
        group7[9] = strings12[12];
        groups[6] = group7;
        
        String[] group8 = new String[1];
        group8[0] = "";
        // Placeholder for group 7 until show calls refreshItems, which the constructor itself does
        // not call.
        groups[7] = group8;
        
        String[] group9 = new String[1];
        group9[0] = strings12[42];
        groups[8] = group9;
        
        // items must be assigned before hide runs below, because hide reads items.length to
        // compute maxScroll.
        items = groups;

        selectedIndex = 0;
        currentGroup = -1;

        dragging = false;
        dragStartOffset = 0;
        hide();
        // The centre command's action object is also run directly from top-level case 3 of
        // activateItem.
        leftCommand = new MenuItem(strings12[43], new RunStaticAction(this));
        centerCommand = new MenuItem(strings12[44], new ArrayUpdateTask(this));
    }

    @Override
    public final void paint(Graphics graphics) {
        Game.world.drawBackground(graphics);
        Game.world.drawOverlay(graphics);
        // The tiled frame extends 5 pixels past the viewport on each side and 10 pixels above and
        // below it, so it is drawn before the clip is narrowed.
        GameAssets.drawTiledArea(graphics, originX - 5, originY - 10, horizontalMargin + 10, verticalMargin + 20);
        // The clip keeps 2 pixels of slack around the viewport so boxes and glyphs on the edge
        // rows are not cut flush.
        graphics.setClip(originX, originY - 2, horizontalMargin + 2, verticalMargin + 4);
        int drawY = originY;
        // Rows are laid out at fixed y positions from originY, and the translation by -offset
        // scrolls them all together. The clip set just before stays in screen space.
        graphics.translate(0, -offset);
        for (int idx = 0; idx < rowCount; idx++) {
            if (idx == selectedIndex) {
                GameAssets.drawBox(graphics, originX, drawY, horizontalMargin, rowHeight);
                // Text is centred vertically in the row using altFonts[0]'s height for both fonts.
                // For an 18-pixel row and a 10-pixel font it is drawn at drawY + 9 - 5 = drawY +
                // 4.
                BitmapFont.altFonts[0].drawString(graphics, currentGroup == -1 ? items[idx][0] : items[currentGroup][idx + 1], Game.centerX, drawY + rowHeight / 2 - BitmapFont.altFonts[0].getRowHeight() / 2, 2);
            } else {
                BitmapFont.headerFont.drawString(graphics, currentGroup == -1 ? items[idx][0] : items[currentGroup][idx + 1], Game.centerX, drawY + rowHeight / 2 - BitmapFont.altFonts[0].getRowHeight() / 2, 2);
            }
            drawY += rowHeight;
        }
        super.paint(graphics);
    }

    @Override
    public final void tick() {
        Game.world.update();
        // ease the offset toward the target
        if (offset != targetOffset) {
            // Subtraction binds tighter than the shift, so this is (targetOffset - offset) * 4.
            scrollDelta = targetOffset - offset << 2;
            scrollVelocity += scrollDelta;
            offset += scrollVelocity >> 4;
            scrollVelocity &= 15;
        }
        // After a drag overshoots the top to as far as -10, the target snaps back to 0 once offset
        // is within 15 pixels of it, giving a spring-back.
        if (Math.abs(targetOffset - offset) < 15) {
            if (offset < 0) {
                targetOffset = 0;
            }
        }
        // Same spring-back at the bottom edge, triggered once offset is within 10 pixels of an
        // overshooting target.
        if (Math.abs(targetOffset - offset) < 10) {
            if (offset > maxScroll) {
                targetOffset = maxScroll;
            }
        }
    }

    @Override
    public final void handleInput() {
        if (Game.isPointerIn(originX, originY, horizontalMargin, verticalMargin)) {
            // Vertical travel since the press. Release uses it to tell a tap (under 5 pixels) from
            // a drag.
            int delta = Game.pointerY - Game.pressY;
            if (Game.pointerDown) {
                if (!dragging) {
                    dragStartOffset = offset;
                    dragging = true;
                    // Maps the press point to a row through the current target scroll. With
                    // targetOffset 0, a press 40 pixels below originY and 18-pixel rows, this
                    // gives 40 / 18 = 2. Pressing the already selected row activates it
                    // immediately.
                    int index = (targetOffset + Game.pressY - originY) / rowHeight;
                    if (index == selectedIndex) {
                        activateItem();
                    }
                    selectedIndex = index;
                    if (selectedIndex < 0) {
                        selectedIndex = 0;
                    }
                    // Clamps to the number of top-level groups even when a submenu is open.
                    if (selectedIndex >= items.length) {
                        selectedIndex = items.length - 1;
                    }
                    targetOffset = selectedIndex * rowHeight - verticalMargin / 2;
                    if (targetOffset < 0) {
                        targetOffset = 0;
                    }
                }
                // While held, the target follows the finger from the offset at the start of the
                // drag. Moving the finger down 30 pixels lowers the target by 30.
                targetOffset = dragStartOffset + (Game.pressY - Game.pointerY);
                if (targetOffset < -10) {
                    targetOffset = -10;
                }
                // Limits drag overshoot to 10 pixels past either end; tick then pulls the target
                // back inside 0..maxScroll.
                if (targetOffset > maxScroll + 10) {
                    targetOffset = maxScroll + 10;
                }
            }
            if (Game.pointerReleased) {
                // Clears the shared release flag so the same release is not handled again on the
                // next frame.
                Game.pointerReleased = false;
                dragging = false;
                int index;
                if (Math.abs(delta) < 5) {
                    // A tap that lands on the already selected row activates it on release as
                    // well.
                    index = (targetOffset + Game.pressY - originY) / rowHeight;
                    if (index == selectedIndex) {
                        activateItem();
                    }
                }
            }
        }
        // Key code 8 steps the selection forward, wrapping from the last row to 0, then scrolls
        // the row toward the viewport's middle. For row 6, 18-pixel rows and an 83-pixel viewport,
        // the target is 108 - 41 = 67, which lies within 0..79.
        if (Game.isKeyPressed(8)) {
            selectedIndex++;
            if (selectedIndex >= rowCount) {
                selectedIndex = 0;
            }
            targetOffset = selectedIndex * rowHeight - verticalMargin / 2;
            if (targetOffset < 0) {
                targetOffset = 0;
            }
            if (targetOffset > maxScroll) {
                targetOffset = maxScroll;
            }
        }
        // Key code 2 steps the selection back, wrapping from 0 to rowCount - 1, with the same
        // centring and clamping.
        if (Game.isKeyPressed(2)) {
            selectedIndex--;
            if (selectedIndex < 0) {
                selectedIndex = rowCount - 1;
            }
            targetOffset = selectedIndex * rowHeight - verticalMargin / 2;
            if (targetOffset < 0) {
                targetOffset = 0;
            }
            if (targetOffset > maxScroll) {
                targetOffset = maxScroll;
            }
        }
        super.handleInput();
    }

    /**
     * At the top level, one-entry groups dispatch on selectedIndex. Case 3 resets the world and
     * runs the centre command's action, then continues into the submenu setup, as do multi-entry
     * groups. Inside a group, the switch below picks by row and then by currentGroup; rows with no
     * matching group return without effect.
     */
    private void activateItem() {
        if (currentGroup == -1) {
            if (items[selectedIndex].length == 1) {
                switch (selectedIndex) {
                    case 0:
                        new MainMenu2().run2();
                        return;
                    case 3:
                        Game.world.reset();
                        centerCommand.action.run2();
                        break;
                    case 4:
                        openAction(6);
                        return;
                    case 5:
                        Game.world.show();
                        Game.world.inventory.clear();
                        return;
                    case 8:
                        // Sizes the array one past the largest kind among GameAssets.items and
                        // fills every byte with 20. Kinds {0, 3} give four bytes; an empty list
                        // gives a zero-length array.
                        int max = 0;
                        for (int k = 0; k < GameAssets.items.size(); k++) {
                            StateHolder holder = (StateHolder) GameAssets.items.elementAt(k);
                            if (holder.kind + 1 > max) {
                                max = holder.kind + 1;
                            }
                        }
                        byte[] data = new byte[max];
                        for (int k = 0; k < data.length; k++) {
                            data[k] = 20;
                        }
                        GameState.getInstance().write(0, true, data);
                        GameState.getInstance().reset();
                        return;
                    default:
                        break;
                }
            }
            // Entering a group: rowCount excludes the label at entry 0, but maxScroll counts the
            // full length. Group 2 has 10 entries: 9 rows and 10 * 18 - 83 = 97 with keypad
            // layout. Short groups clamp maxScroll to 0 so they never scroll.
            currentGroup = selectedIndex;
            rowCount = items[selectedIndex].length - 1;
            maxScroll = items[selectedIndex].length * rowHeight - verticalMargin;
            if (maxScroll < 0) {
                maxScroll = 0;
            }
            selectedIndex = 0;
            targetOffset = 0;
            offset = 0;
            return;
        }
        switch (selectedIndex) {
            case 0:
                if (currentGroup == 1) {
                    Game.world.clear();
                    Game.world.show();
                    return;
                } else if (currentGroup == 2) {
                    openAction(0);
                    return;
                } else if (currentGroup == 6) {
                    Game.world.show();
                    CarouselScreen.getInstance().show();
                    return;
                } else if (currentGroup == 7) {
                    Game.world.show();
                    PacketSender.getInstance().sendBytePairL(5, 0);
                    return;
                }
                return;
            case 1:
                {
                    if (currentGroup == 1) {
                        Game.world.show();
                        // Seventeen coordinate pairs handed to TileRenderer along with the chosen
                        // index; row k pairs with entry k of the sounds array below.
                        short[][] table = new short[17][];
                        short[] row1 = new short[2];
                        row1[0] = 28;
                        row1[1] = 105;
                        table[0] = row1;
                        short[] row2 = new short[2];
                        row2[0] = 55;
                        row2[1] = 100;
                        table[1] = row2;
                        short[] row3 = new short[2];
                        row3[0] = 24;
                        row3[1] = 138;
                        table[2] = row3;
                        short[] row4 = new short[2];
                        row4[0] = 61;
                        row4[1] = 148;
                        table[3] = row4;
                        short[] row5 = new short[2];
                        row5[0] = 105;
                        row5[1] = 76;
                        table[4] = row5;
                        short[] row6 = new short[2];
                        row6[0] = 80;
                        row6[1] = 128;
                        table[5] = row6;
                        short[] row7 = new short[2];
                        row7[0] = 112;
                        row7[1] = 132;
                        table[6] = row7;
                        short[] row8 = new short[2];
                        row8[0] = 136;
                        row8[1] = 111;
                        table[7] = row8;
                        short[] row9 = new short[2];
                        row9[0] = 76;
                        row9[1] = 60;
                        table[8] = row9;
                        short[] row10 = new short[2];
                        row10[0] = 129;
                        row10[1] = 158;
                        table[9] = row10;
                        short[] row11 = new short[2];
                        row11[0] = 173;
                        row11[1] = 155;
                        table[10] = row11;
                        short[] row12 = new short[2];
                        row12[0] = 153;
                        row12[1] = 160;
                        table[11] = row12;
                        short[] row13 = new short[2];
                        row13[0] = 145;
                        row13[1] = 60;
                        table[12] = row13;
                        short[] row14 = new short[2];
                        row14[0] = 127;
                        row14[1] = 87;
                        table[13] = row14;
                        short[] row15 = new short[2];
                        row15[0] = 126;
                        row15[1] = 62;
                        table[14] = row15;
                        short[] row16 = new short[2];
                        row16[0] = 35;
                        row16[1] = 60;
                        table[15] = row16;
                        short[] row17 = new short[2];
                        row17[0] = 35;
                        row17[1] = 60;
                        table[16] = row17;
                        short[][] tiles = table;
                        
                        short[] sounds = new short[17];
                        sounds[1] = 1;
                        sounds[2] = 2;
                        sounds[3] = 3;
                        sounds[4] = 4;
                        sounds[5] = 5;
                        sounds[6] = 6;
                        sounds[7] = 7;
                        sounds[8] = 8;
                        sounds[9] = 9;
                        sounds[10] = 10;
                        sounds[11] = 11;
                        sounds[12] = 110;
                        sounds[13] = 111;
                        sounds[14] = 112;
                        sounds[15] = 202;
                        sounds[16] = 104;
                        // Finds the first slot whose value equals the player's selectedId and
                        // stays at 0 when none matches. Slot 0 holds 0, so a selectedId of 0 also
                        // yields 0.
                        int index = 0;
                        for (int k = 0; k < sounds.length; k++) {
                            if (Game.world.player.selectedId == sounds[k]) {
                                index = k;
                                break;
                            }
                        }
                        int index2 = index;
                        // Opens a 197x168 panel centred on the screen, raised by frameDelay, using
                        // the option text for the found index; mode, leftCommand and menu are set
                        // before show.
                        MenuScreen.getInstance().setup(Game.centerX - 94, Game.centerY - 84 - frameDelay, 197, 168, GameAssets.optionTexts[index2], null);
                        MenuScreen.getInstance().mode = 1;
                        MenuScreen.getInstance().leftCommand = new MenuItem(strings12[45], new ScreenRepaintAction(this));
                        MenuScreen.getInstance().menu = new TileRenderer(this, tiles, index2);
                        MenuScreen.getInstance().show();
                        return;
                    }
                    if (currentGroup == 2) {
                        openAction(3);
                        return;
                    }
                    if (currentGroup == 6) {
                        openAction(5);
                        return;
                    }
                    if (currentGroup != 7) {
                        return;
                    }
                    Game.world.show();
                    Game.resetKeys();
                    if (Game.world.player.typeId == -1) {
                        PacketSender.getInstance().sendFlushK();
                        return;
                    }
                    PacketSender.getInstance().sendByteQ(0);
                    byte[] data = new byte[1];
                    data[0] = 27;
                    GameState.getInstance().write(0, false, data);
                    Game.resetKeys();
                    return;
                }
            case 2:
                if (currentGroup == 1) {
                    Game.world.show();
                    // Cycles turn through 0, 1, 2: a value of 2 becomes 3 and is then reset to 0.
                    Game.world.turn += 1;
                    if (Game.world.turn <= 2) {
                        return;
                    }
                    Game.world.turn = 0;
                    return;
                }
                if (currentGroup == 2) {
                    openAction(2);
                    return;
                } else if (currentGroup == 6) {
                    Game.world.show();
                    // An absent or empty extra-item list shows a message instead of opening the
                    // list screen.
                    if (ItemListScreen2.getInstance().extraItems == null || ItemListScreen2.getInstance().extraItems.size() == 0) {
                        Game.showMessage(strings12[46]);
                        return;
                    }
                    // Copies the elements into a new Vector, so setItems receives a list separate
                    // from extraItems; each element is cast to Actor on the way.
                    Vector items = new Vector();
                    for (int i = 0; i < ItemListScreen2.getInstance().extraItems.size(); i++) {
                        items.addElement((Actor) ItemListScreen2.getInstance().extraItems.elementAt(i));
                    }
                    ItemListScreen2.getInstance().setItems(items, 0, strings12[47]);
                    ItemListScreen2.getInstance().show();
                    return;
                }
                if (currentGroup != 7) {
                    return;
                }
                Game.resetKeys();
                PacketSender.getInstance().sendShortByteE((short) Game.world.player.typeId, (byte) 0);
                return;
            case 3:
                if (currentGroup == 1) {
                    Game.world.show();
                    TextPageScreen.getInstance().show();
                    return;
                }
                if (currentGroup == 2) {
                    openAction(1);
                    return;
                }
                if (currentGroup == 6) {
                    PacketSender.getInstance().sendBytePairL(4, 0);
                    return;
                }
                if (currentGroup != 7) {
                    return;
                }
                Game.resetKeys();
                PacketSender.getInstance().sendShortP(Game.world.player.typeId);
                return;
            case 4:
                if (currentGroup == 1) {
                    // Without a MIDlet instance nothing is toggled. Otherwise mode flips between 0
                    // and 1, with any nonzero mode becoming 0. show reads mode == 1 to relabel
                    // items[1][5], which is this row.
                    if (GameMidlet.instance == null) {
                        return;
                    }
                    if (GameMidlet.instance.mode != 0) {
                        GameMidlet.instance.mode = 0;
                        Game.world.show();
                        return;
                    }
                    GameMidlet.instance.mode = 1;
                    Game.world.show();
                    return;
                }
                if (currentGroup == 2) {
                    openAction(4);
                    return;
                }
                if (currentGroup == 6) {
                    Game.world.show();
                    PacketSender.getInstance().sendBytePairL(3, 0);
                    return;
                }
                if (currentGroup != 7) {
                    return;
                }
                Game.world.show();
                PacketSender.getInstance().sendStringTyped(null, (byte) 1, 0);
                return;
            case 5:
                if (currentGroup == 7) {
                    byte[] data = new byte[2];
                    data[0] = 29;
                    data[1] = 30;
                    GameState.getInstance().write(0, true, data);
                    return;
                }
                if (currentGroup == 2) {
                    openAction(7);
                    return;
                }
                if (currentGroup == 6) {
                    PacketSender.getInstance().sendBytePairL(7, 0);
                    return;
                }
                if (currentGroup != 1) {
                    return;
                }
                // Flips the sound flag first, so the byte sent is 4 when sound is now off and 5
                // when it is on, and the message matches the new state.
                if (Game.soundOn) {
                    Game.soundOn = false;
                } else {
                    Game.soundOn = true;
                }
                PacketSender.getInstance().sendByteOnly(!Game.soundOn ? 4 : 5);
                Game.world.show();
                Game.showMessage(!Game.soundOn ? strings12[48] : strings12[49]);
                return;
            case 6:
                if (currentGroup == 7) {
                    Game.world.show();
                    CarouselScreen.getInstance().addEntry("", strings12[0]);
                    CarouselScreen.getInstance().selectByName(strings12[0]);
                    CarouselScreen.getInstance().show();
                    return;
                } else if (currentGroup == 1) {
                    Game.menus.show();
                    return;
                } else if (currentGroup == 6) {
                    if (ScrollTextScreen.instance == null) {
                        ScrollTextScreen.instance = new ScrollTextScreen();
                    }
                    ScrollTextScreen.instance.show();
                    return;
                } else if (currentGroup != 2) {
                    return;
                }
                // Reached only for group 2; every other group returned on one of the branches
                // above.
                ItemListScreen.getInstance().activate(Game.world);
                return;
            case 7:
                if (currentGroup == 7) {
                    Game.inputDialog.init(strings12[50], new NumericInputTask(this), 1, 100, false);
                    Game.activeDialog = Game.inputDialog;
                    return;
                }
                if (currentGroup == 6) {
                    try {
                        if (GameMidlet.extraInfo == "") {
                            return;
                        }
                        GameMidlet.instance.platformRequest(GameMidlet.extraInfo);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else if (currentGroup == 2) {
                	OptionMenu.getInstance().activate(Game.world);
                    return;
                } else if (currentGroup != 1) {
                    return;
                }
                // The screen is shown before readOnly and data are set, and refresh runs last so
                // it draws with the shared data.
                Game.menus.show();
                Game.menus.readOnly = true;
                Game.menus.data = BaseScreen.sharedData;
                Game.menus.refresh();
                return;
            case 8:
                if (currentGroup == 2) {
                    PacketSender.getInstance().sendFlushJ();
                    return;
                }
                // Every group except 2 reaches this player check on row 8, including groups 6 and
                // 7. The three branches match the three ways refreshItems builds group 7's last
                // row.
                if (Game.world.player.typeId == -1) {
                    Game.showMessage(strings12[51]);
                    return;
                } else if (Game.world.player.variant == 0) {
                    Game.showConfirm(Actor.pointerMode ? strings12[52] : strings12[53], new StartAction(this));
                    return;
                } 
                Game.showConfirm(strings12[54], new GameResetTask2(this));
                return;
        }
    }

    /**
     * Resets the shared GameState before reading hasBackup. The flag passed to write is true
     * exactly when the saved backup bytes are written. Otherwise an eight-byte array 0..6 followed
     * by 31 is written, and the slot is chosen by index. The current player is recorded and the
     * state saved last.
     */
    public static void openAction(int index) {
        GameState.getInstance().reset();
        GameState state = GameState.getInstance();
        boolean compressed = GameState.getInstance().hasBackup;
        byte[] data;
        if (GameState.getInstance().hasBackup) {
            data = GameState.getInstance().backupData;
        } else {
            byte[] bs = new byte[8];
            bs[1] = 1;
            bs[2] = 2;
            bs[3] = 3;
            bs[4] = 4;
            bs[5] = 5;
            bs[6] = 6;
            data = bs;
            bs[7] = 31;
        }
        state.write(index, compressed, data);
        GameState.lastPlayer = Game.world.player;
        GameState.getInstance().save();
    }

    @Override
    public final void show() {
        rowCount = items.length;
        selectedIndex = 0;
        currentGroup = -1;
        maxScroll = rowCount * 18 - verticalMargin;
        offset = 0;
        targetOffset = 0;
        if (GameMidlet.instance != null) {
        	// Row label for the mode toggle in activateItem's row 4 of group 1, chosen from the
        	// MIDlet's current mode.
        	items[1][5] = GameMidlet.instance.mode == 1 ? strings12[55] : strings12[56];
        }
        // group 7 (guild, letters) follows the character's guild
        refreshItems();
        super.show();
        // Runs after super.show, so layout and maxScroll are recomputed each time the screen
        // opens.
        hide();
    }

    /**
     * Static entry points that let code outside the class run the private activateItem or read the
     * private items array of a given instance.
     */
    public static void triggerActivate(MenuScreen3 ill) {
        ill.activateItem();
    }

    public static String[][] getItems(MenuScreen3 ill) {
        return ill.items;
    }

    /**
     * Appends every element of source to target in order; a null or empty source leaves target
     * unchanged. Each element is cast to MenuItem, so any other type throws ClassCastException.
     */
    public static void appendAll(Vector target, Vector source) {
        if (source == null || source.size() <= 0) {
            return;
        }
        for (int j = 0; j < source.size(); j++) {
            target.addElement((MenuItem) source.elementAt(j));
        }
    }

    private static int lookupValue3(int index) {
        switch (index) {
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

    private static final String[] strings12 = new String[57];

    /**
     * Each char is XORed with key combined with one of seven masks picked by position modulo 7.
     * The result is read as length-prefixed records: a char giving the length, then that many
     * chars, each record interned into table from start on. For records [2, 'a', 'b', 1, 'c'],
     * table[start] is "ab" and table[start + 1] is "c".
     */
    private static void fillStringTable(String data, int key, String[] table, int start) {
        char[] chars = data.toCharArray();
        for (int idx = 0; idx < chars.length; idx++) {
            int mask;
            switch (idx % 7) {
                case 0: mask = 6973; break;
                case 1: mask = 36387; break;
                case 2: mask = 53625; break;
                case 3: mask = 24273; break;
                case 4: mask = 38206; break;
                case 5: mask = 37024; break;
                default: mask = 36139; break;
            }
            chars[idx] ^= key ^ mask;
        }
        int idx = 0;
        int outIndex = start;
        while (idx < chars.length) {
            char len = chars[idx];
            idx++;
            table[outIndex] = new String(chars, idx, len).intern();
            idx += len;
            outIndex++;
        }
    }

    // decode the string table
    static {
        // Runs at class load, after strings12 has been allocated by its initializer above, since
        // static initializers run in textual order. The table is therefore filled before the
        // constructor or refreshItems index into it.
        fillStringTable("", 49967, strings12, 0);
        Blank.fill(strings12);
        int seed = 721 << 16 | 21031;
    }

}
