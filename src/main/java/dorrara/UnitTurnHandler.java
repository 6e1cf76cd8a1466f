package dorrara;

// ================================================================
// LỚP: UnitTurnHandler
// Kế thừa SpriteAnimator — xử lý từng bước lượt của đối tượng
// ================================================================
public final class UnitTurnHandler extends SpriteAnimator {

    private static final String[] strings = new String[1];

    static {
        decodeStrings("", 8574, strings, 0);
        Blank.fill(strings);
    }

    // Tra bảng: step 1..5 trả về chính nó, còn lại = 0
    private static int getStepValue(int step) {
        switch (step) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }

    public final void onAttach(EnemySprite sprite) {
    }

    // ----------------------------------------------------------------
    // resetState()
    // Thực hiện animation cho đối tượng
    // ----------------------------------------------------------------
    public final void resetState(Actor entity) {
        super.resetState(entity);

        if (entity.active == 0) return;

        // Xử lý animation chớp mắt
        SpriteAnimator.stepBlink(entity);

        // Ở bước 3 của lượt: tác động lên target và hiện overlay
        if (entity.frame == 3 && entity.target != null) {
            GameSprite target = entity.target;
            // Target loại 1 là EnemySprite → bắt đầu bounce
            if (target.type == 1) {
                ((EnemySprite)target).startBounce();
            }
            target.hurtState = 2;

            // Hiện overlay
            SpriteList.spawnFront(
                target.idX,
                target.idY - 10,   // hiện phía trên
                3
            );

            // Hiện số lượng nếu khác 2000000
            if (entity.amount != 2000000) {
                String msg = strings[0] + entity.amount;
                Game.world.addFloatingText(msg, 0, target.idX, target.idY - 15, -1, -2);
            }
        }

        // Sang bước tiếp theo
        entity.frame++;
    }

    // Giải mã bảng chuỗi: mỗi chuỗi gồm 1 ký tự độ dài, theo sau là nội dung
    private static void decodeStrings(String data, int key, String[] out, int start) {
        char[] chars = data.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0: mask = 35299; break;
                case 1: mask = 25915; break;
                case 2: mask = 24100; break;
                case 3: mask = 58379; break;
                case 4: mask = 46876; break;
                case 5: mask = 42879; break;
                default: mask = 25788; break;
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

}
