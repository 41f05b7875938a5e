package jplugin;

/**
 * Whether a registered indicator is offered in the study lists.
 */
public enum IndicatorStatus
{
    SHOWN,
    HIDDEN;

    public boolean isHidden()
    {
        return this == HIDDEN;
    }
}
