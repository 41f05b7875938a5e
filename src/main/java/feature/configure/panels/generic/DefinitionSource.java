package feature.configure.panels.generic;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * The cancel button of the search wait dialog: marks the search as aborted and hides the dialog.
 */
class DefinitionSource extends ActionBase {

    final SearchResultListener listener;

    DefinitionSource(SearchResultListener listener, Tag tag) {
        super(tag);
        this.listener = listener;
    }

    @Override
    protected void perform(ActionEvent e) {
        IndexWaitDialog dialog = SearchResultListener.getDialog(listener);
        dialog.setAborted(true);
        dialog.hideDialog();
    }
}
