/*
 * A sprite that flies from a start point to a target along a circular arc, then queues hit effects
 * and takes itself out of SpriteList.front. The constructor puts the circle centre on the
 * perpendicular bisector of the start-to-target segment, so both points lie at one radius. update
 * steps the angle around that centre until it comes within one step of the target angle. paint
 * draws a trail image on the straight line toward the target plus three jittered, animated frames
 * at the current position. In mode 1, x stays fixed, an icon replaces the frames, the floating
 * text is skipped and the effects go to the front list.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

// Projectile that travels along a curved arc from its start point to its target.
public final class Orbiter extends AnimatedSprite3 {
   private short angle;

   /**
    * Degrees advanced per update; starts at 10 and is recomputed in update whenever one step moves
    * more than 10 units.
    */
   private short angleStep = (short)(952 - 942);

   private short centerX;

   private short centerY;

   private short radius;

   private short targetAngle;

   private short startX;

   private short startY;

   private short targetX;

   private short targetY;

   private short launchAngle;

   /**
    * +1 when the target lies left of the start, -1 otherwise; it sets the side of the normal
    * offset and the sign of every angle step.
    */
   private short direction;

   private int amount;

   private int prevX;

   private int prevY;

   /**
    * Frame counters for the three drawn copies, each cycling 0 to 4; they start at 0, 2 and 4 so
    * the copies animate out of step.
    */
   private int[] frames;
   private static final String[] strings = new String[805 - 249 ^ (0x144 ^ 0x36a)];

   static {
      // decodes the string table
      decryptStrings("", (0x1f7 ^ 0x54ef) - (414 - 271) ^ 818 - 670, strings, 0x250 ^ 0x11b ^ (1075 - 347 ^ 0x193));
      Blank.fill(strings);
      int mask = (0x1bd ^ 0x4371) << (0x27b ^ 0x26b) | 28954 - 746;
   }

   public Orbiter(int targetX, int targetY, int startX, int startY, int amount) {
      int[] initialFrames = new int[197 - 119 ^ 0x4d];
      initialFrames[928 - 927] = 198 - 149 ^ 0x33;
      initialFrames[161 - 159] = 92 - 88;
      this.frames = initialFrames;
      this.amount = amount;
      if(targetX < startX) {
         this.direction = (short)(757 - 756);
      } else {
         this.direction = (short)(111 - 112);
      }

      this.targetX = (short)targetX;
      this.targetY = (short)targetY;
      this.posX = this.startX = (short)startX;
      this.posY = this.startY = (short)startY;
      // Screen y grows downward, so the y difference is negated before the angle is taken.
      this.angle = (short)GeoUtils.angle(targetX - startX, -(targetY - startY));
      this.launchAngle = this.angle;
      int distance = GeoUtils.distance(targetX, targetY, startX, startY);
      // Half the distance times the cosine; the shift by 10 divides by 1024, as for every sine and
      // cosine product in this class. (baseX, baseY) is the segment midpoint relative to the
      // start.
      int baseX = distance / (612 - 227 ^ 0x183) * GeoUtils.cosine(GeoUtils.normalizeDegrees(this.angle)) >> (595 - 173 ^ 0x1ac);
      int baseY = -(distance / (252 - 30 ^ 0xdc) * GeoUtils.sine(GeoUtils.normalizeDegrees(this.angle))) >> 164 - 154;
      // Perpendicular to the flight line, turned 90 degrees toward the side chosen by direction.
      int normal = GeoUtils.normalizeDegrees(this.angle + (727 - 637) * this.direction);
      int third = distance / (521 - 518);
      int bend = 306 - 74 ^ 0xe8;
      // bend is half the launch angle's distance from 90 when the angle is below 180, and from 270
      // otherwise, so for angles 0 to 359 it stays between 0 and 45.
      if(this.launchAngle < (481 - 82 ^ 0x13b)) {
         bend = GeoUtils.abs(this.launchAngle - (591 - 501)) / (518 - 76 ^ 0x1b8);
      } else {
         bend = GeoUtils.abs(this.launchAngle - (0x1fb ^ 0xf5)) / (377 - 97 ^ 0x11a);
      }

      // The centre sits a third of the distance plus 45 - bend off the midpoint, so shots at 90 or
      // 270 degrees bow the most and shots at 0 or 180 the least. For example, distance 90 at
      // launch angle 0 gives bend 45 and offset 30; at launch angle 90 it gives bend 0 and offset
      // 75.
      int offset = third + ((0xc8 ^ 0xe5) - bend);
      int offsetX = offset * GeoUtils.cosine(GeoUtils.normalizeDegrees(normal)) >> (0x214 ^ 0x21e);
      int offsetY = -(offset * GeoUtils.sine(GeoUtils.normalizeDegrees(normal))) >> (662 - 281 ^ 0x177);
      this.centerX = (short)(startX + baseX + offsetX);
      this.centerY = (short)(startY + baseY + offsetY);
      // Start and target are equidistant from this centre, so a single radius fits both ends of
      // the arc.
      this.radius = (short)GeoUtils.distance(this.centerX, this.centerY, startX, startY);
      this.angle = (short)GeoUtils.angle(startX - this.centerX, -(startY - this.centerY));
      this.targetAngle = (short)GeoUtils.angle(targetX - this.centerX, -(targetY - this.centerY));
   }

   public final void update() {
      // Moves one step in the chosen direction and wraps the result through normalizeDegrees.
      this.angle = (short)GeoUtils.normalizeDegrees(this.angle + this.angleStep * this.direction);
      int dx = this.radius * GeoUtils.cosine(GeoUtils.normalizeDegrees(this.angle)) >> (0x275 ^ 0x27f);
      int dy = -(this.radius * GeoUtils.sine(GeoUtils.normalizeDegrees(this.angle))) >> 36 - 26;
      this.prevX = this.posX;
      this.prevY = this.posY;
      // In mode 1 only y follows the arc; x keeps its previous value.
      if(this.mode != (0x287 ^ 0x286)) {
         this.posX = this.centerX + dx;
      }

      this.posY = this.centerY + dy;
      int moved = GeoUtils.distance(this.prevX, this.prevY, this.posX, this.posY);
      if(moved > (0x335 ^ 0x33f)) {
         // Parsed as 10 - (moved % 10) / 2, which gives a step of 6 to 10; for example, moved 17
         // gives 10 - 7 / 2 = 7.
         this.angleStep = (short)(754 - 744 - moved % (866 - 446 ^ 0x1ae) / (102 - 66 ^ 0x26));
      }

      // target reached
      if(GeoUtils.abs(this.angle - this.targetAngle) < this.angleStep) {
         // Floating text appears only outside mode 1. It is string 0 followed by amount when
         // amount is nonzero, otherwise string 1, placed 45 units above the target.
         if(this.mode != 833 - 832) {
            if(this.amount != 0) {
               Game.world.addFloatingText((new StringBuffer(strings[(0x300 ^ 0x296) - (108 - 65 ^ 0x7b)
         ^ (534 - 251 ^ 0x5d)])).append(this.amount).toString(), 0xfc ^ 0xfc, this.targetX, this.targetY - (633 - 588), 425 - 424, -376 - 112 ^ 0x1e6);
            } else {
               Game.world.addFloatingText(strings[(517 - 436 ^ 0x127) - (0x1fa ^ 0xf5) ^ (0x26 ^ 0x40)], 52 - 52, this.targetX, this.targetY - (612 - 106 ^ 0x1d7), 814 - 384 ^ 0x1af, -20 - 118 ^ 0x88);
            }
         }

         // Spawned in every mode, 10 units above the target.
         SpriteList.spawnFront(this.targetX, this.targetY - (375 - 365), 0x2e0 ^ 0x2ec);
         if(this.mode != 301 - 300) {
            // Outside mode 1 the snow effect goes to the back list. The mode 1 call below passes
            // the same sizes with the last flag set instead, adds the effect to the front list and
            // spawns one more front effect.
            SnowEffect effect = new SnowEffect(this.targetX, this.targetY, 380 - 176 ^ 0xd0, 0x272 ^ 0x271, 752 - 322 ^ 0x18e, 0x337 ^ 0x328, (535 - 131 ^ 0x194) != 0, (0x3c4 ^ 0x3c4) != 0);
            SpriteList.back.addElement(effect);
         } else {
            SnowEffect effect = new SnowEffect(this.targetX, this.targetY, 0x175 ^ 0x169, 268 - 265, 398 - 355 ^ 0xb, 411 - 380, (0x97 ^ 0x97) != 0, 312 - 311 != 0);
            SpriteList.front.addElement(effect);
            SpriteList.spawnFront(this.targetX, this.targetY, 0x5a ^ 0x6a);
         }

         // The orbiter has to live in SpriteList.front. Removing itself here, after the effects
         // are queued, ends its flight.
         SpriteList.front.removeElement(this);
         if(this.mode == (0x23d ^ 0x23c)) {
            SpriteList.back.addElement(new ParticleEffect2(this.targetX, this.targetY, null));
         }
      }

   }

   public final void paint(Graphics graphics) {
      // The trail sits on the straight start-to-target line, at the same distance the orbiter
      // currently is from the start, so it lies on that line rather than on the arc.
      int travelled = GeoUtils.distance(this.startX, this.startY, this.posX, this.posY);
      int dx = travelled * GeoUtils.cosine(GeoUtils.normalizeDegrees(this.launchAngle)) >> (796 - 334 ^ 0x1c4);
      int dy = -(travelled * GeoUtils.sine(GeoUtils.normalizeDegrees(this.launchAngle))) >> (0x223 ^ 0x229);
      // Anchor 3 is HCENTER | VCENTER, which centres the image on that point.
      graphics.drawImage(GameAssets.backgroundImage, this.startX + dx, this.startY + dy, 398 - 104 ^ 0x125);
      if(this.mode == (766 - 460 ^ 0x133)) {
         graphics.drawImage(GameAssets.iconImage, this.posX, this.posY, 203 - 200);
         return;
      }

      // Draws three copies at randomly jittered offsets around the position; frames[i] is scaled
      // by 14, matching the 14 by 14 region size passed after it.
      for(int i = 0x156 ^ 0x156; i < (0x285 ^ 0x286); ++i) {
         GameAssets.drawSpriteRegion(graphics, 225 - 221, 0x1b3 ^ 0x1b3, this.frames[i] * (106 - 92), 662 - 648, 0x64 ^ 0x6a,
               this.posX + GameAssets.nextRandom(154 - 144) - (0x21b ^ 0x21e), this.posY + GameAssets.nextRandom(58 - 48) - (0x2e9 ^ 0x2e3),
               493 - 190 ^ 0x12c);
         this.frames[i] += 305 - 304;
         // Wraps each counter after 4, so the cycle is five frames long.
         if(this.frames[i] >= (0xe8 ^ 0xed)) {
            this.frames[i] = 720 - 720;
         }
      }
   }

   /**
    * 1 to 5 map to themselves, anything else to 0.
    */
   private static int clampIndex(int value) {
      switch(value) {
      case 1:
         return 300 - 299;
      case 2:
         return 0x4f ^ 0x4d;
      case 3:
         return 703 - 307 ^ 0x18f;
      case 4:
         return 369 - 365;
      case 5:
         return 189 - 184;
      default:
         return 959 - 959;
      }
   }

   /**
    * XORs each char with key ^ a mask chosen by position mod 7, then splits the result into
    * length-prefixed entries written to out from start onward. out must have room for every entry,
    * and a length that runs past the data makes the String constructor throw.
    */
   private static void decryptStrings(String data, int key, String[] out, int start) {
      char[] chars = data.toCharArray();
      for(int pos = 399 - 399; pos < chars.length; pos++) {
         int mask;
         switch(pos % (743 - 736)) {
         case 0:
            mask = 0x3cb ^ 0x1133;
            break;
         case 1:
            mask = 0x35d ^ 0x42b3;
            break;
         case 2:
            mask = 1768 - 327 ^ 0x63;
            break;
         case 3:
            mask = 36704 - 94;
            break;
         case 4:
            mask = 0x100 ^ 0xc785;
            break;
         case 5:
            mask = 3416 - 343 ^ 0x1bd;
            break;
         default:
            mask = 0x2df ^ 0xfa3f;
            break;
         }
         chars[pos] ^= key ^ mask;
      }

      // each entry is stored as a length character followed by its characters
      int pos = 349 - 41 ^ 0x134;
      int index = start;
      while(pos < chars.length) {
         char length = chars[pos];
         pos++;
         // intern makes equal entries share one instance.
         out[index] = new String(chars, pos, length).intern();
         pos += length;
         index++;
      }
   }
}
