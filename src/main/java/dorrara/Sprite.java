/*
 * Draws an Actor from a cached frame map and walks it toward a target point. loadFrames parses
 * data once per animation index into a static cache. setAnimation fetches that entry, so
 * loadFrames must run for the index first, or frames becomes null. update advances the frame
 * counter and runs a small action machine: 2 walks toward the target, 3 plays once and then falls
 * to 0, and 1 falls to 0 once hp and maxHp are positive. draw paints a background image and then
 * the current frame.
 */
package dorrara;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite extends Actor {
    /**
     * Keys are the animation index written as a decimal string. Each value is a Vector that holds
     * one SpriteMap.
     */
    public static Hashtable cache = new Hashtable();
    
    /**
     * Does nothing when the index is already cached. Otherwise every available byte becomes a
     * single SpriteMap, since the loop runs once.
     */
    public static void loadFrames(int animationIndex, byte[] frameData) {
        try {
            Vector vector = new Vector();
            
            Vector existing = (Vector) cache.get(new StringBuffer().append(animationIndex).append("").toString());
            if (null == existing) {
                DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(frameData));
                for (int i = 0; i < 1; i++) {
                    short dataSize = (short) dataInputStream.available();
                    byte[] sprite = new byte[dataSize];
                    dataInputStream.read(sprite, 0, sprite.length);
                    SpriteMap map = new SpriteMap(sprite);
                    vector.addElement(map);
                }
                cache.put(new StringBuffer().append(animationIndex).append("").toString(), vector);
                dataInputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private byte animation;
    private Vector frames;
    private byte facing;
    private byte flipX;
    private short targetX;
    private short targetY;

    /**
     * Defaults are speed 3, a 55 by 40 size, hp and maxHp of 1, and a random direction from 0 to
     * 3.
     */
    public Sprite() {
        this.frames = new Vector();
        this.animation = 0;
        this.facing = 0;
        this.flipX = 0;
        this.targetX = 0;
        this.targetY = 0;
        this.kind = 0;
        this.speed = 3;
        this.width = (short) 55;
        this.height = (short) 40;
        this.hp = 1;
        this.level = (byte) 15;
        this.maxHp = 1;
        this.direction = (short) GameSprite.random.nextInt(4);
        this.hidden = false;
    }

    /**
     * Takes the cached Vector for this index, which is null if loadFrames never ran for it.
     */
    public final void setAnimation(int animationIndex) {
        this.animation = (byte) animationIndex;
        try {
            this.frames = (Vector) cache.get(new StringBuffer().append(animationIndex).append("").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets only the target. idX and idY then change over later update calls.
     */
    public final void setPosition(short x, short y) {
        setTarget(x, y);
    }

    /**
     * A target that differs from the current position starts walking (action 2). At the target,
     * actions 3 and 1 are kept and any other action resets to 0.
     */
    public final void setTarget(short targetX, short targetY) {
        this.targetX = targetX;
        this.targetY = targetY;
        if (idX == targetX && idY == targetY) {
            if (action == 3) {
                return;
            }
            if (action != 1) {
                this.action = 0;
                return;
            }
        } else {
            this.action = 2;
            return;
        }
    }

    /**
     * Only the first SpriteMap is used. The image id is the animation plus 12000, so animation 5
     * uses 12005. Anchor 3 is HCENTER|VCENTER, and the background sits 10 px up and 10 px right,
     * or 10 px left when flipX is 2.
     */
    public final void draw(Graphics graphics) {
        if (this.hidden) {
            return;
        }
        if (frames.size() == 0) {
            return;
        }
        try {
            SpriteMap frameMap = (SpriteMap) this.frames.elementAt(0);
            if (frameMap != null) {
                byte currentAction = (byte) this.action;
                ImageCell imageCell = SpriteManager.getSprite((short) (this.animation + 12000));
                Image background = GameAssets.backgroundImage;
                int bgX = idX + (this.flipX == 2 ? -10 : 10);
                int bgY = idY - 10;
                graphics.drawImage(background, bgX, bgY, 3);
                // The frame is drawn only when SpriteManager returns a loaded image.
                if (imageCell != null && imageCell.image != null) {
                    frameMap.drawFrame(graphics, frameMap.getValue(frame, currentAction, facing),
                            idX + offsetX, idY + offsetY,
                            flipX, imageCell.image);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void drawOverlay(Graphics graphics, int x, int y) {
    }

    /**
     * Starts the one-shot action 3 at frame 0.
     */
    public final void init(GameSprite gameSprite, StringTable2 stringTable, byte direction, byte speed) {
        this.action = 3;
        this.frame = 0;
    }

    public final void update() {
        if (this.frames.size() > 0) {
            SpriteMap map = (SpriteMap) this.frames.elementAt(0);
            
            int currentAction = this.action;
            // a finished one-shot animation falls back to idle
            if (this.action == 3 && this.frame >= map.getChunk(currentAction, this.facing).data.length - 1) {
                currentAction = 0;
                this.action = 0;
            }
            
            // The frame wraps modulo the chunk length, so with 6 frames frame 5 becomes 0. For
            // action 3 the check above fires at the last frame first, so the one-shot plays once.
            int numDataFrames = map.getChunk(currentAction, this.facing).data.length;
            this.frame = (byte) ((this.frame + 1) % numDataFrames);
        }
        int stateChange = this.action;
        switch (stateChange) {
            case 0:
                return;
            // Action 1 holds until hp and maxHp are both positive, then returns to idle.
            case 1: {
                if (this.hp > 0 && this.maxHp > 0) {
                    this.action = 0;
                }
                break;
            }
            // Walking forces speed to 4. X snaps when the gap is at most the speed, but Y snaps
            // only when the gap is strictly less: from 10 toward 14, X snaps, while Y steps by 4
            // and snaps on the next update.
            case 2: {
                short targetX = this.targetX;
                short targetY = this.targetY;
                short dx = targetX;
                short dy = targetY;
                Sprite sprite = this;
                sprite.speed = (short) 4;
                boolean reachedX = false;
                boolean reachedY = false;
                int diffX = Math.abs(sprite.idX - dx);
                int diffY = Math.abs(sprite.idY - dy);
                if (diffX <= sprite.speed) {
                    sprite.idX = (short) dx;
                    reachedX = true;
                }
                if (diffY < sprite.speed) {
                    sprite.idY = (short) dy;
                    reachedY = true;
                }
                if (reachedX && reachedY) {
                    sprite.action = 0;
                } else if (sprite.idX < dx) {
                    sprite.idX += sprite.speed;
                    sprite.direction = (short) 3;
                } else if (sprite.idX > dx) {
                    sprite.idX -= sprite.speed;
                    sprite.direction = (short) 2;
                } else if (sprite.idY > dy) {
                    sprite.idY -= sprite.speed;
                    sprite.direction = (short) 1;
                } else if (sprite.idY < dy) {
                    sprite.direction = (short) 0;
                    sprite.idY += sprite.speed;
                }
                short targetPosX = targetX;
                sprite = this;
                // The first guess uses the relative position: facing 1 when below the target, and
                // flipX 2 unless right of it.
                sprite.facing = (byte) ((sprite.idY <= dy) ? 0 : 1);
                sprite.flipX = (byte) (sprite.idX - targetPosX > 0 ? 0 : 2);
                if (sprite.frames.size() <= 0) {
                    return;
                }
                // When frames exist, direction overrides that guess. Direction 3 sets flipX 2, 0
                // sets facing 0 and 1 sets facing 1, while 2 keeps flipX 0 and the earlier facing.
                sprite.flipX = (byte) (0 == 1 ? 1 : 0);
                if (sprite.direction == 3) {
                    sprite.flipX = (byte) 2;
                } else {
                    if (sprite.direction != 2) {
                        if (sprite.direction == 0) {
                            sprite.facing = (byte) ((0 == 1) ? 0 : 0);
                            return;
                        } else {
                            if (sprite.direction == 1) {
                                sprite.facing = (byte) 1;
                                return;
                            } else {
                                return;
                            }
                        }
                    }
                }
                return;
            }
            case 3:
                return;
        }
    }

    /**
     * Returns 1 through 5 unchanged and every other value as 0.
     */
    private static int mapStateCodeA(int input) {
        switch (input) {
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
            default:
                return 0;
        }
    }
}
