package dorrara;

// A member of a party list (packet -52): name, actor id and level.
public final class PartyMember {
    public String name;
    public short id;
    public byte level;
}
