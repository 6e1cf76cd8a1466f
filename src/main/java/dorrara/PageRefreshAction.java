/*
 * Handles a page action in one of two ways. When the page is not yet dirty, the first run marks it
 * dirty and sends its uid with the player's charId through PacketSender. While it is dirty, each
 * run shows the page's describe(false) text through GameState.showMessage. The x position is the
 * owner's slot column times 18 minus GameState.baseX; for example, slot 7 with 5 columns gives 2 *
 * 18 = 36 minus baseX.
 */
package dorrara;

public final class PageRefreshAction implements Task {
    private GameState owner;
    private final GameItem page;

    public PageRefreshAction(GameState owner, GameItem page) {
        this.owner = owner;
        this.page = page;
    }

    public final void run2() {
        if (!page.dirty) {
            page.dirty = true;
            PacketSender.getInstance().sendBytePair(page.uid, Game.world.player.charId);
        } else {
            GameState.showMessage(owner, page.describe(false), owner.slot % owner.columns * 18 - GameState.baseX, owner.baseY);
        }

    }

    private static int mapIndex(int i) {
        switch (i) {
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
}
