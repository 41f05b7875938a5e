package feature.details.order.ui;

import feature.details.order.AttributeEntry;

import jclient.selectmenu.ContractMenuFlavour;

import trader.common.document.JtsTextField;

/**
 * The editor of an entry that holds a contract: its symbol is typed into a text field. The field
 * may offer the contract menu of its flavour.
 */
public class ContractField extends AttributeField {
    private static final long serialVersionUID = 1L;

    private final ContractMenuFlavour flavour;
    private final boolean withMenu;

    public ContractField(AttributeEntry entry, JtsTextField field, ContractMenuFlavour flavour, boolean withMenu) {
        super(entry, field);
        this.flavour = flavour;
        this.withMenu = withMenu;
    }

    /** The contract menu the field offers. */
    public ContractMenuFlavour getFlavour() {
        return flavour;
    }

    /** Whether the field offers its contract menu. */
    public boolean hasMenu() {
        return withMenu;
    }
}
