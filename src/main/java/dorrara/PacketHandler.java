/*
 * Decodes incoming packets for the game client and applies each one to shared client state.
 * handlePacket switches on the packet's type code and reads that type's fields from the packet's
 * input stream in a fixed order. It then either writes static fields of holders such as Config,
 * GameAssets, Actor, Costume and TileInfo, or passes the values to Game.world, screen singletons
 * and dialogs. Every field is read by position, so each case's read order must match exactly what
 * the sender writes; one extra or missing read shifts every later field. Many trailing fields are
 * read inside their own try blocks so that shorter packets still apply with default values, and
 * the display strings come from stringTable, which the static initializer fills once.
 */
package dorrara;

import game.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Stateless apart from its single shared instance: handlePacket writes into other classes' static
 * fields and into Game.world, while clampPosition and rangeToIndex are pure helpers used by two of
 * its cases. It inherits from MathTable, whose members are not used directly here.
 */
public final class PacketHandler extends MathTable {

    /**
     * Holds the one handler object; it stays null until the first call to getInstance and is never
     * reset afterwards.
     */
    private static PacketHandler instance;

    /**
     * The size expression is evaluated as 0xB8 ^ 0xA9 ^ 54, because subtraction binds tighter than
     * XOR, which gives 39 slots. The static initializer fills the table, and handlePacket reads
     * from it by index when it builds messages, titles and record-store keys.
     */
    private static final String[] stringTable = new String[0xB8 ^ 0xA9 ^ 143 - 89];

    /**
     * Lazily creates the handler on the first call and returns that same object on every later
     * call, so any code that keeps the reference sees the one instance that the confirm and task
     * objects are built with.
     */
    public static PacketHandler getInstance() {
        if (instance == null) {
            instance = new PacketHandler();
        }
        return instance;
    }

    /**
     * Dispatches one packet by its type and consumes its fields in order. Any exception thrown
     * while reading or applying, including a stream that ends early, is caught by the outer
     * handler. That ends processing of this packet only, and assignments already made before the
     * failure stay in place, so a truncated packet can leave state partly updated.
     */
    public final void handlePacket(final SaveBuffer packet) {
        try {
            // Types with no case, and the types whose case body is empty, fall through without
            // reading anything. The cases are independent, and each one ends with break so that no
            // case runs into the next.
            switch (packet.type) {
                // Types -76 to -66, apart from -65, hand the whole packet to a reader on Config or
                // Game.world. That reader consumes the fields itself, so the layout for these
                // types is defined there and not in this switch.
                case -76:
                    Config.readEventList(packet);
                    break;
                case -75:
                    Game.world.readGuildInfo(packet);
                    break;
                case -74:
                    Game.world.readGuildMembers(packet);
                    break;
                case -73:
                    Config.readEventRewards(packet);
                    break;
                case -71:
                    Game.world.readGuildLog(packet);
                    break;
                case -70:
                    Game.world.readGuildRanks(packet);
                    break;
                case -69:
                    Game.world.readGuildWar(packet);
                    break;
                case -68:
                    Game.world.readGuildShop(packet);
                    break;
                case -67:
                    Config.readShopData(packet);
                    break;
                case -66:
                    Config.readShopItems(packet);
                    break;
                case -65:
                    // The member id, the value and the state are read in this order. The inner
                    // catch swallows a short or broken packet quietly, so this type never reaches
                    // the outer stack trace, and no member update is made if any of the three
                    // reads fails.
                    try {
                        short memberId = packet.getInput().readShort();
                        short value = packet.getInput().readShort();
                        byte state = packet.getInput().readByte();
                        Game.world.updateGuildMember(memberId, value, state);
                    } catch (Exception e) {
                    }
                    break;
                case -64:
                    Game.world.readPetInfo(packet);
                    break;
                case -63:
                    // The board loads its contents from the packet before it is shown, so it is
                    // already filled when it becomes visible.
                    BoardScreen.getInstance().load(packet);
                    BoardScreen.getInstance().show();
                    break;
                case -62: {
                    // The mode byte picks one of three layouts. Mode 0 opens the selection screen
                    // and lets it read the rest of the packet, mode 1 carries a title and lines
                    // for one item, and mode 2 carries nothing more. Any other mode value reads
                    // nothing further and changes nothing.
                    byte mode = packet.getInput().readByte();
                    if (mode == 0) {
                        SelectScreen.getInstance().show();
                        SelectScreen.getInstance().readFrom(packet);
                        break;
                    }
                    if (mode == 1) {
                        byte requestType = packet.getInput().readByte();
                        String title = packet.getInput().readUTF();
                        byte count = packet.getInput().readByte();
                        // The line count is a signed byte, so a zero count gives an empty array
                        // and the loop reads no strings. The lines are read in order, and the
                        // strings are passed on together with the request type and the title.
                        String[] lines = new String[count];
                        for (int i = 0; i < count; i++) {
                            lines[i] = packet.getInput().readUTF();
                        }
                        SelectScreen.getInstance().focusItem(requestType, title, lines);
                        break;
                    }
                    if (mode == 2) {
                        // Closing is done in three steps: a fixed table message is shown, the
                        // selection screen is closed, and the world's selection is reset, so
                        // nothing stays selected after the screen goes away.
                        Game.showMessage(stringTable[37]);
                        SelectScreen.getInstance().close();
                        Game.world.resetSelection();
                    }
                    break;
                }
                case -61: {
                    // The fields come in the order type, level, slot, duration, frame and an
                    // optional layer. The call below passes them in a different order, with the
                    // duration before the slot, so keep the mapping in mind when adding fields.
                    byte iconType = packet.getInput().readByte();
                    byte iconLevel = packet.getInput().readByte();
                    byte iconSlot = packet.getInput().readByte();
                    short duration = packet.getInput().readShort();
                    byte iconFrame = packet.getInput().readByte();
                    // The layer defaults to 0 and is replaced only when one more byte follows the
                    // frame byte, so packets that end after the frame still add the icon, on layer
                    // 0.
                    int iconLayer = 0;
                    try {
                        iconLayer = packet.getInput().readByte();
                    } catch (Exception e) {
                    }
                    // Every icon from this packet is registered under the fixed id 1000. Only the
                    // type, level, slot, duration, frame and layer vary between packets.
                    Game.world.addStatusIcon((short) 1000, iconType, iconLevel, duration, iconSlot, iconFrame,
                            (byte) iconLayer);
                    break;
                }
                case -60:
                    Config.showServerNotice(packet.getInput().readUTF());
                    break;
                case -59: {
                    // Each label record has ten fields: type, id, text, color, an int value, a
                    // tile X and Y, a visibility flag, a width and a height. The tile coordinates
                    // are shifted left by four, which multiplies them by 16, so tile 3 becomes
                    // position 48. The text is passed twice.
                    byte count = packet.getInput().readByte();
                    for (int i = 0; i < count; i++) {
                        byte labelType = packet.getInput().readByte();
                        byte labelId = packet.getInput().readByte();
                        String text = packet.getInput().readUTF();
                        byte color = packet.getInput().readByte();
                        int value = packet.getInput().readInt();
                        byte tileX = packet.getInput().readByte();
                        byte tileY = packet.getInput().readByte();
                        boolean visible = packet.getInput().readBoolean();
                        byte width = packet.getInput().readByte();
                        byte height = packet.getInput().readByte();
                        Game.world.addMapLabel(labelType, labelId, tileX << 4, tileY << 4, text, text, color, value,
                                visible, width, height);
                    }
                    // After the new labels are added, the bounds are computed again over every
                    // label in Game.world.units, not only the new ones. The minimums start at 5000
                    // and the maximums at -1, so if there are no labels the minimums stay 5000 and
                    // the maximums stay -1. Each result is cast to short.
                    Game.world.labelMinX = (short) clampPosition(Game.world.units, (byte) 0, 5000);
                    Game.world.labelMinY = (short) clampPosition(Game.world.units, (byte) 1, 5000);
                    Game.world.labelMaxX = (short) clampPosition(Game.world.units, (byte) 2, -1);
                    Game.world.labelMaxY = (short) clampPosition(Game.world.units, (byte) 3, -1);
                    break;
                }
                case -57: {
                    // Mode 0 switches a costume on or off for one actor. Any other mode carries a
                    // full costume definition, with image bytes and frame tables, that is stored
                    // by costume type.
                    byte mode = packet.getInput().readByte();
                    if (mode == 0) {
                        boolean wearing = packet.getInput().readBoolean();
                        short actorId = packet.getInput().readShort();
                        byte costumeType = packet.getInput().readByte();
                        // The local player is checked by entity id before any lookup. Any other id
                        // goes through findActor, and an id with no matching actor only skips the
                        // per-actor update; the image check below still runs.
                        if (Game.world.player.entityId == actorId) {
                            Game.world.player.costumeOn = wearing;
                            if (wearing) {
                                Game.world.player.costume = new Costume();
                                Game.world.player.costume.typeId = costumeType;
                                // Putting a costume on also starts a spark effect 5 pixels above
                                // the actor. Its end time is the current time in whole seconds
                                // plus 5, so at 12,345 ms the effect ends at second 17.
                                Game.world.player.costumeEffect = new SparkEmitter(Game.world.player.idX,
                                        Game.world.player.idY - 5, (short) 1, (byte) 1, false);
                                Game.world.player.costumeEffectEnd = System.currentTimeMillis() / 1000L + 5L;
                            } else if (Game.world.player.costume != null) {
                                Game.world.player.costume = null;
                            }
                        } else {
                            Actor actor = (Actor) Game.world.findActor(actorId);
                            if (actor != null) {
                                actor.costumeOn = wearing;
                                if (wearing) {
                                    actor.costume = new Costume();
                                    actor.costume.typeId = costumeType;
                                    actor.costumeEffect = new SparkEmitter(actor.idX, actor.idY - 5, (short) 1,
                                            (byte) 1, false);
                                    actor.costumeEffectEnd = System.currentTimeMillis() / 1000L + 5L;
                                } else if (actor.costume != null) {
                                    actor.costume = null;
                                }
                            }
                        }
                        // The costume image is requested from the sender whenever none is cached
                        // for this type, and this happens even when the packet takes the costume
                        // off. The actor id is sent along with the type.
                        if (Costume.images[costumeType] == null) {
                            Game.world.requestCostumeImage(costumeType, actorId);
                        }
                        break;
                    }
                    // The definition is read in this order: the image type, a short length
                    // followed by that many image bytes, a frame count, three frame tables (stand,
                    // walk, attack), and finally the X and Y offsets. Each table starts with its
                    // own count byte.
                    byte costumeType = packet.getInput().readByte();
                    short length = packet.getInput().readShort();
                    byte[] data = new byte[length];
                    // The image bytes are read with one read call that asks for length bytes. The
                    // width below is taken from the decoded image, not from the packet.
                    packet.getInput().read(data, 0, length);
                    Costume.frameCounts[costumeType] = packet.getInput().readByte();
                    Costume.images[costumeType] = GameAssets.createImageFromBytes(data);
                    Costume.widths[costumeType] = Costume.images[costumeType].getWidth();
                    byte standCount = packet.getInput().readByte();
                    // Each table has four rows and standCount columns, filled one column at a
                    // time. With a count of 3 the loop reads 12 bytes in the order row0[0],
                    // row1[0], row2[0], row3[0], row0[1], and so on. The walk and attack tables
                    // below use the same layout.
                    Costume.standFrames[costumeType] = new byte[4][standCount];
                    for (int i = 0; i < Costume.standFrames[costumeType][0].length; i++) {
                        Costume.standFrames[costumeType][0][i] = packet.getInput().readByte();
                        Costume.standFrames[costumeType][1][i] = packet.getInput().readByte();
                        Costume.standFrames[costumeType][2][i] = packet.getInput().readByte();
                        Costume.standFrames[costumeType][3][i] = packet.getInput().readByte();
                    }
                    byte walkCount = packet.getInput().readByte();
                    Costume.walkFrames[costumeType] = new byte[4][walkCount];
                    for (int i = 0; i < Costume.walkFrames[costumeType][0].length; i++) {
                        Costume.walkFrames[costumeType][0][i] = packet.getInput().readByte();
                        Costume.walkFrames[costumeType][1][i] = packet.getInput().readByte();
                        Costume.walkFrames[costumeType][2][i] = packet.getInput().readByte();
                        Costume.walkFrames[costumeType][3][i] = packet.getInput().readByte();
                    }
                    byte attackCount = packet.getInput().readByte();
                    Costume.attackFrames[costumeType] = new byte[4][attackCount];
                    for (int i = 0; i < Costume.attackFrames[costumeType][0].length; i++) {
                        Costume.attackFrames[costumeType][0][i] = packet.getInput().readByte();
                        Costume.attackFrames[costumeType][1][i] = packet.getInput().readByte();
                        Costume.attackFrames[costumeType][2][i] = packet.getInput().readByte();
                        Costume.attackFrames[costumeType][3][i] = packet.getInput().readByte();
                    }
                    // The X and Y offsets are the last two bytes of the definition. Together with
                    // frameCounts, images, widths and the three frame tables, everything is stored
                    // at the same costumeType index.
                    Costume.offsetsX[costumeType] = packet.getInput().readByte();
                    Costume.offsetsY[costumeType] = packet.getInput().readByte();
                    break;
                }
                case -56: {
                    // Two ranking lists follow one after the other, and each starts with its own
                    // count byte. Every entry has the same four fields: a short id, a byte level,
                    // a UTF name and a byte job. Both arrays go to showRankings together.
                    byte count = packet.getInput().readByte();
                    RankEntry[] first = new RankEntry[count];
                    for (int i = 0; i < count; i++) {
                        first[i] = new RankEntry();
                        first[i].id = packet.getInput().readShort();
                        first[i].level = packet.getInput().readByte();
                        first[i].name = packet.getInput().readUTF();
                        first[i].job = packet.getInput().readByte();
                    }
                    byte count2 = packet.getInput().readByte();
                    RankEntry[] second = new RankEntry[count2];
                    for (int i = 0; i < count2; i++) {
                        second[i] = new RankEntry();
                        second[i].id = packet.getInput().readShort();
                        second[i].level = packet.getInput().readByte();
                        second[i].name = packet.getInput().readUTF();
                        second[i].job = packet.getInput().readByte();
                    }
                    Game.world.showRankings(first, second);
                    break;
                }
                case -55:
                    Game.world.readQuestList(packet);
                    break;
                case -53:
                    // Message type 6 is passed with the first string changed to upper case.
                    // handleMessage then reads whatever fields remain in the packet.
                    Config.handleMessage(packet, 6, packet.getInput().readUTF().toUpperCase());
                    break;
                case -52: {
                    // The party view is read as a title, a leader id and a member count. Each
                    // member then has a name, a short level and a mode byte, followed by a party
                    // mode byte and an optional extra byte.
                    String title = packet.getInput().readUTF();
                    short leaderId = packet.getInput().readShort();
                    byte count = packet.getInput().readByte();
                    Vector members = new Vector();
                    for (int i = 0; i < count; i++) {
                        DataRecord member = new DataRecord();
                        member.label = packet.getInput().readUTF();
                        member.level = packet.getInput().readShort();
                        member.mode = packet.getInput().readByte();
                        members.addElement(member);
                    }
                    byte partyMode = packet.getInput().readByte();
                    // The extra value defaults to 0 and is replaced only if one more byte is
                    // present, so older, shorter packets still show the party.
                    int extra = 0;
                    try {
                        extra = packet.getInput().readByte();
                    } catch (Exception e) {
                    }
                    Game.world.showParty(title, leaderId, members, partyMode, extra);
                    break;
                }
                case -51: {
                    // The cache key is the decimal text of the image id, so id 42 looks up "42".
                    // The image bytes are everything left in the packet, so nothing may follow
                    // them.
                    short imageId = packet.getInput().readShort();
                    byte[] data = new byte[packet.getInput().available()];
                    packet.getInput().read(data);
                    ImageCell holder = (ImageCell) SpriteManager.cache.get(new StringBuffer().append(imageId)
                            .toString());
                    // the image first: once visible is off the paint thread draws it
                    holder.image = Image.createImage(data, 0, data.length);
                    holder.visible = false;
                    break;
                }
                case -50:
                    // Java evaluates arguments from left to right, so the read order is the
                    // parameter order: a UTF name, six shorts, then two bytes.
                    Game.world.showMapInfo(packet.getInput().readUTF(), packet.getInput().readShort(),
                            packet.getInput().readShort(), packet.getInput().readShort(),
                            packet.getInput().readShort(), packet.getInput().readShort(),
                            packet.getInput().readShort(), packet.getInput().readByte(),
                            packet.getInput().readByte());
                    break;
                case -49: {
                    // Mode 0 adds a mission instance for the given mission id. Any other mode
                    // carries the mission's template and appends it to Mission.templates.
                    byte mode = packet.getInput().readByte();
                    byte missionId = packet.getInput().readByte();
                    if (mode == 0) {
                        // If no template is known for this id, a request carrying the id is sent
                        // right away. The mission is still built from this packet without waiting
                        // for the template.
                        if (Mission.findTemplate(missionId) == null) {
                            PacketSender.getInstance().sendByteI(missionId);
                        }
                        Mission mission = new Mission();
                        mission.id = missionId;
                        mission.mode = packet.getInput().readByte();
                        // The starting progress is kept in two places, so initialProgress keeps
                        // the value from this packet while progress may change later.
                        mission.progress = mission.initialProgress = packet.getInput().readByte();
                        mission.npcId = packet.getInput().readShort();
                        mission.targetKind = packet.getInput().readByte();
                        // A target kind of 1 carries one target id, and a kind of 2 carries a
                        // count followed by that many id and count pairs. Any other kind carries
                        // no target fields, so the next read is the location.
                        if (mission.targetKind == 1) {
                            mission.targetId = packet.getInput().readShort();
                        } else if (mission.targetKind == 2) {
                            byte count = packet.getInput().readByte();
                            mission.targetIds = new short[count];
                            mission.targetCounts = new short[count];
                            for (int j = 0; j < count; j++) {
                                mission.targetIds[j] = packet.getInput().readShort();
                                mission.targetCounts[j] = packet.getInput().readShort();
                            }
                        }
                        // Mission mode 0 carries a map id. Every other mode carries a target X and
                        // Y instead, which are read in that order.
                        if (mission.mode == 0) {
                            mission.mapId = packet.getInput().readShort();
                        } else {
                            mission.targetX = packet.getInput().readShort();
                            mission.targetY = packet.getInput().readShort();
                        }
                        Config.addMission(mission);
                        break;
                    }
                    // The template reads its own fields from the packet after the mode and id
                    // bytes, so its layout is defined by MissionTemplate.read.
                    MissionTemplate template = new MissionTemplate();
                    template.missionId = missionId;
                    template.read(packet);
                    Mission.templates.addElement(template);
                    break;
                }
                case -48: {
                    // A slot id of -1 marks raw map data with its map coordinates. Any other id
                    // marks a length-prefixed resource blob for that slot.
                    byte slotId = packet.getInput().readByte();
                    if (slotId != -1) {
                        byte[] data = new byte[packet.getInput().readShort()];
                        packet.getInput().read(data);
                        ResourceSlot slot = GameAssets.findResourceSlot(slotId);
                        // The blob is always read first, so the stream is consumed even when no
                        // slot matches the id. In that case the bytes are simply dropped.
                        if (slot != null) {
                            slot.load(data, slotId);
                        }
                        break;
                    }
                    // For map data, the two coordinate bytes are followed by every remaining byte
                    // of the packet, which is read one byte at a time and passed to
                    // Config.loadMapData.
                    byte mapX = packet.getInput().readByte();
                    byte mapY = packet.getInput().readByte();
                    byte[] data = new byte[packet.getInput().available()];
                    for (int i = 0; i < data.length; i++) {
                        data[i] = packet.getInput().readByte();
                    }
                    Config.loadMapData(data, mapX, mapY);
                    break;
                }
                case -47: {
                    short spriteId = packet.getInput().readShort();
                    packet.getInput().readBoolean();
                    // The data is length-prefixed by a short. It is loaded only into a panel image
                    // slot that already exists; case 26 sets up the panelImages array.
                    byte[] data = new byte[packet.getInput().readShort()];
                    packet.getInput().read(data);
                    if (GameAssets.panelImages[spriteId] != null) {
                        GameAssets.panelImages[spriteId].load(data);
                    }
                    break;
                }
                case -46: {
                    if (packet.getInput().readByte() == 0) {
                        packet.getInput().readUTF();
                        packet.getInput().readByte();
                        break;
                    }
                    packet.getInput().readByte();
                    packet.getInput().readByte();
                    byte[] data = new byte[packet.getInput().available()];
                    packet.getInput().read(data);
                    break;
                }
                case -43: {
                    // A count of zero or less skips the whole block, including the decoration
                    // list, so no decorations are added from this packet.
                    byte imageCount = packet.getInput().readByte();
                    if (imageCount > 0) {
                        Image[] images = new Image[imageCount];
                        for (int i = 0; i < imageCount; i++) {
                            try {
                                // Each image has its own int length prefix. The inner catch lets
                                // one bad image leave a null slot while the loop goes on to the
                                // next image.
                                byte[] data = new byte[packet.getInput().readInt()];
                                packet.getInput().read(data, 0, data.length);
                                images[i] = Image.createImage(data, 0, data.length);
                            } catch (Exception e) {
                            }
                        }
                        // The decorations that follow refer to the images above by index. Each
                        // decoration gives an image index, a tile X and Y, a frame column, a frame
                        // row and a frame count.
                        byte count = packet.getInput().readByte();
                        for (int i = 0; i < count; i++) {
                            AnimatedIcon decoration = new AnimatedIcon();
                            byte imageIndex = packet.getInput().readByte();
                            byte tileX = packet.getInput().readByte();
                            byte tileY = packet.getInput().readByte();
                            decoration.frameColumn = packet.getInput().readByte();
                            decoration.frameRow = packet.getInput().readByte();
                            decoration.frameCount = packet.getInput().readByte();
                            // Tile coordinates are shifted left by four to get pixel positions, so
                            // tile 5 becomes 80.
                            decoration.setPosition((short) (tileX << 4), (short) (tileY << 4));
                            decoration.image = images[imageIndex];
                            // The image is split evenly into frameCount rows, so a 96-pixel-tall
                            // image with 4 frames gets a frame height of 24.
                            decoration.frameHeight = (short) (decoration.image.getHeight() / decoration.frameCount);
                            Game.world.addDecoration(decoration);
                        }
                    }
                    break;
                }
                case -42: {
                    short actorId = packet.getInput().readShort();
                    // After the actor id, the rest of the packet is byte pairs, so the count is
                    // the number of remaining bytes divided by 2; 8 remaining bytes give 4 buffs.
                    // The loop runs until the input is empty rather than up to the count.
                    byte count = (byte) (packet.getInput().available() / 2);
                    byte[] buffIds = new byte[count];
                    byte[] buffLevels = new byte[count];
                    int i = 0;
                    while (packet.getInput().available() > 0) {
                        buffIds[i] = packet.getInput().readByte();
                        buffLevels[i] = packet.getInput().readByte();
                        i++;
                    }
                    Game.world.updateBuffs(actorId, buffIds, buffLevels);
                    break;
                }
                case -41: {
                    // The amount is read after the damage type but is passed to showDamage before
                    // it.
                    short actorId = packet.getInput().readShort();
                    byte damageType = packet.getInput().readByte();
                    short amount = packet.getInput().readShort();
                    Game.world.showDamage(actorId, amount, damageType);
                    break;
                }
                case -39:
                    // Three values are read in order: a byte, a short widened to int, and an int.
                    Config.updateRank(packet.getInput().readByte(), (int) packet.getInput().readShort(),
                            packet.getInput().readInt());
                    break;
                case -38: {
                    // Each packet replaces all five invite arrays with new arrays sized by its
                    // count. Entries at the same index describe the same invite, so any code that
                    // walks one array must walk them all in step.
                    Config.inviteEnabled = packet.getInput().readBoolean();
                    byte count = packet.getInput().readByte();
                    Config.inviteValues = new int[count];
                    Config.inviteNames = new String[count];
                    Config.inviteTimes = new int[count];
                    Config.inviteActorIds = new short[count];
                    Config.inviteKeys = new String[count];
                    for (int i = 0; i < count; i++) {
                        Config.inviteValues[i] = packet.getInput().readShort();
                        short actorId = packet.getInput().readShort();
                        Config.inviteNames[i] = packet.getInput().readUTF();
                        // The time stored is the local clock in seconds when the packet arrived;
                        // the packet itself does not carry a timestamp.
                        Config.inviteTimes[i] = (int) (System.currentTimeMillis() / 1000L);
                        Actor actor = (Actor) Game.world.findActor(actorId);
                        Config.inviteActorIds[i] = actorId;
                        // Any earlier invite effect on a known actor is cleared first, and a new
                        // spark is added only when the value is positive. A zero or negative value
                        // therefore removes the effect.
                        if (actor != null) {
                            actor.inviteEffect = null;
                        }
                        if (actor != null && Config.inviteValues[i] > 0) {
                            actor.inviteEffect = new SparkEmitter(actor.idX, actor.idY - 5, (short) 1, (byte) 1,
                                    false);
                        }
                        // The key is lower-cased before it is stored, so later comparisons against
                        // it should use lower case too.
                        Config.inviteKeys[i] = packet.getInput().readUTF().toLowerCase();
                    }
                    break;
                }
                case -37: {
                    // Mode 0 shows a notice that can point at a target, mode 1 shows an
                    // announcement, and mode 2 opens a text page. Any other mode reads nothing
                    // more.
                    byte mode = packet.getInput().readByte();
                    if (mode == 0) {
                        // The notice text starts with a fixed table prefix followed by a string
                        // from the packet. Kinds 0 and 1 below add coordinates to it.
                        String text = new StringBuffer(stringTable[31]).append(packet.getInput().readUTF())
                                .toString();
                        byte kind = packet.getInput().readByte();
                        if (kind == 0) {
                            // Kind 0 reads the map byte and then Y before X. The text built from
                            // them shows X first and then Y, with table strings between the parts.
                            GameState.targetMap = packet.getInput().readByte();
                            GameState.targetY = packet.getInput().readShort();
                            GameState.targetX = packet.getInput().readShort();
                            text = new StringBuffer(String.valueOf(text)).append(stringTable[32])
                                    .append(GameState.targetX).append(stringTable[33]).append(GameState.targetY)
                                    .append(stringTable[34]).toString();
                        } else if (kind == 1) {
                            // Kind 1 stores its map id in Config.markerMapId rather than
                            // GameState.targetMap. The coordinates still go into GameState, in the
                            // same Y-then-X order.
                            Config.markerMapId = packet.getInput().readByte();
                            GameState.targetY = packet.getInput().readShort();
                            GameState.targetX = packet.getInput().readShort();
                            text = new StringBuffer(String.valueOf(text)).append(stringTable[35])
                                    .append(GameState.targetX).append(stringTable[33]).append(GameState.targetY)
                                    .toString();
                        } else if (kind == 2) {
                            // Kind 2 creates a new quest marker and takes the position of the
                            // first NpcSpawn in the world's units whose kind equals the target id.
                            // If no such unit exists, the marker keeps whatever position
                            // MapMarker's constructor gives it.
                            Config.questMarker = new MapMarker();
                            Config.questMarker.targetId = packet.getInput().readByte();
                            for (int i = 0; i < Game.world.units.size(); i++) {
                                Unit unit = (Unit) Game.world.units.elementAt(i);
                                if (unit instanceof NpcSpawn && ((NpcSpawn) unit).kind == Config.questMarker.targetId) {
                                    Config.questMarker.x = unit.idX;
                                    Config.questMarker.y = unit.idY;
                                    break;
                                }
                            }
                        }
                        // Every mode 0 packet ends with the help text, whatever its kind,
                        // including kinds that read no target. The notice is shown only after
                        // that.
                        GameAssets.helpText = packet.getInput().readUTF();
                        GameState.getInstance().showNotice(text);
                        break;
                    }
                    if (mode == 1) {
                        String text = packet.getInput().readUTF();
                        Game.world.showAnnouncement(text);
                        break;
                    }
                    if (mode == 2) {
                        String text = packet.getInput().readUTF();
                        // Mode 2 carries the page text and then the help text. The page is shown
                        // under a fixed table title, and any open dialog is closed afterwards.
                        GameAssets.helpText = packet.getInput().readUTF();
                        TextPageScreen.getInstance().loadText(stringTable[36], text);
                        TextPageScreen.getInstance().show();
                        Game.closeDialog();
                    }
                    break;
                }
                case -36: {
                    // A first byte of 0 removes the friend with the following short id. Any other
                    // value adds the friend names carried in one string.
                    if (packet.getInput().readByte() == 0) {
                        Game.world.removeFriend(packet.getInput().readShort());
                        break;
                    }
                    Config.addFriendNames(packet.getInput().readUTF());
                    break;
                }
                case -35:
                    Config.addFriendNames(packet.getInput().readUTF());
                    break;
                case -34: {
                    short actorId = packet.getInput().readShort();
                    // The title id defaults to 0 when the packet ends after the actor id.
                    int titleId = 0;
                    try {
                        titleId = packet.getInput().readByte();
                    } catch (Exception e) {
                    }
                    Game.world.setActorTitle(actorId, (byte) titleId);
                    break;
                }
                case -33: {
                    // The marker's tile coordinates are shifted left by four to get pixels, so
                    // tile 10 becomes 160. The marker is replaced every time, but the spark
                    // effects are added only when its map id matches the current map.
                    int x = packet.getInput().readByte() << 4;
                    int y = packet.getInput().readByte() << 4;
                    short mapId = packet.getInput().readShort();
                    Game.world.targetMarker = new MapMarker(x, y);
                    Game.world.targetMarker.targetId = mapId;
                    if (Game.world.targetMarker.targetId == Game.world.currentMapId) {
                        // Two emitters go into separate lists: one with the 0 flag into the back
                        // list and one with the 1 flag into the front list.
                        SpriteList.back.addElement(new SparkEmitter(x, y, mapId, (byte) 0, true));
                        SpriteList.front.addElement(new SparkEmitter(x, y, mapId, (byte) 1, true));
                    }
                    break;
                }
                case -32: {
                    // Both actions are built with the same inviter id, invite type and text, so
                    // either choice in the confirm dialog can report the invite back with its full
                    // details.
                    short inviterId = packet.getInput().readShort();
                    byte inviteType = packet.getInput().readByte();
                    String text = packet.getInput().readUTF();
                    Game.showConfirm(text, new SendTextTask(this, inviterId, inviteType, text),
                            new SendCommandAction(this, inviterId, inviteType, text));
                    break;
                }
                case -31: {
                    // The invite carries an inviter id, a type byte, a text and an option byte.
                    short inviterId = packet.getInput().readShort();
                    byte inviteType = packet.getInput().readByte();
                    String text = packet.getInput().readUTF();
                    byte option = packet.getInput().readByte();
                    Game.world.showInvite(inviterId, inviteType, text, option);
                    break;
                }
                case -30: {
                    // The NPC menu carries an NPC id, a menu type, a count, and then that many
                    // option strings.
                    short npcId = packet.getInput().readShort();
                    byte menuType = packet.getInput().readByte();
                    byte count = packet.getInput().readByte();
                    String[] options = new String[count];
                    for (int i = 0; i < count; i++) {
                        options[i] = packet.getInput().readUTF();
                    }
                    Game.world.showOptions(npcId, menuType, options);
                    break;
                }
                case -29:
                    break;
                case -28: {
                    // The minimap bytes are prefixed with a short length.
                    byte[] data = new byte[packet.getInput().readShort()];
                    packet.getInput().read(data);
                    Game.world.loadMiniMap(data);
                    break;
                }
                case -27: {
                    // The target byte says who receives the avatar. An avatar id of -1 means no
                    // image data follows, and nothing is assigned in that case.
                    byte target = packet.getInput().readByte();
                    byte avatarId = packet.getInput().readByte();
                    if (avatarId != -1) {
                        // The head and body images each have a short length and are read one byte
                        // at a time. They are then joined into one image, followed by an anchor
                        // byte and a center byte.
                        short headLength = packet.getInput().readShort();
                        byte[] head = new byte[headLength];
                        for (int i = 0; i < headLength; i++) {
                            head[i] = packet.getInput().readByte();
                        }
                        short bodyLength = packet.getInput().readShort();
                        byte[] body = new byte[bodyLength];
                        for (int i = 0; i < bodyLength; i++) {
                            body[i] = packet.getInput().readByte();
                        }
                        Image image = GameAssets.joinImageData(head, body);
                        byte anchor = packet.getInput().readByte();
                        byte center = packet.getInput().readByte();
                        // Target 0 goes to the scene's walker, and target 1 goes to the player,
                        // who also records the avatar id. Target 2 goes to the preview actor when
                        // GameState's mode is 1; otherwise only the image is stored, as
                        // GameState's preview image. Any other target drops the image.
                        if (target == 0) {
                            Scene.getInstance().walker.avatarImage = image;
                            Scene.getInstance().walker.avatarAnchor = anchor;
                            Scene.getInstance().walker.avatarCenter = center;
                        } else if (target == 1) {
                            Game.world.player.avatarId = avatarId;
                            Game.world.player.avatarImage = image;
                            Game.world.player.avatarAnchor = anchor;
                            Game.world.player.avatarCenter = center;
                        } else if (target == 2) {
                            if (GameState.getMode() == 1) {
                                GameState.previewActor.avatarImage = image;
                                GameState.previewActor.avatarAnchor = anchor;
                                GameState.previewActor.avatarCenter = center;
                            } else {
                                GameState.getInstance().previewImage = image;
                            }
                        }
                    }
                    // The dialog is closed for every avatar packet, including packets with avatar
                    // id -1 and unknown targets.
                    Game.closeDialog();
                    break;
                }
                case -26:
                    Game.world.showTicker(packet.getInput().readUTF());
                    break;
                case -24: {
                    // The first string is always read. Mode 0 adds it as a carousel entry and then
                    // shows a second string as a ticker. Mode 1 stops after the first string, and
                    // every other mode shows only the second string.
                    byte mode = packet.getInput().readByte();
                    String text = packet.getInput().readUTF();
                    if (mode == 0) {
                        CarouselScreen.getInstance().addEntry(text, null);
                        Game.world.showTicker(packet.getInput().readUTF());
                    } else if (mode != 1) {
                        Game.world.showTicker(packet.getInput().readUTF());
                    }
                    break;
                }
                case -22: {
                    // A first byte of 0 carries one character's details for an info view. Any
                    // other value carries a shop item list with an optional sheet image.
                    Actor actor = new Actor();
                    if (packet.getInput().readByte() == 0) {
                        actor.name = packet.getInput().readUTF();
                        actor.classId = packet.getInput().readByte();
                        actor.action = (short) 0;
                        actor.skillTier = packet.getInput().readByte();
                        actor.frame = (short) 0;
                        byte count = packet.getInput().readByte();
                        Vector items = new Vector();
                        for (int i = 0; i < count; i++) {
                            GameItem item = new GameItem();
                            byte category = packet.getInput().readByte();
                            // The category byte becomes both prefixCode and kind. It is also
                            // written to actor.appearance on every item, so after the loop
                            // appearance holds the last item's category, and it is left unchanged
                            // when the count is 0.
                            item.prefixCode = category;
                            item.kind = category;
                            actor.appearance = category;
                            item.itemId = packet.getInput().readShort();
                            item.modifier = packet.getInput().readByte();
                            item.grade = packet.getInput().readByte();
                            item.uid = packet.getInput().readShort();
                            item.count = packet.getInput().readByte();
                            // Every item carries exactly five extra stat shorts, followed by four
                            // bonus bytes, a tier byte and a title.
                            item.extraStats = new short[5];
                            for (int j = 0; j < 5; j++) {
                                item.extraStats[j] = packet.getInput().readShort();
                            }
                            item.strBonus = packet.getInput().readByte();
                            item.agiBonus = packet.getInput().readByte();
                            item.intBonus = packet.getInput().readByte();
                            item.vitBonus = packet.getInput().readByte();
                            item.tierIndex = packet.getInput().readByte();
                            item.title = packet.getInput().readUTF();
                            // The sizes of slotData, extraData and flagData are set in GameItem,
                            // not read from the packet. Those array lengths therefore decide how
                            // many bytes each item takes here, and changing them changes the
                            // expected layout.
                            for (int j = 0; j < item.slotData.length; j++) {
                                item.slotData[j] = packet.getInput().readByte();
                            }
                            for (int j = 0; j < item.extraData.length; j++) {
                                item.extraData[j] = packet.getInput().readByte();
                            }
                            for (int j = 0; j < item.flagData.length; j++) {
                                item.flagData[j] = packet.getInput().readByte();
                            }
                            items.addElement(item);
                            ItemTemplate template = GameAssets.findShapeById(item.itemId);
                            // Items whose template type is from 3 to 7 trigger a four-byte request
                            // built from the template's type, defense and icon id, plus a dialog
                            // close. Type 3 triggers it and type 8 does not. This happens once per
                            // matching item.
                            if (template.type >= 3 && template.type < 8) {
                                ItemTemplate iconTemplate = GameAssets.findShapeById(item.itemId);
                                PacketSender.getInstance().sendFourBytes(2, template.type, template.defense,
                                        (byte) iconTemplate.iconId);
                                Game.closeDialog();
                            }
                        }
                        actor.partyId = packet.getInput().readShort();
                        actor.mountType = packet.getInput().readByte();
                        for (int i = 0; i < actor.equipIds.length; i++) {
                            actor.equipIds[i] = packet.getInput().readShort();
                        }
                        actor.guildRole = packet.getInput().readByte();
                        // A guild role of -1 means the character has no guild, and no guild name
                        // field follows.
                        if (actor.guildRole != -1) {
                            actor.guildName = packet.getInput().readUTF();
                        }
                        actor.setEquipment(items);
                        // The packet carries no entity id for the inspected character, so the id
                        // is taken from the currently selected actor when there is one. Otherwise
                        // it keeps Actor's default.
                        if (Game.world.selectedActor != null) {
                            actor.entityId = Game.world.selectedActor.entityId;
                        }
                        Config.showActorInfo(actor);
                        break;
                    }
                    Vector items = new Vector();
                    // A count of -1 means the shop has nothing to show, and a fixed table message
                    // is shown instead. Any count of 0 or more opens the shop, even with no items.
                    byte count = packet.getInput().readByte();
                    if (count > -1) {
                        for (int i = 0; i < count; i++) {
                            GameItem item = new GameItem();
                            // Shop items use a different layout from the info view: uid comes
                            // before itemId, grade before modifier, and quantity and price are
                            // added before the count.
                            item.prefixCode = item.kind = packet.getInput().readByte();
                            item.uid = packet.getInput().readShort();
                            item.itemId = packet.getInput().readShort();
                            item.grade = packet.getInput().readByte();
                            item.modifier = packet.getInput().readByte();
                            item.quantity = packet.getInput().readShort();
                            item.price = packet.getInput().readShort();
                            item.count = packet.getInput().readByte();
                            item.extraStats = new short[5];
                            for (int j = 0; j < 5; j++) {
                                item.extraStats[j] = packet.getInput().readShort();
                            }
                            item.strBonus = packet.getInput().readByte();
                            item.agiBonus = packet.getInput().readByte();
                            item.intBonus = packet.getInput().readByte();
                            item.vitBonus = packet.getInput().readByte();
                            item.tierIndex = packet.getInput().readByte();
                            item.title = packet.getInput().readUTF();
                            for (int j = 0; j < item.slotData.length; j++) {
                                item.slotData[j] = packet.getInput().readByte();
                            }
                            for (int j = 0; j < item.extraData.length; j++) {
                                item.extraData[j] = packet.getInput().readByte();
                            }
                            for (int j = 0; j < item.flagData.length; j++) {
                                item.flagData[j] = packet.getInput().readByte();
                            }
                            items.addElement(item);
                        }
                        Image pic = null;
                        byte frames = packet.getInput().readByte();
                        int frameWidth = 0;
                        int frameHeight = 0;
                        int frameMode = 0;
                        // All the remaining bytes are read as the shop's sheet image. If none
                        // remain, no image is made and the frame sizes and mode stay 0.
                        byte[] data = new byte[packet.getInput().available()];
                        while (packet.getInput().available() > 0) {
                            packet.getInput().read(data, 0, data.length);
                        }
                        if (data.length > 0) {
                            pic = GameAssets.createImageFromBytes(data);
                            // A frame count of 3 selects mode 3, and any other count selects mode
                            // 6. Each frame is the full image width and an equal share of its
                            // height, so a 120-pixel-tall image with 3 frames gives 40-pixel
                            // frames.
                            frameMode = (byte) (frames == 3 ? 3 : 6);
                            if (pic != null) {
                                frameWidth = pic.getWidth();
                                frameHeight = pic.getHeight() / frames;
                            }
                        }
                        // The shop is shown for the NPC the world last recorded as viewed, because
                        // this layout carries no NPC id.
                        Game.world.showItemShop(Game.world.viewedNpcId, items, pic, frames, frameWidth,
                                frameHeight, (byte) frameMode);
                        break;
                    }
                    Game.showMessage(stringTable[30]);
                    break;
                }
                case -20: {
                    // The question text puts the int value between two table strings, and the task
                    // built with the same value runs when the question is answered.
                    int value = packet.getInput().readInt();
                    Game.showQuestion(new StringBuffer(stringTable[28]).append(value).append(stringTable[29])
                            .toString(), new GoldAwardTask(this, value));
                    break;
                }
                case -19: {
                    // The list type picks the layout. Type 5 is a record list shown on the item
                    // list screen. Types 7 and 8 pass the packet's title on to handleMessage, type
                    // 4 passes one fixed title, and every other type passes another.
                    byte listType = packet.getInput().readByte();
                    String title = packet.getInput().readUTF();
                    Vector records = new Vector();
                    if (listType == 5) {
                        // Type 5 uses a short count. Each record has an id, a name, a title, a
                        // level, a count, a creation time as a long, and a flags byte.
                        short count = packet.getInput().readShort();
                        for (int i = 0; i < count; i++) {
                            ItemRecord record = new ItemRecord();
                            record.id = packet.getInput().readShort();
                            record.name = packet.getInput().readUTF();
                            record.title = packet.getInput().readUTF();
                            record.level = packet.getInput().readByte();
                            record.count = packet.getInput().readShort();
                            record.createdAt = packet.getInput().readLong();
                            record.flags = packet.getInput().readByte();
                            records.addElement(record);
                        }
                        ItemListScreen2.getInstance().setItems(records, listType, stringTable[25]);
                        ItemListScreen2.getInstance().show();
                        Game.closeDialog();
                        break;
                    }
                    if (listType != 7 && listType != 8) {
                        if (listType == 4) {
                            Config.handleMessage(packet, listType, stringTable[26]);
                            break;
                        }
                        Config.handleMessage(packet, listType, stringTable[27]);
                        break;
                    }
                    // For types 7 and 8 the title read from the packet is used; the other branches
                    // ignore it in favour of their table strings.
                    Config.handleMessage(packet, listType, title);
                    break;
                }
                case -18: {
                    String text = packet.getInput().readUTF();
                    CarouselScreen.getInstance().addEntry(text, stringTable[24]);
                    break;
                }
                case -17: {
                    // Each lookup entry is an int order followed by a title and a search text. The
                    // list is shown on the same screen as type -19's records but with list type 2,
                    // and then any dialog is closed.
                    Vector entries = new Vector();
                    short count = packet.getInput().readShort();
                    for (int i = 0; i < count; i++) {
                        LookupEntry entry = new LookupEntry();
                        entry.order = packet.getInput().readInt();
                        entry.title = packet.getInput().readUTF();
                        entry.searchText = packet.getInput().readUTF();
                        entries.addElement(entry);
                    }
                    ItemListScreen2.getInstance().setItems(entries, 2, stringTable[23]);
                    ItemListScreen2.getInstance().show();
                    Game.closeDialog();
                    break;
                }
                case -13:
                    // Leaving the party sets the player's party id to -1, the value other cases
                    // test to mean no party.
                    Game.world.player.partyId = (short) -1;
                    Game.showMessage(stringTable[22]);
                    break;
                case -12: {
                    // A full trade record has the same leading fields as a type -19 entry, plus
                    // update and expiry times, an icon name, a hint and an enabled flag.
                    ItemRecord record = new ItemRecord();
                    record.id = packet.getInput().readShort();
                    record.name = packet.getInput().readUTF();
                    record.title = packet.getInput().readUTF();
                    record.level = packet.getInput().readByte();
                    record.count = packet.getInput().readShort();
                    record.createdAt = packet.getInput().readLong();
                    record.updatedAt = packet.getInput().readLong();
                    record.expiresAt = packet.getInput().readLong();
                    record.iconName = packet.getInput().readUTF();
                    record.hint = packet.getInput().readUTF();
                    record.enabled = packet.getInput().readBoolean();
                    record.flags = packet.getInput().readByte();
                    // The description is present only when the enabled flag is true, so a disabled
                    // record ends after its flags byte.
                    if (record.enabled) {
                        record.description = packet.getInput().readUTF();
                    }
                    Config.showTradeRecord(record);
                    break;
                }
                case -11: {
                    // A first byte of 0 is an invite that needs an answer, and it opens a confirm
                    // dialog whose two actions share the inviter id. Any other value is a result
                    // message that may also carry a party change.
                    if (packet.getInput().readByte() == 0) {
                        short inviterId = packet.getInput().readShort();
                        String text = packet.getInput().readUTF();
                        Game.showConfirm(text, new ItemUseAction(this, inviterId),
                                new RejectPartyAction(this, inviterId));
                        break;
                    }
                    String text = packet.getInput().readUTF();
                    // When the flag is set, an actor id and a party id follow. The player's own
                    // change also refreshes the world view, while another actor's change is
                    // written to that actor only.
                    if (packet.getInput().readBoolean()) {
                        short actorId = packet.getInput().readShort();
                        short partyId = packet.getInput().readShort();
                        if (actorId == Game.world.player.entityId) {
                            Game.world.player.partyId = partyId;
                            Game.world.refresh();
                        } else {
                            Actor actor = (Actor) Game.world.findActor(actorId);
                            actor.partyId = partyId;
                        }
                    }
                    Game.showMessage(text);
                    break;
                }
                case -10: {
                    // Joining sets the player's party id and role 0 and refreshes the world before
                    // the message is shown.
                    short partyId = packet.getInput().readShort();
                    String text = packet.getInput().readUTF();
                    Game.world.player.partyId = partyId;
                    Game.world.player.partyRole = (byte) 0;
                    Game.world.refresh();
                    Game.showMessage(text);
                    break;
                }
                case -9: {
                    // The member count is a short. An empty text applies the member ids at once,
                    // and any other text asks for confirmation first, with the ids kept in the
                    // action.
                    short count = packet.getInput().readShort();
                    short[] memberIds = new short[count];
                    for (int i = 0; i < count; i++) {
                        memberIds[i] = packet.getInput().readShort();
                    }
                    String text = packet.getInput().readUTF();
                    if (text.equals("")) {
                        Game.world.setPartyMembers(memberIds);
                        break;
                    }
                    Game.showConfirm(text, new SaveStatsAction(this, memberIds));
                    break;
                }
                case -8: {
                    // Every asset packet starts with a kind, a pack id and a short-prefixed data
                    // block. Kind 1 loads a sprite, kind 2 adds parts and frames, kind 3 saves a
                    // record, and any other kind reads nothing more.
                    byte kind = packet.getInput().readByte();
                    byte packId = packet.getInput().readByte();
                    byte[] data = new byte[packet.getInput().readShort()];
                    packet.getInput().read(data);
                    switch (kind) {
                        case 1:
                            SpriteManager.loadSprite(data);
                            break;
                        case 2: {
                            // Kind 2 carries a short-prefixed header, then a part count. Each part
                            // has short-prefixed bytes and its own frame list, and each frame is
                            // short-prefixed too. With 2 parts of 3 frames each, the loop reads 2
                            // part blocks and 6 frame blocks.
                            byte[] header = new byte[packet.getInput().readShort()];
                            packet.getInput().read(header);
                            byte partCount = packet.getInput().readByte();
                            byte[][] parts = new byte[partCount][];
                            byte[][][] frames = new byte[partCount][][];
                            for (int i = 0; i < partCount; i++) {
                                parts[i] = new byte[packet.getInput().readShort()];
                                packet.getInput().read(parts[i]);
                                byte frameCount = packet.getInput().readByte();
                                frames[i] = new byte[frameCount][];
                                for (int j = 0; j < frameCount; j++) {
                                    short length = packet.getInput().readShort();
                                    frames[i][j] = new byte[length];
                                    packet.getInput().read(frames[i][j]);
                                }
                            }
                            SpriteManager.saveData(packId, data, parts, frames);
                            break;
                        }
                        case 3:
                            SpriteManager.saveRecord(packId, data);
                            break;
                        case 4:
                            Image.createImage(data, 0, data.length);
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case -7:
                    // Message type 1 is passed with the first string in upper case, just as type
                    // -53 uses type 6.
                    Config.handleMessage(packet, 1, packet.getInput().readUTF().toUpperCase());
                    break;
                case -5: {
                    // Each chat entry joins the sender, a table separator and the text into one
                    // line. The sender is also passed on its own as the entry's second argument.
                    byte count = packet.getInput().readByte();
                    for (int i = 0; i < count; i++) {
                        String sender = packet.getInput().readUTF();
                        String text = packet.getInput().readUTF();
                        CarouselScreen.getInstance().addEntry(new StringBuffer(String.valueOf(sender)).append(stringTable[21])
                                .append(text).toString(), sender);
                    }
                    break;
                }

                case 1: {
                    // The view range is raised to at least 3, so a value of 1 becomes 3 and a
                    // value of 7 stays 7.
                    Actor.viewRange = packet.getInput().readByte();
                    if (Actor.viewRange < 3) {
                        Actor.viewRange = 3;
                    }
                    Config.configVersion = packet.getInput().readShort();
                    // The attribute count is read unsigned, from 0 to 255. Walker.frames and the
                    // player's attributeTimes are both sized to it, and case 16 later indexes
                    // Walker.frames by attribute number, so that number must stay below this
                    // count.
                    Actor.attributeCount = (short) packet.getInput().readUnsignedByte();
                    Walker.frames = new SpriteInfo[Actor.attributeCount];
                    Game.world.player.attributeTimes = new long[Actor.attributeCount];
                    // The start expression is 285 ^ 285, which is 0. Each attribute reads an
                    // unsigned height, a label, a hint, an offset X and a visible flag, and its
                    // width field is set to its own index.
                    for (int i = 471 - 186 ^ 0x11D; i < Actor.attributeCount; i++) {
                        Walker.frames[i] = new SpriteInfo();
                        Walker.frames[i].height = (short) packet.getInput().readUnsignedByte();
                        Walker.frames[i].label = packet.getInput().readUTF();
                        Walker.frames[i].hint = packet.getInput().readUTF();
                        Walker.frames[i].offsetX = packet.getInput().readShort();
                        Walker.frames[i].width = (short) i;
                        Walker.frames[i].visible = packet.getInput().readBoolean();
                    }
                    // The length of Actor.keyMap decides how many key bytes are read, so resizing
                    // keyMap changes the packet layout.
                    for (int i = 624 - 624; i < Actor.keyMap.length; i++) {
                        Actor.keyMap[i] = packet.getInput().readByte();
                    }
                    // The old text groups are removed first. Exactly five groups follow (0x37 ^
                    // 0x32 is 5), and each is a count byte followed by that many kind, name, value
                    // and size records.
                    Config.textGroups.removeAllElements();
                    for (int i = 794 - 337 ^ 0x1C9; i < (0x37 ^ 0x32); i++) {
                        int s = packet.getInput().readByte();
                        Vector vt = new Vector();
                        for (int j = 0x3A5 ^ 0x3A5; j < s; j++) {
                            TextInfo inf = new TextInfo();
                            inf.kind = packet.getInput().readByte();
                            inf.name = packet.getInput().readUTF();
                            inf.value = packet.getInput().readUTF();
                            inf.size = packet.getInput().readInt();
                            vt.addElement(inf);
                        }
                        Config.textGroups.addElement(vt);
                    }
                    // This block is read only if bytes remain. It holds the resource version, a
                    // list of server ids, and a five-by-five offset grid. The fields after the
                    // block are read either way.
                    if (packet.getInput().available() > 0) {
                        Config.resourceVersion = packet.getInput().readShort();
                        int count = packet.getInput().readUnsignedByte();
                        for (int i = 608 - 608; i < count; i++) {
                            // Each id byte is read unsigned and stored as decimal text, so byte 12
                            // becomes "12". The ids are added to the list already held by
                            // GameState.
                            String a = new StringBuffer("").append(packet.getInput().readUnsignedByte()).toString();
                            GameState.getInstance().openServerIds.addElement(a);
                        }
                        // Both bounds work out to 5, since 135 ^ 130 and 551 - 546 are both 5.
                        // Each of the 25 cells reads head X, head Y, weapon X and weapon Y, which
                        // is 100 bytes in all.
                        for (int i = 549 - 549; i < (604 - 469 ^ 0x82); i++) {
                            for (int j = 0x2F1 ^ 0x2F1; j < 551 - 546; j++) {
                                Actor.headOffsetX[i][j] = packet.getInput().readByte();
                                Actor.headOffsetY[i][j] = packet.getInput().readByte();
                                Actor.weaponOffsetX[i][j] = packet.getInput().readByte();
                                Actor.weaponOffsetY[i][j] = packet.getInput().readByte();
                            }
                        }
                    }
                    Config.minTradeLevel = packet.getInput().readByte();
                    Config.minChatLevel = packet.getInput().readByte();
                    Config.minPkLevel = packet.getInput().readByte();
                    Config.minGuildLevel = packet.getInput().readByte();
                    // The string list and the byte list share one count and are filled in pairs,
                    // so index i in both describes the same entry.
                    GameAssets.stringList = new String[packet.getInput().readByte()];
                    GameAssets.byteData = new byte[GameAssets.stringList.length];
                    for (int i = 508 - 397 ^ 0x6F; i < GameAssets.stringList.length; i++) {
                        GameAssets.stringList[i] = packet.getInput().readUTF();
                        GameAssets.byteData[i] = packet.getInput().readByte();
                    }
                    String dom = packet.getInput().readUTF();
                    // The domain is written to the record store only when it differs from the
                    // current one, so an unchanged domain causes no write.
                    if (!ServerInfo.domain.equals(dom)) {
                        ServerInfo.domain = dom;
                        RecordStoreUtil.writeString(stringTable[1113 - 160 - (1852 - 909)], dom);
                    }
                    byte bonusCount = packet.getInput().readByte();
                    // Two parallel rows of bonus types and values are rebuilt. Each step reads the
                    // row-0 type and value and then the row-1 type and value.
                    Config.bonusTypes[0] = new byte[bonusCount];
                    Config.bonusTypes[1] = new byte[bonusCount];
                    Config.bonusValues[1] = new int[bonusCount];
                    Config.bonusValues[0] = new int[bonusCount];
                    for (int i = 0x308 ^ 0x308; i < bonusCount; i++) {
                        Config.bonusTypes[0][i] = packet.getInput().readByte();
                        Config.bonusValues[0][i] = packet.getInput().readInt();
                        Config.bonusTypes[1][i] = packet.getInput().readByte();
                        Config.bonusValues[1][i] = packet.getInput().readInt();
                    }
                    // The labels array and the offsets array share one length. Each entry reads
                    // its offset byte before its label.
                    ItemSprite2.labels = new String[packet.getInput().readByte()];
                    ItemSprite2.offsets = new byte[ItemSprite2.labels.length];
                    for (int i = 0x291 ^ 0x291; i < ItemSprite2.labels.length; i++) {
                        ItemSprite2.offsets[i] = packet.getInput().readByte();
                        ItemSprite2.labels[i] = packet.getInput().readUTF();
                    }
                    GameMidlet.extraInfo = packet.getInput().readUTF();
                    // Each record is short-prefixed and stored under the record name with the same
                    // index in Game.recordNames, so the count must not exceed the number of names.
                    byte recordCount = packet.getInput().readByte();
                    new StringBuffer("").append(recordCount).append(stringTable[0x2D0 ^ 0x2FD ^ (0x1CF ^ 0x1E9)]).toString();
                    for (int i = 682 - 682; i < recordCount; i++) {
                        byte[] data = new byte[packet.getInput().readShort()];
                        for (int j = 702 - 251 ^ 0x1C3; j < data.length; j++) {
                            data[j] = packet.getInput().readByte();
                        }
                        RecordStoreUtil.writeRecord(Game.recordNames[i], data);
                    }
                    // One byte is read and dropped here so that the sprite frame count that
                    // follows is read at the right position.
                    packet.getInput().readByte();
                    try {
                        // The sprite cache is cleared before new frames load, so frames from
                        // earlier sessions are not mixed in. A failure partway keeps the frames
                        // already loaded and ends the case quietly.
                        Sprite.cache.clear();
                        byte frameLen = packet.getInput().readByte();
                        for (int i = 478 - 356 ^ 0x7A; i < frameLen; i++) {
                            byte[] bytes = new byte[packet.getInput().readShort()];
                            packet.getInput().read(bytes);
                            Sprite.loadFrames(i, bytes);
                        }
                    } catch (Exception e) {
                    }
                    break;
                }
                case 2: {
                    // The message's leading text decides the layout. One table prefix marks a
                    // character list, a second marks an address and build pair, and anything else
                    // goes to the world as a command string.
                    String message = packet.getInput().readUTF();
                    if (message.startsWith(stringTable[(517 - 329 ^ 0x182) - (217 - 2 ^ 0x1EA) ^ (0x90 ^ 0x97)])) {
                        // The list has a count byte, and each entry is a name, a short value and a
                        // class string. The message goes on without its first character.
                        String[] playerNames = new String[packet.getInput().readByte()];
                        short[] playerBinData = new short[playerNames.length];
                        String[] clazzs = new String[playerNames.length];
                        for (int k = 0xE ^ 0xE; k < playerNames.length; k++) {
                            playerNames[k] = packet.getInput().readUTF();
                            playerBinData[k] = packet.getInput().readShort();
                            clazzs[k] = packet.getInput().readUTF();
                        }
                        Game.world.showCharacterData(message.substring(162 - 161), playerNames, playerBinData, clazzs);
                    } else if (message.startsWith(stringTable[0x33 ^ 0x33A ^ (0xE1 ^ 0x3EF)])) {
                        // The address and build strings are kept in GameMidlet and also saved to
                        // the record store under two table keys, so they are still there on the
                        // next start.
                        String url = packet.getInput().readUTF();
                        String build = packet.getInput().readUTF();
                        GameMidlet.serverUrlA = url;
                        GameMidlet.buildInfo = build;
                        RecordStoreUtil.writeString(stringTable[(327 - 312 ^ 0x1EA) - (1095 - 902) ^ 919 - 619], url);
                        RecordStoreUtil.writeString(stringTable[(1047 - 44 ^ 0x1D7) - (958 - 315 ^ 0xB0)], build);
                    } else {
                        Game.world.handleServerCommand(message);
                    }
                    break;
                }
                case 3: {
                    // Applies the full state of the local player. The first try block covers the
                    // core fields up to the active title, and any failure in it quietly skips the
                    // rest of that block. The pet and horse blocks and the map start below still
                    // run afterwards.
                    Walker mp = Game.world.player;
                    try {
                        mp.entityId = packet.getInput().readShort();
                        mp.name = packet.getInput().readUTF();
                        // The name's pixel width is measured with the digit font as soon as the
                        // name arrives, and stored with it.
                        mp.nameWidth = (short) BitmapFont.digitFont.measureWidth(mp.name);
                        // The same hp value fills both hp and hpBackup, so they agree right after
                        // login.
                        mp.hp = mp.hpBackup = packet.getInput().readInt();
                        mp.maxHp = packet.getInput().readInt();
                        mp.mp = packet.getInput().readInt();
                        mp.maxMp = packet.getInput().readInt();
                        mp.classId = packet.getInput().readByte();
                        mp.appearance = packet.getInput().readByte();
                        mp.exp = packet.getInput().readInt();
                        mp.expToLevel = packet.getInput().readInt();
                        mp.gold = packet.getInput().readInt();
                        mp.strength = packet.getInput().readShort();
                        mp.agility = packet.getInput().readShort();
                        mp.intellect = packet.getInput().readShort();
                        mp.element = packet.getInput().readByte();
                        mp.skillTier = packet.getInput().readByte();
                        mp.skillPoints = packet.getInput().readShort();
                        mp.minDamage = packet.getInput().readShort();
                        mp.maxDamage = packet.getInput().readShort();
                        mp.armor = packet.getInput().readShort();
                        mp.hitRate = packet.getInput().readShort();
                        mp.dodgeRate = packet.getInput().readShort();
                        mp.critRate = packet.getInput().readShort();
                        mp.blockRate = packet.getInput().readShort();
                        mp.honor = packet.getInput().readInt();
                        mp.statPoints = packet.getInput().readShort();
                        // The skill level array is replaced and sized by a count byte, and one
                        // level byte is read per skill.
                        Actor.skillLevels = new byte[packet.getInput().readByte()];
                        for (int i = 0x330 ^ 0x330; i < Actor.skillLevels.length; i++) {
                            Actor.skillLevels[i] = packet.getInput().readByte();
                        }
                        mp.buffTime = packet.getInput().readShort();
                        // The buffed flag is set to true only when the buff time is positive.
                        // Otherwise it keeps whatever value it had before this packet.
                        if (mp.buffTime > 0) {
                            mp.buffed = (0x355 ^ 0x354) != 0;
                        }
                        mp.nationId = packet.getInput().readByte();
                        // A non-negative team byte is stored minus one, so 1 becomes 0 and 0
                        // becomes -1. A negative byte leaves the team unchanged.
                        byte p = packet.getInput().readByte();
                        if (p >= 0) {
                            mp.team = (byte) (p - 1);
                        }
                        mp.teamColor = packet.getInput().readByte();
                        mp.teamRole = packet.getInput().readByte();
                        mp.faction = packet.getInput().readByte();
                        mp.partyId = packet.getInput().readShort();
                        // The constant is 0x94 ^ 0xFFFFFF6B, which is -1, so the party role is
                        // read only when the player is in a party.
                        if (mp.partyId != (0x94 ^ 0xffffff6b)) {
                            Game.world.player.partyRole = packet.getInput().readByte();
                        }
                        // The auto-accept flag follows only when the party role is 0. The role
                        // tested is the one held after the step above, which may be a value from
                        // an earlier packet when no role was read.
                        if (Game.world.player.partyRole == 0) {
                            Actor.autoAccept = packet.getInput().readBoolean();
                        }
                        mp.hidden = packet.getInput().readBoolean();
                        mp.vipLevel = packet.getInput().readByte();
                        mp.auraType = packet.getInput().readByte();
                        mp.auraLevel = packet.getInput().readByte();
                        mp.typeId = packet.getInput().readShort();
                        mp.guildExp = packet.getInput().readInt();
                        mp.guildLevel = packet.getInput().readShort();
                        mp.guildNumber = packet.getInput().readInt();
                        mp.guildTitle = packet.getInput().readUTF();
                        mp.pkMode = packet.getInput().readBoolean();
                        // Both mount values start at 0. If the read fails they become -1, since
                        // -496 ^ 0x1EF and -464 ^ 0x1CF are both -1, and setMount is called either
                        // way.
                        int aw = 0x50 ^ 0x50;
                        int ax = 0x39F ^ 0x39F;
                        try {
                            aw = packet.getInput().readShort();
                            ax = packet.getInput().readByte();
                        } catch (Exception ex) {
                            aw = -116 - 380 ^ 0x1EF;
                            ax = -396 - 68 ^ 0x1CF;
                        }
                        Game.world.player.setMount(aw, ax);
                        // The follower takes a short, a byte and a short, starting from 0. Each
                        // becomes -1 if the read fails, for example -337 ^ 0x150 gives -1.
                        aw = 650 - 302 ^ 0x15C;
                        ax = 91 - 91;
                        int ay = 84 - 84;
                        try {
                            aw = packet.getInput().readShort();
                            ax = packet.getInput().readByte();
                            ay = packet.getInput().readShort();
                        } catch (Exception ex) {
                            aw = -219 - 118 ^ 0x150;
                            ax = 256 - 257;
                            ay = -164 - 152 ^ 0x13B;
                        }
                        Game.world.player.setFollower(aw, ax, ay);
                        aw = 0x388 ^ 0x388;
                        ax = 487 - 487;
                        ay = 447 - 447;
                        // The three fashion shorts start at 0 and become -1 if the read fails, so
                        // setFashion always gets a value for each.
                        try {
                            aw = packet.getInput().readShort();
                            ax = packet.getInput().readShort();
                            ay = packet.getInput().readShort();
                        } catch (Exception ex) {
                            aw = 0x189 ^ 0xFFFFFE76;
                            ax = 58 - 59;
                            ay = 107 - 387 ^ 0x117;
                        }
                        Game.world.player.setFashion((short) aw, (short) ax, (short) ay);
                        // The titles are an id and level pair for each entry, followed by a string
                        // split on a table separator into GameState.i. An empty string sets
                        // GameState.i to null, and a failure partway keeps whatever had already
                        // been applied.
                        try {
                            byte titleCount = packet.getInput().readByte();
                            short[] tids = new short[titleCount];
                            byte[] tlvls = new byte[titleCount];
                            for (int i = 850 - 423 ^ 0x1AB; i < titleCount; i++) {
                                tids[i] = packet.getInput().readShort();
                                tlvls[i] = packet.getInput().readByte();
                            }
                            Game.world.player.setTitles(tids, tlvls);
                            String tmp = packet.getInput().readUTF();
                            if (!tmp.equals("")) {
                                GameState.i = GeoUtils.split(tmp, stringTable[0x3CE ^ 0x284 ^ 728 - 402]);
                            } else {
                                GameState.i = null;
                            }
                        } catch (Exception e) {
                        }
                        // The active title starts at 0 and becomes -1 if no short follows (-154 ^
                        // 0x99 is -1).
                        int ss = 233 - 100 ^ 0x85;
                        try {
                            ss = packet.getInput().readShort();
                        } catch (Exception e) {
                            ss = -68 - 86 ^ 0x99;
                        }
                        Game.world.player.activeTitle = (short) ss;
                    } catch (Exception e) {
                    }

                    // The pet block reads type, id, level and star, outside the core block so that
                    // it runs even if the core reads failed. If it fails, the type and id become
                    // -1 and the level and star become 0.
                    int arb = 0x19D ^ 0x19D;
                    int ark = 0x37B ^ 0x37B;
                    int arb1 = 0x329 ^ 0x329;
                    int arb2 = 0x1A7 ^ 0x1A7;
                    try {
                        arb = packet.getInput().readByte();
                        ark = packet.getInput().readShort();
                        arb1 = packet.getInput().readByte();
                        arb2 = packet.getInput().readByte();
                    } catch (Exception e) {
                        arb = -165 - 14 ^ 0xB2;
                        ark = 0x150 ^ 0xFFFFFEAF;
                        arb1 = 576 - 375 ^ 0xC9;
                        arb2 = 0x3A1 ^ 0x3A1;
                    }
                    Game.world.player.petType = (byte) arb;
                    Game.world.player.petId = (short) ark;
                    Game.world.player.petLevel = (byte) arb1;
                    Game.world.player.petStar = (byte) arb2;

                    // The horse block reads type, id and level. If it fails, the type and id
                    // become -1 and the level becomes 0, the same defaults that case 5 uses for
                    // other actors.
                    arb = 789 - 789;
                    ark = 50 - 50;
                    arb1 = 512 - 50 ^ 0x1CE;
                    try {
                        arb = packet.getInput().readByte();
                        ark = packet.getInput().readShort();
                        arb1 = packet.getInput().readByte();
                    } catch (Exception e) {
                        arb = -31 - 310 ^ 0x154;
                        ark = 60 - 89 ^ 0x1C;
                        arb1 = 420 - 256 ^ 0xA4;
                    }
                    Game.world.player.horseType = (byte) arb;
                    Game.world.player.horseId = (short) ark;
                    Game.world.player.horseLevel = (byte) arb1;
                    // The map is started only after all the player fields have been applied.
                    // Because every block above catches its own failures, this call is reached
                    // even for a truncated packet.
                    Game.world.startMap();
                    break;

                }
                case 4: {
                    // Map items repeat until the input is empty. Each has a fixed part (kind,
                    // unsigned index, X, Y, look, layer) and then the optional color, group, alpha
                    // and alpha flag.
                    while (packet.getInput().available() > 0) {
                        byte kind = packet.getInput().readByte();
                        short index = (short) packet.getInput().readUnsignedByte();
                        short posX = packet.getInput().readShort();
                        short posY = packet.getInput().readShort();
                        short look = packet.getInput().readShort();
                        byte layer = packet.getInput().readByte();
                        int group = 0;
                        // The color defaults to -1, the group to 0, the alpha to -1 and the alpha
                        // flag to true. The group byte is present only for kind 1 items.
                        int color = -1;
                        try {
                            color = packet.getInput().readInt();
                        } catch (Exception e) {
                        }
                        try {
                            if (kind == 1) {
                                group = packet.getInput().readByte();
                            }
                        } catch (Exception e) {
                        }
                        int alpha = -1;
                        try {
                            alpha = packet.getInput().readByte();
                        } catch (Exception e) {
                        }
                        boolean useAlpha = true;
                        try {
                            useAlpha = packet.getInput().readBoolean();
                        } catch (Exception e) {
                        }
                        Game.world.addMapItem(kind, index, posX, posY, look, layer, color, (byte) group,
                                (byte) alpha, useAlpha);
                    }
                    break;
                }
                case 5: {
                    // Actor updates are ignored until the map has loaded. An id with no matching
                    // actor also skips every following field, so the packet is dropped as a whole.
                    if (!Game.world.mapLoaded) {
                        break;
                    }
                    short entityId = packet.getInput().readShort();
                    Actor m = (Actor) Game.world.findActor(entityId);
                    if (m != null) {
                        m.entityId = entityId;
                        // The action is reset only when the actor's previous move state is not -1.
                        // That check uses the value from before this packet, because the new move
                        // state is read further down.
                        if (m.moveState != -1) {
                            m.action = (short) 0;
                        }
                        m.name = packet.getInput().readUTF();
                        m.idX = packet.getInput().readShort();
                        m.idY = packet.getInput().readShort();
                        m.hp = packet.getInput().readInt();
                        m.maxHp = packet.getInput().readInt();
                        m.mp = packet.getInput().readInt();
                        m.maxMp = packet.getInput().readInt();
                        m.classId = packet.getInput().readByte();
                        m.appearance = packet.getInput().readByte();
                        // The equipment kinds are filled with a single read of the array's length.
                        // Then one look short is read for each slot, so the array sizes set the
                        // layout.
                        packet.getInput().read(m.equipKinds, 0, m.equipKinds.length);
                        for (int j = 0; j < m.equipKinds.length; j++) {
                            m.equipLooks[j] = packet.getInput().readShort();
                        }
                        m.buffTime = packet.getInput().readShort();
                        m.buffType = packet.getInput().readByte();
                        m.expToLevel = packet.getInput().readShort();
                        m.gold = packet.getInput().readShort();
                        m.skillTier = packet.getInput().readByte();
                        m.element = packet.getInput().readByte();
                        // As for the player, a non-negative team byte is stored minus one and a
                        // negative byte leaves the team unchanged. The party role is read only
                        // when the party id is not -1.
                        byte p = packet.getInput().readByte();
                        if (p >= 0) {
                            m.team = (byte) (p - 1);
                        }
                        m.teamColor = packet.getInput().readByte();
                        m.teamRole = packet.getInput().readByte();
                        m.faction = packet.getInput().readByte();
                        m.partyId = packet.getInput().readShort();
                        m.moveState = packet.getInput().readByte();
                        if (m.partyId != -1) {
                            m.partyRole = packet.getInput().readByte();
                        }
                        m.mountType = packet.getInput().readByte();
                        for (int i = 0; i < m.equipIds.length; i++) {
                            m.equipIds[i] = packet.getInput().readShort();
                        }
                        m.hidden = packet.getInput().readBoolean();
                        // The look is refreshed after the equipment and hidden state are set and
                        // before the actor is registered. A following true flag makes this actor
                        // the world's focus.
                        m.refreshLook();
                        Config.registerActor(m);
                        if (packet.getInput().readBoolean()) {
                            Game.world.focusActor(m.entityId);
                        }
                        m.auraType = packet.getInput().readByte();
                        m.auraLevel = packet.getInput().readByte();
                        m.pkMode = packet.getInput().readBoolean();
                        int aw;
                        int ax;
                        // The trailing groups (mount, follower, fashion, titles, active title,
                        // pet, horse) are each optional. Missing ids and types become -1 and
                        // missing levels and stars become 0, so older packets still update the
                        // actor.
                        try {
                            aw = packet.getInput().readShort();
                            ax = packet.getInput().readByte();
                        } catch (Exception ex) {
                            aw = -1;
                            ax = -1;
                        }
                        m.setMount(aw, ax);
                        int ay;
                        try {
                            aw = packet.getInput().readShort();
                            ax = packet.getInput().readByte();
                            ay = packet.getInput().readShort();
                        } catch (Exception ex) {
                            aw = -1;
                            ax = -1;
                            ay = -1;
                        }
                        m.setFollower(aw, ax, ay);
                        try {
                            aw = packet.getInput().readShort();
                            ax = packet.getInput().readShort();
                            ay = packet.getInput().readShort();
                        } catch (Exception ex) {
                            aw = -1;
                            ax = -1;
                            ay = -1;
                        }
                        m.setFashion((short) aw, (short) ax, (short) ay);
                        try {
                            byte titleCount = packet.getInput().readByte();
                            short[] tids = new short[titleCount];
                            byte[] tlvls = new byte[titleCount];
                            for (int i = 0; i < titleCount; i++) {
                                tids[i] = packet.getInput().readShort();
                                tlvls[i] = packet.getInput().readByte();
                            }
                            m.setTitles(tids, tlvls);
                        } catch (Exception e) {
                        }
                        int ss;
                        try {
                            ss = packet.getInput().readShort();
                        } catch (Exception e) {
                            ss = -1;
                        }
                        m.activeTitle = (short) ss;
                        int arb;
                        int arb1;
                        int arb2;
                        int arb3;
                        try {
                            arb = packet.getInput().readByte();
                            arb1 = packet.getInput().readShort();
                            arb2 = packet.getInput().readByte();
                            arb3 = packet.getInput().readByte();
                        } catch (Exception e) {
                            arb = -1;
                            arb1 = -1;
                            arb2 = 0;
                            arb3 = 0;
                        }
                        m.petType = (byte) arb;
                        m.petId = (short) arb1;
                        m.petLevel = (byte) arb2;
                        m.petStar = (byte) arb3;
                        try {
                            arb = packet.getInput().readByte();
                            arb1 = packet.getInput().readShort();
                            arb2 = packet.getInput().readByte();
                        } catch (Exception e) {
                            arb = -1;
                            arb1 = -1;
                            arb2 = 0;
                        }
                        m.horseType = (byte) arb;
                        m.horseId = (short) arb1;
                        m.horseLevel = (byte) arb2;
                    }
                    break;
                }
                case 6: {
                    // A new actor has nine fixed fields, which are passed to the world in the same
                    // order they are read.
                    short id_ = packet.getInput().readShort();
                    short vidState_ = packet.getInput().readShort();
                    byte align_ = packet.getInput().readByte();
                    int state_ = packet.getInput().readInt();
                    int color_ = packet.getInput().readInt();
                    byte weapon_ = packet.getInput().readByte();
                    byte status_ = packet.getInput().readByte();
                    byte widthRadius_ = packet.getInput().readByte();
                    byte heightRadius_ = packet.getInput().readByte();
                    Game.world.addActor(id_, vidState_, align_, state_, color_, weapon_, status_, widthRadius_, heightRadius_);
                    break;
                }
                case 8: {
                    // Each remaining short in the packet is one actor id to remove, so a packet
                    // with 6 bytes after the type removes 3 actors.
                    while (packet.getInput().available() > 0) {
                        short entityId = packet.getInput().readShort();
                        Game.world.removeActor(entityId);
                    }
                    break;
                }
                case 7: {
                    // The light record reads its fields in packet order, not field order: left, an
                    // unsigned kind, top, right, count, flags, bottom, value, and max value.
                    PackedRecord charLight = new PackedRecord();
                    charLight.left = packet.getInput().readShort();
                    charLight.kind = (short) packet.getInput().readUnsignedByte();
                    charLight.top = packet.getInput().readShort();
                    charLight.right = packet.getInput().readShort();
                    charLight.count = packet.getInput().readInt();
                    charLight.flags = packet.getInput().readByte();
                    charLight.bottom = packet.getInput().readByte();
                    charLight.value = packet.getInput().readInt();
                    charLight.maxValue = packet.getInput().readInt();
                    Game.world.addLight(charLight);
                    break;
                }
                case 9: {
                    // A monster spawn has nine fixed fields, passed to the world in read order.
                    short ids = packet.getInput().readShort();
                    short idg = packet.getInput().readShort();
                    byte tags = packet.getInput().readByte();
                    int statess = packet.getInput().readInt();
                    int colorss = packet.getInput().readInt();
                    byte map = packet.getInput().readByte();
                    byte ss = packet.getInput().readByte();
                    byte wss = packet.getInput().readByte();
                    byte hss = packet.getInput().readByte();
                    Game.world.addMonster(ids, idg, tags, statess, colorss, map, ss, wss, hss);
                    break;
                }
                case 10: {
                    // A state change is an actor id, a short state, an int speed and an int mode.
                    short id_ = packet.getInput().readShort();
                    short state_ = packet.getInput().readShort();
                    int speed_ = packet.getInput().readInt();
                    int mode = packet.getInput().readInt();
                    Game.world.updateActorState(id_, state_, speed_, mode);
                    break;
                }
                case 11: {
                    Game.world.clearEffects();
                    break;
                }
                case 12: {
                    // The position update carries X, Y and health, then an optional entry-state
                    // byte that defaults to -1 (-154 ^ 0x99), then the map id and name. A true
                    // flag after those means the rest of the packet is a byte block.
                    short x_ = packet.getInput().readShort();
                    short y_ = packet.getInput().readShort();
                    short myHealth = packet.getInput().readShort();
                    int oneTimeState = 177 - 331 ^ 0x99;
                    try {
                        oneTimeState = packet.getInput().readByte();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    short mapId = packet.getInput().readShort();
                    String name = packet.getInput().readUTF();
                    byte[] array = null;
                    try {
                        if (packet.getInput().readBoolean()) {
                            int ax = 267 - 100 ^ 0xA7;
                            array = new byte[packet.getInput().available()];
                            // The block loop stops when a read returns -1 (-405 ^ 404) or when the
                            // running count ax reaches the array length. ax grows by each read's
                            // return value, and the first pass adds 0.
                            for (int i = 0x35D ^ 0x35D; i != (-398 - 7 ^ 0x194) && ax < array.length; ax += i) {
                                i = packet.getInput().read(array, 0x47 ^ 0x47, array.length - ax);
                            }
                        }
                    } catch (Exception e) {
                    }
                    Game.world.updateMyPosition(x_, y_, myHealth, mapId, name, array);
                    // The entry state is stored only after updateMyPosition has run, so that call
                    // still sees the previous value.
                    MapState.entryState = (byte) oneTimeState;
                    break;
                }
                case 13: {
                    // A count of -1 means no characters, and a message string is shown instead.
                    // Any other count is the number of character entries that follow.
                    byte ok = packet.getInput().readByte();
                    Walker[] plys = null;
                    if (ok == -1) {
                        Game.showMessage(packet.getInput().readUTF());
                        break;
                    }
                    plys = new Walker[ok];
                    for (int i = 0x36E ^ 0x36E; i < plys.length; i++) {
                        plys[i] = new Walker();
                        plys[i].characterId = packet.getInput().readInt();
                        plys[i].name = packet.getInput().readUTF();
                        plys[i].classId = packet.getInput().readByte();
                        // Each look entry is a part code and a look byte. Code 0 is hair, 1 is
                        // face and 2 is body; codes 3 to 7 are weapons, which also record the
                        // slot; and 19 is the mount. Any other code is read and then ignored.
                        byte count = packet.getInput().readByte();
                        for (int j = 511 - 511; j < count; j++) {
                            byte part = packet.getInput().readByte();
                            byte look = packet.getInput().readByte();

                            if (part == 0) {
                                plys[i].hairId = look;
                            } else if (part == 299 - 298) {
                                plys[i].faceId = look;
                            } else if (part == (330 - 149 ^ 0xB7)) {
                                plys[i].bodyId = look;
                            } else if (part == (414 - 178 ^ 0xEF) || part == 951 - 947 || part == 531 - 526
                                    || part == (0x3e0 ^ 0x3e6) || part == (330 - 281 ^ 0x36)) {
                                plys[i].weaponSlot = part;
                                plys[i].weaponId = look;
                            } else if (part == 597 - 578) {
                                plys[i].mountLook = look;
                            }
                        }
                        plys[i].value = packet.getInput().readShort();
                        plys[i].state = packet.getInput().readByte();
                        plys[i].iconIndex = packet.getInput().readByte();
                        plys[i].amount = packet.getInput().readShort();
                        // The count variable is reused as the avatar flag. -1 means no avatar;
                        // otherwise two short-prefixed image parts follow, and then an anchor byte
                        // and a center byte.
                        ok = packet.getInput().readByte();
                        if (ok != 847 - 848) {
                            byte[] frame1 = new byte[packet.getInput().readShort()];
                            for (int j = 464 - 262 ^ 0xCA; j < frame1.length; j++) {
                                frame1[j] = packet.getInput().readByte();
                            }
                            byte[] frame2 = new byte[packet.getInput().readShort()];
                            for (int j = 0x1F9 ^ 0x1F9; j < frame2.length; j++) {
                                frame2[j] = packet.getInput().readByte();
                            }
                            plys[i].avatarImage = GameAssets.joinImageData(frame1, frame2);
                            plys[i].avatarAnchor = packet.getInput().readByte();
                            plys[i].avatarCenter = packet.getInput().readByte();
                        }
                    }
                    // A second pass starts after every character has been read. For each one it
                    // reads an optional id, and the extras follow only when that id is not -1
                    // (0x131 ^ 0xFFFFFECE) and matches that character's id.
                    for (int i = 0x307 ^ 0x307; i < plys.length; i++) {
                        int mydatap = 0x32A ^ 0x32A;
                        try {
                            mydatap = packet.getInput().readInt();
                        } catch (Exception e) {
                            mydatap = 0x3E1 ^ 0xFFFFFC1E;
                        }
                        if (mydatap != (0x131 ^ 0xFFFFFECE) && plys[i].characterId == mydatap) {
                            try {
                                plys[i].horseId = packet.getInput().readShort();
                                plys[i].horseType = packet.getInput().readByte();
                                plys[i].horseLevel = packet.getInput().readByte();
                                plys[i].petId = packet.getInput().readShort();
                                plys[i].petType = packet.getInput().readByte();
                                plys[i].petStar = packet.getInput().readByte();
                                plys[i].wingId = packet.getInput().readShort();
                                plys[i].wingStar = packet.getInput().readByte();
                                plys[i].petLevel = packet.getInput().readByte();
                            } catch (Exception e) {
                                plys[i].horseId = 0x23A ^ 0xFFFFFDC5;
                                plys[i].horseType = 822 - 823;
                                plys[i].horseLevel = 284 - 288 ^ 3;
                                plys[i].petId = 585 - 586;
                                plys[i].petType = -54 - 27 ^ 0x50;
                                plys[i].petStar = 208 - 209;
                                plys[i].wingId = -80 - 258 ^ 0x151;
                                plys[i].wingStar = 0x1a ^ 0xFFFFFFE5;
                                plys[i].petLevel = 270 - 333 ^ 0x3E;
                            }
                        }
                    }
                    ListScreen.getInstance().setItems(plys);
                    ListScreen.getInstance().show();

                    break;
                }
                case 14: {
                    Game.showMessage(stringTable[0xDA ^ 0x1F ^ 1154-941]);
                    break;
                }
                case 15: {
                    // An offer type of 0 is an NPC shop with slots, a title and optional boss
                    // info. Any other type is an item shop with an optional sheet image.
                    byte offerType = packet.getInput().readByte();
                    if (offerType == 0) {
                        Vector list = new Vector();
                        short posy = packet.getInput().readShort();
                          byte count = packet.getInput().readByte();
                          for (int i = 325 - 325; i < count; i++) {
                              GameItem dItem = new GameItem();
                              dItem.prefixCode = dItem.kind = packet.getInput().readByte();
                              dItem.uid = packet.getInput().readShort();
                              dItem.itemId = packet.getInput().readShort();
                              dItem.grade = packet.getInput().readByte();
                              dItem.modifier = packet.getInput().readByte();
                              dItem.quantity = packet.getInput().readShort();
                              dItem.price = packet.getInput().readShort();
                              dItem.count = packet.getInput().readByte();
                              // NPC shop items carry a lock state and no extra stats, so their
                              // layout differs from the layouts in types -22 and 16.
                              dItem.lockState = packet.getInput().readByte();
                              dItem.strBonus = packet.getInput().readByte();
                              dItem.agiBonus = packet.getInput().readByte();
                              dItem.intBonus = packet.getInput().readByte();
                              dItem.vitBonus = packet.getInput().readByte();
                              dItem.tierIndex = packet.getInput().readByte();
                              dItem.title = packet.getInput().readUTF();
                              dItem.children.removeAllElements();
                              // The start time is the local clock when the packet arrived. The
                              // duration is read unsigned, from 0 to 65535.
                              dItem.startTime = System.currentTimeMillis();
                              dItem.duration = (packet.getInput().readUnsignedShort());
                              // Child records are a count followed by pairs of an unsigned byte
                              // and a short. The loop starts at 0 and steps by 1 (211 ^ 210).
                              byte a = packet.getInput().readByte();
                              for (byte j = (byte) (581 - 160 ^ 0x1A5); j < a; j = (byte) (j
                                      + (386 - 175 ^ 0xD2))) {
                                  ItemRecord2 Item = new ItemRecord2(
                                          (short) packet.getInput().readUnsignedByte(),
                                          packet.getInput().readShort());
                                  dItem.children.addElement(Item);
                              }
                              // Every item from this packet is marked owned, because (120 ^ 121)
                              // != 0 is true.
                              dItem.owned = (501 - 381 ^ 0x79) != 0;
                              list.addElement(dItem);
                          }
                          byte shapeheir = packet.getInput().readByte();
                          short[] slots = new short[532-211 ^ 0x144];
                          slots[830-458 ^ 0x174] = (short) (0x109 ^ 0xFFFFFEF6);
                          slots[493-492] = (short) (0x298 ^ 0xFFFFFD67);
                          slots[458-456] = (short) (0x156 ^ 0xFFFFFEA9);
                          slots[873-452 ^ 0x1A6] = (short) (624-625);
                          slots[9-5] = (short) (-244-67 ^ 0x136);
                          // The slots array has five entries (321 ^ 324 is 5), and all five are
                          // read from the packet as shorts.
                          for (int j = 0x3AB ^ 0x3AB; j < slots.length; j++) {
                              slots[j] = packet.getInput().readShort();
                          }

                          int direction = 867 - 867;
                          String title = "";
                          // A marker byte of -1 means no title follows, and the title and
                          // direction stay "" and 0. Any other value is followed by a title string
                          // and a direction byte.
                          byte cc = packet.getInput().readByte();
                          if (cc != -1) {
                              title = packet.getInput().readUTF();
                              direction = packet.getInput().readByte();
                          }
                          ChasingMonster bossInfo = null;
                          // Boss info follows only when the next byte is not -1. Its hp and shield
                          // start at 0, its unit type is 12 (0x24F ^ 0x243), and its spawn time is
                          // the local clock.
                          if (packet.getInput().readByte() != -1) {
                              bossInfo = new ChasingMonster();
                              bossInfo.level = packet.getInput().readByte();
                              bossInfo.monsterId = packet.getInput().readShort();
                              bossInfo.kind = packet.getInput().readByte();
                              bossInfo.name = packet.getInput().readUTF();
                              bossInfo.maxHp = packet.getInput().readInt();
                              bossInfo.spawnTime = System.currentTimeMillis();
                              int hpx = 0x194 ^ 0x194;
                              bossInfo.shield = (short) hpx;
                              bossInfo.hp = (short) hpx;
                              bossInfo.unitType = (byte) (0x24F ^ 0x243);
                          }
                          Game.world.showNpcShop(posy, list, shapeheir, cc, title, bossInfo, slots,
                                  (byte) direction);
                      } else {
                          Vector list = new Vector();

                          short itemID = packet.getInput().readShort();
                          byte count = packet.getInput().readByte();
                          // The bound is -32 ^ 31, which is -1, so any count of 0 or more opens
                          // the shop and a negative count shows nothing.
                          if (count > (8 - 40 ^ 0x1F)) {
                              for (int i = 350 - 171 ^ 0xB3; i < count; i++) {
                                  GameItem dItem = new GameItem();
                                  dItem.prefixCode = dItem.kind = packet.getInput().readByte();
                                  dItem.uid = packet.getInput().readShort();
                                  dItem.itemId = packet.getInput().readShort();
                                  dItem.grade = packet.getInput().readByte();
                                  dItem.modifier = packet.getInput().readByte();
                                  dItem.quantity = packet.getInput().readShort();
                                  dItem.price = packet.getInput().readShort();
                                  dItem.count = packet.getInput().readByte();
                                  dItem.lockState = packet.getInput().readByte();
                                  dItem.strBonus = packet.getInput().readByte();
                                  dItem.agiBonus = packet.getInput().readByte();
                                  dItem.intBonus = packet.getInput().readByte();
                                  dItem.vitBonus = packet.getInput().readByte();
                                  dItem.tierIndex = packet.getInput().readByte();
                                  dItem.title = packet.getInput().readUTF();
                                  dItem.children.removeAllElements();
                                  byte a = packet.getInput().readByte();
                                  for (byte j = (byte) (460 - 458 ^ 2); j < a; j = (byte) (j + (647 - 646))) {
                                      ItemRecord2 Item = new ItemRecord2(
                                              (short) packet.getInput().readUnsignedByte(),
                                              packet.getInput().readShort());
                                      dItem.children.addElement(Item);
                                  }
                                  dItem.owned = (200 - 42 ^ 0x9F) != 0;
                                  list.addElement(dItem);
                              }
                              byte shapeheir = packet.getInput().readByte();

                              Image pic = null;
                              int stepx_ = 0x172 ^ 0x172;
                              int stepy_ = 0x355 ^ 0x355;
                              int step_n = 0xF2 ^ 0xF3;
                              byte[] srx = new byte[packet.getInput().available()];
                              while (packet.getInput().available() > 0) {
                                  packet.getInput().read(srx, 801-801, srx.length);
                              }
                              if (srx.length > 0) {
                                  pic = GameAssets.createImageFromBytes(srx);
                                  // A frame count of 3 selects mode 3, and any other count selects
                                  // mode 6, as in type -22. The frame height is the image height
                                  // divided by the count, and the shop's scroll offset is reset
                                  // before it opens.
                                  step_n = (byte) (shapeheir == (0x14B ^ 0x148) ? 437-434 : 130-126 ^ 2);
                                  if (pic != null) {
                                      stepx_ = pic.getWidth();
                                      stepy_ = pic.getHeight() / shapeheir;
                                  }
                              }
                              GameState.getInstance().scrollOffset = 0;
                              Game.world.showItemShop(itemID, list, pic, shapeheir, stepx_, stepy_,
                                      (byte) step_n);
                          }
                      }

                      break;
                  }
                  case 16: {

                      // The selector byte says which section is present: 0 for stats, 1 for items,
                      // 2 for sprite lists and 3 for offsets. Gems and gold are read in every
                      // packet, so sections that are absent reach updateCharStats empty or zero.
                      byte cark = (byte) packet.getInput().readByte();
                      int[] cs = new int[Actor.attributeCount];
                      long ck = 0;
                      try {
                          if (cark == 0) {
                              // The stats section is a long followed by an unsigned count of pairs
                              // of an attribute index and an int value. Each value goes both to
                              // that attribute's Walker frame and into cs, so the index must be
                              // below Actor.attributeCount.
                              ck = packet.getInput().readLong();
                              cs[0x23B ^ 0x23B] = 482 - 482;
                              int sss = packet.getInput().readUnsignedByte();
                              for (int i = 0x120 ^ 0x120; i < sss; i++) {
                                  int st = (int) packet.getInput().readUnsignedByte();
                                  int stV = (int) packet.getInput().readInt();
                                  Walker.frames[st].offsetY = stV;
                                  cs[st] = stV;
                              }
                          }
                          Vector items = new Vector();
                          if (cark == (628 - 377 ^ 0xFA)) {
                              // Items here use a short count and also carry durability, max
                              // durability and a bound byte. Every item is marked owned.
                              int count = packet.getInput().readShort();
                              for (int i = 846 - 846; i < count; i++) {
                                  GameItem dItem = new GameItem();
                                  dItem.prefixCode = packet.getInput().readByte();
                                  dItem.uid = packet.getInput().readShort();
                                  dItem.itemId = packet.getInput().readShort();
                                  dItem.grade = packet.getInput().readByte();
                                  dItem.modifier = packet.getInput().readByte();
                                  dItem.quantity = packet.getInput().readShort();
                                  dItem.price = packet.getInput().readShort();
                                  dItem.kind = packet.getInput().readByte();
                                  dItem.durability = packet.getInput().readByte();
                                  dItem.maxDurability = packet.getInput().readByte();
                                  dItem.count = packet.getInput().readByte();
                                  dItem.strBonus = packet.getInput().readByte();
                                  dItem.agiBonus = packet.getInput().readByte();
                                  dItem.intBonus = packet.getInput().readByte();
                                  dItem.vitBonus = packet.getInput().readByte();
                                  dItem.tierIndex = packet.getInput().readByte();
                                  dItem.title = packet.getInput().readUTF();
                                  dItem.children.removeAllElements();
                                  dItem.startTime = System.currentTimeMillis();
                                  dItem.duration = packet.getInput().readUnsignedShort();
                                  byte a = packet.getInput().readByte();

                                  for (byte j = (byte) (381-60 ^ 0x141); j < a; j = (byte) (j
                                          + (398 - 322 ^ 0x4D))) {
                                      ItemRecord2 Item = new ItemRecord2(
                                              (short) packet.getInput().readUnsignedByte(),
                                              packet.getInput().readShort());
                                      dItem.children.addElement(Item);
                                  }
                                  dItem.bound = packet.getInput().readByte();
                                  dItem.owned = 716-715 != 0;
                                  items.addElement(dItem);
                              }
                          }

                          Game.world.player.gems = packet.getInput().readInt();
                          Vector sprites = new Vector();
                          if (cark == (423 - 10 ^ 0x19F)) {
                              // Two sprite lists follow, each with its own count. The first has a
                              // count field. The second skips a byte between label and detail and
                              // has an int index and a local stamp.
                              byte countdat = packet.getInput().readByte();
                              for (int i = 0x194 ^ 0x194; i < countdat; i++) {
                                  ItemSprite ires = new ItemSprite();
                                  ires.id = packet.getInput().readShort();
                                  packet.getInput().readByte();
                                  ires.kind = packet.getInput().readByte();
                                  ires.count = packet.getInput().readByte();
                                  ires.label = packet.getInput().readUTF();
                                  ires.detail = packet.getInput().readUTF();
                                  ires.offset = packet.getInput().readByte();
                                  sprites.addElement(ires);
                              }
                              countdat = packet.getInput().readByte();
                              for (int i = 0x364 ^ 0x364; i < countdat; i++) {
                                  ItemSprite ires = new ItemSprite();
                                  ires.id = packet.getInput().readShort();
                                  packet.getInput().readByte();
                                  ires.kind = packet.getInput().readByte();
                                  ires.label = packet.getInput().readUTF();
                                  packet.getInput().readByte();
                                  ires.detail = packet.getInput().readUTF();
                                  ires.index = packet.getInput().readInt();
                                  ires.stamp = System.currentTimeMillis();
                                  ires.offset = packet.getInput().readByte();
                                  sprites.addElement(ires);
                              }
                          }
                          if (cark == 366-363) {
                              // The walker offsets are replaced by a new array whose count byte
                              // comes first.
                              Walker.offsets = new short[packet.getInput().readByte()];
                              for (int i = 0x182 ^ 0x182; i < Walker.offsets.length; i++) {
                                  Walker.offsets[i] = packet.getInput().readShort();
                              }
                          }
                        Game.world.player.gold = packet.getInput().readInt();
                        Game.world.updateCharStats(ck, cs, items, sprites, cark);
                    } catch (Exception e) {
                        new StringBuffer(stringTable[15]).append(cark).append(e.toString()).toString();
                    }
                    break;
                }
                case 17: {
                    try {
                        // An effect has a source, a target, a type, a delay, a frame count and a
                        // list of parts. Each part is a kind, a flag, X, Y and an amount.
                        AnimFrame ff = new AnimFrame();
                        ff.actorId = packet.getInput().readShort();
                        ff.targetId = packet.getInput().readShort();
                        ff.effectType = packet.getInput().readByte();
                        ff.delay = packet.getInput().readInt();
                        ff.frameCount = packet.getInput().readByte();
                        ff.parts = new TileRect[packet.getInput().readByte()];
                        for (int i = 742 - 742; i < ff.parts.length; i++) {
                            ff.parts[i] = new TileRect();
                            ff.parts[i].kind = packet.getInput().readByte();
                            new StringBuffer().append(ff.parts[i].kind).append(stringTable[(1211 - 262 ^ 0xAC) - (290 - 94 ^ 0x14B) ^ (499 - 407 ^ 0x1DB)]).toString();
                            ff.parts[i].flag = packet.getInput().readShort();
                            new StringBuffer().append(ff.parts[i].flag).append(stringTable[0xDC ^ 0x219 ^ 1400 - 688]).toString();
                            ff.parts[i].x = packet.getInput().readShort();
                            new StringBuffer().append(ff.parts[i].x).append(stringTable[0x1C2 ^ 0x33A ^ (1174 - 296 ^ 0x19B)]).toString();
                            ff.parts[i].y = packet.getInput().readShort();
                            new StringBuffer().append(ff.parts[i].y).append(stringTable[(470 - 429 ^ 0x1A1) - (226 - 54) ^ (0x58 ^ 0x89)]).toString();
                            ff.parts[i].amount = packet.getInput().readShort();
                            new StringBuffer().append(ff.parts[i].amount).append(stringTable[3 ^ 0xC2 ^ 443 - 239]).toString();
                        }
                        // Three trailing bytes are each read only if bytes remain: the direction,
                        // one byte that is dropped, and then the layer.
                        if (packet.getInput().available() > 0) {
                            ff.direction = packet.getInput().readByte();
                        }
                        if (packet.getInput().available() > 0) {
                            packet.getInput().readByte();
                        }
                        if (packet.getInput().available() > 0) {
                            ff.layer = packet.getInput().readByte();
                        }
                        Game.world.playEffect(ff);
                    } catch (Exception e) {
                        new StringBuffer().append(stringTable[(0x36E ^ 0x3CE) - (506 - 489 ^ 0x83)]).append(e.toString()).toString();
                    }

                    break;
                }
                case 18: {
                    short id_ = packet.getInput().readShort();
                    // A ground item is a world id followed by the item's fields. The kind byte is
                    // stored both as kind and as prefixCode.
                    GameItem entity = new GameItem();
                    entity.kind = entity.prefixCode = packet.getInput().readByte();
                    entity.dropperId = packet.getInput().readShort();
                    entity.uid = packet.getInput().readShort();
                    entity.itemId = packet.getInput().readShort();
                    entity.grade = packet.getInput().readByte();
                    entity.modifier = packet.getInput().readByte();
                    entity.price = packet.getInput().readShort();
                    entity.quantity = packet.getInput().readShort();
                    Game.world.addGroundItem(id_, entity);
                    break;
                }
                case 19: {
                    // A light effect has a short width, a short height, an unsigned transform byte
                    // and a short effect id.
                    short w_ = packet.getInput().readShort();
                    short h_ = packet.getInput().readShort();
                    short lightTransform = (short) packet.getInput().readUnsignedByte();
                    short effectId = packet.getInput().readShort();
                    Game.world.showLightEffect(w_, h_, lightTransform, effectId);
                    break;
                }
                case 20: {
                    // The removal effect type is read before the actor id but is passed to the
                    // world after it.
                    byte var0_ = packet.getInput().readByte();
                    short id_ = packet.getInput().readShort();

                    Game.world.removeActorWithEffect(id_, var0_);

                    break;
                }
                case 21: {
                    // The item update carries a uid, a price, a kind, an unsigned duration and
                    // child records, then a grade and an optional tier.
                    GameItem item_ = new GameItem();
                    item_.uid = packet.getInput().readShort();
                    item_.price = packet.getInput().readShort();
                    item_.kind = packet.getInput().readByte();
                    item_.duration = packet.getInput().readUnsignedShort();
                    item_.children.removeAllElements();
                    byte a = packet.getInput().readByte();
                    for (byte j = 0x357 ^ 0x357; j < a; j = (byte) (j + (0x2A8 ^ 0x2A9))) {
                        ItemRecord2 Item = new ItemRecord2(
                                (short) packet.getInput().readUnsignedByte(),
                                packet.getInput().readShort());

                        item_.children.addElement(Item);
                    }
                    item_.grade = packet.getInput().readByte();
                    try {
                        item_.tierIndex = packet.getInput().readByte();
                    } catch (Exception e) {
                    }
                    Game.world.updateItem(item_);
                    break;
                }
                case 22: {
                    short itemId = packet.getInput().readShort();
                    byte sl = packet.getInput().readByte();
                    short cdids = packet.getInput().readShort();
                    int time = packet.getInput().readInt();
                    // The level starts at 823 - 482 ^ 0x155, which is 0, and is replaced only when
                    // one more byte follows the time.
                    int level = 823 - 482 ^ 0x155;
                    try {
                        level = packet.getInput().readByte();
                    } catch (Exception e) {
                    }
                    Game.world.setItemCooldown(itemId, sl, cdids, time, level);
                    break;
                }
                case 23: {
                    // The mode picks what follows: 0 is quick slots, 1 a list of item ids, 2 pack
                    // items, 3 the potential view, and 4 a property box. Each mode is tested
                    // separately, and only one applies.
                    byte mode = packet.getInput().readByte();
                    if (mode == 0) {
                        byte[] ids = new byte[packet.getInput().readByte()];
                        for (int i = 204 - 170 ^ 0x22; i < ids.length; i++) {
                            ids[i] = packet.getInput().readByte();
                        }
                        Game.world.setQuickSlots(ids);
                    }
                    if (mode == (466 - 322 ^ 0x91)) {
                        // The type index is also stored as the grid's item filter. A type of -1
                        // (0x1A5 ^ 0xFFFFFE5A) makes each item's category come from rangeToIndex,
                        // so id 93 gives (93 - 79) / 7 = 2.
                        byte typeIndex = packet.getInput().readByte();
                        ItemGridPanel.itemFilter = typeIndex;
                        Vector items = new Vector();
                        short itemID = packet.getInput().readShort();
                        for (int i = 63 - 50 ^ 0xD; i < itemID; i++) {
                            GameItem dItem = new GameItem();
                            dItem.owned = (0x24A ^ 0x24B) != 0;
                            dItem.preview = (0x255 ^ 0x254) != 0;
                            short intFromID = packet.getInput().readShort();
                            if (typeIndex == (0x1A5 ^ 0xFFFFFE5A)) {
                                dItem.prefixCode = (byte) rangeToIndex((int) intFromID);
                            } else {
                                dItem.prefixCode = typeIndex;
                            }
                            dItem.itemId = intFromID;
                            dItem.kind = (byte) (typeIndex == (-143 - 131 ^ 0x111) ? rangeToIndex((int) intFromID) : (int) typeIndex);
                            // Level and price come from the item's template and not from the
                            // packet. Each item is marked owned and preview.
                            ItemTemplate sprite = GameAssets.findShapeById(intFromID);
                            dItem.modifier = sprite.level;
                            dItem.price = sprite.price;
                            items.addElement(dItem);
                        }
                        try {
                            // The upgrade step is set to 2 and then replaced if one more byte
                            // follows, so a short packet still leaves 2.
                            GameItem.upgradeStep = (byte) (465 - 463);
                            GameItem.upgradeStep = packet.getInput().readByte();
                        } catch (Exception e) {
                        }
                        Game.world.showItemList(items);
                    }
                    try {
                        if (mode == 761 - 759) {
                            Vector items = new Vector();
                            byte itemCount = packet.getInput().readByte();
                            for (int i = 641 - 191 ^ 0x1C2; i < itemCount; i++) {
                                GameItem itemSprite1 = new GameItem();
                                byte itemKind = (byte) packet.getInput().readByte();
                                itemSprite1.uid = packet.getInput().readShort();
                                short idu = packet.getInput().readShort();
                                // A negative id has 256 added (430 ^ 0xAE is 256), so -56 becomes
                                // 200.
                                if (idu < 0) {
                                    idu = (short) (idu + (676 - 246 ^ 0xAE));
                                }
                                itemSprite1.prefixCode = itemKind;
                                itemSprite1.itemId = idu;
                                itemSprite1.grade = packet.getInput().readByte();
                                itemSprite1.modifier = packet.getInput().readByte();
                                itemSprite1.quantity = packet.getInput().readShort();
                                itemSprite1.price = packet.getInput().readShort();
                                itemSprite1.kind = itemKind;
                                items.addElement(itemSprite1);
                            }
                            Game.world.showPackItems(items);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (mode == (0x38B ^ 0x388)) {
                        Game.world.showPotential();
                    }
                    if (mode == (111 - 31 ^ 0x54)) {
                        // The array has two more slots than the property count. The property bytes
                        // fill the first slots and two further bytes go in the last two, so a
                        // count of 3 reads 5 bytes.
                        byte propertyCount = packet.getInput().readByte();
                        byte[] pros = new byte[propertyCount + 2];
                        for (int i = 0x261 ^ 0x261; i < propertyCount; i++) {
                            pros[i] = packet.getInput().readByte();
                        }
                        pros[propertyCount] = packet.getInput().readByte();
                        pros[propertyCount + 1] = packet.getInput().readByte();
                        Game.world.showPropertyBox(pros);
                    }
                    break;
                }
                case 24: {
                    Game.closeDialog();
                    break;
                }
                case 25: {
                    // The entry cache is cleared and refilled under keys that are the decimal text
                    // of each index, such as "0" and "1". Each entry is an unsigned byte, a string
                    // and two bytes.
                    int entryCount = packet.getInput().readUnsignedByte();
                    ItemTemplate.cache.clear();
                    for (int i = 733 - 733; i < entryCount; i++) {
                        ItemTemplate.cache.put(new StringBuffer().append(i).toString(), new EntryInfo(
                                (short) packet.getInput().readUnsignedByte(),
                                packet.getInput().readUTF(),
                                packet.getInput().readByte(),
                                packet.getInput().readByte()));
                    }
                    byte len = packet.getInput().readByte();
                    // The tile set pairs are written into the existing GameAssets.tileSets array
                    // at indices 0 to the count minus 1.
                    for (int i = 68-1 ^ 0x43; i < len; i++) {
                        GameAssets.tileSets[i] = new ShortPair(
                                packet.getInput().readShort(),
                                packet.getInput().readShort());
                    }
                    // Exactly five ratio bytes follow (0xE3 ^ 0xE6 is 5).
                    for (int i = 538 - 293 ^ 0xF5; i < (0xE3 ^ 0xE6); i++) {
                        GameAssets.ratios[i] = packet.getInput().readByte();
                    }
                    short templateCount = packet.getInput().readShort();
                    // The array is one longer than the count, and each template is stored at the
                    // index read from the packet, so indices 0 to the count are allowed. Slots
                    // whose index is never sent stay null.
                    ItemTemplate[] templates = new ItemTemplate[templateCount + 1];
                    for (int i = 554 - 245 ^ 0x135; i < templateCount; i++) {
                        short idx = packet.getInput().readShort();
                        try {
                            templates[idx] = new ItemTemplate();
                            templates[idx].id = (short) idx;
                            templates[idx].name = packet.getInput().readUTF();
                            templates[idx].type = packet.getInput().readByte();
                            templates[idx].defense = packet.getInput().readByte();
                            packet.getInput().readByte();
                            templates[idx].gender = packet.getInput().readByte();
                            templates[idx].level = packet.getInput().readByte();
                            templates[idx].price = packet.getInput().readShort();
                            // Every template carries ten slot shorts (0x33D ^ 0x337 is 10).
                            for (int j = 713 - 228 ^ 0x1E5; j < (0x33D ^ 0x337); j++) {
                                templates[idx].slots[j] = packet.getInput().readShort();
                            }
                            templates[idx].cost = packet.getInput().readInt();
                            templates[idx].stackSize = packet.getInput().readByte();
                            templates[idx].iconId = packet.getInput().readByte();

                            templates[idx].iconX = packet.getInput().readShort();
                            templates[idx].iconY = packet.getInput().readShort();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The new template array is appended to spriteSets instead of replacing
                    // earlier arrays.
                    GameAssets.spriteSets.addElement( templates);
                    int maxState2 = (int) packet.getInput().readShort();
                    GameAssets.entities.removeAllElements();
                    for (int i = 0x322 ^ 0x322; i < maxState2; i++) {
                        StateHolder stateHolder_ = new StateHolder();
                        stateHolder_.id = (short) packet.getInput().readShort();
                        stateHolder_.level = packet.getInput().readByte();
                        stateHolder_.amount = packet.getInput().readInt();
                        stateHolder_.name = packet.getInput().readUTF();
                        // The last character of the name is parsed as a number. When it is 4 or
                        // more and the type is not 4, the tier is that number minus 4, so a name
                        // ending in 7 gets tier 3. A non-digit ending leaves the tier unchanged.
                        String last = stateHolder_.name.substring(stateHolder_.name.length() - (502 - 98 ^ 0x195));
                        stateHolder_.info = packet.getInput().readUTF();
                        stateHolder_.type = packet.getInput().readByte();
                        try {
                            int aRR = Integer.parseInt(last);
                            if (aRR >= 515 - 511 && stateHolder_.type != (0x25A ^ 0x25E)) {
                                stateHolder_.tier = (byte) (aRR - (40-8 ^ 0x24));
                            }
                        } catch (Exception ex) {
                        }
                        stateHolder_.selected = packet.getInput().readBoolean();
                        stateHolder_.iconId = packet.getInput().readByte();
                        stateHolder_.category = packet.getInput().readByte();
                        GameAssets.entities.addElement(stateHolder_);
                    }
                    // The second list has an unsigned count, and its id and level are also read
                    // unsigned. The list is cleared before it is refilled.
                    maxState2 = packet.getInput().readUnsignedByte();
                    GameAssets.items.removeAllElements();
                    for (int i = 243 - 243; i < maxState2; i++) {
                        StateHolder stateHolder_ = new StateHolder();
                        stateHolder_.id = (short) (short) packet.getInput().readUnsignedByte();
                        stateHolder_.level = (byte) packet.getInput().readUnsignedByte();
                        stateHolder_.amount = packet.getInput().readInt();
                        stateHolder_.name = packet.getInput().readUTF();
                        stateHolder_.info = packet.getInput().readUTF();
                        stateHolder_.category = packet.getInput().readByte();
                        stateHolder_.kind = packet.getInput().readByte();
                        stateHolder_.selected = packet.getInput().readBoolean();
                        stateHolder_.duration = packet.getInput().readShort();
                        GameAssets.items.addElement(stateHolder_);
                    }
                    break;
                }
                case 26: {
                    int count = 0x46 ^ 0x46;
                    count = (int) packet.getInput().readUnsignedByte();
                    // The panel image array is replaced with count empty slots, and case -47 loads
                    // data only into slots that are filled.
                    GameAssets.panelImages = new Sprite2[count];

                    byte[] team = new byte[packet.getInput().readShort()];
                    packet.getInput().read(team);
                    GameAssets.loadSoundData(team);
                    try {
                        // Animation frames are a count followed by short-prefixed blocks. A
                        // failure is printed and the case goes on to the next group.
                        count = (short) packet.getInput().readUnsignedByte();
                        byte[][] teamdats = new byte[count][];
                        for (int i = 46-46; i < count; i++) {
                            teamdats[i] = new byte[packet.getInput().readShort()];
                            packet.getInput().read(teamdats[i]);
                        }
                        Animation.loadFrames(teamdats);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        count = (short) packet.getInput().readUnsignedByte();
                        // Frame sets are cached under the decimal text of their id, so id 7 is
                        // stored as "7". The count here is an unsigned byte, while the next group
                        // uses a short count.
                        for (int i = 665 - 293 ^ 0x174; i < count; i++) {
                            short wd = packet.getInput().readShort();
                            byte[] wbyte = new byte[packet.getInput().readShort()];
                            packet.getInput().read(wbyte);
                            SpriteSet wa = new SpriteSet(wbyte, wd);
                            ChaseMonster.frameCache.put(new StringBuffer().append(wd).toString(), wa);
                        }
                    } catch (Exception e) {
                    }
                    try {
                        count = packet.getInput().readShort();
                        for (int i = 873 - 873; i < count; i++) {
                            short wd = packet.getInput().readShort();
                            byte[] wbyte = new byte[packet.getInput().readShort()];
                            packet.getInput().read(wbyte);
                            SpriteFrame wa = new SpriteFrame(wd, wbyte);
                            AnimationPlayer.cache.put(new StringBuffer().append(wd).toString(), wa);
                        }
                    } catch (Exception e) {
                    }
                    // coat shapes: four bytes of shape and four of color per entry
                    try {
                        count = packet.getInput().readByte();
                        Actor.coatShapes = new byte[count][];
                        Actor.coatColors = new byte[count][];
                        for (int i = 798 - 798; i < count; i++) {
                            Actor.coatShapes[i] = new byte[(692 - 475 ^ 0xDD)];
                            Actor.coatColors[i] = new byte[4];
                            for (int j = 189 - 189; j < (261 - 151 ^ 0x6A); j++) {
                                Actor.coatShapes[i][j] = packet.getInput().readByte();
                            }
                            for (int j = 600 - 600; j < (0x1CD ^ 0x1C9); j++) {
                                Actor.coatColors[i][j] = packet.getInput().readByte();
                            }
                        }
                    } catch (Exception ex) {
                        // If the coat data is missing or broken, one default shape {0, 0, 7, -7}
                        // and one default color {-20, -15, -15, -15} are used.
                        byte[] shape = new byte[4];
                        shape[2] = (byte) 7;
                        shape[3] = (byte) -7;
                        Actor.coatShapes = new byte[][] { shape };
                        byte[] color = new byte[4];
                        color[0] = (byte) -20;
                        color[1] = (byte) -15;
                        color[2] = (byte) -15;
                        color[3] = (byte) -15;
                        Actor.coatColors = new byte[][] { color };
                    }
                    try {
                        // Hats, weapons and masks each have two arrays, and each array is a length
                        // byte followed by that many bytes. If reading fails, the pair becomes two
                        // one-byte arrays holding 0.
                        for (int i = 500 - 500; i < 2; i++) {
                            int len2 = packet.getInput().readByte();
                            Actor.hatShapes[i] = new byte[len2];
                            for (int j = 0x44 ^ 0x44; j < len2; j++) {
                                Actor.hatShapes[i][j] = packet.getInput().readByte();
                            }
                        }
                    } catch (Exception ex) {
                        Actor.hatShapes = new byte[2][];
                        Actor.hatShapes[0] = new byte[1];
                        Actor.hatShapes[1] = new byte[1];
                    }
                    try {
                        for (int i = 702 - 702; i < 2; i++) {
                            int len2 = packet.getInput().readByte();
                            Actor.weaponShapes[i] = new byte[len2];
                            for (int j = 838 - 838; j < len2; j++) {
                                Actor.weaponShapes[i][j] = packet.getInput().readByte();
                            }
                        }
                    } catch (Exception ex) {
                        Actor.weaponShapes = new byte[2][];
                        Actor.weaponShapes[0] = new byte[1];
                        Actor.weaponShapes[1] = new byte[1];
                    }
                    try {
                        for (int i = 745 - 745; i < 2; i++) {
                            int len2 = packet.getInput().readByte();
                            Actor.maskShapes[i] = new byte[len2];
                            for (int j = 525 - 525; j < len2; j++) {
                                Actor.maskShapes[i][j] = packet.getInput().readByte();
                            }
                        }
                    } catch (Exception ex) {
                        Actor.maskShapes = new byte[2][];
                        Actor.maskShapes[0] = new byte[1];
                        Actor.maskShapes[1] = new byte[1];
                    }
                    break;
                }
                case 27: {
                    // A banner is an actor id and a text, and case 28 removes the banner by the
                    // same id.
                    short vid_ = packet.getInput().readShort();
                    String text = packet.getInput().readUTF();
                    Game.world.addBanner(vid_, text);
                    break;
                }
                case 28: {
                    short vid_ = packet.getInput().readShort();
                    Game.world.removeBanner(vid_);
                    break;
                }
                case 30: {
                    // A skill charge is an id, a short count and an int time.
                    short id_ = packet.getInput().readShort();
                    short count_ = packet.getInput().readShort();
                    int time_ = packet.getInput().readInt();
                    Game.world.startSkillCharge(id_, count_, time_);
                    break;
                }
                case 32: {
                    // Each upgrade entry is a label and an int code. Only when the actor is the
                    // player does the packet also carry a new skill tier and skill point total.
                    short actorId = packet.getInput().readShort();
                    byte count = packet.getInput().readByte();
                    Entry[] entries = new Entry[count];
                    for (int i = 0x160 ^ 0x160; i < entries.length; i++) {
                        entries[i] = new Entry();
                        entries[i].label = packet.getInput().readUTF();
                        entries[i].code = packet.getInput().readInt();
                    }
                    if (actorId == Game.world.player.entityId) {
                        Game.world.player.skillTier = packet.getInput().readByte();
                        Game.world.player.skillPoints = packet.getInput().readShort();
                    }
                    Game.world.showSkillUpgrade(actorId, entries);
                    break;
                }
                case 33: {
                    short id_ = packet.getInput().readShort();
                    byte type_ = packet.getInput().readByte();
                    // The two ints are read from left to right as the third and fourth arguments.
                    Game.world.drawLightning(id_, type_, packet.getInput().readInt(), packet.getInput().readInt());
                    break;
                }
                case 34: {
                    Game.closeDialog();
                    break;
                }
                case 35: {
                    // The dimensions work out to [1][15][11]: 480 ^ 481 is 1, 466 - 451 is 15, and
                    // 23 ^ 28 is 11. The loops fill the single outer slot row by row, with 11
                    // values for each of 15 rows.
                    TileInfo.costTable = new short[878 - 398 ^ 0x1E1][466 - 451][211 - 188 ^ 0x1C];
                    for (int i = 108 - 88 ^ 0x14; i < 82 - 67; i++) {
                        for (int j = 646 - 275 ^ 0x173; j < 471 - 460; j++) {
                            TileInfo.costTable[0xBC ^ 0xBC][i][j] = packet.getInput().readShort();
                        }
                    }
                    TileInfo.expTable = new int[107 - 12 ^ 0x5E][401 - 342 ^ 0x34][310 - 308 ^ 9];
                    for (int i = 669 - 443 ^ 0xE2; i < 15; i++) {
                        for (int j = 229 - 229; j < 574 - 563; j++) {
                            // Each value is the short from the packet times 100 (0x264 ^ 0x200 is
                            // 0x64), so 250 becomes 25000, and the table is int to hold the
                            // result.
                            TileInfo.expTable[0x30 ^ 0x30][i][j] = packet.getInput().readShort() * (0x264 ^ 0x200);
                        }
                    }
                    TileInfo.rateTable = new short[633 - 192 ^ 0x1B8][0x2E0 ^ 0x2EF];
                    for (int i = 311 - 95 ^ 0xD8; i < 750 - 735; i++) {
                        TileInfo.rateTable[203 - 190 ^ 0xD][i] = packet.getInput().readShort();
                    }
                    TileInfo.chanceTable = new short[0x241 ^ 0x240][770 - 466 ^ 0x13F][735 - 266 ^ 0x1DE];
                    for (int i = 194 - 160 ^ 0x22; i < (572 - 314 ^ 0x10D); i++) {
                        for (int j = 527 - 527; j < 976 - 965; j++) {
                            // Chance values are read unsigned, from 0 to 255, in the same 15 by 11
                            // grid as the tables above.
                            TileInfo.chanceTable[0x37E ^ 0x37E][i][j] = (short) packet.getInput().readUnsignedByte();
                        }
                    }
                    TileInfo.bonusTable = new short[0x2A9 ^ 0x2A6][0x241 ^ 0x24A];
                    for (int i = 593 - 338 ^ 0xFF; i < 137 - 122; i++) {
                        for (int d = 0; d < 11; d++) {
                            TileInfo.bonusTable[i][d] = packet.getInput().readShort();
                        }
                    }
                    TileInfo.levelTable = new byte[690 - 407 ^ 0x114][659 - 648];
                    for (int i = 0x306 ^ 0x306; i < 304 - 289; i++) {
                        for (int d = 240 - 240; d < (0xC8 ^ 0xC3); d++) {
                            TileInfo.levelTable[i][d] = packet.getInput().readByte();
                        }
                    }
                    // The five reward rows each have their own length byte, so rows can differ in
                    // size.
                    TileInfo.rewardTable = new byte[829 - 824][];
                    for (int i = 642 - 205 ^ 0x1B5; i < 935 - 930; i++) {
                        TileInfo.rewardTable[i] = (new byte[packet.getInput().readByte()]);
                        for (int d = 877 - 391 ^ 0x1E6; d < TileInfo.rewardTable[i].length; d++) {
                            TileInfo.rewardTable[i][d] = packet.getInput().readByte();
                        }
                    }
                    break;
                }
                case 36: {
                    Game.closeDialog();
                    break;
                }
                case 37: {
                    String message = packet.getInput().readUTF();
                    String url = packet.getInput().readUTF();
                    // An empty address shows only the message. Any other address pauses the world
                    // and opens a text panel whose menu items launch the address or run a refresh.
                    if (url.equals("")) {
                        Game.showMessage(message);
                        break;
                    }
                    Game.world.paused = 104 - 103 != 0;

                    UrlLauncher launcher = new UrlLauncher(this, url);
                    // The icon flag is turned off, because 422 ^ 0x1A6 is 0, before the panel text
                    // is set.
                    Game.textPanel.showIcon = (454 - 32 ^ 0x1A6) != 0;
                    Game.textPanel.setText(message, new MenuItem(stringTable[(0x1E5 ^ 0xBF) - (0xCF ^ 0xAF) ^ (0x112 ^ 0x1F9)],
                            launcher), new MenuItem("", launcher), new MenuItem(stringTable[(0x1A2 ^ 0x243) - (1451 - 476)],
                            new RefreshAction4(this)));
                    Game.activeDialog = Game.textPanel;
                    break;
                }
                case 38: {
                    String message = packet.getInput().readUTF();

                    Config.systemMessages.addElement(message);
                    break;
                }
                case 39: {
                    // When the flag is set, a request starts for the concatenation of the third
                    // and first strings, with a table prefix before the fourth string. Otherwise a
                    // fixed message is shown.
                    String atf = packet.getInput().readUTF();
                    boolean setX = packet.getInput().readBoolean();
                    String man = packet.getInput().readUTF();
                    String inf = packet.getInput().readUTF();
                    if (setX) {
                        GameMidlet.startRequest(new StringBuffer().append(man).append(atf).toString(),
                                new StringBuffer().append(stringTable[20]).append(inf).toString(),
                                new StatusReporter(this, atf),
                                new ShowMessageTask(this));
                    } else {
                        Game.showMessage(stringTable[1428 - 947 - (570 - 534) ^ 861 - 431]);
                    }
                    break;
                }

                // Types 48 to 52 hand the packet or a single id to the world or to Config, and
                // those methods read any further fields themselves.
                case 48: {
                    Game.world.updateNpc(packet.getInput().readShort());
                    break;
                }
                case 49: {
                    Game.world.updateEntity(packet);
                    break;
                }
                case 50: {
                    Game.world.addEntity(packet);
                    break;
                }
                case 51: {
                    Game.world.addNpc(packet);
                    break;
                }
                case 52: {
                    Config.showEnemies();
                    break;
                }
                case 54: {
                    break;
                }
                case 56: {
                    break;
                }
                case 57: {
                    break;
                }
                case 58: {
                    byte cc = packet.getInput().readByte();
                    int[] ids = new int[cc];
                    for (int i = 754 - 433 ^ 0x141; i < ids.length; i++) {
                        ids[i] = packet.getInput().readShort();
                    }
                    break;
                }
                case 59: {
                    Game.world.paintSkill(packet.getInput().readUTF());
                    break;
                }
                case 60: {
                    Game.world.skillNoFocus(packet);
                    break;
                }
                case 61: {
                    // The value and the rectangle are passed together. The rectangle here reads
                    // its flag as a byte, while type 17 reads it as a short.
                    short actorId = packet.getInput().readShort();
                    short value = packet.getInput().readShort();
                    TileRect rect = new TileRect();
                    rect.kind = packet.getInput().readByte();
                    rect.flag = packet.getInput().readByte();
                    rect.x = packet.getInput().readShort();
                    rect.y = packet.getInput().readShort();
                    rect.amount = packet.getInput().readShort();
                    Game.world.updateMp(actorId, value, rect);
                    break;
                }
                case 62: {
                    Config.lockSkills(packet);
                    break;
                }
                case 64: {
                    TileRect[] tt = new TileRect[packet.getInput().readByte()];
                    for (int i = 312 - 312; i < tt.length; i++) {
                        tt[i] = new TileRect();
                        tt[i].kind = packet.getInput().readByte();
                        tt[i].flag = packet.getInput().readByte();
                        tt[i].x = packet.getInput().readShort();
                        tt[i].y = packet.getInput().readShort();
                        tt[i].amount = packet.getInput().readShort();
                    }
                    break;
                }
                case 65: {
                    // An actor id followed by two mark bytes.
                    short idx_ = packet.getInput().readShort();
                    int idx1_ = packet.getInput().readByte();
                    int idx2_ = packet.getInput().readByte();
                    Game.world.setActorMark(idx_, idx1_, idx2_);
                    break;
                }
                case 66: {
                    // The kind codes are: 0 removes a skill, -2 shows a message, 1 marks a target,
                    // -1 unmarks it, 2 updates a skill of a given type, 3 clears skills, 4 resets
                    // the bar, and 5 refreshes them. Only kinds 0, 1, -1 and 2 read further
                    // fields.
                    byte kind = packet.getInput().readByte();
                    if (kind == 0) {
                        Game.world.removeSkill(packet.getInput().readShort());
                    } else if (kind == -2) {
                        Game.showMessage(stringTable[0x16A ^ 0x92 ^ (0x20B ^ 0x3F6)]);
                    } else if (kind == (705-485 ^ 0xDD)) {
                        Game.world.markTarget(packet.getInput().readShort());
                    } else if (kind == (0x320 ^ 0xFFFFFCDF)) {
                        Game.world.unmarkTarget(packet.getInput().readShort());
                    } else if (kind == (114-14 ^ 0x66)) {
                        byte type = packet.getInput().readByte();
                        Game.world.updateSkill(packet.getInput().readShort(), packet, type);
                    } else if (kind == (0x35 ^ 0x36)) {
                        Game.world.clearSkills();
                    } else if (kind == 4) {
                        Game.world.resetSkillBar();
                    } else if (kind == (65-51 ^ 0xb)) {
                        Game.world.refreshSkills();
                    }
                    break;
                }
                case 67: {
                    // The short and the byte are widened to int, and the second short is passed as
                    // it is.
                    Game.world.setActorEmote((int) packet.getInput().readShort(), (int) packet.getInput().readByte(),
                            packet.getInput().readShort());
                    break;
                }
                case 68: {
                    // Removing an entity or an NPC (type 69) also closes any open dialog.
                    Game.world.removeEntity(packet.getInput().readShort());
                    Game.closeDialog();
                    break;
                }
                case 69: {
                    Game.world.removeNpc(packet.getInput().readShort());
                    Game.closeDialog();
                    break;
                }
                case 71: {
                    packet.getInput().readByte();
                    short my = packet.getInput().readShort();
                    // The badge defaults to 109 ^ 109, which is 0, when the packet ends after the
                    // actor id. The leading byte is read and dropped.
                    int badge = 252 - 143 ^ 0x6D;
                    try {
                        badge = packet.getInput().readByte();
                    } catch (Exception e) {
                    }
                    Game.world.setActorBadge(my, (byte) badge);
                    break;
                }
                case 72: {
                    Game.showMessage(stringTable[2]);
                    break;
                }
                case 73: {
                    Config.readPkInfo(packet);
                    break;
                }
                case 76: {
                    Config.addFriendInfo(packet);
                    break;
                }
                case 77: {
                    Config.addFriendNames(packet.getInput().readUTF());
                    break;
                }
                case 78: {
                    short var = packet.getInput().readShort();
                    Game.world.focusActor(var);
                    break;
                }
                case 80: {
                    // Each mesh has one count for four lists. The first list is read as bytes and
                    // the other three as shorts, so a count of 2 takes 2 + 12 = 14 bytes after the
                    // count byte.
                    GameAssets.players = new MeshIndices[packet.getInput().readByte()];
                    for (int i = 910 - 910; i < GameAssets.players.length; i++) {
                        GameAssets.players[i] = new MeshIndices();
                        byte count = packet.getInput().readByte();
                        GameAssets.players[i].firstIndices = new int[count];
                        for (int j = 0x32C ^ 0x32C; j < GameAssets.players[i].firstIndices.length; j++) {
                            GameAssets.players[i].firstIndices[j] = packet.getInput().readByte();
                        }
                        GameAssets.players[i].secondIndices = new int[count];
                        for (int j = 67 - 67; j < GameAssets.players[i].secondIndices.length; j++) {
                            GameAssets.players[i].secondIndices[j] = packet.getInput().readShort();
                        }
                        GameAssets.players[i].thirdIndices = new int[count];
                        for (int j = 453 - 58 ^ 0x18B; j < GameAssets.players[i].thirdIndices.length; j++) {
                            GameAssets.players[i].thirdIndices[j] = packet.getInput().readShort();
                        }
                        GameAssets.players[i].fourthIndices = new int[count];
                        for (int j = 517 - 425 ^ 0x5C; j < GameAssets.players[i].fourthIndices.length; j++) {
                            GameAssets.players[i].fourthIndices[j] = packet.getInput().readShort();
                        }
                    }
                    break;
                }
                case 81: {
                    Game.showMessage(stringTable[(0x18B ^ 0xA8) - (509 - 222) ^ 766 - 759]);
                    break;
                }
                case 82: {
                    // Any open dialog is cleared. The revive countdown starts only when none is
                    // running, so a repeated packet does not restart a countdown already in
                    // progress.
                    Game.activeDialog = null;
                    if (Game.world.player.reviveCountdown <= 0) {
                        Game.world.player.reviveCountdown = packet.getInput().readByte();
                        Game.world.player.reviveMax = Game.world.player.reviveCountdown;
                        Game.world.player.reviveStart = System.currentTimeMillis();
                    }
                    break;
                }
                case 83:
                {
                    Game.world.setCharPosActive(packet);
                    break;
                }
                case 85:
                {
                    Game.showMessage(stringTable[0x7C ^ 0x117 ^ (0x81 ^ 0x1EE)]);
                    break;
                }
                case 86: {
                    // Mode 1 starts a timer with the fixed value 1440 (1347 ^ 227), mode 0 clears
                    // the timer and the text, and mode 2 starts a timer with an int from the
                    // packet. Modes 1 and 2 each drop one byte.
                    byte a0 = (byte) (packet.getInput().readByte());
                    if (a0 == 649-648) {
                        Game.world.player.eventStart = System.currentTimeMillis();
                        packet.getInput().readByte();
                        Actor.eventTimer = 1366-19 ^ 0xe3;
                        Actor.eventText = packet.getInput().readUTF();
                    } else if (a0 == 0) {
                        Game.world.player.eventStart = 0;
                        Actor.eventTimer = 906-906;
                        Actor.eventText = "";
                    } else if (a0 == 645-643) {
                        packet.getInput().readByte();
                        Game.world.player.eventStart = System.currentTimeMillis();
                        Actor.eventTimer = packet.getInput().readInt();
                        Actor.eventText = packet.getInput().readUTF();
                    }
                    break;
                }
                case 87: {
                    Game.world.setHotMap(packet);
                    break;
                }
                case 89: {
                    Game.world.showMoreEquip(packet);
                    break;
                }
                case 90: {
                    Game.world.showNpcEquip(packet);
                    break;
                }
                case 91: {
                    break;
                }
                case 92: {
                    Game.world.showOtherEquip(packet);
                    break;
                }
                case 94: {
                    Game.world.showDenatusEquip(packet);
                    break;
                }
                case 95: {
                    Game.world.moveObject(packet.getInput().readShort(), packet.getInput().readShort(), packet.getInput().readByte());
                    break;
                }
                case 100: {
                    Config.readBonusInfo(packet);
                    break;
                }
                case 101: {
                    Game.world.updateJobName(packet);
                    break;
                }
                case 102: {
                    Config.handleMessage(packet, 0x322 ^ 0x322, stringTable[(0x132 ^ 0x87) - (702 - 456 ^ 0xC3) ^ (635 - 385 ^ 0x17B)]);
                    break;
                }
                case 103: {
                    Game.world.buyEventItem(packet);
                    break;
                }
                case 104: {
                    try {
                        Config.setJob((int) packet.getInput().readByte());
                        packet.getInput().readByte();
                    } catch (Exception e) {
                        new StringBuffer(stringTable[0]).append(e.toString()).toString();
                    }
                    break;
                }
                case 105: {
                    // The first byte sets the column count for every table below. Each row holds
                    // three shorts per column, and a string is read after every third short, so
                    // with 2 columns the order is s0, t0, s1, s2, s3, t1, s4, s5.
                    byte lll = (byte) packet.getInput().readByte();
                    GameAssets.shortRows = new short[packet.getInput().readByte()][][];
                    GameAssets.textRows = new String[GameAssets.shortRows.length][][];
                    for (int i = 0x20 ^ 0x20; i < GameAssets.shortRows.length; i++) {
                        byte sublen = packet.getInput().readByte();
                        GameAssets.shortRows[i] = new short[sublen][];
                        GameAssets.textRows[i] = new String[sublen][];
                        for (int j = 544 - 319 ^ 0xE1; j < GameAssets.shortRows[i].length; j++) {
                            GameAssets.shortRows[i][j] = new short[lll * (298 - 135 ^ 0xA0)];
                            GameAssets.textRows[i][j] = new String[lll];
                            for (int k = 124 - 124; k < lll * 3; k++) {
                                GameAssets.shortRows[i][j][k] = packet.getInput().readShort();
                                if (k % (0x11B ^ 0x118) == 0) {
                                    GameAssets.textRows[i][j][k / (610 - 251 ^ 0x164)] = packet.getInput().readUTF();
                                }
                            }
                        }
                    }

                    // Each combo is one short per column followed by its cost. The cost array has
                    // one entry per combo.
                    Config.comboSkills =
                            new short[packet.getInput().readByte()][];
                    Config.comboCosts = new short[Config.comboSkills.length];
                    for (int i = 509 - 139 ^ 0x172; i < Config.comboSkills.length; i++) {
                        Config.comboSkills[i] = new short[lll];
                        for (int j = 693 - 494 ^ 0xC7; j < Config.comboSkills[i].length; j++) {
                            Config.comboSkills[i][j] = packet.getInput().readShort();
                        }
                        Config.comboCosts[i] = packet.getInput().readShort();
                    }

                    // The shared table uses the same layout as the rows above, with three shorts
                    // per column and a string after every third short.
                    GameAssets.shortTable = new short[packet.getInput().readByte()][lll * (711 - 333 ^ 0x179)];
                    GameAssets.textTable2 = new String[
                            GameAssets.shortTable.length][lll];
                    for (int i = 0x39D ^ 0x39D; i < GameAssets.shortTable.length; i++) {
                        for (int j = 633 - 428 ^ 0xCD; j < GameAssets.shortTable[i].length; j++) {
                            GameAssets.shortTable[i][j] = packet.getInput().readShort();
                            if (j % (198 - 195) == 0) {
                                GameAssets.textTable2[i][j / (554 - 551)] = packet.getInput().readUTF();
                            }
                        }
                    }
                    break;
                }
                case 106: {
                    Game.world.readTemplate(packet);
                    break;
                }
                               default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            new StringBuffer().append(packet.type).append(stringTable[1401-859-(0x2D9 ^ 0x376) ^ (560-83 ^ 0x194)]).toString();
            new StringBuffer().append(packet.type).append(stringTable[(1172-296 ^ 0x132)-(415-407 ^ 0x154) ^ 1237-945]).toString();
        }
    }

    /**
     * Scans the units and narrows pos toward the extreme edge among those with unitType 10, which
     * are cast to TimedLabel. Directions 0 and 1 keep the smallest X or Y, and 2 and 3 keep the
     * largest. With labels at X 40 and 90, a start of 5000 with direction 0 gives 40, and a start
     * of -1 with direction 2 gives 90; with no labels the start value comes back unchanged.
     */
    private static int clampPosition(Vector elements, byte dir, int pos) {
        for (int k = 513-513; k < elements.size(); k++) {
            Unit unit = (Unit) elements.elementAt(k);
            if (unit.unitType == 708-698) {
                TimedLabel label = (TimedLabel) unit;
                switch (dir) {
                    case 0: {
                        if (pos > label.idX) {
                            pos = label.idX;
                        }
                        break;
                    }
                    case 1: {
                        if (pos > label.idY) {
                            pos = label.idY;
                        }
                        break;
                    }
                    case 2: {
                        if (pos < label.idX) {
                            pos = label.idX;
                        }
                        break;
                    }
                    case 3: {
                        if (pos < label.idY) {
                            pos = label.idY;
                        }
                    }
                }
            }
        }
        return pos;
    }

    /**
     * Maps an id to a band index of 0 to 4 using three ranges with different widths: 79 to 113 in
     * steps of 7, 174 to 213 in steps of 8, and 214 to 263 in steps of 10. So 113 gives 4, 190
     * gives 2 and 263 gives 4, and any id outside the ranges gives 0.
     */
    private static int rangeToIndex(int value) {
        if (value >= 79 && value <= 113) {
            return (value - 79) / 7;
        } else if (value >= 174 && value <= 213) {
            return (value - 174) / 8;
        } else if (value >= 214 && value <= 263) {
            return (value - 214) / 10;
        }
        return 709-709;
    }
    
    /**
     * Returns 1 to 5 unchanged (0xA ^ 0xB is 1 and 0x126 ^ 0x123 is 5) and 0 for any other type.
     */
    private static  int mapKind(final int type) {
        switch (type) {
            case 1:
                return 0xA ^ 0xB;
            case 2:
                return 630 - 628;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 0x126 ^ 0x123;
        }
        return 795-795;
    }

    static {
        // Runs once when the class loads. decodeStrings fills the table from index 0, and
        // Blank.fill is then applied to the same array.
        decodeStrings("", 0x72C7, stringTable, 0);
        Blank.fill(stringTable);
    }

    /**
     * Turns one packed character string into table entries starting at index i. Each character is
     * first XORed with a key, and the unpacked text is then split into length-prefixed pieces.
     */
    private static void decodeStrings(final String data, final int k, final String[] t, int i) {
        final char[] c = data.toCharArray();
        for (int b = 0; b < c.length; ++b) {
            int k2;
            // The second key cycles through seven constants by position: position 0 uses the first
            // constant, position 6 uses the default, and position 7 starts again with the first.
            switch (b % 7) {
                case 0: {
                    k2 = 0xC380;
                    break;
                }
                case 1: {
                    k2 = 0xF7EA;
                    break;
                }
                case 2: {
                    k2 = 0x721A;
                    break;
                }
                case 3: {
                    k2 = 0xC18E;
                    break;
                }
                case 4: {
                    k2 = 0x885A;
                    break;
                }
                case 5: {
                    k2 = 0x8967;
                    break;
                }
                default: {
                    k2 = 0x4990;
                    break;
                }
            }
            // Each character is XORed with k and with the position's constant, so the same
            // character value turns out differently at different positions.
            c[b] ^= k ^ k2;
        }
        int j = 0;
        int length = 0;
        while (j < c.length) {
            // Each piece starts with one character that holds its length, followed by that many
            // characters; j then moves past the piece. A length of 3 at position 0 takes
            // characters 1 to 3 and moves to position 4.
            length = c[j++];
            final String s = new String(c, j, length);
            // Each piece is interned before it is stored, so equal strings in the table share one
            // instance.
            t[i++] = s.intern();
            j += length;
        }
    }
}
