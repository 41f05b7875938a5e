package feature.blotter;

/**
 * Filter flags.
 *
 */
public class FilterFlags
{
    /** Flag: Show working orders */
    private boolean showWorking;

    /** Flag: Show completed orders */
    private boolean showCompletedRoutes;

    /** Flag: Color status column */
    private boolean colorOrderStatus;

    /** Constructs a new instance of this, with all flags cleared. */
    protected FilterFlags()
    {}

    /**
     * Initializes the filter flag values of this object with the ones that are
     * set in the given content object.
     *
     * @param content the settings with which to initialize this object with
     */
    public void setFlags(FilterSettings content)
    {
        // Copies all three flags without reporting whether any changed.
        showWorking        = content.isShowWorking();
        showCompletedRoutes = content.isShowCompletedRoutes();
        colorOrderStatus = content.isColorOrderStatus();
    }

    /**
     * Updates the filter flag values of this object.
     *
     * @param showWorking flag indicating whether to show working orders
     * @param showComp flag indicating whether to show completed orders
     * @param colorize flag indicating whether to color the status column
     *
     * @return whether any of the flags were changed
     */
    public boolean updateFlags(final boolean showWorking, final boolean showComp,
        final boolean colorize)
    {
        final boolean testGen = BlotterManager.isActive();

        // Each flag is written only when it differs, and change is true if at least one did. For
        // example, (true, false, false) over (true, true, false) changes only the completed flag
        // and returns true.
        boolean change = false;
        boolean current = this.showWorking;
        boolean wanted = showWorking;

        if (testGen)
        {
            if (current != wanted)
            {
                this.showWorking = showWorking;
                change = true;
            }
            current = this.showCompletedRoutes;
            wanted = showComp;
        }

        if (testGen)
        {
            if (current != wanted)
            {
                this.showCompletedRoutes = showComp;
                change = true;
            }
            current = this.colorOrderStatus;
            if (!testGen)
            {
                return current;
            }
            wanted = colorize;
        }

        if (current != wanted)
        {
            this.colorOrderStatus = colorize;
            change = true;
        }

        return change;
    }
}
