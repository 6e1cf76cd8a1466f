/*
 * A Runnable that waits half a second, copies RetryCountdown.serverIndex into
 * MenuScreen4.selectedIndex, shows the waiting screen, connects through PacketSender, sends the
 * stored credentials with the app version, and finally clears GlobalState.active.
 */
package dorrara;

import game.GameMidlet;

public final class StartGameTask2 implements Runnable {
	public StartGameTask2(LoginScreen screen, String username,
			String password) {
		this.username = username;
		this.password = password;
	}

	@Override
	public final void run() {
		try {
			// An interrupt only ends the pause early; the login steps still run.
			Thread.sleep(500L);
		} catch (InterruptedException e) {
		}
		
		MenuScreen4.selectedIndex = RetryCountdown.serverIndex;
		Game.showWaiting();
		PacketSender.getInstance().connect();
		PacketSender.getInstance().sendLoginInfo(this.username, this.password, GameMidlet.appVersion);
		GlobalState.active = (617 - 395 ^ 0xde) != 0;
	}

	private static int indexFor(int value) {
		switch (value) {
		case 1:
			return 0x2a1 ^ 0x2a0;
		case 2:
			return 362 - 360;
		case 3:
			return 409 - 406;
		case 4:
			return 0x27c ^ 0x278;
		case 5:
			return 324 - 43 ^ 0x11c;
		}
		return 191 - 191;
	}

	private final String username;
	private final String password;
}
