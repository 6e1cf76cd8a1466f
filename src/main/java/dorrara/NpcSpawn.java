package dorrara;

import javax.microedition.lcdui.Graphics;

// An NPC placed on the map by the level data (LevelMap): kind is its npc id, the position comes in
// tiles. It is drawn at posX/posY from its image imageId; AnimatedSprite5 is the animated kind.
// A character of the world like the others (Actor), so the player can select it and talk to it.
public class NpcSpawn extends Actor {
    public byte direction;
    public byte animType;
    public int frameWidth;
    public int posX;
    public int posY;
    public short imageId;
    public byte state;

    // an NPC stands still (frozen), so it is never busy when the player talks to it (SelectionTask)
    public NpcSpawn() {
        this.frozen = true;
    }

    public NpcSpawn(int kind, int tileX, int tileY, ResourcePack pack) {
        this();
        this.kind = kind;
        this.imageId = (short) kind;
        setPosition((short) (tileX << 4), (short) (tileY << 4));
    }

    // stands on the bottom centre of its tile
    public void setPosition(short x, short y) {
        this.idX = x;
        this.idY = y;
        setOffset((short) 8, (short) 16);
    }

    public void setOffset(short x, short y) {
        this.posX = this.idX + x;
        this.posY = this.idY + y;
    }

    public void draw(Graphics graphics) {
        drawFrame(graphics);
    }

    public void drawFrame(Graphics graphics) {
        graphics.drawImage(GameCanvas2.getImage(this.imageId), this.posX, this.posY, 33);
    }

    public void drawAt(Graphics graphics, int x, int y) {
        graphics.drawImage(GameCanvas2.getImage(this.imageId), x, y, 33);
    }

    public boolean isActive() {
        return true;
    }

    // stands still: none of the characters' walking
    public void update() {
    }

    // its npc id, which the quests name (PageSequence)
    public int getCode() {
        return this.kind;
    }

    public int getDirection() {
        return this.direction;
    }
}
