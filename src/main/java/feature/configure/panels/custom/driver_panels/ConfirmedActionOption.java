package feature.configure.panels.custom.driver_panels;

import jclient.ApplicationMode;

import twslaunch.jutils.ActionHandler;

/** The action check box of sessions that confirm the action: the page prompts when it is checked. */
class ConfirmedActionOption extends ActionOption {

    ConfirmedActionOption(ApiConfigPanel panel, String label, ApplicationMode mode, ActionHandler handler) {
        super(panel, label, mode, handler);
    }
}
