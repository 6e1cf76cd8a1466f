package dorrara;

public final class AnimFrame {
    public TileRect[] parts;
    public short left;
    public short top;
    public byte scale;
    public byte layer;
    public byte mode;
    public byte alpha;
    public int delay;
    // an attack (message 17): who hits whom, the effect, its frames and direction; parts are the hits
    public short actorId;
    public short targetId;
    public byte effectType;
    public byte frameCount;
    public byte direction;

    public AnimFrame() {
        this.scale = (byte) (951 - 950);
        this.alpha = (byte) (0x2c2 ^ 0x2c2);
    }
}
