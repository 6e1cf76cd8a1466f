package dorrara;

public final class QueueTrimTask implements Task {

    private MainMenu menu;

    public QueueTrimTask(MainMenu menu) {
        this.menu = menu;
    }

    public final void run() {
        ListPanel.getItems(this.menu.host).removeElementAt(ListPanel.getSelectedIndex(this.menu.host));
        // keep the selection inside the shortened list
        if (ListPanel.getSelectedIndex(this.menu.host) >= ListPanel.getItems(this.menu.host).size()) {
            ListPanel.setSelectedIndex(this.menu.host, ListPanel.getItems(this.menu.host).size() - 1);
        }
        this.menu.host.layoutItems();
        ListPanel.reloadSelection(this.menu.host);
    }
}
