package jcolumn.style;

/**
 * One styled piece of a cell value, such as the symbol or the expiry of a contract description.
 * Values are immutable; withStyle gives a restyled copy.
 */
public class StyledValue extends StyleDecoration {

    private static final long serialVersionUID = 1L;

    public StyledValue(String text, DecorationStyle style) {
        super(text, style);
    }

    public StyledValue(String text) {
        this(text, DecorationStyle.NORMAL);
    }

    /** A copy of this value drawn in the given style. */
    public StyledValue withStyle(DecorationStyle style) {
        return new StyledValue(getText(), style);
    }
}
