package trader.common.buttons;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableModel;

import trader.common.tag.Tags;

/**
 * The "expand all" and "collapse all" buttons under an account table with group rows. The bar
 * works on a {@link ButtonBarModel}; given any other model its buttons stay disabled.
 */
public class ButtonBar extends JPanel {

    private static final String EXPAND_KEY = "ButtonBar.expandAll";
    private static final String COLLAPSE_KEY = "ButtonBar.collapseAll";

    private final ButtonBarModel model;
    private final JButton expandButton;
    private final JButton collapseButton;
    private final ChangeListener updater = e -> updateButtons();

    protected ButtonBar(final ButtonBarModel model) {
        super(new FlowLayout(FlowLayout.RIGHT, 4, 2));
        this.model = model;
        setOpaque(false);
        expandButton = new JButton(Tags.EXPAND_ALL.text());
        collapseButton = new JButton(Tags.COLLAPSE_ALL.text());
        expandButton.addActionListener(e -> expandAll());
        collapseButton.addActionListener(e -> collapseAll());
        add(expandButton);
        add(collapseButton);
        if (model != null) {
            model.addExpansionListener(updater);
        }
        updateButtons();
    }

    /** A bar for the model. */
    public static ButtonBar create(final ButtonBarModel model) {
        return new ButtonBar(model);
    }

    /**
     * A bar for any table source: the object itself when it is a {@link ButtonBarModel}, or the
     * model of a table; otherwise a bar whose buttons stay disabled.
     */
    public static ButtonBar create(final Object source) {
        return new ButtonBar(modelOf(source));
    }

    static ButtonBarModel modelOf(final Object source) {
        if (source instanceof ButtonBarModel) {
            return (ButtonBarModel) source;
        }
        if (source instanceof JTable) {
            final TableModel m = ((JTable) source).getModel();
            return m instanceof ButtonBarModel ? (ButtonBarModel) m : null;
        }
        return null;
    }

    /**
     * Binds Ctrl+Plus and Ctrl+Minus of the table to expanding and collapsing all its rows. The
     * table's model is looked up at each key press, so the binding survives a model change.
     */
    public static void install(final JTable table) {
        final int mask = InputEvent.CTRL_DOWN_MASK;
        final javax.swing.InputMap im = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ADD, mask), EXPAND_KEY);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_PLUS, mask), EXPAND_KEY);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, mask), EXPAND_KEY);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, mask), COLLAPSE_KEY);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, mask), COLLAPSE_KEY);
        table.getActionMap().put(EXPAND_KEY, new AbstractAction() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                final ButtonBarModel m = modelOf(table);
                if (m != null && m.canExpand()) {
                    m.expandAll();
                }
            }
        });
        table.getActionMap().put(COLLAPSE_KEY, new AbstractAction() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                final ButtonBarModel m = modelOf(table);
                if (m != null && m.canCollapse()) {
                    m.collapseAll();
                }
            }
        });
    }

    public ButtonBarModel getModel() {
        return model;
    }

    public JButton getExpandButton() {
        return expandButton;
    }

    public JButton getCollapseButton() {
        return collapseButton;
    }

    public void expandAll() {
        if (model != null && model.canExpand()) {
            model.expandAll();
        }
        updateButtons();
    }

    public void collapseAll() {
        if (model != null && model.canCollapse()) {
            model.collapseAll();
        }
        updateButtons();
    }

    /** Enables each button only while its model has something left to do. */
    public void updateButtons() {
        expandButton.setEnabled(model != null && model.canExpand());
        collapseButton.setEnabled(model != null && model.canCollapse());
    }

    /** Stops listening to the model. */
    public void destroy() {
        if (model != null) {
            model.removeExpansionListener(updater);
        }
    }
}
