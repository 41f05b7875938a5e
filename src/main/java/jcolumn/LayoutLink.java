/*
 * Ties two layouts together so that column state can be copied from one to the other, and drops
 * the tie when the layout manager reports either layout. The constructor registers an observer on
 * each layout, sets this link on both and adds a manager listener; destroy undoes all three steps.
 * The copy helpers replace a target's column lists with snapshots of the source's lists.
 */
package jcolumn;

import java.util.List;
import java.util.Observer;

import jclient.ClientContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LayoutLink {

    protected static final Logger LOG = LogManager.getLogger(LayoutLink.class);

    private final Layout layoutA;
    private final Layout layoutB;

    /**
     * Set only while syncLayouts runs, so a sync started from the target's own change notification
     * is dropped instead of looping back.
     */
    private boolean updating;

    /**
     * Created during field initialisation, before the constructor body runs, so the same instances
     * are registered in the constructor and removed in destroy.
     */
    private final Observer observerA = new LayoutObserverA(this);
    private final Observer observerB = new LayoutObserverB(this);
    private final LayoutCustomizer tickerListener = new LayoutChangeHandler(this);

    public Layout getLayoutA() {
        return layoutA;
    }

    public Layout getLayoutB() {
        return layoutB;
    }

    protected static ClientContext getSettings() {
        return ClientContext.getInstance();
    }

    public LayoutLink(Layout layoutA, Layout layoutB) {
        this.layoutA = layoutA;
        this.layoutB = layoutB;

        layoutA.addLayoutObserver(observerA);
        this.layoutB.addLayoutObserver(observerB);

        layoutA.setLink(this);
        this.layoutB.setLink(this);

        getSettings().getWorkspace().getLayoutManager().getLayoutListeners().addListener(tickerListener);

        LOG.debug("{} is created: {}", getClass().getSimpleName(), this);
    }

    protected void syncLayouts(Layout source, Layout dest) {
        // guards against re-entrant updates triggered by the linked layout
        if (updating)
            return;

        updating = true;

        // The queued task is submitted first; syncFrom and refresh then update the target
        // directly, without waiting for the queue.
        getSettings().getTaskScheduler().getLayoutQueue().submit(dest, new ColumnSyncTask(this, source, dest));
        dest.syncFrom(source);
        dest.refresh();

        updating = false;
    }

    /**
     * The list is cleared first and then given a snapshot of the source list, so the target ends
     * up with exactly the source's entries and no leftovers; applyTo then pushes the new list onto
     * the target layout. The order and blotter helpers below follow the same steps.
     */
    protected void copyTickerColumns(Layout source, Layout dest) {
        LOG.debug("{}: Update Ticker columns in {} from {}", getClass().getSimpleName(), 
            dest.getName(), source.getName());
        dest.getTickerColumns().clear();
        dest.getTickerColumns().addAll(source.getTickerColumns().snapshot());
        dest.getTickerColumns().applyTo(dest);
    }

    protected void copyOrderColumns(Layout source, Layout dest) {
        LOG.debug("{}: Update Order columns in {} from {}", getClass().getSimpleName(), 
            dest.getName(), source.getName());
        dest.getOrderColumns().clear();
        dest.getOrderColumns().addAll(source.getOrderColumns().snapshot());
        dest.getOrderColumns().applyTo(dest);
    }

    protected void copyBlotterColumns(Layout source, Layout dest) {
        LOG.debug("{}: Update Blotter columns in {} from {}", getClass().getSimpleName(), dest.getName(), source.getName());
        dest.getBlotterColumns().clear();
        dest.getBlotterColumns().addAll(source.getBlotterColumns().snapshot());
        dest.getBlotterColumns().applyTo(dest);
    }

    /**
     * Unlike the instance copy helpers, this replaces all three lists but never calls applyTo, so
     * the target layout is not updated from them here.
     */
    public static void copyAllColumns(Layout src, Layout dest) {
        LOG.debug("Copy columns from {} to {} ", src.getName(), dest.getName());
        
        dest.getTickerColumns().clear();
        dest.getTickerColumns().addAll(src.getTickerColumns().snapshot());
        
        dest.getOrderColumns().clear();
        dest.getOrderColumns().addAll(src.getOrderColumns().snapshot());
        
        dest.getBlotterColumns().clear();
        dest.getBlotterColumns().addAll(src.getBlotterColumns().snapshot());
    }

    /**
     * Three cases: if the source has flexible columns, they are prepared and applied to the
     * target; if neither layout has any, nothing happens; if only the target has them, the target
     * is reset.
     */
    protected void copyFlexibleColumns(Layout source, Layout dest) {
        List<?> flexibleColumns = source.getFlexibleColumns();
        if (flexibleColumns != null) {
            LOG.debug("{}: Update flexible columns in {} from {}", getClass().getSimpleName(), 
                dest.getName(), source.getName());
            source.prepareFlexibleColumns();
            dest.applyFlexibleColumns(source);
            return;
        }

        if (dest.getFlexibleColumns() == null)
            return;

        dest.resetFlexibleColumns();
    }

    /**
     * Undoes the constructor's steps; afterwards both layouts hold a null link and their observers
     * are removed.
     */
    public void destroy() {
        layoutA.setLink((LayoutLink)null);
        layoutB.setLink((LayoutLink)null);

        layoutA.removeLayoutObserver(observerA);
        layoutB.removeLayoutObserver(observerB);

        getSettings().getWorkspace().getLayoutManager().getLayoutListeners().removeListener(tickerListener);

        LOG.debug("{} is destroyed: {}", getClass().getSimpleName(), this);
    }
    
    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + layoutA.getName() + " " + layoutB.getName();
    }

    /**
     * Static accessors that let LayoutChangeHandler compare layouts by identity against the
     * private fields.
     */
    static Layout layoutAOf(LayoutLink link) {
        return link.layoutA;
    }

    static Layout layoutBOf(LayoutLink link) {
        return link.layoutB;
    }
}
