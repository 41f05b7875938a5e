/*
 * A toggle option, labelled with the shared toggle label tag, that reads as enabled exactly when
 * the header renderer of the column context's extra-width view shows its content.
 */
package jcolumn;

import feature.ui.ToggleOption;
import trader.common.tag.TextTag;
import trader.common.tag.TextTags;

final class ColumnToggleSetting implements ToggleOption {

    @Override
    public boolean isEnabled() {
        return Column.getContext().getExtraWidth().getView().getHeaderRenderer().isContentVisible();
    }

    @Override
    public void setEnabled(boolean v) {
    }

    @Override
    public TextTag getLabelTag() {
        return TextTags.toggleLabel;
    }
}
