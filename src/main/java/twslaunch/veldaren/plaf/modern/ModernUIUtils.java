package twslaunch.veldaren.plaf.modern;

/**
 * Settings of the modern look shared by its component UIs.
 */
public final class ModernUIUtils {

    private ModernUIUtils() {
    }

    /**
     * Button sizes; a button takes one through its "ButtonSize" client property. The insets are in
     * units of the base font, scaled by the icon support.
     */
    public enum ButtonSize {
        SMALL(2, 2, 6),
        MEDIUM(4, 4, 10),
        LARGE(6, 6, 14);

        private final int top;
        private final int bottom;
        private final int rightLeft;

        ButtonSize(int top, int bottom, int rightLeft) {
            this.top = top;
            this.bottom = bottom;
            this.rightLeft = rightLeft;
        }

        public int topInset() {
            return top;
        }

        public int bottomInset() {
            return bottom;
        }

        public int rightLeftInset() {
            return rightLeft;
        }
    }
}
