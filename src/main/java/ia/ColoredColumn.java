package ia;

/**
 * A column showing a volatility, whose header menu switches the volatility type it is shown in;
 * the cells take the color of the type.
 */
public interface ColoredColumn {

    /** Whether the session defines a unit the volatility can be shown in. */
    boolean hasVolUnit();

    /** Shows the volatility as the standard type. */
    void setVolTypeStandard();

    /** Shows the volatility as the other type. */
    void setVolTypeOther();
}
