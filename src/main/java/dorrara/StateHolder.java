/*
 * A mutable record of attributes kept in public fields, plus byte constants TYPE_0 and TYPE_6 to
 * TYPE_10 whose values match their suffixes. Each new instance starts with empty name and info,
 * zero count and amount, index -1 and a randomOffset drawn from GameAssets.nextRandom(68).
 */
package dorrara;

public final class StateHolder {
   public static byte TYPE_0 = (byte)(0x3e3 ^ 0x3e3);
   public static byte TYPE_6 = (byte)(0x1b5 ^ 0x1b3);
   public static byte TYPE_7 = (byte)(0x181 ^ 0x186);
   public static byte TYPE_8 = (byte)(547 - 539);
   public static byte TYPE_9 = (byte)(719 - 385 ^ 0x147);
   public static byte TYPE_10 = (byte)(0x225 ^ 0x22f);
   public short id;
   public byte tier;
   public byte iconId;
   public byte category;
   public byte kind;
   public short duration;
   public byte type;
   public byte level;
   public byte slot;
   public String name = "";
   public String info = "";
   public short count = (short)(512 - 512);
   public short x;
   public short y;
   public short value;
   public byte flags;
   public boolean selected;
   public int amount = 551 - 263 ^ 0x120;
   public byte index = (byte)(0x135 ^ 0xfffffeca);
   public int randomOffset = GameAssets.nextRandom(0x8d ^ 0xc9);
   public static int[] table;

   static {
      // Filled once at class load with three fixed ints; table is public and shared, so a write
      // through it is seen by every user.
      int[] values = new int[487 - 484];
      values[0x396 ^ 0x396] = 7668250 - 807;
      values[527 - 526] = 3335458 - 442 ^ 0x168;
      values[0x1ca ^ 0x1c8] = 0x3b1 ^ 0xfee5b1;
      table = values;
   }

   /**
    * Returns 1 to 5 as given and 0 for any other value.
    */
   private static int clampIndex(int value) {
      switch(value) {
      case 1:
         return 485 - 484;
      case 2:
         return 0xc2 ^ 0xc0;
      case 3:
         return 0x185 ^ 0x186;
      case 4:
         return 770 - 380 ^ 0x182;
      case 5:
         return 0xe4 ^ 0xe1;
      default:
         return 920 - 446 ^ 0x1da;
      }
   }
}
