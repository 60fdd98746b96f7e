package playout;

/**
 * The screen that hosts a play-out launch (MainActivity). A launcher, or a task it starts, reports
 * back through it when the launch cannot be played.
 */
public interface PlayOutHost {

    /**
     * true shows the play-out error dialog, false drops the track stored for the launch.
     */
    void handlePlayOutError(boolean show);
}
