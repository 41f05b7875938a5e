package feature.details.order.ui;

import javax.swing.JTextField;

import feature.details.order.AttributeEntry;

import jclient.selectmenu.ContractMenuFlavour;

import trader.common.document.JtsTextField;

/**
 * Makes the editors of attribute entries for one child list; every field it makes is kept in that
 * list under its entry.
 */
public class FieldFactory {

    private final ChildList list;

    FieldFactory(ChildList list) {
        this.list = list;
    }

    /** The list the made fields are kept in. */
    public ChildList getList() {
        return list;
    }

    /**
     * A field where the entry's contract is typed by symbol into the given text field. The caption,
     * when given, is the field's tooltip; with the menu set the field offers the contract menu of
     * the flavour.
     */
    public ContractField createContractField(AttributeEntry entry, String caption, JtsTextField field,
            ContractMenuFlavour flavour, boolean withMenu) {
        ContractField contractField = new ContractField(entry, field, flavour, withMenu);
        if (caption != null) {
            contractField.setToolTipText(caption);
        }
        list.addField(entry, contractField);
        return contractField;
    }

    /**
     * A text field of the given width for the entry. A read-only field only shows the value; the
     * caption and tooltip, when given, name the field.
     */
    public AttributeField createTextField(boolean readOnly, AttributeEntry entry, String caption, String tooltip,
            int columns) {
        JTextField text = new JTextField(columns);
        text.setEditable(!readOnly);
        if (tooltip != null) {
            text.setToolTipText(tooltip);
        }
        AttributeField field = new AttributeField(entry, text);
        if (caption != null) {
            field.setName(caption);
        }
        list.addField(entry, field);
        return field;
    }
}
