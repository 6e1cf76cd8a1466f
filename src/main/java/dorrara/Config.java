package dorrara;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

// Static world settings and state that the server sends (PacketHandler), the play mode chosen
// on GameCanvas, and the handlers PacketHandler calls for the messages that fill them.
public final class Config {
    // Particle emitters of the map (a ParticleEmitter leaves when its particles are gone).
    public static Vector activeEmitters = new Vector();
    // Play mode chosen on GameCanvas.
    public static boolean primaryMode;
    public static boolean secondaryMode;
    public static boolean savedPrimaryMode;
    public static int startSeconds;
    public static byte pageIndex;
    public static int activeIndex;
    public static PageSequence activeSequence;
    // Blank placeholder: no shadow image ships.
    public static Image shadow = Image.createRGBImage(new int[16 * 8], 16, 8, true);
    // Filled by PacketHandler.
    public static short configVersion;
    public static short resourceVersion;
    public static byte minChatLevel;
    public static byte minPkLevel;
    public static byte minTradeLevel;
    public static byte minGuildLevel;
    public static byte markerMapId;
    public static MapMarker questMarker;
    public static boolean inviteEnabled;
    public static short[] inviteActorIds;
    public static String[] inviteKeys;
    public static String[] inviteNames;
    public static int[] inviteTimes;
    public static int[] inviteValues;
    public static short[][] comboSkills;
    public static short[] comboCosts;
    public static byte[][] bonusTypes = new byte[2][];
    public static int[][] bonusValues = new int[2][];
    public static Vector systemMessages = new Vector();
    public static Vector textGroups = new Vector();
    // Missions the server has announced, friend names, rank and job of the player.
    public static Vector missions = new Vector();
    public static Vector friendNames = new Vector();
    public static byte rankType;
    public static int rankPosition;
    public static int rankValue;
    public static int job;
    public static Actor viewedActor;
    public static boolean enemiesShown;
    // Payloads of the messages whose layout is not in the client code, kept whole until a reader
    // for them is written: shop data (-67), PK info (73), bonus info (100).
    public static byte[] shopData;
    public static byte[] pkData;
    public static byte[] bonusData;

    // Rest of a message's payload.
    private static byte[] remaining(SaveBuffer packet) {
        try {
            byte[] data = new byte[packet.getInput().available()];
            packet.getInput().readFully(data);
            return data;
        } catch (IOException e) {
            return new byte[0];
        }
    }

    // The grouped info list (-76) that the tool menu opens (OptionMenu).
    public static void readEventList(SaveBuffer packet) {
        OptionMenu.getInstance().loadGroups(packet);
    }

    // Message -73: a reward waiting for the character (s event, b reward, UTF title) is offered. An
    // event's (event != 0): LoginAction2 asks, and its yes claims it with -76 (SaveTask2). Event 0 is the
    // idle reward (player.pending), the title its question: the yes runs IdleTimeoutTask, which claims it
    // unless the assistant acted in the last three minutes.
    public static void readEventRewards(SaveBuffer packet) throws IOException {
        GameState session = GameState.getInstance();
        session.lastSelection = packet.getInput().readShort();
        session.selectedIndex = packet.getInput().readByte();
        GameState.title = packet.getInput().readUTF();
        if (session.lastSelection != 0) {
            new LoginAction2(session).run2();
        } else {
            Game.world.player.pending = (byte) session.selectedIndex;
            Game.showConfirm(GameState.title, new IdleTimeoutTask(session));
        }
    }

    public static void readShopData(SaveBuffer packet) {
        shopData = remaining(packet);
    }

    // Message -66: the eight-point panel's points, or a point's details (ItemListScreen.load).
    public static void readShopItems(SaveBuffer packet) throws IOException {
        ItemListScreen.getInstance().load(packet);
    }

    // message 62: the market (MenuScreen2)
    public static void lockSkills(SaveBuffer packet) throws IOException {
        MenuScreen2.read(packet);
    }

    public static void readPkInfo(SaveBuffer packet) {
        pkData = remaining(packet);
    }

    // Message 76: a new friend, one entry as readEntry reads it, joins the friends list.
    public static void addFriendInfo(SaveBuffer packet) throws IOException {
        Actor friend = readEntry(packet);
        ItemListScreen2 list = ItemListScreen2.getInstance();
        if (list.extraItems == null) {
            list.extraItems = new Vector();
        }
        list.extraItems.addElement(friend);
        addFriendNames(friend.name);
    }

    public static void readBonusInfo(SaveBuffer packet) {
        bonusData = remaining(packet);
    }

    // A list of characters (friends 0 and 102, guild members 1 and -7, rankings and the other lists of
    // -19 and -53): [s n] entries as readEntry reads them, shown on the list screen in that mode under
    // the title; the friends list is also kept as the list screen's friends (extraItems).
    public static void handleMessage(SaveBuffer packet, int listType, String title) throws IOException {
        Vector entries = new Vector();
        short count = packet.getInput().readShort();
        for (int i = 0; i < count; i++) {
            entries.addElement(readEntry(packet));
        }
        if (listType == 0) {
            ItemListScreen2.getInstance().extraItems = entries;
        }
        ItemListScreen2.getInstance().setItems(entries, listType, title);
        ItemListScreen2.getInstance().show();
        Game.closeDialog();
    }

    // One character of a list: s id, UTF name, UTF title, UTF rank (prefix), b class, s level (amount),
    // b icon, b guild role (variant: 0 leader, 1 deputy), s guild id (typeId). The id is the one the list's
    // commands send back (remove a friend, write to it, kick a member).
    public static Actor readEntry(SaveBuffer packet) throws IOException {
        Actor entry = new Actor();
        entry.characterId = entry.frameDelay = entry.actorId = packet.getInput().readShort();
        entry.name = packet.getInput().readUTF();
        entry.title = packet.getInput().readUTF();
        entry.prefix = packet.getInput().readUTF();
        entry.classId = packet.getInput().readByte();
        entry.amount = packet.getInput().readShort();
        entry.iconIndex = packet.getInput().readByte();
        entry.variant = packet.getInput().readByte();
        entry.typeId = packet.getInput().readShort();
        return entry;
    }

    public static void showNotice(String text) {
        Game.showMessage(text);
    }

    public static void showServerNotice(String text) {
        Game.showMessage(text);
    }

    // A trade record asked for from the record list (C -12): shown on the text page.
    public static void showTradeRecord(ItemRecord record) {
        TextPageScreen.getInstance().loadDetails(record);
        TextPageScreen.getInstance().show();
        Game.closeDialog();
    }

    // Message -22 mode 0: another character's profile; its figures are shown in a text box (name, class,
    // skill tier, guild, then each piece of equipment with its stats).
    public static void showActorInfo(Actor actor) {
        viewedActor = actor;
        Vector lines = new Vector();
        lines.addElement(actor.name);
        lines.addElement(String.valueOf(actor.classId));
        lines.addElement(String.valueOf(actor.skillTier));
        if (actor.guildRole != -1) {
            lines.addElement(actor.guildName);
        }
        for (int i = 0; i < actor.equipment.size(); i++) {
            GameItem item = (GameItem) actor.equipment.elementAt(i);
            StringBuffer line = new StringBuffer(item.title);
            for (int j = 0; j < item.extraStats.length; j++) {
                line.append(' ').append(item.extraStats[j]);
            }
            lines.addElement(line.toString());
        }
        String[] text = new String[lines.size()];
        lines.copyInto(text);
        Game.showTextLines(text);
    }

    public static void showEnemies() {
        enemiesShown = !enemiesShown;
    }

    // A character whose details have arrived joins the list of known characters.
    public static void registerActor(Actor actor) {
        if (!Actor.actorList.contains(actor)) {
            Actor.actorList.addElement(actor);
        }
    }

    // Keeps one mission per id: a mission sent again replaces the old one.
    public static void addMission(Mission mission) {
        for (int i = 0; i < missions.size(); i++) {
            if (((Mission) missions.elementAt(i)).id == mission.id) {
                missions.setElementAt(mission, i);
                return;
            }
        }
        missions.addElement(mission);
    }

    public static void addFriendNames(String name) {
        if (!friendNames.contains(name)) {
            friendNames.addElement(name);
        }
    }

    public static void setJob(int value) {
        job = value;
    }

    public static void updateRank(byte type, int position, int value) {
        rankType = type;
        rankPosition = position;
        rankValue = value;
    }

    // Image data of panel (group, id) that GameAssets.getCachedPanel asked for (C -48).
    public static void loadMapData(byte[] data, byte group, byte id) {
        SpriteFrames panel = (SpriteFrames) ((Hashtable) GameAssets.cachePanels.elementAt(group)).get(String.valueOf(id));
        if (panel != null) {
            panel.loadFromBytes(data, group);
        }
    }
}
