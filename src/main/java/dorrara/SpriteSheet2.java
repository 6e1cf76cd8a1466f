/*
 * Parses a sprite sheet from the stream behind a SaveBuffer in one fixed order. It reads a short
 * byte count and the image bytes, then a byte count of parts with five bytes each. Next come a
 * byte count of frames, each holding a byte entry count and three bytes per entry, and last a byte
 * count of index bytes. Any exception is printed and swallowed.
 */
package dorrara;

import javax.microedition.lcdui.Image;

/**
 * Sprite sheet data read from a resource buffer.
 */
public final class SpriteSheet2
{

    public Image image;
    public short anchorY;

    public byte[] indices;

    /**
     * One FrameInfo per part: width, height, baseline, anchor x and anchor y, read in that order.
     */
    public FrameInfo[] parts;

    /**
     * Each frame holds three parallel arrays of equal length, giving a module id and x and y
     * offsets for each entry.
     */
    public ResourceData[] frames;

    public final void load(SaveBuffer buffer)
    {

        try
        {
            // image bytes
            short length = buffer.getInput().readShort();
            // length is a signed short, so at most 32767 image bytes can be read.
            byte[] raw = new byte[length];
            buffer.getInput().read(raw);

            this.image = GameAssets.createImageFromBytes(
                raw
            );

            // Counts are signed bytes, so a stored value above 127 reads as negative and the array
            // allocation throws, ending the load in the catch.
            byte partCount = buffer.getInput().readByte();
            this.parts = new FrameInfo[partCount];

            for (int part = 0; part < partCount; ++part)
            {
                this.parts[part] = new FrameInfo();
                this.parts[part].frameWidth = buffer.getInput().readByte();
                this.parts[part].frameHeight = buffer.getInput().readByte();
                this.parts[part].baseline = buffer.getInput().readByte();

                this.parts[part].anchorX = buffer.getInput().readByte();
                this.parts[part].anchorY = buffer.getInput().readByte();
            }

            byte frameCount = buffer.getInput().readByte();
            this.frames = new ResourceData[frameCount];

            for (int frame = 0; frame < frameCount; ++frame)
            {
                this.frames[frame] = new ResourceData();

                byte entryCount = buffer.getInput().readByte();
                this.frames[frame].moduleIds = new byte[entryCount];
                this.frames[frame].offsetsX = new byte[entryCount];
                this.frames[frame].offsetsY = new byte[entryCount];

                for (int entry = 0; entry < entryCount; entry++)
                {
                    this.frames[frame].moduleIds[entry] = buffer.getInput().readByte();
                    this.frames[frame].offsetsX[entry] = buffer.getInput().readByte();
                    this.frames[frame].offsetsY[entry] = buffer.getInput().readByte();
                }
            }

            byte indexCount = buffer.getInput().readByte();
            this.indices = new byte[indexCount];
            for (int index = 0; index < indexCount; ++index)
            {
                this.indices[index] = buffer.getInput().readByte();
            }
        } catch (Exception e)
        {
            // A failure midway keeps the fields assigned so far, and the later fields keep their
            // previous values.
            e.printStackTrace();
        }
    }

    /**
     * Returns levXfact for 1 through 5 and 0 otherwise.
     */
    private static int countFor(int levXfact)
    {
        int count;
        switch (levXfact)
        {
            case 1:
                count = 1;
                break;
            case 2:
                count = 2;
                break;
            case 3:
                count = 3;
                break;
            case 4:
                count = 4;
                break;
            case 5:
                count = 5;
                break;
            default:
                count = 0;
        }
        return count;
    }
}
