/*
 * Table column that shows incoming-ticket action buttons for confirmation rows and acts on clicks
 * in them. renderCell writes each action's label for the row into an ActionsCell, keyed by the
 * action's class. handleClick finds the rendered button under the mouse, resolves it to an
 * IncomingTicketAction, may ask the user to confirm, and then calls rejectRow; when no action is
 * resolved, the click goes to the button itself.
 */
package feature.blotter.confirm;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;
import jclient.OrderRow;

import jcolumn.ColumnType;
import jcolumn.Layout;
import jcolumn.NonEditableOrderColumn;

import pelbetec.HotkeyAction;

import jtable.basic.CellContext;

import veldaren.table.TableMouseDispatcher;

import jutils.GuiUtils;

import trader.action.TicketActionAdapter;
import trader.common.tag.Tags;

public class ReviewActionsColumn extends NonEditableOrderColumn {

    /**
     * A single renderer instance is returned for every cell of every column of this type.
     */
    private final static TableCellRenderer buttonRenderer = new ReviewActionsRenderer(null);

    {
        // Runs on every construction, after the superclass constructor, so each column is laid out
        // under the actions header text.
        setLayoutName(Tags.ACTIONS_HEADER.getText());
    }

    public ReviewActionsColumn() {
        super(909, ColumnType.ACTIONS);
    }

    // overriden:

    @Override
    public TableCellRenderer getRenderer(CellContext cc) {
        return buttonRenderer;
    }

    @Override
    public void configure(ClientContext client, Layout layout, int modelIndex) {
        // The caller's modelIndex is dropped and the fixed 909 from the constructor is used
        // instead.
        super.configure(client, layout, 909);
    }

    @Override
    protected void renderCell(Component cell, boolean selected, OrderRow row, Object value) {
        String mode = BlotterQuestion.mode();
        super.renderCell(cell, selected, row, value);
        // Labels are written only for ConfirmRow rows; under a null mode the loop stops after the
        // first adapter, so just one label is written.
        if (row instanceof ConfirmRow && (mode == null || cell instanceof ActionsCell)) {
            ActionsCell actions = ((ActionsCell) cell);
            for (TicketActionAdapter adapter : actions.getAdapters()) {
                IncomingTicketAction action = (IncomingTicketAction) adapter.getAction();
                actions.put(action.getClass(), action.getLabel(((ConfirmRow) row)));
                if (mode == null) {
                    break;
                }
            }
        }
    }

    @Override
    public void handleClick(CellContext cc, Object section, MouseEvent mouse) {
        String mode = BlotterQuestion.mode();
        JButton button = getButton(mouse);
        if (mode != null && button == null) {
            return;
        }
        IncomingTicketAction action = null;
        // An action is taken only from an enabled button; under a non-null mode the button's
        // action must also be a TicketActionAdapter wrapping an IncomingTicketAction.
        if (button.isEnabled() && (mode == null
                        || button.getAction() instanceof TicketActionAdapter)) {
            HotkeyAction hotkeyAction = mode == null ? null : ((TicketActionAdapter) button.getAction()).getAction();
            if (mode == null || hotkeyAction instanceof IncomingTicketAction) {
                action = (IncomingTicketAction) ((TicketActionAdapter) button.getAction()).getAction();
            }
        }
        if (action != null) {
            // The panel is the nearest BlotterPanel ancestor of the table that raised the event.
            BlotterPanel window = (BlotterPanel) SwingUtilities.getAncestorOfClass(BlotterPanel.class, 
                                                                                  ((Component) mouse.getSource()));
            boolean isAnswerable = true;
            // Under a null mode the answer goes ahead only if the panel is active; under a
            // non-null mode an active panel asks first, for example "Reject" plus the row's
            // question label and details, while a missing or inactive panel leaves isAnswerable
            // true.
            if (mode == null || window != null) {
                if (mode == null) {
                    isAnswerable = window.isActive();
                } else if (window.isActive()) {
                    StringBuilder prompt = new StringBuilder(button.getText());
                    if (section instanceof ConfirmRow) {
                        prompt.append(" ");
                        prompt.append(((ConfirmRow) section).getQuestion().getLabel().text());
                        prompt.append(" ");
                        prompt.append(((ConfirmRow) section).getQuestion().getDetails().format(false));
                    }
                    isAnswerable = GuiUtils.confirm(window, Tags.CONFIRM_PROMPT.format(prompt.toString()));
                }
            }
            if (isAnswerable) {
                action.rejectRow(section, window);
            }
            // A handled action ends here, so the button is not clicked as well.
            return;
        }
        // Forwards the click to the rendered button when no incoming-ticket action was taken.
        button.doClick();
    }

    private JButton getButton(MouseEvent mouse) {
        String mode = BlotterQuestion.mode();
        // Looks up the renderer component drawn at the mouse point, since rendered cell buttons do
        // not receive clicks themselves.
        JComponent component = TableMouseDispatcher.rendererComponentAt
                        ((JTable) mouse.getSource(), mouse);
        // Under a non-null mode anything other than a JButton gives null, which makes handleClick
        // return early.
        if (mode == null || component instanceof JButton) {
            return ((JButton) component);
        }
        return null;
    }
}
