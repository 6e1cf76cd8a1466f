/*
 * Treats each MIDP record store as a single-value slot: writeRecord overwrites record 1 once a
 * record exists, and the readers return that record as raw bytes, a string or a single byte. Most
 * helpers swallow failures and return null or -1 instead of throwing. saveInventory serializes the
 * player name and every skill-grid cell into one byte stream and stores it through writeRecord.
 */
package dorrara;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStoreUtil {
	/**
	 * Deletes every store the MIDlet lists; the first failure ends the loop silently, so stores
	 * after it remain.
	 */
	public static void deleteAllRecordStores() {
		try {
			String[] names;
			if ((names = RecordStore.listRecordStores()) != null)
				for (int i = 306 - 276 ^ 0x1e; i < names.length; i++)
					RecordStore.deleteRecordStore(names[i]);
		} catch (Exception e) {
		}
	}

	public static byte[] readRecord(String name) {
		try {
			RecordStore store;
			// Opens without creating, so a missing store throws and the method returns null;
			// otherwise it returns record 1, the first ID a record store assigns.
			byte[] record = (store = RecordStore
					.openRecordStore(name,
							(719 - 330 ^ 0x185) != 0)).getRecord(678 - 677);
			store.closeRecordStore();
			return record;
		} catch (Exception e) {
		}
		return null;
	}

	public static void writeString(String name,
			String value) {
		try {
			// The charset name comes from the strings table; an unsupported encoding or store
			// error is printed, not thrown.
			writeRecord(name, value
					.getBytes(strings[461 - 413 ^ 0x7d ^ (0x268 ^ 0x225)]));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void writeRecord(String name, byte[] data) throws RecordStoreException {
		RecordStore store;
		// Opens with creation allowed; if any record exists, record 1 is overwritten with the
		// whole array, else the array is added as the first record. Exceptions reach the caller,
		// and the store stays open when one occurs.
		if ((store = RecordStore.openRecordStore(name,
				(876 - 392 ^ 0x1e5) != 0)).getNumRecords() > 0) {
			store.setRecord(223 - 85 ^ 0x8b, data, 290 - 183
					^ 0x6b, data.length);
		} else {
			store.addRecord(data, 246 - 232 ^ 0xe, data.length);
		}
		store.closeRecordStore();
	}

	public static String readString(String name) {
		byte[] data;
		if ((data = readRecord(name)) == null)
			return null;
		try {
			String str;
			// Decodes with the table's charset, falling back to the platform default encoding if
			// that throws.
			return str = new String(data,
					strings[(517 - 81 ^ 0x17e) - (311 - 169 ^ 0x44)]);
		} catch (Exception e) {
		}
		return new String(data);
	}

	public static int readByte(String name) {
		byte[] data;
		// -1 when the record is missing; otherwise the first byte sign-extended, so stored values
		// above 127 read back negative.
		if ((data = readRecord(name)) == null)
			return 863 - 864;
		return data[0x15c ^ 0x15c];
	}

	public static void writeByte(String name, int value) {
		try {
			// A one-element array holds the low 8 bits of value; errors are ignored.
			byte[] data = new byte[148 - 16 ^ 0x85];
			data[0x10e ^ 0x10e] = ((byte) value);
			writeRecord(name, data);
		} catch (Exception e) {
		}
	}

	public static void saveInventory() {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		DataOutputStream dataStream = new DataOutputStream(
				byteStream);
		try {
			dataStream.writeUTF(Game.world.player.name);
			for (int i = 571 - 456 ^ 0x73; i < Walker.cells.length; i++)
				for (int j = 409 * 409 % 409; j < Walker.cells[i].length; j++) {
					SkillSlot slot = Walker.cells[i][j];
					// Each cell writes state, then its item index when state is 2 or its slot
					// otherwise, then active and GameCanvas2.mode; a reader must follow the same
					// order and branch.
					dataStream.writeByte(slot.state);
					if (slot.state == (803 - 370 ^ 0x1b3))
						dataStream.writeByte(slot.getItemIndex());
					else {
						dataStream.writeByte(slot.getSlot());
					}
					dataStream.writeBoolean(slot.active);
					dataStream.writeByte(GameCanvas2.mode);
				}
			byte[] data = byteStream.toByteArray();
			writeRecord(strings[158 - 23 ^ (0xa ^ 0x8c)], data);
			dataStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static final String[] strings = new String[641 - 347 ^ 0x1b ^ (0x31d ^ 0x222)];

	private static int indexFor(int value) {
		switch (value) {
		case 1:
			return 547 - 264 ^ 0x11a;
		case 2:
			return 904 - 902;
		case 3:
			return 306 - 303;
		case 4:
			return 0x2d0 ^ 0x2d4;
		case 5:
			return 628 - 255 ^ 0x170;
		}
		return 0x292 ^ 0x292;
	}

	// Unpacks length-prefixed strings from the encoded table into the target array.
	private static void decodeStrings(String encoded, int key,
			String[] target, int offset) {
		char[] chars = encoded.toCharArray();
		for (int i = 278 - 135 ^ 0x8f; i < chars.length; i++) {
			int j = 0;
			switch (i % (0x145 ^ 0x142)) {
			case 0:
				j = 54507 - 571;
				break;
			case 1:
				j = 43142 - 779;
				break;
			case 2:
				j = 55765 - 255 ^ 0x17b;
				break;
			case 3:
				j = 54387 - 192;
				break;
			case 4:
				j = 0xcb ^ 0xd81f;
				break;
			case 5:
				j = 0x166 ^ 0xaaa5;
				break;
			default:
				j = 34529 - 442 ^ 0x93;
			}
			chars[i] = ((char) (chars[i] ^ j ^ key));
		}
		int i = 0x31b ^ 0x31b;
		for (int j = offset; i < chars.length; j++) {
			int k = chars[(i++)];
			target[j] = new String(chars, i, k).intern();
			i += k;
		}
	}

	static {
		decodeStrings(
				"",
				41054 - 890 - (0x2f6 ^ 0x3b1), strings,
				1103 - 286 - (807 - 377 ^ 0xca) ^ (0xcb ^ 0x106));

		Blank.fill(strings);
		int i = (10947 - 436 ^ 0x9a) << (554 - 374 ^ 0xa4) | 0x34 ^ 0x351b;
	}
}
