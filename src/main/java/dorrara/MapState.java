package dorrara;

// The one-time entry state the server sends with the player's position on entering a map.
public final class MapState {
    public static byte entryState;
}
