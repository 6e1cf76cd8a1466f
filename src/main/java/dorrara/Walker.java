/*
 * Implements the player-controlled Actor: each update() makes this walker the one watched by a
 * single shared background thread, then advances along a packed tile path one step at a time,
 * paces map-tile packets through a shared tick time, and breaks off pointer-driven movement when a
 * probe ahead succeeds. loadSkillSlots rebuilds a static 2×5 slot grid from defaults and then from
 * a saved record, and itemInfo builds text rows for an item slot by count, mode and stage. Static
 * vectors and the inherited label list act as shared registries, with duplicates filtered on
 * insert. Text comes from a string table filled once in the static initializer.
 */
package dorrara;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Runnable so startThread can hand an instance to a new Thread, but run() always follows whichever
 * walker is in current, not necessarily the one it started with.
 */
public final class Walker extends Actor implements Runnable {

	/**
	 * Static, so every walker shares one grid: row-major, 2 rows of 5 cells, rebuilt by
	 * loadSkillSlots.
	 */
	public static SkillSlot[][] cells;

	public boolean paused;
	public boolean selected;

	public boolean armed;
	private boolean stopped;
	private boolean pointerDown;

	public byte mode;

	public static Vector running;
	public static Vector waiting;
	public static Vector done;
	public static Vector entries;

	public Vector listeners = new Vector();
	public Vector observers = new Vector();

	public static SpriteInfo[] frames;
	public static short[] offsets;

	public boolean hasHit = false;
	public short prevX;
	public short anchorX;
	public short anchorY;
	public int stepCount = 0;
	/**
	 * Each entry packs a tile column (high byte) and row (low byte) relative to the map origin;
	 * update() consumes entries from the end and overwrites each used one with -1.
	 */
	public short[] path;
	public short delay;
	public int sizeX;
	public int sizeY;
	public String label = "";
	public boolean ticked = false;
	public final long[] timers = new long[16];

	/**
	 * threadRunning ensures only one background thread is ever started; current is replaced on
	 * every update, so the thread follows the latest walker.
	 */
	private static volatile boolean threadRunning;
	private static volatile Walker current;
	/**
	 * startedAt is when the watched walker was first seen with kind 3, and triggered records
	 * whether the retry sequence already ran for that stretch.
	 */
	private static long startedAt;
	private static boolean triggered;

	private static final String[] strings = new String[37];

	static {
		// fills the string table from the packed literal
		decodeStrings("", 49479, strings, 0);
		Blank.fill(strings);
		int seed = 0x64664724;
		running = new Vector();
		waiting = new Vector();
		done = new Vector();
		// entries and running are the same Vector object, so changes through either name show in
		// both.
		entries = running;
	}

	// the character whose slots cells holds: another one entering the world reads its own
	private static String cellsOwner;

	/**
	 * Returns early when the grid exists for the same name; otherwise it fills defaults, then
	 * overlays saved cells only if the record's leading UTF name matches the world player's name,
	 * not this walker's.
	 */
	public final void loadSkillSlots() {
		if (cells != null && name.equals(cellsOwner)) {
			return;
		}
		cellsOwner = name;

		cells = new SkillSlot[2][5];
		for (int i = 0; i < 5; i++) {
			cells[0][i] = new SkillSlot();
			cells[1][i] = new SkillSlot();
		}

		if (itemCounts[1] > 0) {
			cells[0][0].show(1, false);
		}
		if (itemCounts[2] > 0) {
			cells[0][1].show(2, false);
		}

		// Column 2 always shows index 0, while columns 0 and 1 show only when their item count is
		// positive.
		cells[0][2].show(0, false);
		cells[0][3].setItemIndex(1);
		cells[0][4].setItemIndex(4);
		cells[1][3].setItemIndex(1);
		cells[1][4].setItemIndex(4);

		// Record layout after the name, per cell in row-major order: unsigned state byte, signed
		// index byte, active flag, cursor byte.
		byte[] saved = RecordStoreUtil.readRecord(strings[0]);
		if (saved != null) {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream((byte[]) saved));
			try {
				if (in.readUTF().equals(Game.world.player.name)) {
					for (int i = 0; i < cells.length; i++) {
						for (int j = 0; j < cells[i].length; j++) {
							SkillSlot cell = cells[i][j];
							cells[i][j].state = in.readUnsignedByte();
							byte saveIdx = in.readByte();
							cell.active = in.readBoolean();
							// State 2 takes the saved byte as an item index; any other state
							// passes it, with the active flag, to show.
							if (cell.state == 2) {
								cell.setItemIndex(saveIdx);
							} else {
								cell.show(saveIdx, cell.active);
							}
							// Read once per cell, so only the last cell's byte remains in
							// savedCursor.
							GameCanvas2.savedCursor = in.readByte();
						}
					}
					in.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * elapsed counts tenths, so 127 renders as "12", strings[1], "7", strings[2].
	 */
	public final String formatElapsed() {
		return String.valueOf(elapsed / 10) + strings[1]
				+ (elapsed % 10)
				+ strings[2];
	}

	/**
	 * The first entry with a given label text wins; later entries with equal text are dropped even
	 * when their code differs.
	 */
	public static void addLabel(LabeledValue entry) {
		for (int i = 0; i < Actor.labels.size(); i++) {
			LabeledValue existing = (LabeledValue) Actor.labels.elementAt(i);
			if (existing.label.equals(entry.label)) {
				return;
			}
		}
		Actor.labels.addElement(entry);
	}

	// keeps one EntryInfo per name in done (the lists SelectEntryTask reads)
	public static void addIfAbsent(EntryInfo entry) {
		for (int i = 0; i < done.size(); i++) {
			if (((EntryInfo) done.elementAt(i)).name.equals(entry.name)) {
				return;
			}
		}
		done.addElement(entry);
	}

	// price of the next level of action i (the paid options of OpenOptionsTask)
	public final int getPrice(int action) {
		return CostTable.costOf(action, itemCounts[action]);
	}

	// keeps mp within 0..maxMp after a change
	public final void updateStats() {
		// A maxMp of zero or less disables the upper clamp; for example mp 120 with maxMp 100
		// becomes 100, and mp -5 becomes 0.
		if (mp < 0) {
			mp = 0;
		} else if (maxMp > 0 && mp > maxMp) {
			mp = maxMp;
		}
	}

	/**
	 * Removes and returns only the first entry whose code matches; with no match it returns "" and
	 * the list is unchanged.
	 */
	public static String takeLabel(short value) {
		String text = null;
		for (int i = 0; i < Actor.labels.size(); i++) {
			if (((LabeledValue) Actor.labels.elementAt(i)).code == value) {
				text = ((LabeledValue) Actor.labels.elementAt(i)).label;
				Actor.labels.removeElementAt(i);
				return text;
			}
		}
		return "";
	}

	@Override
	public final void update() {
		// Runs before anything else, so the background thread exists and watches this walker from
		// the first update.
		startThread(this);

		super.update();

		if (!finished && path != null) {
			// Path following only runs while within 3 units of the start point on both axes.
			if (GeoUtils.abs(idX - startX) <= 3 && GeoUtils.abs(idY - startY) <= 3) {
				// Starts below the entries already consumed; a non-positive entry is skipped, and
				// reaching index 0 on one clears the path.
				for (int step = path.length - 1 - stepCount; step >= 0; --step) {
					if (path[step] <= 0) {
						if (step == 0) {
							path = null;
							stepCount = 0;
							break;
						}
						continue;
					}
					// The byte casts wrap at 127; with origin (10,20), entry 0x0305 gives tile
					// (13,25) and pixel x 208 + tileOffset, because each tile is 16 units.
					byte mx = (byte) (GameCanvas2.mapOriginX + (path[step] >> 8));
					byte my = (byte) (GameCanvas2.mapOriginY + (path[step] & 0xFF));
					// A successful canStep at the target ends the path here, outside mode 2, when
					// facing is 1 or the map has waypoints.
					if (GameCanvas2.gameMode != 2 && (facing == 1 || LevelMap.hasWaypoints) && Game.world.canStep(
							(mx << 4) + tileOffset, (my << 4) + tileOffset,
							facing)) {
						path = null;
						stepCount = 0;
						break;
					}
					// An occupied target drops the path but leaves stepCount as it was.
					if (Game.world.isOccupied((mx << 4) + tileOffset,
							(my << 4) + tileOffset)) {
						path = null;
						break;
					}
					short nx = (short) ((mx << 4) + tileOffset);
					short ny = (short) ((my << 4) + tileOffset);
					setPosition(nx, ny);
					Game.world.placeMarker(nx, ny);
					// Marking the entry -1 makes the next call skip it, so each update advances at
					// most one tile.
					path[step] = -1;
					++stepCount;
					break;
				}
			}
			stopped = false;
		}

		// The difference is tested against zero rather than comparing times directly; once ticked
		// is set, this branch stays off until something clears it.
		if (!ticked && System.currentTimeMillis() - GameCanvas2.nextTickAt >= 0L) {
			GameCanvas2.nextTickAt = System.currentTimeMillis()
					+ GameCanvas2.tickInterval;
			ticked = true;
			PacketSender.getInstance().sendMapTile(idX, idY);
		}

		if (Game.canvas.hasPointerEvents()
				&& GameCanvas2.gameMode != 2) {
			// pointerDown holds whether kind was 1 on the previous update, so the probe needs two
			// updates in a row with kind 1.
			if (pointerDown && !stopped && kind == 1) {
				int probeX = 0;
				int probeY = 0;
				// Probes 32 units, two tiles, in the facing direction: facing 0 is +y, 1 is -y, 2
				// is -x, 3 is +x.
				if (facing == 2) {
					probeX = -32;
				} else if (facing == 3) {
					probeX = 32;
				}
				if (facing == 0) {
					probeY = 32;
				} else if (facing == 1) {
					probeY = -32;
				}
				// The probe counts only once the walker is at least 16 units from its anchor on
				// either axis.
				boolean moveX = Math.abs(idX - anchorX) >= 16;
				boolean moveY = Math.abs(idY - anchorY) >= 16;
				if ((moveX || moveY) && Game.world
						.canStep(idX + probeX, idY + probeY, facing)) {
					path = null;
					stopped = true;
					// Returning here skips the pointerDown update, so it stays true for the next
					// call.
					return;
				}
			}
			pointerDown = kind == 1;
		}
	}

	/**
	 * Synchronized so two callers cannot both see threadRunning false and start two threads; a
	 * null walker leaves current as it was.
	 */
	private static synchronized void startThread(Walker w) {
		if (w == null) {
			return;
		}
		current = w;
		if (threadRunning) {
			return;
		}
		threadRunning = true;
		new Thread(w).start();
	}

	private static void sleepQuietly(long ms) {
		try {
			Thread.sleep(ms);
		} catch (Exception e) {
		}
	}

	/**
	 * Compares by reference, so an equal but distinct Unit is not found.
	 */
	private static boolean containsRef(Vector dqOut, Unit dp) {
		for (int k = 0; k < dqOut.size(); k++) {
			if (dqOut.elementAt(k) == dp) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Actors block unless their kind is 3 or 14; other units answer through blocks(), and any
	 * exception counts as not blocking.
	 */
	private static boolean isBlockingUnit(Unit unit) {
		if (unit == null) {
			return false;
		}
		try {
			if (unit instanceof Actor) {
				int kind = ((Actor) unit).kind;
				return kind != 3 && kind != 14;
			}
			return unit.blocks();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Reads the static item counts; the result never drops below 50 ms, so count 0, a cost of 30
	 * or a thrown exception all give 50.
	 */
	public long computeDelay(byte action) {
		long timeout = 50L;
		try {
			if (action >= 0 && action < Actor.itemCounts.length
					&& Actor.itemCounts[action] > 0) {
				timeout = CostTable.costOf(action, Actor.itemCounts[action]);
			}
		} catch (Exception e) {
			timeout = 50L;
		}
		if (timeout < 50L) {
			timeout = 50L;
		}
		return timeout;
	}

	@Override
	public final void run() {
		// Polls every 50 ms and waits 200 ms while there is no current walker or it is not the
		// world's player.
		while (threadRunning) {
			try {
				Walker w = current;
				if (w == null) {
					sleepQuietly(200L);
					continue;
				}

				if (Game.world == null || Game.world.player == null
						|| w != Game.world.player) {
					sleepQuietly(200L);
					continue;
				}

				if (w.kind == 3) {
					long now = System.currentTimeMillis();
					if (startedAt == 0L) {
						startedAt = now;
						triggered = false;
					}

					// Kind 3 held for 3 s triggers one sequence (3 s wait, reset, 1 s wait,
					// retry), so the retry starts about 7 s after kind 3 was first seen; the loop
					// cannot react to changes during those waits.
					if (!triggered && now - startedAt >= 3000L) {
						triggered = true;
						sleep(3000L);
						RetryCountdown.resetState();
						sleep(1000L);
						RetryCountdown.startRetry();
					}
				} else {
					// Leaving kind 3, or any exception, rearms the timer so the next stretch
					// counts from zero again.
					startedAt = 0L;
					triggered = false;
				}
			} catch (Exception e) {
				startedAt = 0L;
				triggered = false;
			}

			sleepQuietly(50L);
		}
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (Exception e) {
		}
	}

	/**
	 * A count of -1 gives two rows naming level 1, and count 0 describes the current level; detail
	 * mode uses per-stage layouts and otherwise five generic rows are built.
	 */
	public final String[] itemInfo(int slot) {
		String[] rows = null;
		if (itemCounts[slot] == -1) {
			rows = new String[2];
			rows[0] = strings[3];
			rows[1] = strings[4] + CostTable.names[slot][1];
		} else if (itemCounts[slot] == 0) {
			rows = new String[2];
			rows[0] = strings[3];
			rows[1] = describe(slot);
		} else if (GameState.getInstance().isDetailMode()) {
			// per stage, the stageLabels row for each slot from 4 upwards
			byte[][] mapIds = new byte[5][];
			// Example: stage 2, slot 7 reads mapIds[2][3], which is 6, so its label comes from
			// stageLabels[6][count].
			mapIds[0] = new byte[] { 1, 5 };
			mapIds[1] = new byte[] { 1, 2 };
			mapIds[2] = new byte[] { 3, 4, 5, 6 };
			mapIds[3] = new byte[] { 0, 1 };
			mapIds[4] = new byte[] { 0, 3 };
			String costInfo = strings[8] + CostTable.costDetail(slot, itemCounts[slot]);
			// Stage and slot pairs not listed, such as stage 0 with slot 6, leave rows null, and
			// callers receive null.
			switch (stage) {
				case 0:
					if (slot == 4) {
						rows = new String[4];
						rows[0] = strings[9];
						rows[1] = strings[10]
								+ CostTable.stageNames[stage][slot][itemCounts[slot]]
								+ strings[2];
						rows[2] = costInfo;
						// At count 9 or more this row is empty instead of indexing names with that
						// count.
						rows[3] = (itemCounts[slot] < 9) ? strings[4] + CostTable.names[slot][itemCounts[slot]]
								: "";
					} else if (slot == 5) {
						rows = new String[6];
						rows[0] = strings[11];
						rows[1] = strings[12];
						rows[2] = strings[13]
								+ CostTable.stageLabels[mapIds[stage][slot - 4]][itemCounts[slot]]
								+ strings[14];
						rows[3] = strings[15] + CostTable.stageNames[stage][slot][itemCounts[slot]]
								+ strings[2];
						rows[4] = costInfo;
						rows[5] = (itemCounts[slot] < 9) ? strings[4] + CostTable.names[slot][itemCounts[slot]]
								: "";
					}
					break;
				case 1:
					if (slot == 5) {
						rows = new String[4];
						rows[0] = strings[16];
						rows[1] = strings[17];
						rows[2] = strings[18] + CostTable.costLabel(slot, itemCounts[slot])
								+ strings[2];
						rows[3] = itemCounts[slot] < 9 ? strings[4] + CostTable.names[slot][itemCounts[slot]] : "";
					} else if (slot == 4) {
						rows = new String[4];
						rows[0] = strings[19] + CostTable.costLabel(slot, itemCounts[slot])
								+ strings[2];
						rows[1] = strings[13]
								+ CostTable.stageLabels[mapIds[stage][slot - 4]][itemCounts[slot]]
								+ strings[14];
						rows[2] = costInfo;
						rows[3] = itemCounts[slot] < 9 ? strings[4] + CostTable.names[slot][itemCounts[slot]] : "";
					}
					break;
				case 2:
					if (slot == 5) {
						rows = new String[4];
						rows[0] = strings[20];
						rows[1] = strings[17];
						rows[2] = strings[18] + CostTable.costLabel(slot, itemCounts[slot])
								+ strings[2];
						rows[3] = itemCounts[slot] < 9 ? strings[4] + CostTable.names[slot][itemCounts[slot]] : "";
					} else if (slot == 4) {
						rows = new String[4];
						rows[0] = strings[21] + CostTable.costLabel(slot, itemCounts[slot])
								+ strings[22];
						rows[1] = strings[13]
								+ CostTable.stageLabels[mapIds[stage][slot - 4]][itemCounts[slot]]
								+ strings[14];
						rows[2] = costInfo;
						rows[3] = itemCounts[slot] < 9
								? strings[4] + CostTable.names[slot][itemCounts[slot]] : "";
					} else if (slot == 6) {
						rows = new String[4];
						rows[0] = strings[23];
						rows[1] = strings[24] + CostTable.costLabel(slot, itemCounts[slot])
								+ strings[2];
						rows[2] = costInfo;
						rows[3] = itemCounts[slot] < 9 ? strings[4] + CostTable.names[slot][itemCounts[slot]] : "";
					} else if (slot == 7) {
						rows = new String[7];
						rows[0] = strings[25];
						rows[1] = strings[26];
						rows[2] = strings[27];
						rows[3] = strings[28] + CostTable.costLabel(slot, itemCounts[slot])
								+ strings[2];
						rows[4] = strings[13]
								+ CostTable.stageLabels[mapIds[stage][slot - 4]][itemCounts[slot]]
								+ strings[14];
						rows[5] = costInfo;
						rows[6] = itemCounts[slot] < 9 ? strings[4] + CostTable.names[slot][itemCounts[slot]] : "";
					}
					break;
				case 3:
					if (slot == 5) {
						rows = new String[4];
						rows[0] = strings[29];
						rows[1] = strings[17];
						rows[2] = strings[18] + CostTable.costLabel(slot, itemCounts[slot])
								+ strings[2];
						rows[3] = describe(slot);
					} else if (slot == 4) {
						rows = new String[6];
						rows[0] = strings[30];
						rows[1] = strings[31];
						rows[2] = strings[32];
						rows[3] = strings[33] + CostTable.costLabel(slot, itemCounts[slot])
								+ strings[2];
						rows[4] = costInfo;
						rows[5] = describe(slot);
					}
					break;
				case 4:
					if (slot == 5) {
						rows = new String[3];
						rows[0] = strings[34];
						rows[1] = strings[18]
								+ CostTable.costLabel(slot, itemCounts[slot])
								+ strings[2];
						rows[2] = describe(slot);
					} else if (slot == 4) {
						rows = new String[5];
						rows[0] = strings[35];
						rows[1] = strings[36]
								+ CostTable.costLabel(slot, itemCounts[slot]);
						rows[2] = strings[13]
								+ CostTable.costLabel(slot, itemCounts[slot])
								+ strings[14];
						rows[3] = costInfo;
						rows[4] = describe(slot);
					}
					break;
			}
		} else {
			// Rows in order: cost, stage base cost with its label, level name, cost detail,
			// next-level name.
			rows = new String[5];
			rows[0] = strings[5] + CostTable.costOf((byte) slot, itemCounts[slot]) + strings[6];
			rows[1] = String.valueOf(CostTable.baseCosts[stage][slot]) + CostTable.costLabel(slot, itemCounts[slot])
					+ strings[2];
			rows[2] = strings[7] + CostTable.levelName((byte) slot);
			rows[3] = strings[8] + CostTable.costDetail(slot, itemCounts[slot]);
			rows[4] = itemCounts[slot] < 9 ? strings[4] + CostTable.names[slot][itemCounts[slot]] : "";
		}
		return rows;
	}

	private static String describe(int action) {
		return strings[4] + CostTable.names[action][Actor.itemCounts[action]];
	}

	/**
	 * Side-steps instead of moving: a horizontal move tries 16 units toward -y first and then +y,
	 * and a vertical move tries -x and then +x, each needing the shifted cell and the diagonal
	 * target free. From (100,200) with dx 16, the first try checks (116,184) and (100,184) and
	 * moves to (100,184).
	 */
	public final boolean tryMove(int dx, int dy) {
		short originX = idX;
		if (dx != 0) {
			if (!LevelMap.isBlocked(idX + dx, idY - 16, 2)
					&& !LevelMap.isBlocked(idX, idY - 16, 2)) {
				setPosition(originX, (short) (idY - 16));
				return true;
			}

			if (!LevelMap.isBlocked(idX + dx, idY + 16, 2)
					&& !LevelMap.isBlocked(idX, idY + 16, 2)) {
				setPosition(originX, (short) (idY + 16));
				return true;
			}
		} else if (dy != 0) {
			if (!LevelMap.isBlocked(idX - 16, idY + dy, 2)
					&& !LevelMap.isBlocked(idX - 16, idY, 2)) {
				setPosition((short) (idX - 16), idY);
				return true;
			}

			if (!LevelMap.isBlocked(idX + 16, idY + dy, 2)
					&& !LevelMap.isBlocked(idX + 16, idY, 2)) {
				setPosition((short) (idX + 16), idY);
				return true;
			}
		}
		return false;
	}

	/**
	 * Ids 1 to 5 map to themselves, and any other id, such as 7, maps to 0.
	 */
	private static int mapLevel(int id) {
		switch (id) {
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

	// XORs the packed text with a 7-step key cycle, then splits it into length-prefixed entries
	private static void decodeStrings(String stringArray, int key, String[] target, int format) {
		char[] chars = stringArray.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			char ch = chars[pos];
			int mask;
			switch (pos % 7) {
				case 0:
					mask = 5611;
					break;
				case 1:
					mask = 57348;
					break;
				case 2:
					mask = 30054;
					break;
				case 3:
					mask = 20546;
					break;
				case 4:
					mask = 61056;
					break;
				case 5:
					mask = 18306;
					break;
				default:
					mask = 19485;
			}
			ch ^= mask;
			// The fixed key is applied to every char after its position mask.
			ch ^= key;
			chars[pos] = ch;
		}
		int length = chars.length;
		int cursor = 0;
		int index = format;
		while (cursor < length) {
			// Each entry's length is the decoded char before it; entries fill target from index
			// format upward and are interned, and a length running past the end throws.
			int size = chars[cursor++];
			target[index] = new String(chars, cursor, size).intern();
			cursor += size;
			index++;
		}
	}
}
