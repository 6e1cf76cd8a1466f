/*
 * Handles the slots of an item screen, working on a GameState owner, the shared Actor.items list,
 * the owner's inventory and the Walker.waiting queue. In mode 4, an index below Actor.items.size()
 * selects a game item, and a higher index moves one unit of an inventory entry into the waiting
 * queue. In other modes, index 1 clears the selection and any other index returns a queued entry
 * to the inventory. Each change is reported through PacketSender. Every run that reaches the end
 * recomputes the owner's slot count and cursor and the shared scroll limits.
 */
package dorrara;

public final class SlotAction2
implements Task {

    /**
     * Screen state whose selection, inventory, cursor, slot layout and pending sprite this task
     * reads and changes.
     */
    private GameState owner;
    private final int mode;
    private final int index;
    private static final String[] strings = new String[5];

    static {
        decodeStrings("", 22649, strings, 0);
        Blank.fill(strings);
        int i = 15447 << 16 | 23694;
    }

    public SlotAction2(GameState gameState, int mode, int index) {
        this.owner = gameState;
        this.mode = mode;
        this.index = index;
    }

    @Override
    public final void run2() {
        if (this.mode == 4) {
            // Slot indexes first cover Actor.items and then continue into the owner's inventory,
            // e.g. with 3 items, index 5 is inventory entry 2.
            if (this.index < Actor.items.size()) {
                GameItem gameItem = (GameItem)Actor.items.elementAt(this.index);
                // An item with a positive duration is refused with a message, and nothing is sent.
                if (gameItem.duration > 0) {
                    Game.showMessage(strings[0]);
                    return;
                }
                // The item becomes the world's pending item only when nothing is pending and it is
                // not compact. Template types 3 to 7 send a four-byte request and close the
                // dialog; other types set a preview sprite from the template's level.
                if (Game.world.pendingItem == null && !gameItem.compact) {
                    Game.world.pendingItem = gameItem;
                    ItemTemplate template = GameAssets.findShapeById(gameItem.itemId);
                    if (template.type >= 3 && template.type <= 7) {
                        if (template.type >= 3 && template.type < 8) {
                            PacketSender.getInstance().sendFourBytes(2, template.type, template.defense, (byte)0);
                            Game.closeDialog();
                        }
                    } else {
                        this.owner.pendingSprite = SpriteManager.getSprite(template.level).image;
                    }
                }
                // The selection and the uid packet happen even when another item was already
                // pending.
                GameState.setSelected(this.owner, this.index);
                PacketSender.getInstance().sendIntByte(gameItem.uid);
            } else if (Walker.waiting.size() >= 8) {
                Game.showMessage(strings[1]);
                return;
            } else {
                // An index past the end of the inventory changes nothing here but still reaches
                // the layout update at the end.
                int slot = this.index - Actor.items.size();
                if (slot < this.owner.inventory.size()) {
                    ItemData itemData = (ItemData)this.owner.inventory.elementAt(slot);
                    // The entry's code becomes y. The x sent below is whatever the Position
                    // constructor set from altCode.
                    Position position = new Position(itemData.altCode);
                    position.y = itemData.code;
                    boolean blocked = false;
                    // In state 21 with an empty queue, codes up to 7 and codes 155 and 156 cannot
                    // be queued, e.g. code 5 is blocked and code 9 is not.
                    if (GameState.states[GameState.stateIndex] == 21 && Walker.waiting.size() == 0 && (position.y <= 7 || position.y == 155 || position.y == 156)) {
                        blocked = true;
                    }
                    if (!blocked) {
                        // With gold above 0, codes below 5 are refused. With gems above 0, codes
                        // of 8 and up are refused, except 155 and 156.
                        if (Actor.getGold() > 0 && itemData.code < 5) {
                            Game.showMessage(strings[2]);
                            return;
                        }
                        if (Actor.getGems() > 0 && itemData.code >= 8 && itemData.code != 155 && itemData.code != 156) {
                            Game.showMessage(strings[3]);
                            return;
                        }
                        // One unit moves from the inventory to the queue. An entry that reaches
                        // count 0 is removed, so its slot leaves the grid.
                        Walker.waiting.addElement(position);
                        itemData.count += -1;
                        if (itemData.count == 0) {
                            this.owner.inventory.removeElement(itemData);
                        }
                        // Flag 0 reports an addition to the queue; the returning branch below
                        // sends flag 1 for the same x.
                        PacketSender.getInstance().sendShortByteD(position.x, (byte)0);
                    } else {
                        Game.showMessage(strings[4]);
                    }
                }
            }
        } else if (this.index == 1) {
            // -1 means nothing is selected. Otherwise the selected item's uid is sent, and the
            // selection, pending item and preview sprite are all cleared.
            if (GameState.getSelected(this.owner) != -1) {
                GameItem gameItem;
                gameItem = (GameItem)Actor.items.elementAt(GameState.getSelected(this.owner));
                PacketSender.getInstance().sendIntByte(gameItem.uid);
                GameState.setSelected(this.owner, -1);
                Game.world.pendingItem = null;
                this.owner.pendingSprite = null;
            }
        } else {
            // The queue position is mode * 2 + index / 2, e.g. mode 1 with index 3 gives 2 + 1 =
            // 3. Positions past the end of the queue are ignored.
            int queueIndex = (this.mode << 1) + this.index / 2;
            if (queueIndex < Walker.waiting.size()) {
                Position position = (Position)Walker.waiting.elementAt(queueIndex);
                Walker.waiting.removeElement(position);
                boolean found = false;
                int size = this.owner.inventory.size();
                // A matching code adds one to the existing inventory entry. Without a match, a new
                // ItemData is appended that carries the position's x as altCode.
                for (int i = 0; i < size; ++i) {
                    ItemData itemData;
                    itemData = (ItemData)this.owner.inventory.elementAt(i);
                    if (itemData.code != position.y) continue;
                    itemData.count += 1;
                    found = true;
                    break;
                }
                if (!found) {
                    ItemData itemData = new ItemData(position.y);
                    itemData.altCode = position.x;
                    this.owner.inventory.addElement(itemData);
                }
                PacketSender.getInstance().sendShortByteD(position.x, (byte)1);
            }
        }
        // Column and row are taken with the old slotCount before it is recomputed, so the cursor
        // keeps its column. For example, cursor 8 with an old count of 6 is row 1, column 2, and
        // with a new count of 7 it becomes 9.
        int column = this.owner.cursor % this.owner.slotCount;
        int row = this.owner.cursor / this.owner.slotCount;
        // slotCount never drops below 6, and the column is clamped to the new last slot.
        this.owner.slotCount = Actor.items.size() + this.owner.inventory.size();
        if (this.owner.slotCount < 6) {
            this.owner.slotCount = 6;
        }
        if (column >= this.owner.slotCount) {
            column = this.owner.slotCount - 1;
        }
        this.owner.cursor = row * this.owner.slotCount + column;
        // maxScroll is slotCount * columns - visibleSlots + 6, floored at 0, e.g. 6 slots, 2
        // columns and 10 visible give 8. A scroll position past it snaps both scrollY and
        // scrollTarget to the limit.
        GameState.maxScroll = this.owner.slotCount * this.owner.columns - this.owner.visibleSlots + 6;
        if (GameState.maxScroll < 0) {
            GameState.maxScroll = 0;
        }
        if (GameState.scrollY > GameState.maxScroll) {
            GameState.scrollTarget = GameState.maxScroll;
            GameState.scrollY = GameState.maxScroll;
        }
    }

    /**
     * Keeps 1 through 5 and turns any other value into 0, e.g. 6 gives 0.
     */
    private static int indexOrZero(int value) {
        switch (value) {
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
     * Each char is XORed with key ^ mask, with mask picked from seven constants by position mod 7.
     * The chars are then split into length-prefixed entries, each interned into the next slot from
     * offset.
     */
    private static void decodeStrings(String data, int key, String[] out, int offset) {
        char[] chars = data.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 42523;
                    break;
                case 1:
                    mask = 65094;
                    break;
                case 2:
                    mask = 20813;
                    break;
                case 3:
                    mask = 36920;
                    break;
                case 4:
                    mask = 52125;
                    break;
                case 5:
                    mask = 53421;
                    break;
                default:
                    mask = 3800;
                    break;
            }
            chars[pos] ^= key ^ mask;
        }
        // each entry is stored as a length char followed by its characters
        int pos = 0;
        int slot = offset;
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            out[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }
}
