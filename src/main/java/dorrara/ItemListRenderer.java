/*
 * Drives an actor's animation through SpriteAnimator and fires effects at fixed frames. At frame
 * 10, resetState spawns one effect per stored sprite. At frame 14, if enabled, it queues an
 * AnimatedSpriteList on SpriteList.front. updateEnemy spawns effects for each sprite, or for the
 * enemy's owner when the list is null or empty. Either setter replaces the sprite Vector as a
 * whole.
 */
package dorrara;

import java.util.Vector;

public final class ItemListRenderer extends SpriteAnimator {

    private boolean spawnOverlay;

    private byte style;

    private Vector sprites;

    /**
     * The first byte is ignored. The boolean turns the frame-14 overlay on or off, and the second
     * byte becomes the effect style.
     */
    public ItemListRenderer(byte b, boolean z, byte b2) {
        this.sprites = new Vector();
        this.spawnOverlay = z;
        this.style = b2;
    }

    public final void setSprites(Vector vector) {
        this.sprites = vector;
    }

    public final void replaceSprites(Vector vector) {
        this.sprites = vector;
    }

    public final void resetState(Actor actor) {
        super.resetState(actor);
        // State 0 returns right after the base reset, so the frame counter does not advance.
        if (actor.state == 0) {
            return;
        }
        SpriteAnimator.stepDying(actor);
        if (actor.frame == 10) {
            for (int i = 0; i < this.sprites.size(); i++) {
                // Effects start 15 pixels above the actor and reuse its direction and flip.
                GameCanvas2.spawnEffect(0, actor, (GameSprite) this.sprites.elementAt(i), actor.idX, actor.idY - 15, actor.direction, actor.flip, this.style);
            }
        }
        if (this.spawnOverlay && actor.frame == 14) {
            if (this.sprites.size() > 0) {
                AnimatedSpriteList animatedSpriteList = new AnimatedSpriteList(this.sprites, actor);
                SpriteList.front.addElement(animatedSpriteList);
            } else {
                Vector vector = new Vector();
                vector.addElement(actor.target);
                AnimatedSpriteList animatedSpriteList2 = new AnimatedSpriteList(vector, actor);
                SpriteList.front.addElement(animatedSpriteList2);
            }
        }
        // The frame checks use exact equality, so each trigger fires once as the frame counts past
        // 10 and 14.
        actor.frame++;
    }

    public final void updateEnemy(EnemySprite enemySprite) {
        // A null list is handled here by falling back to the owner, unlike in resetState.
        if (this.sprites != null && this.sprites.size() > 0) {
            for (int i = 0; i < this.sprites.size(); i++) {
                GameCanvas2.spawnEffect(0, enemySprite, (GameSprite) this.sprites.elementAt(i), enemySprite.idX, enemySprite.idY - 15, 0, (byte) 0, this.style);
            }
        } else {
            GameCanvas2.spawnEffect(0, enemySprite, enemySprite.owner, enemySprite.idX, enemySprite.idY - 15, 0, (byte) 0, this.style);
        }
        enemySprite.tick++;
    }
}
