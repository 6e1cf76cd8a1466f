/*
 * Turns the item grid's current selection into a server request or a choice menu, based on the
 * session mode. The materials list, chosen item, material slots and saved-selection fields are all
 * statics on ItemGridPanel, so this task reads state that other grid code set earlier. An empty
 * material list, a missing chosen item or a missing main material each stops the run with a
 * message tied to a follow-up command that receives this task. Modes 0, 2, 3 and 4 send a request
 * at once. Any other mode opens a popup menu whose entries carry the selection on to
 * ResetSessionTask.
 */
package dorrara;

import java.util.Vector;

public final class ActionDispatcher3 implements Task {

    /**
     * The grid whose focus row, mode and commands this task reads and changes; the constructor
     * stores it and nothing reassigns it.
     */
    public final ItemGridPanel session;

    public ActionDispatcher3(ItemGridPanel session) {
        this.session = session;
    }

    public final void run2() {
        // Clears the focus before any branch runs, so every outcome, early return included, leaves
        // no row focused.
        session.focusRow = -1;
        // A Vector size is never negative, so this is the empty-list case.
        if (ItemGridPanel.materials.size() <= 0) {
            Game.showMessage(strings[0], new ExitCommand2(this));
            return;
        }

        if (ItemGridPanel.chosenItem != null) {
            // Any mode other than 0, 2, 3 and 4, for example 1 or 5, takes this menu path.
            if (session.mode != 0 && session.mode != 2 && session.mode != 3 && session.mode != 4) {
                if (ItemGridPanel.mainMaterial == null) {
                    Game.showMessage(strings[5], new ResumeGameCommand(this));
                    return;
                }
                // The two vectors run in parallel: index 0 holds the main slot, 1 the second and 2
                // the third, with codes in one and equipped flags as "1" or "0" in the other.
                Vector combine = new Vector();
                Vector sum = new Vector();
                combine.addElement("" + ItemGridPanel.mainMaterial.code);
                sum.addElement("" + (ItemGridPanel.mainMaterial.equipped ? 1 : 0));
                // Copies the selection into statics that outlive this call, so other code can
                // still read it after the slots change.
                ItemGridPanel.savedMainEquipped = ItemGridPanel.mainMaterial.equipped;
                ItemGridPanel.savedMainCode = ItemGridPanel.mainMaterial.code;

                if (ItemGridPanel.secondMaterial != null) {
                    combine.addElement("" + ItemGridPanel.secondMaterial.code);
                    sum.addElement("" + (ItemGridPanel.secondMaterial.equipped ? 1 : 0));
                    ItemGridPanel.savedSecondEquipped = ItemGridPanel.secondMaterial.equipped;
                    ItemGridPanel.savedSecondCode = ItemGridPanel.secondMaterial.code;
                } else {
                    // An empty slot still adds an entry to each vector, so both always hold three
                    // elements, and its saved code is set to -1.
                    combine.addElement(strings[6]);
                    sum.addElement(strings[7]);
                    ItemGridPanel.savedSecondEquipped = false;
                    ItemGridPanel.savedSecondCode = -1;
                }

                if (ItemGridPanel.thirdMaterial != null) {
                    combine.addElement("" + ItemGridPanel.thirdMaterial.code);
                    sum.addElement("" + (ItemGridPanel.thirdMaterial.equipped ? 1 : 0));
                    ItemGridPanel.savedThirdEquipped = ItemGridPanel.thirdMaterial.equipped;
                    ItemGridPanel.savedThirdCode = ItemGridPanel.thirdMaterial.code;
                } else {
                    combine.addElement(strings[6]);
                    sum.addElement(strings[7]);
                    ItemGridPanel.savedThirdEquipped = false;
                    ItemGridPanel.savedThirdCode = -1;
                }

                ItemGridPanel.savedItemId = ItemGridPanel.chosenItem.uid;

                Vector items = new Vector();
                // Builds 15 entries, labelled strings[8] followed by 1 to 15, and each task gets
                // the same two vector instances plus its own number.
                for (int i = 1; i <= 15; i++) {
                    items.addElement(new MenuItem(strings[8] + i, new ResetSessionTask(this, combine, i, sum)));
                }

                Game.popupMenu.setItems(items, 3);
                Game.activeDialog = null;
            } else if (ItemGridPanel.mainMaterial != null) {
                if (session.mode == 0) {
                    // The second argument is the action number: 1 for mode 0, 2 for mode 2 and 3
                    // for mode 3, with the chosen item's uid, the main code and its equipped flag.
                    PacketSender.getInstance().sendShortIntIntByte(ItemGridPanel.chosenItem.uid, 1, ItemGridPanel.mainMaterial.code, (ItemGridPanel.mainMaterial.equipped ? 1 : 0));
                    // Each sending branch swaps the right command to the grid's extra command;
                    // mode 0 refreshes the animation instead of showing a message.
                    session.rightCommand = session.extraCommand;
                    session.refreshAnimation();
                } else if (session.mode == 2) {
                    PacketSender.getInstance().sendShortIntIntByte(ItemGridPanel.chosenItem.uid, 2, ItemGridPanel.mainMaterial.code, (ItemGridPanel.mainMaterial.equipped ? 1 : 0));
                    session.rightCommand = session.extraCommand;
                    Game.showMessage(strings[1]);
                } else if (session.mode == 4) {
                    // Mode 4 sends two materials, so it stops here with a message unless the
                    // second slot is filled.
                    if (ItemGridPanel.secondMaterial == null) {
                        Game.showMessage(strings[2], new BackCommand(this));
                        return;
                    }
                    PacketSender sender = PacketSender.getInstance();
                    SaveBuffer packet = new SaveBuffer((byte) -68);
                    try {
                        // Field order: byte 5, item uid as a short, main code as a short, main
                        // flag byte, second code as a short, second flag byte.
                        packet.getOutput().writeByte(5);
                        packet.getOutput().writeShort(ItemGridPanel.chosenItem.uid);
                        packet.getOutput().writeShort(ItemGridPanel.mainMaterial.code);
                        packet.getOutput().writeByte(ItemGridPanel.mainMaterial.equipped ? 1 : 0);
                        packet.getOutput().writeShort(ItemGridPanel.secondMaterial.code);
                        packet.getOutput().writeByte(ItemGridPanel.secondMaterial.equipped ? 1 : 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The send is outside the try, so it still runs after a caught write
                    // exception, carrying whatever bytes were written before it.
                    sender.connection.send(packet);
                    session.rightCommand = session.extraCommand;
                    Game.showMessage(strings[1]);
                } else {
                    // Only mode 3 gets this far.
                    PacketSender.getInstance().sendShortIntIntByte(ItemGridPanel.chosenItem.uid, 3, ItemGridPanel.mainMaterial.code, (ItemGridPanel.mainMaterial.equipped ? 1 : 0));
                    session.rightCommand = session.extraCommand;
                    Game.showMessage(strings[1]);
                }

            } else {
                // With no main material, mode 4 shows strings[3] and modes 0, 2 and 3 show
                // strings[4].
                Game.showMessage(session.mode == 4 ? strings[3] : strings[4], new ResumeCommand(this));
            }
        } else {
            Game.showMessage(strings[9], new GameActionTask(this));
        }
    }

    /**
     * Returns 1 to 5 unchanged and 0 for any other value, for example 7 gives 0 and -1 gives 0.
     */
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

    /**
     * Sized for indexes 0 to 9, the highest that run2 reads; the static block below fills it.
     */
    private static final String[] strings = new String[10];

    static {
        int enc = 0x672358e9;

        // decodes the packed string table: each entry is a length char followed by its chars
        class Decryptor {

            /**
             * First XORs every char with a key taken from its position, then walks the result as
             * length-prefixed entries, storing them in output from index linkMaskStart upward.
             */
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
                    // The key is the case mask XOR size; position 8, for example, takes case 1
                    // because 8 % 7 = 1. XOR is its own inverse, so applying the same key again
                    // gives back the input char.
                    array[linkKeys] = (char) (array[linkKeys] ^ (maskOfIndex ^ size));
                }

                for (int arguOut = 0; arguOut < (int) array.length;) {
                    int len = array[arguOut++];
                    // Output needs a slot for every entry, or the store throws
                    // ArrayIndexOutOfBoundsException; a length that runs past the array makes the
                    // String constructor throw instead.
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
