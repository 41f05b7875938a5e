package feature.blotter.confirm;

import jclient.OrderRow;

/**
 * A row of the questions table: the ticket a question is about, with the question and the
 * questions window the row is shown in.
 */
public class ConfirmRow extends OrderRow {
    /** The questions window a row is shown in. */
    public static final class TicketView {
        private final ConfirmTicket ticket;

        public TicketView(ConfirmTicket ticket) {
            this.ticket = ticket;
        }

        public ConfirmTicket getTicket() {
            return ticket;
        }

        /** The window that answers the row's question. */
        public ConfirmTicket getHandler() {
            return ticket;
        }
    }

    private final BlotterQuestion question;
    private final TicketView view;

    public ConfirmRow(BlotterQuestion question, ConfirmTicket ticket) {
        super(question.getOrder());
        this.question = question;
        this.view = ticket == null ? null : new TicketView(ticket);
    }

    public BlotterQuestion getQuestion() {
        return question;
    }

    /** The window showing the row; null when the row is shown in none. */
    public TicketView getTicketView() {
        return view;
    }

    public TicketView getTicketData() {
        return view;
    }

    public TicketView getData() {
        return view;
    }
}
