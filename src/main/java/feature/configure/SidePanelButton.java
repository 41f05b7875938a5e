package feature.configure;

import java.awt.event.ActionEvent;

import trader.common.tag.Tag;

/**
 * A footer action that switches something on and off, such as the side panel of the settings
 * dialog; its state is the action's selected value.
 */
public class SidePanelButton extends ButtonEnabledSource {

    private final Tag group;

    public SidePanelButton(Tag label, Tag description, boolean selected, Tag group) {
        super(label, description, null);
        this.group = group;
        putValue(SELECTED_KEY, Boolean.valueOf(selected));
    }

    @Override
    protected Tag getTagGroup() {
        return group;
    }

    public boolean isSelected() {
        return Boolean.TRUE.equals(getValue(SELECTED_KEY));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        putValue(SELECTED_KEY, Boolean.valueOf(!isSelected()));
    }
}
