package dorrara;

// The two entries (ids 20, 21) of MenuCommand's menu on ItemGridPanel. The job they start and its
// label table are not in the present code: the label is blank, like the hidden strings, and
// running the entry does nothing.
public final class LyricFetcher implements Task {
    private static final String[] labels = new String[1];
    private final ItemGridPanel panel;
    private final int id;

    static {
        Blank.fill(labels);
    }

    public LyricFetcher(ItemGridPanel panel, int id) {
        this.panel = panel;
        this.id = id;
    }

    public static String statusLabel(int id) {
        return labels[0];
    }

    public final void run2() {
    }
}
