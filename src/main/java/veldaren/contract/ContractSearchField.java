package veldaren.contract;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.JTextComponent;

import jclient.Contract2;
import jclient.ContractFieldTag;

import jcolumn.ColumnSelection;

/**
 * A contract search: the contract editor to type a symbol into, a label describing the chosen
 * contract with the fields of the column selection, and a button that clears the choice. Escape
 * clears the typed text.
 */
public class ContractSearchField extends JPanel {

    private static final String EMPTY_LABEL = "<html></html>";

    private final ContractComboEditor editor;
    private final ColumnSelection columnSelection;
    private final JLabel textLabel = new JLabel(EMPTY_LABEL);
    private final JButton deleteButton = new JButton("\u00d7");
    private Contract2 value;

    public ContractSearchField(ContractComboEditor editor, ColumnSelection columnSelection) {
        super(new BorderLayout());
        this.editor = editor;
        this.columnSelection = columnSelection;
        setOpaque(false);
        deleteButton.setBorderPainted(false);
        deleteButton.setContentAreaFilled(false);
        deleteButton.setFocusable(false);
        deleteButton.addActionListener(e -> onDeleteClicked());
        add(editor, BorderLayout.CENTER);
        add(textLabel, BorderLayout.EAST);
        add(deleteButton, BorderLayout.WEST);
        editor.addPopupMenuListener(new PopupMenuListener() {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                if (!isPopupEnabled()) {
                    SwingUtilities.invokeLater(editor::hidePopup);
                }
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "clearSearch");
        getActionMap().put("clearSearch", new AbstractAction() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                onEscPressed();
            }
        });
        refresh();
    }

    /** The label that describes the chosen contract; "<html></html>" while none is chosen. */
    public JLabel getTextLabel() {
        return textLabel;
    }

    /** The field the symbol is typed into. */
    public Component getInputComponent() {
        return editor.getEditor().getEditorComponent();
    }

    public Contract2 getValue() {
        return value;
    }

    /** Shows the contract in the label; null clears the choice. */
    public void setValue(Contract2 contract) {
        value = contract;
        textLabel.setText(describe(contract));
        deleteButton.setVisible(hasValue());
        updateSize();
    }

    /** Chooses the contract: the editor and the label show it. */
    public void setContract(Contract2 contract) {
        if (contract != null) {
            editor.setContract(contract);
        }
        setValue(contract);
    }

    /** Puts the text into the editor's field, as if typed. */
    public void setText(String text) {
        Component field = getInputComponent();
        if (field instanceof JTextComponent) {
            ((JTextComponent) field).setText(text);
        }
    }

    public boolean isEmpty() {
        return Contract2.isEmpty(value);
    }

    /** Lays the field out again for the size of its label and editor. */
    public void updateSize() {
        Dimension label = textLabel.getPreferredSize();
        Dimension edit = editor.getPreferredSize();
        Dimension delete = deleteButton.isVisible() ? deleteButton.getPreferredSize() : new Dimension();
        setPreferredSize(new Dimension(label.width + edit.width + delete.width, Math.max(label.height, edit.height)));
        revalidate();
        repaint();
    }

    public void applyFont(Font font) {
        setFont(font);
        textLabel.setFont(font);
        editor.setFont(font);
        deleteButton.setFont(font);
    }

    /** Escape clears the typed text. */
    protected void onEscPressed() {
        setText("");
    }

    /** Whether the editor's list of earlier contracts may open. */
    public boolean isPopupEnabled() {
        return true;
    }

    /** A market data tick of the shown contract arrived; the label is shown again. */
    protected void onTickUpdate(int tickId) {
        refresh();
    }

    /** Shows the current value again. */
    public void refresh() {
        setValue(value);
    }

    /** Whether a contract is chosen; the delete button shows only then. */
    protected boolean hasValue() {
        return value != null;
    }

    /** The delete button clears the choice and the typed text. */
    protected void onDeleteClicked() {
        setText("");
        setValue(null);
    }

    private String describe(Contract2 contract) {
        if (Contract2.isEmpty(contract)) {
            return EMPTY_LABEL;
        }
        StringBuilder text = new StringBuilder("<html>");
        if (columnSelection != null) {
            for (ContractFieldTag tag : columnSelection.getFields(contract)) {
                String field = tag.textOf(contract);
                if (!field.isEmpty()) {
                    text.append(text.length() > 6 ? " " : "").append(escape(field));
                }
            }
        }
        if (text.length() == 6) {
            text.append(escape(contract.getDescription()));
        }
        return text.append("</html>").toString();
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
