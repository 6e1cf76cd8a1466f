package dorrara;

/**
 * RankEntry: one row of a ranking list (message -56): actor id, level, name and job.
 */
public final class RankEntry {
    public short id;
    public byte level;
    public String name;
    public byte job;
}
