package trader.order.entry;

import ji18n.Language;

import trader.common.composite.ComponentElement;

/**
 * Order dialog element for the account or allocation the order is placed for.
 */
public final class AccountElement {
    /** The element the order dialog layouts place in their basic section. */
    public static final ComponentElement ELEMENT =
        new ComponentElement("Account", Language.translate("Account"), Language.translate("Account or allocation of the order"));

    private AccountElement() {
    }
}
