/*
 * Parses a binary animation description, looked up by object id in a shared cache, into source
 * rectangles, frames of drawable parts and a play sequence, then draws and steps through it with
 * MIDP Graphics. A constructor fetches the cached payload and hands it to loadData, which fills
 * regions, groups and sequence. The paint and draw methods then copy each part of one frame from
 * the image SpriteManager returns for imageId, clipped to that image's size. advance moves
 * sequencePos along sequence and copies the chosen entry into frameIndex, which the paint methods
 * read, so calling advance between paints is what animates the player.
 */
package dorrara;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class AnimationPlayer {
    /**
     * Source rectangles in the sprite image, indexed by each part's flags byte; left and top give
     * the origin, and right and bottom are used as width and height when drawing.
     */
    private Bounds2[] regions;
    /**
     * The three byte chunks read at the end of the payload land in slots 0, 1 and 3; slot 2 keeps
     * its one-byte placeholder, and all four stay one-byte arrays when no payload is loaded.
     */
    private byte[][] data = { new byte[1], new byte[1], new byte[1], new byte[1] };
    public boolean finished;
    /**
     * Frame indexes into groups, in play order; stays null until loadData runs.
     */
    private byte[] sequence;
    /**
     * Index into groups of the frame the paint methods draw; it starts at 0, so group 0 is shown
     * before the first advance, not sequence[0].
     */
    private byte frameIndex;
    private byte frameDelay;
    public byte layer;
    /**
     * Playback mode chosen from the duration: 1 plays once, 2 loops until expiry, 3 loops with
     * frameDelay pauses; 0 is left by the single-argument constructor and advance treats it like
     * 1.
     */
    private byte mode;
    /**
     * Time of the last mode-3 restart; because it starts at 0, the first delay check passes at
     * once.
     */
    private long lastTick;
    public boolean mirrored;
    /**
     * One ObjectList per frame, in payload order.
     */
    public Vector groups = new Vector();
    /**
     * Shared by every player: maps the decimal string of an object id to a SpriteFrame whose
     * payload holds the animation bytes.
     */
    public static Hashtable cache = new Hashtable();
    public int imageId = 0;
    public long duration;
    /**
     * Wall-clock time in milliseconds after which a mode-2 player marks itself finished.
     */
    public long expiry;
    /**
     * Position in sequence, advanced one step per advance call and kept as a byte.
     */
    private byte sequencePos;

    /**
     * A duration of -1 loops with pauses and 0 plays once; any other value is kept as an absolute
     * expiry time compared against System.currentTimeMillis, not as a length. When the cache has
     * no entry for objectId nothing is parsed, groups stays empty and the paint methods draw
     * nothing.
     */
    public AnimationPlayer(int objectId, long duration) {
        this.expiry = duration;
        // Narrowed to short, the same width the draw methods pass to SpriteManager.getSprite; the
        // cache lookup below still uses the full objectId.
        this.imageId = (short) objectId;
        if (duration == -1L) {
            this.mode = 3;
        } else if (duration == 0L) {
            this.mode = 1;
        } else {
            this.mode = 2;
        }
        SpriteFrame sprite;
        if ((sprite = (SpriteFrame) cache.get(String.valueOf(objectId))) != null) {
            this.loadData(sprite.payload);
        }
    }

    /**
     * Same mode rules as the two-argument constructor, and also sets the draw layer and the
     * mirrored flag.
     */
    public AnimationPlayer(int objectId, long duration, boolean playOnce, boolean mirror, boolean strip, int unused, byte layer) {
        this.expiry = duration;
        this.imageId = (short) objectId;
        this.layer = layer;
        if (duration == -1L) {
            this.mode = 3;
        } else if (duration == 0L) {
            this.mode = 1;
        } else {
            this.mode = 2;
        }
        this.mirrored = mirror;
        SpriteFrame sprite;
        if ((sprite = (SpriteFrame) cache.get(String.valueOf(objectId))) != null) {
            this.loadData(sprite.payload);
        }
    }

    /**
     * Leaves mode and expiry at 0, so advance plays the sequence once.
     */
    public AnimationPlayer(int objectId) {
        this.imageId = objectId;
        SpriteFrame sprite;
        if ((sprite = (SpriteFrame) cache.get(String.valueOf(objectId))) != null) {
            this.loadData(sprite.payload);
        }
    }

    /**
     * Reads, in order: a signed region count, five unsigned bytes per region, a short frame count,
     * then per frame a part count and per part two shorts, a byte, a kind byte and a count byte;
     * then an unsigned sequence length with one short per entry, one skipped byte, and three
     * chunks each prefixed by a signed length byte. Any exception stops parsing and keeps whatever
     * was filled so far, so groups may hold fewer frames than the count.
     */
    private void loadData(byte[] payload) {
        try {
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(payload));
            // Read as a signed byte, so at most 127 regions.
            byte regionCount = dis.readByte();
            this.regions = new Bounds2[regionCount];

            for (int i = 0; i < regionCount; ++i) {
                this.regions[i] = new Bounds2(dis.readUnsignedByte(), dis.readUnsignedByte(), dis.readUnsignedByte(), dis.readUnsignedByte(), dis.readUnsignedByte());
            }

            short frameCount = dis.readShort();

            for (int i = 0; i < frameCount; ++i) {
                byte partCount = dis.readByte();
                Vector primary = new Vector();
                Vector secondary = new Vector();

                for (int j = 0; j < partCount; ++j) {
                    SpriteFrame part = new SpriteFrame(dis.readShort(), dis.readShort(), dis.readByte());
                    part.kind = dis.readByte();
                    part.count = dis.readByte();
                    // Parts with a count of 0 go to the first list and all others to the second;
                    // each list keeps payload order, which is also the order parts are drawn in.
                    if (part.count == 0) {
                        primary.addElement(part);
                    } else {
                        secondary.addElement(part);
                    }
                }

                ObjectList frameData = new ObjectList(primary, secondary);
                this.groups.addElement(frameData);
            }

            // Up to 255 entries; each is stored as a short, of which only the low byte is kept.
            short seqLen = (short) dis.readUnsignedByte();
            this.sequence = new byte[seqLen];

            for (int i = 0; i < seqLen; ++i) {
                this.sequence[i] = (byte) dis.readShort();
            }

            // One byte of the payload is read and discarded before the chunks.
            dis.readByte();
            byte chunkA = dis.readByte();
            this.data[0] = new byte[chunkA];

            int k;
            for (k = 0; k < chunkA; ++k) {
                this.data[0][k] = dis.readByte();
            }

            byte chunkB = dis.readByte();
            this.data[1] = new byte[chunkB];

            for (k = 0; k < chunkB; ++k) {
                this.data[1][k] = dis.readByte();
            }

            byte chunkC = dis.readByte();
            // The third chunk goes to slot 3, leaving slot 2 untouched.
            this.data[3] = new byte[chunkC];

            for (k = 0; k < chunkC; ++k) {
                this.data[3][k] = dis.readByte();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Draws each part in the items list of group groupIdx with the group's origin at x, y;
     * transform 2 or 6 mirrors the whole group horizontally about x, and other values draw it as
     * stored. An index past the end draws nothing, and a missing sprite image skips each part.
     */
    public final void drawGroup(Graphics g, int x, int y, int groupIdx, int transform) {
        if (groupIdx < this.groups.size()) {
            ObjectList group = (ObjectList) this.groups.elementAt(groupIdx);

            try {
                Vector primary = group.items;

                for (int i = 0; i < primary.size(); ++i) {
                    SpriteFrame part = (SpriteFrame) primary.elementAt(i);
                    // A flags value outside regions throws, and the catch below prints it and
                    // stops drawing the rest of this group.
                    Bounds2 region = this.regions[part.flags];
                    ImageCell sprite;
                    if ((sprite = SpriteManager.getSprite((short) this.imageId)) != null && sprite.image != null) {
                        int dx = part.posX;
                        int regionW = region.right;
                        int regionH = region.bottom;
                        int left = region.left;
                        int regionY = region.top;
                        int maxX = sprite.image.getWidth();
                        int maxY = sprite.image.getHeight();
                        // An origin past the image edge restarts at 0, then width and height are
                        // cut so the rectangle stays inside; for example an image 64 wide with
                        // left 50 and width 20 gives width 64 - 50 = 14.
                        if (left > maxX) {
                            left = 0;
                        }

                        if (regionY > maxY) {
                            regionY = 0;
                        }

                        if (left + regionW > maxX) {
                            regionW = maxX - left;
                        }

                        if (regionY + regionH > maxY) {
                            regionH = maxY - regionY;
                        }

                        // drawRegion transform 2 is Sprite.TRANS_MIRROR, so parts with kind 1 are
                        // drawn mirrored.
                        int graphicsTransform = part.kind == 1 ? 2 : 0;
                        // flipped direction: toggle the mirror and move the part to the other side
                        if (transform == 2 || transform == 6) {
                            graphicsTransform = graphicsTransform == 2 ? 0 : 2;
                            // Reflects the part about x: a part at dx 10 and 14 wide, covering
                            // x+10 to x+24, moves to dx -24 and covers x-24 to x-10.
                            dx = -(dx + regionW);
                        }

                        // MIDP treats anchor 0 as top-left, so x + dx, y + posY is the part's
                        // top-left corner.
                        g.drawRegion(sprite.image, left, regionY, regionW, regionH, graphicsTransform, x + dx, y + part.posY, 0);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Draws the items list of the current frame at each part's own position, relative to the
     * Graphics origin with no extra offset.
     */
    public final void paintFrame(Graphics g) {
        if (this.frameIndex < this.groups.size()) {
            ObjectList data = (ObjectList) this.groups.elementAt(this.frameIndex);

            try {
                Vector items = data.items;

                for (int i = 0; i < items.size(); ++i) {
                    SpriteFrame item = (SpriteFrame) items.elementAt(i);
                    Bounds2 region = this.regions[item.flags];
                    ImageCell sprite;
                    if ((sprite = SpriteManager.getSprite((short) this.imageId)) != null && sprite.image != null) {
                        short posX = item.posX;
                        int width = region.right;
                        int height = region.bottom;
                        int startX = region.left;
                        int startY = region.top;
                        int maxW = sprite.image.getWidth();
                        int maxH = sprite.image.getHeight();
                        if (startX > maxW) {
                            startX = 0;
                        }

                        if (startY > maxH) {
                            startY = 0;
                        }

                        if (startX + width > maxW) {
                            width = maxW - startX;
                        }

                        if (startY + height > maxH) {
                            height = maxH - startY;
                        }

                        int graphicsTransform = item.kind == 1 ? 2 : 0;
                        g.drawRegion(sprite.image, startX, startY, width, height, graphicsTransform, posX + 0, 0 + item.posY, 0);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Like paintFrame, but draws the extras list of the current frame.
     */
    public final void paintSecondary(Graphics g) {
        if (this.frameIndex < this.groups.size()) {
            ObjectList data = (ObjectList) this.groups.elementAt(this.frameIndex);

            try {
                Vector items = data.extras;

                for (int i = 0; i < items.size(); ++i) {
                    SpriteFrame item = (SpriteFrame) items.elementAt(i);
                    Bounds2 region = this.regions[item.flags];
                    ImageCell sprite;
                    if ((sprite = SpriteManager.getSprite((short) this.imageId)) != null && sprite.image != null) {
                        short posX = item.posX;
                        int width = region.right;
                        int height = region.bottom;
                        int startX = region.left;
                        int startY = region.top;
                        int maxW = sprite.image.getWidth();
                        int maxH = sprite.image.getHeight();
                        if (startX > maxW) {
                            startX = 0;
                        }

                        if (startY > maxH) {
                            startY = 0;
                        }

                        if (startX + width > maxW) {
                            width = maxW - startX;
                        }

                        if (startY + height > maxH) {
                            height = maxH - startY;
                        }

                        int graphicsTransform = item.kind == 1 ? 2 : 0;
                        g.drawRegion(sprite.image, startX, startY, width, height, graphicsTransform, posX + 0, 0 + item.posY, 0);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Like drawGroup, but for the extras list of group groupIdx, including the horizontal mirror
     * for transform 2 or 6.
     */
    public final void drawSecondaryGroup(Graphics g, int x, int y, int groupIdx, int transform) {
        if (groupIdx < this.groups.size()) {
            ObjectList data = (ObjectList) this.groups.elementAt(groupIdx);

            try {
                Vector items = data.extras;

                for (int i = 0; i < items.size(); ++i) {
                    SpriteFrame item = (SpriteFrame) items.elementAt(i);
                    Bounds2 region = this.regions[item.flags];
                    ImageCell sprite;
                    if ((sprite = SpriteManager.getSprite((short) this.imageId)) != null && sprite.image != null) {
                        int dx = item.posX;
                        int width = region.right;
                        int height = region.bottom;
                        int startX = region.left;
                        int startY = region.top;
                        int maxW = sprite.image.getWidth();
                        int maxH = sprite.image.getHeight();
                        if (startX > maxW) {
                            startX = 0;
                        }

                        if (startY > maxH) {
                            startY = 0;
                        }

                        if (startX + width > maxW) {
                            width = maxW - startX;
                        }

                        if (startY + height > maxH) {
                            height = maxH - startY;
                        }

                        int graphicsTransform = item.kind == 1 ? 2 : 0;
                        // flipped direction: toggle the mirror and move the part to the other side
                        if (transform == 2 || transform == 6) {
                            graphicsTransform = graphicsTransform == 2 ? 0 : 2;
                            dx = -(dx + width);
                        }

                        g.drawRegion(sprite.image, startX, startY, width, height, graphicsTransform, x + dx, y + item.posY, 0);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Draws the items list of the current frame shifted by x, y, mirroring only the parts whose
     * kind asks for it.
     */
    public final void paintCurrent(Graphics g, int x, int y) {
        if (this.frameIndex < this.groups.size()) {
            ObjectList data = (ObjectList) this.groups.elementAt(this.frameIndex);

            try {
                Vector items = data.items;

                for (int i = 0; i < items.size(); ++i) {
                    SpriteFrame item = (SpriteFrame) items.elementAt(i);
                    Bounds2 region = this.regions[item.flags];
                    ImageCell sprite;
                    if ((sprite = SpriteManager.getSprite((short) this.imageId)) != null && sprite.image != null) {
                        short posX = item.posX;
                        int width = region.right;
                        int height = region.bottom;
                        int startX = region.left;
                        int startY = region.top;
                        int maxW = sprite.image.getWidth();
                        int maxH = sprite.image.getHeight();
                        if (startX > maxW) {
                            startX = 0;
                        }

                        if (startY > maxH) {
                            startY = 0;
                        }

                        if (startX + width > maxW) {
                            width = maxW - startX;
                        }

                        if (startY + height > maxH) {
                            height = maxH - startY;
                        }

                        int graphicsTransform = item.kind == 1 ? 2 : 0;
                        g.drawRegion(sprite.image, startX, startY, width, height, graphicsTransform, x + posX, y + item.posY, 0);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Extras counterpart of paintCurrent, shifted by x, y.
     */
    public final void paintCurrentSecondary(Graphics g, int x, int y) {
        if (this.frameIndex < this.groups.size()) {
            ObjectList data = (ObjectList) this.groups.elementAt(this.frameIndex);

            try {
                Vector items = data.extras;

                for (int i = 0; i < items.size(); ++i) {
                    SpriteFrame item = (SpriteFrame) items.elementAt(i);
                    Bounds2 region = this.regions[item.flags];
                    ImageCell sprite;
                    if ((sprite = SpriteManager.getSprite((short) this.imageId)) != null && sprite.image != null) {
                        short posX = item.posX;
                        int width = region.right;
                        int height = region.bottom;
                        int startX = region.left;
                        int startY = region.top;
                        int maxW = sprite.image.getWidth();
                        int maxH = sprite.image.getHeight();
                        if (startX > maxW) {
                            startX = 0;
                        }

                        if (startY > maxH) {
                            startY = 0;
                        }

                        if (startX + width > maxW) {
                            width = maxW - startX;
                        }

                        if (startY + height > maxH) {
                            height = maxH - startY;
                        }

                        int graphicsTransform = item.kind == 1 ? 2 : 0;
                        g.drawRegion(sprite.image, startX, startY, width, height, graphicsTransform, x + posX, y + item.posY, 0);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Moves sequencePos one step and, while it is inside sequence, copies that entry into
     * frameIndex; what happens past the end depends on mode. Any exception, such as the one from
     * the null sequence left when no payload loaded, is ignored.
     */
    public final void advance() {
        try {
            switch (this.mode) {
                // play the sequence once, then mark as finished
                case 0:
                case 1:
                    this.sequencePos = (byte)(this.sequencePos + 1);
                    if (this.sequencePos < this.sequence.length) {
                        this.frameIndex = this.sequence[this.sequencePos];
                    }

                    // With a 3-entry sequence, two calls show entries 1 and 2, and the third
                    // resets the position to 0 and sets finished while frameIndex stays at entry
                    // 2.
                    if (this.sequencePos >= this.sequence.length) {
                        this.sequencePos = 0;
                        this.finished = true;
                    }
                    break;
                // loop the sequence until the expiry time has passed
                case 2:
                    this.sequencePos = (byte)(this.sequencePos + 1);
                    // Wraps after the last entry: with 3 entries, position 2 becomes 3 and then 0,
                    // so entry 0 is shown again.
                    if (this.sequencePos > this.sequence.length - 1) {
                        this.sequencePos = 0;
                    }

                    if (this.sequencePos < this.sequence.length) {
                        this.frameIndex = this.sequence[this.sequencePos];
                    }

                    // Checked on every tick, so finished is set on the first advance after expiry,
                    // even in the middle of the sequence.
                    if (this.expiry - System.currentTimeMillis() < 0L) {
                        this.finished = true;
                    }
                    break;
                // loop forever, waiting frameDelay seconds between runs
                case 3:
                    this.sequencePos = (byte)(this.sequencePos + 1);
                    if (this.sequencePos < this.sequence.length) {
                        this.frameIndex = this.sequence[this.sequencePos];
                    }

                    // Strictly greater: with 4 entries, positions 1 to 3 set frames, position 4
                    // holds the last frame for one tick, and 5 is the first position that can
                    // restart.
                    if (this.sequencePos > this.sequence.length) {
                        if (this.frameDelay > 0) {
                            // frameDelay counts seconds; until that much time has passed since
                            // lastTick the position keeps rising past the end and frameIndex holds
                            // the last entry.
                            if (System.currentTimeMillis() - this.lastTick > (long)(this.frameDelay * 1000)) {
                                this.sequencePos = 0;
                                this.lastTick = System.currentTimeMillis();
                            }
                        } else {
                            this.sequencePos = 0;
                        }
                    }
            }
        } catch (Exception ex) {
        }

    }

    /**
     * Returns b itself for 1 to 5 and 0 for any other value.
     */
    private static int lookupCode(int b) {
        switch (b) {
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

    /**
     * Sets the pause, in seconds, between mode-3 runs; 0 or less makes the sequence restart at
     * once.
     */
    public final void setFrameDelay(byte delay) {
        this.frameDelay = delay;
    }
}
