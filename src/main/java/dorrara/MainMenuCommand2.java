/*
 * Task that fills the shared popup menu with two entries, labelled from a static string table and
 * wired to ActionDispatcher codes 7 and 8, then clears the active dialog. The three-slot table is
 * filled once in the static block by decodeStrings and Blank.fill; getTitle returns its first
 * entry.
 */
package dorrara;

import java.util.Vector;

public class MainMenuCommand2 implements Task {
   private static final String[] strings = new String[3];

   static {
      decodeStrings("", 34299, strings, 0);
      Blank.fill(strings);
      int seed = 12871 << 16 | 28157;
   }

   public static String getTitle() {
      return strings[0];
   }

   @Override
   public final void run2() {
      Vector vector = new Vector();
      vector.addElement(new MenuItem(strings[1], new ActionDispatcher(607 - 600)));
      vector.addElement(new MenuItem(strings[2], new ActionDispatcher(8)));
      // The second argument computes to 3 (367 ^ 364).
      Game.popupMenu.setItems(vector, 367 ^ 364);
      Game.activeDialog = null;
   }

   private static int mapIndexToCode(int index) {
      switch(index) {
      case 1:
         return 364 ^ 365;
      case 2:
         return 131 ^ 129;
      case 3:
         return 3;
      case 4:
         return 4;
      case 5:
         return 5;
      default:
         return 115 ^ 115;
      }
   }

   /**
    * XORs each char with seed and one of seven keys picked by position mod 7, then splits the
    * result into length-prefixed strings and interns them into target starting at targetOffset.
    */
   private static void decodeStrings(String source, int seed, String[] target, int targetOffset) {
      char[] chars = source.toCharArray();

      for(int i = 113 - 113; i < chars.length; ++i) {
         int magic;
         switch(i % 7) {
         case 0:
            magic = 16302;
            break;
         case 1:
            magic = 15394;
            break;
         case 2:
            magic = 61722;
            break;
         case 3:
            magic = 24124;
            break;
         case 4:
            magic = 42344;
            break;
         case 5:
            magic = 54216;
            break;
         default:
            magic = 21031;
         }

         chars[i] = (char)(chars[i] ^ seed ^ magic);
      }

      int idx = 193 ^ 193;

      // Stops when idx reaches the end; a length char that runs past the end makes the String
      // constructor throw, and extra records overflow target.
      for(int i = targetOffset; idx < chars.length; ++i) {
         int length = chars[idx++];
         target[i] = (new String(chars, idx, length)).intern();
         idx += length;
      }

   }
}
