/*
 * Stores one byte array per named record store, in its record 1, with string helpers that encode
 * and decode through the charset name held in strings[0]. Writes create the store and a
 * placeholder record when needed. Reads never create a store and return null when the store or
 * record cannot be read. Every RecordStoreException is swallowed, so callers learn of failures
 * only through null results.
 */
package dorrara;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class RecordStorage {
  public static RecordStorage instance=null;
  static public boolean enabled=false;
  private static final String[] strings=new String[(0x234^0x15a)-(1471-467^0x81)];static{decodeStrings("",11349-598-(527-239^0x87),strings,349-65^0x97^(646-377^0x86));Blank.fill(strings);
int mask=(0x1da^0x73ec)<<(0x103^0x113)|0x153^0x60c1;
}public static RecordStorage getInstance(){
    if (instance == null) {
      instance = new RecordStorage();
    }
    return instance;
  }
  /**
   * Sleeps for millis, ignoring any exception, including interruption.
   */
  public static void sleep(long millis) {
    try {
      Thread.sleep(millis);
    }
    catch (Exception e) {}
  }
  public final byte[] readRecord(String name) {
    byte[] rec = null;
    try {
      // Opened without creating it, so a missing store ends in the catch and null is returned.
      RecordStore rs = RecordStore.openRecordStore(name, (273-214^0x3b)!=0);
      rec = rs.getRecord(551-465^0x57);
      rs.closeRecordStore();
    }
    catch (RecordStoreException e) {
    }
    return rec;
  }
  public final void writeRecord(String name, byte[] rec) {
    try {
      RecordStore rs = RecordStore.openRecordStore(name, (0x3a3^0x3a2)!=0);
      // bản ghi đầu tiên phải tồn tại trước khi setRecord
      if(rs.getNumRecords()<(0xa7^0xa6)) rs.addRecord(new byte[639-293^0x15b], 799-799, 0x38b^0x38a);
      // Always overwrites record 1, so each store holds a single value and every write replaces
      // the previous one entirely.
      rs.setRecord(412-126^0x11f, rec, 816-816, rec.length);
      rs.closeRecordStore();
    }
    catch (RecordStoreException e) {
    }
  }
  public final void writeString(String name, String value) {
    try {
     // Any failure, such as an unsupported charset name, is swallowed and nothing is written.
     writeRecord(name, value.getBytes(strings[(1044-197^0x145)-(926-805)^(428-389^0x1b6)]));
    }
    catch (Exception e) {
    }
  }
  public final String readString(String name) {
    // The record is read again for each conversion below rather than reusing this result.
    if (readRecord(name) == null) {
      return null;
    }
    try {
      return new String(readRecord(name),strings[1563-628-(1038-549)^(0x2f^0x191)]);
    }
    catch (Exception ee) {
      // If decoding with the named charset throws, this falls back to the platform default
      // encoding.
      return new String(readRecord(name));
    }
  }

    private static int mapCode(int code){
        switch (code) {
        case 1: return 812-811;
        case 2: return 464-178^0x11c;
        case 3: return 426-423;
        case 4: return 0x4c^0x48;
        case 5: return 255-21^0xef;

        default: return 0x1bd^0x1bd;
        }
    }
	/**
	 * Decodes like the other classes: every char is XORed with seed and a key chosen from seven by
	 * position, then split into length-prefixed segments stored into target from offset.
	 */
	private static void decodeStrings (String encoded, int seed, String[] target, int offset) {
		
		char[] encChars = encoded.toCharArray();
		for(int i = 625-312^0x139; i < encChars.length; i++){
			int xorStep = 0;
			switch(i % (356-349)){
				case 0:
				{
					xorStep = 61428-53;
					break;
				}
				case 1:
				{
					xorStep = 22038-204^0x12d;
					break;
				}
				case 2:
				{
					xorStep = 31587-115;
					break;
				}
				case 3:
				{
					xorStep = 65651-718;
					break;
				}
				case 4:
				{
					xorStep = 0x246^0xc49f;
					break;
				}
				case 5:
				{
					xorStep = 14755-164^0x17b;
					break;
				}
				default:
				{
					xorStep = 55776-69^0x14c;
					break;
				}
			}
			encChars[i] ^=(seed ^ xorStep);
		}
		int cursor = 109-98^0xb;
        int idx = offset;
		while(cursor < encChars.length){
            int segLen = (int)encChars[cursor++];
			target[idx] = new String(encChars, cursor, segLen).intern();
		      cursor += segLen;
			  idx++;
		}
	}
}
