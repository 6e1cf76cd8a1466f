package dorrara;

public final class DispatchTask implements Task {

    private GameState host;
    private final Object target;
    private final int kind;
    private final int slot;

    public DispatchTask(GameState host, Object target, int kind, int slot) {
        this.host = host;
        this.target = target;
        this.kind = kind;
        this.slot = slot;
    }

    @Override
    public final void run2() {
        if(target instanceof GameItem) {
            GameState.applyItem(host, (GameItem)target, host.cells, kind, slot);
        } else {
            int count = Walker.frames.length;
            int i = 54 ^ 54;
            while(i < count) {
                if(Walker.frames[i].height == ((SpriteInfo)target).height) {
                    GameState.placeEntry(host, GameState.entryAt(host, i), kind, slot);
                    return;
                }
                i++;
            }
        }
    }
}
