package trader.configuration.data;

import javax.swing.JCheckBox;

/**
 * The settings page that sets whether the window follows the selections of its window group.
 */
public class SelectionConfigPanel extends ConfigPanel {
    private static final long serialVersionUID = 1L;

    private final transient SelectionSettings settings;
    private final JCheckBox followsGroup = new JCheckBox("Follow the selections of the window group");

    public SelectionConfigPanel(SelectionSettings settings) {
        this.settings = settings;
        followsGroup.setSelected(settings.isFollowsGroup());
        followsGroup.addActionListener(e -> settings.setFollowsGroup(followsGroup.isSelected()));
        add(followsGroup);
    }

    public SelectionSettings getSettings() {
        return settings;
    }
}
