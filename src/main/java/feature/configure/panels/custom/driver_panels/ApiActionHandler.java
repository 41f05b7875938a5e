package feature.configure.panels.custom.driver_panels;

import twslaunch.jutils.ActionHandler;

/** The API page's action switch, kept in the API settings under the handler's name. */
class ApiActionHandler extends ActionHandler {

    private final ApiConfigPanel panel;

    ApiActionHandler(ApiConfigPanel panel, String name) {
        super(name);
        this.panel = panel;
    }

    @Override
    public boolean isActive() {
        return Boolean.TRUE.equals(ApiConfigPanel.getSettings().getOption(getName()));
    }

    @Override
    public void setActive(boolean active) {
        ApiConfigPanel.getSettings().setOption(getName(), Boolean.valueOf(active));
    }
}
