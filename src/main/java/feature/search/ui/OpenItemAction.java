/*
 * Action that passes the owner panel's current selection to its SearchController's open method. In
 * layout mode 0 it returns early when the panel has no controller.
 */
package feature.search.ui;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.ContextKey;

class OpenItemAction extends ActionBase {

    OpenItemAction(SearchResultsPanel owner, String s, ContextKey contextKey) {
        super(s, contextKey);
        this.owner = owner;
    }

    @Override
    public void perform(ActionEvent event) {
        int layoutMode = SearchWindow.getLayoutMode();
        SearchController controller = SearchResultsPanel.getController(owner);
        if (layoutMode == 0) {
            if (controller == null) {
                return;
            }

            controller = SearchResultsPanel.getController(owner);
        }

        controller.open(owner.getSelected());
    }
    /**
     * Panel whose controller and selection are read on each perform call.
     */
    final SearchResultsPanel owner;
}
