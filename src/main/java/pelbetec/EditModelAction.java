package pelbetec;

import jclient.ApplicationMode;

import trader.common.tag.Tags;

/** Opens the model editor window; offered while the session's features include it. */
public class EditModelAction extends WindowTypeAction {
    private static final long serialVersionUID = 1L;

    public static final String WINDOW_TYPE = "Edit_Model";

    public EditModelAction() {
        super(Tags.MODEL, WINDOW_TYPE, ApplicationMode.TRADING);
    }

    public static boolean isAvailable() {
        return isFeatureEnabled(WINDOW_TYPE);
    }
}
