package feature.inline;

import java.awt.Font;
import java.awt.Window;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import feature.inline.panel.InlineSupport;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;

import jtable.basic.CellContext;
import jtable.inline.ExpansionState;
import jtable.inline.InlineTable;
import jtable.jtsrow.Row;
import jtable.layout.LayoutTableView;

import feature.hedging.inline.HedgingInlineType;
import feature.pegtobench.inline.PegToBenchInlineType;
import feature.xmlalgo.inline.InlineAlgoFeature;
import trader.permticket.TicketWindow;

/**
 * Caches inline components for order rows and replaces them only when the order is no longer eligible for the
 * existing inline component.
 */
public class InlineComponentFactory extends ExpansionState {
    private final Map<RendererShapeSelector, InlineSupport> componentCache = new HashMap<>();


    /**
     * Only reads the cache and never creates a component, so it returns null for orders that have
     * not been rendered yet.
     */
    public InlineSupport getComponent(Order order){
        RendererShapeSelector key = new RendererShapeSelector(order, null);
        return componentCache.get(key);
    }

    public JComponent createComponent(CellContext<OrderRow> context, OrderRow row) {
        return buildComponent(context, row, false);
    }

    public JComponent createComponentForced(CellContext<OrderRow> context, OrderRow row) {
        return buildComponent(context, row, true);
    }

    /**
     * Either gets or creates the required inline component for the order on this row.
     *
     * @param context {@link CellContext} for the renderer being built or edited
     * @param row row for which to construct inline component
     * @param alwaysRebuild if true, creates or replaces the component where needed; otherwise only the cached
     *                      component is returned
     * @return panel containing any inline features for the order
     */
    private JComponent buildComponent(CellContext<OrderRow> context, OrderRow row, boolean alwaysRebuild) {
        // Contexts that are not LayoutTableView get no component. Rows with an order take priority
        // over model rows.
        if(   row != null
                && context instanceof LayoutTableView){
            if(row.getOrder() != null){
                return buildCachedComponent(context, row, alwaysRebuild);
            } else if(row instanceof InlineRow && row.getModel() != null) {
                return buildRowComponent(context, (InlineRow) row, alwaysRebuild);
            }
        }
        return null;
    }

    private JComponent buildCachedComponent(CellContext<OrderRow> context, OrderRow row, boolean alwaysRebuild){
        RendererShapeSelector key = new RendererShapeSelector(row.getOrder(), null);

        InlineSupport component = componentCache.get(key);
        // When a rebuild finds no eligible component, null is returned but the previously cached
        // entry is kept.
        if (needsRebuild(alwaysRebuild, component, row))
        {
            component = newComponentFor(row);

            if (component != null)
            {
                // The component is initialized and given its view and order before it is cached,
                // so cached entries are always set up.
                component.initialize();
                component.setTableView((LayoutTableView)context);
                component.setOrder(row.getOrder() );
                InlineSupport previous = componentCache.put(key, component);
                if (previous != null)
                {
                    previous.destroy();
                }
            }
        }

        return (JComponent)component;
    }

    private JComponent buildRowComponent(CellContext<OrderRow> context, InlineRow row, boolean alwaysRebuild){
        RendererShapeSelector key = new RendererShapeSelector( row.getModel(), null);

        InlineSupport component = componentCache.get(key);
        // A model row's panel is created only on a forced call when none is cached. An existing
        // panel is never replaced.
        if(alwaysRebuild && component == null){
            component = new ModelSummaryInlinePanel(row);
            if (component != null)
            {
                component.initialize();
                componentCache.put(key, component);
            }
        }
        return (JComponent)component;
    }


    /** @return true if we should throw away the existing component and create a replacement for the given row */
    private boolean needsRebuild(boolean refreshCache, InlineSupport component, OrderRow row) {
        // Only forced calls can rebuild. Editor calls always reuse the cached component.
        if (refreshCache)
        {
            // Keep the existing component while a ticket window for this row is open
            if (row != null && row.getOrder().isModifiable() && hasOpenWindow(row))
            {
                return false;
            }
            // Rebuilds when the cached component's algo, peg or hedging inline no longer matches
            // what the row is now eligible for.
            if (component == null ||
                        /* Rebuild the panel if any of the things that can cause is to appear or disappear have changed */
                        (component.hasAlgoInline() != InlineAlgoFeature.isInlineAllowed(row)) ||
                        (component.hasPegInline() != PegToBenchInlineType.isPegEligible(row))||
                        (component.hasHedgingInline() !=  HedgingInlineType.isHedgeEligible(row)) )
            {
                return true;
            }
        }

        // keep existing one
        return false;
    }


    /** @return the {@link InlineSupport} that best serves the given {@link OrderRow}, or null if it doesn't need one */
    private InlineSupport newComponentFor(OrderRow row) {
        // Hedging takes precedence: an eligible row gets only the hedging component, whatever its
        // algo or peg eligibility.
        if(HedgingInlineType.isHedgeEligible(row)){
            return new HedgingInlineType();
        }
        final boolean hasXMLAlgoInline = InlineAlgoFeature.isInlineAllowed(row);
        final boolean hasPegToBenchlInline = PegToBenchInlineType.isPegEligible(row);

        // Algo plus peg gives the default support, algo alone the fallback, peg alone the peg
        // type, and neither gives null.
        if(hasXMLAlgoInline && hasPegToBenchlInline){
            return new DefaultInlineSupport();
        } else if(hasXMLAlgoInline){
            return new FallbackInlineSupport(this);
        } else if(hasPegToBenchlInline){
            return new OrderInlinePanel(false, true);
        } else {
            return null;
        }
    }

    /**
     * Removes and destroys the cached component. Rows with no order are handled only if they are
     * InlineRow.
     */
    public void removeComponent(OrderRow row){
        if(row.getOrder() != null) {
            InlineSupport component = componentCache.remove(
                            new RendererShapeSelector( row.getOrder(), null));
            if(component != null) {
                component.destroy();
            }
        } else if(row instanceof InlineRow){
            InlineSupport component = componentCache.remove(
                    new RendererShapeSelector( row.getModel(), null));
            if(component != null) {
                component.destroy();
            }
        }

    }


    @Override
    public void disposeComponent(JComponent componentToDestroy) {
        if(componentToDestroy instanceof InlineSupport){
            ((InlineSupport)componentToDestroy).destroy();
        }
    }

    @Override
    public void setFont(Font font) {
        // Only cached components get the new font. Components not in the cache keep their old one.
        for(InlineSupport inlineComponent : componentCache.values()) {
            inlineComponent.updateFont();
        }
    }

    /** @return true if component is one managed by this instance */
    @Override
    public boolean isEditable(JComponent component) {
        // Checks the cached values one by one using equals, so the cost grows with the number of
        // cached rows.
        return componentCache.values().contains(component);
    }

    /**
     * @param row row to search
     * @return true if a ticket window is open in the same window as the row's table
     */
    private static boolean hasOpenWindow(OrderRow row)
    {
        // Search for a ticket window shown in the same window as the InlineTable that contains the specified row.
        if(row.getParentTable() instanceof InlineTable)
        {
            InlineTable table = (InlineTable) row.getParentTable();

            if(table.getTable() != null){
                // Tickets count only if they share the exact Window instance of the row's table.
                // Rows outside an InlineTable, or a table with no inner table, give false.
                Window tableOwner = SwingUtilities.getWindowAncestor(table.getTable());

                for (TicketWindow ticketWindow : ClientContext.getInstance().getWindowManager().getTicketManager().getOpenTickets())
                {
                    if(ticketWindow.getComponent() != null
                        && SwingUtilities.getWindowAncestor( ticketWindow.getComponent()) == tableOwner) return true;
                }
            }
        }
        return false;
    }

    @Override
    public void expand(Row row) {
        // Dropping the cached component makes the next forced render rebuild it for the row.
        removeComponent((OrderRow)row);
    }

    @Override
    public JComponent createRenderer(CellContext context, Row row) {
        // Renderers may create or replace components; editors only reuse what the renderer cached.
        return createComponentForced(context, (OrderRow) row);
    }

    @Override
    public JComponent createEditor(CellContext context, Row row) {
        return createComponent(context, (OrderRow) row);
    }
}
