package feature.rss.topnews;

import java.awt.event.ActionEvent;

import trader.action.WindowAction;
import trader.tab.ActivatableContainer;

/** Opens a new top news tab in the window it was made for. */
class OpenTopNewsAction extends WindowAction {

    private final ActivatableContainer target;

    OpenTopNewsAction(ActivatableContainer target) {
        super(TopNewsFactory.TITLE);
        this.target = target;
    }

    @Override
    protected void perform(ActionEvent e) {
        TopNewsFactory.addTopNews(target, new TopNewsContent());
    }
}
