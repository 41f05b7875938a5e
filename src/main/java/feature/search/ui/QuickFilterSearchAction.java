/*
 * Opens the search window for the quick filter panel that contains the component which fired the
 * action. It finds the nearest QuickFilterPanel ancestor of the event source. It passes that
 * panel's text field, with the stored window and SearchTextField, to SearchWindow.showIn. Nothing
 * happens when no such panel is found.
 */
package feature.search.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import trader.action.ActionBase;
import trader.common.ContextKey;
import trader.common.qfilter.QuickFilterPanel;
import trader.common.tag.Tag;

class QuickFilterSearchAction extends ActionBase {

    final SearchTextField handler;
    final SearchWindow window;

    QuickFilterSearchAction(SearchWindow window, Tag tag, ContextKey contextKey, SearchTextField handler) {
        super(tag, contextKey);
        this.window = window;
        this.handler = handler;
    }

    @Override
    public void perform(ActionEvent event) {
        int spacing = SearchWindow.getSpacing();
        Object source = event.getSource();

        Component eventComponent;
        if (spacing != 0){
            // With nonzero spacing, a source that is not a Component ends the action before the
            // cast.
            if(!(source instanceof Component)){
                return;
            }
            source=event.getSource();
        }
        eventComponent = (Component)source;
        QuickFilterPanel qfp = (QuickFilterPanel) SwingUtilities.getAncestorOfClass(QuickFilterPanel.class, eventComponent);
        if (qfp != null) {
            SearchWindow.showIn(window, handler, qfp.getTextField());
        }
    }
}
