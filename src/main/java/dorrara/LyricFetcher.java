package dorrara;

// The two entries (ids 21, 20) of MenuCommand's menu (PanelOptionAction's first entry) on ItemGridPanel.
// Like every entry of their siblings' menus (MenuBuilder2, MenuBuilder3, MainMenuCommand,
// SecondaryMenuBuilder, StartGameCommand), each sets PacketSender2's two texts and asks to start its
// forge loop (-68 sub 5). The label table is not in the present code: its entries are blank, like the
// hidden strings.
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
        PacketSender2.lastMessage = statusLabel(this.id);
        PacketSender2.statusText = statusLabel(this.id);
        Game.showConfirm(statusLabel(this.id), new PacketSender2(this.panel));
    }
}
