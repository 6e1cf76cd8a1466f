package dorrara;

// State of the walk to a target: the target passed to RadarView, and the flags
// of the running walk; the stop actions clear both flags.
public final class GlobalState {
    public static int currentTarget;
    public static boolean active;
    public static boolean paused;
}
