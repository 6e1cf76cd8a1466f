// Stand-in for the game's server, which can't be had. Written from the client's own code (NetworkClient,
// ConnectionTask, MessageReader, MessagePump, PacketSender, PacketHandler, SaveBuffer, LevelMap), not from
// any server. It keeps accounts and characters in memory and answers login, register, character create,
// delete/restore and play, and the art asked for (-48, -51) with a blank image; every other message is logged
// and ignored.
//
// Framing: [type:1][len:u16 BE][payload]. The client sends -40 (D8 00 00) raw; the answer is -40 raw with
// [n][n key bytes]; from then on every byte both ways is XOR-ed with the running-XOR key, one key position
// per direction, counted over type, length and payload alike.

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;
import javax.imageio.ImageIO;

public class StandInServer {

    // Length of Actor.keyMap in the client (PacketHandler case 1 reads that many bytes).
    static final int KEY_MAP_LENGTH = 10;

    static final int MAP_W = 20, MAP_H = 20;      // blank map sent with message 12, in 16-pixel tiles
    static final int START_MAP = 1;
    static final int DELETE_DAYS = 7;             // days a character marked deleted can still be restored

    // No art ships: a panel (-48) or sprite (-51) the client asks for is this blank PNG, 40x120 as the client's
    // own placeholder (ResourcePack.getImage), large enough for the regions drawn from a sprite (RadarView's).
    // A panel's frame blob (SpriteFrames.loadFromBytes) is FRAMES zero bytes, enough for the longest.
    static final byte[] BLANK = blankPng();
    static final int FRAMES = 6 + 4 * (5 * 4 + 6 * 2);

    static final Hashtable accounts = new Hashtable();   // name -> Account
    static final Vector characters = new Vector();      // every Hero, for unique names
    static int nextCharId = 1000;
    static int nextEntityId = 1;
    static final Vector conns = new Vector();           // every open connection (Conn)

    // One part of the game that the stand-in answers (world, bag, shop, chat ...), each in its own file
    // beside this one. handle() answers a message of that part and returns true, or returns false.
    interface Part {
        boolean handle(Conn c, byte type, DataInputStream d, int len) throws IOException;
    }

    // The parts, asked in order for each message that the core (account and characters) does not answer.
    static final Part[] parts = {
        new WorldPart(),
        new ShopPart(),
        new MarketPart(),
        new GamesPart(),
        new SocialPart(),
        new AssistantPart(),
        new NpcPart(),
        new BagPart(),
    };

    static class Account {
        String name, password;
        Vector chars = new Vector();
    }

    static class Hero {
        int id;
        String name;
        int cls, look, index, variant, serverId;
        int state = 1;                  // 1 = active, 0 = marked deleted
        int level = 1, exp = 0, gold = 100;
        int gems = 500;                 // the second currency (message 16 sends it before the gold)
        int map = START_MAP, x = MAP_W * 8, y = MAP_H * 8;
        int maxHp() { return 80 + 20 * level + 5 * cls; }
        int maxMp() { return 40 + 10 * level; }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 19129;
        if (args.length > 1) ServicePart.NEWEST = Integer.parseInt(args[1]);
        String host = System.getProperty("dorrara.server", "127.0.0.1");   // the tests' own loopback address
        ServerSocket server = new ServerSocket(port, 10, InetAddress.getByName(host));
        log("listening on " + host + ":" + port + " (key map length " + KEY_MAP_LENGTH + ")");
        while (true) {
            Socket s = server.accept();
            new Thread(new Conn(s)).start();
        }
    }

    static byte[] blankPng() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(new BufferedImage(40, 120, BufferedImage.TYPE_INT_ARGB), "png", png);
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
        return png.toByteArray();
    }

    static synchronized void log(String line) {
        System.out.println(line);
    }

    // One client connection: framing, XOR, and the answers.
    static class Conn implements Runnable {
        final Socket socket;
        DataInputStream in;
        OutputStream out;
        byte[] key;
        int keyIn, keyOut;             // keyIn: client->server stream, keyOut: server->client stream
        boolean encrypted;
        Account account;
        Hero playing;
        int entityId;
        final String tag;

        Conn(Socket socket) {
            this.socket = socket;
            this.tag = "[" + socket.getPort() + "] ";
        }

        public void run() {
            log(tag + "connected");
            conns.addElement(this);
            try {
                in = new DataInputStream(socket.getInputStream());
                out = socket.getOutputStream();
                while (true) {
                    int type = in.readByte();
                    int len;
                    if (encrypted) {
                        type = dec(type);
                        len = (dec(in.readByte()) & 255) << 8 | dec(in.readByte()) & 255;
                    } else {
                        len = in.readUnsignedShort();
                    }
                    byte[] p = new byte[len];
                    in.readFully(p);
                    if (encrypted) {
                        for (int i = 0; i < len; i++) p[i] = (byte) dec(p[i]);
                    }
                    if (!encrypted) {
                        if (type == -40) {
                            log(tag + "<- -40 len=" + len + " key request (raw)");
                            sendKey();
                        } else {
                            log(tag + "<- " + type + " len=" + len + " before the key: ignored");
                        }
                        continue;
                    }
                    try {
                        handle((byte) type, new DataInputStream(new ByteArrayInputStream(p)), len);
                    } catch (EOFException e) {
                        log(tag + "   message " + type + " too short: " + hex(p));
                    }
                }
            } catch (IOException e) {
                log(tag + "closed (" + e + ")");
            }
            try { WorldPart.left(this); } catch (IOException e) { }
            conns.removeElement(this);
            try { socket.close(); } catch (IOException e) { }
        }

        int dec(int b) {
            int r = (key[keyIn] ^ b) & 255;
            keyIn = (keyIn + 1) % key.length;
            return (byte) r;
        }

        int enc(int b) {
            int r = (key[keyOut] ^ b) & 255;
            keyOut = (keyOut + 1) % key.length;
            return r;
        }

        // -40 raw: [n][n bytes]; both sides then use the running XOR of those bytes (MessageReader).
        void sendKey() throws IOException {
            Random r = new Random();
            byte[] k = new byte[8 + r.nextInt(24)];
            r.nextBytes(k);
            byte[] frame = new byte[3 + 1 + k.length];
            frame[0] = -40;
            frame[1] = 0;
            frame[2] = (byte) (1 + k.length);
            frame[3] = (byte) k.length;
            System.arraycopy(k, 0, frame, 4, k.length);
            out.write(frame);
            out.flush();
            key = (byte[]) k.clone();
            for (int j = 0; j < key.length - 1; j++) key[j + 1] ^= key[j];
            keyIn = 0;
            keyOut = 0;
            encrypted = true;
            log(tag + "-> -40 len=" + (1 + k.length) + " key of " + k.length + " bytes (raw)");
        }

        synchronized void send(int type, Msg m, String what) throws IOException {
            byte[] p = m.bytes();
            if (p.length > 0xFFFF) throw new IOException("frame too long: " + p.length);
            byte[] frame = new byte[3 + p.length];
            frame[0] = (byte) enc(type);
            frame[1] = (byte) enc(p.length >> 8);
            frame[2] = (byte) enc(p.length);
            for (int i = 0; i < p.length; i++) frame[3 + i] = (byte) enc(p[i]);
            out.write(frame);
            out.flush();
            log(tag + "-> " + type + " len=" + p.length + " " + what);
        }

        // A message box on the client: 37 [UTF text][UTF url ""] (PacketHandler case 37 -> Game.showMessage).
        void message(String text) throws IOException {
            send(37, new Msg().utf(text).utf(""), "message \"" + text + "\"");
        }

        // 16 [5]: the gems and the gold the playing character has now.
        void sendGold() throws IOException {
            send(16, new Msg().b(5).i(playing.gems).i(playing.gold), "gold=" + playing.gold + " gems=" + playing.gems);
        }

        void handle(byte type, DataInputStream d, int len) throws IOException {
            String head = tag + "<- " + type + " len=" + len + " ";
            switch (type) {
                case 1: {            // PacketSender.sendLoginInfo
                    String user = d.readUTF(), pass = d.readUTF(), app = d.readUTF(), prop = d.readUTF();
                    String info = d.readUTF(), ver = d.readUTF(), src = d.readUTF();
                    int zero = d.readByte(), code = d.readShort(), touch = d.readByte(), sid = d.readByte();
                    log(head + "login user=" + user + " pass=(" + pass.length() + " chars) app=" + app + " prop=" + prop
                            + " info=" + info + " ver=" + ver + " src=" + src + " b=" + zero + " versionCode=" + code
                            + " touch=" + touch + " server=" + sid);
                    if (ServicePart.outdated(this, code)) return;
                    Account a;
                    synchronized (accounts) { a = (Account) accounts.get(user); }
                    if (a == null || !a.password.equals(pass)) {
                        sendListError(a == null ? "No account named " + user : "Wrong password for " + user);
                        return;
                    }
                    account = a;
                    sendConfig(sid);
                    sendTemplates();
                    sendList();
                    return;
                }
                case 39: {           // PacketSender.sendTwoStrings: register
                    String user = d.readUTF(), pass = d.readUTF();
                    String info = d.readUTF(), ver = d.readUTF(), src = d.readUTF();
                    log(head + "register user=" + user + " pass=(" + pass.length() + " chars) info=" + info + " ver=" + ver
                            + " src=" + src);
                    boolean made = false;
                    synchronized (accounts) {
                        if (user.length() > 0 && pass.length() > 0 && accounts.get(user) == null) {
                            Account a = new Account();
                            a.name = user;
                            a.password = pass;
                            accounts.put(user, a);
                            made = true;
                        }
                    }
                    message(made ? "Account " + user + " created" : "Account " + user + " can't be created");
                    return;
                }
                case 14: {           // PacketSender.sendStringBytes: create character
                    String name = d.readUTF();
                    int cls = d.readByte(), look = d.readByte(), index = d.readByte(), variant = d.readByte();
                    int sid = d.readByte();
                    log(head + "create name=" + name + " class=" + cls + " option=" + look + " index=" + index
                            + " variant=" + variant + " server=" + sid);
                    if (account == null) { log(tag + "   not logged in: ignored"); return; }
                    Hero c = null;
                    synchronized (accounts) {
                        if (name.length() >= 4 && name.length() <= 15 && !nameTaken(name)
                                && account.chars.size() < 3) {
                            c = new Hero();
                            c.id = nextCharId++;
                            c.name = name;
                            c.cls = cls;
                            c.look = look;
                            c.index = index;
                            c.variant = variant;
                            c.serverId = sid;
                            account.chars.addElement(c);
                            characters.addElement(c);
                        }
                    }
                    if (c == null) {
                        send(14, new Msg(), "create refused");
                    } else {
                        sendList();
                    }
                    return;
                }
                case 13: {           // PacketSender.sendIntWithByte: [op][charId]
                    int op = d.readByte(), id = d.readInt();
                    log(head + "character op=" + op + " id=" + id);
                    Hero c = account == null ? null : find(id);
                    if (c == null) { log(tag + "   no such character on this account: ignored"); return; }
                    if (op == 2) {
                        c.state = 0;
                        sendList();
                    } else if (op == 3) {
                        c.state = 1;
                        sendList();
                    } else if (op == 1) {
                        if (c.state != 1) { sendList(); message(c.name + " is marked deleted"); return; }
                        playing = c;
                        synchronized (accounts) { entityId = nextEntityId++; }
                        sendOwnCharacter(c);
                        SocialPart.entered(this);
                        sendMap(c, 0);
                        GamesPart.entered(this);
                        BagPart.entered(this);
                    } else {
                        log(tag + "   unknown op: ignored");
                    }
                    return;
                }
                case 12: {           // PacketSender.sendTriple: [map][x][y]
                    int map = d.readShort(), x = d.readShort(), y = d.readShort();
                    log(head + "go to map=" + map + " x=" + x + " y=" + y);
                    if (playing == null) { log(tag + "   not in the world: ignored"); return; }
                    if (map >= 0) {
                        playing.map = map;
                        playing.x = x;
                        playing.y = y;
                    }
                    sendMap(playing, 0);
                    return;
                }
                case 4: {            // PacketSender.sendMapTile: own position while walking
                    int x = d.readShort(), y = d.readShort();
                    log(head + "position x=" + x + " y=" + y);
                    if (playing != null) {
                        playing.x = x;
                        playing.y = y;
                    }
                    WorldPart.moved(this);
                    return;
                }
                case 108: {          // PacketSender.sendSingleByte: leave the world (1 quit, 2 back to the list)
                    int how = d.readByte();
                    log(head + "leave world mode=" + how);
                    if (WorldPart.revive(this, how)) return;
                    WorldPart.left(this);
                    playing = null;
                    if (how == 2 && account != null) sendList();
                    return;
                }
                case -48: {          // PacketSender.sendTripleOptional [-1][group][id]: GameAssets.getCachedPanel
                    int slot = d.readByte(), group = d.readByte(), id = d.readByte();
                    log(head + "panel slot=" + slot + " group=" + group + " id=" + id);
                    Msg m = new Msg().b(-1).b(group).b(id).s(BLANK.length).raw(BLANK);
                    m.s(FRAMES).raw(new byte[FRAMES]);                // region, origin, frame tables: all 0
                    send(-48, m, "blank panel group=" + group + " id=" + id);
                    return;
                }
                case -51: {          // PacketSender.sendShortJ [id]: SpriteManager.getSprite
                    int id = d.readShort();
                    log(head + "sprite id=" + id);
                    send(-51, new Msg().s(id).raw(BLANK), "blank sprite id=" + id);
                    return;
                }
                default:
                    for (int i = 0; i < parts.length; i++) {
                        if (parts[i].handle(this, type, d, len)) return;
                    }
                    byte[] rest = new byte[len];
                    d.readFully(rest);
                    log(head + "not handled: " + hex(rest));
            }
        }

        boolean nameTaken(String name) {
            for (int i = 0; i < characters.size(); i++) {
                if (((Hero) characters.elementAt(i)).name.equalsIgnoreCase(name)) return true;
            }
            return false;
        }

        Hero find(int id) {
            for (int i = 0; i < account.chars.size(); i++) {
                Hero c = (Hero) account.chars.elementAt(i);
                if (c.id == id) return c;
            }
            return null;
        }

        // 13 [-1][UTF text]: PacketHandler case 13 -> Game.showMessage.
        void sendListError(String text) throws IOException {
            send(13, new Msg().b(-1).utf(text), "refused \"" + text + "\"");
        }

        // 1: global config, in the order PacketHandler case 1 reads it.
        void sendConfig(int serverId) throws IOException {
            String[] attrs = { "Strength", "Agility", "Intellect", "Vitality" };
            Msg m = new Msg().b(5).s(1).b(attrs.length);      // view range, config version, attribute count
            for (int i = 0; i < attrs.length; i++) {
                m.b(i).utf(attrs[i]).utf("").s(999).bool(true);  // icon, name, description, max, visible
            }
            for (int i = 0; i < KEY_MAP_LENGTH; i++) m.b(i);   // Actor.keyMap
            for (int i = 0; i < 5; i++) m.b(0);                // five text groups, empty
            m.s(1).b(1).b(serverId);                            // resource version, open server ids
            for (int i = 0; i < 25; i++) m.b(0).b(0).b(0).b(0); // 5x5 head/weapon offsets
            m.b(10).b(1).b(20).b(15);                           // min level: trade, chat, pk, guild
            m.b(1).utf("World").b(0);                           // chat channels
            m.utf("");                                          // domain
            m.b(0);                                             // bonus pairs
            m.b(0);                                             // ItemSprite2 names
            m.utf(ServicePart.WEB);                             // extra info: the web page of the tool menu
            m.b(0);                                             // records written to RMS
            m.b(0);                                             // ignored byte
            m.b(0);                                             // sprite frame blocks
            send(1, m, "config attributes=" + attrs.length + " keyMap=" + KEY_MAP_LENGTH + " server=" + serverId);
        }

        // 25: item, skill and buff tables, in the order PacketHandler case 25 reads them.
        void sendTemplates() throws IOException {
            Msg m = AssistantPart.options(new Msg());           // effect infos: the items' options
            m.b(0);                                             // range pairs
            for (int i = 0; i < 5; i++) m.b(0);                 // range kinds
            BagPart.templates(m);                               // item templates
            ShopPart.materials(m);                              // skills: the stacks' templates
            ShopPart.goods(m);                                  // buffs: the shops' goods
            send(25, m, "templates items=" + BagPart.TEMPLATES.length + " skills=" + ShopPart.MATERIALS.length
                    + " goods=" + ShopPart.GOODS.length);
        }

        // 13: the character list, as PacketHandler case 13 reads it. The four fields after the looks are
        // the ones ListScreen shows: value (days left of a deleted character), state, iconIndex, amount (level).
        void sendList() throws IOException {
            Msg m = new Msg().b(account.chars.size());
            StringBuffer what = new StringBuffer("list n=" + account.chars.size());
            for (int i = 0; i < account.chars.size(); i++) {
                Hero c = (Hero) account.chars.elementAt(i);
                m.i(c.id).utf(c.name).b(c.cls);
                m.b(2).b(0).b(c.look).b(2).b(c.variant);       // parts: hair = option, body = variant
                m.s(c.state == 1 ? 0 : DELETE_DAYS).b(c.state).b(-1).s(c.level);
                m.b(-1);                                        // no avatar image
                what.append(" {").append(c.id).append(' ').append(c.name).append(" class=").append(c.cls)
                        .append(" state=").append(c.state).append('}');
            }
            send(13, m, what.toString());
        }

        // 3: own character, as PacketHandler case 3 reads it, with the optional tail set to "none".
        void sendOwnCharacter(Hero c) throws IOException {
            Msg m = new Msg().s(entityId).utf(c.name);
            m.i(WorldPart.state(this).hp).i(c.maxHp()).i(WorldPart.state(this).mp).i(c.maxMp());
            m.b(c.cls).b(c.look).i(c.exp).i(WorldPart.EXP_PER_LEVEL * (c.level + 1)).i(c.gold);  // exp, the next level's
            m.s(5 + c.level).s(5 + c.level).s(5 + c.level);   // str, agi, int
            m.b(0).b(c.level).s(0);                             // element, skill tier (the level), skill points
            m.s(2 + c.level).s(4 + c.level).s(c.level).s(90).s(5).s(5).s(0);  // dmg min/max, armor, hit, dodge, crit, block
            m.i(0).s(0);                                        // honor, stat points
            m.b(6).b(1).b(1).b(1).b(1).b(1).b(1);               // skill levels: six skills at level 1
            m.s(0).b(0).b(0).b(0).b(0).b(0);                    // buff time, nation, team+1, team colour, role, faction
            m.s(-1);                                            // party id: none, so no party role
            m.bool(false);                                      // auto accept (read while partyRole == 0)
            m.bool(false).b(0).b(-1).b(0);                      // hidden, vip, aura, aura level
            m.s(-1).i(0).s(0).i(0).utf("");                     // guild icon, exp, level, number, title
            m.bool(false);                                      // pk
            m.s(-1).b(-1);                                      // mount
            m.s(1).b(0).s(0);                                   // follower: sprite set 1
            m.s(-1).s(-1).s(-1);                                // fashion
            m.b(0).utf("");                                     // titles
            m.s(-1);                                            // active title
            m.b(-1).s(-1).b(0).b(0);                            // pet
            m.b(-1).s(-1).b(0);                                 // horse
            send(3, m, "own character entity=" + entityId + " " + c.name + " class=" + c.cls + " look=" + c.look);
        }

        // 12: position, the hit points WorldPart holds and the map, as PacketHandler case 12 reads it, with a
        // blank map in LevelMap.loadLevel form.
        void sendMap(Hero c, int entryState) throws IOException {
            Msg m = new Msg().s(c.x).s(c.y).s(WorldPart.state(this).hp).b(entryState).s(c.map).utf("Map " + c.map).bool(true);
            m.b(MAP_W).b(MAP_H);
            for (int i = 0; i < MAP_W * MAP_H; i++) m.b(255);   // empty tiles
            m.b(255);                                           // end of tile blocks
            m.b(255);                                           // end of single tiles
            m.b(255);                                           // end of portals
            m.b(0).b(0);                                        // no waypoints
            NpcPart.spawns(m, c.map);                           // NPC spawns
            send(12, m, "map=" + c.map + " x=" + c.x + " y=" + c.y + " " + MAP_W + "x" + MAP_H);
            WorldPart.left(this);
            NpcPart.mapSent(this, c);
            AssistantPart.mapSent(this);
            ShopPart.sendStacks(this);
        }
    }

    // Builds a payload the way the client's SaveBuffer does (DataOutputStream, big-endian).
    static class Msg {
        final ByteArrayOutputStream buf = new ByteArrayOutputStream();
        final DataOutputStream o = new DataOutputStream(buf);
        Msg b(int v) throws IOException { o.writeByte(v); return this; }
        Msg s(int v) throws IOException { o.writeShort(v); return this; }
        Msg i(int v) throws IOException { o.writeInt(v); return this; }
        Msg bool(boolean v) throws IOException { o.writeBoolean(v); return this; }
        Msg utf(String v) throws IOException { o.writeUTF(v); return this; }
        Msg raw(byte[] v) throws IOException { o.write(v); return this; }
        byte[] bytes() { return buf.toByteArray(); }
    }

    static String hex(byte[] p) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < p.length && i < 48; i++) {
            sb.append(Integer.toHexString(p[i] & 255 | 256).substring(1)).append(' ');
        }
        if (p.length > 48) sb.append("...");
        return sb.toString().trim();
    }
}
