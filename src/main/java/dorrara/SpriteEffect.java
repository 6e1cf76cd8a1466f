/*
 * Drives one enemy sprite through a small state machine and draws it with a cloud of particles.
 * Each update advances and prunes the particles, decays the bounce and knockback offsets, applies
 * pending damage when hitTimer runs out, then runs the current state: 0 idles, 2 animates while
 * returning home, 3 fires homing shots with floating text, 4 skips all state work, and 5 drifts
 * while spawning particles. Draw reads the direction chosen by update to pick a frame, and the
 * sprite marks itself finished once its last particle is removed.
 */
package dorrara;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class SpriteEffect extends EnemySprite {

  /**
   * Particles spawned in state 5; update removes each one once it reports finished, and draw
   * paints them over the sprite.
   */
  private Vector particles = new Vector();
  /**
   * Transform for each frame group, indexed by frame / 4: frames 0 to 3 use 0 (none) and frames 4
   * to 7 use 2, the MIDP mirror transform.
   */
  private static int[] transforms;
  /**
   * Counts the particles spawned in state 5, capping them at 15 over the sprite's life.
   */
  private byte spawnCounter = 0;
  private static final String[] strings = new String[2];

  static {
    decode("", 19190, strings, 0);
    Blank.fill(strings);
    int xorMask = 31716 << 16 | 10035;
    int[] table = new int[2];
    table[1] = 2;
    SpriteEffect.transforms = table;
  }

  @Override
  public void startBounce() {}

  @Override
  public void setKnockFrom(Unit unit) {
    super.setKnockFrom(unit);
  }

  /**
   * Any offset request switches to the drifting state 5; the x and y arguments are not used.
   */
  @Override
  public void onOffset(int x, int y) {
    this.state = 5;
  }

  @Override
  public void update() {
    for (int i = 0; i < this.particles.size(); ++i) {
      AnimatedSprite6 animatedSprite6;
      if ((animatedSprite6 = (AnimatedSprite6) this.particles.elementAt(i)) != null) {
        animatedSprite6.update();
        if (animatedSprite6.finished) {
          this.particles.removeElement(animatedSprite6);
          // Removing the last particle marks the whole effect finished.
          if (this.particles.size() == 0) {
            this.finished = true;
          }
        }
      }
    }
    this.tickTimers();
    // Bounce returns to rest in growing steps: speed -5 with accel 1 goes to -4, then -2, then +1,
    // which is clamped to 0.
    if (this.bounceSpeed < 0) {
      this.bounceSpeed += this.bounceAccel;
      ++this.bounceAccel;
      if (this.bounceSpeed > 0) {
        this.bounceSpeed = 0;
      }
    }
    // Knockback adds to the draw offset and shrinks by one toward zero each frame, so knockX 3
    // moves the offset by 3, then 2, then 1.
    this.offsetX += this.knockX;
    this.offsetY += this.knockY;
    if (this.knockX > 0) {
      this.knockX -= 1;
    }
    if (this.knockX < 0) {
      this.knockX += 1;
    }
    if (this.knockY > 0) {
      this.knockY -= 1;
    }
    if (this.knockY < 0) {
      this.knockY += 1;
    }
    // With no knockback left the offset halves back toward rest, 8 to 4 to 2 to 1 to 0; a value of
    // 1 or less, including any negative value, snaps straight to 0.
    if (this.knockX == 0 && this.knockY == 0) {
      if (this.offsetX > 1) {
        this.offsetX >>= 1;
      } else {
        this.offsetX = 0;
      }
      if (this.offsetY > 1) {
        this.offsetY >>= 1;
      } else {
        this.offsetY = 0;
      }
    }
    // When the hit timer runs out, phase is floored at 0 and hp drops to it only if hp is higher
    // or phase is 0, so hp 10 with phase 3 becomes 3 while hp 2 with phase 5 stays 2; hp 0 moves
    // to state 4.
    if (this.hitTimer > 0) {
      this.hitTimer -= 1;
      if (this.hitTimer == 0) {
        if (this.phase < 0) {
          this.phase = 0;
        }
        if (this.hp > this.phase || this.phase == 0) {
          this.hp = this.phase;
        }
        if (this.hp == 0) {
          this.state = 4;
        }
      }
    }
    switch (this.state) {
      case 0:
        this.direction = 0;
        break;
      // State 4 returns before any state work, so direction and position stop changing.
      case 4:
        return;
      case 2:
        // tick cycles through 1 to 6 and then 0, giving direction 1 for ticks 3 to 6 and 0
        // otherwise, an alternating two-frame animation.
        this.tick += 1;
        if (this.tick > 6) {
          this.tick = 0;
        }
        if (this.tick > 2) {
          this.direction = 1;
        } else {
          this.direction = 0;
        }
        this.returnHome();
        break;
      case 3:
        this.direction = 2;
        this.tick += 1;
        // Fires on ticks 3 and 9; at tick 11 the attack ends and hands back to state 2, so an
        // attack starting at tick 0 gives two shots.
        if (this.tick % 6 == 3) {
          // A nonzero groupId is appended to the first text; otherwise the second text is shown,
          // placed 15 pixels above the owner's idY plus its column.
          if (this.groupId != 0) {
            Game.world.addFloatingText(
                new StringBuffer(strings[0]).append(this.groupId).toString(),
                0,
                this.owner.idX,
                this.owner.idY + this.owner.column - 15,
                1,
                -2);
          } else {
            Game.world.addFloatingText(
                strings[1],
                0,
                this.owner.idX,
                this.owner.idY + this.owner.column - 15,
                1,
                -2);
          }
          HomingShot homingShot;
          // Frames below 4 are drawn unmirrored, so the shot starts 20 pixels to the left;
          // mirrored frames start it 20 pixels to the right, both 30 pixels above.
          if (EnemySprite.frameTable[GameAssets.panelImages[this.templateId].kind][this.frameWidth][this
              .direction] < 4) {
            homingShot = new HomingShot(this.owner, this.idX - 20, this.idY - 30);
          } else {
            homingShot = new HomingShot(this.owner, this.idX + 20, this.idY - 30);
          }
          SpriteList.front.addElement(homingShot);
        }
        if (this.tick > 10) {
          this.tick = 0;
          this.state = 2;
        }
        break;
      case 5:
        this.direction = 3;
        this.tick += 1;
        this.idX += this.velX;
        this.idY += this.velY;
        // Velocity halves each frame, so velX 8 moves the sprite by 8, then 4, 2 and 1 pixels
        // before stopping.
        this.velX >>= 1;
        this.velY >>= 1;
        if (this.spawnCounter < 15) {
          ++this.spawnCounter;
          // The remainders place particles between idX-12 and idX+12 and between idY-30 and idY+4,
          // using a generator seeded with the current time.
          Random random = new Random(System.currentTimeMillis());
          this.particles.addElement(
              new AnimatedSprite6(
                  this.idX - 12 + GeoUtils.abs(random.nextInt() % 25),
                  this.idY - 30 + GeoUtils.abs(random.nextInt() % 35),
                  0));
        }
        break;
    }
  }

  @Override
  public void draw(Graphics graphics) {
    // While bouncing, each draw flips direction between 0 and 1 so the frame alternates.
    if (this.bounceSpeed != 0) {
      ++this.direction;
      if (this.direction > 1) {
        this.direction = 0;
      }
    }
    if (GameAssets.panelImages[this.templateId] != null) {
      // n picks the frame: row n % 4 of the image strip and transform transforms[n / 4], so n = 5
      // draws row 1 mirrored; the background is drawn first, centred (anchor 3) on the sprite's
      // position.
      int n = EnemySprite.frameTable[GameAssets.panelImages[this.templateId].kind][this.frameWidth][this.direction];
      graphics.drawImage(GameAssets.backgroundImage, this.idX, this.idY, 3);
      if (this.backAnimations != null) {
        for (int i = 0; i < this.backAnimations.size(); ++i) {
          ((Animation) this.backAnimations.elementAt(i)).drawAt(graphics, this.idX, this.idY);
        }
      }
      // The region is drawn top-left (anchor 0) at the position minus the image's offsets, shifted
      // by the knock offset and, vertically, by the bounce.
      graphics.drawRegion(
          GameAssets.panelImages[this.templateId].image,
          0,
          n % 4 * GameAssets.panelImages[this.templateId].height,
          GameAssets.panelImages[this.templateId].width,
          GameAssets.panelImages[this.templateId].height,
          SpriteEffect.transforms[n / 4],
          this.idX - GameAssets.panelImages[this.templateId].offsetX + this.offsetX,
          this.idY - GameAssets.panelImages[this.templateId].offsetY + this.bounceSpeed + this.offsetY,
          0);
      if (this.frontAnimations != null) {
        for (int i = 0; i < this.frontAnimations.size(); ++i) {
          ((Animation) this.frontAnimations.elementAt(i)).drawAt(graphics, this.idX, this.idY);
        }
      }
    }

    // Particles are drawn last, on top of everything, even when no image is loaded for templateId.
    this.renderSelf(graphics);
  }

  private void renderSelf(Graphics graphics) {
    int n = this.particles.size();
    for (int i = 0; i < n; ++i) {
      AnimatedSprite6 animatedSprite6;
      if ((animatedSprite6 = (AnimatedSprite6) this.particles.elementAt(i)) != null) {
        animatedSprite6.draw(graphics);
      }
    }
  }

  /**
   * Returns 1 to 5 unchanged and maps any other value to 0.
   */
  private static int clampIndex(int value) {
    switch (value) {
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
      default:
        return 0;
    }
  }

  // XORs the packed text with a rotating key, then splits it into length-prefixed entries
  private static void decode(String data, int key, String[] out, int offset) {
    // Each char is XORed with key ^ mask, where mask repeats every 7 positions; the result is read
    // as a one-char length followed by that many chars, and each entry is interned into out
    // starting at offset.
    char[] chars = data.toCharArray();
    for (int pos = 0; pos < chars.length; pos++) {
      int mask;
      switch (pos % 7) {
        case 0:
          mask = 0x651;
          break;
        case 1:
          mask = 0xbc3c;
          break;
        case 2:
          mask = 0x5894;
          break;
        case 3:
          mask = 22414;
          break;
        case 4:
          mask = 0x242b;
          break;
        case 5:
          mask = 0x25fe;
          break;
        default:
          mask = 20838;
          break;
      }
      chars[pos] ^= key ^ mask;
    }
    int pos = 0;
    int slot = offset;
    while (pos < chars.length) {
      char length = chars[pos];
      pos++;
      out[slot] = new String(chars, pos, length).intern();
      pos += length;
      slot++;
    }
  }
}
