package trader.rebalance.vendormodel;

import java.util.List;

/** 
 * Represents the result of parsing the lines of a vendor's model. 
 */
public class ParsedLines {

    // fields
    private final VendorModelMetadata model;
    private final ParsedCurrencyLine currencyLine;
    private final List<VendorModelParsedContractLine> contracts;

    /** Returns the model metadata.  Can be null. */
    public VendorModelMetadata getModel() { return model; }
    /** Returns object representing currency line, aka 'Cash' line, parsed from model.  Can be null. */
    public ParsedCurrencyLine getCurrencyLine() { return currencyLine; }
    /** Returns contract lines, aka security positions, parsed from model.  Can be empty. */
    public List<VendorModelParsedContractLine> getContracts() { return contracts; }

    // ctor
    ParsedLines(VendorModelMetadata model, ParsedCurrencyLine currencyLine, List<VendorModelParsedContractLine> contracts) {
        this.model = model;
        this.currencyLine = currencyLine;
        // The list is stored without copying, so getContracts() returns the caller's own list.
        this.contracts = contracts;
    }
    @Override
    public String toString() {
        // Model and currency line may be null and are guarded. Contracts must be non-null because
        // size() is called without a check.
        return String.format("VendorModelParsedLines: model=%s currency=%s numContracts=%s", this.model==null ? "NULL" : this.model.getModelName(), 
                this.currencyLine==null ? "NULL" : this.currencyLine.getCurrency(), this.contracts.size());
    }
}
