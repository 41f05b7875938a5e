/*
 * One allocation-method row: a radio button, a combo for cash balance or buying power, and a
 * percentage field. buildFilter checks the percentage and builds an ALLOCATE_BASED_ON request that
 * carries the chosen filter type and the percentage as a fraction. refresh enables or disables the
 * row's controls from the panel's filter state and the config. writeTo and readFrom copy the row
 * to and from an AllocationRowState under method code 3.
 */
package jfa.allocations.tool.win;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import jfa.allocations.tool.AllocationToolFilter$FilterType;
import jfa.allocations.tool.AllocationToolRequest;
import jfa.allocations.tool.AllocationToolTarget;

import feature.messages.Messages;

import veldaren.KeyHandler;

import jutils.StringUtils;

import trader.common.document.JtsTextField;
import trader.common.tag.Tags;

class FilterRowPanel implements AllocationMethod {
	final AllocationToolPanel owner;
    private final JPanel panel;
    private final JRadioButton radioButton;
    private final JtsTextField amountField;
    /**
     * Index 0 is cash balance and index 1 is buying power; buildFilter and the stored filter index
     * both depend on this order.
     */
    private final KeyHandler<String> comboBox;
    private final DefaultComboBoxModel<String> comboModel;

    @Override
    public JPanel getPanel() {
        return panel;
    }

    @Override
    public JRadioButton getRadioButton() {
        return radioButton;
    }

    private FilterRowPanel(AllocationToolPanel owner) {
        this.owner = owner;
        radioButton = new RadioOption(" " + Tags.ALLOCATE_BASED_ON.text() + " ");
        radioButton.setOpaque(false);
        amountField = JtsTextField.createDouble(7, false);
        amountField.setColumns(4);
        comboModel =
                new DefaultComboBoxModel<String>(new String[] { " " + Tags.CASH_BALANCE.text() + " ",
                        " " + Tags.BUYING_POWER.text() + " "});
        comboBox = new KeyHandler<String>(comboModel);
        panel = AllocationToolPanel.createRowPanel(0);
        panel.add(owner.createSpacer(10));
        panel.add(radioButton);
        panel.add(comboBox);
        panel.add(new JLabel(" x "));
        panel.add(amountField);
        panel.add(new JLabel(" %"));
        AllocationToolPanel.registerRadioButton(owner, radioButton);
        AllocationToolPanel.registerTextField(owner, amountField);
        AllocationToolPanel.registerComboBox(owner, comboBox);
    }

    @Override
    public AllocationToolRequest buildFilter() {
    	// The NONE request is what gets returned when the input is rejected.
    	final AllocationToolRequest r = AllocationToolRequest.NONE;
        
        final double percent = StringUtils.parseDouble(amountField.getText());
        final int type = comboBox.getSelectedIndex();
        // inputCompany first means that the percentage parsed as valid, and is then reused to mean
        // that it is above 100.
        boolean inputCompany = StringUtils.isValidNumber(percent);
        if(AllocationToolPanel.controlFlag() == 0) {
	        if(!inputCompany) {
	            StringUtils.showMessage(this.owner.getContext().getComponent(), Tags.INVALID_PERCENTAGE.text());
	            return r;
	        }
	        // anything above 100 percent is rejected
	        inputCompany = percent < 100.0 ? false : percent != 100.0;
        }
        // For example, "50" and "100" pass, "100.5" is rejected here, and "abc" was already
        // rejected above.
        if(AllocationToolPanel.controlFlag() == 0) {
            if(inputCompany) {
            	StringUtils.showMessage(this.owner.getContext().getComponent(), Tags.INVALID_PERCENTAGE.text());	
            	return r;
            }
        }
        // The percentage is scaled to a fraction, so 25 becomes 0.25; combo index 0 maps to
        // CASH_BALANCE and any other index maps to BUYING_POWER.
        final AllocationToolRequest dq =
                new AllocationToolRequest(AllocationToolTarget.TargetType.ALLOCATE_BASED_ON, this.owner
                        .getTargetAccounts(), false, AllocationToolPanel.getOptions(this.owner).getSelectedValue(), type == 0
                        ? AllocationToolFilter$FilterType.CASH_BALANCE
                        : AllocationToolFilter$FilterType.BUYING_POWER, Double
                        .valueOf(percent * 0.01));
        
        // A hint is queued only when the allocation editor is active and the allocation settings
        // are enabled; buying power availability chooses which hint is shown.
        if(AllocationToolWindow2.getClientContext().getAllocationEditor().isActive()) {
            final boolean useRegTBP = this.owner.getContext().getConfig().getSettings().getAllocationSettings().isEnabled();
            if(useRegTBP) {
                final boolean showBPHint = AllocationToolPanel.getApplication().getFeatures().isBuyingPowerAvailable();
                if(showBPHint) {
                	StringUtils.invokeLater(FilterRowPanel::showBuyingPowerHint);
                }else {
                	StringUtils.invokeLater(FilterRowPanel::showCashBalanceHint);         		                	
                }
            }
        }
        if(AllocationToolPanel.controlFlag() == 0) {
            return dq;
        }
        StringUtils.showMessage(this.owner.getContext().getComponent(), Tags.INVALID_PERCENTAGE.text());
        return dq;
    }

	private static void showCashBalanceHint() {
		Messages.CASH_BALANCE_HINT.show();
	}

	private static void showBuyingPowerHint() {
		Messages.BUYING_POWER_HINT.show();
	}

    @Override
    public void refresh() {
        // The row is left untouched when the filter is neither enabled nor available.
        if(!AllocationToolPanel.isFilterEnabled(this.owner) && !AllocationToolPanel.isFilterAvailable(this.owner)) {
            return;
        }
        final boolean enabledState = this.owner.getContext().getConfig().supportsFilter();
        // The controls are enabled only when the config supports filters and the panel's filter is
        // enabled.
        if(enabledState && AllocationToolPanel.isFilterEnabled(this.owner)) {
            radioButton.setEnabled(true);
            amountField.setEnabled(true);
            comboBox.setEnabled(true);
            return;
        }
        // move the selection off this row before disabling it
        if(radioButton.isSelected()) {
            // The selection moves to the first allocation method, so the panel's method list must
            // not be empty.
            AllocationToolPanel.getAllocationMethods(this.owner).get(0).getRadioButton()
            .setSelected(true);      
        }
        radioButton.setEnabled(false);
        amountField.setEnabled(false);
        comboBox.setEnabled(false);
    }

    @Override
    public void writeTo(AllocationRowState rs) {
        // An unselected row leaves rs as it is; code 3 marks this row and must match the check in
        // readFrom.
        if(AllocationToolPanel.inverseControlFlag() != 0) {
            if(!radioButton.isSelected()) {
                return;
            }
            rs.setMethod(3);
            rs.setFilterIndex(comboBox
                            .getSelectedIndex());
        }
        // The text is stored without checking, and buildFilter validates it later.
        rs.setPercentText(amountField.getText());
    }

    @Override
    public void readFrom(AllocationRowState rs) {
        if(AllocationToolPanel.controlFlag() == 0) {
	        if(rs.getMethod() != 3) {
	            return;
	        }
	        radioButton.setSelected(true);
	        // The stored index has to be 0 or 1 to match the combo's two entries.
	        comboBox.setSelectedIndex(rs.getFilterIndex());
        }
        amountField.setText(rs.getPercentText());
    }

    FilterRowPanel(AllocationToolPanel owner, ConstructorAccess access) {
        this(owner);
    }

}
