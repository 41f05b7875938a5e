/*
 * Hotkey action that opens more providers for a crypto contract. execute hands the parent and this
 * action to runWithSelection, and handle acts only on one selection with a valid crypto contract.
 * isEnabled applies the same test and isVisible reuses it, so the action is hidden whenever it is
 * disabled.
 */
package pelbetec;

import java.awt.Component;

import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.Contract2;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.HotkeyTarget;
import pelbetec.selection.SelectionGroup;
import trader.common.action.ActionDescriptor;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tags;

public class MoreCryptoProvidersAction extends HotkeyAction implements ComboPanel, HotkeyTarget {

    public static final ActionDescriptor ACTION = new ActionDescriptor(MoreCryptoProvidersAction.class, Tags.MORE_CRYPTO_PROVIDERS);

    public MoreCryptoProvidersAction() {
        super(Tags.MORE_CRYPTO_PROVIDERS, Tags.NONE, ApplicationMode.FINANCIAL_DATA);
    }

    /**
     * Fills the tag's format with the contract symbol as its only argument.
     */
    public static String formatLabel(Contract2 contract) {
        return Tags.MORE_CRYPTO_PROVIDERS.format(new String[] { contract.getSymbol() });
    }

    @Override
    public void execute(ClientContext context, Component parent) throws ActionException {
        runWithSelection(parent, this);
    }

    @Override
    public void handle(HotkeyHandler2 hotkeyHandler, HotkeySelection2[] selections) throws ActionException {
        // Zero or several selections, an invalid contract, or a non-crypto contract each end
        // silently without calling the handler.
        if (selections.length != 1)
            return;
        Contract2 contract = selections[0].getContract();
        if (!Contract2.isInvalid(contract)) {
            if (contract.isCrypto())
                hotkeyHandler.showMoreCryptoProviders(contract);
        }
    }

    @Override
    public boolean isEnabled(SelectionGroup t) {
        HotkeySelection2[] arr = t.getSelections();
        // Every path that does not return the crypto flag yields false, for example two selections
        // or one invalid contract.
        if (arr.length == 1) {
            Contract2 c = arr[0].getContract();
            if (!Contract2.isInvalid(c)) {
                return c.isCrypto();
            }
        } else
            return false;
        return false;
    }

    @Override
    public boolean isVisible(SelectionGroup t) {
        return isEnabled(t);
    }

}
