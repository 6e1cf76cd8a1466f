package dorrara;

import java.util.Vector;

// ================================================================
// LỚP: AmountInputAction
// Xử lý số lượng nhập từ dialog
// ================================================================
public final class AmountInputAction implements Task {
    private MenuLoader owner;

    public AmountInputAction(MenuLoader owner) {
        this.owner = owner;
    }


    // Gọi khi người dùng xác nhận dialog nhập số
    public final void run2() {
        try {
            // Đọc số lượng từ text field
            int amount = Integer.parseInt(Game.inputDialog.panel.getText());
            Game.closeDialog();  // đóng dialog nhập số

            if (amount < 0) {
                Game.showMessage(strings[0]);
                return;
            }

            // Lấy item đang được chọn
            GameItem item = (GameItem)(((Vector) MenuScreen2.categories
                .elementAt(MenuScreen2.getCurrentTab(owner.menu)))
                .elementAt(owner.menu.selectedIndex));

            // Từ chối nếu template bị đánh dấu hoặc duration > 0
            if (GameItem.isSpecial(item.getTemplate().slots[9]) || item.duration > 0) {
                Game.showMessage(strings[1]);
                return;
            }

            // Xác nhận dùng item với số lượng
            Game.showConfirm(
                strings[2] + amount + strings[3],
                new ItemUseAction2(this, item, amount)
            );

        } catch (Exception e) {
            // Số nhập không hợp lệ
            Game.closeDialog();
            Game.showMessage(strings[4]);
        }
    }

    // Tra bảng: giá trị 1..5 trả về chính nó, còn lại = 0
    private static int lookupValue(int value) {
        switch (value) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }

    // Giải mã bảng chuỗi: mỗi chuỗi gồm 1 ký tự độ dài, theo sau là nội dung
    private static void decodeStrings(String data, int key, String[] out, int start) {
        char[] chars = data.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0: mask = 11924; break;
                case 1: mask = 17958; break;
                case 2: mask = 59977; break;
                case 3: mask = 62949; break;
                case 4: mask = 61167; break;
                case 5: mask = 48108; break;
                default: mask = 36214; break;
            }
            chars[i] ^= key ^ mask;
        }
        int pos = 0;
        int index = start;
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            out[index] = new String(chars, pos, length).intern();
            pos += length;
            index++;
        }
    }

    private static final String[] strings = new String[5];

    static {
        decodeStrings("", 10657, AmountInputAction.strings, 0);
        Blank.fill(strings);
    }
}
