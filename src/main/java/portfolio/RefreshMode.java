package portfolio;

/**
 * How much of a portfolio page a refresh rebuilds.
 */
public enum RefreshMode
{
    /** Nothing is reloaded; the view is only repainted. */
    NONE,
    /** The rows are updated in place. */
    DEFAULT,
    /** All rows are rebuilt from the current data. */
    ALL,
    /** The data is requested again and every row rebuilt. */
    FULL;

    /** Shows the rebuilt rows of the page as far as this mode reaches. */
    public void apply( AccountModelsPage page )
    {
        if ( this == NONE )
        {
            return;
        }
        page.fireTableDataChanged();
        if ( this != DEFAULT )
        {
            page.scheduleRepaint();
        }
    }

    /** The wider of two refreshes, so merged requests lose nothing. */
    public RefreshMode merge( RefreshMode other )
    {
        return other == null || other.ordinal() < ordinal() ? this : other;
    }
}
