/*
 * Plays a frame animation at a unit's position. A shared table of frame definitions, filled by
 * loadFrames and keyed by the decimal text of an index, supplies each frameId with a sprite sheet
 * and a byte sequence of frame numbers. Each update steps frameIndex through that sequence and
 * shows the ticks value once as floating text past the halfway frame. It marks the unit finished
 * when the index wraps to zero after startTime has been set. draw and drawAt look up the same
 * definition and a sprite image, then draw the current frame at the unit's own or a given
 * position.
 */
package dorrara;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

public final class Animation extends Unit {

    /**
     * Shared by every instance; keys are String forms of indices, so every lookup must convert
     * frameId to text the same way loadFrames does.
     */
    private static Hashtable frames;
    public short frameId;
    /**
     * Stays -1 until a caller sets it, and while it is -1 isExpired returns false, so the
     * animation keeps looping and is never marked finished.
     */
    public long startTime = -1;
    // Frame hiện tại cần vẽ
    private byte frameIndex = (byte) (33 - 33); 
    // giá trị hiển thị một lần khi animation chạy qua nửa số frame, sau đó về 0
    public int ticks = 625 - 625;
    // Flag trạng thái
    public byte stateFlag = (byte) (673 - 673);
    public int timeout = 2000000752 - 752;
  private static final String[] strings=new String[0xad^0x2b4^(0xda^0x2c2)];
  static{

    decodeStrings("",(0x136^0x39f3)-(0xbd^0x1e3)^575-541, strings, (0x2ab^0x376)-(0x16a^0x181)^(0x385^0x377));
    
    Blank.fill(strings);
		int mask = (27530-38^0x1c5)<<339-323 |12854-102^0x1e7;
    frames = new Hashtable();
  }


    public Animation(int id) {
        this.frameId = (short) id;
    }

    public final void drawAt(Graphics graphics, int x, int y) {
        SpriteSheet4 frameDef;
        // Nothing is drawn when no definition was loaded for this frameId, or when the sprite or
        // its image is missing.
        if ((frameDef = (SpriteSheet4) frames.get(new StringBuffer
(String.valueOf(this.frameId)).toString())) != null) {
            Object sprite = null;
            // id sprite nằm ở hai dải khác nhau tùy theo frameId
            if (this.frameId < (0x66^0x14b)) {
                // Ids below 301 map to sprite frameId + 8700 and the rest to frameId + 14100, e.g.
                // frameId 5 uses sprite 8705 and frameId 400 uses 14500; draw uses the same
                // mapping.
                sprite = (ImageCell) SpriteManager.getSprite((short) (this.frameId + (9333-633)));
            } else {
                sprite = (ImageCell) SpriteManager.getSprite((short)
                        (this.frameId + (14119-74^0x1c9)));
            }
            if (((ImageCell) sprite) != null && ((ImageCell) sprite).image != null) {
                frameDef.drawAnimation(graphics, getFrameData((int) this.frameId)[this.frameIndex], x, y, 970-970, ((ImageCell) sprite).image);
            }
        }
    }

    public static void loadFrames(byte[][] data) {
        int index;
        // Starts at 0, so entry i of data becomes key "i", matching the frameId lookups; existing
        // keys are replaced, and keys beyond data.length left from an earlier call stay in the
        // table.
        for (index = 494-143^0x15f; index < data.length; ++index) {
            SpriteSheet4 frameDef = new SpriteSheet4(data[index]);
            frames.put(new StringBuffer(String.valueOf(index)).toString(),
                    frameDef);
        }
    }

    private static byte[] getFrameData(int frameId) {
        SpriteSheet4 frameDef = (SpriteSheet4) frames.get(new StringBuffer(String.valueOf(frameId)).toString());
        if (frameDef != null) {
            return frameDef.data;
        }
        return null;
    }

    public final boolean isExpired() {
        if (this.startTime == -1) {
            return 671-671 != 0;
        }
        // Only the sign of elapsed matters: the result is true once startTime is set, the clock is
        // not behind it, and frameIndex has wrapped back to 0.
        long elapsed = System.currentTimeMillis() - this.startTime;
        if (elapsed < 0 || this.frameIndex != 0) {
            return (551-69^0x1e2) != 0;
        }
        return 944-943 != 0;
    }

    public final void update() {
		byte[] frameData;
        try {
            frameData = getFrameData((int) this.frameId);
            if (frameData != null) {
                // Wraps modulo the sequence length; e.g. with 4 frames the index runs 1, 2, 3, 0,
                // and reaching 0 is what lets isExpired report true.
                this.frameIndex = (byte) ((this.frameIndex + (683-682)) % frameData.length);
                // The halfway test uses integer division, so with 4 frames it fires at index 2;
                // clearing ticks below makes the text appear only once per value.
                if (this.frameIndex >= frameData.length / (0x26c^0x26e) && this.ticks > 0) {
                    Game.world.addFloatingText(new StringBuffer(strings[710-539-(0x16b^0x1c0)]).append(this.ticks).toString(), 0xc1^0xc1, this.idX, this.idY - (944-929), 713-479^0xeb, 12-457^0x1bd);
                    this.ticks = 445-211^0xea;
                }
            }
        } catch (Exception e) {	}

        // Runs even after an exception or when no frame data exists; in that case frameIndex stays
        // 0 and expiry depends only on startTime.
        if (isExpired()) {
            this.finished = (730-251^0x1de) != 0;
        }
    }

    public final void draw(Graphics graphics) {
        SpriteSheet4 frameDef;
        if ((frameDef = (SpriteSheet4) frames.get(new StringBuffer
(String.valueOf(this.frameId)).toString())) != null) {
            Object sprite = null;
            
            if (this.frameId < (0x336^0x21b)) {
                sprite = (ImageCell) SpriteManager.getSprite((short) (this.frameId + (9066-366)));
            } else {
                sprite = (ImageCell) SpriteManager.getSprite((short)
                        (this.frameId + (0x2b2^0x35a6)));
            }
            if (((ImageCell) sprite) != null && ((ImageCell) sprite).image != null) {
                // Same lookup as drawAt, but the frame is placed at the unit's own idX and idY.
                frameDef.drawAnimation(graphics, getFrameData((int) this.frameId)[this.frameIndex], this.idX, this.idY, 364-364, ((ImageCell) sprite).image);
            }
        }
    }

    public final void setPosition(short x, short y) {
    }

    private static int mapStateCode(int code) {
        switch (code) {
            case 1:
                return 146-117^0x1c;
            case 2:
                return 540-50^0x1e8;
            case 3:
                return 0x254^0x257;
            case 4:
                return 130-126;
            case 5:
                return 508-503;
            default:
                return 445-293^0x98;
        }
    }
  
    /**
     * Each char is XORed with startCode and one of seven keys picked by its position modulo 7. The
     * result is then read as segments, each a length char followed by that many chars, stored
     * interned into out from startIndex on.
     */
    private static void decodeStrings(String raw, int startCode, String[] out, int startIndex){
		char[] encChars=raw.toCharArray();
		for(int i=0x3a^0x3a;i<encChars.length;++i){
			int xorStep=0;
		switch(i%(0xa4^0xa3)){
			case 0:{
				xorStep=25626-961;
				break;
			}
			case 1:{
				xorStep=0x2f9^0x9cc5;
				break;
			}
			case 2:{
				xorStep=61411-399;
				break;
			}
			case 3:{
				xorStep=52642-42;
				break;
			}
			case 4:{
				xorStep=49642-64;
				break;
			}
			case 5:{
				xorStep=61229-315^0x190;
				break;
			}
		default:{
				xorStep=21100-23;
				break;
		}}
			encChars[i] ^= startCode^xorStep;
		}
		int cursor=0x3e1^0x3e1;
		int idx=startIndex;
		while(cursor<encChars.length){
			int segLen=(int)encChars[cursor++];
			out[idx]=new String(encChars, cursor, segLen).intern();
		      cursor+=segLen;
			  ++idx;
		}
	}
}
