package feature.font;

/**
 * Scales sizes given for the base font to the size of the current font, e.g. the gaps of a
 * layout.
 */
public interface Flags {

    /** The width scaled from the base font to the current one. */
    int getScaledWidth(int width);
}
