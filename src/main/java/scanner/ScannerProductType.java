package scanner;

/**
 * A product type of the scanner parameters (stocks, options, futures...): its code (e.g. "STK"),
 * the text describing it and the name of the instrument chosen first when the type is picked.
 */
public class ScannerProductType extends ScannerListItem
{
    private String description;
    private String defaultInstrument;

    /** The text describing the type; the display name when the parameters give none. */
    public String getDescription()
    {
        return description != null ? description : getDisplayName();
    }

    public void setDescription( String description )
    {
        this.description = description;
    }

    /** The name of the instrument selected first for this type; empty when none is named. */
    public String getDefaultInstrument()
    {
        return defaultInstrument != null ? defaultInstrument : "";
    }

    public void setDefaultInstrument( String defaultInstrument )
    {
        this.defaultInstrument = defaultInstrument;
    }
}
