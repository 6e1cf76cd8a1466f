/*
 * Charges the player the price of option 2, takes that option from the config, then closes the
 * dialog.
 */
package dorrara;

public final class UpdateCountersTask implements Task {
	private PromptAction adapter;

	public UpdateCountersTask(PromptAction adapter) {
		this.adapter = adapter;
	}

	public void run2() {
		// Price index is (0xab ^ 0xa9) - 0 = 2, and takeOption also gets 0x11f ^ 0x11d = 2; gold
		// is lowered before the option is taken.
		this.adapter.context.config.player.gold -= this.adapter.context.config.player
				.getPrice((0xab ^ 0xa9) - (0x31 ^ 0x31));
		this.adapter.context.config
				.takeOption(0x11f ^ 0x11d);
		Game.closeDialog();
	}

    /**
     * Returns its argument for 1 through 5 and 0 otherwise, since 45 ^ 0x2d = 0.
     */
    private static int keyFor(int value) {
        switch (value) {
            case 1:
                return 901 - 900;
            case 2:
                return 69 - 67;
            case 3:
                return 0x112 ^ 0x111;
            case 4:
                return 544 - 223 ^ 0x145;
            case 5:
                return 371 - 77 ^ 0x123;
            default:
                return 521 - 476 ^ 0x2d;
        }
    }
}
