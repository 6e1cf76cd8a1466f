/*
 * Parses a sprite description from a byte blob into source regions, frames made of positioned
 * pieces that each point at a region, an index table and a list of raw byte buffers. load fills
 * all of these once from the constructor. drawFrame then copies each piece of a frame from a
 * caller-supplied Image. getImage and getByte reach the buffers through the static tables array,
 * which maps a type row and an index to a buffer position.
 */
package dorrara;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSet {

    public SpriteSet(byte[] data, int moduleId)
    {
        load(data);
    }
    /**
     * Reads in a fixed order: the region count and five unsigned bytes per region, the frame count
     * and each frame's pieces, the index table, eight length-prefixed buffers, then two optional
     * sections read only while bytes remain. A read failure is printed and keeps whatever was
     * parsed up to that point.
     */
    private void load(byte[] data)
    {
        DataInputStream dataInputStream = null;
        ByteArrayInputStream bais = null;
        frames.removeAllElements();
        images.removeAllElements();
        try {
            byte[] buffer=null;
            bais = new ByteArrayInputStream(data);
            dataInputStream = new DataInputStream(bais);
            // The region count is a signed byte, so at most 127 regions fit.
            int numRegions = dataInputStream.readByte();
            regions = new Bounds2[numRegions];


            int i;
            for(i=0; i < numRegions; ++i)
            {
                int x=dataInputStream.readUnsignedByte();
                int y=dataInputStream.readUnsignedByte();
                int u=dataInputStream.readUnsignedByte();
                int v=dataInputStream.readUnsignedByte();
                int f=dataInputStream.readUnsignedByte();
                regions[i]=new Bounds2(x,y,u,v,f);
            }
            int maxAbsY=0;
            int maxY=-1000000;
            int numFrames=dataInputStream.readShort();
            for(i=0; i < numFrames; ++i)
            {
                int numElements=dataInputStream.readByte();
                Vector v=new Vector();
                for(int i2=0; i2 < numElements; ++i2)
                {
                    // The two shorts and the byte go to the SpriteFrame constructor, then the kind
                    // and count bytes follow; later code uses cf.flags as the region index and
                    // cf.posY as the vertical offset.
                    SpriteFrame cf=new SpriteFrame(dataInputStream.readShort(),dataInputStream.readShort(),dataInputStream.readByte());
                    cf.kind=dataInputStream.readByte();
                    cf.count=dataInputStream.readByte();
                    v.addElement(cf);
                    // Only the first frame sets the bounds: maxY tracks the lowest piece bottom
                    // (posY plus region bottom) and maxAbsY the largest absolute posY.
                    if(i==0)
                    {
                        if(maxY<cf.posY+regions[cf.flags].bottom)
                        {
                            maxY=cf.posY+regions[cf.flags].bottom;
                        }
                        if(maxAbsY<GeoUtils.abs(cf.posY))
                        {
                            maxAbsY=GeoUtils.abs(cf.posY);
                        }
                    }
                }
                // baseline stays 0 unless the first frame ends at least 5 pixels above the origin;
                // e.g. posY -30 with region bottom 20 gives maxY -10, so baseline is -10.
                if(i==0&&maxY<=-5)
                {
                    baseline=(byte)maxY;
                }
                ObjectList fr=new ObjectList(v, null);
                frames.addElement(fr);
            }

            // Width comes from the first region alone, and height is the largest absolute posY of
            // the first frame.
            width=regions[0].right;
            height=(short)maxAbsY;
            int numIndices=dataInputStream.readShort();
            indices=new byte[numIndices];
            for(i=0; i < numIndices; ++i)
            {
                int idx=dataInputStream.readShort();
                indices[i]=(byte)idx;
            }
            // Each buffer is a signed length byte followed by that many bytes; these eight fill
            // images 0 to 7, where the type 0 and type 1 rows of tables point.
            buffer = new byte[dataInputStream.readByte()];
            dataInputStream.read(buffer);

            ByteHolder holder=new ByteHolder(buffer);
            images.addElement(holder);


            buffer = new byte[dataInputStream.readByte()];
            dataInputStream.read(buffer);

            holder=new ByteHolder(buffer);
            images.addElement(holder);


            buffer = new byte[dataInputStream.readByte()];
            dataInputStream.read(buffer);

            holder=new ByteHolder(buffer);
            images.addElement(holder);


            buffer = new byte[dataInputStream.readByte()];
            dataInputStream.read(buffer);

            holder=new ByteHolder(buffer);
            images.addElement(holder);


            buffer = new byte[dataInputStream.readByte()];
            dataInputStream.read(buffer);

            holder=new ByteHolder(buffer);
            images.addElement(holder);


            buffer = new byte[dataInputStream.readByte()];
            dataInputStream.read(buffer);

            holder=new ByteHolder(buffer);
            images.addElement(holder);


            buffer = new byte[dataInputStream.readByte()];
            dataInputStream.read(buffer);

            holder=new ByteHolder(buffer);
            images.addElement(holder);

            buffer = new byte[dataInputStream.readByte()];
            dataInputStream.read(buffer);

            holder=new ByteHolder(buffer);
            images.addElement(holder);

            
            // The section's first byte is read and dropped, then one tag byte and one stage byte
            // follow per frame, in frame order; getFrameData returns them.
            if(dataInputStream.available()>0)
            {
                // now read some more attributes
                dataInputStream.readByte();
                for(i=0; i < numFrames; ++i)
                {
                    ObjectList f=(ObjectList)frames.elementAt(i);
                    f.tag=dataInputStream.readByte();
                    f.stage=dataInputStream.readByte();
                }
            }
            // These four buffers become images 8 to 11, the positions the type 2 row of tables
            // uses; without them, type 2 lookups throw from elementAt.
            if(dataInputStream.available()>0)
            {
                buffer = new byte[dataInputStream.readByte()];
                dataInputStream.read(buffer);

                holder=new ByteHolder(buffer);
                images.addElement(holder);


                buffer = new byte[dataInputStream.readByte()];
                dataInputStream.read(buffer);

                holder=new ByteHolder(buffer);
                images.addElement(holder);


                buffer = new byte[dataInputStream.readByte()];
                dataInputStream.read(buffer);

                holder=new ByteHolder(buffer);
                images.addElement(holder);


                buffer = new byte[dataInputStream.readByte()];
                dataInputStream.read(buffer);

                holder=new ByteHolder(buffer);
                images.addElement(holder);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Each close has its own try, so an exception from the first, including a null stream
            // after an early failure, still lets the second run.
            try{
                dataInputStream.close();
            }catch(Exception e){}
            try{
                bais.close();
            }catch(Exception e){}
        }
    }

    /**
     * tables[type][index] gives the buffer position; e.g. type 1, index 2 reads tables[1][2] = 5
     * and returns element 5. type runs 0 to 2 and index 0 to 13.
     */
    public final ByteHolder getImage(int index, int type)
    {
        int indexIndex=tables[type][index];
        ByteHolder img=(ByteHolder)images.elementAt(indexIndex);
        return img;
    }
    /**
     * Same lookup as getImage, then returns the byte at offset sign-extended to int, or 0 when
     * offset is at or past the buffer's end.
     */
    public final int getByte(int offset, int index,int type)
    {
        int indexIndex=tables[type][index];
        ByteHolder h=(ByteHolder)images.elementAt(indexIndex);
        if(offset<h.data.length)
        {
            return h.data[offset];
        }
        return 0;
    }

    /**
     * Returns {tag, stage} of the frame; a null element yields two zero bytes.
     */
    public final byte[] getFrameData(int frameIndex)
    {
        ObjectList f=(ObjectList)frames.elementAt(frameIndex);
        if(f!=null)
        {
            byte[] data=new byte[2];
            data[0]=f.tag;
            data[1]=f.stage;
            return data;
        }
        else
        {
            return new byte[2];
        }
    }

    /**
     * Draws each piece at (x + posX, y + posY) with drawRegion; transform 2 is the MIDP mirror
     * transform.
     */
    public final void drawFrame(Graphics g, int frameIndex, int x, int y, int transform, Image source, int transOffset)
    {
        if(source==null)
        {
            return;
        }
        ObjectList frame=(ObjectList)frames.elementAt(frameIndex);
        if(frame!=null)
        {
            frame.getClass();
        }
        if(frame.items==null)
        {
            return;
        }
        try
        {
            for(int i=0; i < frame.items.size(); ++i)
            {
                SpriteFrame cf=(SpriteFrame)frame.items.elementAt(i);

                Bounds2 r=regions[cf.flags];

                int dx=cf.posX;
                int dy=cf.posY;
                // Only pieces more than 40 pixels above the origin shift: posY -50 with
                // transOffset 8 draws at y - 42.
                if(dy<0-40)
                {
                    dy+=transOffset;
                }
                int w=r.right;
                int h=r.bottom;
                int u=r.left;
                int v=r.top;
                // A region start past the image edge falls back to 0, and the size is then cut to
                // stay inside the image, e.g. left 30 with width 20 on a 40-pixel-wide image draws
                // 10 pixels.
                if(u>source.getWidth())
                {
                    u=0;
                }
                if(v>source.getHeight())
                {
                    v=0;
                }


                if(u+w>source.getWidth())
                {
                    w=source.getWidth()-u;
                }
                if(v+h>source.getHeight())
                {
                    h=source.getHeight()-v;
                }
                // sprite mirrored

                if(transform==2)
                {
                    // Reflects the offset about x: dx 5 with width 10 becomes -15, so the piece
                    // covers x-15 to x-5 instead of x+5 to x+15.
                    dx=-dx-w;
                }
                // Kind 1 pieces use the opposite flip, mirrored when the frame is drawn normally
                // and unmirrored when it is mirrored, while their offset still follows transform.
                if(cf.kind!=1)
                {
                    g.drawRegion(source,u,v,w,h,transform,x+dx,y+dy,0);
                }
                else
                {
                    int flip;
                    if(transform==2)
                    {
                        flip=0;
                    }
                    else
                    {
                        flip=2;
                    }
                    g.drawRegion(source,u,v,w,h,flip,x+dx,y+dy,0);
                }
            }
        }
        catch(Exception ex)
        {
            // A drawing error is logged with the first string resource and the name field, and the
            // remaining pieces of the frame are not drawn.
            System.out.println(strings[0] + name);
            ex.printStackTrace();
        }
    }

    public final short getWidth()
    {
        return this.width;
    }
    public final short getHeight()
    {
        return this.height;
    }
    /**
     * Set only by load from the first frame; 0 means no baseline was set.
     */
    public byte baseline=0;

    private short width;
    private short height;
    private Vector frames=new Vector();
    private Vector images=new Vector();
    private byte[] indices;
    private Bounds2[] regions;
    private String name="";
    /**
     * Three rows of 14 buffer positions, one row per type, shared by all instances and set in the
     * static block.
     */
    private static byte[][] tables;

    private static final int tableValue(int index)
    {
        int value=0;
        switch(index)
        {
            case 0:
                value=0;
                break;
            case 1:
                value=1;
                break;
            case 2:
                value=2;
                break;
            case 3:
                value=3;
                break;
            case 4:
                value=4;
                break;
            case 5:
                value=5;
                break;
        }
        return value;
    }

    private static final String[] strings=new String[(1)];

    static
    {
        /* Encoded string resources */
        decodeStrings("", 21881, strings, 0);
        Blank.fill(strings);
        int i=0x7BD02C9E;

        byte[][] tables_ = {
            {0,0,1,2,3,1,1,1,1,1,1,1,1,1},
            {4,4,5,6,7,5,5,5,5,5,5,5,5,5},
            {8,8,9,10,11,9,9,9,9,9,9,9,9,9},
    };
    tables = tables_;
}

/**
 * Each char is XORed with off and one of seven constants picked by position modulo 7; the result
 * is read as entries of one length char followed by that many chars, stored from stringIndex on.
 */
private static void decodeStrings(String s, int off, String[] strings, int stringIndex)
{
    char data[]=s.toCharArray();

    for(int i=0; i < data.length; ++i)
    {
        int key;
        switch(i%7)
        {
            case 0:
                key=34108;
                break;
            case 1:
                key=34041;
                break;
            case 2:
                key=35063;
                break;
            case 3:
                key=24504;
                break;
            case 4:
                key=58825;
                break;
            case 5:
                key=37927;
                break;
            default:
                key=41007;
                break;
        }
        data[i]^=off^key;
    }

    // each entry: one length char followed by that many chars
    int stringData=0, writePos=stringIndex;
    while(stringData<data.length)
    {
        final int c=data[stringData++];
        strings[writePos++]=new String(data, stringData, c).intern();
        stringData+=c;
    }
}
}
