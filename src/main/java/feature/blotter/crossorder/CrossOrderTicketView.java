/*
 * Cross order ticket view bound to a RendererRegistry scope, which supplies the columns, the
 * contra filter, the order observer and the owning dialog. Each row is a DateSpinnerConfig. Each
 * added order also gets the registry's order observer, which removeItems takes off again, and the
 * table refreshes its pairs after each add. acceptContraSide adds an order and marks its row as
 * the contra side, or shows a warning if the order fails the filter. For STOCKCROSS dialogs,
 * addItems ignores incoming orders and new creators use the STOCK_CROSS cross type instead of the
 * base STANDARD.
 */
package feature.blotter.crossorder;

import feature.blotter.BlotterContext;
import feature.blotter.BlotterTable;
import feature.blotter.ItemSource;
import feature.blotter.OrderRules;

import java.awt.Component;

import javax.swing.JComponent;

import feature.blotter.BlotterSettings;
import jclient.Order;
import jclient.OrderCreator;

import jcolumn.Layout;

import jfix.FixCrossType;

import ji18n.Language;

import belvalio.NamedDefaultKey;

import veldaren.TsPanel;

import jutils.StringUtils;

import trader.order.OrderOptions;

public class CrossOrderTicketView extends CrossOrderLayoutBase
{
    private TsPanel ticketPanel;
    /**
     * Registry scope used for every RendererRegistry lookup in this view and passed to the table.
     */
    final RendererRegistry parentScope;
    
    CrossOrderTicketView(final RendererRegistry parentScope, final BlotterContext blotterContext, final OrderRules orderRules, final OrderOptions orderOptions, final BlotterSettings settings) {
        super(blotterContext, orderRules, orderOptions, settings, false);
        this.parentScope = parentScope;
    }
    
    @Override
    protected int[] visibleColumns() {
        return RendererRegistry.getVisibleColumns();
    }
    
    @Override
    protected int[] extraColumns() {
        return RendererRegistry.getExtraColumns();
    }
    
    @Override
    protected CrossOrderRow createRow(final Order order, final CrossOrderLayoutBase owner) {
        return new DateSpinnerConfig(this, owner, this.getModel(), order);
    }
    
    @Override
    public boolean isSelectable() {
        return false;
    }
    
    @Override
    protected BlotterTable createTable(final Layout layout) {
        return new CrossOrderTable(this.parentScope, layout, true, this);
    }
    
    @Override
    protected JComponent wrapComponent(final Component component) {
        // The ticket panel is created on the first call and then reused, so later calls return the
        // same panel whatever component is passed.
        if (DataSource.getState() == null && this.ticketPanel == null) {
            this.ticketPanel = new CrossTicketPanel(this, component);
        }
        return this.ticketPanel;
    }
    
    @Override
    protected void addOrder(final Order order) {
        // After the base add, which skips duplicates, the order still gets the registry observer
        // and the table refreshes its pairs.
        super.addOrder(order);
        order.addListener(RendererRegistry.getOrderObserver(this.parentScope));
        ((CrossOrderTable)this.getModel()).refreshPairs();
    }
    
    void acceptContraSide(final Order order) {
        // The order is added, then loses this view as a listener, since addItems may have attached
        // it to a failing order, and then its row is marked as the contra row.
        if (DataSource.getState() == null && this.orderFilter.comply(order)) {
            this.addOrder(order);
            order.removeListener(this);
            this.addContraOrder(order);
            return;
        }
        StringUtils.showWarning(this, Language.get("Ticket_not_acceptable_as_contra_side"));
    }
    
    @Override
    public void addItems(final ItemSource source, final Order... array) {
        // Returns without adding anything for STOCKCROSS dialogs when DataSource.getState() is
        // null.
        if (DataSource.getState() != null || RendererRegistry.getDialog(this.parentScope).getType() != CrossOrderDialog$CrossDialogType.STOCKCROSS) {
            super.addItems(source, array);
        }
    }
    
    @Override
    protected void removeItems(final ItemSource source, final Order... array) {
        super.removeItems(source, array);
        final boolean hasState = DataSource.getState() != null;
        for (final Order order : array) {
            order.removeListener(RendererRegistry.getOrderObserver(this.parentScope));
            if (hasState) {
                return;
            }
        }
    }
    
    @Override
    protected boolean isAcceptable(final Order order) {
        // Acceptance uses the registry's contra filter rather than orderFilter.
        return RendererRegistry.getContraFilter(this.parentScope).comply(order);
    }
    
    @Override
    public OrderCreator createOrderCreator(final Order order, final NamedDefaultKey namedDefaultKey, final boolean primaryFlag, final boolean secondaryFlag) {
        final OrderCreator creator = super.createOrderCreator(order, namedDefaultKey, primaryFlag, secondaryFlag);
        // For STOCKCROSS dialogs this replaces the STANDARD cross type that the base set.
        if (DataSource.getState() == null && (creator != null && RendererRegistry.getDialog(this.parentScope).getType() == CrossOrderDialog$CrossDialogType.STOCKCROSS)) {
            creator.getFixOrder().setCrossType(FixCrossType.STOCK_CROSS);
        }
        return creator;
    }
    
    private void addContraOrder(final Order order) {
        final CrossOrderTable table = (CrossOrderTable)this.getModel();
        final boolean hasState = DataSource.getState() != null;
        final Object entry = table.findEntry(order);
        final CrossOrderRow crossOrderRow;
        if (hasState) {
            crossOrderRow = (CrossOrderRow)entry;
        }
        else {
            // If the entry found is not a CrossOrderRow, the contra row is left unchanged.
            crossOrderRow = entry instanceof CrossOrderRow ? (CrossOrderRow)entry : null;
        }
        if (crossOrderRow != null) {
            table.setContraRow(crossOrderRow);
        }
    }
}
