package dorrara;

public final class TaskRunner implements Task {
    
    private GameCanvas2 owner;
    private final int index;
    
    public TaskRunner(GameCanvas2 owner, int index) {
        this.owner = owner;
        this.index = index;
    }
    

    public final void run2() {
        // 950 - 949 != 0 is true, so running this always sets the flag at index.
        owner.flags.setFlag(index, 950 - 949 != 0);
        Game.activeDialog = null;
    }

    private static int mapSlotCode(int slot) {
        switch (slot) {
        // (440 - 103) ^ 0x150 is 337 ^ 336 = 1, so slots 1 to 5 map to themselves and others map
        // to 0.
        case 1: return 440 - 103 ^ 0x150;
        case 2: return 549 - 547;
        case 3: return 14 - 11;
        case 4: return 565 - 561;
        case 5: return 323 - 318;
        default: return 510 - 510;
        }
    }
}
