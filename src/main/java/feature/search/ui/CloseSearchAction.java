/*
 * Closes the search by telling the owner panel's controller to close and then hiding the
 * SearchWindow that contains the panel. With nonzero spacing, a missing controller ends the action
 * before either step, and a missing window skips the hide.
 */
package feature.search.ui;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import trader.action.ActionBase;
import trader.common.tag.Tag;

class CloseSearchAction extends ActionBase {

    CloseSearchAction(SearchResultsPanel owner, Tag tag) {
        super(tag);
        this.owner = owner;
    }

    @Override
    public void perform(ActionEvent event) {
        int spacing = SearchWindow.getSpacing();
        SearchController controller = SearchResultsPanel.getController(owner);
        if (spacing != 0) {
            if (controller == null) {
                return;
            }
            controller = SearchResultsPanel.getController(owner);
        }
        // The controller closes before the window is hidden.
        controller.close();
        // The cast throws ClassCastException if the panel's top-level window is not a
        // SearchWindow.
        SearchWindow searchWindow = (SearchWindow) SwingUtilities.getWindowAncestor(owner);
        SearchWindow w = searchWindow;
        if (spacing != 0) {
            if (w == null) {
                return;
            }
            w = searchWindow;
        }
        w.setVisible(false);
    }
    final SearchResultsPanel owner;
}
