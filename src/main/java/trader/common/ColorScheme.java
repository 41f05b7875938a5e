package trader.common;

/**
 * The colours a window is drawn in, known by the image that stands for the window: each of the
 * {@link Icons} names the scheme of the window it marks.
 */
public interface ColorScheme {
}
