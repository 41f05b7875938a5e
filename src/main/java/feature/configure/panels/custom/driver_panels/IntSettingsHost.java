package feature.configure.panels.custom.driver_panels;

import jclient.ClientContext;

/**
 * Host of the window option toggles and number rows: hands them the client context whose settings they
 * read and update.
 */
class IntSettingsHost {

    /** The context of the running client. */
    private static ClientContext context() {
        return ClientContext.getInstance();
    }

    static ClientContext contextForAutoUpdate() { return context(); }

    static ClientContext contextForAutoValue() { return context(); }

    static ClientContext contextForFrameWindowUpdate() { return context(); }

    static ClientContext contextForFrameWindowValue() { return context(); }

    static ClientContext contextForIntRead() { return context(); }

    static ClientContext contextForIntWrite() { return context(); }

    static ClientContext contextForLookAndFeelUpdate() { return context(); }

    static ClientContext contextForLookAndFeelValue() { return context(); }

    static ClientContext contextForUiSettingsCheck() { return context(); }

    static ClientContext contextForUiSettingsUpdate() { return context(); }

    static ClientContext contextForUiSettingsValue() { return context(); }

    static ClientContext contextForWindowSettingUpdate() { return context(); }

    static ClientContext contextForWindowSettingValue() { return context(); }
}
