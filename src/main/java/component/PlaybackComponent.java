package component;

/**
 * Component of target 2: the playback.
 */
public final class PlaybackComponent {
}
