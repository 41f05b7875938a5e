/*
 * The messages page shows its own sorted copy of the messages in a table whose model, header
 * renderer and header mouse listener get the panel at construction and reach its state through the
 * static accessors. The array is sorted once in the constructor; getComparator reads the sort
 * column and direction when it is called, so changing them reorders nothing until the array is
 * sorted again.
 */
package feature.configure.panels.generic;

import feature.messages.Message2;
import feature.messages.Messages;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * The messages page: every message with its kind and a check box that turns it on or off.
 * Clicking a header sorts by that column; clicking it again reverses the order.
 */
public class MessagesPanel extends ConfigContainerPanel {

    private final Message2[] messages;
    private final MessageTableModel tableModel;
    private final JTable table;
    /**
     * Starts on the message column, ascending, so the constructor's sort is by title.
     */
    private int sortColumn = MessagesPanel$Columns.MESSAGE.ordinal();
    private boolean sortReversed;

    public MessagesPanel() {
        this(Messages.all().toArray(new Message2[0]));
    }

    public MessagesPanel(Message2[] messages) {
        // The panel sorts its own copy, so the caller's array keeps the order it was passed in.
        this.messages = messages.clone();
        this.tableModel = new MessageTableModel(this, null);
        this.table = new JTable(tableModel) {
            // only the shown flag's check box can be ticked
            @Override
            public boolean isCellEditable(int row, int column) {
                // The view column is mapped back to the model column first, so the rule still
                // holds after the user drags columns around.
                return MessagesPanel$Columns.getColumn(convertColumnIndexToModel(column)) == MessagesPanel$Columns.ENABLED;
            }
        };
        table.getTableHeader().setDefaultRenderer(new SortIconRenderer(this, null));
        table.getTableHeader().addMouseListener(new ColumnSortListener(this, null));
        // At this point the sort column is MESSAGE and not reversed, so the first order is titles
        // A to Z, ignoring case.
        Arrays.sort(this.messages, getComparator(this));
        JPanel content = new JPanel(new BorderLayout());
        content.add(new JScrollPane(table), BorderLayout.CENTER);
        addComponentWithBorder(content, MODE_BORDER, SIZE_FILL, Tags.MESSAGES_TITLE.getText());
    }

    /** The value the table shows for the message in the column. */
    static Object getCellValue(Message2 message, int column) {
        // An index outside the columns gives null, which the comparator turns into the text
        // "null".
        MessagesPanel$Columns col = MessagesPanel$Columns.getColumn(column);
        if (col == null) {
            return null;
        }
        switch (col) {
            case MESSAGE:
                return message.getTitle();
            case KIND:
                return kindText(message.getKind());
            // Only ENABLED is left here, shown as a Boolean so the column can be a check box.
            default:
                return Boolean.valueOf(message.isEnabled());
        }
    }

    private static final Tag QUESTION = new Tag("Question");
    private static final Tag INFORMATION = new Tag("Information");

    private static String kindText(int kind) {
        switch (kind) {
            case Message2.WARNING:
                return Tags.WARNING.getText();
            case Message2.QUESTION:
                return QUESTION.getText();
            // Any kind other than WARNING and QUESTION is shown as information.
            default:
                return INFORMATION.getText();
        }
    }

    /** Orders messages by the sort column's text, reversed when asked. */
    static Comparator<Message2> getComparator(MessagesPanel panel) {
        // Values are compared as text: in the enabled column "false" sorts before "true", so
        // reversing puts the shown messages first.
        Comparator<Message2> byColumn = Comparator.comparing(
                (Message2 m) -> String.valueOf(getCellValue(m, panel.sortColumn)), String.CASE_INSENSITIVE_ORDER);
        return panel.sortReversed ? byColumn.reversed() : byColumn;
    }

    static Message2[] getMessages(MessagesPanel panel) {
        return panel.messages;
    }

    static JTable getTable(MessagesPanel panel) {
        return panel.table;
    }

    static MessageTableModel getTableModel(MessagesPanel panel) {
        return panel.tableModel;
    }

    static int getSortColumn(MessagesPanel panel) {
        return panel.sortColumn;
    }

    static void setSortColumn(MessagesPanel panel, int column) {
        panel.sortColumn = column;
    }

    static boolean isSortReversed(MessagesPanel panel) {
        return panel.sortReversed;
    }

    static void setSortReversed(MessagesPanel panel, boolean reversed) {
        panel.sortReversed = reversed;
    }
}
