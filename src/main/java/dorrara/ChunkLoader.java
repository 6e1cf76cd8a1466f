/*
 * Reads a quantity from the shared input dialog and checks it against the player's gold or gems.
 * If the check passes, the object starts itself as a thread that places the purchase in batches of
 * at most 500. For each batch, run calls PurchaseAction3.addQuantity, resets the game state
 * through ResetAction7 and sends byte 6 through PacketSender. run2 is the Task entry point and
 * must come first, because run reads the count that startIfAllowed stores.
 */
package dorrara;

public final class ChunkLoader extends Thread implements Task {

	public final CellSelectAction owner;
	private final StateHolder request;
	private final StateHolder target;
	private final int slot;
	/**
	 * Written by startIfAllowed before start() and read only by run on the worker thread.
	 */
	private int count;
	private static final String[] strings = new String[5];
	static {
		decodeStrings("", 60136, strings, 0);
		Blank.fill(strings);
		int seed = 19928 << 16 | 1565;
	}

	public ChunkLoader(CellSelectAction owner, StateHolder request, StateHolder target, int slot) {
		this.owner = owner;
		this.request = request;
		this.target = target;
		this.slot = slot;
	}

	public final void startIfAllowed() {
		try {
			// Non-numeric text makes parseInt throw, which the catch turns into the strings[1]
			// message. A negative amount returns silently, while zero is allowed through.
			int amount = this.count = Integer.parseInt(Game.inputDialog.panel.getText());
			if (amount < 0) {
				return;
			}

			// The long multiply keeps the total from wrapping: 10 × 300000000 is 3000000000 as a
			// long but would turn negative as an int. A category other than 0 or 1 skips the
			// check.
			if (this.request.category == 0 && (long) this.request.amount * amount > Game.world.player.gold || this.request.category == 1 && (long) this.request.amount * amount > Game.world.player.gems) {
				GameState.showMessage(this.owner.state, strings[0], this.owner.state.width % this.owner.state.height * 18, this.owner.state.width / this.owner.state.height * 18);
				return;
			}

			// A Thread can be started only once, so a second call on the same loader throws and
			// ends in the catch below.
			this.start();
		} catch (Exception e) {
			Game.showMessage(strings[1]);
		}

	}

	@Override
	public final void run() {
		try {
			// A quantity up to 500 goes as one batch, with no wait afterwards.
			if (this.count <= 500) {
				new PurchaseAction3(this, this.target, this.slot, this.count, this.request).addQuantity();
				new ResetAction7(GameState.instance).reset();
				PacketSender.getInstance().sendByteL(6);
			} else {
				int maxBatch = 500;
				int batch;
				for (int sent = 0; sent < this.count; sent += batch) {
					int remaining = this.count - sent;
					// For example, a count of 1200 gives batches of 500, 500 and 200.
					batch = remaining > maxBatch ? maxBatch : remaining;

					try {
						new PurchaseAction3(this, this.target, this.slot, batch, this.request).addQuantity();
						new ResetAction7(GameState.instance).reset();
						PacketSender.getInstance().sendByteL(6);
						// Wait a bounded time for a pending reply before sending the next batch.
						for (int tries = 0; tries < 300 && GameState.instance.pending.size() < 1; tries++) {
							ThreadUtil.sleep(35L);
						}
					} catch (Exception e) {
						// A failed batch is only logged, and sent still advances, so the remaining
						// batches still go out.
						System.out.println(strings[2] + batch + strings[3] + e);
					}
				}
			}

		} catch (Exception e) {
			System.out.println(strings[4] + e);
		}

	}

	@Override
	public final void run2() {
		this.startIfAllowed();
	}

	/**
	 * Returns 1 to 5 unchanged and 0 for any other value.
	 */
	private static int constantFor(int state) {
		switch (state) {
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

	// Unpacks length-prefixed strings into holder, starting at index.
	private static void decodeStrings(String src, int key, String[] holder, int index) {
		char[] chars = src.toCharArray();

		// Each char is XORed with the key and with one of seven masks, chosen by its position mod
		// 7.
		for (int i = 0; i < chars.length; ++i) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 16600;
				break;
			case 1:
				mask = 39741;
				break;
			case 2:
				mask = 11281;
				break;
			case 3:
				mask = 15874;
				break;
			case 4:
				mask = 62518;
				break;
			case 5:
				mask = 18415;
				break;
			default:
				mask = 3833;
				break;
			}
			chars[i] ^= key ^ mask;
		}

		int pos = 0;
		int slot = index;
		while (pos < chars.length) {
			// After unmasking, each record is one length char followed by that many chars, which
			// fill consecutive holder slots.
			char length = chars[pos];
			++pos;
			holder[slot] = (new String(chars, pos, length)).intern();
			pos += length;
			++slot;
		}
	}
}
