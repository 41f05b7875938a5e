package portfolio.model;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import trader.common.qfilter.FilterCriteria;

/**
 * The model panel of a transfer wizard: a list of the rows the user picks from, a filter over
 * them and a button running the panel's current action. Selection changes are copied to the rows
 * and tell the wizard to update its buttons.
 */
class PortfolioPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    /** What the panel's button does in the panel's current state. */
    interface Action {
        void perform();
    }

    /** The wizard the panel is shown in. */
    interface Host {
        void updateButtons();
    }

    private final Host wizard;
    private final Owner model;
    private final List<Object> rows = new ArrayList<>();
    private final DefaultListModel<Object> listModel = new DefaultListModel<>();
    private final JList<Object> list = new JList<>(listModel);
    private final JButton button = new JButton();
    private Predicate<Object> filter = row -> true;
    private Action action = () -> { };

    PortfolioPanel(Host wizard, Owner model) {
        super(new BorderLayout());
        this.wizard = wizard;
        this.model = model;
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        list.addListSelectionListener(new SelectionChangeListener(this, model));
        button.addActionListener(new ButtonActionListener(this, model));
        add(new JScrollPane(list), BorderLayout.CENTER);
        add(button, BorderLayout.SOUTH);
    }

    Host getWizard() {
        return wizard;
    }

    Owner getModel() {
        return model;
    }

    /** Shows the rows, through the current filter. */
    void setRows(Collection<?> newRows) {
        rows.clear();
        rows.addAll(newRows);
        refilter();
    }

    /** Sets the button's text and what it runs. */
    void setAction(String text, Action newAction) {
        button.setText(text);
        this.action = newAction == null ? () -> { } : newAction;
    }

    /** Sets which rows are shown; the list is filtered again when the filter panel changes. */
    void setFilter(Predicate<Object> newFilter) {
        this.filter = newFilter == null ? row -> true : newFilter;
    }

    /** The listener to give the filter panel, so its changes filter this list. */
    FilterCriteria createFilterListener() {
        return new QFilterListener(this, model);
    }

    private void refilter() {
        listModel.clear();
        for (Object row : rows) {
            if (filter.test(row)) {
                listModel.addElement(row);
            }
        }
        wizard.updateButtons();
    }

    static Action getAction(PortfolioPanel view) {
        return view.action;
    }

    static void applyFilter(PortfolioPanel view) {
        view.refilter();
    }

    static JList<Object> getList(PortfolioPanel view) {
        return view.list;
    }
}
