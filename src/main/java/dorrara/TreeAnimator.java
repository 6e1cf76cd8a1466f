/*
 * Generates and draws a jagged branching figure from a root point to a list of target nodes, then
 * removes itself from the front sprite list after a short lifetime. layout builds one point list
 * per target: a jittered run of points from a start point toward the target, a head point at the
 * target, and short random twigs. Each point's kind field holds the index of the point it connects
 * to. update re-runs layout with fresh randomness on odd frames, paint draws the lines and node
 * images, and layout must run before update because update reads root.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TreeAnimator extends AnimatedSprite3 {
    
    /**
     * Times are in hundredths of a second (milliseconds divided by 10); startTime marks the start
     * of the lifetime checked in update.
     */
    private long startTime = 0;
    private long lastSwapTime = 0;
    
    private boolean growing = false;
    private boolean doubled = true;
    
    /**
     * Animation counter for the root image, cycling 0 to 11 so that frame / 3 picks images 0 to 3.
     */
    private int frame = ~~(60 - 60);
    /**
     * drawLimit caps how many lines paint draws while growing; each capped paint raises it by 7,
     * so the figure is revealed progressively.
     */
    private int drawCount = 0;
    private int drawLimit = 7;
    
    /**
     * colors[0] draws every branch line; colors[1] draws the extra offset lines beside entries
     * whose count is -1.
     */
    private static int[] colors = new int[2];
    public Vector nodes = new Vector();

    @SuppressWarnings("rawtypes")
	private Vector[] branches;
    private Position3 root;

    static {
        colors[0] = 16579837;
        colors[1] = 11188220;
    }
	/**
	 * Restarts both timers and empties nodes; branches and root keep their old contents until the
	 * next layout.
	 */
	public final void reset() {
		this.startTime = System.currentTimeMillis() / 10L;
		this.lastSwapTime = System.currentTimeMillis() / 10L;
		this.nodes.removeAllElements();
	}
	

	@SuppressWarnings("unchecked")
	public final void layout(Vector nodeList, Position3 root, boolean isGrowing) {
		// An empty list leaves all state unchanged.
		if (nodeList.size() == 0) {
			return;
		}
		this.growing = isGrowing;
		// Without growing, nodes are sorted by ascending posX with a swap sort, e.g. posX 30, 10,
		// 20 becomes 10, 20, 30.
		if (!isGrowing) {
			Vector v = nodeList;
			int n = nodeList.size();
			for (int i = 0; i < n - 1; i++) {
				Position3 mi = (Position3) v.elementAt(i);
				for (int j = i + 1; j < n; j++) {
					Position3 mj = (Position3) v.elementAt(j);
					if (mi.posX > mj.posX) {
						v.setElementAt(mi, j);
						v.setElementAt(mj, i);
						mi = mj;
					}
				}
			}
		}
		this.nodes = nodeList;
		this.root = root;

		branches = new Vector[nodeList.size()];
		for (int k = 0; k < branches.length; k++) {
			branches[k] = new Vector();
		}
		// The root is the parent of branch 0's first point; the other branches start empty, so
		// their first point gets kind -1 and no line.
		root.kind = -1;
		branches[0].addElement(root);

		int posX = 0, posY = 0;
		int srcIndex = -1;

		int i = 0;
		while (i < nodeList.size()) {
			posX = root.posX;
			posY = root.posY;

			// When growing, each branch starts at the previous node, chaining the targets one
			// after another; otherwise every branch starts at the root.
			if (isGrowing && srcIndex != -1) {
				Position3 prev = (Position3) nodeList.elementAt(srcIndex);
				posX = prev.posX;
				posY = prev.posY;
			}

			// Non-growing picks a random node still marked with count -1 and clears the mark, so
			// each node gets one branch; growing visits nodes in order from 0.
			if (!isGrowing) {
				srcIndex = randomMarkedIndex(nodeList);
			} else {
				srcIndex++;
			}
			randomUnmarkedIndex(nodeList);

			int lookupIdx = 0;
			// kind starts at the index of the branch's last entry and rises by one per point, so
			// each new point links to the point before it.
			int kind = branches[srcIndex].size() - 1;

			Position3 src = (Position3) nodeList.elementAt(srcIndex);
			int angle = GeoUtils.angle(src.posX - posX, -(src.posY - posY));

			int len = 10 + GameAssets.nextRandom(15);
			int segCount = 0;
			int segLen = 0;
			// Walk from the start point towards the target, jittering the direction after the first step
			while (true) {
				int branchAngle = 0;
				if (segCount != 0) {
					branchAngle = angle - 5 + GameAssets.nextRandom(10);
				}
				int branchAngleMod = GeoUtils.normalizeDegrees(branchAngle);
				// Points lie on a ray from the start at distance len * segCount, and the shift by
				// 10 removes the fixed-point scale of the trig values; y is negated for screen
				// coordinates.
				int offsetX = (len * segCount * GeoUtils.cosine(branchAngleMod)) >> 10;
				int offsetY = -(len * segCount * GeoUtils.sine(branchAngleMod)) >> 10;

				Position3 branchNode = new Position3(posX + offsetX, posY + offsetY, kind++);
				branches[srcIndex].addElement(branchNode);

				// Stops within 20 of the target; with len 20 and the target 100 away, points at 0,
				// 20, 40, 60 and 80 give five points, and a target within 20 yields only the start
				// point.
				if (GeoUtils.distance(posX, posY, posX + offsetX, posY + offsetY) >= GeoUtils.distance(posX, posY, src.posX, src.posY) - 20) {
					break;
				}
				segCount++;
			}
			i++;
		}
		for (int k = 0; k < branches.length; k++) {
			// size is read before appending, so the twig loop covers only the segment points, not
			// the head or the new twigs.
			int size = branches[k].size();
			Position3 src = (Position3) nodeList.elementAt(k);
			src.kind = (byte) (branches[k].size() - 1);
			src.count = -1;

			// head links the target to the last segment point and, with count -1, is drawn
			// highlighted.
			Position3 head = new Position3(src.posX, src.posY, src.kind);
			head.count = (short) -1;
			branches[k].addElement(head);

			// Twigs start from index 1, skipping the start point; each takes the segment's index
			// as kind and count 0, so it gets only the base colour.
			for (int indexInBranch = 1; indexInBranch < size; indexInBranch++) {
				Position3 leaf = (Position3) branches[k].elementAt(indexInBranch);
				int leafCount = GameAssets.nextRandom(2);
				for (int j = 0; j < leafCount; j++) {
					int branchAngle = 180 + GameAssets.nextRandom(180);
					int segLen = 5 + GameAssets.nextRandom(10);
					int px = (segLen * GeoUtils.cosine(GeoUtils.normalizeDegrees(branchAngle))) >> 10;
					int py = -(segLen * GeoUtils.sine(GeoUtils.normalizeDegrees(branchAngle))) >> 10;
					Position3 leaf2 = new Position3(leaf.posX + px, leaf.posY + py, indexInBranch);
					leaf2.count = (short) 0;

					branches[k].addElement(leaf2);
				}
			}
		}
	}
	
	/**
	 * Picks uniformly among nodes with count -1 by counting them, drawing a random rank and
	 * walking to it; it sets the chosen node's count to 0 and returns -1 when none are marked.
	 */
	private static int randomMarkedIndex(Vector nodeList) {
	    int count = 0;
	    for (int i = 0; i < nodeList.size(); i++) {
	        Position3 node = (Position3) nodeList.elementAt(i);
	        if (node.count == -1) count++;
	    }
	    if (count == 0) return -1;
	    int selected = GameAssets.nextRandom(count);
	    int current = 0;
	    for (int i = 0; i < nodeList.size(); i++) {
	        Position3 node = (Position3) nodeList.elementAt(i);
	        if (node.count == -1) {
	            if (selected == current) {
	                node.count = 0;
	                return i;
	            }
	            current++;
	        }
	    }
	    return -1;
	}

	/**
	 * Counts nodes whose count is not -1 and returns the one whose 1-based running rank equals the
	 * random draw, or -1.
	 */
	private static int randomUnmarkedIndex(Vector nodeList) {
	    int count = 0;
	    for (int i = 0; i < nodeList.size(); i++) {
	        Position3 node = (Position3) nodeList.elementAt(i);
	        if (node.count != -1) count++;
	    }
	    if (count == 0) return -1;
	    int selected = GameAssets.nextRandom(count);
	    int current = 0;
	    for (int i = 0; i < nodeList.size(); i++) {
	        Position3 node = (Position3) nodeList.elementAt(i);
	        if (node.count != -1) {
	            if (selected == ++current) {
	                return i;
	            }
	        }
	    }
	    return -1;
	}
	public final void update () {
		// Rebuild the branches on every other frame
		if ((Game.frameCounter % 2) == 1) {
			// All markers go back to -1 so that layout's random selection can pick every node
			// again.
			this.root.kind = -1;
			this.root.count = -1;
			int i;
			for (i = 0; i < this.nodes.size(); i++) {
				((Position3) this.nodes.elementAt(i)).count = -1;
				((Position3) this.nodes.elementAt(i)).kind = -1;
			}

			// While growing, at most once per 30 hundredths of a second the first node becomes the
			// new root and leaves the list, moving the chain on by one target.
			if (this.growing && this.doubled && this.nodes.size() > 1
					&& System.currentTimeMillis() / 10L - this.lastSwapTime > 30L) {
				this.lastSwapTime = System.currentTimeMillis() / 10L;
				this.root = (Position3) this.nodes.elementAt(0);
				this.nodes.removeElementAt(0);
			}
			this.layout(this.nodes, this.root, this.growing);
			// The lifetime is 60 hundredths, or 80 when growing; startTime rises by one per
			// rebuild, pushing the deadline back, and drawLimit returns to 7 before removal.
			if (System.currentTimeMillis() / 10L - this.startTime > 60 + (this.growing ? 20 : 0)) {
				this.drawLimit = 7;
				SpriteList.front.removeElement(this);
			}
			this.startTime++;
			return;
		}
		return;
	}
	/**
	 * Each entry is joined to its parent; entries with count -1 get a second line one pixel to the
	 * left, plus a third to the right while growing.
	 */
	public final void paint(Graphics g) {
		this.drawCount = 0;
		GameAssets.leftFrame.drawFrame(this.frame / 3, this.root.posX, this.root.posY, 0, 3, g);
		this.frame += 1;
		if (this.frame >= 12) {
			this.frame = 0;
		}
		if (this.branches != null) {
			for (int i = 0; i < this.branches.length; i++) {

				for (int k = 0; k < this.branches[i].size(); k++) {
					Position3 ol = (Position3) this.branches[i].elementAt (k);

					if (ol.kind >= 0 && ol.kind < this.branches[i].size()) {
						Position3 olt = (Position3) this.branches[i].elementAt (ol.kind);
						g.setColor(colors[0]);
						g.drawLine(ol.posX, ol.posY, olt.posX, olt.posY);

						if (ol.count == -1) {
							g.setColor(colors[1]);
							g.drawLine(ol.posX - 1, ol.posY, olt.posX - 1, olt.posY);
							if (this.growing && this.doubled) {
								g.drawLine(ol.posX + 1, ol.posY, olt.posX + 1, olt.posY);
							}
						}

						// When growing, reveal a few more segments on each frame
						if (this.growing && this.doubled) {
							this.drawCount += 1;
							// Once drawLimit lines are drawn, paint raises the limit and returns,
							// skipping the remaining lines and node images for this frame.
							if (this.drawCount >= this.drawLimit) {
								this.drawLimit += 7;
								return;
							}
						}

					}

				}

				// Branch i belongs to node i because layout sized branches from this same list.
				Position3 p3 = (Position3) this.nodes.elementAt(i);
				GameAssets.getIcon(32);
				if (GameAssets.rightFrame != null) {
					// mode cycles 0 to 11, giving images 1 to 3.
					GameAssets.rightFrame.drawFrame(1 + p3.mode / 4, p3.posX, p3.posY, 0, 3, g);
				}
				p3.mode += 1;
				if (p3.mode >= 12) {
					p3.mode = (byte) 0;
				}

			}

		}
	}

    /**
     * Returns v for 1 to 5 and 0 for any other value.
     */
    private static int lookupValue(int v) {
        switch (v) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }

}
