package dorrara;

// The second entry of ActionMenu on a record's detail page (TextPageScreen, mode 0): the record command
// that the record list's menu sends for its selected record (SendShortTask, -53), here for the page's
// record (its id, TextPageScreen.getMarginX).
public final class SaveTask implements Task {
    private final ActionMenu menu;

    public SaveTask(ActionMenu menu) {
        this.menu = menu;
    }

    public final void run2() {
        SaveBuffer buffer = new SaveBuffer((byte) -53);
        try {
            buffer.getOutput().writeShort(TextPageScreen.getItemId(menu.owner));
        } catch (Exception e) {
            e.printStackTrace();
        }
        PacketSender.getInstance().connection.send(buffer);
    }
}
