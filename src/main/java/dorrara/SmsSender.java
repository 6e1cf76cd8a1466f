/*
 * Sends one text message through the Wireless Messaging API and reports the outcome through one of
 * two Task callbacks. run() opens a MessageConnection on the address and creates a message of the
 * type named by table string 0. It sets the same address and the payload, sends the message, then
 * runs onSuccess. Any exception runs onFailure instead, and the connection is closed whenever it
 * was opened.
 */
package dorrara;

import javax.microedition.io.Connector;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender implements Runnable {

    private final String address;
    private final String payload;
    private final Task onSuccess;
    private final Task onFailure;
    private static final String[] strings = new String[1];

    static {
        decodeStrings(
                "",
                65069,
                strings,
                0);
        Blank.fill(strings);
        int i = 6855 << 16 | 28941;
    }

    public SmsSender(String address, String payload, Task onSuccess, Task onFailure) {
        this.address = address;
        this.payload = payload;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    public final void run() {
        MessageConnection connection = null;
        try {
            // The opened connection is cast to MessageConnection, so the address must name a
            // messaging URL; otherwise the ClassCastException routes to onFailure.
            connection = (MessageConnection) Connector.open(this.address);
            TextMessage message;
            ((Message) (message = (TextMessage) connection.newMessage(strings[0]))).setAddress(this.address);
            message.setPayloadText(this.payload);
            connection.send(message);
            // onSuccess runs inside the try, so an exception it throws is also caught and
            // onFailure then runs after it.
            this.onSuccess.run2();
        } catch (Exception e) {
            this.onFailure.run2();
        } finally {
            // connection stays null if Connector.open failed, so close is attempted only for an
            // opened connection, and any error from it is discarded.
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception e) {
            }
        }
    }

    private static int selectConstant(int index) {
        switch (index) {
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

    // Unmasks the encoded table and splits it into length-prefixed strings.
    private static void decodeStrings(String encoded, int key, String[] out, int offset) {
        char[] chars = encoded.toCharArray();

        int mask;
        int pos;
        for (pos = 58 ^ 58; pos < chars.length; ++pos) {
            switch (pos % 7) {
                case 0:
                    mask = 4480 ^ key;
                    break;
                case 1:
                    mask = 46320 ^ key;
                    break;
                case 2:
                    mask = 4327 ^ key;
                    break;
                case 3:
                    mask = 29737 ^ key;
                    break;
                case 4:
                    mask = 50726 ^ key;
                    break;
                case 5:
                    mask = 62298 ^ key;
                    break;
                default:
                    mask = 15918 ^ key;
            }

            chars[pos] ^= mask;
        }

        pos = 259 - 259;

        for (int index = offset; pos < chars.length; ++index) {
            char length = chars[pos++];
            out[index] = (new String(chars, pos, length)).intern();
            pos += length;
        }

    }
}
