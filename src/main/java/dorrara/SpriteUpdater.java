package dorrara;

import java.util.Vector;

/**
 * Khi tick của sprite bằng 3, tạo hiệu ứng tới từng mục tiêu trong danh sách
 */
public final class SpriteUpdater extends SpriteAnimator {
    private Vector targets;  // Danh sách sprite liên quan cần cập nhật
    private boolean blocked; // Ngăn tạo hiệu ứng khi bật

    public SpriteUpdater(boolean enabled) {
        targets = new Vector();
        blocked = false;
    }

 
    public final void setItems(Vector items) {
        targets = items;
    }

 
    public final void resetState(Actor actor) {
        // Không có trạng thái để reset
    }

 
    public final void onAttach(EnemySprite sprite) {
        // Kích hoạt khi tick bằng 3 và không bị chặn
        if(sprite.tick == 3 && !blocked) {
            for(int j = 0; j < targets.size(); j++) {
                GameSprite target = (GameSprite)targets.elementAt(j);
                GameCanvas2.spawnEffect(7, sprite, target, sprite.idX + SpriteAnimator.flashOffsets[sprite.direction], sprite.idY + SpriteAnimator.fadeOffsets[sprite.direction], target.score, (byte)0);
            }

        }
        sprite.tick += 1;
    }
}
