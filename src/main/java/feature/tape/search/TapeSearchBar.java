/*
 * A DataSource panel whose content view is a CellValueCalculator, fed with the tape's model and
 * the navigation's primary and secondary filters. While the shared static cache is null, the
 * constructor registers a resize listener, a navigation handler and a tape listener, and destroy
 * removes all three before delegating to the superclass. The content's available size follows the
 * visible size of the enclosing SparseTablePanel minus the reserved width, and is recomputed on
 * construction and on each font change.
 */
package feature.tape.search;

import feature.tape.TapeModel;
import feature.tape.navigation.Navigation;
import feature.tape.navigation.NavigationContext;
import feature.tape.navigation.NavigationHandler;
import feature.tape.ui.DataSource;

import solleza.xml.TapeFilterParameters;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.HierarchyBoundsListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import veldaren.table.sparse.SparseTablePanel;
import veldaren.wintab.WintabEventListener;

import jutils.StringUtils;

import trader.action.WindowAction;

import trader.common.tag.Tags;

public class TapeSearchBar extends DataSource {

    @Override
	protected JComponent createContentView() {
        return new CellValueCalculator(getViewModel());
    }

    /**
     * May be null; each use checks it before reaching the model or adding or removing the
     * listener.
     */
    private final TapeModel tape;
    private final WintabEventListener tapeListener = new TapeChangeListener(this);
    private final NavigationHandler navigationHandler = new SearchNavigationHandler(this);
    private final HierarchyBoundsListener boundsListener = new SearchBarResizeListener(this);

    public TapeSearchBar(TapeModel tape, Navigation navigation) {
        super(navigation, Tags.SEARCH_BAR);
        StringUtils[] guard = getCache();
        this.tape = tape;

        if (guard == null) {
            if (getContentView() instanceof CellValueCalculator) {
                CellValueCalculator view = (CellValueCalculator) getContentView();
                if (tape != null) {
                    view.setTapeModel(tape.getTapeModel());
                }
                // The navigation is cast to NavigationContext, so any other Navigation type throws
                // ClassCastException here.
                TapeFilterParameters model = ((NavigationContext) getNavigation()).getFilterParameters();
                view.setPrimaryFilter(model.getPrimaryFilter());
                view.setSecondaryFilter(model.getSecondaryFilter());
                view.refresh();
            }

            addHierarchyBoundsListener(boundsListener);
            getNavigation().addNavigationHandler(navigationHandler);
            if (tape != null) {
                this.tape.addListener(tapeListener);
            }
        }

        // Runs even before the bar sits inside a SparseTablePanel; with a null cache it then
        // returns without sizing.
        updateContentSize();
    }

    @Override
    protected WindowAction createPrimaryAction() {
        return new RendererShapeSelector(this, Tags.PRIMARY_ACTION.getLabel());
    }

    @Override
    protected WindowAction createSecondaryAction() {
        return new Flags(this, Tags.SECONDARY_ACTION.getLabel());
    }

    @Override
    public void destroy() {
        removeHierarchyBoundsListener(boundsListener);
        getNavigation().removeNavigationHandler(navigationHandler);
        if (tape != null) {
            tape.removeListener(tapeListener);
        }

        super.destroy();
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);

        // The available size is recomputed so the view matches the panel under the new font.
        updateContentSize();
    }

	@Override
	protected int getPreferredColumns() {
		return 1;
	}

	private void updateContentSize() {
        StringUtils[] guard = getCache();
        SparseTablePanel ancestor = (SparseTablePanel) SwingUtilities.getAncestorOfClass(SparseTablePanel.class, this);
        if (guard == null) {
            if (ancestor == null) {
                return;
            }
        }
        Dimension size = ancestor.getVisibleSize();
        // With a visible width of 500 and a reserved width of 120, the view gets 380; a reserved
        // width above the visible width clamps to 0, and the view then keeps its previous size.
        int d = Math.max(0, size.width - getReservedWidth());
        if (d > 0) {
            ((CellValueCalculator) getContentView()).setAvailableSize(new Dimension(d, size.height));
        }
    }

    /**
     * Read by every instance and by ClassicFilterMenu; while it is null, the listeners and menu
     * entries are set up.
     */
    private static StringUtils[] cache;
    static {
        // Swaps in a four-slot array only when a cache is already set as the class loads.
        if (getCache() != null) {
            setCache(new StringUtils[4]);
        }
    }
    public static void setCache(StringUtils[] cache) {
        TapeSearchBar.cache = cache;
    }
    public static StringUtils[] getCache() {
        return cache;
    }
}
