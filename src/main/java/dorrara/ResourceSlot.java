package dorrara;

import java.util.Hashtable;

// A numbered resource slot whose data the server sends on request (packet -48 with a slot id).
// Slots are registered by id; GameAssets.findResourceSlot looks them up.
public final class ResourceSlot {
    public static Hashtable slots = new Hashtable();

    public int id;
    public byte[] data;

    public ResourceSlot(int id) {
        this.id = id;
        slots.put(String.valueOf(id), this);
    }

    public final void load(byte[] data, int id) {
        this.data = data;
        this.id = id;
    }
}
