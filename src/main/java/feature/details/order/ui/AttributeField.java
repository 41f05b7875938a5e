package feature.details.order.ui;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import feature.details.common.OrderAttributeManager;
import feature.details.order.AttributeEntry;
import feature.details.order.OrderElement;
import feature.details.order.AttributeItem;

import jclient.Contract2;

import trader.common.ValidationException;

/**
 * The editor of one attribute entry in the order details form. Binding loads the entry from the
 * order and shows its value; what the user types or picks goes back into the entry.
 */
public class AttributeField extends JPanel implements OrderComponent {
    private static final long serialVersionUID = 1L;

    private AttributeEntry entry;
    private final JComponent editor;
    private Object owner;
    private boolean showing;
    private OrderElement element;

    public AttributeField(AttributeEntry entry, JComponent editor) {
        super(new BorderLayout());
        this.entry = entry;
        this.editor = editor;
        setOpaque(false);
        add(editor, BorderLayout.CENTER);
        listenForEdits();
    }

    /** The entry the field edits; null until one is set. */
    public AttributeEntry getEntry() {
        return entry;
    }

    /** Makes the field edit the entry, showing its value. */
    public void setEntry(AttributeEntry entry) {
        this.entry = entry;
        if (entry != null) {
            showValue(entry.getValue());
        }
    }

    /** The input component of the field. */
    public JComponent getEditor() {
        return editor;
    }

    /** The view the field is shown for; null until set. */
    public Object getOwner() {
        return owner;
    }

    @Override
    public void setOwner(Object owner) {
        this.owner = owner;
    }

    @Override
    public void bind(OrderAttributeManager manager, AttributeItem action, OrderState state) {
        if (entry == null && action instanceof AttributeEntry) {
            entry = (AttributeEntry) action;
        }
        if (entry == null) {
            return;
        }
        // The entry is loaded when it is bound to another order; edits made for the same order stay.
        if (manager != null && entry.getOrder() != manager.getOrder()) {
            entry.load(manager.getOrder());
        }
        showValue(entry.getValue());
        boolean enabled = entry.isEnabled();
        setEnabled(enabled);
        editor.setEnabled(enabled);
        if (state != null && state.getFont() != null) {
            editor.setFont(state.getFont());
        }
    }

    /** Shows the value in the editor, without counting it as an edit. */
    protected void showValue(Object value) {
        showing = true;
        try {
            if (editor instanceof JTextComponent) {
                ((JTextComponent) editor).setText(toText(value));
            } else if (editor instanceof JComboBox) {
                ((JComboBox<?>) editor).setSelectedItem(value);
            }
        } finally {
            showing = false;
        }
    }

    /** The value the editor holds now. */
    protected Object readValue() {
        if (editor instanceof JTextComponent) {
            String text = ((JTextComponent) editor).getText();
            return text == null || text.trim().isEmpty() ? null : text.trim();
        }
        if (editor instanceof JComboBox) {
            return ((JComboBox<?>) editor).getSelectedItem();
        }
        return entry == null ? null : entry.getValue();
    }

    /** The text a value is shown with. */
    protected String toText(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Contract2) {
            return ((Contract2) value).getSymbol();
        }
        return String.valueOf(value);
    }

    /** Puts the editor's value into the entry. */
    public void commit() {
        if (!showing && entry != null) {
            entry.setValue(readValue());
        }
    }

    private void listenForEdits() {
        if (editor instanceof JTextComponent) {
            ((JTextComponent) editor).getDocument().addDocumentListener(new DocumentListener() {
                @Override
                public void insertUpdate(DocumentEvent e) {
                    commit();
                }

                @Override
                public void removeUpdate(DocumentEvent e) {
                    commit();
                }

                @Override
                public void changedUpdate(DocumentEvent e) {
                    commit();
                }
            });
        } else if (editor instanceof JComboBox) {
            ((JComboBox<?>) editor).addActionListener(e -> commit());
        }
        editor.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                if (!(editor instanceof JTextComponent) || entry == null
                        || !toText(entry.getValue()).equals(((JTextComponent) editor).getText())) {
                    commit();
                }
            }
        });
    }

    @Override
    public OrderElement getElement() {
        return element;
    }

    @Override
    public void update(OrderAttributeManager manager, OrderElement element, OrderState state) {
        this.element = element;
        bind(manager, entry, state);
    }

    @Override
    public void bindChildren(ChildContext context) {
        // a field has no child components
    }

    @Override
    public void unbindChildren(ChildContext context) {
        // a field has no child components
    }

    @Override
    public OrderComponent findChild(ValidationException exception) {
        return this;
    }

    @Override
    public java.awt.Component getComponent() {
        return this;
    }
}
