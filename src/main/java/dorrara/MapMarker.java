package dorrara;

// A marker on the map: a quest NPC (targetId = its npc id) or a target point (targetId = its map id).
public final class MapMarker {
    public int x;
    public int y;
    public int targetId;

    public MapMarker() {
    }

    public MapMarker(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
