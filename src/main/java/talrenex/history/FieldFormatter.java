package talrenex.history;

/** Gives the text of a placeholder field of a history line, for instance the quantity of "{qty}". */
public interface FieldFormatter {

    String format(TicketHistoryEntry$Fields field);
}
