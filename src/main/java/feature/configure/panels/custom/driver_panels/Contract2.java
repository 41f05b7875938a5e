package feature.configure.panels.custom.driver_panels;

import jclient.ApplicationMode;

/**
 * Boolean row of the window combine panel: whether windows are combined when the focus moves
 * between them.
 */
class Contract2 extends feature.configure.panels.generic.ConfigRow {

    Contract2(WindowCombinePanel owner, String label, ApplicationMode mode) {
        super(label, mode);
    }

    @Override
    protected Object getValue() {
        return Boolean.valueOf(WindowCombinePanel.getContextI().getSettings().getUiSettings().isCombineOnFocusChange());
    }

    @Override
    protected void setValue(Object value) {
        WindowCombinePanel.getContextJ().getSettings().getUiSettings().setCombineOnFocusChange(((Boolean) value).booleanValue());
    }
}
