/*
 * Checks the incoming tickets popup, which builds its items from a buttons manager and acts on the
 * rows of a table. The Tickets model lets the menu get each row's order row, and every question's
 * listener writes "id=answer" into a shared list. The menu is built inside invokeAndWait, so the
 * selection present when it is built decides which tickets an item affects.
 */
package feature.blotter.confirm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import org.junit.jupiter.api.Test;
import trader.configuration.data.button.ButtonsMgr;
import trader.configuration.data.button.ConfigurableButton;
import veldaren.question.Question$Answer;

/** The popup of the incoming tickets table: one item per configured ticket action, acting on the tickets selected when it opened. */
class IncomingTicketMenuTest {
    /**
     * Holds "id=answer" entries in the order the questions are answered.
     */
    private final List<String> answers = new ArrayList<>();

    /**
     * A one-column table model whose cells are the rows themselves; getRow gives the menu the same
     * objects by index.
     */
    private static final class Tickets extends AbstractTableModel implements TicketData {
        final List<OrderRow> rows = new ArrayList<>();
        public int getRowCount() { return rows.size(); }
        public int getColumnCount() { return 1; }
        public Object getValueAt(int row, int column) { return rows.get(row); }
        public OrderRow getRow(int index) { return rows.get(index); }
    }

    private ConfirmRow row(String id) {
        Order order = new Order(new Contract2(8314, "X", null, "SMART", "USD"), "U1");
        BlotterQuestion question = new BlotterQuestion(id, BlotterQuestion.TYPE.NEW, order, "ticket " + id, false);
        // The cast is needed because the listener receives the question with a wider type.
        question.addListener((q, answer, ticket) -> answers.add(((BlotterQuestion) q).getId() + "=" + answer));
        return new ConfirmRow(question, null);
    }

    private List<JMenuItem> menu(Tickets tickets, int... selected) throws Exception {
        ButtonsMgr buttons = new ButtonsMgr();
        // Only the reject button is configured, so the menu has exactly one item.
        buttons.getButtons().addButton(new ConfigurableButton(new RejectIncomingTicketAction()));
        // The list carries the items out of the lambda, which cannot assign a local variable.
        List<List<JMenuItem>> items = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            JTable table = new JTable(tickets);
            for (int i : selected) {
                // Each index is added as its own one-row interval, which allows a selection with a
                // gap such as 0 and 2.
                table.addRowSelectionInterval(i, i);
            }
            items.add(IncomingTicketMenu.createMenuItems(new IncomingTicketMenu(buttons, table, null)));
        });
        return items.get(0);
    }

    @Test
    void theRejectItemTurnsDownTheSelectedTickets() throws Exception {
        Tickets tickets = new Tickets();
        tickets.rows.add(row("t1"));
        tickets.rows.add(row("t2"));
        tickets.rows.add(row("t3"));
        List<JMenuItem> items = menu(tickets, 0, 2);
        assertEquals(1, items.size());
        // doClick(0) fires the item with no press delay, on the event dispatch thread.
        SwingUtilities.invokeAndWait(() -> items.get(0).doClick(0));
        // Only the selected t1 and t3 get NO; t2 stays unanswered.
        assertEquals(List.of("t1=" + Question$Answer.NO, "t3=" + Question$Answer.NO), answers);
    }

    @Test
    void aSingleTicketIsActedOnWithoutASelection() throws Exception {
        Tickets tickets = new Tickets();
        tickets.rows.add(row("only"));
        // No rows are selected; with a single row in the table, the item still acts on it.
        List<JMenuItem> items = menu(tickets);
        SwingUtilities.invokeAndWait(() -> items.get(0).doClick(0));
        assertEquals(List.of("only=" + Question$Answer.NO), answers);
    }
}
