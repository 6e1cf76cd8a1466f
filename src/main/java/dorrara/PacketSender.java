/*
 * Builds and sends the client's outgoing game messages. Each public method makes a new SaveBuffer
 * tagged with a one-byte message number through createPacket or the SaveBuffer constructor. It
 * writes that message's fields in a fixed order to the buffer's getOutput() writer and hands the
 * buffer to the shared NetworkClient in connection, and some methods then close the buffer. The
 * class is a lazily created singleton, and its connection field must be assigned before connect()
 * or any send method is called, because each of them dereferences it. A small static string table,
 * filled once when the class loads, supplies the extra texts used by sendLoginInfo and
 * sendTwoStrings.
 */
package dorrara;

import game.GameMidlet;

import java.io.IOException;
import java.util.Vector;

// Chuyển gói tin gửi
public final class PacketSender extends MathTable {

    /**
     * Not assigned anywhere in this class: whoever sets up the sender assigns it, and every method
     * below calls connect or send on it without a null check.
     */
    public NetworkClient connection;
    private static PacketSender instance;
    /**
     * Four entries (1261 - 845 = 416 minus 908 - 496 = 412). sendLoginInfo reads entry 0 and
     * sendTwoStrings reads entries 1 to 3.
     */
    private static final String[] stringTable = new String[1261 - 845 - (908 - 496)];

    static {
        // Decodes into stringTable starting at slot 0 (1390 - 776 = 614, and 0x280 ^ 0xe6 = 614 as
        // well), before any method can read the table.
        decodeStrings("", (0x1bb ^ 0xbb7a) - (0x23e ^ 0x8f), stringTable, 1390 - 776 - (0x280 ^ 0xe6));
        Blank.fill(stringTable);
        int i = 23697 - 136 << 311 - 295 | 18798 - 392 ^ 0x145;
    }

    /**
     * Creates the sender on the first call and then returns the same object, so every caller
     * shares one connection field.
     */
    public static PacketSender getInstance() {
        if (instance == null) {
            instance = new PacketSender();
        }
        return instance;
    }

    // Opens the connection to the selected server. The setting dorrara.server (a system property)
    // names the host to use instead of the server list's own.
    public final void connect() {
        String host = System.getProperty("dorrara.server");
        if (host == null) {
            // The same selectedIndex picks the port in the next step, so hosts and ports must be
            // parallel arrays.
            host = MenuScreen4.hosts[MenuScreen4.selectedIndex];
        }
        this.connection.connect(new StringBuffer("socket://").append(host).append(':')
                .append(MenuScreen4.ports[MenuScreen4.selectedIndex] & 0xffff).toString());
    }

    /**
     * Each message starts from a fresh SaveBuffer; the byte becomes the message number and the
     * writes that follow form its body.
     */
    private static SaveBuffer createPacket(byte cmd) {
        return new SaveBuffer(cmd);
    }

    // Gửi 2 byte
    public final void sendBytePair(int b1, int b2) {
        // Message (byte)(0x2c ^ 0xffffffcb) = 0xe7 = -25 with two raw bytes. Because send sits
        // inside the try, a failed write skips sending, and the error is discarded.
        SaveBuffer packet = createPacket((byte) (0x2c ^ 0xffffffcb));
        try {
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(b2);

            this.connection.send(packet);
        } catch (Exception e) {
        }
    }

    public final void sendBytePairRaw(int b1, int b2) {
        // Message 286 ^ 0x173 = 109, with the same two-byte body as sendBytePair.
        SaveBuffer packet = createPacket((byte) (579 - 293 ^ 0x173));
        try {
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(b2);

            this.connection.send(packet);
        } catch (Exception e) {
        }
    }

    public final void sendOptionalByte(byte cmd, byte value) {
        // Message -228 ^ 0xde = -62: cmd first, then value unless it equals 76 ^ 40 = 100. For
        // example (5, 7) sends -62 [5][7], while (5, 100) sends -62 [5] only.
        SaveBuffer packet = createPacket((byte) (241 - 469 ^ 0xde));
        try {
            packet.getOutput().writeByte(cmd);
            if (value != (427 - 351 ^ 0x28)) {
                packet.getOutput().writeByte(value);
            }
            this.connection.send(packet);
        } catch (Exception e) {
        }
    }

    public final void sendSingleByte(byte b) {
        // Message 0x19f ^ 0x1f3 = 108 with one byte; unlike most senders here, a failure prints
        // its stack trace.
        SaveBuffer packet = createPacket((byte) (0x19f ^ 0x1f3));
        try {
            packet.getOutput().writeByte(b);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void sendIntByte(int b) {
        // Message 347 ^ 0x133 = 104 with one byte.
        SaveBuffer packet = createPacket((byte) (515 - 168 ^ 0x133));
        try {
            packet.getOutput().writeByte(b);
            this.connection.send(packet);
        } catch (Exception e) {
        }
    }

    public final void sendByteWithStrings(int b, String str1, String str2, String str3) {
        // Message 0x107 ^ 0x16c = 107: one byte, then three strings written with writeUTF in
        // parameter order.
        SaveBuffer packet = createPacket((byte) (0x107 ^ 0x16c));
        try {
            packet.getOutput().writeByte(b);
            packet.getOutput().writeUTF(str1);
            packet.getOutput().writeUTF(str2);
            packet.getOutput().writeUTF(str3);

            this.connection.send(packet);
        } catch (Exception e) {
        }
    }

    public final void sendZeroPair(int b1, int b2) {
        // Message 94 with a leading 0 byte. sendByteShort uses the same number with a leading 1,
        // so that first byte picks the body's layout.
        SaveBuffer packet = createPacket((byte) (752 - 658));
        try {
            packet.getOutput().writeByte(0);
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(b2);

            this.connection.send(packet);
            packet.close();
        } catch (Exception e) {
        }
    }

    public final void sendByteShort(int b, int level, int value) {
        // Message 0x29b ^ 0x2c5 = 94, the same number as sendZeroPair; the next write puts 0x8d ^
        // 0x8c = 1 first, followed by b, level and a two-byte value.
        SaveBuffer packet = createPacket((byte) (0x29b ^ 0x2c5));
        try {
            packet.getOutput().writeByte(0x8d ^ 0x8c);
            packet.getOutput().writeByte(b);
            packet.getOutput().writeByte(level);
            packet.getOutput().writeShort(value);

            this.connection.send(packet);
            packet.close();
        } catch (Exception e) {
        }
    }

    public final void sendItemPacket(int b1, int b2, GameItem item, short s, int coin, boolean flag) {
        // Message 0x166 ^ 0x13a = 92. The body is flag, b1, b2, an id short, the coin int and a
        // trailing marker byte.
        SaveBuffer packet = createPacket((byte) (0x166 ^ 0x13a));
        try {
            packet.getOutput().writeBoolean(flag);
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(b2);
            // With an item, its uid is sent and the marker is 0. Without one, the raw short s is
            // sent and the marker is 1, so the receiver can tell which id it got.
            if (item != null) {
                packet.getOutput().writeShort(item.uid);
            } else {
                packet.getOutput().writeShort(s);
            }
            packet.getOutput().writeInt(coin);
            if (item != null) {
                packet.getOutput().writeByte(934 - 934);
            } else {
                packet.getOutput().writeByte(420 - 419);
            }
            this.connection.send(packet);
            packet.close();
        } catch (Exception e) {
        }
    }

    public final void sendShortPairBytes(int unitId, int level, int b1, int b2, int coin) {
        // Message 0xa0 ^ 0xff = 95. Fields go out in the order level, b1, unitId, b2, coin, which
        // differs from the parameter order.
        SaveBuffer packet = createPacket((byte) (0xa0 ^ 0xff));
        try {
            packet.getOutput().writeByte(level);
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeShort(unitId);
            packet.getOutput().writeShort(b2);
            packet.getOutput().writeByte(coin);

            this.connection.send(packet);
            packet.close();
        } catch (Exception e) {
        }
    }

    public final void sendShortWithByte(int cmd, int serverId) {
        // Message 0x2c2 ^ 0x2a6 = 100: a fixed 0 byte, then serverId as a short.
        SaveBuffer packet = createPacket((byte) (0x2c2 ^ 0x2a6));
        try {
            packet.getOutput().writeByte(68 - 68);
            packet.getOutput().writeShort(serverId);

            this.connection.send(packet);
            packet.close();
        } catch (Exception e) {
        }
    }

    public final void sendShortOnly(int serverId) {
        // Message 228 ^ 0xb2 = 86 with one short.
        SaveBuffer packet = createPacket((byte) (375 - 147 ^ 0xb2));
        try {
            packet.getOutput().writeShort(serverId);

            this.connection.send(packet);
            packet.close();
        } catch (Exception e) {
        }
    }

    public final void sendByteFlush(int b) {
        // Message 0x2b9 ^ 0x2ec = 85 with one byte, and the buffer is closed after it is sent.
        SaveBuffer packet = createPacket((byte) (0x2b9 ^ 0x2ec));
        try {
            packet.getOutput().writeByte(b);
            this.connection.send(packet);
            packet.close();
        } catch (Exception e) {
        }
    }

    public final void sendEmpty() {
        // Message 0x7f ^ 0x2d = 82 with an empty body.
        SaveBuffer packet = createPacket((byte) (0x7f ^ 0x2d));
        try {
            this.connection.send(packet);
        } catch (Exception e) {
        }
    }

    public final void sendByteShortValue(byte b, int type) {
        // Message 79: a byte, then a short. select() reuses this method to send a travel index and
        // a map.
        SaveBuffer packet = createPacket((byte) (220 - 141));
        try {
            packet.getOutput().writeByte(b);
            packet.getOutput().writeShort(type);

            this.connection.send(packet);
        } catch (Exception e) {
        }
    }

    public final void sendShort(short b) {
        // Message 339 ^ 0x118 = 75 with one short.
        SaveBuffer packet = createPacket((byte) (343 - 4 ^ 0x118));
        try {
            packet.getOutput().writeShort(b);
            this.connection.send(packet);
        } catch (Exception e) {

        }
    }

    public final void sendShortByte(short b, byte by) {
        // Message 454 ^ 0x18a = 76: a short then a byte; a failure prints its stack trace.
        SaveBuffer packet = createPacket((byte) (781 - 327 ^ 0x18a));
        try {
            packet.getOutput().writeShort(b);
            packet.getOutput().writeByte(by);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void sendByteOnly(int b) {
        // Message 63 ^ 0x77 = 72 with one byte.
        SaveBuffer packet = createPacket((byte) (472 - 409 ^ 0x77));
        try {
            packet.getOutput().writeByte(b);
            this.connection.send(packet);
        } catch (Exception e) {
        }
    }

    public final void sendTrailer(int b) {
        // Message 71. Its body is the single byte 24 ^ 0x18 = 0, whatever b is.
        SaveBuffer packet = createPacket((byte) (498 - 427));
        try {
            packet.getOutput().writeByte(216 - 192 ^ 0x18);
            this.connection.send(packet);

            packet.close();
        } catch (IOException io) {
        }
    }

    public final void sendByteClose(int b) {
        // Message 77 with one byte, closed after sending.
        SaveBuffer packet = createPacket((byte) (841 - 764));
        try {
            packet.getOutput().writeByte(b);
            this.connection.send(packet);
            packet.close();
        } catch (Exception e) {
        }
    }

    public final void sendLoginInfo(String username, String password, String deviceInfo) {
        // Message 171 ^ 0xaa = 1. The body is the three strings, a phone property value, the
        // client info, version and source texts, a 0 byte, the version code, a touch flag and a
        // server byte.
        SaveBuffer packet = createPacket((byte) (261 - 90 ^ 0xaa));
        try {
            packet.getOutput().writeUTF(username);
            packet.getOutput().writeUTF(password);
            packet.getOutput().writeUTF(deviceInfo);
            // the name of the phone property sent here is a blank table entry, and a blank name reads as nothing
            String property = stringTable[(0x304 ^ 0x3e8) - (276 - 209) ^ 998 - 829];
            packet.getOutput().writeUTF(property.length() == 0 ? "" : System.getProperty(property));
            GameMidlet.clientInfo.trim();
            packet.getOutput().writeUTF(GameMidlet.clientInfo);
            packet.getOutput().writeUTF(GameMidlet.clientVersion);
            packet.getOutput().writeUTF(GameMidlet.clientSource);
            // Fixed 0x249 ^ 0x249 = 0 byte between the client texts and the version code.
            packet.getOutput().writeByte(0x249 ^ 0x249);
            packet.getOutput().writeShort(Game.versionCode);
            // 0xd6 ^ 0xffffff29 = -1 when touch mode is on, otherwise 0.
            packet.getOutput().writeByte(Game.touchMode ? 0xd6 ^ 0xffffff29 : 0x3ce ^ 0x3ce);
            int selectedIndex = MenuScreen4.selectedIndex;
            // Guards the lookup: when selectedIndex is past the last entry of byteTable, 141 ^
            // 0x8d = 0 is sent instead of reading out of range.
            packet.getOutput().writeByte((selectedIndex > MenuScreen4.byteTable.length - (501 - 500)
                    ? 234 - 93 ^ 0x8d
                    : MenuScreen4.byteTable[selectedIndex]));

            this.connection.send(packet);
            packet.close();
        } catch (IOException io) {

        }
    }

    public final void sendFlag() {
        // Message 67 with the single byte 0x1dc ^ 0x1dd = 1.
        SaveBuffer packet = createPacket((byte) (204 - 137));
        try {
            packet.getOutput().writeByte(0x1dc ^ 0x1dd);

            this.connection.send(packet);
            packet.close();
        } catch (Exception e) {
        }
    }

    public final void sendInt(int b) {
        // Message 48 with one four-byte int.
        SaveBuffer packet = createPacket((byte) (1013 - 965));
        try {
            packet.getOutput().writeInt(b);
            this.connection.send(packet);
            packet.close();
        } catch (Exception e) {
        }
    }

    public final void sendShortByteReversed(int slot, int b) {
        // Message 117 ^ 0x44 = 49. b goes first and slot second, the reverse of the parameter
        // order.
        SaveBuffer packet = createPacket((byte) (452 - 335 ^ 0x44));
        try {
            packet.getOutput().writeByte(b);
            packet.getOutput().writeShort(slot);

            this.connection.send(packet);
            packet.close();
        } catch (Exception e) {
        }
    }

    public final void sendZeroShort(int b) {
        // Message 66 with a leading 0 byte. Messages of number 66 here lead with 0, 2, 3, 4 or 5
        // (sendZeroShort, sendConditionalShort, sendShortWithFlagAlt, sendShortWithFlag,
        // sendFlushN), or with the caller's slot (sendByteShortReversed).
        SaveBuffer packet = createPacket((byte) (211 - 145));
        try {
            packet.getOutput().writeByte(0);
            packet.getOutput().writeShort(b);

            this.connection.send(packet);
            packet.close();
        } catch (Exception e) {
        }
    }

    public final void sendShortByteOrder(int b, int shift) {
        // Message 0x26f ^ 0x20a = 101: a short, then a byte.
        SaveBuffer packet = createPacket((byte) (0x26f ^ 0x20a));
        try {
            packet.getOutput().writeShort(b);
            packet.getOutput().writeByte(shift);

            this.connection.send(packet);
        } catch (Exception e) {
        }
    }

    public final void sendByteShortReversed(int b, int slot) {
        // Message 22 ^ 0x54 = 66. The slot byte goes first, then b as a short.
        SaveBuffer packet = createPacket((byte) (35 - 13 ^ 0x54));
        try {
            packet.getOutput().writeByte(slot);
            packet.getOutput().writeShort(b);

            this.connection.send(packet);
            packet.close();
        } catch (Exception e) {
        }
    }

    public final void sendShortWithFlag(int s) {
        // Message 0x1f0 ^ 0x1b2 = 66 with the lead byte 434 ^ 0x1b6 = 4, then the short.
        SaveBuffer packet = createPacket((byte) (0x1f0 ^ 0x1b2));
        try {
            packet.getOutput().writeByte(568 - 134 ^ 0x1b6);
            packet.getOutput().writeShort(s);

            this.connection.send(packet);
            packet.close();
        } catch (Exception e) {
        }
    }

    public final void sendShortWithFlagAlt(int s) {
        // Message 66 with the lead byte 214 ^ 0xd5 = 3, then the short.
        SaveBuffer packet = createPacket((byte) (794 - 728));
        try {
            packet.getOutput().writeByte(618 - 404 ^ 0xd5);
            packet.getOutput().writeShort(s);

            this.connection.send(packet);
            packet.close();
        } catch (Exception e) {
        }
    }

    public final void sendConditionalShort(short s, int condition, int type) {
        // Message 425 ^ 0x1eb = 66 with the lead byte 2. The condition byte then decides what
        // follows: 0 sends s as a short, 1 sends s as a byte plus type as a short, and 2 (379 ^
        // 0x179) sends s as a byte. Any other condition sends only the two lead bytes.
        SaveBuffer packet = createPacket((byte) (464 - 39 ^ 0x1eb));
        try {
            packet.getOutput().writeByte(73 - 71);
            packet.getOutput().writeByte(condition);
            if (condition == 0) {
                packet.getOutput().writeShort(s);
            } else if (condition == (0x1c4 ^ 0x1c5)) {
                packet.getOutput().writeByte(s);
                packet.getOutput().writeShort(type);
            } else if (condition == (555 - 176 ^ 0x179)) {
                packet.getOutput().writeByte(s);
            }
            this.connection.send(packet);
            packet.close();
        } catch (Exception e) {
        }
    }

    public final void sendByteShortPair(int s, byte b) {
        // Message 0x2aa ^ 0x298 = 50: b, then s as a short.
        SaveBuffer packet = createPacket((byte) (0x2aa ^ 0x298));
        try {
            packet.getOutput().writeByte(b);
            packet.getOutput().writeShort(s);

            this.connection.send(packet);
            packet.close();
        } catch (Exception e) {
        }
    }

    public final void sendMapTile(int x, int y) {
        // No tile message goes out while the map has waypoints.
        if (LevelMap.hasWaypoints) {
            return;
        }
        // Sends only when the tile passes the isBlocked check with mode 364 ^ 0x16e = 2, and its
        // 16-pixel cell index fits cellIndex. For example, x = 40, y = 35 and mapWidth = 20 give
        // 35/16*20 + 40/16 = 40 + 2 = 42.
        if (!LevelMap.isBlocked(x, y, 629 - 265 ^ 0x16e) && y / (0x67 ^ 0x77) * LevelMap.mapWidth + x / (0x9a ^ 0x8a) < LevelMap.cellIndex.length) {
            // Message 4 with x and y as shorts. Because send sits outside the try, a write failure
            // still sends whatever was written.
            SaveBuffer packet = createPacket((byte) (710 - 706));
            try {
                packet.getOutput().writeShort(x);
                packet.getOutput().writeShort(y);
            } catch (Exception e) {
            }
            this.connection.send(packet);
            packet.close();
        }
    }

    public final void sendShortNoCatch(short s) {
        // Message 5 with one short. Write errors are swallowed, and the buffer is sent and closed
        // regardless.
        SaveBuffer packet = createPacket((byte) (499 - 494));
        try {
            packet.getOutput().writeShort(s);
        } catch (Exception e) {
        }

        this.connection.send(packet);
        packet.close();
    }

    public final void sendShortByteNoCatch(short s, byte b) {
        // Message 336 ^ 0x159 = 9: a short, then a byte.
        SaveBuffer packet = createPacket((byte) (757 - 421 ^ 0x159));
        try {
            packet.getOutput().writeShort(s);
            packet.getOutput().writeByte(b);
        } catch (Exception e) {
        }

        this.connection.send(packet);
        packet.close();
    }

    public final void sendShortList(byte b, Vector units) {
        // Message 0xf6 ^ 0x9c = 106: b, a count byte, then one short per unit id in Vector order.
        // Every element must be a Unit, or the cast fails inside the try.
        SaveBuffer packet = createPacket((byte) (0xf6 ^ 0x9c));
        try {
            packet.getOutput().writeByte(b);
            packet.getOutput().writeByte(units.size());
            for (int i = 0; i < units.size(); i++) {
                Unit unit = (Unit) units.elementAt(i);
                packet.getOutput().writeShort(unit.id);
            }
        } catch (Exception e) {
        }

        this.connection.send(packet);
        packet.close();
    }

    public final void sendShortByteB(short s, byte b) {
        // Message 173 ^ 0xab = 6: a short, then a byte.
        SaveBuffer packet = createPacket((byte) (433 - 260 ^ 0xab));
        try {
            packet.getOutput().writeShort(s);
            packet.getOutput().writeByte(b);
        } catch (Exception e) {
        }

        this.connection.send(packet);
        packet.close();
    }

    public final void sendPacketQuad(short s, byte b, byte c, short s2) {
        // Message 339 ^ 0x160 = 51 with the layout 1, s, 0, c, and a 0 short. b is not part of the
        // body.
        SaveBuffer packet = createPacket((byte) (434 - 95 ^ 0x160));
        try {
            packet.getOutput().writeByte(101 - 100);
            packet.getOutput().writeShort(s);
            packet.getOutput().writeByte(785 - 785);
            packet.getOutput().writeByte(c);
            packet.getOutput().writeShort(536 - 536);
        } catch (Exception e) {
        }

        this.connection.send(packet);
        packet.close();
    }

    public final void sendShortC(short s) {
        // Message 0xe9 ^ 0xee = 7 with one short.
        SaveBuffer packet = createPacket((byte) (0xe9 ^ 0xee));
        try {
            packet.getOutput().writeShort(s);
        } catch (Exception e) {
        }

        this.connection.send(packet);
        packet.close();
    }

    public final void sendClose() {
        // Builds message 0x1a7 ^ 0x1ac = 11 and closes it without handing it to the connection.
        // clear() sends the same number.
        SaveBuffer packet = createPacket((byte) (0x1a7 ^ 0x1ac));
        packet.close();
    }

    public final void sendIntWithByte(int b, int d) {
        try {
            // Message 0xd1 ^ 0xdc = 13: d as a byte, then b as an int. The buffer is created
            // inside the try, so nothing is sent if a write fails.
            SaveBuffer packet = createPacket((byte) (0xd1 ^ 0xdc));
            packet.getOutput().writeByte(d);
            packet.getOutput().writeInt(b);

            this.connection.send(packet);
            packet.close();
        } catch (IOException io) {
        }
    }

    public final void sendStringBytes(String str, int b1, int b2, int b3, int b4) {
        // Message 14: a string, four bytes, then the selected server's byteTable entry.
        SaveBuffer packet = createPacket((byte) (256 - 242));
        try {
            packet.getOutput().writeUTF(str);
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(b2);
            packet.getOutput().writeByte(b3);
            packet.getOutput().writeByte(b4);

            // Read without the range check that sendLoginInfo makes, so selectedIndex must lie
            // inside byteTable here.
            packet.getOutput().writeByte(MenuScreen4.byteTable[MenuScreen4.selectedIndex]);

            this.connection.send(packet);
            packet.close();
        } catch (IOException io) {
        }
    }

    public final void sendZero() {
        // Message -347 ^ 0x15a = -1 with the single byte 0x396 ^ 0x394 = 2.
        SaveBuffer packet = createPacket((byte) (-264 - 83 ^ 0x15a));
        try {
            packet.getOutput().writeByte(0x396 ^ 0x394);
        } catch (Exception e) {

        }

        this.connection.send(packet);
        packet.close();
    }

    public final void sendByteShortRouted(byte cmd, short value) {
        try {
            SaveBuffer packet;
            // Routes on cmd. cmd 3 (37 ^ 0x26) becomes message 18 with the short, cmd 4 becomes
            // message 19, cmd 6 or 7 becomes message -41 with cmd then the short, and cmd 14
            // becomes message -65. Any other cmd sends nothing.
            if (cmd == (532 - 495 ^ 0x26)) {
                packet = createPacket((byte) (311 - 265 ^ 0x3c));
                packet.getOutput().writeShort(value);

                this.connection.send(packet);
                packet.close();
            } else if (cmd == 5 - 1) {
                packet = createPacket((byte) (0x3bb ^ 0x3a8));
                packet.getOutput().writeShort(value);

                this.connection.send(packet);
                packet.close();
            } else if (cmd == 385 - 378 || cmd == (306 - 159 ^ 0x95)) {
                packet = createPacket((byte) (330 - 371));
                packet.getOutput().writeByte(cmd);
                packet.getOutput().writeShort(value);

                this.connection.send(packet);
                packet.close();
            } else if (cmd == 571 - 557) {
                // For cmd 14 the buffer is sent but not closed, unlike the other branches.
                packet = createPacket((byte) (-22 - 18 ^ 0x67));
                packet.getOutput().writeShort(value);

                this.connection.send(packet);

            }
        } catch (IOException io) {
        }
    }

    public final void sendFlush() {
        // Message 195 ^ 0x9b = 88 with an empty body. close sits after the try, so it runs even
        // when send throws.
        SaveBuffer packet = createPacket((byte) (472 - 277 ^ 0x9b));
        try {
            this.connection.send(packet);
        } catch (Exception e) {
        }
        packet.close();
    }

    public final void sendEmptyFlush() {
        // Message 81 with an empty body.
        SaveBuffer packet = createPacket((byte) (932 - 851));
        try {
            this.connection.send(packet);
            packet.close();
        } catch (Exception e) {
        }
    }

    public final void sendShortPair(short value1, short value2) {
        // Message 229 ^ 0xf0 = 21 with two shorts.
        SaveBuffer packet = createPacket((byte) (595 - 366 ^ 0xf0));
        try {
            packet.getOutput().writeShort(value1);
            packet.getOutput().writeShort(value2);

            this.connection.send(packet);
            packet.close();
        } catch (IOException io) {
        }
    }

    public final void sendByteFlushK(int b) {
        // Message 368 ^ 0x166 = 22 with one byte; sendCommand sends 22 [19] through it.
        SaveBuffer packet = createPacket((byte) (550 - 182 ^ 0x166));
        try {
            packet.getOutput().writeByte(b);
            this.connection.send(packet);
            packet.close();
        } catch (IOException io) {
        }
    }

    public final void sendTriple(int item, int qty, int shop) {
        // Points the radar at the target and clears the world's selection before the request goes
        // out, so both change even if sending fails.
        RadarView.getInstance().setTarget(item, qty, shop);
        Game.world.selected = null;
        // Message 12 with item, qty and shop as three shorts.
        SaveBuffer packet = createPacket((byte) (680 - 668));
        try {
            packet.getOutput().writeShort(item);
            packet.getOutput().writeShort(qty);
            packet.getOutput().writeShort(shop);

            this.connection.send(packet);
            packet.close();
        } catch (IOException io) {
        }
    }

    public final void sendConstTriple(int x, int y, int z) {
        // Message 12 with the fixed shorts -180 ^ 0x140 = -500, 307 ^ 0x133 = 0 and 89 ^ 0x59 = 0,
        // whatever the arguments are.
        SaveBuffer packet = createPacket((byte) (126 - 114));
        try {
            packet.getOutput().writeShort(25 - 205 ^ 0x140);
            packet.getOutput().writeShort(542 - 235 ^ 0x133);
            packet.getOutput().writeShort(564 - 475 ^ 0x59);

            this.connection.send(packet);
            packet.close();
        } catch (IOException io) {
        }
    }

    public final void sendByteL(int b) {
        // Message 23 with one byte. sendBytePairJ uses the same number with two bytes.
        SaveBuffer packet = createPacket((byte) (174 - 151));
        try {
            packet.getOutput().writeByte(b);
            this.connection.send(packet);
            packet.close();
        } catch (IOException io) {
        }
    }

    public final void sendBytePairJ(int b1, int b2) {
        SaveBuffer packet = createPacket((byte) (372 - 349));
        try {
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(b2);

            this.connection.send(packet);
            packet.close();
        } catch (IOException io) {
        }
    }

    public final void sendShortSum(Vector stateHolders) {
        // Message 0x30f ^ 0x345 = 74: the total count as a short, then each holder's id repeated
        // count times. For example, holders (id 7, count 2) and (id 9, count 1) give 3, 7, 7, 9.
        SaveBuffer packet = createPacket((byte) (0x30f ^ 0x345));
        try {
            int totalSize = 374 - 374;
            for (int i = 0; i < stateHolders.size(); i++) {
                StateHolder holder = (StateHolder) stateHolders.elementAt(i);
                totalSize += holder.count;
            }
            packet.getOutput().writeShort(totalSize);
            for (int i = 0; i < stateHolders.size(); i++) {
                StateHolder holder = (StateHolder) stateHolders.elementAt(i);
                for (int j = 0; j < holder.count; j++) {
                    packet.getOutput().writeShort(holder.id);
                }
            }
            this.connection.send(packet);
            packet.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void sendShortByteOrdered(byte b, short value) {
        // Message 0x253 ^ 0xfffffde7 = 0xffffffb4 = -76: value as a short, then b.
        SaveBuffer packet = createPacket((byte) (0x253 ^ 0xfffffde7));
        try {
            packet.getOutput().writeShort(value);
            packet.getOutput().writeByte(b);

            this.connection.send(packet);
            packet.close();
        } catch (Exception e) {
        }
    }

    public final void sendConstShort() {
        // Message -476 ^ 0x190 = -76, the same number as sendShortByteOrdered, with the fixed
        // short -10000.
        SaveBuffer packet = createPacket((byte) (-365 - 111 ^ 0x190));
        try {
            packet.getOutput().writeShort(-9192 - 808);

            this.connection.send(packet);
            packet.close();
        } catch (Exception e) {
        }
    }

    public final void sendItemList(Vector slots) {
        // Message 192 ^ 0xd8 = 24. For each slot it sends a count byte, then the state byte, the
        // template id, a fixed short 1, and for state 120 ^ 0x7b = 3 an extra kind byte.
        SaveBuffer packet = createPacket((byte) (655 - 463 ^ 0xd8));
        try {
            packet.getOutput().writeByte(slots.size());
            for (int i = 0; i < slots.size(); i++) {
                GameItem slot = (GameItem) slots.elementAt(i);
                ItemTemplate template = GameAssets.findShapeById(slot.itemId);

                packet.getOutput().writeByte(slot.state);
                packet.getOutput().writeShort(template.id);
                packet.getOutput().writeShort(691 - 690);
                if (slot.state == (334 - 214 ^ 0x7b)) {
                    // A non-negative selectedKind in GameState overrides the template's own kind.
                    if (GameState.getInstance().selectedKind >= 0) {
                        packet.getOutput().writeByte(GameState.getInstance().selectedKind);
                    } else {
                        packet.getOutput().writeByte(template.kind);
                    }
                }
            }
            this.connection.send(packet);
            packet.close();
        } catch (IOException io) {
        }
    }

    public final void sendItemStats(Vector items) {
        // Message 320 ^ 0x158 = 24, as in sendItemList, but every entry leads with 0x27e ^ 0x27a =
        // 4, followed by skillIndex and baseValue as shorts.
        SaveBuffer packet = createPacket((byte) (517 - 197 ^ 0x158));
        try {
            packet.getOutput().writeByte(items.size());
            for (int i = 0; i < items.size(); i++) {
                GameItem item = (GameItem) items.elementAt(i);
                packet.getOutput().writeByte(0x27e ^ 0x27a);
                packet.getOutput().writeShort(item.skillIndex);
                packet.getOutput().writeShort(item.baseValue);
            }
            this.connection.send(packet);
            packet.close();
        } catch (IOException io) {
        }
    }

    public final void sendUTF(String s) {
        // Message 422 ^ 0x1bd = 27 with one string.
        SaveBuffer packet = createPacket((byte) (846 - 424 ^ 0x1bd));
        try {
            packet.getOutput().writeUTF(s);

            this.connection.send(packet);
            packet.close();
        } catch (IOException io) {
        }
    }

    public final void sendFlushI() {
        // Message 70 with an empty body, closed after sending.
        SaveBuffer packet = createPacket((byte) (281 - 211));
        try {
            this.connection.send(packet);
            packet.close();
        } catch (Exception e) {
        }
    }

    public final void sendShortD(short value) {
        // Message 68 with one short.
        SaveBuffer packet = createPacket((byte) (415 - 347));
        try {
            packet.getOutput().writeShort(value);

            this.connection.send(packet);
            packet.close();
        } catch (IOException io) {
        }
    }

    public final void sendShortE(short value) {
        // Message 321 ^ 0x104 = 69 with one short.
        SaveBuffer packet = createPacket((byte) (712 - 391 ^ 0x104));
        try {
            packet.getOutput().writeShort(value);

            this.connection.send(packet);
            packet.close();
        } catch (IOException io) {
        }
    }

    public final void sendShortF(short value) {
        // Message 28 with one short.
        SaveBuffer packet = createPacket((byte) (630 - 602));
        try {
            packet.getOutput().writeShort(value);

            this.connection.send(packet);
            packet.close();
        } catch (IOException io) {
        }
    }

    public final void sendShortByteD(short value, byte b) {
        // Message 0x56 ^ 0x18 = 78: a short, then a byte.
        SaveBuffer packet = createPacket((byte) (0x56 ^ 0x18));
        try {
            packet.getOutput().writeShort(value);
            packet.getOutput().writeByte(b);

            this.connection.send(packet);
            packet.close();
        } catch (IOException io) {
        }
    }

    public final void sendShortG(short value) {
        // Message 102 ^ 0x7b = 29 with one short.
        SaveBuffer packet = createPacket((byte) (573 - 471 ^ 0x7b));
        try {
            packet.getOutput().writeShort(value);

            this.connection.send(packet);
            packet.close();
        } catch (IOException io) {
        }
    }

    public final void sendShortH(short value) {
        // Message 271 ^ 0x132 = 61 with one short.
        SaveBuffer packet = createPacket((byte) (444 - 173 ^ 0x132));
        try {
            packet.getOutput().writeShort(value);

            this.connection.send(packet);
            packet.close();
        } catch (IOException io) {
        }
    }

    public final void sendFlushJ() {
        // Message 31 with an empty body; with nothing written, there is no try.
        SaveBuffer packet = createPacket((byte) (302 - 271));
        this.connection.send(packet);
        packet.close();
    }

    public final void sendByteShortK(int b, int value) {
        // Message 0x22c ^ 0x20e = 34: a byte, then a short.
        SaveBuffer packet = createPacket((byte) (0x22c ^ 0x20e));
        try {
            packet.getOutput().writeByte(b);
            packet.getOutput().writeShort(value);

            this.connection.send(packet);
            packet.close();
        } catch (IOException io) {
        }
    }

    public final void sendByteM(int b) {
        // Message 143 ^ 0xab = 36 with one byte.
        SaveBuffer packet = createPacket((byte) (193 - 50 ^ 0xab));
        try {
            packet.getOutput().writeByte(b);
            this.connection.send(packet);
            packet.close();
        } catch (IOException io) {
        }
    }

    public final void sendTwoStrings(String str1, String str2) {
        // Message 0x23f ^ 0x218 = 39: two strings followed by the client info, version and source
        // texts.
        SaveBuffer packet = createPacket((byte) (0x23f ^ 0x218));
        try {
            packet.getOutput().writeUTF(str1);
            packet.getOutput().writeUTF(str2);

            GameMidlet.clientInfo.trim();
            packet.getOutput().writeUTF(GameMidlet.clientInfo);
            packet.getOutput().writeUTF(GameMidlet.clientVersion);
            packet.getOutput().writeUTF(GameMidlet.clientSource);

            // Prints to standard output a line made of table entry 1, str1, entry 2 (357 - 83 ^
            // 0x1e5 ^ 245 = 2) and str2.
            System.out.println(new StringBuffer(stringTable[215 - 213 - (0x72 ^ 0x73)]).append(str1)
                    .append(stringTable[357 - 83 ^ 0x1e5 ^ 1079 - 834]).append(str2).toString());
        } catch (IOException e) {
            // On a write error, prints table entry 3 with the exception text. Send follows the
            // try, so the partly filled buffer still goes out.
            System.out.println(new StringBuffer(stringTable[573 - 6 ^ 0x198 ^ (1260 - 379 ^ 0xdd)])
                    .append(e.toString()).toString());
        }
        this.connection.send(packet);
        packet.close();
    }

    public final void sendBoolPacket(short value, byte b, boolean flag) {
        // Message -11: b, then value as a short.
        SaveBuffer packet = createPacket((byte) (357 - 368));
        try {
            packet.getOutput().writeByte(b);
            packet.getOutput().writeShort(value);

            // The flag byte is added only when b is 0x3bd ^ 0x3bc = 1.
            if (b == (0x3bd ^ 0x3bc)) {
                packet.getOutput().writeBoolean(flag);
            }
        } catch (IOException e) {
        }

        this.connection.send(packet);
    }

    public final void sendTwoStringsB(String str1, String str2) {
        // Message -5 with two strings.
        SaveBuffer packet = createPacket((byte) (446 - 451));
        try {
            packet.getOutput().writeUTF(str1);
            packet.getOutput().writeUTF(str2);
        } catch (IOException e) {
        }

        this.connection.send(packet);
    }

    public final void sendUTFB(String value) {
        // Message 0x81 ^ 0xffffff7b = -6 with one string.
        SaveBuffer packet = createPacket((byte) (0x81 ^ 0xffffff7b));
        try {
            packet.getOutput().writeUTF(value);
        } catch (IOException e) {
        }

        this.connection.send(packet);
    }

    public final void sendShortByteB2(int value, byte b) {
        // Message 0x22 ^ 0xffffffdb = -7: b first, then value as a short.
        SaveBuffer packet = createPacket((byte) (0x22 ^ 0xffffffdb));
        try {
            packet.getOutput().writeByte(b);
            packet.getOutput().writeShort(value);
        } catch (IOException e) {
        }

        this.connection.send(packet);
    }

    public final void sendByteIntB(byte value, int shift) {
        // Message -8 with two bytes.
        SaveBuffer packet = createPacket((byte) (156 - 164));
        try {
            packet.getOutput().writeByte(value);
            packet.getOutput().writeByte(shift);
        } catch (IOException e) {

        }

        this.connection.send(packet);
    }

    public final void sendFlushK() {
        // Message 0x1c7 ^ 0xfffffe30 = -9 with an empty body.
        SaveBuffer packet = createPacket((byte) (0x1c7 ^ 0xfffffe30));
        this.connection.send(packet);
    }

    public final void sendShortString(short value, String type) {
        // Message 0x3d1 ^ 0xfffffc27 = -10: a short, then a string.
        SaveBuffer packet = createPacket((byte) (0x3d1 ^ 0xfffffc27));
        try {
            packet.getOutput().writeShort(value);
            packet.getOutput().writeUTF(type);
        } catch (IOException e) {
        }

        this.connection.send(packet);
    }

    public final void sendShortN(int value) {
        // Shows the waiting indicator before the request is built and sent.
        Game.showWaiting();
        // Message 0x130 ^ 0xfffffec4 = -12 with one short.
        SaveBuffer packet = createPacket((byte) (0x130 ^ 0xfffffec4));
        try {
            packet.getOutput().writeShort(value);
        } catch (IOException e) {
        }

        this.connection.send(packet);
    }

    public final void sendUTFC(String value) {
        // Message 0x3e3 ^ 0xfffffc10 = -13 with one string.
        SaveBuffer packet = createPacket((byte) (0x3e3 ^ 0xfffffc10));
        try {
            packet.getOutput().writeUTF(value);
        } catch (IOException e) {
        }

        this.connection.send(packet);
    }

    public final void sendFlushL() {
        // Message -14 with an empty body.
        SaveBuffer packet = createPacket((byte) (873 - 887));
        this.connection.send(packet);
    }

    public final void sendFlushM() {
        // Message 0x38f ^ 0xfffffc7e = -15 with an empty body.
        SaveBuffer packet = createPacket((byte) (0x38f ^ 0xfffffc7e));
        this.connection.send(packet);
    }

    public final void sendUTFD(String value) {
        // Message -16 with one string.
        SaveBuffer packet = createPacket((byte) (85 - 101));
        try {
            packet.getOutput().writeUTF(value);
        } catch (IOException e) {
        }

        this.connection.send(packet);
    }

    public final void sendStringTyped(String value, byte type, int value2) {
        // Message -17: the type byte, then a string for type 0 or value2 as an int for type 2
        // (0x1c7 ^ 0x1c5). Other types send the type byte alone.
        SaveBuffer packet = createPacket((byte) (557 - 574));
        try {
            packet.getOutput().writeByte(type);
            if (type == 0) {
                packet.getOutput().writeUTF(value);
            } else if (type == (0x1c7 ^ 0x1c5)) {
                packet.getOutput().writeInt(value2);
            }
        } catch (IOException e) {
        }

        this.connection.send(packet);
    }

    public final void sendUTFE(String value) {
        // Message -18 with one string.
        SaveBuffer packet = createPacket((byte) (881 - 899));
        try {
            packet.getOutput().writeUTF(value);
        } catch (IOException e) {
        }

        this.connection.send(packet);
    }

    public final void sendBytePairL(int b1, int b2) {
        // Shows the waiting indicator, then sends message 0x222 ^ 0xfffffdcf = -19 with two bytes.
        Game.showWaiting();
        SaveBuffer packet = createPacket((byte) (0x222 ^ 0xfffffdcf));
        try {
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(b2);
        } catch (IOException e) {
        }

        this.connection.send(packet);
    }

    public final void sendIntO(int value) {
        // Message 0x9b ^ 0xffffff77 = -20 with one int.
        SaveBuffer packet = createPacket((byte) (0x9b ^ 0xffffff77));
        try {
            packet.getOutput().writeInt(value);
        } catch (IOException e) {
        }

        this.connection.send(packet);
    }

    public final void sendShortP(int value) {
        // Message -21 with one short.
        SaveBuffer packet = createPacket((byte) (77 - 98));
        try {
            packet.getOutput().writeShort(value);
        } catch (IOException e) {
        }

        this.connection.send(packet);
    }

    public final void sendShortByteE(short value, byte b) {
        // Message -22: a short, then a byte.
        SaveBuffer packet = createPacket((byte) (740 - 762));
        try {
            packet.getOutput().writeShort(value);
            packet.getOutput().writeByte(b);
        } catch (IOException e) {
        }

        this.connection.send(packet);
    }

    public final void sendShortIntByte(short value, int type, byte b) {
        // Message -245 ^ 0xe2 = -23: the type byte and the short, plus b only when type is 0.
        SaveBuffer packet = createPacket((byte) (-67 - 178 ^ 0xe2));
        try {
            packet.getOutput().writeByte(type);
            packet.getOutput().writeShort(value);

            if (type == 0) {
                packet.getOutput().writeByte(b);
            }
        } catch (IOException e) {
        }

        this.connection.send(packet);
    }

    public final void sendByteQ(int value) {
        // Message -506 ^ 0x1ee = -24 with the single byte 53 ^ 0x35 = 0; value is not written.
        SaveBuffer packet = createPacket((byte) (-122 - 384 ^ 0x1ee));
        try {
            packet.getOutput().writeByte(484 - 431 ^ 0x35);
        } catch (Exception e) {
        }

        this.connection.send(packet);
    }

    public final void sendFourBytes(int b1, int b2, int b3, byte b4) {
        // Message -204 ^ 0xd1 = -27 with four bytes in parameter order.
        SaveBuffer packet = createPacket((byte) (96 - 300 ^ 0xd1));
        try {
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(b2);
            packet.getOutput().writeByte(b3);
            packet.getOutput().writeByte(b4);
        } catch (Exception e) {
        }

        this.connection.send(packet);
    }

    public final void sendUTFF(String value) {
        // Message 0x1a8 ^ 0xfffffe4c = -28 with one string; a failure prints its stack trace.
        SaveBuffer packet = createPacket((byte) (0x1a8 ^ 0xfffffe4c));
        try {
            packet.getOutput().writeUTF(value);
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.connection.send(packet);
    }

    public final void sendShortByteInt(int s, byte b, int b2) {
        // Message -30: s as a short, then b and b2 as bytes.
        SaveBuffer packet = createPacket((byte) (251 - 281));
        try {
            packet.getOutput().writeShort(s);
            packet.getOutput().writeByte(b);
            packet.getOutput().writeByte(b2);
        } catch (IOException e) {
        }

        this.connection.send(packet);

    }

    public final void sendShortByteString(int s, byte b, String str) {
        // Message -31: a short, a byte, then a string.
        SaveBuffer packet = createPacket((byte) (259 - 290));
        try {
            packet.getOutput().writeShort(s);
            packet.getOutput().writeByte(b);
            packet.getOutput().writeUTF(str);
        } catch (IOException e) {
        }

        this.connection.send(packet);
    }

    public final void sendShortByteStringInt(int s, byte b, String str, int b2) {
        // Message -32: a short, a byte, a string and a byte. It catches every exception, so a null
        // string also ends the writes early.
        SaveBuffer packet = createPacket((byte) (-17 - 15));
        try {
            packet.getOutput().writeShort(s);
            packet.getOutput().writeByte(b);
            packet.getOutput().writeUTF(str);
            packet.getOutput().writeByte(b2);
        } catch (Exception e) {
        }

        this.connection.send(packet);
    }

    public final void sendBytesShort(int b1, int b2, short value) {
        // Message -33: the two coordinates are divided by 16 before sending, e.g. 200 becomes 12,
        // followed by value as a short.
        SaveBuffer packet = createPacket((byte) (589 - 622));
        try {
            packet.getOutput().writeByte(b1 / (465 - 449));
            packet.getOutput().writeByte(b2 / (440 - 424));
            packet.getOutput().writeShort(value);
        } catch (Exception e) {
        }

        this.connection.send(packet);
    }

    public final void sendByteR(int value) {
        // Message 0x330 ^ 0xfffffcee = -34 with the single byte 0; value is not written.
        SaveBuffer packet = createPacket((byte) (0x330 ^ 0xfffffcee));
        try {
            packet.getOutput().writeByte(978 - 978);
        } catch (Exception e) {
        }

        this.connection.send(packet);
    }

    public final void sendByteS(int value) {
        // Message 0x1ae ^ 0xfffffe73 = -35 with one byte.
        SaveBuffer packet = createPacket((byte) (0x1ae ^ 0xfffffe73));
        try {
            packet.getOutput().writeByte(value);
        } catch (Exception e) {
        }

        this.connection.send(packet);
    }

    public final void sendTypedVector(int type, Vector units) {
        // Message 0x316 ^ 0xfffffcca = -36: the type byte, and only for type 1 a count byte plus
        // the x of every Position as shorts.
        SaveBuffer packet = createPacket((byte) (0x316 ^ 0xfffffcca));
        try {
            packet.getOutput().writeByte(type);
            if (type == 904 - 903) {
                packet.getOutput().writeByte(units.size());

                for (int i = 0; i < units.size(); i++) {
                    Position pos = (Position) units.elementAt(i);
                    packet.getOutput().writeShort(pos.x);
                }
            }
        } catch (IOException e) {
        }

        this.connection.send(packet);
    }

    public final void sendVectorBytes(Vector items, byte[] bytes) {
        // Message -61: a count byte and each item's uid, then every byte of the array with no
        // length in front of it.
        SaveBuffer packet = createPacket((byte) (251 - 312));
        try {
            packet.getOutput().writeByte(items.size());
            for (int i = 0; i < items.size(); i++) {
                GameItem item = (GameItem) items.elementAt(i);
                packet.getOutput().writeShort(item.uid);
            }

            for (int i = 0; i < bytes.length; i++) {
                packet.getOutput().writeByte(bytes[i]);
            }
        } catch (IOException e) {
        }

        this.connection.send(packet);
    }

    public final void sendByteT(int b) {
        // Message 0x80 ^ 0xffffff5b = -37 with one byte.
        SaveBuffer packet = createPacket((byte) (0x80 ^ 0xffffff5b));
        try {
            packet.getOutput().writeByte(b);
        } catch (Exception e) {
        }

        this.connection.send(packet);
    }

    public final void sendByteShortF(short value, byte b) {
        // Message 0xd7 ^ 0xffffff04 = -45: b first, then value as a short.
        SaveBuffer packet = createPacket((byte) (0xd7 ^ 0xffffff04));
        try {
            packet.getOutput().writeByte(b);
            packet.getOutput().writeShort(value);
        } catch (Exception e) {
        }

        this.connection.send(packet);
    }

    public final void sendTripleOptional(int type, int value1, int value2) {
        // Message -48. type -1 (-329 ^ 0x148) carries value1 and value2 after it; any other type
        // is sent alone.
        SaveBuffer packet = new SaveBuffer((byte) (18 - 66));
        try {
            if (type == (1 - 330 ^ 0x148)) {
                packet.getOutput().writeByte(type);
                packet.getOutput().writeByte(value1);
                packet.getOutput().writeByte(value2);
            } else {
                packet.getOutput().writeByte(type);
            }
        } catch (Exception e) {
        }
        this.connection.send(packet);
    }

    public final void sendByteI(short value) {
        // Message 0x395 ^ 0xfffffc5a = -49 with one byte taken from the short.
        SaveBuffer packet = new SaveBuffer((byte) (0x395 ^ 0xfffffc5a));
        try {
            packet.getOutput().writeByte(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.connection.send(packet);
    }

    public final void sendBytesMatrix(short value1, short count, byte[][] matrix) {
        // Message -312 ^ 0x104 = -52: GameState.currentSlot, count as a short, then the first
        // value1 rows of the matrix written whole, row by row. value1 must not exceed the number
        // of rows.
        SaveBuffer packet = new SaveBuffer((byte) (-204 - 108 ^ 0x104));
        try {
            packet.getOutput().writeByte(GameState.currentSlot);
            packet.getOutput().writeShort(count);
            for (int i = 0; i < value1; i++) {
                for (int j = 0; j < matrix[i].length; j++) {
                    packet.getOutput().writeByte(matrix[i][j]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.connection.send(packet);
    }

    public final void sendShortIntIntByte(short value, int type, int b1, int b2) {
        // Message -370 ^ 0x132 = -68: type as a byte, value and b1 as shorts, then b2 as a byte.
        SaveBuffer packet = new SaveBuffer((byte) (-130 - 240 ^ 0x132));
        try {
            packet.getOutput().writeByte(type);
            packet.getOutput().writeShort(value);
            packet.getOutput().writeShort(b1);
            packet.getOutput().writeByte(b2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.connection.send(packet);
    }

    public final void sendByteAndShort(int b, short value) {
        // Message -52, the same number as sendBytesMatrix, here carrying a byte and a short.
        SaveBuffer packet = new SaveBuffer((byte) (226 - 278));
        try {
            packet.getOutput().writeByte(b);
            packet.getOutput().writeShort(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.connection.send(packet);
    }

    public final void sendShortJ(short value) {
        // Message -51 with one short.
        SaveBuffer packet = new SaveBuffer((byte) (686 - 737));
        try {
            packet.getOutput().writeShort(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.connection.send(packet);
    }

    public final void sendByteShortM(int b, int value) {
        // Message 0x2d ^ 0xffffffea = -57: a byte, then a short.
        SaveBuffer packet = new SaveBuffer((byte) (0x2d ^ 0xffffffea));
        try {
            packet.getOutput().writeByte(b);
            packet.getOutput().writeShort(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.connection.send(packet);
    }

    public final void sendByteU(int value) {
        // Message -90 ^ 0x61 = -57 as in sendByteShortM, but with a fixed lead byte of -1 in place
        // of a caller's byte.
        SaveBuffer packet = new SaveBuffer((byte) (365 - 455 ^ 0x61));
        try {
            packet.getOutput().writeByte(42 - 43);
            packet.getOutput().writeShort(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.connection.send(packet);
    }

    // ItemClickHandler on the item panel's shop tab (22): an item of the own side (selectItem) or of the
    // shop's (selectAlt), as 15 [0 or 1][s uid]; the number is the one of the answer, 15, the shop's list
    public final void selectItem(short uid) {
        sendSelect(0, uid);
    }

    public final void selectAlt(short uid) {
        sendSelect(1, uid);
    }

    private void sendSelect(int side, short uid) {
        SaveBuffer packet = new SaveBuffer((byte) 15);
        try {
            packet.getOutput().writeByte(side);
            packet.getOutput().writeShort(uid);
        } catch (Exception e) {
        }
        this.connection.send(packet);
    }

    // uses one of the own character's consumables (Walker.frames): b index; the number is the one of
    // the answer, 16 part 0, which brings the counts
    public final void sendUseItem(int index) {
        SaveBuffer packet = new SaveBuffer((byte) 16);
        try {
            packet.getOutput().writeByte(index);
        } catch (Exception e) {
        }
        this.connection.send(packet);
    }

    // ItemQuantityAction (QuantityInputCommand's `transfer`): adds amount to the own character's
    // attribute index (Walker.frames, up to its most), s index, b kind, i amount; the number is the one of
    // the answer, 16 part 0, which brings the attributes' values
    public final void sendQuantity(int index, int kind, int amount) {
        SaveBuffer packet = new SaveBuffer((byte) 16);
        try {
            packet.getOutput().writeShort(index);
            packet.getOutput().writeByte(kind);
            packet.getOutput().writeInt(amount);
        } catch (Exception e) {
        }
        this.connection.send(packet);
    }

    public final void sendTwoBytesB(byte b1, byte b2) {
        // Message -432 ^ 0x195 = -59 with two bytes in parameter order; setValue swaps its
        // arguments to fit.
        SaveBuffer packet = new SaveBuffer((byte) (-45 - 387 ^ 0x195));
        try {
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(b2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.connection.send(packet);
    }

    public final void sendByteV(int value) {
        // Message 0x53 ^ 4 = 87 with one byte.
        SaveBuffer packet = new SaveBuffer((byte) (0x53 ^ 4));
        try {
            packet.getOutput().writeByte(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.connection.send(packet);
    }

    public final void sendByteShortByte(int value1, int value2, int b) {
        // Message 0x19f ^ 0xfffffe5f = -64: a byte, a short, then a byte.
        SaveBuffer packet = new SaveBuffer((byte) (0x19f ^ 0xfffffe5f));
        try {
            packet.getOutput().writeByte(value1);
            packet.getOutput().writeShort(value2);
            packet.getOutput().writeByte(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.connection.send(packet);
    }

    public final void sendFlushN() {
        // Message 66 with the single byte 285 ^ 0x118 = 5.
        SaveBuffer packet = createPacket((byte) (809 - 743));
        try {
            packet.getOutput().writeByte(440 - 155 ^ 0x118);
            this.connection.send(packet);
            packet.close();
        } catch (Exception e) {
        }
    }

    public final void sendBytesN(int b1, int b2) {
        // Message -66 with b2 first and b1 second.
        SaveBuffer packet = createPacket((byte) (536 - 602));
        try {
            packet.getOutput().writeByte(b2);
            packet.getOutput().writeByte(b1);
            this.connection.send(packet);
        } catch (Exception e) {
        }
    }

    public final void sendShortByteC(int value, byte b) {
        // Message -320 ^ 0x17d = -67: value as a short, then b.
        SaveBuffer packet = createPacket((byte) (-155 - 165 ^ 0x17d));
        try {
            packet.getOutput().writeShort(value);
            packet.getOutput().writeByte(b);
            this.connection.send(packet);
        } catch (Exception e) {
        }
    }

    public final void sendParsedLists(int value, Vector count, int callerType2, Vector callerType1, int dist) {
        // Message -69: value, callerType2, a pair count, then the pairs, and a closing -1 byte.
        SaveBuffer packet = createPacket((byte) (802 - 871));
        try {
            packet.getOutput().writeShort(value);
            packet.getOutput().writeByte(callerType2);
            packet.getOutput().writeByte(count.size());
            for (int i = 0; i < count.size(); i++) {
                // Both Vectors hold numeric strings paired by index, and callerType1 needs at
                // least as many entries as count. A parse failure is caught and nothing is sent.
                short value1 = Short.parseShort((String) count.elementAt(i));
                packet.getOutput().writeShort(value1);
                packet.getOutput().writeByte(Byte.parseByte((String) callerType1.elementAt(i)));
            }
            packet.getOutput().writeByte(730 - 731);
            this.connection.send(packet);
        } catch (Exception e) {
        }
    }

    public final void sendIntPairs(int option, int b1, int value1, int value2) {
        // Message 102 ^ 0x58 = 62 with lead byte 0, b1 as a short, then two ints; option is not
        // written. Messages of number 62 lead with 0, 2, 3, 4, 5, 6 or 7 in the methods below.
        SaveBuffer packet = createPacket((byte) (293 - 191 ^ 0x58));
        try {
            packet.getOutput().writeByte(772 - 772);
            packet.getOutput().writeShort(b1);
            packet.getOutput().writeInt(value1);
            packet.getOutput().writeInt(value2);
            this.connection.send(packet);
        } catch (Exception e) {
        }
    }

    public final void sendByteShortO(int value, int b) {
        // Message 62 with lead byte 3, then b and value as a short.
        SaveBuffer packet = createPacket((byte) (0x1d7 ^ 0x1e9));
        try {
            packet.getOutput().writeByte(731 - 728);
            packet.getOutput().writeByte(b);
            packet.getOutput().writeShort(value);
            this.connection.send(packet);
        } catch (Exception e) {
        }
    }

    public final void sendByteIntInt(int value1, int b, int value2) {
        // Message 62 with lead byte 6, then b, value1 as a short and value2 as an int.
        SaveBuffer packet = createPacket((byte) (823 - 761));
        try {
            packet.getOutput().writeByte(797 - 791);
            packet.getOutput().writeByte(b);
            packet.getOutput().writeShort(value1);
            packet.getOutput().writeInt(value2);
            this.connection.send(packet);
        } catch (Exception e) {
        }
    }

    public final void sendByteW(int b) {
        // Message 62 with lead byte 0x39c ^ 0x398 = 4, then b.
        SaveBuffer packet = createPacket((byte) (268 - 206));
        try {
            packet.getOutput().writeByte(0x39c ^ 0x398);
            packet.getOutput().writeByte(b);
            this.connection.send(packet);
        } catch (Exception e) {
        }
    }

    public final void sendFlushO() {
        // Message 62 with the single byte 51 ^ 0x36 = 5.
        SaveBuffer packet = createPacket((byte) (120 - 58));
        try {
            packet.getOutput().writeByte(157 - 106 ^ 0x36);
            this.connection.send(packet);
        } catch (Exception e) {
        }
    }

    public final void sendFiveBytes(int b1, int b2, int b3, int b4, int b5) {
        // Message 62 with lead byte 2, then five bytes in parameter order.
        SaveBuffer packet = createPacket((byte) (690 - 628));
        try {
            packet.getOutput().writeByte(114 - 112);
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(b2);
            packet.getOutput().writeByte(b3);
            packet.getOutput().writeByte(b4);
            packet.getOutput().writeByte(b5);
            this.connection.send(packet);
        } catch (Exception e) {
        }
    }

    public final void sendUTFG(String strValue) {
        // Message 62 with lead byte 0x180 ^ 0x187 = 7, then the string.
        SaveBuffer packet = createPacket((byte) (357 - 295));
        try {
            packet.getOutput().writeByte(0x180 ^ 0x187);
            packet.getOutput().writeUTF(strValue);
            this.connection.send(packet);
        } catch (Exception e) {
        }
    }

    /**
     * Passes 1 to 5 through unchanged and maps every other value to 0, so 3 gives 3, while 7 and
     * -1 give 0.
     */
    private static int lookupCode(int code) {
        switch (code) {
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

    // Giải mã bảng chuỗi: mỗi chuỗi có ký tự độ dài đứng trước
    private static void decodeStrings(String src, int decodeKey, String[] dst, int dstStart) {
        // Undoes the table's encoding. Each char is XORed with decodeKey and with one of seven
        // values chosen by its position modulo 7, and the result is read as a run of
        // length-prefixed strings.
        char[] chars = src.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int decoded;
            int transformed = i % (223 - 216);
            switch (transformed) {
                case 0:
                    decoded = 64468 - 901;
                    break;
                case 1:
                    decoded = 0x228 ^ 0x5ce6;
                    break;
                case 2:
                    decoded = 20250 - 169 ^ 0x98;
                    break;
                case 3:
                    decoded = 32429 - 223;
                    break;
                case 4:
                    decoded = 41254 - 955;
                    break;
                case 5:
                    decoded = 1678 - 262;
                    break;
                default:
                    decoded = 0x3b5 ^ 0xd433;
            }
            chars[i] = (char) (chars[i] ^ decodeKey ^ decoded);
        }
        // Reading starts at char 0 (482 ^ 0x1e2); each string's length char precedes its text.
        int index = 965 - 483 ^ 0x1e2;
        int pos = dstStart;
        while (index < chars.length) {
            int length = (int) chars[index++];
            // Interned so that equal table texts share one String object.
            String str = new String(chars, index, length).intern();
            dst[pos++] = str;
            // Skips past the text just read to the next length char; dst must have room for every
            // string from dstStart on.
            index += length;
        }
    }

    // ExitAction: to the map of this level, where the player stands; the server answers with 12
    // as for sendTriple (message 12)
    public final void goToLevel(int level) {
        // Reuses message 12 with the level id and the player's current idX and idY, so the radar
        // target is set exactly as in sendTriple.
        sendTriple(level, Game.world.player.idX, Game.world.player.idY);
    }

    // ResetTargetTask: stop the current action, the callers' sendCommand(19) (message 22 [19])
    public final void sendCommand() {
        sendByteFlushK(19);
    }

    // ButtonAction: a command on a timed object of the map, -59 `b command, b id` (as GameAction sends 3)
    public final void setValue(int id, int command) {
        // The command goes first and the id second.
        sendTwoBytesB((byte) command, (byte) id);
    }

    // ClearAndNotifyTask: 11 with nothing after it, the number of the answer that clears (world.clearEffects)
    public final void clear() {
        // Message 11 with an empty body, sent and then closed.
        SaveBuffer packet = createPacket((byte) 11);
        this.connection.send(packet);
        packet.close();
    }

    // ResetCommand: the own actor leaves the scene, 8 `s id`, the number of the answer that removes an actor
    public final void removeActor(int id) {
        SaveBuffer packet = createPacket((byte) 8);
        try {
            packet.getOutput().writeShort(id);
        } catch (IOException io) {
        }
        this.connection.send(packet);
        packet.close();
    }

    // SelectOptionTask: a map hop through the travel list, 79 `b index, s map` (GameScreen.selectSlot)
    public final void select(int slot, int index) {
        // index becomes the leading byte and slot the short, in the reverse of this method's
        // parameter order.
        sendByteShortValue((byte) index, slot);
    }
}
