/*
 * A sprite that flies down onto a target point and then plays a short fade in place before
 * removing itself. While flying it sits on the front sprite list. On landing, update moves it to
 * the back list, and once the fade ends it leaves that list too. paint picks the sheet row from
 * the fade counter.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class FlyingSprite extends AnimatedSprite3 {
    public FlyingSprite(EnemySpawner sheet, int targetX, int targetY) {
        this.sheet = sheet;
        angle = 0;
        fade = 0;
        
        speed = 10;

        // The aim point is 10 px above the given target. The sprite starts 50 px to the right of
        // it and 150 px above it.
        targetY -= 10;
        this.targetX = targetX;
        this.targetY = targetY;
        posX = targetX + 50;
        posY = targetY - 150;
        
        speed = (byte) (5 + GameAssets.nextRandom(10));
       
        angle = GeoUtils.angle(targetX - posX, -(targetY - posY));
    }

    public final void update() {
        if (!landed) {
            // The shift by 10 divides by 1024, scaling the trig results back to pixels. y is
            // negated because screen y grows downward. speed then rises by 2 on each step, so the
            // flight speeds up.
            int dx = speed * GeoUtils.cosine(angle) >> 10;
            int dy = -(speed * GeoUtils.sine(angle)) >> 10;
            
            speed += 2;
            posX += dx;
            posY += dy;

            
            // Landing snaps only y to the target and starts the fade at 4, so the first landed
            // frame already uses sheet row 1.
            if (GeoUtils.distance(posX, posY, targetX, targetY) <= 20) {
                posY = targetY;
                fade = 4;
                landed = true;
                SpriteList.back.addElement(this);
                SpriteList.front.removeElement(this);
                return;
            }
        } else {
            fade++;
            if (fade >= 12) {
                SpriteList.back.removeElement(this);
            }
           
        }
    }
    
    
    public final void paint(Graphics graphics) {
        // Rows are 15 px tall, and fade/3 picks one. In flight fade stays 0, giving row 0. After
        // landing, fade 4 to 11 steps through rows 1, 2 and 3.
        graphics.drawRegion(sheet.image, 0, 15 * (fade / 3), 13, 15, 0, posX, posY, Graphics.HCENTER | Graphics.VCENTER);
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

    private EnemySpawner sheet;
    private int targetX;
    private int targetY;
    private byte fade;
    private byte speed;
    private int angle;
    private boolean landed;
}
