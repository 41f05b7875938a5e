/*
 * Abstract Swing panel base for a quote-details view: subclasses supply the contract, layout,
 * table font, mouse handling and refresh logic, while the base keeps the ClientContext given at
 * construction and one toolbar per panel. The tab and visibility hooks do nothing by default, so
 * subclasses override only those they need. A static sizes array is shared by all panels and is
 * read when each panel is built.
 */
package feature.quotedetails.ui;

import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

import feature.quotedetails.graphical.ui.QuoteDetailsView;

import jclient.Contract2;
import jclient.ClientContext;

import jcolumn.Column;
import jcolumn.Layout;

import veldaren.table.sparse.LayoutOrientation;

import jutils.StringUtils;

import trader.quotedetails.QuoteDetailsMenu;
import trader.quotedetails.QuoteDetailsContainer;
import trader.tab.ActivatableContainer;

public abstract class QuoteDetailsPanel extends JPanel implements QuoteDetailsView {
    public void onTabSelected(ActivatableContainer container, boolean selected) {
    }

    public void onShown() {
    }

    public void onHidden() {
    }

    public abstract QuoteDetailsContainer getTileModel();

    public abstract boolean isReady();

    public abstract void resetLayout();

    public abstract void layoutComponents();

    public abstract void refresh();

    public abstract void refreshData();

    public abstract void destroy();

    public abstract void setTableFont(Font font);

    public abstract Column columnAt(MouseEvent event);

    public abstract void attachListener(MouseListener listener);

    public abstract void detachListener(MouseListener listener);

    public abstract Layout getColumnLayout();

    protected ClientContext getModel() {
        return this.model;
    }

    /**
     * Returns the same context as getModel, but open to callers outside the subclass hierarchy.
     */
    public ClientContext getContext() {
        return this.model;
    }

    /**
     * Created with the panel, so each panel instance has its own toolbar.
     */
    private final feature.quotedetails.graphical.ui.QuoteDetailsToolbar toolbar = new feature.quotedetails.graphical.ui.QuoteDetailsToolbar();

    /** The header tools of the view, shared by its tiles. */
    public feature.quotedetails.graphical.ui.QuoteDetailsToolbar getToolbar() {
        return toolbar;
    }

    public abstract Contract2 getContract();

    public abstract void setContract(Contract2 contract);

    public abstract void setActive(boolean active);

    public abstract void setDetails(QuoteDetailsMenu menu);

    public abstract LayoutOrientation getOrientation();

    protected QuoteDetailsPanel(final ClientContext model) {
        super();
        // Read before the context is stored; the constructor only checks it for null.
        int[] sizes = getSizes();

        this.model = model;
        if (sizes != null) {
            StringUtils.setFlag(StringUtils.isFlagSet());
        }
    }

    /**
     * Static, so setSizes affects every panel created afterwards.
     */
    private static int[] sizes;

    public static void setSizes(int[] sizes) {
        QuoteDetailsPanel.sizes = sizes;
    }

    public static int[] getSizes() {
        return sizes;
    }

    static {
        // Static fields without initializers are still null while this block runs, so the check
        // fails at class load and sizes stays null until setSizes is called.
        if (getSizes() != null) {
            setSizes(new int[3]);
        }
    }

    private final ClientContext model;
}
