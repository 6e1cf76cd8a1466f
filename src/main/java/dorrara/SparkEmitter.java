/*
 * An effect placed at a map point that either emits rising sparks (mode other than 0) or loops a
 * two-row animation (mode 0). When active, it also acts as a trigger. update spawns particles only
 * while the point is on screen. For active emitters, update also clears a whole sprite list once
 * the map id no longer matches, or sends one packet and opens the radar view when the player comes
 * within 17 px. paint draws, ages, moves and drops the particles, so particle life advances per
 * paint rather than per update.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class SparkEmitter extends AnimatedSprite3 {
    public SparkEmitter(int posX, int posY, short animId, byte mode, boolean active) {
        particles = new Vector();

        this.active = active;
        this.posX = posX;
        this.posY = posY;
        this.animId = animId;
        this.mode = mode;
        triggered = false;
    }

    public final void update() {
        // Spawning needs a nonzero animId and mode, and the point must be inside the view, with a
        // 20 px margin horizontally and none vertically.
        if (animId != 0 && mode != 0 && posX + 20 > GameScreen.viewX && posX - 20 < GameScreen.viewX + Game.screenWidth
                && posY > GameScreen.viewY && posY < GameScreen.viewY + Game.screenHeight) {
            for (int i = 0; i < 2; i++) {
                
                int angle = GameAssets.nextRandom(360);
                int dx = 18 * GeoUtils.cosine(GeoUtils.normalizeDegrees(angle)) >> 10;
                int dy = -(18 * GeoUtils.sine(GeoUtils.normalizeDegrees(angle))) >> 10;
                
                // Each update places two particles on a ring of radius 18. Subtracting a third of
                // dy flattens the ring: for example, a dy of -18 gives a vertical offset of -12.
                int nll = dy / 3;
                Position3 particle;
                (particle = new Position3(posX + dx, posY + dy - nll, (byte) (15 + GameAssets.nextRandom(20)))).level = (byte) GameAssets.nextRandom(20);
                particles.addElement(particle);
            }
        }
        if (active) {
            // Leaving the emitter's map clears the entire front list in mode 1, or the entire back
            // list in mode 0, not just this emitter. Other modes clear nothing.
            if (animId != Game.world.currentMapId) {
                if (mode == 1) {
                    SpriteList.front.removeAllElements();
                    return;
                }
                if (mode == 0) {
                    SpriteList.back.removeAllElements();
                    return;
                }
            } else if (!triggered && GeoUtils.distance(posX, posY, Game.world.player.idX, Game.world.player.idY) < 17) {
                PacketSender.getInstance().sendBytesShort(posX, posY, animId);
                Game.world.targetMarker = null;
                RadarView.getInstance().show();
                triggered = true;
            }
        }
    }
    public final void paint(Graphics graphics) {
        if (posX + 20 > GameScreen.viewX && posX - 20 < GameScreen.viewX + Game.screenWidth
                && posY > GameScreen.viewY && posY - 40 < GameScreen.viewY + Game.screenHeight) {
            if (mode != 0) {
                for (int i = 0; i < particles.size(); i++) {
                    Position3 particle;
                    // Levels 5 and 15 get the two fixed colours. Other particles take
                    // palette[kind/10], so their colour shifts as kind counts down.
                    if ((particle = (Position3) particles.elementAt(i)).level == 5) {
                        graphics.setColor(palette[4]);
                    } else if (particle.level == 15) {
                        graphics.setColor(palette[5]);
                    } else {
                        graphics.setColor(palette[particle.kind / 10]);
                    }
                    // The streak is 1 + kind/3 px tall and ends at posY. Each paint lifts it 2 px
                    // and lowers kind by one, and the particle is removed once kind drops below 0.
                    graphics.fillRect(particle.posX, particle.posY - (1 + particle.kind / 3), 1, 1 + particle.kind / 3);
                    particle.posY -= 2;
                    particle.kind -= 1;
                    if (particle.kind < 0) {
                        particles.removeElementAt(i);
                    }
                }

                return;
            }
            // frame/6 picks a 24 px row: frames 0 to 5 draw row 0, frames 6 to 11 draw row 1, and
            // then frame wraps back to 0.
            graphics.drawRegion(GameAssets.getMenuImage(), 0, frame / 6 * 24, 39, 24, 0, posX, posY, Graphics.HCENTER | Graphics.VCENTER);
            frame += 1;
            if (frame >= 12) {
                frame = 0;
                return;
            }
        }
    }
    
    private Vector particles;
    private int frame = 0;
    private byte mode = 0;
    private boolean active = false;
    private boolean triggered = false;
    
    private static int[] palette;

    static {
        int[] plt = new int[6];
        plt[0] = 15006715;
        plt[1] = 11598072;
        plt[2] = 7994363;
        plt[3] = 4062203;
        plt[4] = 16383610;
        plt[5] = 16682106;
        palette = plt;
    }

    private static int lookupValue(int element) {
        switch (element) {
            case 1 : return 1;
            case 2 : return 2;
            case 3 : return 3;
            case 4 : return 4;
            case 5 : return 5;
            default : return 0;
        }
    }


    
}
