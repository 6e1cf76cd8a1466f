package dorrara;

import java.util.Vector;

public final class ActionDispatcher3 implements Task {

    public final ItemGridPanel session;

    public ActionDispatcher3(ItemGridPanel session) {
        this.session = session;
    }

    public final void run2() {
        session.selectedIndex = -1;
        if (ItemGridPanel.entries.size() <= 0) {
            Game.showMessage(strings[0], new ExitCommand2(this));
            return;
        }

        if (ItemGridPanel.focusItem != null) {
            if (session.mode != 0 && session.mode != 2 && session.mode != 3 && session.mode != 4) {
                if (ItemGridPanel.selectedEntry == null) {
                    Game.showMessage(strings[5], new ResumeGameCommand(this));
                    return;
                }
                Vector combine = new Vector();
                Vector sum = new Vector();
                combine.addElement("" + ItemGridPanel.selectedEntry.itemId);
                sum.addElement("" + (ItemGridPanel.selectedEntry.flagged ? 1 : 0));
                ItemGridPanel.firstFlagged = ItemGridPanel.selectedEntry.flagged;
                ItemGridPanel.firstItemId = ItemGridPanel.selectedEntry.itemId;

                if (ItemGridPanel.secondEntry != null) {
                    combine.addElement("" + ItemGridPanel.secondEntry.itemId);
                    sum.addElement("" + (ItemGridPanel.secondEntry.flagged ? 1 : 0));
                    ItemGridPanel.secondFlagged = ItemGridPanel.secondEntry.flagged;
                    ItemGridPanel.secondItemId = ItemGridPanel.secondEntry.itemId;
                } else {
                    combine.addElement(strings[6]);
                    sum.addElement(strings[7]);
                    ItemGridPanel.secondFlagged = false;
                    ItemGridPanel.secondItemId = -1;
                }

                if (ItemGridPanel.thirdEntry != null) {
                    combine.addElement("" + ItemGridPanel.thirdEntry.itemId);
                    sum.addElement("" + (ItemGridPanel.thirdEntry.flagged ? 1 : 0));
                    ItemGridPanel.thirdFlagged = ItemGridPanel.thirdEntry.flagged;
                    ItemGridPanel.thirdItemId = ItemGridPanel.thirdEntry.itemId;
                } else {
                    combine.addElement(strings[6]);
                    sum.addElement(strings[7]);
                    ItemGridPanel.thirdFlagged = false;
                    ItemGridPanel.thirdItemId = -1;
                }

                ItemGridPanel.focusItemId = ItemGridPanel.focusItem.id;

                Vector items = new Vector();
                for (int i = 1; i <= 15; i++) {
                    items.addElement(new MenuItem(strings[8] + i, new ResetSessionTask(this, combine, i, sum)));
                }

                Game.popupMenu.setItems(items, 3);
                Game.activeDialog = null;
            } else if (ItemGridPanel.selectedEntry != null) {
                if (session.mode == 0) {
                    PacketSender.getInstance().sendItemAction(ItemGridPanel.focusItem.id, 1, ItemGridPanel.selectedEntry.itemId, (ItemGridPanel.selectedEntry.flagged ? 1 : 0));
                    session.screen = session.waitingScreen;
                    session.refreshAnimation();
                } else if (session.mode == 2) {
                    PacketSender.getInstance().sendItemAction(ItemGridPanel.focusItem.id, 2, ItemGridPanel.selectedEntry.itemId, (ItemGridPanel.selectedEntry.flagged ? 1 : 0));
                    session.screen = session.waitingScreen;
                    Game.showMessage(strings[1]);
                } else if (session.mode == 4) {
                    if (ItemGridPanel.secondEntry == null) {
                        Game.showMessage(strings[2], new BackCommand(this));
                        return;
                    }
                    PacketSender sender = PacketSender.getInstance();
                    SaveBuffer packet = new SaveBuffer((byte) -68);
                    try {
                        packet.getOutput().writeByte(5);
                        packet.getOutput().writeShort(ItemGridPanel.focusItem.id);
                        packet.getOutput().writeShort(ItemGridPanel.selectedEntry.itemId);
                        packet.getOutput().writeByte(ItemGridPanel.selectedEntry.flagged ? 1 : 0);
                        packet.getOutput().writeShort(ItemGridPanel.secondEntry.itemId);
                        packet.getOutput().writeByte(ItemGridPanel.secondEntry.flagged ? 1 : 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sender.connection.send(packet);
                    session.screen = session.waitingScreen;
                    Game.showMessage(strings[1]);
                } else {
                    PacketSender.getInstance().sendItemAction(ItemGridPanel.focusItem.id, 3, ItemGridPanel.selectedEntry.itemId, (ItemGridPanel.selectedEntry.flagged ? 1 : 0));
                    session.screen = session.waitingScreen;
                    Game.showMessage(strings[1]);
                }

            } else {
                Game.showMessage(session.mode == 4 ? strings[3] : strings[4], new ResumeCommand(this));
            }
        } else {
            Game.showMessage(strings[9], new GameActionTask(this));
        }
    }

    private static int rangeOrZero(int i) {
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

    private static final String[] strings = new String[10];

    static {
        int enc = 0x672358e9;

        // decodes the packed string table: each entry is a length char followed by its chars
        class Decryptor {

            public Decryptor(String encrypted, int size, String[] output, int linkMaskStart) {
                char[] array = encrypted.toCharArray();

                for (int linkKeys = 0; linkKeys < (int) array.length; linkKeys++) {

                    int maskOfIndex;
                    switch (linkKeys % 7) {
                        case 0:
                            maskOfIndex = 0x68e2;
                            break;
                        case 1:
                            maskOfIndex = 46823 - 973;
                            break;
                        case 2:
                            maskOfIndex = 59668 - 345;
                            break;
                        case 3:
                            maskOfIndex = 5059 - 278 ^ 0x1ee;
                            break;
                        case 4:
                            maskOfIndex = 0x6071;
                            break;
                        case 5:
                            maskOfIndex = 0xf5e5;
                            break;
                        default:
                            maskOfIndex = 32813 - 434;
                            break;
                    }
                    array[linkKeys] = (char) (array[linkKeys] ^ (maskOfIndex ^ size));
                }

                for (int arguOut = 0; arguOut < (int) array.length;) {
                    int len = array[arguOut++];
                    output[linkMaskStart] = (new String(array, arguOut, len)).intern();
                    linkMaskStart += 1;
                    arguOut += len;
                }

            }
        }

        new Decryptor("", 7645, strings, 0);
        Blank.fill(strings);

    }
}
