package feature.blotter.confirm;

import veldaren.question.Question;
import veldaren.question.QuestionListener;

/**
 * Rebuilds the questions of a ticket tab, through its refresh timer, whenever its queue changes.
 */
final class QueueListener implements QuestionListener<Question> {

    final ConfirmTicket ticket;

    QueueListener(ConfirmTicket ticket) {
        this.ticket = ticket;
    }

    @Override
    public void onItemAdded(Question question, int index) {
        ticket.scheduleRefresh();
    }

    @Override
    public void onItemRemoved(Question question, int index) {
        ticket.scheduleRefresh();
    }

    @Override
    public void onCleared() {
        ticket.scheduleRefresh();
    }
}
