package jclient;

/**
 * Which instruments company data (fundamentals, ratios) can be shown for: stocks only. Callers
 * swap other contracts for a fallback and tell the user.
 */
public class InstrumentFilter
{
    /** Whether company data is available for the contract: a defined stock. */
    public boolean isAvailable(Contract2 contract)
    {
        return Contract2.isAvailable(contract) && contract.isStock();
    }
}
