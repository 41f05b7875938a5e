package com.ib.nia.model.data;

/**
 * Auxiliary information about a contract that the model shows with it.
 */
public class ContractInfo {

    private final String exchangeName;
    private final String description;

    public ContractInfo(String exchangeName, String description) {
        this.exchangeName = exchangeName;
        this.description = description;
    }

    /** The name of the exchange the contract trades on; null when unknown. */
    public String getExchangeName() {
        return exchangeName;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return exchangeName + "|" + description;
    }
}
