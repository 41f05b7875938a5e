/*
 * Builds the action combo box for the button dialog from the hotkey creators that are available
 * for the manager's view and the dialog's data source. The combo box is stored on the dialog and
 * laid out in a bordered section, in one row with a label, spacers and trailing glue.
 */
package trader.configuration.data.button;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import pelbetec.HotkeyCreatorList;

import trader.common.ComponentUtils;
import trader.common.tag.TagLabel;
import trader.common.tag.Tags;
import trader.configuration.data.PercentLookupImpl;

/**
 * Part of the button dialog containing
 * the action combobox with its respective label.
 */
class HotkeyPickerPanel extends JPanel {
    final ConfigureButtonDialog owner;

    public HotkeyPickerPanel(ConfigureButtonDialog Owner,PercentLookupImpl util) {
        super();
        owner = Owner;
        HotkeyCreatorList actionCreators = ConfigureButtonDialog.getClientContext(Owner).getHotkeyService().getCreatorRegistry()
                .getCreators(ConfigureButtonDialog.getManager(Owner).getView(), ConfigureButtonDialog.getDataSource(Owner));
        // The combo box is stored on the dialog, not here, so the dialog can read the chosen
        // action itself.
        ConfigureButtonDialog.setComboBox(Owner, new JComboBox(util.createItems(actionCreators)));
        ComponentUtils.applyStyle(ConfigureButtonDialog.getComboBox(Owner));

        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.setBorder(Tags.ACTION_SECTION.createBorder());

        this.add(ComponentUtils.createSpacer());
        this.add(ComponentUtils.createBox(BoxLayout.X_AXIS,
                new Component[]{ComponentUtils.createSpacer(), new TagLabel(Tags.ACTION_LABEL), ComponentUtils.createSpacer(),
                ConfigureButtonDialog.getComboBox(Owner), Box.createHorizontalGlue()}));

        ComponentUtils.applyStyle(this);
    }

    /**
     * Limits the height to the preferred height and keeps the full maximum width. A vertical
     * BoxLayout parent then stretches this panel only sideways.
     */
    @Override
    public Dimension getMaximumSize() {

        Dimension d = super.getMaximumSize();
        Dimension min = this.getPreferredSize();
        d.setSize(d.width, min.height);
        return d;
    }
}
