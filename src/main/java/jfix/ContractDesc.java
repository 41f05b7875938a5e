package jfix;

import jutils.StringUtils;

/**
 * A row's contract together with the category it is listed under in the trade views (for
 * example the security type's name, or the description the server gave the row).
 */
public class ContractDesc extends jclient.Contract2 {

    private final String category;

    public ContractDesc(int conid, String symbol, ColumnFilter secType, String exchange, String currency, String category) {
        super(conid, symbol, secType, exchange, currency);
        this.category = category == null ? "" : category;
    }

    /**
     * A description of the contract; without a category text the security type's name is used.
     */
    public static ContractDesc of(jclient.Contract2 contract, String category) {
        jclient.Contract2 source = contract == null ? jclient.Contract2.EMPTY : contract;
        ColumnFilter secType = source.getSecType();
        String text = StringUtils.isNotEmpty(category) ? category : secType == null ? "" : secType.getDisplayName();
        ContractDesc desc = new ContractDesc(source.getConid(), source.getSymbol(), secType, source.getExchange(),
                source.getCurrency(), text);
        return source.copyTo(desc);
    }

    /** The category the contract is listed under. */
    public String getCategory() {
        return category;
    }
}
