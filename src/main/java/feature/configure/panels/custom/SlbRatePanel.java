/*
 * Lets the user choose how SLB rates are displayed, using two radio buttons in one ButtonGroup.
 * updateSelection copies the current setting into the buttons, and saveSelection writes the chosen
 * type back to the shared settings only when it differs from the stored one.
 */
package feature.configure.panels.custom;

import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import jclient.ClientContext;

import belvalio.DisplayType;
import belvalio.Settings;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.TagRadioButton;
import trader.common.tag.Tags;

/**
 * Display type for SLB Rates
 */
public class SlbRatePanel extends JPanel {

    private final JRadioButton feeRateButton;

    private final JRadioButton rebateRateButton;

    private final ButtonGroup group = new ButtonGroup();

    public SlbRatePanel() {
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        this.feeRateButton = new TagRadioButton(Tags.SLB_FEE_RATE);
        this.rebateRateButton = new TagRadioButton(Tags.SLB_REBATE_RATE);

        setBorder(ComponentUtils.createTitledBorder(Tags.SLB_DISPLAY_TYPE.getLabel()));
        addOption(this.feeRateButton);
        // The gap is added directly rather than through addOption, so it is not part of the button
        // group.
        add(ComponentUtils.createGap());
        addOption(this.rebateRateButton);
    }

    private void addOption(JRadioButton button) {
        // Joining the group makes the buttons mutually exclusive, so selecting one clears the
        // other.
        this.group.add(button);
        super.add(button);
    }

    public void updateSelection() {
        DisplayType displayType = getSettings().getSlbDisplayType();
        if (displayType == DisplayType.SLB_FEE_RATE) {
            this.feeRateButton.setSelected(true);
        } else if (displayType == DisplayType.SLB_REBATE_RATE) {
            this.rebateRateButton.setSelected(true);
        } else {
            // Any other value, null included, leaves both buttons unchanged and only reports an
            // error.
            StringUtils.reportError("Invalid SLB display type!(" + displayType + ")");
        }
    }

    public void saveSelection() {
        DisplayType selectedDisplayType;
        // Anything but a selected fee button saves as rebate rate, including the state before
        // updateSelection has selected either button.
        if (this.feeRateButton.isSelected()) {
            selectedDisplayType = DisplayType.SLB_FEE_RATE;
        } else {
            selectedDisplayType = DisplayType.SLB_REBATE_RATE;
        }
        // The setter is called only for a real change; choosing the stored type again writes
        // nothing.
        if (selectedDisplayType != getSettings().getSlbDisplayType()) {
            getSettings().setSlbDisplayType(selectedDisplayType);
        }
    }

    private Settings getSettings() {
        return ClientContext.getInstance().getSettings();
    }

}
