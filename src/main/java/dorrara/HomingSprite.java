/*
 * Flies a sprite toward a target sprite at a fixed speed, steering each update by the angle to the
 * target's current idX/idY, and draws it as a looping four-frame animation. On arrival update
 * snaps it onto the target, spawns an effect, sets finished, shows the target's score as floating
 * text and starts the target's bounce. While travelling it leaves a trail effect on every other
 * game frame.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class HomingSprite extends AnimatedSprite3
{

    private int dx;
    private int dy;
    private int angle;
    private int frame;
    private int targetX;
    private int targetY;
    private int spriteId;
    private short speed;
    /**
     * Half of this is subtracted from the target y when aiming; with the constructor's 1 that half
     * is 0.
     */
    private short offsetY;
    private short stepX;
    private short stepY;
    private GameSprite target;
    private boolean reachedX;
    private boolean reachedY;
    private int distX;
    private int distY;
    /**
     * Each frame index is held for three updates, so one cycle of twelve entries spans twelve
     * calls to update.
     */
    private byte[] frameData = {
        0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3
    };
    private byte frameIndex;
    private static final String[] strings = new String[1];

    static
    {
        decodeStrings("", 63948, strings, 0);
        Blank.fill(strings);
        int filler = 0x26a631ae;
    }

    public HomingSprite(int posX, int posY, GameSprite target)
    {
        this.posX = posX;
        this.posY = posY;
        this.target = target;
        targetX = target.idX;
        targetY = target.idY;
        spriteId = 17;
        speed = (short)12;
        targetY += 5;
        offsetY = (short)1;
    }

    public final void paint(Graphics graphics)
    {
        // Frames are stacked vertically in the tile image: frame n starts at n times the height in
        // frameTable[1], with the width from frameTable[0]; anchor 3 centres the region on posX,
        // posY.
        if(GameAssets.getTileImage(spriteId) != null)
            graphics.drawRegion(GameAssets.getTileImage(spriteId), 0, frame * PathSprite.frameTable[1][spriteId], PathSprite.frameTable[0][spriteId], PathSprite.frameTable[1][spriteId], 0, posX, posY, 3);
    }

    public final void update()
    {
        frameIndex += 1;
        if(frameIndex > frameData.length - 1)
            frameIndex = 0;
        frame = frameData[frameIndex];
        if(target != null)
        {
            // Re-reading the target's position every tick lets the sprite follow a moving target.
            targetX = target.idX;
            targetY = target.idY;
        }
        dx = (short)(targetX - posX);
        dy = (short)(targetY - (offsetY >> 1) - posY);
        angle = GeoUtils.angle(dx, dy);
        // fixed-point step, scaled down by 2^10
        stepX = (short)(speed * GeoUtils.cosine(angle) >> 10);
        // For example a sine value of 512 gives 12 * 512 >> 10 = 6 pixels this tick.
        stepY = (short)(speed * GeoUtils.sine(angle) >> 10);
        posX += stepX;
        posY += stepY;
        distX = GeoUtils.abs(posX - targetX);
        distY = GeoUtils.abs(posY - targetY);
        if(distX <= stepX)
        {
            posX = (short)targetX;
            reachedX = true;
        }
        if(distY < stepY)
        {
            posY = (short)targetY;
            reachedY = true;
        }
        // The distance test of 10 ends the flight even when an axis flag has not been set.
        if(reachedX && reachedY || GameAssets.approxDistance(posX, posY, targetX, targetY) <= 10)
        {
            posX = targetX;
            posY = targetY;
            SpriteList.spawnFront(posX, posY, 48);
            finished = true;
            // The score text is placed at idX and idY + column - 15 of the target.
            Game.world.addFloatingText((new StringBuffer(strings[0])).append(target.score).toString(), 0, target.idX, target.idY + target.column - 15, 1, -2);
            target.startBounce();
        }
        // The trail is spawned only while the sprite differs from the target on both axes, and
        // only on even frame counts.
        if(posX != targetX && posY != targetY && Game.frameCounter % 2 == 0)
            SpriteList.spawnBack(posX, posY - 5, 15);
    }

    private static int remapKey(int key)
    {
        switch(key)
        {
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
        }
        return 0;
    }

    // XOR-decodes the packed strings: each entry is a length char followed by its chars
    private static void decodeStrings(String encoded, int key, String[] out, int index)
    {
        char chars[] = encoded.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int mask;
            // The mask cycles through seven constants by character position and is further XORed
            // with key.
            switch(i % 7)
            {
            case 0: // '\0'
                mask = 15636;
                break;

            case 1: // '\001'
                mask = 47042;
                break;

            case 2: // '\002'
                mask = 20350;
                break;

            case 3: // '\003'
                mask = 3487;
                break;

            case 4: // '\004'
                mask = 27898;
                break;

            case 5: // '\005'
                mask = 54346;
                break;

            default:
                mask = 1036;
                break;
            }
            chars[i] = (char)(chars[i] ^ (key ^ mask));
        }

        int idx = 0;
        // Entries are written from out[index] upward until the chars run out, so out needs room
        // for every entry.
        for(int j = index; idx < chars.length; j++)
        {
            int len = chars[idx++];
            out[j] = (new String(chars, idx, len)).intern();
            idx += len;
        }

    }
}
