package feature.desktop;

/**
 * The title bar of a desktop host window, as the host hands it out.
 */
public interface Contract2 {
}
