// Stand-in for the phone's SMS connection, which MicroEmulator lacks: its Connector opens "sms://..." with
// the class org.microemu.cldc.<scheme>.Connection. It takes the message that the program builds and, like a
// phone with no paid service, fails to send it (IOException), so the program's failure path runs. Only a
// test's own call of setPaid(true) lets a send succeed.
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {
    private static boolean paid;
    // The last message handed to send: its address and text.
    public static String lastAddress;
    public static String lastText;

    private String name;

    public static void setPaid(boolean value) {
        paid = value;
    }

    public javax.microedition.io.Connection open(String name) throws IOException {
        this.name = name;
        return this;
    }

    public Message newMessage(String type) {
        Text message = new Text();
        message.setAddress(name);
        return message;
    }

    public void send(Message message) throws IOException {
        lastAddress = message.getAddress();
        lastText = ((TextMessage) message).getPayloadText();
        System.out.println("sms stand-in: " + lastAddress + " \"" + lastText + "\"" + (paid ? " sent" : " refused: unpaid"));
        if (!paid) {
            throw new IOException("unpaid");
        }
    }

    public void close() {
    }

    private static class Text implements TextMessage {
        private String address;
        private String text;

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }

        public String getPayloadText() {
            return text;
        }
    }
}
