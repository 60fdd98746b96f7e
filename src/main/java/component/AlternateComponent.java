package component;

/**
 * Component of target 4.
 */
public final class AlternateComponent {
}
