package feature.quotedetails.ui;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JPanel;

import trader.quotedetails.QuoteDetailsContainer;
import trader.quotedetails.QuoteDetailsMenu;
import trader.tab.ActivatableContainer;

import veldaren.table.sparse.LayoutOrientation;

/**
 * The view in the middle of a quote details window. Each kind of view lays the details out its
 * own way; the window drives it through these calls.
 */
public abstract class QuoteDetailsUi extends JPanel {
    private static final long serialVersionUID = 1L;

    private boolean actionVisible = true;

    protected QuoteDetailsUi() {
        super(new BorderLayout());
    }

    /** The table model of the details shown. */
    public abstract QuoteDetailsContainer getDetailsModel();

    /** Whether the details run across or down. */
    public abstract LayoutOrientation getOrientation();

    /** Lays the details out again after the layout changed. */
    public abstract void updateLayout();

    /** Works out the size again after the font or the orientation changed. */
    public abstract void updateSize();

    /** Loads the details of the current contract again. */
    public abstract void reload();

    /** Sets the menu the view's actions come from. */
    public abstract void setMenu(QuoteDetailsMenu menu);

    /** Told when the tab holding the view is shown or hidden. */
    public abstract void onContainerShown(ActivatableContainer tab, boolean visible);

    /** Releases what the view holds. */
    public abstract void destroy();

    /** Shows the details in the font and works out the size again. */
    public void applyFont(Font font) {
        setFont(font);
        updateSize();
    }

    /** Loads the details again and redraws them. */
    public void refresh() {
        reload();
        revalidate();
        repaint();
    }

    /** Lays the details out again, e.g. after the shown tab changed. */
    public void refreshLayout() {
        updateLayout();
        revalidate();
        repaint();
    }

    public boolean isActionVisible() {
        return actionVisible;
    }

    /** Shows or hides the view's action buttons. */
    public void setActionVisible(boolean visible) {
        if (actionVisible != visible) {
            actionVisible = visible;
            revalidate();
            repaint();
        }
    }
}
