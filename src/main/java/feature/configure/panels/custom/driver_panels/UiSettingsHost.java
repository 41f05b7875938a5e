package feature.configure.panels.custom.driver_panels;

import jclient.ClientContext;

/**
 * Host of the boolean setting rows of the display and alert pages: hands them the client context whose
 * settings manager they read and update.
 */
class UiSettingsHost {

    /** The context of the running client. */
    private static ClientContext context() {
        return ClientContext.getInstance();
    }

    static ClientContext contextForAlertsRead() { return context(); }

    static ClientContext contextForAlertsWrite() { return context(); }

    static ClientContext contextForAnimationRead() { return context(); }

    static ClientContext contextForAnimationWrite() { return context(); }

    static ClientContext contextForFlagRead() { return context(); }

    static ClientContext contextForFlagWrite() { return context(); }

    static ClientContext contextForPreferenceRead() { return context(); }

    static ClientContext contextForPreferenceWrite() { return context(); }

    static ClientContext contextForSwitchRead() { return context(); }

    static ClientContext contextForSwitchWrite() { return context(); }

    static ClientContext contextForTaggedRead() { return context(); }

    static ClientContext contextForTaggedWrite() { return context(); }

    static ClientContext contextForToggleRead() { return context(); }

    static ClientContext contextForToggleWrite() { return context(); }

    static ClientContext contextForUiOptionCheck() { return context(); }

    static ClientContext contextForUiOptionRead() { return context(); }

    static ClientContext contextForUiOptionWrite() { return context(); }
}
