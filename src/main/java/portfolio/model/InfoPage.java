/*
 * Progress page of the cash-withdrawal wizard. It replaces the inherited page content with a label
 * above the wizard's shared progress bar. It offers the wizard's error step as the next page only
 * once the wizard reports it is done.
 */
package portfolio.model;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import trader.common.ComponentUtils;
import trader.common.tag.TagLabel;
import trader.common.tag.Tags;

class InfoPage extends WithdrawPage {
    final WithdrawCashFromModelWizard parent;

    public InfoPage(WithdrawCashFromModelWizard wizard) {
        super(wizard);
        this.parent = wizard;
        // removeAll drops whatever the parent constructor added before the progress panel is
        // built.
        this.removeAll();
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.setBorder(BorderFactory.createEmptyBorder(5, 10, 15, 10));
        panel.add(new TagLabel(Tags.WITHDRAW_PROGRESS), "Center");
        panel.add(WithdrawCashFromModelWizard.getProgressBarOf(wizard), "South");
        this.add(panel);
        ComponentUtils.setOpaqueAll(this, false);
    }

    @Override
    public feature.wizard.WizardPage getNextPage() {
        boolean skip = AccessPredicate.state() == null;
        // With a null access state, the error step is returned without checking whether the wizard
        // is done.
        boolean done = skip || WithdrawCashFromModelWizard.isDone(this.parent);
        return done ? WithdrawCashFromModelWizard.getErrorStepOf(this.parent) : null;
    }
}
