package feature.tape.navigation;

import solleza.xml.TapeFilterParameters;

/** The navigation of a tape shown under filters: setting new filters changes its rules. */
public class NavigationContext extends Navigation {

    private volatile TapeFilterParameters filterParameters = new TapeFilterParameters();

    private volatile boolean dateJumpHidden;

    /** Whether jumping to a date and time is not offered, e.g. for a tape that only runs live. */
    public boolean isDateJumpHidden() {
        return dateJumpHidden;
    }

    public void setDateJumpHidden(boolean dateJumpHidden) {
        this.dateJumpHidden = dateJumpHidden;
    }

    /** The filters the tape is shown under; never null. */
    public TapeFilterParameters getFilterParameters() {
        return filterParameters;
    }

    /** Sets the filters (null for none) and tells the handlers the navigation rules changed. */
    public void setFilterParameters(TapeFilterParameters parameters) {
        this.filterParameters = parameters != null ? parameters : new TapeFilterParameters();
        fireNavigation(TapeNavigationEvent.EventType.NAVIGATION_RULES);
    }
}
