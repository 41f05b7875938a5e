package twslaunch.jclient;

/**
 * Measures of the modern login windows.
 */
public final class ModernLoginUIConstants {

    /** Spacing steps, in pixels. */
    public enum Size {
        M( 8),
        L( 16),
        XL( 24);

        private final int pixels;

        Size( int pixels) {
            this.pixels = pixels;
        }

        public int getPixels() {
            return pixels;
        }
    }

    private ModernLoginUIConstants() {
    }
}
