package jcolumn;

import java.awt.Component;

import jclient.Contract2;

/**
 * Decorates a price cell after it was rendered: the cell of an option is coloured by whether the
 * option is in or out of the money.
 */
final class ContractDecorator {

    private ContractDecorator() {
    }

    static void decorate(Component component, Contract2 contract) {
        if (component == null || Contract2.isNull(contract)) {
            return;
        }
        ColorCode.applyColor(component, contract, TickerColumn.getKeepAlivePreference(contract));
    }
}
