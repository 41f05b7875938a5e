/*
 * Exposes the display settings' activation flag as a toggle option, reading and writing it through
 * the shared context on each call.
 */
package jcolumn;

import feature.ui.ToggleOption;

final class ActivationToggle implements ToggleOption {
    @Override
    public boolean isSelected() {
        return Column.getContext().settings().getDisplaySettings().isActivationEnabled();
    }

    @Override
    public void setSelected(boolean activation) {
        Column.getContext().settings().getDisplaySettings().setActivationEnabled(activation);
    }
}
