/*
 * Accepts an incoming ticket question with a plain YES, adjusting the order first for non-cancel
 * questions; whole batches are answered in one call.
 */
package feature.blotter.confirm;

import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import feature.blotter.tickets.BlotterTicketsPanel;

import veldaren.question.QuestionBatch;
import veldaren.question.Question$Answer;

import trader.common.tag.Tags;

public class AcceptIncomingTicketAction extends IncomingTicketAction {
    public AcceptIncomingTicketAction() {
        super(Tags.ACCEPT);
    }

    /**
     * A NEW question is dropped unanswered when no blotter ticket is open in the component's
     * window. A CANCEL question is answered without order adjustment, and the row's ticket is null
     * when it has no ticket view.
     */
    @Override
    public void performAction(Object target, JComponent component) {
        String marker = BlotterQuestion.marker();
        if (target instanceof ConfirmRow || marker == null) {
            ConfirmRow confirmRow = (ConfirmRow)target;
            BlotterQuestion question = confirmRow.getQuestion();
            if (question.getType() != BlotterQuestion.TYPE.CANCEL || marker == null) {
                BlotterQuestion.TYPE guardedType = marker != null ? BlotterQuestion.TYPE.NEW : BlotterQuestion.TYPE.CANCEL;
                if (question.getType() == guardedType && !BlotterTicketsPanel.isAnyTicketOpen(SwingUtilities.getWindowAncestor(component))) {
                    return;
                }

                question.setAdjustedOrder(this.getOrderAdjuster().adjust(question.getOrder(), component));
            }

            ConfirmTicket t = confirmRow.getTicketView() == null && marker != null ? null : confirmRow.getTicketView().getTicket();
            question.answer(Question$Answer.YES, t);
        }
    }

    /**
     * Delegates to the batch, which answers every question with the given ticket and dialog.
     */
    @Override
    public void handleQuestions(QuestionBatch incomingQuestions, ConfirmTicket ticket, Window confirmTicketsDialog) {
        incomingQuestions.answerAll(ticket, confirmTicketsDialog);
    }
}
