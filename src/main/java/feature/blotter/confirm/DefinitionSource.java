package feature.blotter.confirm;

import trader.tab.Tab;
import trader.tab.TabListener;

/** Hears of the question tab opened in the questions window: its panel shows the queue's questions. */
class DefinitionSource implements TabListener {
    private final BlotterQuestionsWindow owner;
    private final ConfirmTicket ticket;

    DefinitionSource(BlotterQuestionsWindow owner, ConfirmTicket ticket) {
        this.owner = owner;
        this.ticket = ticket;
    }

    @Override
    public void onTab(Tab tab) {
        if (tab == ticket) {
            ticket.resetPanel();
        }
    }
}
