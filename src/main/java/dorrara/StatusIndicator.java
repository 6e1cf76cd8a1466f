package dorrara;

// The number of pending notices; while it is above 0 the soft-key bar shows the status icon.
public final class StatusIndicator {
    public static int count;
}
