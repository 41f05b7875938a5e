/*
 * Reads and writes the combine-windows flag of the UI settings, wrapped as a Boolean for the
 * generic row.
 */
package feature.configure.panels.custom.driver_panels;

import jclient.ApplicationMode;

/**
 * Boolean row of the window combine panel: whether windows are combined at all.
 */
class MoveRangeDocumentHandler extends feature.configure.panels.generic.ConfigRow {

    MoveRangeDocumentHandler(WindowCombinePanel owner, String label, ApplicationMode mode) {
        super(label, mode);
    }

    @Override
    protected Object getValue() {
        return Boolean.valueOf(WindowCombinePanel.getStateA().getSettings().getUiSettings().isCombineWindows());
    }

    @Override
    protected void setValue(Object value) {
        // The value must be a Boolean, the same type getValue supplies.
        WindowCombinePanel.getStateB().getSettings().getUiSettings().setCombineWindows(((Boolean) value).booleanValue());
    }
}
