package portfolio.model;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;

import jclient.Contract2;

import veldaren.CheckList;

import feature.wizard.PageTransition;
import feature.wizard.WizardContext;
import feature.wizard.WizardPage;

import trader.common.tag.Tags;

/**
 * Wizard page after the account selection: lists the positions of the selected accounts that can
 * be transferred, one row per contract, and lets the user check those to transfer.
 */
class CashPage extends PortfolioWizardPage {
    private static final long serialVersionUID = 1L;

    private final CheckList positionList = new CheckList(true);
    final ModelTransferWizard parent;

    CashPage(ModelTransferWizard owner) {
        super(Tags.POSITIONS.text(), owner.getDialogSize());
        this.parent = owner;
        positionList.addListSelectionListener(e -> updateState());
    }

    /** The positions checked for the transfer; empty when none is. */
    List<PositionTransfer> getSelectedPositions() {
        List<PositionTransfer> selected = new ArrayList<>();
        for (Object value : positionList.getSelectedValues()) {
            selected.add((PositionTransfer) value);
        }
        return selected;
    }

    /** The positions are listed anew on every entry, as the account selection may have changed. */
    @Override
    public PageTransition enter(WizardContext context) {
        Map<Contract2, PositionTransfer> transfers = ModelTransferWizard.positionTransfersOf(parent);
        Collection<PositionTransfer> rows = transfers.values();
        positionList.setListData(rows.toArray());
        return super.enter(context);
    }

    @Override
    public WizardPage getNextPage() {
        return ModelTransferWizard.summaryPageOf(parent);
    }

    @Override
    public WizardPage getPreviousPage() {
        return ModelTransferWizard.positionsPageOf(parent);
    }

    @Override
    void initLayout() {
        super.initLayout();
        getContentPanel().add(new JScrollPane(positionList), BorderLayout.CENTER);
    }
}
