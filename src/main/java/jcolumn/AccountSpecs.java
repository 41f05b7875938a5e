package jcolumn;

import jcolumn.style.DecorationStyle;
import jcolumn.style.StyleDecoration;
import jcolumn.style.StyledValue;

/**
 * A text drawn in one style. With no text it serves as a style to apply to texts given later
 * through forText.
 */
public class AccountSpecs {

    private static final StyledValue[] NO_VALUES = new StyledValue[0];

    private final String text;
    private final DecorationStyle style;

    public AccountSpecs(String text) {
        this(text, DecorationStyle.NORMAL);
    }

    public AccountSpecs(String text, DecorationStyle style) {
        this.text = text;
        this.style = style == null ? DecorationStyle.NORMAL : style;
    }

    public String getText() {
        return text;
    }

    public DecorationStyle getStyle() {
        return style;
    }

    /** The given text in this style, as a cell value; a null text gives no values. */
    public StyledValue[] forText(String value) {
        return value == null ? NO_VALUES : new StyledValue[] { new StyledValue(value, style) };
    }

    /** This text in this style, as a cell value. */
    public StyledValue[] build() {
        return forText(text);
    }

    /** This text in this style, as one decoration. */
    public StyleDecoration toDecoration() {
        return new StyleDecoration(text, style);
    }
}
