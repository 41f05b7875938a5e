/*
 * Supplies the contract combo editor's quote elements from the allocation tool config, and passes
 * contract storage and element removal back to that same config, which is looked up once at
 * construction.
 */
package jfa.allocations.tool.win;

import feature.company.fundamentals.logic.QuoteElementProvider;

import jclient.Contract2;

import jfa.allocations.tool.config.AllocationToolConfig;

import trader.configuration.data.ArQuoteElements;
import trader.configuration.data.QuoteElement;

class ContractElementSource extends QuoteElementProvider {


    private final AllocationToolConfig config;

    ContractElementSource(AllocationContractEditor editor) {
        owner    = editor;
        // Requires the editor's tool to be set already; this config reference is the one used by
        // every later call.
        config = AllocationContractEditor.toolOf(owner).getConfig();
    }


    @Override
    public ArQuoteElements getElements() {
        return config.getQuoteElements();
    }

    @Override
    public void storeContract(Object id, Contract2 contract) {
        config.associate(id, contract);
     }

    @Override
    public void removeElement(QuoteElement quoteElement) {
        config.removeElement(quoteElement);
     }



    /**
     * Declared last but assigned first in the constructor, since the config lookup goes through
     * it.
     */
    final AllocationContractEditor owner;

}
