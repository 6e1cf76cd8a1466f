package dorrara;

// The boss (chasing monster) shown with an NPC shop window (packet data read in PacketHandler):
// its level, id, kind, name and hit points, and when it was announced.
public final class ChasingMonster {
    public byte level;
    public short monsterId;
    public byte kind;
    public String name;
    public int maxHp;
    public long spawnTime;
    public short shield;
    public short hp;
    public byte unitType;
}
