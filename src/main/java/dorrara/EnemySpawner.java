/*
 * Loads an image from a resource pack and, while an actor is active, sends out bursts of
 * FlyingSprite particles on every third tick. The particles scatter around each point in a spawn
 * list, or around the actor's target when the list is empty. setItems and clearItems both replace
 * the list reference, and every particle is appended to the front sprite list.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class EnemySpawner extends SpriteAnimator {

   public Image image;
   private Vector spawnPoints = new Vector();

   public EnemySpawner(int arg) {
      // The pack has to be loaded before the image is read from it. It is unloaded right
      // afterwards, and the image stays in the field.
      ResourcePack.loadPack(strings[0]);
      this.image = ResourcePack.loadImage(strings[1]);
      ResourcePack.unload();
   }

   public final void onAttach(EnemySprite sprite) {
   }

   public final void setItems(Vector points) {
      this.spawnPoints = points;
   }

   public final void clearItems(Vector points) {
      // Like setItems, this swaps in the given list rather than emptying the current one.
      this.spawnPoints = points;
   }

   public final void resetState(Actor actor) {
      // The base reset runs first. An actor in state 0 stops there without fading, emitting or
      // advancing its tick count.
      super.resetState(actor);
      if(actor.state == 0) {
         return;
      }

      SpriteAnimator.stepFade(actor);
      // Bursts fire at tickCount 0, 3, 6 and so on. Other ticks only fade.
      if(actor.tickCount % 3 == 0) {
         if(this.spawnPoints.size() > 0) {
            for(int i = 0; i < this.spawnPoints.size(); ++i) {
               Unit point = (Unit)this.spawnPoints.elementAt(i);
               for(int j = 0; j < 6; ++j) {
                  // Each particle is shifted by -25 plus nextRandom(50) on each axis, which
                  // centres the scatter on the point if that call returns 0 to 49.
                  FlyingSprite particle = new FlyingSprite(this, point.idX - 25 + GameAssets.nextRandom(50), point.idY - 25 + GameAssets.nextRandom(50));
                  SpriteList.front.addElement(particle);
               }

            }
         }
         else {
            for(int i = 0; i < 6; ++i) {
               // With no spawn points, six particles gather around the actor's target, so the
               // target must be non-null here.
               FlyingSprite particle = new FlyingSprite(this, actor.target.idX - 25 + GameAssets.nextRandom(50), actor.target.idY - 25 + GameAssets.nextRandom(50));
               SpriteList.front.addElement(particle);
            }

         }
      }

      // The counter advances after the check, so the first active call, at tickCount 0, emits.
      actor.tickCount++;
   }

   private static final String[] strings = new String[2];

   private static int pickOffset(int value) {
      switch(value) {
      case 3:
         return 3;
      case 4:
         return 4;
      case 5:
         return 5;
      case 2:
         return 2;
      case 1:
         return 1;
      default:
         return 0;
      }
   }

   static {
      initStrings("", 9156, strings, 0);
      Blank.fill(strings);
      int i = 0x1866123e;
   }

   // Decodes the packed text into length-prefixed strings stored from the given slot on.
   private static void initStrings(String encoded, int key, String[] table, int offset) {
      char[] chars = encoded.toCharArray();

      for(int index = 0; index < chars.length; ++index) {
         int mask = key;
         switch(index % 7) {
         case 0:
            mask ^= 0x796e;
            break;
         case 1:
            mask ^= 0xc17f;
            break;
         case 2:
            mask ^= 0xec34;
            break;
         case 3:
            mask ^= 0x983b;
            break;
         case 4:
            mask ^= 0xb256;
            break;
         case 5:
            mask ^= 0x7044;
            break;
         default:
            mask ^= 0x6646;
         }

         chars[index] ^= (char)mask;
      }

      int pos = 0;

      int slot;
      for(slot = offset; pos < chars.length; ++slot) {
         int length = chars[pos++];
         table[slot] = (new String(chars, pos, length)).intern();
         pos += length;
      }

   }

}
