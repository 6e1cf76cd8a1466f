/*
 * Runs a worker thread that tries to move the player through levels 3, 6 and 9 by sending level
 * requests and waiting for each change, until the player is within two tiles of (27,15) on level
 * 9. The static flags are shared between the instance that launches the worker and the worker
 * itself: running blocks a second launch, stopped ends the loop, and started stays set until the
 * goal is reached. Each pass that neither finishes nor advances calls performTurn and waits 300
 * ms, up to five passes.
 */
package dorrara;

public final class BotThread extends Thread implements Task {

	public static volatile boolean running;
	public static volatile boolean stopped;
	// Set from the start of a run until it reaches its goal; RetryCountdown restarts the run
	// after a reconnect while it is set.
	public static volatile boolean started;
	// Menu labels (off, on), shown by ActionDispatcher's option menu.
	private static final String[] labels = new String[2];
	static {
		Blank.fill(labels);
	}

	/**
	 * Gives the "on" label while a worker is running and the "off" label otherwise.
	 */
	public static String currentName() {
		return labels[running ? 1 : 0];
	}

	/**
	 * The flags are set before the new thread starts, so a second call ignores the request while a
	 * worker is active.
	 */
	@Override
	public void run2() {
		if (running) {
			return;
		}
		stopped = false;
		running = true;
		started = true;
		new BotThread().start();
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * For example, (25,14) to (27,15) gives 2 + 1 = 3.
	 */
	public static int manhattanDistance(int x0, int y0, int x1, int y1) {
		return Math.abs(x1 - x0) + Math.abs(y1 - y0);
	}

	private boolean isLoaded() {
		return Game.world != null
				&& Game.world.player != null
				&& Game.world.player.kind == 3;
	}

	/**
	 * Any level other than these four must be left by requesting level 3 first.
	 */
	private boolean isInDanger() {
		return LevelMap.levelId != 0
				&& LevelMap.levelId != 70
				&& LevelMap.levelId != 301
				&& LevelMap.levelId != 1573;
	}

	/**
	 * The >> 4 divides the coordinates by 16 to get tile units; for example, idX 440 and idY 256
	 * give (27,16), a distance of 1, which counts as near.
	 */
	private boolean isNearTarget() {
		return Game.world != null
				&& Game.world.player != null
				&& LevelMap.levelId == 9
				&& manhattanDistance(
						Game.world.player.idX >> 4,
						Game.world.player.idY >> 4,
						27,
						15) <= 2;
	}

	/**
	 * Polls every 10 ms for up to 8 s. It returns true only if the level becomes nextLevelId while
	 * isLoaded is still false; if isLoaded turns true first, it returns false.
	 */
	private boolean waitForState(int nextLevelId) {
		final long startTime = System.currentTimeMillis();
		final long timeout = 8000;

		while (!isLoaded()) {
			if (LevelMap.levelId == nextLevelId) {
				return true;
			}

			if (System.currentTimeMillis() - startTime > timeout) {
				return false;
			}

			sleep(10);
		}

		return false;
	}

	private void performTurn() {
		Game.world.player.lastActive = System.currentTimeMillis();
		Game.world.player.moving = true;
		Game.world.player.mode = 4;
		PacketSender.getInstance().sendByteFlushK(19);
		PacketSender.getInstance().sendFlushJ();
		RadarView.getInstance().setTarget(GlobalState.currentTarget, 0, 0);
		GlobalState.active = false;
		GlobalState.paused = false;

	}

	/**
	 * Does nothing outside level 9; there it requests level 6 and waits for it.
	 */
	private boolean tryAdvance() {
		if (LevelMap.levelId != 9) {
			return false;
		}

		PacketSender.getInstance().sendByteShortValue((byte) 1, 6);
		return waitForState(6);
	}

	/**
	 * Goes through as many steps as the current level allows in one call: danger level, then 3,
	 * then 6, then 9. For example, starting on 3 it requests 6 and then 9. It returns true only
	 * when it ends on 9 near the target, and false at once on levels 0, 70, 301 and 1573.
	 */
	private boolean handleState() {
		if (!isInDanger()) {
			if (LevelMap.levelId != 3 &&
					LevelMap.levelId != 6 &&
					LevelMap.levelId != 9) {
				return false;
			}
		}

		if (isInDanger()) {
			PacketSender.getInstance().sendByteShortValue((byte) 0, 3);
			if (!waitForState(3)) {
				return false;
			}
		}

		if (LevelMap.levelId == 3) {
			PacketSender.getInstance().sendByteShortValue((byte) 0, 6);
			if (!waitForState(6)) {
				return false;
			}
		}

		if (LevelMap.levelId == 6) {
			PacketSender.getInstance().sendByteShortValue((byte) 1, 9);
			if (!waitForState(9)) {
				return false;
			}
			sleep(10);
			return isNearTarget();
		} else if (LevelMap.levelId == 9) {
			return isNearTarget();

		}
		return false;

	}

	/**
	 * A successful tryAdvance skips the counter. The fifth pass that counts stops the loop before
	 * performTurn. The finally block clears running and stopped even after an exception, so run2
	 * can launch again.
	 */
	@Override
	public void run() {
		int counter = 0;
		int limit = 5;

		try {
			while (!stopped) {
				if (isLoaded()) {
					stopped = true;
					break;
				}

				if (handleState()) {
					stopped = true;
					started = false;
					break;
				}

				if (LevelMap.levelId == 9 && !isNearTarget()) {
					if (tryAdvance()) {
						sleep(10);
						continue;
					}
				}

				counter++;

				if (counter >= limit) {
					stopped = true;
					break;
				}

				performTurn();
				sleep(300);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			running = false;
			stopped = false;
		}
	}
}
