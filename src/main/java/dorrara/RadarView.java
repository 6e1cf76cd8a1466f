/*
 * Sweep screen that moves a marker in a growing circle around the screen centre and leaves a
 * fading trail of sparks. tick advances the sweep angle, works out the marker position and its
 * facing sprite frame from the head and a point 15 degrees behind it, and ages the sparks, while
 * paint draws them over a black background. show resets the angle, radius, sparks and send timer,
 * and setTarget supplies the value that tick resends to the server. One shared instance is created
 * lazily by getInstance.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class RadarView extends BaseScreen2 {
    private static RadarView instance;
    private int posX;
    private int posY;
    private int frameRow;
    private int transform;
    private int angle;
    private int radius;
    private int lastSent;
    private Vector sparks;
    private int targetLevel;
    private int targetX;
    private int targetY;
    public static RadarView getInstance() {
        if (RadarView.instance == null) {
            return RadarView.instance = new RadarView();
        }
        return RadarView.instance;
    }

    public RadarView() {
        this.sparks = new Vector();
        // -1 means no target, so tick sends nothing until setTarget gives a value of 0 or more.
        this.targetLevel = -90 - 157 ^ 246;
    }

    public final void setTarget(int strength, int x, int y) {
        this.targetLevel = strength;
        this.targetX = x;
        this.targetY = y;
    }

    public final void tick() {
        // resend the target to the server at most every 30 seconds
        if (this.targetLevel > 380 - 381 && System.currentTimeMillis() / 1000L - this.lastSent > 30L) {
            // lastSent holds seconds since the epoch in an int; show also sets it, so the first
            // send comes more than 30 seconds after the screen opens.
            this.lastSent = (int) (System.currentTimeMillis() / 1000L);
            PacketSender.getInstance().sendTriple(this.targetLevel, this.targetX, this.targetY);
        }
        RadarView radar = this;
        // The angle steps 15 degrees per tick and wraps at 360; e.g. 345 becomes 360 and then 0,
        // giving a trail angle of -15, which is wrapped to 345.
        radar.angle += 0x1bc ^ 0x1b3;
        if (radar.angle >= (497 - 437 ^ 0x154)) {
            radar.angle -= 362 - 2;
        }
        int trailAngle;
        if ((trailAngle = radar.angle - (961 - 946)) < 0) {
            trailAngle += 360;
        }
        // Each product is shifted right by 10, dividing it by 1024; y is negated because screen y
        // grows downward.
        int headX = radar.radius * GeoUtils.cosine(GeoUtils.normalizeDegrees(radar.angle)) >> (0x162 ^ 0x168);
        int headY = -(radar.radius * GeoUtils.sine(GeoUtils.normalizeDegrees(radar.angle))) >> 117 - 107;
        int tailX = radar.radius * GeoUtils.cosine(GeoUtils.normalizeDegrees(trailAngle)) >> 232 - 222;
        int tailY = -(radar.radius * GeoUtils.sine(GeoUtils.normalizeDegrees(trailAngle))) >> (207 - 15 ^ 0xca);
        // The radius starts at 5 in show and grows by 1 per tick up to 30.
        if (radar.radius < 1024 - 994) {
            radar.radius += 465 - 459 ^ 7;
        }
        radar.posX = Game.centerX + headX;
        radar.posY = Game.centerY + headY;
        // The direction from the trail point to the head selects the sprite row and transform, so
        // the marker faces along its path.
        int index = PathSprite.findAngleIndex(GeoUtils.angle(radar.posX - (Game.centerX + tailX), -(radar.posY - (Game.centerY + tailY))));
        radar.frameRow = PathSprite.angleFrames[index];
        radar.transform = PathSprite.angleTransforms[index];
        radar.sparks.addElement(new Position3(radar.posX, radar.posY));
        for (int i = 204 - 40 ^ 164; i < radar.sparks.size(); ++i) {
            Position3 current = (Position3) radar.sparks.elementAt(i);
            Position3 spark = current;
            ++current.count;
            // Each tick raises every spark's count by one, and a spark is dropped once its count
            // reaches 20.
            if (spark.count >= (0x191 ^ 0x185)) {
                radar.sparks.removeElement(spark);
            }
        }
    }

    public final void paint(Graphics g) {
        g.setColor(451 - 451);
        g.fillRect(818 - 818, 515 - 515, Game.screenWidth, Game.screenHeight);
        for (int i = 57 - 45 ^ 0xc; i < this.sparks.size(); ++i) {
            Position3 item = (Position3) this.sparks.elementAt(i);
            if (GameAssets.getTileImage(222 ^ 214) != null) {
                // Spark frames are 10 by 10 and centred on the spark; the row advances every 2
                // ticks, so counts 0 to 19 use rows 0 to 9.
                g.drawRegion(GameAssets.getTileImage(126 - 79 ^ 0x27), 1068 - 1068, item.count / (363 ^ 361) * (71 ^ 77), 530 - 520, 783 - 415 ^ 0x17a, 934 - 934, item.posX, item.posY, 639 - 312 ^ 0x144);
            }
        }
        if (GameAssets.getSpriteImage(896 - 893) != null) {
            // Marker frames are 24 by 24 and centred, using the row and transform chosen in tick.
            g.drawRegion(GameAssets.getSpriteImage(934 - 931), 1468 - 1468, this.frameRow * (906 - 444 ^ 0x1d6), 475 - 219 ^ 0x118, 107 - 36 ^ 0x5f, this.transform, this.posX, this.posY, 0x35a ^ 0x359);
        }
    }

    public final void show() {
        this.angle = 54 ^ 54;
        this.radius = 792 - 371 ^ 0x1a0;
        this.sparks.removeAllElements();
        this.lastSent = (int) (System.currentTimeMillis() / 1000L);
        super.show();
    }
}
