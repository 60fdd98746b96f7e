package app.playout;

/**
 * Marks the holders that tie a launcher to its host screen, such as LocalTrackLauncher.
 */
public interface Attrs {
}
