/*
 * Wizard page where the user chooses how much cash in each currency bucket moves along with the
 * transferred positions: none, everything available, or a share scaled to each account's transfer.
 * The constructor builds the table model and view and wires the three radio buttons and listener
 * objects, all of which receive this page. enter reloads the wizard's buckets and resets
 * completion. recalculateTransfers rebuilds every account's allocations from the buckets returned
 * by getEligibleRows, then derives completion from the account checks. The package-level static
 * accessors at the end expose the page's private parts to other classes in the package.
 */
package portfolio.model;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelListener;

import jclient.RowRefresher;

import ji18n.Language;

import jtable.basic.TableView;

import portfolio.CurrencyPosition;
import portfolio.PortfolioUtils;

import trader.common.ComponentUtils;

class CurrencySelectionPage extends PortfolioWizardPage {
    private final CurrencySelectionTableModel model;
    private final TableView<PositionBucket> table;
    private final JRadioButton noneButton;
    private final JRadioButton allButton;
    private final JRadioButton pctButton;
    private final TableModelListener modelListener;
    private final RowRefresher refresher;
    final ModelTransferWizard parent;
    /**
     * Reset to false on every enter, recomputed by recalculateTransfers and also writable through
     * setComplete. isComplete simply reports it.
     */
    private boolean complete;

    public CurrencySelectionPage(ModelTransferWizard owner) {
        super(Language.get("Select_Cash"), owner.getDialogSize());
        this.noneButton = new trader.common.tag.TagRadioButton("Currency_Transfer_Non");
        this.allButton = new trader.common.tag.TagRadioButton("Currency_Transfer_All");
        this.pctButton = new trader.common.tag.TagRadioButton("Currency_Transfer_Pct");
        this.modelListener = new TableChangeListener(this);
        this.refresher = new CurrencyRefresher(this);
        this.parent = owner;
        this.model = new CurrencySelectionTableModel(new PositionsTransferWizard$CurrencySelectionLayout(), new CheckBoxPredicate(this, owner));
        this.table = this.model.createTableModel();
        ComponentUtils.groupButtons(new AbstractButton[]{this.noneButton, this.allButton, this.pctButton});
        // None is the starting choice until the page is entered or the user changes it.
        this.noneButton.setSelected(true);
        CheckBoxItemListener itemListener = new CheckBoxItemListener(this, owner);
        this.noneButton.addItemListener(itemListener);
        this.allButton.addItemListener(itemListener);
        this.pctButton.addItemListener(itemListener);
        // The first refresh is queued on the event thread, so it runs only after this constructor
        // has returned.
        SwingUtilities.invokeLater(new InitialRefreshTask(this, owner));
    }

    /**
     * Returns the wizard's buckets that are marked selected, in the bucket map's iteration order.
     * When None is chosen the list is empty. With a null access state the loop looks at one
     * bucket, adds nothing and stops, so the result is also empty.
     */
    public ArrayList<PositionBucket> getEligibleRows() {
        boolean skip = AccessPredicate.state() == null;
        ArrayList rows = new ArrayList();
        if (!skip && this.noneButton.isSelected()) {
            return rows;
        }

        Iterator bucketIterator = ModelTransferWizard.getBuckets(this.parent).values().iterator();

        while (bucketIterator.hasNext()) {
            PositionBucket bucket = (PositionBucket) bucketIterator.next();
            boolean selected = PositionBucket.isSelected(bucket);
            if (!skip && selected) {
                rows.add(bucket);
            }

            if (skip) {
                break;
            }
        }

        return rows;
    }

    @Override
    public feature.wizard.PageTransition enter(feature.wizard.WizardContext context) {
        // Rows are reloaded from the wizard's buckets on every visit, so changes made on earlier
        // pages show up here.
        this.model.setRows(ModelTransferWizard.getBuckets(this.parent).values());
        boolean skip = AccessPredicate.state() == null;
        if (!skip) {
            // With no positions selected on the positions page, Pct is disabled and All is forced
            // on. Otherwise Pct is re-enabled. None stays enabled in both cases.
            if (ModelTransferWizard.getPositionsPage(this.parent).getSelectedPositions().isEmpty()) {
                this.pctButton.setEnabled(false);
                this.noneButton.setEnabled(true);
                this.allButton.setSelected(true);
            } else {
                this.pctButton.setEnabled(true);
                this.noneButton.setEnabled(true);
            }
        } else {
            this.noneButton.setEnabled(true);
        }

        // Completion is cleared before the refresh, so isComplete cannot report a result left over
        // from an earlier visit.
        this.complete = false;
        this.refresher.refresh();
        this.model.fireTableDataChanged();
        return super.enter(context);
    }

    private void recalculateTransfers() {
        boolean skip = AccessPredicate.state() == null;
        // Old allocations are cleared first because the loop below only adds new ones. With a null
        // access state, only the first account is cleared.
        Iterator transferIterator = ModelTransferWizard.getAccountTransfers(this.parent).values().iterator();
        while (transferIterator.hasNext()) {
            ((AccountPortfolio) transferIterator.next()).clearAllocations();
            if (skip) {
                break;
            }
        }

        boolean allSelected = this.allButton.isSelected();
        boolean noneSelected = this.noneButton.isSelected();
        boolean hasNegative = false;
        for (PositionBucket bucket : this.getEligibleRows()) {
            // The bucket's amount is zeroed before it is recomputed. Under None it stays zero and
            // gets no allocation.
            bucket.transferAmount = 0.0;
            if (skip) {
                hasNegative = noneSelected;
                break;
            }

            if (noneSelected) {
                continue;
            }

            // the smallest share over all positions of the bucket decides how much is moved
            double ratio = Double.MAX_VALUE;
            for (CurrencyPosition position : PositionBucket.getPositions(bucket)) {
                AccountPortfolio transfer = (AccountPortfolio) ModelTransferWizard.getAccountTransfers(this.parent).get(position.getAccount().getId());
                double amount;
                if (allSelected) {
                    // All takes the position's available amount. Pct scales the account's transfer
                    // amount by the bucket ratio over the position total. A total equal to
                    // Double.MAX_VALUE yields zero.
                    amount = position.getAvailable();
                } else if (position.getTotal() != Double.MAX_VALUE) {
                    amount = transfer.getAmount() * PositionBucket.getRatio(bucket) / position.getTotal();
                } else {
                    amount = 0.0;
                }

                // Example: an amount of 300 against account totals of 1200 gives a share of 0.25.
                // The bucket keeps the smallest share over its positions.
                double share = amount / AccountPortfolio.getTotals(transfer).getValue();
                if (share < ratio) {
                    ratio = share;
                }
            }

            // The bucket is skipped when its smallest share is below 1.0, or when no position was
            // seen and the ratio is still MAX_VALUE. With shares 1.5 and 2.0, the ratio is 1.5 and
            // the bucket continues.
            if (ratio < 1.0 || ratio == Double.MAX_VALUE) {
                continue;
            }

            // Second pass at the common ratio: each position's account receives an allocation, and
            // the bucket amount sums ratio times each account's totals. For example, ratio 1.5
            // over totals 1000 and 400 gives 2100.
            for (CurrencyPosition position : PositionBucket.getPositions(bucket)) {
                AccountPortfolio transfer = (AccountPortfolio) ModelTransferWizard.getAccountTransfers(this.parent).get(position.getAccount().getId());
                double amount = ratio * AccountPortfolio.getTotals(transfer).getValue();
                bucket.transferAmount += amount;
                transfer.add(new TransferAllocation(position.getId(), ratio));
            }
        }

        // The label lets the null-access-state path leave after checking one account, skipping the
        // completion update and the message handling below.
        reported:
        {
            // Accounts are checked for validity only when the settings disallow negative cash. The
            // first invalid account stops the scan.
            if (!PortfolioUtils.allowsNegativeCash(ModelTransferWizard.getSettings(this.parent))) {
                Iterator checkIterator = ModelTransferWizard.getAccountTransfers(this.parent).values().iterator();
                while (checkIterator.hasNext()) {
                    boolean valid = ((AccountPortfolio) checkIterator.next()).isValid();
                    if (skip) {
                        if (valid) {
                            this.getMessageBar().clear();
                        } else {
                            this.getMessageBar().showError(Language.get("Transfer_negative_error"));
                            this.getMessageBar().clear();
                        }
                        break reported;
                    }

                    if (!valid) {
                        hasNegative = true;
                        break;
                    }
                }
            }

            // Normally the page is complete exactly when no account is invalid, and the error is
            // shown otherwise. With a null access state, complete takes the hasNegative value
            // instead.
            this.complete = skip ? hasNegative : !hasNegative;
            if (skip || !hasNegative) {
                this.getMessageBar().clear();
            } else {
                this.getMessageBar().showError(Language.get("Transfer_negative_error"));
            }
        }

        // Wizard buttons are refreshed only when the access state is non-null and the page belongs
        // to a wizard, so they reflect the new completion value.
        if (!skip) {
            if (this.getWizard() != null) {
                this.getWizard().updateButtons();
            }
        }

        this.table.repaint();
    }

    @Override
    public boolean isComplete() {
        return this.complete;
    }

    @Override
    public feature.wizard.WizardPage getNextPage() {
        return null;
    }

    @Override
    public feature.wizard.WizardPage getPreviousPage() {
        return ModelTransferWizard.getPositionsPage(this.parent);
    }

    @Override
    void initLayout() {
        super.initLayout();
        // The model's layout is visible only if Pct is the selected choice at the time the layout
        // is built.
        this.model.setLayoutVisible(this.pctButton.isSelected());
        JPanel buttonPanel = ComponentUtils.createBoxPanel(1);
        this.pctButton.setAlignmentX(0.0F);
        this.allButton.setAlignmentX(0.0F);
        buttonPanel.add(this.noneButton);
        buttonPanel.add(this.allButton);
        buttonPanel.add(this.pctButton);
        JComponent scrollPane = new JScrollPane(this.table);
        scrollPane.setBorder(BorderFactory.createEmptyBorder(10, 3, 5, 5));
        this.getContentPanel().add(buttonPanel, "North");
        this.getContentPanel().add(scrollPane, "West");
    }

    /**
     * Stores the flag and returns the same value, so a caller can assign and test it in one
     * expression.
     */
    static boolean setComplete(CurrencySelectionPage page, boolean complete) {
        page.complete = complete;
        return complete;
    }

    static RowRefresher getRefresher(CurrencySelectionPage page) {
        return page.refresher;
    }

    static void recalculate(CurrencySelectionPage page) {
        page.recalculateTransfers();
    }

    static JRadioButton getNoneButton(CurrencySelectionPage page) {
        return page.noneButton;
    }

    static JRadioButton getPctButton(CurrencySelectionPage page) {
        return page.pctButton;
    }

    static CurrencySelectionTableModel getModel(CurrencySelectionPage page) {
        return page.model;
    }

    static TableModelListener getModelListener(CurrencySelectionPage page) {
        return page.modelListener;
    }
}
