package feature.configure.panels.custom.driver_panels;

import jclient.ApplicationMode;

import twslaunch.jutils.ActionHandler;

/** The check box that switches the API page's action on or off through its handler. */
class ActionOption extends ApiOptionRow {

    private final ActionHandler handler;

    ActionOption(ApiConfigPanel panel, String label, ApplicationMode mode, ActionHandler handler) {
        super(handler.getName(), label, null, mode);
        this.handler = handler;
    }

    @Override
    protected Object readValue() {
        return Boolean.valueOf(handler.isActive());
    }

    @Override
    protected void writeValue(Object value) {
        handler.setActive(Boolean.TRUE.equals(value));
    }
}
