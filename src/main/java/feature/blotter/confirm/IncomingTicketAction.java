package feature.blotter.confirm;

import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JPanel;

import jclient.ApplicationMode;

import pelbetec.HotkeyAction;

import trader.common.ValidationException;
import trader.common.tag.Tag;

import veldaren.question.PromoAction;
import veldaren.question.Question$Answer;
import veldaren.question.QuestionBatch;
import veldaren.question.QuestionItem;
import veldaren.question.QuestionSet;

/**
 * An answer to incoming tickets, offered as a button, a menu item and a hotkey: it acts on one
 * ticket row, or on a selection of tickets. Each action answers with its own answer; the default
 * work passes a row or a selection on to the next, more general step.
 */
public abstract class IncomingTicketAction extends HotkeyAction {

    protected IncomingTicketAction(Tag tag) {
        super(tag, ApplicationMode.TRADING);
    }

    /** The label of the action for the row: with what the ticket's sender asks for unless it is a new ticket. */
    public String getLabel(ConfirmRow row) {
        BlotterQuestion question = row == null ? null : row.getQuestion();
        if (question == null || question.getType() == BlotterQuestion.TYPE.NEW) {
            return getLabel();
        }
        return getLabel() + " " + question.getLabel().getText();
    }

    /** How an accepted ticket's order is adjusted before the answer; the order as it came by default. */
    protected OrderAdjuster getOrderAdjuster() {
        return (order, source) -> order;
    }

    /** The answer the action gives a ticket's question. */
    protected Question$Answer getAnswer() {
        return Question$Answer.YES;
    }

    /** Acts on the ticket row shown in the component. */
    public void performAction(Object target, JComponent component) {
        performOn(target, component);
    }

    public void performOn(Object target, JComponent component) {
        rejectRow(target, component);
    }

    /** Answers the row's question with the action's answer, for the row's ticket. */
    public void rejectRow(Object target, JComponent component) {
        if (target instanceof ConfirmRow) {
            ConfirmRow row = (ConfirmRow) target;
            ConfirmTicket ticket = row.getTicketView() == null ? null : row.getTicketView().getTicket();
            row.getQuestion().answer(getAnswer(), ticket);
        }
    }

    /** Acts on the selected tickets' questions, from the owner window. */
    public void perform(QuestionSet selection, ConfirmTicket ticket, Window owner) {
        QuestionBatch batch = new QuestionBatch();
        for (QuestionItem item : selection) {
            batch.add(item);
        }
        handleQuestions(batch, ticket, owner);
    }

    /** Answers every question of the batch through answerQuestion, with the batch as the owner. */
    public void handleQuestions(QuestionBatch questions, ConfirmTicket ticket, Window owner) {
        answerQuestion(new BatchOwner(questions), ticket, owner);
    }

    /** Gives the owner's questions the action's answer; an owner that is no batch is turned down. */
    public void answerQuestion(PromoAction owner, ConfirmTicket ticket, Window window) {
        if (owner instanceof BatchOwner) {
            ((BatchOwner) owner).answer(getAnswer(), ticket);
        } else {
            owner.reject(ticket);
        }
    }

    /** The questions of a batch as the owner that answers or turns them down together. */
    private static final class BatchOwner implements PromoAction {

        private final QuestionBatch batch;

        BatchOwner(QuestionBatch batch) {
            this.batch = batch;
        }

        void answer(Question$Answer answer, ConfirmTicket ticket) {
            for (QuestionItem item : batch) {
                item.applyAnswer(answer, ticket);
            }
        }

        @Override
        public void reject(ConfirmTicket ticket) {
            answer(Question$Answer.NO, ticket);
        }
    }

    /** Whether the action may act on the row; any ticket row by default. */
    public boolean isEnabledFor(Object target) {
        return target instanceof ConfirmRow;
    }

    public boolean appliesTo(Object target) {
        return isEnabledFor(target);
    }

    /** Whether the action applies to every selected question; an empty selection applies. */
    public boolean isApplicable(QuestionSet selection) {
        return true;
    }

    /** Whether the batch holds a question the action can answer. */
    public boolean hasNewQuestion(QuestionBatch batch) {
        return !batch.isEmpty();
    }

    /** The panel of the action's settings, for a selection of at most ticketLimit tickets. */
    public JPanel createPanel(int ticketLimit) {
        return createSettingsPanel(ticketLimit);
    }

    /** Checks and stores the settings panel's values. */
    public boolean validatePanel(JPanel panel) throws ValidationException {
        return applySettingsPanel(panel);
    }
}
