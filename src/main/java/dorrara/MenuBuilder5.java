/*
 * Fills the shared popup menu with two entries whose labels come from a table decoded once when
 * the class loads. Each entry's action is given this task. The screen passed to the constructor is
 * not kept.
 */
package dorrara;

import java.util.Vector;

/**
 * Tạo danh sách hai mục menu.
 */
public final class MenuBuilder5 implements Task {
    private static final String[] stringTable = new String[2];

    static {
        String s = "";
        decodeStrings(s, 56678, stringTable, 0);
        Blank.fill(stringTable);
        int key = 12038 << 16 | 16832;
    }

    public MenuBuilder5(OpenMenuAction2 screen) {
    }

    public final void run2() {
        Vector items;
        (items = new Vector()).addElement(new MenuItem(stringTable[0], new SoundOnAction(this)));
        items.addElement(new MenuItem(stringTable[1], new SoundOnTask(this)));
        Game.popupMenu.setItems(items, 0);
    }

    /**
     * Each char is XORed with the seed and a mask chosen by its position modulo 7. The result is
     * then read as runs, each a length char followed by that many chars, which are interned and
     * stored from index count onward.
     */
    private static void decodeStrings(String src, int seed, String[] dst, int count) {
        char[] chars = src.toCharArray();
        for (int idx = 0; idx < chars.length; idx++) {
            chars[idx] ^= seed ^ dstList(idx % 7);
        }
        int i = 0;
        int index = count;
        while (i < chars.length) {
            int len = chars[i++];
            dst[index] = new String(chars, i, len).intern();
            i += len;
            index++;
        }
    }

    private static int dstList(int key) {
        // Số mã hoá cho từng kí tự được phân loại theo vị trí trong chuỗi
        switch (key) {
            case 0:
                return 20270;
            case 1:
                return 47649 - 927;
            case 2:
                return 37087;
            case 3:
                return 44649;
            case 4:
                return 38313;
            case 5:
                return 55508;
            default:
                return 57917 - 1063;
        }
    }
}
