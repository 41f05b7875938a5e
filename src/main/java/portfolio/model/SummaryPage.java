/*
 * Summary step of the withdrawal wizard, showing market value, cash and the amount to withdraw in
 * the wizard's currency. The constructor discards the inherited content and stacks the message
 * bar, a three-row value grid, a spacer, and a content panel that subclasses add to. enter
 * refreshes the three labels from the wizard on every visit, so later changes to the transfer
 * ratio show up when the page is shown again.
 */
package portfolio.model;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.SpacerPanel;
import trader.common.tag.TagLabel;

class SummaryPage extends WithdrawPage {
    final JPanel contentPanel;
    final JLabel withdrawLabel;
    final JLabel marketValueLabel;
    final JLabel cashLabel;
    final WithdrawCashFromModelWizard parent;

    public SummaryPage(WithdrawCashFromModelWizard wizard) {
        super(wizard);
        this.contentPanel = new JPanel();
        // Alignment 4 is SwingConstants.RIGHT, so the amounts line up on their right edge.
        this.withdrawLabel = new JLabel("", 4);
        this.marketValueLabel = new JLabel("", 4);
        this.cashLabel = new JLabel("", 4);
        this.parent = wizard;
        boolean skip = AccessPredicate.state() == null;
        this.removeAll();
        // Three label and value pairs with 2-pixel gaps between cells.
        JPanel valuesPanel = new JPanel(new GridLayout(3, 2, 2, 2));
        valuesPanel.add(new TagLabel("Market_Value", ":"));
        valuesPanel.add(this.marketValueLabel);
        valuesPanel.add(new TagLabel("Cash_txt", ":"));
        valuesPanel.add(this.cashLabel);
        valuesPanel.add(new TagLabel("Withdraw", ":"));
        valuesPanel.add(this.withdrawLabel);
        // FlowLayout alignment 0 is LEFT. FlowLayout gives the grid its preferred size, so it is
        // not stretched across the page.
        JPanel wrapper = new JPanel(new FlowLayout(0, 0, 0));
        wrapper.add(valuesPanel);
        wrapper.setBorder(BorderFactory.createEmptyBorder(10, 10, 2, 10));
        boolean skipCheck = skip;
        this.contentPanel.setLayout(new BorderLayout());
        this.contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        this.add(this.getMessageBar());
        this.add(wrapper);
        this.add(new SpacerPanel(0.001D, 0.65D));
        this.add(this.contentPanel);
        ComponentUtils.setOpaqueAll(this, false);
        if (skipCheck) {
            StringUtils.isBlank(StringUtils.defaultText());
        }

    }

    @Override
    public feature.wizard.PageTransition enter(feature.wizard.WizardContext context) {
        String currency = WithdrawCashFromModelWizard.getCurrencyOf(this.parent);
        // Market Value is filled from the wizard's total cash, while Cash comes from its positive
        // total.
        this.marketValueLabel.setText(StringUtils.formatAmount(WithdrawCashFromModelWizard.getTotalCash(this.parent)) + " " + currency);
        this.cashLabel.setText(StringUtils.formatAmount(WithdrawCashFromModelWizard.getPositiveTotal(this.parent)) + " " + currency);
        // The withdrawal is the positive total times the transfer ratio. For example, 8000 at
        // ratio 0.25 shows 2000 followed by the currency.
        this.withdrawLabel.setText(StringUtils.formatAmount(WithdrawCashFromModelWizard.getPositiveTotal(this.parent) * WithdrawCashFromModelWizard.getTransferRatio(this.parent)) + " " + currency);
        return super.enter(context);
    }
}
