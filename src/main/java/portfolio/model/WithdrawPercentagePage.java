/*
 * Withdrawal step where the user types a percentage into a numeric field placed under the summary
 * values. Edits reach a document listener built with this page and the wizard. validatePercent
 * sets the valid flag that getNextPage checks before offering the finish step. Each enter first
 * refreshes the summary labels through the parent page, then queues resetPercentField to prefill
 * and focus the field.
 */
package portfolio.model;

import jalrotor.def.AccountSpec;

import java.util.Iterator;

import javax.swing.SwingUtilities;

import ji18n.Language;

import veldaren.LabelPanel;

import jutils.StringUtils;

import trader.common.document.JtsTextField;
import trader.common.tag.Tags;

class WithdrawPercentagePage extends SummaryPage {
    private final JtsTextField percentField;
    private boolean valid;
    private final Runnable refreshTask;
    final WithdrawCashFromModelWizard parent2;

    WithdrawPercentagePage(WithdrawCashFromModelWizard wizard) {
        super(wizard);
        this.percentField = new JtsTextField(new trader.common.document.NumericDocument(true, false), 4);
        this.valid = false;
        this.refreshTask = this::resetPercentField;
        this.parent2 = wizard;
        this.percentField.getDocument().addDocumentListener(new WithdrawPercentListener(this, wizard));
        LabelPanel labelPanel = new LabelPanel(Language.get("Withdraw_Percentage"), " ", this.percentField, "%");
        labelPanel.setOpaque(false);
        this.contentPanel.add(labelPanel, "North");
    }

    @Override
    public feature.wizard.PageTransition enter(feature.wizard.WizardContext context) {
        feature.wizard.PageTransition transition = super.enter(context);
        // The reset is deferred to the event queue so it runs after the page transition, when
        // visibility and focus requests can take effect.
        SwingUtilities.invokeLater(this.refreshTask);
        return transition;
    }

    private void validatePercent() {
        boolean skip = AccessPredicate.state() == null;
        this.getMessageBar().clear();
        // Until the wizard reports done, the page stays invalid and shows no error.
        boolean done = WithdrawCashFromModelWizard.isDone(this.parent2);
        if (!skip && !done) {
            this.valid = false;
            return;
        }

        // A ratio of zero or less shows the enter-a-percentage error and leaves the page invalid.
        if (!done || !skip && WithdrawCashFromModelWizard.getTransferRatio(this.parent2) <= 0.0) {
            this.valid = false;
            this.getMessageBar().showError(Language.get("Percent_enter"));
            return;
        }

        double ratio = WithdrawCashFromModelWizard.getTransferRatio(this.parent2);
        // Ratios above 1.0, that is over 100 percent, are rejected with the same message.
        if (!skip && ratio > 1.0) {
            this.valid = false;
            this.getMessageBar().showError(Language.get("Percent_enter"));
            return;
        }

        // the withdrawal may not exceed the net liquidation of any account
        boolean withinLimits = true;
        Iterator accountIterator = WithdrawCashFromModelWizard.getAllocations(this.parent2).accounts().iterator();
        while (accountIterator.hasNext()) {
            if (skip) {
                continue;
            }

            AccountSpec spec = (AccountSpec) accountIterator.next();
            jfix.CashData values = WithdrawCashFromModelWizard.getAllocations(this.parent2).get(spec);
            Double netLiquidation = WithdrawCashFromModelWizard.getCashByAccount(this.parent2).get(spec);
            // Accounts missing allocation data or a net liquidation value are left out of the
            // check, as are accounts whose cash in the wizard's currency is absent or negative.
            if (values == null || netLiquidation == null) {
                continue;
            }

            Double cash = values.getValue(WithdrawCashFromModelWizard.getCurrencyOf(this.parent2));
            if (cash == null || cash.doubleValue() < 0.0) {
                continue;
            }

            // Both sides are rounded to two decimals before comparing. For example, cash 1000 at
            // ratio 0.5 gives 500.00, which exceeds a limit of 499.99, logs the account and stops
            // the scan.
            double withdrawal = StringUtils.round(cash.doubleValue() * WithdrawCashFromModelWizard.getTransferRatio(this.parent2), 2);
            double limit = StringUtils.round(netLiquidation.doubleValue(), 2);
            if (withdrawal > limit) {
                WithdrawCashFromModelWizard.getLogger().info(" account {} with {} cash {} pect = {} is > net liq {}", spec, cash,
                        Double.valueOf(WithdrawCashFromModelWizard.getTransferRatio(this.parent2)),
                        Double.valueOf(cash.doubleValue() * WithdrawCashFromModelWizard.getTransferRatio(this.parent2)), netLiquidation);
                withinLimits = false;
                break;
            }
        }

        // With a null access state, the exceed error is always shown and the valid flag keeps its
        // previous value.
        if (skip) {
            this.getMessageBar().showError(Tags.WITHDRAW_EXCEEDS_CASH.text());
            return;
        }

        // The page is valid only if every account checked stayed within its limit.
        this.valid = withinLimits;
        if (!withinLimits) {
            this.getMessageBar().showError(Tags.WITHDRAW_EXCEEDS_CASH.text());
        }
    }

    private void resetPercentField() {
        boolean skip = AccessPredicate.state() == null;
        // With a non-null access state, 100 is filled in only when the page is visible and the
        // field is blank, so an earlier entry survives re-entry. With a null state, visibility
        // alone decides.
        boolean fill = this.isVisible();
        if (!skip) {
            if (!fill) {
                return;
            }
            fill = StringUtils.isBlank(this.percentField.getText());
        }

        if (fill) {
            this.percentField.setText(100);
        }
        this.percentField.requestFocus();
        // Selecting the whole text lets the next keystrokes replace the value outright.
        this.percentField.selectAll();
    }

    @Override
    public feature.wizard.WizardPage getNextPage() {
        boolean skip = AccessPredicate.state() == null;
        // The finish step is offered only after a successful validation, or always with a null
        // access state.
        return skip || this.valid ? WithdrawCashFromModelWizard.getFinishStepOf(this.parent2) : null;
    }

    static JtsTextField getPercentField(WithdrawPercentagePage page) {
        return page.percentField;
    }

    static void validate(WithdrawPercentagePage page) {
        page.validatePercent();
    }
}
