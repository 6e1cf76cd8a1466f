/*
 * Moves and draws a field of weather particles across the visible map area, each kept in tenths of
 * a pixel. The static updateWind sets a shared horizontal push for every emitter, update then
 * moves each particle and recycles any that leave the view, and paint draws the visible ones. Once
 * the lifetime has passed, recycled particles are removed instead of respawned, and the emitter
 * takes itself out of Config.activeEmitters when none remain.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ParticleEmitter extends AnimatedSprite3 {

	private byte type = (byte) 0;
	private int count = 0;
	/**
	 * Seconds after startTime before the emitter expires; zero or less means it never expires.
	 */
	private int lifetime;
	private int startTime;
	private Vector particles = new Vector();
	public boolean expired;
	private short imageId;

	/**
	 * Extra horizontal speed in tenths of a pixel; 5 is the resting value, and gusts raise it and
	 * then let it decay back.
	 */
	private static int windPhase = 5;
	private static int windTimer = 0;
	/**
	 * Chosen once per class load, this fixes the wind direction for all emitters.
	 */
	private static int speedScale = GameAssets.chooseOne(1, -1);

	public ParticleEmitter(byte type, boolean useHighRes, int maxParticles, int duration) {
		this.lifetime = duration;

		this.startTime = (int) (System.currentTimeMillis() / 1000L);
		this.type = type;
		this.count = maxParticles;
		// Types 3, 4 and 5 share the same motion and drawing and differ only in image, so they are
		// stored as type 3.
		switch (type) {
		case 1:
			imageId = 801;
			break;
		case 2:
			imageId = 805;
			break;
		case 3:
			imageId = 802;
			this.type = 3;
			break;
		case 4:
			imageId = 803;
			this.type = 3;
			break;
		case 5:
			imageId = 804;
			this.type = 3;
		}

		for (int i = 0; i < maxParticles; i++) {
			// Positions are scaled by 10, so x = 1234 is drawn at pixel 123.
			Position2 p = new Position2(
					(GameScreen.viewX - Game.margin + GameAssets.nextRandom(Game.screenWidth << 1)) * 10,
					(GameScreen.viewY - (Game.screenHeight << 1) + GameAssets.nextRandom(Game.screenHeight << 1)) * 10);
			
			
			if (type == 2 || this.type == 3) {
				p.rotation = GameAssets.nextRandom(3);
			} else {
				p.rotation = GameAssets.nextRandom(4);
			}
			// depth is 16, 20 or 24 and sets the length of the animation cycle kept in flags.
			p.depth = 16 + (GameAssets.nextRandom(3) << 2);
			p.height = GameAssets.chooseOne(-1, 1);
			p.flags = GameAssets.nextRandom(p.depth);
			p.layer = (byte) GameAssets.nextRandom(20);
			particles.addElement(p);
		}
	}

	public final void paint(Graphics g) {
		Game.resetClip(g);
		g.translate(-GameScreen.viewX, -GameScreen.viewY);

		
		int frame;

		Image texture;
		switch (type) {
		case 1:
			texture = null;
			if (SpriteManager.getSprite(imageId) != null)
				texture = SpriteManager.getSprite(imageId).image;
			if (texture != null) {
				for (int i = 0; i < count; i++) {
					Position2 p = (Position2) particles.elementAt(i);
					// Only particles horizontally inside the view and below its top edge are
					// drawn; there is no bottom bound.
					if (p.x / 10 > GameScreen.viewX && p.x / 10 < GameScreen.viewX + Game.screenWidth && p.y / 10 > GameScreen.viewY) {
						// flags / (depth / 4) always gives frames 0 to 3: with depth 20, flags
						// 0..19 divided by 5.
						g.drawRegion(texture, 0, (p.flags / (p.depth / 4)) * 10, 16, 10, 0, p.x / 10, p.y / 10, 3);
					}
				}
			}
			break;
		case 2:
			texture = null;
			if (SpriteManager.getSprite(imageId) != null)
				texture = SpriteManager.getSprite(imageId).image;
			if (texture != null) {
				for (int i = 0; i < count; i++) {
					Position2 p = (Position2) particles.elementAt(i);
					if (p.x / 10 > GameScreen.viewX && p.x / 10 < GameScreen.viewX + Game.screenWidth && p.y / 10 > GameScreen.viewY) {
						if (SpriteManager.getSprite(imageId) != null) {
							// rotation 0, 1 or 2 picks source rows at y 10, 5 or 0.
							g.drawRegion(texture, 0, (2 - p.rotation) * 5, 5, 5, 0, p.x / 10, p.y / 10, 3);
						}
					}
				}
			}
			break;
		case 3:
			texture = null;
			if (SpriteManager.getSprite(imageId) != null)
				texture = SpriteManager.getSprite(imageId).image;
			frame = 0;
			if (texture != null) {
				for (int i = 0; i < count; i++) {
					Position2 p = (Position2) particles.elementAt(i);
					if ((p.x / 10) > GameScreen.viewX && (p.x / 10) < (GameScreen.viewX + Game.screenWidth) && (p.y / 10) > GameScreen.viewY) {
						// frame is 3 minus rotation; at rotation 2 it would be 1, so the frame
						// instead alternates between 0 and 1 from layer, which advances on each
						// paint and wraps at 20.
						if ((frame = 2 - p.rotation + 1) < 2) {
							frame = p.layer / 10;
						}
						g.drawRegion(texture, 0, frame * 10, 10, 10, 0, p.x / 10, p.y / 10, 3);
						p.layer += 1;
						if (p.layer >= 20) {
							p.layer = 0;
						}
					}
				}
			}
			break;
		default:
			break;
		case 0:
			g.setColor(14540253);
			for (int i = 0; i < count; i++) {
				Position2 p = (Position2) particles.elementAt(i);
				if ((p.x / 10) > GameScreen.viewX && (p.x / 10) < (GameScreen.viewX + Game.screenWidth) && (p.y / 10) > GameScreen.viewY) {
					// Type 0 is drawn as a 1-pixel-wide streak that is longer for higher rotation
					// values.
					g.fillRect(p.x / 10, p.y / 10, 1, p.rotation + 2);
				}
			}
			break;
		}
	}

	public static void updateWind() {
		int windEvent = 1;
		// A gust can start only on frames where frameCounter % 6 is 3, and only when the draw
		// gives 0 while the wind is at rest.
		if (Game.frameCounter % 6 == 3) {
			windEvent = GameAssets.nextRandom(15);
		}
		if (windEvent == 0 && windPhase == 5) {
			windPhase = 5 + GameAssets.nextRandom(20);
			windTimer = 50 + GameAssets.nextRandom(100);
		}
		if (windTimer > 0)
			windTimer--;
		// After the hold time runs out, the wind drops by one every fourth frame until it is back
		// to 5.
		if (windTimer == 0 && windPhase > 5 && Game.frameCounter % 4 == 2)
			windPhase--;
	}

	public final void update() {
		// Elapsed time is compared in whole seconds, matching how startTime was stored.
		if (lifetime > 0 && System.currentTimeMillis() / 1000L - startTime > lifetime) {
			expired = true;
		}
		switch (type) {
		case 1:
			for (int i = 0; i < count; i++) {
				Position2 p = (Position2) particles.elementAt(i);
				p.y += 10;
				// height is ±1, giving a drift of one pixel per update plus the wind.
				p.x += p.height * 10 + windPhase * speedScale;
				p.flags += 1;
				if (p.flags >= p.depth) {
					p.flags = 0;
				}

				// The lower limit depends on rotation: at rotation 0 a particle is recycled 200
				// pixels before the bottom of the view plus scrollOffset, at rotation 3 only 50
				// pixels before.
				if (p.y / 10 < GameScreen.viewY - Game.margin || p.y / 10 > GameScreen.viewY + (Game.screenHeight + Game.scrollOffset) - (4 - p.rotation) * 50 || p.x / 10 < GameScreen.viewX - Game.margin
						|| p.x / 10 > GameScreen.viewX + Game.screenWidth + Game.margin) {
					recycle(p);
				}
			}
			break;

		case 2:
			for (int i = 0; i < count; i++) {
				Position2 p = (Position2) particles.elementAt(i);
				p.y += (p.rotation + 4) * 3;
				p.x += (p.rotation + 1 << 1) + windPhase * speedScale;
				if (p.y / 10 < GameScreen.viewY - Game.margin || p.y / 10 > GameScreen.viewY + (Game.screenHeight + Game.scrollOffset) - (4 - p.rotation) * 50 || p.x / 10 < GameScreen.viewX - Game.margin
						|| p.x / 10 > GameScreen.viewX + Game.screenWidth + Game.margin) {
					recycle(p);
				}
			}
			break;

		case 3:
			for (int i = 0; i < count; i++) {
				Position2 p = (Position2) particles.elementAt(i);
				p.y += (p.rotation + 2) * 5;
				p.x += (p.rotation + 1 << 1) + windPhase * speedScale;
				if (p.y / 10 < GameScreen.viewY - Game.margin || p.y / 10 > GameScreen.viewY + (Game.screenHeight + Game.scrollOffset) - (4 - p.rotation) * 50 || p.x / 10 < GameScreen.viewX - Game.margin
						|| p.x / 10 > GameScreen.viewX + Game.screenWidth + Game.margin) {
					recycle(p);
				}
			}
			break;
		default:
			break;

		case 0:
			for (int i = 0; i < count; i++) {
				Position2 p = (Position2) particles.elementAt(i);
				// At rotation 0 this falls 15 + 9 = 24 tenths per update; at rotation 3 it falls
				// 60.
				p.y += (p.rotation + 1) * 15 + (3 - p.rotation) * 3;
				p.width += 1;
				// Shifts bind weaker than +, so this is (4 - rotation) * 2 tenths.
				p.x += (3 - p.rotation + 1 << 1) + windPhase * speedScale;
				if (p.y / 10 < GameScreen.viewY - Game.margin || p.y / 10 > GameScreen.viewY + (Game.screenHeight + Game.scrollOffset) - (4 - p.rotation) * 50 || p.x / 10 < GameScreen.viewX - Game.margin
						|| p.x / 10 > GameScreen.viewX + Game.screenWidth + Game.margin) {
					recycle(p);
				}
			}
			break;
		}
	}

	private void recycle(Position2 p) {
		// Removing an element shrinks count, so the calling loop's bound follows the smaller list.
		if (expired) {
			particles.removeElement(p);
			count = particles.size();
			if (particles.size() == 0) {
				Config.activeEmitters.removeElement(this);
			}
		} else {
			// Respawn height is drawn from a band starting scrollOffset above the view top, not
			// two screen heights as in the constructor.
			p.y = (GameScreen.viewY - Game.scrollOffset + GameAssets.nextRandom(Game.screenHeight << 1)) * 10;
			p.x = (GameScreen.viewX - Game.margin + GameAssets.nextRandom(Game.screenWidth << 1)) * 10;
			if (type == 2 || type == 3) {
				p.rotation = GameAssets.nextRandom(3);
			} else {
				p.rotation = GameAssets.nextRandom(4);
			}
		}
	}
}
