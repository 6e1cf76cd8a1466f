// Stand-in for the game server's web services, a part of StandInServer. Written from the client's code
// (MenuScreen3 group 6's link, PacketHandler case 37 and UrlLauncher), not from any server. The web page
// goes to the client in the config (message 1) as the tool menu's link; a log-in from a build older than
// the stand-in's gets the link dialog (37) to the new build instead of the account.

import java.io.IOException;

class ServicePart {
    // The web page, also sent in the config (message 1) as the tool menu's link.
    static final String WEB = "http://127.0.0.1/game";
    // The client's own version code (Game.versionCode) of the newest build; run.sh's second argument.
    static int NEWEST = 1;

    // Login (message 1) with the client's version code: an older build gets 37 [UTF text][UTF address].
    static boolean outdated(StandInServer.Conn c, int versionCode) throws IOException {
        if (versionCode >= NEWEST) return false;
        String url = WEB + "/update?from=" + versionCode;
        c.send(37, new StandInServer.Msg().utf("A new version is out").utf(url), "link " + url);
        return true;
    }
}
