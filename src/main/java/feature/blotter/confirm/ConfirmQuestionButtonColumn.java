package feature.blotter.confirm;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import jclient.AppContext;
import jclient.OrderRow;

import jcolumn.ColumnType;
import jcolumn.Layout;
import jcolumn.NonEditableOrderColumn;

import jtable.basic.CellContext;

import trader.common.tag.Tag;

import veldaren.question.Question$Answer;

/**
 * Column of confirmation rows showing one button per row; a click answers the row's question with
 * the column's answer. The column id follows the answer (905 + its ordinal, so YES_AND_ROUTE is
 * 908).
 */
public class ConfirmQuestionButtonColumn extends NonEditableOrderColumn {

    private static final long serialVersionUID = 1L;

    private final Question$Answer answer;
    private final Tag label;
    private final transient JButton button = new JButton();
    private final transient TableCellRenderer renderer = new ButtonRenderer();

    /**
     * @param answer the answer a click gives
     * @param label  the button text; null shows the answer's own text
     */
    public ConfirmQuestionButtonColumn(Question$Answer answer, Tag label) {
        super(905 + answer.ordinal(), 905 + answer.ordinal(), ColumnType.BUTTON);
        this.answer = answer;
        this.label = label;
        button.setFocusable(false);
    }

    /** The answer a click on the column's button gives. */
    public Question$Answer getAnswer() {
        return answer;
    }

    /** Binds the column to the layout of the application's session. */
    public void initialize(AppContext appContext, Layout layout, int mode) {
        super.initialize(appContext.getSession(), layout, mode);
    }

    /** Shows the answer on the button, enabled while the row's question is still open. */
    @Override
    protected void renderLabel(Component component, boolean hasFocus, OrderRow row, Object value) {
        if (component instanceof JButton) {
            JButton b = (JButton) component;
            b.setText(label != null ? label.getText() : answer.name().replace('_', ' '));
            b.setEnabled(row instanceof ConfirmRow && !((ConfirmRow) row).getQuestion().hasAnswer());
        }
    }

    /** A click on a confirmation row answers its question. */
    @Override
    public void handleClick(CellContext context, Object row, MouseEvent event) {
        if (row instanceof ConfirmRow) {
            ConfirmRow confirmRow = (ConfirmRow) row;
            confirmRow.getQuestion().answer(answer, confirmRow.getTicketView() == null ? null : confirmRow.getTicketView().getTicket());
        }
    }

    @Override
    public TableCellRenderer getRendererFor(CellContext context) {
        return renderer;
    }

    /** Paints every cell with the column's button, labelled for the row. */
    private final class ButtonRenderer implements TableCellRenderer {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                       boolean hasFocus, int row, int column) {
            Object rowObject = value instanceof OrderRow ? value : null;
            if (rowObject == null && table.getModel() instanceof jtable.basic.CellContext) {
                rowObject = ((jtable.basic.CellContext<?>) table.getModel()).getRowAt(table.convertRowIndexToModel(row));
            }
            renderLabel(button, hasFocus, rowObject instanceof OrderRow ? (OrderRow) rowObject : null, value);
            return button;
        }
    }
}
