package dorrara;

import java.io.IOException;

// The template of a mission (packet -49, mode != 0); the client keeps its data as sent.
public final class MissionTemplate {
    public byte missionId;
    public byte[] data;

    public final void read(SaveBuffer packet) throws IOException {
        data = new byte[packet.getInput().available()];
        packet.getInput().read(data);
    }
}
