package jclient;

/**
 * The size settings of a contract: whether its sizes may be fractional, and whether they are
 * face values.
 */
public class ContractSettings {

    private final Contract2 contract;

    public ContractSettings( Contract2 contract) {
        this.contract = contract;
    }

    /** Whether the contract is quoted with a bid and an ask, so a spread can be shown: any contract but an index. */
    public boolean supportsSpread() {
        return !Contract2.isEmpty( contract) && contract.secType() != jfix.ColumnFilter.INDEX;
    }

    /** Fractional sizes are allowed when the contract accepts fractions. */
    public boolean allowsFractionalSize() {
        return contract.allowsFractionalSize();
    }

    /** Bonds are sized by face value. */
    public boolean isFaceValueSize() {
        return contract.isBond();
    }

    /** Writes the contract's sizes with the decimals of its size increment. */
    public talnozo.SizeRules.Formatter sizeFormatter() {
        return contract.getSizeRules().getFormatter();
    }

    /** How the contract's prices show: its preset's rule, else the market rules' own format. */
    public belvalio.IPriceFormatter priceFormatter() {
        ClientContext context = ClientContext.getInstance();
        return context == null ? belvalio.IPriceFormatter.DEFAULT : context.contractPriceFormatter( contract);
    }
}
