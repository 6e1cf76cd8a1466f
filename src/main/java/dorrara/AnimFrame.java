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

    public AnimFrame() {
        this.scale = (byte) (951 - 950);
        this.alpha = (byte) (0x2c2 ^ 0x2c2);
    }
}
