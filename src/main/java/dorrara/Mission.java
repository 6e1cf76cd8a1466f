package dorrara;

import java.util.Vector;

// A mission (quest) state sent by the server (packet -49, mode 0), and the table of mission templates.
public final class Mission {
    public static Vector templates = new Vector();

    public byte id;
    public byte mode;
    public byte progress;
    public byte initialProgress;
    public short npcId;
    public byte targetKind;
    public short targetId;
    public short[] targetIds;
    public short[] targetCounts;
    public short mapId;
    public short targetX;
    public short targetY;

    public static MissionTemplate findTemplate(int missionId) {
        for (int i = 0; i < templates.size(); i++) {
            MissionTemplate template = (MissionTemplate) templates.elementAt(i);
            if (template.missionId == missionId) {
                return template;
            }
        }
        return null;
    }
}
