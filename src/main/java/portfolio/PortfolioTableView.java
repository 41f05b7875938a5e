/*
 * Classic portfolio view built on PortfolioBaseView in portfolio mode. It creates a
 * PortfolioMainPanel as its row model and narrows the inherited container and panel getters to the
 * portfolio types by casting. Orders, highlighting and active-table queries are delegated to that
 * panel and its container.
 */
package portfolio;

import java.util.List;

import jclient.BlotterComponent;
import jclient.CustomTable;
import jclient.PortfolioBaseView;
import jclient.RowModel;
import belvalio.AbstractContent;
import trader.common.AppMode;
import trader.common.hotkey.HotkeyHandler2;
import trader.tab.ActivatableContainer;

public class PortfolioTableView extends PortfolioBaseView {

    public PortfolioTableView(PortfolioContainer rowcontainer, CustomTable table, AbstractContent pagesettings) {
        super(rowcontainer, table, pagesettings, AppMode.PORTFOLIO);
        
    }

    @Override
    public String getPageId() {
        return "CLASSIC_TWS_PORTFOLIO";
    }

    @Override
    public RowModel createRowModel() {
        // Each call creates a new panel bound to this view.
        return new PortfolioMainPanel(this);
    }

    @Override
    public PortfolioMainPanel getPortfolioPanel() {
        // These casts assume the base class holds the panel made by createRowModel; any other type
        // throws ClassCastException.
        return (PortfolioMainPanel)super.getPortfolioPanel();
    }

    @Override
    public HotkeyHandler2 getHotkeys() {
        return getSession().getApp().getHotkeyHandler();
    }

    @Override
    public void setContainer(ActivatableContainer container) {
        super.setContainer(container);
    }

    @Override
    public boolean hasExtendedData() {
        // Hosts other than PortfolioContainer are treated as extended.
        return getHost() instanceof PortfolioContainer ? ((PortfolioContainer)getHost()).isExtended() : true;
    }

    @Override
    public PortfolioContainer getContainer() {
        return (PortfolioContainer)super.getContainer();
    }

    @Override
    public List<BlotterComponent> getBlotterComponents() {
        return getContainer().getRows();
    }

    @Override
    public PortfolioMainPanel getPanel() {
        return (PortfolioMainPanel)super.getPanel();
    }

    @Override
    public void setHighlight(boolean ishiglited) {
        super.setHighlight(ishiglited);
        // The highlight is mirrored onto the partition table after super runs, and skipped when
        // there is no partition table or no table.
        PortfolioContainer container = getContainer();
        if(container.getPartitionTable() == null)
            return;
        CustomTable table = container.getPartitionTable().getTable();
        if(table == null)
            return;
        table.goPink(ishiglited);
    }

    @Override
    public void setOrdersPanelRequested(boolean requested) {
        getPanel().setOrdersPanelRequested(requested);
    }

    @Override
    public BlotterComponent getActiveComponent() {
        return getPanel().getActiveTable();
    }

    @Override
    public boolean isOrdersAvailable() {
        // A null panel reports orders as unavailable instead of throwing.
        return getPanel() == null ? false : getPanel().isOrderDetailsShown();
    }

    public void onModelsUsed() {
        getPortfolioPanel().onModelsUsed();
    }

   
}
