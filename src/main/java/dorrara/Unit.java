package dorrara;

import javax.microedition.lcdui.Graphics;

/**
 * Unit: the root of the entity tree. Everything that stands on the map (player, other actors,
 * monsters, drops, labels, effects) has a map position idX/idY and the update/draw/setPosition
 * hooks that the world calls each frame; the subclasses override what they need.
 */
public abstract class Unit {
    // map position in pixels
    public short idX;
    public short idY;
    public int kind;
    public int type;
    // added to idY for the depth sort (effects are drawn above the units near them)
    public byte layer;
    public int id;
    // an actor's guild (its id, drawn as the guild's icon in lists; -1: none): message 3 and -75 for the
    // own character, the list entries for the others
    public short typeId;
    public short unitId;
    public byte unitType;
    public int groupFlags;
    public byte cellId;
    public byte slotIndex;
    public String label;
    public boolean active;
    public boolean finished;
    public boolean hidden;
    public boolean focused;
    public int frameHeight;
    public byte priority;
    // shake (hit wobble) state, run by GameSprite.updateShake
    public boolean shakeActive;
    public int shakeDecay;
    public int shakeStep;
    public long shakeTime;

    // called every frame by the world
    public void update() {
    }

    public void draw(Graphics g) {
    }

    // the world moves the unit; subclasses that follow something else ignore it
    public void setPosition(short x, short y) {
        this.idX = x;
        this.idY = y;
    }

    // depth order: units lower on the screen are drawn later
    public int getSortKey() {
        return this.idY + this.layer;
    }

    public boolean isDead() {
        return this.finished;
    }

    // whether the unit stops others from walking through it
    public boolean blocks() {
        return false;
    }

    public int getCode() {
        return this.kind;
    }

    public int getHp() {
        return 0;
    }

    public int getMode() {
        return 0;
    }

    public int getMoveState() {
        return 0;
    }

    public int getSpeed() {
        return 0;
    }

    public void takeDamage(int damage) {
    }

    // a timed effect shown on the unit; only sprites carry effects
    public void addEffect(int imageId, int x, int y, long currentTimeMillis, boolean looping, boolean mirrored, boolean onTop, int extra, byte frameDelay, byte style) {
    }

    public void die() {
        this.finished = true;
    }
}
