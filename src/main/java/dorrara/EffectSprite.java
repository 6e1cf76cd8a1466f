package dorrara;

import javax.microedition.lcdui.Graphics;

public final class EffectSprite extends EnemySprite {

    private int shakeX;
    private int shakeY;
    private int shakeDur;

    public final void update() {

        switch (state) {

            case 5:
                animation = 3;
                tick += 1;
                idX += velocityX;
                idY += velocityY;
                velocityX >>= 1;
                velocityY >>= 1;

                if (tick == 5) {
                    Game.world.impactAt(idX, idY);
                }

                if (tick > 7) {
                    Game.world.effects.removeElement(this);
                    GameCanvas2.activeEffect = null;
                }
                break;

            default:
                break;
        }

        shakeX = 0;
        shakeY = 0;

        if (shakeDur > 0) {
            shakeDur -= 1;
            shakeX = GameAssets.nextRandom(2) - 1;
            shakeY = GameAssets.nextRandom(2) - 1;
        }
    }

    public final void setPhase(int phase) {
        super.setPhase(phase);
        shakeDur = 20;
    }

    public final void onUnit(Unit unit) { }

    public final void render(Graphics g) {
        if (GameAssets.panelImages[imageIndex] != null && GameAssets.panelImages[imageIndex].image != null) {

            g.drawRegion(GameAssets.panelImages[imageIndex].image, 32, 0, 48, 89, 0,
                    idX - 48 + shakeX, idY + shakeY, 36);

            g.drawRegion(GameAssets.panelImages[imageIndex].image, 32, 0, 48, 89, 2,
                    idX + shakeX, idY + shakeY, 36);

            g.drawRegion(GameAssets.panelImages[imageIndex].image, 0, 9, 32, 76, 0,
                    idX - 127 - 48, idY, 36);

            g.drawRegion(GameAssets.panelImages[imageIndex].image, 0, 9, 32, 76, 2,
                    idX - 127 + 31 - 48, idY, 36);

            g.drawRegion(GameAssets.panelImages[imageIndex].image, 0, 9, 32, 76, 0,
                    idX + 161 - 48, idY, 36);

            g.drawRegion(GameAssets.panelImages[imageIndex].image, 0, 9, 32, 76, 2,
                    idX + 161 + 31 - 48, idY, 36);
        }
    }
    private static int pickCode(int i){switch(i){case 1:return 1;case 2:return 2;case 3:return 3;case 4:return 4;case 5:return 5;default:return 0;}}

}
