package dorrara;

public final class OpenSelectedAction implements Task {
    private GameView owner;

    public OpenSelectedAction(GameView owner) {
        this.owner = owner;
    }

    public final void run2() {
        if (this.owner.owner.entries.elementAt(this.owner.owner.selectedIndex) instanceof GameItem) {
            GameItem item = (GameItem) this.owner.owner.entries.elementAt(this.owner.owner.selectedIndex);
            PacketSender.getInstance().sendShortPairBytes(this.owner.owner.targetId, this.owner.owner.targetX, this.owner.owner.targetY, item.bonus, 822 - 393 ^ 0x1ad);
        } else {
            Position position = (Position) this.owner.owner.entries.elementAt(this.owner.owner.selectedIndex);
            PacketSender.getInstance().sendShortPairBytes(this.owner.owner.targetId, this.owner.owner.targetX, this.owner.owner.targetY, position.x, 596 - 379 ^ 0xd8);
        }
        Game.closeMenu();
    }

    private static int mapCaseToIndex(int input) {
        switch (input) {
            case 1:
                return 491 - 90 ^ 0x190;
            case 2:
                return 100 - 98;
            case 3:
                return 613 - 493 ^ 0x7b;
            case 4:
                return 0xf3 ^ 0xf7;
            case 5:
                return 299 - 195 ^ 0x6d;
            default:
                return 0x1e8 ^ 0x1e8;
        }
    }
}
