/*
 * Task that copies the panel's mode into GlobalData and then fills the popup menu according to the
 * title of the shared ItemGridPanel, compared against entries of a static string table. Every
 * matching branch starts with an ActionDispatcher3 item for the panel; four branches add a second
 * item built from the panel (MainMenuBuilder2, MenuAction or MenuBuilder) and a ScreenOpener item.
 * The eight-slot table is loaded once in the static block.
 */
package dorrara;

import java.util.Objects;
import java.util.Vector;

public class MenuInitializer implements Task {
   /**
    * Panel handed to every menu action; when null the mode is not copied, but the menus are still
    * built with it.
    */
   public final ItemGridPanel panel;
   private static final String[] strings = new String[8];

   static {
      decodeStrings("", 52757, strings, 0);
      Blank.fill(strings);
      int seed = 29088 << 16 | 27396;
   }

   public MenuInitializer(ItemGridPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void run2() {
      // Any exception while reading the mode is swallowed so that menu building still runs.
      try {
         if (this.panel != null) {
            GlobalData.panelMode = this.panel.mode;
         }
      } catch (Exception e) {
      }

      // These checks are separate ifs, not else-ifs, so each one is tested; Objects.equals does
      // not throw on a null title or table entry and treats two nulls as equal.
      if (Objects.equals(ItemGridPanel.getInstance().title, strings[0])) {
         Vector vector = new Vector();
         vector.addElement(new MenuItem(strings[1], new ActionDispatcher3(this.panel)));
         // Every branch passes 3 as the second argument (912 - 909 here, 579 ^ 576 in the last
         // branch).
         Game.popupMenu.setItems(vector, 912 - 909);
      }

      if (Objects.equals(ItemGridPanel.getInstance().title, strings[2])) {
         Vector vector = new Vector();
         vector.addElement(new MenuItem(strings[1], new ActionDispatcher3(this.panel)));
         vector.addElement(new MenuItem(strings[3], new MainMenuBuilder2(this.panel)));
         vector.addElement(new MenuItem(strings[4], new ScreenOpener()));
         Game.popupMenu.setItems(vector, 805 - 802);
      }

      if (Objects.equals(ItemGridPanel.getInstance().title, strings[5])) {
         Vector vector = new Vector();
         vector.addElement(new MenuItem(strings[1], new ActionDispatcher3(this.panel)));
         vector.addElement(new MenuItem(strings[3], new MenuAction(this.panel)));
         vector.addElement(new MenuItem(strings[4], new ScreenOpener()));
         Game.popupMenu.setItems(vector, 140 - 137);
      }

      if (Objects.equals(ItemGridPanel.getInstance().title, strings[6])) {
         Vector vector = new Vector();
         vector.addElement(new MenuItem(strings[1], new ActionDispatcher3(this.panel)));
         vector.addElement(new MenuItem(strings[3], new MenuBuilder(this.panel)));
         vector.addElement(new MenuItem(strings[4], new ScreenOpener()));
         Game.popupMenu.setItems(vector, 638 - 635);
      }

      // This branch builds the same three items as the one above, so both titles lead to identical
      // menus.
      if (Objects.equals(ItemGridPanel.getInstance().title, strings[7])) {
         Vector vector = new Vector();
         vector.addElement(new MenuItem(strings[1], new ActionDispatcher3(this.panel)));
         vector.addElement(new MenuItem(strings[3], new MenuBuilder(this.panel)));
         vector.addElement(new MenuItem(strings[4], new ScreenOpener()));
         Game.popupMenu.setItems(vector, 579 ^ 576);
      }
   }

   private static int mapIndexToCode(int index) {
      switch(index) {
      case 1:
         return 329 ^ 328;
      case 2:
         return 502 ^ 500;
      case 3:
         return 497 - 494;
      case 4:
         return 772 ^ 768;
      case 5:
         return 3463 ^ 3458;
      default:
         return 0;
      }
   }

   /**
    * Same scheme as the other decodeStrings methods in this package with its own seven keys; idx
    * starts at 0 because 884 - 727 is 157 and 157 ^ 157 is 0.
    */
   private static void decodeStrings(String source, int seed, String[] target, int targetOffset) {
      char[] chars = source.toCharArray();

      for(int i = 0; i < chars.length; ++i) {
         int magic;
         switch(i % 7) {
         case 0:
            magic = 57733;
            break;
         case 1:
            magic = 43930;
            break;
         case 2:
            magic = 47925;
            break;
         case 3:
            magic = 19325;
            break;
         case 4:
            magic = 52942;
            break;
         case 5:
            magic = 31937;
            break;
         default:
            magic = 6190;
         }

         chars[i] = (char)(chars[i] ^ seed ^ magic);
      }

      int idx = 884 - 727 ^ 157;

      for(int i = targetOffset; idx < chars.length; ++i) {
         int length = chars[idx++];
         target[i] = (new String(chars, idx, length)).intern();
         idx += length;
      }

   }
}
