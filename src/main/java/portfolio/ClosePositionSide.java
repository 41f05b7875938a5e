package portfolio;

/** Which positions a close applies to: long ones, short ones or both. */
public enum ClosePositionSide {
    SHORT_LONG("Long and short"), LONG("Long only"), SHORT("Short only");

    private final String text;

    ClosePositionSide(String text) {
        this.text = text;
    }

    /** Whether a position of the signed size is closed under this choice. */
    public boolean accepts(double size) {
        switch (this) {
            case LONG:
                return size > 0;
            case SHORT:
                return size < 0;
            default:
                return size != 0;
        }
    }

    @Override
    public String toString() {
        return text;
    }
}
