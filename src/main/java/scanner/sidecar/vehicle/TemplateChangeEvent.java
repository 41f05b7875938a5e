package scanner.sidecar.vehicle;

/**
 * Changes of a scanner template that its panels react to.
 */
public final class TemplateChangeEvent
{
    private TemplateChangeEvent()
    {
    }

    /** What part of the template changed. */
    public enum Type
    {
        PRODUCT,
        EXCHANGES,
        REGIONS,
        FILTER,
        COLUMNS
    }
}
