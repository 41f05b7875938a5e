/*
 * Titled two-radio panel that edits the selection-enabled flag in the client settings. loadValues
 * checks the radio matching the stored flag, and storeValues writes true or false depending on
 * which radio is selected.
 */
package feature.configure.panels.custom.driver_panels;

import feature.configure.ConfigException;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import trader.common.ComponentUtils;
import trader.common.tag.TagRadioButton;
import trader.common.tag.Tags;

public class SelectionRadioPanel extends feature.configure.panels.generic.ConfigContainerPanel {
    private final JRadioButton firstRadio = new TagRadioButton(Tags.SELECTION_ENABLED);
    private final JRadioButton secondRadio = new TagRadioButton(Tags.SELECTION_DISABLED);

    public SelectionRadioPanel() {
        // Axis 0 is BoxLayout.X_AXIS, so the radio column sits at the left and the horizontal glue
        // takes up any extra width.
        setLayout(new BoxLayout(this, 0));
        setBorder(ComponentUtils.createTitledBorder(Tags.SELECTION_BORDER.text()));
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        ButtonGroup radioGroup = new ButtonGroup();
        // contentPanel.add returns its argument, so each radio joins the panel and the button
        // group in one step; the group keeps the two mutually exclusive.
        radioGroup.add((AbstractButton) contentPanel.add(this.firstRadio));
        radioGroup.add((AbstractButton) contentPanel.add(this.secondRadio));
        add(contentPanel);
        add(Box.createHorizontalGlue());
    }

    @Override
    protected void storeValues(boolean flagA) throws ConfigException {
        boolean flagB = ApiConfigPanel.isNotDemoMode();
        boolean selected = firstRadio.isSelected();
        if (flagB) {
            if (selected) {
                getClientContext().settings().selectionSettings().setSelectionEnabled(true);
                return;
            }
            selected = secondRadio.isSelected();
        }
        if (selected) {
            getClientContext().settings().selectionSettings().setSelectionEnabled(false);
        }
    }

    @Override
    protected void loadValues() {
        boolean isNotDemo = ApiConfigPanel.isNotDemoMode();
        boolean value = getClientContext().settings().selectionSettings().isSelectionEnabled();
        if (isNotDemo) {
            if (!value) {
                secondRadio.setSelected(true);
                return;
            }
            firstRadio.setSelected(true);
            return;
        }
        secondRadio.setSelected(true);
    }
}
