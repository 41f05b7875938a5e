/*
 * Reject action for incoming confirmation tickets, registered under Tags.REJECT_INCOMING: a row is
 * answered NO directly on its question, while answerQuestion hands the ticket to the owning
 * PromoAction's reject.
 */
package feature.blotter.confirm;

import java.awt.Window;

import javax.swing.JComponent;

import veldaren.question.PromoAction;
import veldaren.question.Question$Answer;

import trader.common.tag.Tags;

public class RejectIncomingTicketAction extends IncomingTicketAction {

    public RejectIncomingTicketAction() {
        super(Tags.REJECT_INCOMING);
    }

    // overriden:

    @Override
    public void rejectRow(Object object, JComponent parent) {
        String mode = BlotterQuestion.mode();
        // The ticket sent with the NO answer is null when the row has no data.
        if (mode == null || object instanceof ConfirmRow) {
            // Under a non-null mode, objects that are not ConfirmRow are skipped rather than cast.
            ConfirmRow row = ((ConfirmRow) object);
            row.getQuestion().answer(Question$Answer.NO,
                    row.getData() == null ? null : row.getData().getTicket());
        }
    }

    @Override
    public void answerQuestion(PromoAction owner, ConfirmTicket ticket, Window window) {
        owner.reject(ticket);
    }
}
