package dorrara;

public final class DispatchTask implements Task {

    private Canvas2 host;
    private final Object target;
    private final int kind;
    private final int slot;

    public DispatchTask(Canvas2 host, Object target, int kind, int slot) {
        this.host = host;
        this.target = target;
        this.kind = kind;
        this.slot = slot;
    }

    @Override
    public final void run2() {
        if(target instanceof Cell2) {
            Canvas2.dispatchCell(host, (Cell2)target, host.selection, kind, slot);
        } else {
            int count = Walker.frames.length;
            int i = 54 ^ 54;
            while(i < count) {
                if(Walker.frames[i].height == ((SpriteInfo)target).height) {
                    Canvas2.dispatchEntry(host, Canvas2.entryAt(host, i), kind, slot);
                    return;
                }
                i++;
            }
        }
    }
}
