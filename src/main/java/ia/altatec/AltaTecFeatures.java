package ia.altatec;

import jclient.ClientContext;

/**
 * Switches of the option model view that the session turns on or off.
 */
public final class AltaTecFeatures {

    /** The session switch that lets a view pass its selections on to linked windows. */
    public static final String SELECTION_SYNC = "optModSelectionSync";

    private AltaTecFeatures() {
    }

    /** Whether selections of a view reach the windows linked to it. */
    public static boolean isSelectionSyncEnabled() {
        return ClientContext.hasInstance() && ClientContext.getInstance().getFeatures().isEnabled(SELECTION_SYNC);
    }
}
