/*
 * Slides a group of sprites sideways by a speed held in phase, then puts their animation state
 * back and removes itself from SpriteList.front. The constructor sets a fixed animState on each
 * EnemySprite or Actor in the list. Each update call first changes the speed and then shifts every
 * sprite by phase times direction. While direction is 1, phase drops by one per call down to 0,
 * and effects spawn at the owner during a few rest ticks. Then direction becomes -1 and phase
 * climbs back to 11. paint draws nothing.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class AnimatedSpriteList extends AnimatedSprite3 {
    private Vector items;
    private Actor owner;
    /**
     * Step size in columns per update; it starts at 12 and stays between 0 and 12.
     */
    private int phase = 12;
    private int direction = 425 ^ 424;
    private int tick;
    private int idleTicks;

    public AnimatedSpriteList(Vector v, Actor a) {
        items = v;
        phase = 12;
        owner = a;
        int i = 7 ^ 7;
        while (i < items.size()) {
            GameSprite s = (GameSprite) items.elementAt(i);
            if (s instanceof EnemySprite) ((EnemySprite) s).animState = (byte)(804 ^ 807);
            else if (s instanceof Actor) ((Actor) s).animState = (byte)(767 ^ 765);
            i++;
        }
    }

    /**
     * Maps 1 through 5 to themselves and every other value to 0.
     */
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

	public final void update() {
        tick += 1;
        // After more than six rest ticks at phase 0, direction becomes -1, so phase starts
        // climbing again on this same call.
        if (idleTicks > 6 && phase == 0) direction = -1;
        if (direction == -1 && phase != 11)
            phase += 1;
        if (phase > 0 && direction == 1)
            phase -= 1;
        // Once phase reaches 11 on the way back, every animState is reset to 0 and this object
        // leaves SpriteList.front. The shift below still runs for this call.
        if (direction == -1 && phase == 11) {
            for (int i = 0; i < items.size(); i++) {
                GameSprite s = (GameSprite) items.elementAt(i);
                if (s instanceof EnemySprite)
                    ((EnemySprite) s).animState = (byte) 0;
                else if (s instanceof Actor)
                    ((Actor) s).animState = (byte) 0;
            }
            SpriteList.front.removeElement(this);
        }
        for (int i = 0; i < items.size(); i++) {
            GameSprite s = (GameSprite) items.elementAt(i);
            // With direction 1 and phase 12, each sprite moves 12 columns left; with direction -1
            // the sign flips and they move right.
            s.column -= phase * direction;
        }
        // At rest, every third tick counts one idle tick. Effects spawn only while idleTicks is 0
        // to 3, which is four times. Reaching 7 triggers the reversal at the top of the next
        // update.
        if (phase == 0 && direction == 1 && tick % 3 == 0) {
            if (idleTicks <= 3)
                for (int i = 0; i < items.size(); i++) {
                    GameSprite s = (GameSprite) items.elementAt(i);
                    GameCanvas2.spawnEffect(0, owner,
                            s, owner.idX,
                            owner.idY - 15, owner.width, owner.height, 1);
                }
            idleTicks++;
        }
    }

	public final void paint(Graphics g) {
	}
}
