/*
 * A sprite that moves in a straight line from a start point to a target along precomputed points,
 * after holding still for a short delay. The constructor builds the points, update advances one
 * point per call and marks the sprite finished at the target, and paint draws a three-frame
 * animation at the current point.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class PathAnimation extends AnimatedSprite3 {

	private int endX;

	private int endY = 0;

	private int pointIndex = 0;

	private int[] pathXs;

	private int[] pathYs;

	private int deltaX;

	private int deltaY;

	private int moveDelay;

	private byte frameTick;

	public PathAnimation(int sx, int sy, int tx, int ty) {
		posX = sx;
		posY = sy;
		endX = tx;
		endY = ty;
		PathAnimation self = this;
		self.deltaX = self.endX - self.posX;
		self.deltaY = self.endY - self.posY;
		GeoUtils.angle(self.deltaX, self.deltaY);
		// one path point per 20 pixels of distance, at least two
		int numPoints;
		if ((numPoints = (Math.abs(self.deltaX) + Math.abs(self.deltaY))
				/ 20) < 2)
			numPoints = 2;
		self.pathXs = new int[numPoints];
		self.pathYs = new int[numPoints];
		// Points are spaced evenly from the start but stop short of the target: from (0,0) to
		// (100,60) gives 160/20 = 8 points, the second at (12,7) and the last at (87,52).
		for (int i = 0; i < numPoints; i++) {
			self.pathXs[i] = self.posX + (i * self.deltaX) / numPoints;
			self.pathYs[i] = self.posY + (i * self.deltaY) / numPoints;
		}
		moveDelay = 10;
	}

	public final void paint(Graphics g) {
		if (GameAssets.getTileImage(10) != null) {

			g.drawRegion(GameAssets.getTileImage(10),
					0,
					frameTick
							* SpriteSizes.table[1][10],
					SpriteSizes.table[0][10],
					SpriteSizes.table[1][10],
					0,
					pathXs[pointIndex], pathYs[pointIndex],
					3);
		}
	}

	public final void update() {
		if (moveDelay >= 0) {
			moveDelay--;
		}
		frameTick += 1;
		if (frameTick >= 3) {
			frameTick = (byte) 0;
		}
		// With moveDelay starting at 10, the sprite first moves on the eleventh update; past the
		// last point it stays put, snapped to the exact target.
		if (moveDelay < 0) {
			if (pointIndex < pathXs.length) {
				pointIndex++;
			}
			if (pointIndex >= pathXs.length) {
				pointIndex = pathXs.length - 1;
				pathXs[pointIndex] = endX;
				pathYs[pointIndex] = endY;
				finished = true;
			}
		}
	}

	private static int mapPhase(int i) {
		switch (i) {
		case 0:
			return 0;
		case 1:
			return 1;
		case 2:
			return 2;
		case 3:
			return 3;
		case 4:
			return 4;
		case 5:
			return 5;
		}
		return 0;
	}
}
