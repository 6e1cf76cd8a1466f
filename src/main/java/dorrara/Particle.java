package dorrara;

// A spark thrown up from a point: it flies off in a random direction, falls back under gravity and
// plays the small spark animation (effect kind 15, the particles of Explosion's ring) on the way.
public final class Particle extends AnimatedSprite3 {
    private int speedX;
    private int speedY;

    public Particle(int x, int y) {
        super(x, y, 15);
        this.speedX = GameAssets.randomInt(9) - 4;
        this.speedY = -3 - GameAssets.randomInt(5);
    }

    public final void update() {
        this.posX += this.speedX;
        this.posY += this.speedY;
        this.speedY += 1;
        super.update();
    }
}
