// Stand-in for the game server's phone services (web page and SMS payment), a part of StandInServer.
// Written from the client's code (MenuScreen3 group 6, PacketHandler cases -19, 37 and 39), not from any
// server. It answers two of the tool menu's requests (-19 [type][page]): type 4 with the web page as a
// link dialog (37), type 7, the request to pay, with the SMS to send (39).

import java.io.DataInputStream;
import java.io.IOException;

class ServicePart implements StandInServer.Part {
    // The web page, also sent in the config (message 1) as the tool menu's link.
    static final String WEB = "http://127.0.0.1/game";
    static final String SMS_NUMBER = "8785";

    public boolean handle(StandInServer.Conn c, byte type, DataInputStream d, int len) throws IOException {
        if (type != -19 || len != 2 || c.playing == null) return false;
        d.mark(2);
        int list = d.readByte(), page = d.readByte();
        String head = c.tag + "<- -19 len=2 list request type=" + list + " page=" + page;
        if (list == 4) {
            StandInServer.log(head);
            String url = WEB + "?id=" + c.playing.id;
            c.send(37, new StandInServer.Msg().utf("News of " + c.playing.name).utf(url), "link " + url);
            return true;
        }
        if (list == 7) {
            StandInServer.log(head + " (pay)");
            // 39 [UTF number][bool send][UTF scheme][UTF text]: the client sends the text to scheme + number
            String text = "PAY " + c.playing.name;
            c.send(39, new StandInServer.Msg().utf(SMS_NUMBER).bool(true).utf("sms://").utf(text),
                    "sms to " + SMS_NUMBER + " \"" + text + "\"");
            return true;
        }
        d.reset();
        return false;
    }
}
