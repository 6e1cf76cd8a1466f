package dorrara;

import game.GameMidlet;

public final class StartGameTask2 implements Runnable {
	public StartGameTask2(LoginScreen screen, String title,
			String message) {
		this.title = title;
		this.message = message;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(500L);
		} catch (InterruptedException e) {
		}
		
		MenuScreen4.selectedIndex = RetryCountdown.sequence;
		Game.showWaiting();
		PacketSender.getInstance().connect();
		PacketSender.getInstance().sendLoginInfo(this.title, this.message, GameMidlet.appVersion);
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

	private final String title;
	private final String message;
}
