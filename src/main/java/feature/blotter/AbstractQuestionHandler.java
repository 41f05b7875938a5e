/*
 * Base listener for a single confirmation question. onAnswer lets only the first answer through.
 * It maps the answer's ordinal through AnswerIndexMap.answerIndex and calls one of five abstract
 * hooks, which subclasses implement. Each hook receives the ConfirmTicket, and because the flag
 * belongs to the instance, one handler serves one question.
 */
package feature.blotter;

import feature.blotter.confirm.ConfirmTicket;

import java.util.concurrent.atomic.AtomicBoolean;

import veldaren.question.Question;
import veldaren.question.Question$Answer;
import veldaren.question.QuestionListener;

abstract class AbstractQuestionHandler implements QuestionListener {

    /**
     * Starts false. getAndSet in onAnswer flips it atomically, so two threads answering at once
     * still trigger exactly one hook.
     */
    private final AtomicBoolean answered;
    final BlotterManager manager;

    AbstractQuestionHandler(BlotterManager manager) {
        this.manager = manager;
        this.answered = new AtomicBoolean();
    }

    @Override
    public final void onAnswer(final Question question, final Question$Answer answer, final ConfirmTicket ticket) {
        // only the first answer is handled
        if (this.answered.getAndSet(true)) {
            return;
        }

        switch (AnswerIndexMap.answerIndex[answer.ordinal()]) {
            case 1:
                onYes(ticket);
                return;
            case 2:
                onCancel(ticket);
                return;
            case 3:
                onYesAccept(ticket);
                return;
            case 4:
                onYesAndImprove(ticket);
                return;
            // Any index other than 1 to 4 lands here and is treated as No.
            default:
                onNo(ticket);
        }
    }

    // A handler acts on the answer to its question only; changes of the queue itself pass it by.
    @Override
    public void onItemAdded(Question question, int index) {
    }

    @Override
    public void onItemRemoved(Question question, int index) {
    }

    @Override
    public void onCleared() {
    }

    protected abstract void onCancel(ConfirmTicket ticket);

    protected abstract void onYes(ConfirmTicket ticket);

    protected abstract void onNo(ConfirmTicket ticket);

    protected abstract void onYesAccept(ConfirmTicket ticket);

    protected abstract void onYesAndImprove(ConfirmTicket ticket);

}
