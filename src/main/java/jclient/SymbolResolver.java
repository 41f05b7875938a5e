package jclient;

import jsecdef.ContractSearchTarget;

import trader.common.data.table.IUserInputAcceptor;

/**
 * Resolves a typed symbol to its listing at the home exchange among the session's contracts. A
 * single match goes straight to the target; several are offered in a menu over the target's owner.
 */
public final class SymbolResolver {

    private SymbolResolver() {
    }

    public static void resolve(ContractSearchTarget target, String symbol) {
        if (target == null || symbol == null || symbol.trim().isEmpty()) {
            return;
        }
        ClientComponent.lookupSymbol(symbol.trim(), null, false, target, target.getOwner(), null, null, null, null,
                IUserInputAcceptor.SymbolInfo.HOME_EXCHANGE);
    }
}
