package dorrara;

// The domain the server announces at login; PacketHandler keeps it here and in the record store.
public final class ServerInfo {
    public static String domain = "";
}
