/*
 * Boolean settings entry for the allocation trade filter mode. It reads the mode from the client's
 * allocation config, writes it through AllocationTradeFilter.setFilterMode, and fills its label
 * with the filter threshold.
 */
package advisor;

import feature.configure.panels.generic.BooleanSetting;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import jclient.ApplicationMode;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

class AllocationFilterCheckBox extends BooleanSetting {

    public AllocationFilterCheckBox() {
        super(Tags.ALLOCATION_FILTER_MODE.getText(), Tags.ALLOCATION_FILTER_MODE_TOOLTIP, ApplicationMode.TRADING);
    }

    @Override
    protected void setValue(Object value) {
        AllocationTradeFilter.getInstance().setFilterMode((boolean) value);
    }

    @Override
    protected Object getValue() {
        return AllocationTradeFilter.getClientInstance().getConfig().getUserConfig().getAllocationConfig().isTradeFilterMode();
    }

    @Override
    public boolean isChecked() {
        boolean result = AllocationTradeFilter.getClientInstance().isFinancialAdvisor();
        // While getGuards() is null, a client that is not a financial advisor always reads as
        // unchecked, whatever the stored setting; otherwise the base class decides.
        if (FAController.getGuards() == null) {
            if (!result) {
                return false;
            }
            result = super.isChecked();
        }
        return result;
    }

    @Override
    protected String getLabel(Tag tag) {
        // The tag receives the threshold as its single format argument, for example "50".
        return tag.format(new String[] {String.valueOf(AllocationTradeFilter.getThreshold())});
    }

    public JCheckBox getCheckBox() {
        return (JCheckBox) super.getComponent();
    }

    @Override
    public JComponent getComponent() {
        return getCheckBox();
    }
}
