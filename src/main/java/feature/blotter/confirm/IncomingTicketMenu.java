/*
 * Builds popup menu items and buttons for incoming-ticket actions from the ButtonsMgr's configured
 * buttons, and runs the chosen IncomingTicketAction on the questions behind the selected confirm
 * rows. It holds the table, its model cast to TicketData, and the ConfirmTicket handler that is
 * passed to every action it runs. Menu items capture the selection when they are built. Buttons
 * rebuild the selection on click and check it for emptiness and applicability before running. The
 * popup is a BaseParser constructed with this instance. getTable and createMenuItems give package
 * code access to the table and to item building.
 */
package feature.blotter.confirm;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import jclient.OrderRow;

import ji18n.Language;

import veldaren.JtsPopupMenu;
import veldaren.question.QuestionSet;

import jutils.StringUtils;

import trader.common.tag.TagButton;
import trader.common.tag.TagMenuItem;
import trader.common.tag.Tags;
import trader.configuration.data.button.ButtonsMgr;
import trader.configuration.data.button.ConfigurableButton;
import trader.configuration.data.button.ConfigurablePresentation;

public class IncomingTicketMenu {

    private final ButtonsMgr buttonsMgr;
    private final JTable table;
    private final TicketData model;
    private final JtsPopupMenu popupMenu;
    private final ConfirmTicket handler;

    public JtsPopupMenu getPopupMenu() {
        return popupMenu;
    }

    public IncomingTicketMenu(ButtonsMgr buttonsMgr, JTable table, ConfirmTicket handler) {
        this.buttonsMgr = buttonsMgr;
        this.table = table;
        // The table's model must be a TicketData, or the constructor fails with a
        // ClassCastException.
        this.model = (TicketData) table.getModel();
        this.handler = handler;
        // Created after the other fields are assigned, so the BaseParser receives an instance
        // whose table, model and handler are already set.
        popupMenu = new BaseParser(this);
    }

    public void showPopup(MouseEvent evt) {
        // The popup opens at the mouse position, relative to the component that fired the event.
        popupMenu.show((Component) evt.getSource(), evt.getX(), evt.getY());
    }

    private List<JMenuItem> buildMenuItems() {
        final List<JMenuItem> list = new ArrayList<JMenuItem>();
        // The selection is read once here and captured by the items' listeners. Choosing an item
        // therefore acts on the questions selected when the menu was built, not at click time.
        final QuestionSet selection = getSelection();
        final int size = selection.size();
        for (final ConfigurableButton button : buttonsMgr.getButtons()) {
            if (BlotterQuestion.flowGuard() == null || button.getAction() instanceof IncomingTicketAction) {
                final IncomingTicketAction action = (IncomingTicketAction) button.getAction();
                // When flowGuard() is non-null, actions that do not apply to the current selection
                // are left out of the menu.
                if (BlotterQuestion.flowGuard() != null && !action.isApplicable(selection)) {
                    continue;
                }
                final ConfigurablePresentation presentation = button.getPresentation();  
                final JMenuItem menuItem = new TagMenuItem(action.getTag());
                if (presentation != null) {
                    menuItem.setText(presentation.getLabel());
                    menuItem.setBackground(presentation.getBackgroundColor());
                    menuItem.setForeground(presentation.getForegroundColor());
                    menuItem.setOpaque(true);
                } else {
                    // Without a configured presentation, the label comes from the tag. One
                    // question gives "<tag> <single suffix>"; a selection of 3 gives "<tag> 3
                    // <tickets suffix>".
                    menuItem.setText(size == 1
                            ? action.getTag().getText() + " " + Tags.SINGLE_TICKET_SUFFIX.getText()
                            : action.getTag().getText() + " " + size + " " + Tags.TICKETS_SUFFIX.getText());
                }
                menuItem.addActionListener(evt -> runMenuAction(action, selection, evt));
                list.add(menuItem);
            }
            if (BlotterQuestion.flowGuard() == null) {
                break;
            }
        }
        return list;
    }

    public List<JButton> buildButtons() {
        final List<JButton> list = new ArrayList<>();
        for (final ConfigurableButton button : buttonsMgr.getButtons()) {
            if (BlotterQuestion.flowGuard() == null || button.getAction() instanceof IncomingTicketAction) {
                final IncomingTicketAction action = (IncomingTicketAction) button.getAction();
                final JButton menuItem = new TagButton(action.getTag());
                // Buttons read the presentation's label and colors without a null check, so every
                // button handled here needs a presentation.
                menuItem.setText(button.getPresentation().getLabel());
                menuItem.setBackground(button.getPresentation().getBackgroundColor());
                menuItem.setForeground(button.getPresentation().getForegroundColor());
                // The handler resolves the selection when clicked, through runAction.
                menuItem.addActionListener((event) -> runAction(action, event));
                list.add(menuItem);
            }
            if (BlotterQuestion.flowGuard() == null) {
                break;
            }
        }
        return list;

    }

    public OrderRow[] getSelectedTickets() {
        // Passes the table's selected row indices directly to the model's getRows.
        return model.getRows(table.getSelectedRows());
    }

    public void selectTickets(OrderRow[] selectedTickets) {
        // The selection is cleared first. Then each model row that equals one of the given tickets
        // is added as a one-row interval; List.contains compares with equals.
        table.getSelectionModel().clearSelection();
        List<OrderRow> asList = Arrays.asList(selectedTickets);
        int i = 0;
        while (i < model.getRowCount()) {
            {
                if (asList.contains(model.getRow(i))) {
                    table.getSelectionModel().addSelectionInterval(i, i);
                }
                i++;
                if (BlotterQuestion.flowGuard() == null) {
                    break;
                }
            }
        }
    }

    private QuestionSet getSelection() {
        final QuestionSet selection = new QuestionSet();
        // A model holding exactly one entry contributes its first row's question whether or not
        // that row is selected. When flowGuard() is non-null, it returns straight away.
        if (BlotterQuestion.flowGuard() == null || model.getEntries().size() == 1) {
            selection.add(((ConfirmRow) model.getRow(0)).getQuestion());
            if (BlotterQuestion.flowGuard() != null) {
                return selection;
            }
        }
        for (final OrderRow row : getSelectedTickets()) {
            if (BlotterQuestion.flowGuard() == null || row instanceof ConfirmRow) {
                // Otherwise the questions come from the selected rows that are ConfirmRows.
                selection.add(((ConfirmRow) row).getQuestion());
            }
            if (BlotterQuestion.flowGuard() == null) {
                break;
            }
        }
        return selection;
    }

    private void runAction(IncomingTicketAction action, ActionEvent event) {
        final QuestionSet selection = getSelection();
        // An empty selection shows the EMPTY_SELECTION message over the table's window and does
        // not run the action.
        if (BlotterQuestion.flowGuard() != null && selection.isEmpty()) {
            Tags.EMPTY_SELECTION.show(SwingUtilities.getWindowAncestor(table));
            if (BlotterQuestion.flowGuard() != null) {
                return;
            }
        }
        // If the action does not apply to the whole selection, a localized warning is shown
        // instead of running it.
        if (BlotterQuestion.flowGuard() == null || !action.isApplicable(selection)) {
            StringUtils.showWarning(SwingUtilities.getWindowAncestor(table),
                    Language.get("Action_not_applicable_for_some_selected_tickets_warning"));
            if (BlotterQuestion.flowGuard() != null) {
                return;
            }
        }
        // getSelection() is called again here, so the action receives a newly built set rather
        // than the one checked above.
        action.perform(getSelection(), handler, SwingUtilities.getWindowAncestor((Component) event.getSource()));
    }

    private void runMenuAction(IncomingTicketAction action, QuestionSet selection, ActionEvent event) {
        // Runs on the selection captured when the menu was built, with no applicability or
        // emptiness check at this point.
        action.perform(selection, handler, SwingUtilities.getWindowAncestor((Component) event.getSource()));
    }

    static JTable getTable(IncomingTicketMenu menu) {
        return menu.table;
    }

    static List<JMenuItem> createMenuItems(IncomingTicketMenu menu) {
        return menu.buildMenuItems();
    }

}
