package trader.rebalance.importmdl;

import java.util.List;
import java.util.Map;

import jcolumn.portfolio.PortfolioTarget;

import jfa.models.Model;

import trader.rebalance.portfolio.RebalanceRow;
import trader.rebalance.vendormodel.VendorModelContractRowData;
import trader.rebalance.vendormodel.VendorModelCurrencyRowData;

/**
 * The records of an imported model: a target per contract and one for the cash currency, and the
 * formula the targets were built from.
 */
public interface ImportedModelRecords {

    VendorModelCurrencyRowData getCurrencyRecord();

    List<VendorModelContractRowData> getContractRecords();

    /** The target of the contract, or null when the import has none for it. */
    PortfolioTarget getRecordByConid(int conid);

    PortfolioTarget getCurrencyTarget();

    /** The target of a contract id or currency code. */
    PortfolioTarget getTargetValue(String conidOrCurrency);

    /** Whether the row's target is the one imported for it. */
    boolean matchesTarget(RebalanceRow row, PortfolioTarget previousTarget);

    /** The imported targets as text, by contract id or currency. */
    Map<String, String> getPositionValues();

    boolean doesFormulaTargetMatch(Model other);

    boolean doFormulaPositionsMatch(Model other);
}
