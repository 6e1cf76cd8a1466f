/*
 * A monster actor that either escorts a leader Unit or roams alone, driven by a per-frame state
 * machine in update. Its states are: wander near the spawn point (0), follow a queue of waypoints
 * laid at the leader's position (1), run at and strike a list of targets (2), walk back to the
 * leader (3), stand still (4), and lunge at the player (6). setPath is the way into the strike
 * state and supplies the per-target numbers it uses. update moves the actor through
 * stepTowardTarget and updateDirection, which share the target, direction and facing fields. draw
 * then reads the frame index, facing and hitTimer to render a frame from the SpriteSet cached in
 * frameCache under the id.
 */
package dorrara;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Extends Actor, and this class drives the inherited idX/idY position, direction, moveStep and
 * state fields directly.
 */
public final class ChaseMonster extends Actor {
    /**
     * Sub-step of the wander state: 0 means standing with zero velocity and 1 means moving. The
     * follow and stand states force it to 1.
     */
    private byte phase;
    private byte lastPhase;
    /**
     * The last waypoint appended to pathNodes. A new waypoint is queued only once the leader is
     * more than 40 units (Manhattan) from this point, which keeps the trail sparse.
     */
    private int lastTargetX;
    private int lastTargetY;
    /**
     * homeX/homeY and spawnX/spawnY are both overwritten with the leader's position at the end of
     * every update that has a leader. Distance checks against either pair therefore measure
     * distance to the leader as of the previous frame.
     */
    private int homeX;
    private int waitTimer;
    private int homeY;
    /**
     * Counts update calls. It is reset only when the wander state switches between standing and
     * moving, and it is compared against maxStateTime there.
     */
    private int stateTimer;
    private int maxStateTime;
    private int velocityX;
    private int velocityY;
    private int spawnX;
    private int spawnY;
    /**
     * Manhattan radius around the spawn point that a wander step may not reach. Doubled to 96, it
     * is also the distance from the leader that sends an escort back in state 3.
     */
    private int detectRange;
    /**
     * swayOffset and swayStep form the back-and-forth swing applied in stepTowardTarget. The step
     * flips sign near ±48, which keeps the offset roughly within -48..48.
     */
    private int swayOffset;
    private int swayStep = 6;
    private int moveSpeed;
    private int id;
    /**
     * Manhattan distance to the first target at which the strike state stops closing in and starts
     * its wait.
     */
    private short chaseRange;
    /**
     * Counter passed to drawFrame. It rises while closing in or waiting in state 2, otherwise
     * falls by 3 per frame, and never goes below 0.
     */
    private short hitTimer;
    private short hitEffectId;
    private byte animTick;
    private byte animState;
    /**
     * Queue of Position2 waypoints for state 1. The head is the current goal and is removed once
     * the actor comes within 10 units of it.
     */
    private Vector pathNodes = new Vector();
    private Vector targets = new Vector();
    private Unit leader;
    private boolean waiting;
    private byte dirX = 0;
    private byte dirY = 0;
    private byte frameIndex;
    /**
     * Static cache of SpriteSet objects keyed by the decimal string of id, which this class only
     * reads. A missing entry makes draw return early and update skip frame advancing.
     */
    public static Hashtable frameCache;
    private int targetX;
    private int targetY;
    private int idleTimer;
    /**
     * pathIds and damages are indexed in step with targets: entry j is shown as floating text over
     * target j and dealt as damage to it. Both arrays must therefore be at least as long as
     * targets.
     */
    private int[] pathIds;
    private int[] damages;
    /**
     * Length of the strike animation for the current facing, captured on the first update where
     * the sprite set exists.
     */
    private int frameCount2 = 0;

    static {
        byte[] VECTOR_MOVE_COS = new byte[6];
        VECTOR_MOVE_COS[0] = (byte) 2;
        VECTOR_MOVE_COS[1] = (byte) 1;
        VECTOR_MOVE_COS[3] = (byte) 2;
        VECTOR_MOVE_COS[5] = (byte) 1;
        frameCache = new Hashtable();
    }

    /**
     * Starts at the leader's position in the wander state, with a time budget from
     * GameAssets.randomRange(200, 250). Its step is one less than the leader's speed, so behind a
     * leader of speed 5 it moves 4 units per step.
     */
    public ChaseMonster(Unit leader, int id) {
        this.id = id;
        this.leader = leader;
        this.spawnX = leader.idX;
        this.spawnY = leader.idY;
        this.idX = leader.idX;
        this.idY = leader.idY;
        this.lastTargetX = leader.idX;
        this.lastTargetY = leader.idY;
        this.detectRange = 48;
        this.direction = (short) 0;
        this.moveSpeed = 4;
        this.moveStep = (short) (leader.getSpeed() - 1);
        this.state = (byte) 0;
        this.phase = (byte) 0;
        this.animState = (byte) 0;
        this.chaseRange = (short) 30;
        this.maxStateTime = GameAssets.randomRange(200, 250);
        this.frameGroup = (byte) 12;
        this.groupFlags = leader.groupFlags;
    }

    /**
     * Looks up the sprite set and picks the frame for frameIndex, animation and dirX. It places
     * the shadow at that frame's offset, then draws the frame with the image cell for this id and
     * the current hitTimer. Any exception ends the draw quietly, leaving the actor unpainted for
     * that frame.
     */
    public final void draw(Graphics g) {
        try {
            SpriteSet spriteSet = null;
            spriteSet = (SpriteSet) frameCache.get(new StringBuffer().append(this.id).toString());
            if (spriteSet == null) return;
            int anim = this.animState;

            // waiting in the attack state shows the strike animation
            if (this.state == 2 && this.waiting) anim = 3;

            // Bytes 0 and 1 of the frame data are x and y offsets from the actor position, used
            // here only to place the shadow.
            int idx = spriteSet.getByte(this.frameIndex, anim, this.dirX);
            byte[] data = spriteSet.getFrameData(idx);
            isNearTarget();
            int x = this.idX + data[0], y = this.idY + data[1];
            g.drawImage(Config.shadow, x, y, 0);

            // The size is taken from the sprite set on the first draw and kept afterwards.
            if (this.imageWidth == 0 || this.imageHeight == 0) {
                this.imageWidth = spriteSet.getWidth();
                this.imageHeight = spriteSet.getHeight();
            }
            ImageCell imageCell = null;
            // ids below 301 and ids from 301 up use different offsets into SpriteManager's sprite
            // ids.
            if (this.id < 301) {
                imageCell = SpriteManager.getSprite((short) (this.id + 8700));
            } else {
                imageCell = SpriteManager.getSprite((short) (this.id + 14100));
            }
            if (imageCell == null || imageCell.image == null) return;

            spriteSet.drawFrame(g, spriteSet.getByte(this.frameIndex, anim, this.dirX), this.idX, this.idY, this.dirY, imageCell.image, this.hitTimer);
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Measures no distance: it returns true only when the cached sprite set exists and its
     * baseline is -5 or lower. This gates how hitTimer grows in state 2.
     */
    private boolean isNearTarget() {
        SpriteSet spriteSet = null;
        spriteSet = (SpriteSet) frameCache.get(new StringBuffer().append(this.id).toString());
        if (spriteSet != null && spriteSet.baseline <= -5) return true;
        return false;
    }

    /**
     * dirX is 1 when the actor is below fromY (larger idY), but direction 0 or 1 overrides it to 0
     * or 1. dirY ends as 2 for direction 3 and as 0 otherwise. Example: at idY 50 aiming at y 30
     * with direction 2, dirX is 1 and dirY is 0.
     */
    private void updateDirection(int fromX, int fromY) {
        this.dirX = (byte) ((this.idY > fromY) ? 1 : 0);
        this.dirY = (byte) ((this.idX - fromX > 0) ? 0 : 2);
        this.dirY = (byte) 0;
        if (this.direction == 3) {
            this.dirY = (byte) 2;
        } else if (this.direction != 2) {
            if (this.direction == 0) {
                this.dirX = (byte) 0;
            } else if (this.direction == 1) {
                this.dirX = (byte) 1;
            }
        }
    }

    /**
     * Moves one moveStep per call on a single axis, x before y, setting direction 3 (right), 2
     * (left), 1 (up) or 0 (down). It then recomputes facing from the velocities and applies the
     * sway.
     */
    private void stepTowardTarget() {
        int dx = Math.abs(this.idX - this.targetX);
        int dy = Math.abs(this.idY - this.targetY);
        // Snapping prevents overshoot. With moveStep 3 at (10,5) heading for (12,20), x snaps to
        // 12, so this call moves y to 8 and sets direction 0. The y snap uses a strict comparison,
        // so a gap exactly equal to moveStep is stepped rather than snapped.
        if (dx <= this.moveStep) this.idX = (short) this.targetX;
        if (dy < this.moveStep) this.idY = (short) this.targetY;

        if (this.idX < this.targetX) {
            this.idX += this.moveStep;
            this.direction = (short) 3;
        } else if (this.idX > this.targetX) {
            this.idX -= this.moveStep;
            this.direction = (short) 2;
        } else if (this.idY > this.targetY) {
            this.idY -= this.moveStep;
            this.direction = (short) 1;
        } else if (this.idY < this.targetY) {
            this.direction = (short) 0;
            this.idY += this.moveStep;
        }

        // Same facing rule as updateDirection, except dirX comes from velocityY rather than from
        // the target position.
        this.dirX = (byte) ((this.velocityY > 0) ? 1 : 0);
        this.dirY = (byte) ((this.velocityX > 0) ? 0 : 2);
        this.dirY = (byte) 0;
        if (this.direction == 3) {
            this.dirY = (byte) 2;
        } else if (this.direction != 2) {
            if (this.direction == 0) {
                this.dirX = (byte) 0;
            } else if (this.direction == 1) {
                this.dirX = (byte) 1;
            }
        }

        // sway left and right while the leader stands or walks
        if (this.state != 3 && (this.leader.getMoveState() == 1 || this.leader.getMoveState() == 0)) {
            // The swing overrides direction after the move, so the next facing computation sees
            // left or right from the sway.
            this.swayOffset += this.swayStep;
            if (this.swayStep > 0)
                this.direction = (short) 3;
            if (this.swayStep < 0) {
                this.direction = (short) 2;
            }
            // Reverses before the limit is crossed. From offset 36 with step 6 the offset becomes
            // 42, and since 42 + 6 reaches 48, the step flips to -6.
            if (this.swayOffset + this.swayStep >= 48 && this.swayStep > 0 || this.swayOffset + this.swayStep < -48 && this.swayStep < 0) {
                this.swayStep = -this.swayStep;
            }
        }
    }

    /**
     * Switches to the strike state and stores the target list and both arrays as given. pathSpeed
     * becomes the effect id applied to each target on impact.
     */
    public final void setPath(Vector targets, byte idleFrames, short pathSpeed, int[] pathIds, int[] pathValues) {
        this.state = (byte) 2;
        this.targets = targets;
        this.hitEffectId = pathSpeed;
        this.pathIds = pathIds;
        this.damages = pathValues;
    }

    /**
     * Runs one frame of behaviour. The state switch sets velocities, targets or the next state;
     * shared steps then decay hitTimer, advance the animation, apply velocity, prune waypoints,
     * copy the leader position and count the frame. An exception anywhere abandons the remaining
     * steps for this frame.
     */
    public final void update() {
        try {
            if (this.leader == null || (this.leader != null && this.leader.active))
                this.active = (byte) 1;
            switch (this.state) {
                case 0:
                    // wander around the spawn point
                    this.moveSpeed = 1;

                    if (this.phase == 1) {
                        // A move ends after the time budget, at random, or when the next step
                        // would reach detectRange from the spawn point, so wandering stays within
                        // 48 units.
                        if (this.stateTimer > this.maxStateTime || GameAssets.randomInt(16) == 0 || GeoUtils.manhattanDistance(this.idX + this.velocityX, this.idY + this.velocityY, this.spawnX, this.spawnY) >= this.detectRange) {
                            this.stateTimer = 0;
                            this.phase = (byte) 0;
                            this.animState = (byte) 0;
                            this.velocityX = 0;
                            this.velocityY = 0;
                        }
                    } else if (this.phase == 0) {
                        this.velocityX = 0;
                        this.velocityY = 0;
                        // Standing ends after more than half of maxStateTime frames, or earlier
                        // when randomInt(12) returns 0.
                        if (this.stateTimer > this.maxStateTime / 2 || GameAssets.randomInt(12) == 0) {
                            this.stateTimer = 0;
                            this.phase = (byte) 1;
                            this.animState = (byte) 2;
                            this.direction = (short) GameAssets.randomInt(4);
                            // jitter from nonZeroRandom(3) adds a sideways drift, and when its
                            // size exceeds 1 the main speed drops by one. With moveSpeed 1, a
                            // jitter of 2 leaves speed 0, so the monster drifts sideways only.
                            int speed = this.moveSpeed, jitter = GameAssets.nonZeroRandom(3);
                            if (GeoUtils.abs(jitter) > 1) --speed;
                            switch (this.direction) {
                                case 0:
                                    this.velocityY = speed;
                                    this.velocityX = jitter;
                                    break;
                                case 1:
                                    this.velocityY = -speed;
                                    this.velocityX = jitter;
                                    break;
                                case 2:
                                    this.velocityY = jitter;
                                    this.velocityX = -speed;
                                    break;
                                case 3:
                                    this.velocityY = jitter;
                                    this.velocityX = speed;
                                    break;
                                default:
                                    break;
                            }

                            if (this.velocityX == 0 && GameAssets.randomInt(3) == 0) {
                                this.stateTimer = 0;
                                this.state = (byte) 0;
                                this.velocityX = 0;
                                this.velocityY = 0;
                                this.animState = (byte) 0;
                            }
                            // Facing is reduced to left or right from the sign of velocityX, with
                            // zero counting as left.
                            if (this.velocityX > 0) {
                                this.direction = (short) 3;
                            } else {
                                this.direction = (short) 2;
                            }
                            this.dirX = (byte) ((this.velocityY > 0) ? 1 : 0);
                            this.dirY = (byte) ((this.velocityX > 0) ? 0 : 2);
                            this.dirY = (byte) 0;
                            if (this.direction == 3) {
                                this.dirY = (byte) 2;
                            } else if (this.direction != 2) {
                                if (this.direction == 0) {
                                    this.dirX = (byte) 0;
                                } else if (this.direction == 1) {
                                    this.dirX = (byte) 1;
                                }
                            }

                            this.animState = (byte) 2;
                        }
                    }

                    // An escort joins the trail once the leader is more than 40 away in mode 1,
                    // and walks straight back once it is more than 96 away in mode 0. The player
                    // check below runs only for monsters without a leader.
                    if (this.leader != null) {
                        if (this.leader.getMode() == 1 && GeoUtils.manhattanDistance(this.idX, this.idY, this.homeX, this.homeY) > 40) {
                            this.state = (byte) 1;
                        }
                        if (this.leader.getMode() == 0 && GeoUtils.manhattanDistance(this.idX, this.idY, this.homeX, this.homeY) > (this.detectRange << 1)) {
                            this.state = (byte) 3;
                        }
                        break;
                    }

                    int distance = GeoUtils.manhattanDistance(this.idX, this.idY, Game.world.player.idX, Game.world.player.idY);

                    // Only a player in the ring strictly between 40 and 80 units can trigger a
                    // lunge, and only when randomInt(6) returns 0.
                    if (distance < 80 && distance > 40 && GameAssets.randomInt(6) == 0) {
                        this.state = (byte) 6;
                    }
                    break;

                case 1:
                    // follow the leader's trail
                    this.animState = (byte) 2;
                    this.moveSpeed = this.leader.getSpeed();
                    this.phase = (byte) 1;

                    // idleTimer counts frames with an empty trail. After more than 20 such frames
                    // the escort falls back to wandering.
                    if (this.pathNodes.size() <= 0) {
                        this.idleTimer += 1;
                        if (this.idleTimer > 20) {
                            this.state = (byte) 0;
                        }
                    }

                    // Example: a last waypoint at (100,100) and the leader at (130,115) are 45
                    // apart, so (130,115) is queued. Otherwise, once the escort is within 40 of
                    // the leader, the trail is dropped and it stands.
                    if (GeoUtils.manhattanDistance(this.lastTargetX, this.lastTargetY, this.homeX, this.homeY) > 40) {
                        Position2 next = new Position2(this.homeX, this.homeY);
                        this.lastTargetX = this.homeX;
                        this.lastTargetY = this.homeY;
                        this.pathNodes.addElement(next);
                    } else if (GeoUtils.manhattanDistance(this.idX, this.idY, this.spawnX, this.spawnY) < 40) {
                        this.pathNodes.removeAllElements();
                        this.state = (byte) 4;
                    }

                    if (this.pathNodes.size() > 0 && this.pathNodes.elementAt(0) != null) {
                        this.targetX = ((Position2) this.pathNodes.elementAt(0)).x;
                        this.targetY = ((Position2) this.pathNodes.elementAt(0)).y;
                        updateDirection(this.targetX, this.targetY);
                        stepTowardTarget();
                    }
                    break;

                case 2:
                    // run to the first target, then strike all targets
                    if (this.targets != null && this.targets.size() > 0) {
                        Unit element = (Unit) this.targets.elementAt(0);
                        if (element == null) {
                            this.state = (byte) 1;
                            break;
                        }
                        // Distance is measured from the position shifted by moveStep on both axes.
                        // Chasing stops when that point is within chaseRange, when the target's hp
                        // is 0 or less, or once waiting has begun.
                        if (GeoUtils.manhattanDistance(this.idX + this.moveStep, this.idY + this.moveStep, element.idX, element.idY) > this.chaseRange && !this.waiting && element.getHp() > 0) {
                            this.targetX = element.idX;
                            this.targetY = element.idY;
                            updateDirection(this.targetX, this.targetY);
                            stepTowardTarget();
                            this.animState = (byte) 2;

                            if (this.hitTimer < 40 && isNearTarget())
                                this.hitTimer += 1;
                        } else {
                            this.waiting = true;
                        }

                        // Waiting lasts seven update calls (waitTimer 1 through 7) before the
                        // strike lands. Then every non-null target j gets pathIds[j] as floating
                        // text 15 units above it, damages[j] damage and the hitEffectId effect,
                        // and the actor stands in state 4.
                        if (this.waiting) {
                            if (this.hitTimer < 50 && isNearTarget())
                                this.hitTimer += 10;
                            this.waitTimer += 1;
                            if (this.waitTimer > 6) {
                                this.waitTimer = 0;
                                this.waiting = false;
                                this.state = (byte) 4;

                                for (int j = 0; j < this.targets.size(); j++) {
                                    Unit obj = (Unit) this.targets.elementAt(j);
                                    if (obj != null) {
                                        Game.world.addFloatingText(new StringBuffer(String.valueOf(this.pathIds[j])).toString(), 0, obj.idX, obj.idY - 15, 1, -2);
                                        obj.takeDamage(this.damages[j]);
                                        obj.addEffect(this.hitEffectId, obj.idX, obj.idY, 0L, false, false, false, 0, (byte) 0, (byte) 0);
                                    }
                                }
                            }
                        }
                        break;
                    }
                    // With no targets the actor still waits seven frames and then stands, dealing
                    // no damage.
                    this.waitTimer += 1;
                    this.waiting = true;
                    if (this.waitTimer > 6) {
                        this.waitTimer = 0;
                        this.waiting = false;
                        this.state = (byte) 4;
                    }
                    break;

                case 3:
                    // walk back to the leader
                    this.moveSpeed = this.leader.getSpeed();
                    this.targetX = this.leader.idX;
                    this.targetY = this.leader.idY;
                    updateDirection(this.targetX, this.targetY);
                    stepTowardTarget();
                    if (GeoUtils.manhattanDistance(this.idX, this.idY, this.spawnX, this.spawnY) < 40 && this.leader.getMode() != 2) {
                        this.state = (byte) 0;
                    }
                    this.animState = (byte) 2;
                    break;

                case 4:
                    // stand still until the leader moves
                    this.animState = (byte) 0;
                    this.velocityX = 0;
                    this.velocityY = 0;
                    this.phase = (byte) 1;
                    if (this.leader != null) {
                        if (this.leader.getMode() == 0) {
                            this.pathNodes.removeAllElements();
                            this.state = (byte) 0;
                            break;
                        }
                        if (this.leader.getMode() == 1 && GeoUtils.manhattanDistance(this.idX, this.idY, this.spawnX, this.spawnY) > 40) {
                            this.pathNodes.removeAllElements();
                            this.state = (byte) 1;
                        }
                    }
                    break;

                case 6:
                    // chase the player
                    this.moveSpeed = 3;
                    this.state = (byte) 1;
                    this.targetX = Game.world.player.idX;
                    this.targetY = Game.world.player.idY;
                    stepTowardTarget();
                    if (GeoUtils.manhattanDistance(this.idX, this.idY, this.targetX, this.targetY) < 40) {
                        this.state = (byte) 0;
                    }
                    break;

                default:
                    break;
            }

            // hitTimer fades only while not waiting, by 3 per frame and clamped at 0, so a value
            // of 50 takes 17 frames to clear.
            if (!this.waiting && this.hitTimer > 0) {
                this.hitTimer -= 3;
                if (this.hitTimer < 0) this.hitTimer = (short) 0;
            }
            // animTick cycles through 0, 1 and 2, advancing only on even values of the frame
            // counter.
            if (Game.frameCounter % 2 == 0) {
                this.animTick = (byte) ((this.animTick + 1) % 3);
            }

            // In the strike state, movement comes only from stepTowardTarget, so leftover wander
            // velocity does not drift the actor.
            if (this.state != 2) {
                this.idX += this.velocityX;
                this.idY += this.velocityY;
            }
            SpriteSet spriteSet = null;
            spriteSet = (SpriteSet) frameCache.get(new StringBuffer().append(this.id).toString());
            if (spriteSet != null) {
                int anim = this.animState;
                if (this.state == 2 && this.waiting) anim = 3;

                // frameIndex wraps at the frame count of the same animation draw will choose,
                // including the strike animation while waiting.
                this.frameIndex = (byte) ((this.frameIndex + 1) % spriteSet.getImage(anim, this.dirX).data.length);
                if (this.frameCount2 == 0) this.frameCount2 = spriteSet.getImage(3, this.dirX).data.length;
            }
            if (this.leader != null) {
                // The head waypoint is dropped once the actor is within 10 units of the current
                // target, which in state 1 is that waypoint.
                if (GeoUtils.manhattanDistance(this.idX, this.idY, this.targetX, this.targetY) <= 10 && this.pathNodes.size() > 0)
                    this.pathNodes.removeElementAt(0);
                this.spawnX = this.leader.idX;
                this.spawnY = this.leader.idY;
                this.homeX = this.leader.idX;
                this.homeY = this.leader.idY;
            }

            this.stateTimer += 1;

            if (this.state != this.lastPhase) {
                this.lastPhase = (byte) this.state;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Placement requests are ignored, so the position changes only through update.
     */
    public final void setPosition(short x, short y) {}

    public final boolean canCollide() {
        return true;
    }

    /**
     * Maps 1 through 5 to themselves and every other value, such as 0, 6 or -1, to 0.
     */
    private static int mapStateIndex(int idx) {
        int state;
        switch (idx) {
            case 1:
                state = 1;
                break;
            case 2:
                state = 2;
                break;
            case 3:
                state = 3;
                break;
            case 4:
                state = 4;
                break;
            case 5:
                state = 5;
                break;
            default:
                state = 0;
        }

        return state;
    }
}
