package feature.search.ui;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;

/** Closes the search window, telling its filters the final text. */
@SuppressWarnings("serial")
class CloseAction extends ActionBase {
    final SearchWindow owner;

    CloseAction(SearchWindow owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void perform(ActionEvent event) {
        owner.dismiss();
    }
}
