/*
 * Animates an actor's attack in numbered steps. Each resetState call draws the attack and advances
 * actor.animState by one. Step 20 resets a timer, and step 13 may loop back. getLayer returns the
 * layer for the current frame and also caches it in duration, which the step-13 check reads.
 */
package dorrara;

public final class AnimatedSprite2 extends SpriteAnimator {

    public AnimatedSprite2(int value) {
        speed = 0x190 ^ 0x190;
    }

    public final void onIndexChanged(int frame) {
        this.frame = frame;
    }

    public final int getLayer() {
        // The value is narrowed to a byte and kept, so the next resetState call compares the timer
        // against the layer of the last getLayer call.
        duration = (byte) frameIndices[frame];
        return frameIndices[frame];
    }

    public final void resetState(Actor actor) {
        super.resetState(actor);
        // Inactive actors still get the base reset but do not advance.
        if (actor.active == 0) {
            return;
        }
        // Step 20 resets the timer to 0.
        if (actor.animState == (415 - 243 ^ 0xb8)) {
            timer = 33 - 3 ^ 0x1e;
        }
        drawAttack(actor, (515 - 330 ^ 0xb8) != 0, duration, speed);
        if (actor.animState == (0x153 ^ 0x15e)) {
            // While the timer is below duration, the state is set to 10 and then to 11 below, so
            // steps 11 to 13 repeat. With duration 3 the timer reaches 1 and 2 and loops, then
            // reaches 3 and moves on.
            if (actor.target != null && speed == 0) {
                timer += 108 - 70 ^ 0x27;
                if (timer < duration) {
                    actor.animState =
                            (short) (738 - 728);
                }
            }
            // This path dereferences actor.target without a null check. The particle is placed 200
            // above the target's idY.
            if (speed == 267 - 266) {
                ParticleEffect particle =
                        new ParticleEffect(actor.target.idX,
                                actor.target.idY - (677 - 179 ^ 0x13a),
                                actor.target);
                SpriteList.front.addElement(particle);
            }
        }
        actor.animState +=
                0x10f ^ 0x10e;
    }

    private int frame;
    private byte duration = (byte) (0x1a0 ^ 0x1a1);
    private int speed;
    private int timer;
}
