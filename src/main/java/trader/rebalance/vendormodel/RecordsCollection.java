package trader.rebalance.vendormodel;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jfa.models.Model;

import jcolumn.portfolio.PortfolioTarget;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.rebalance.importmdl.ImportedModelRecords;
import trader.rebalance.portfolio.BaseCurrencyRebalanceRow;
import trader.rebalance.portfolio.CurrencyRebalanceRow;
import trader.rebalance.portfolio.PortfolioRebalanceRow;
import trader.rebalance.portfolio.RebalanceRow;

/** 
 * Parsed records of a vendor model.
 */
public class RecordsCollection implements ImportedModelRecords {

    //------------------------------- INSTANCE MEMBERS ------------------------------
    private static final Logger LOG = LogManager.getLogger(RecordsCollection.class);

    // private fields
    private final VendorModelCurrencyRowData currencyRecord;
    private final List<VendorModelContractRowData> records;
    private final String formulaBase;
    private final double scale;
    private final String formulaTarget;

    @Override public VendorModelCurrencyRowData getCurrencyRecord() { return currencyRecord; }
    /**
     * This is a read-only view, not a copy. Changes to the list given to the constructor still
     * show through.
     */
    @Override public List<VendorModelContractRowData> getContractRecords() { return Collections.unmodifiableList(records); }


    //--------------------------------- CONSTRUCTOR ---------------------------------
    /** Builds the formula target from base and scale when none is given. */
    public RecordsCollection(VendorModelCurrencyRowData currencyRecord, List<VendorModelContractRowData> records, String formulaBase, double formulaTargetScale, String formulaTarget) {
        this.currencyRecord = currencyRecord;
        this.records = records;
        this.formulaBase = formulaBase;
        this.scale = formulaTargetScale;
        // A null or empty target is built as formulaBase + "*" + formatted scale.
        // buildFormulaTarget() reads both fields, so they must be assigned before this line.
        this.formulaTarget = StringUtils.isEmpty(formulaTarget) ? buildFormulaTarget() : formulaTarget;
    }
    
    private String buildFormulaTarget() {
        return String.format("%s*%s", formulaBase, PortfolioTarget.format(scale));
    }


    //----------------------------- INSTANCE METHODS --------------------------------
    /** Returns the scale parsed from the part after '*' of the formula target. */
    static final double parseScale(String formulaTarget) {
        // Any failure returns 100: a null string, no '*' (index 1 missing), or non-numeric text.
        // "X*50" gives 50.0. With "A*2*3" only the part between the first two '*' is read, giving
        // 2.0.
        double answer = 100; // if we encounter exception, we return 100
        try {
            String scaleNumber = formulaTarget.split("\\*")[1];
            answer = Double.parseDouble(scaleNumber);
        } catch (Throwable ex) { LOG.error("Error in VendorModelRecordsCollection.parseFromFormulaTarget(): formulaTarget=" +formulaTarget+ "; ex=" +ex, ex); }
        return answer;
    }

    /** Returns the formula target string. */
    public String getFormulaTarget() { return formulaTarget; }
    
    /** Returns PortfolioTarget representing percent of portfolio, representing the position of the contract specified by conid.  Null if no matching conid found. */
    @Override
    public PortfolioTarget getRecordByConid(int conid) {
        // Invalid records are skipped. With duplicate conids, the first valid match wins.
        for (VendorModelContractRowData record : records) {
            if (record.getConid()==conid) {
                if (record.isValid())
                    return record.getPercent();
            }
        }
        return null;
    }
    
    /** Returns PortfolioTarget representing percent of portfolio, representing the position of the currencyRecord.  Null if not found. */
    private PortfolioTarget findByCurrency(String currency) {
        // An invalid currency record gives null for every key, including "BASE".
        if (!currencyRecord.isValid())
            return null;
        if (StringUtils.areEqual(currencyRecord.getCurrency(), currency))
            return currencyRecord.getPercent();
        // "BASE" returns the currency record's target whatever its currency code.
        if (StringUtils.areEqual("BASE", currency))
            return currencyRecord.getPercent();
        return null;
    }

    @Override
    public PortfolioTarget getCurrencyTarget() {
        // return currency row record if it is valid, otherwise return null;
        return currencyRecord.isValid() ? currencyRecord.getPercent() : null;
    }

    @Override
    public PortfolioTarget getTargetValue(String conidOrCurrency) {
        // get the percent position held in the given contracts instrument
        if (Model.isNumericPosition(conidOrCurrency))
            return findByCurrency(conidOrCurrency);
        // Unparseable text is logged and the lookup falls through with conid 0.
        int conid = 0;
        try {
            conid = Integer.parseInt(conidOrCurrency);
        } catch (Throwable ex) { LOG.error("Exception in VendorModelRecordsCollection.getTargetValue(): conidOrCurrency=" + conidOrCurrency + "; ex=" + ex, ex); }
        return getRecordByConid(conid);
    }

    @Override
    public boolean matchesTarget(RebalanceRow rebalRow, PortfolioTarget previousTarget_unused) {
        // For a contract row, the first valid record with that conid decides the result. Its
        // percent is compared with the given target using equals().
        if (rebalRow instanceof PortfolioRebalanceRow) {
            for (VendorModelContractRowData record : records) {
                if (!record.isValid()) continue;
                if (record.getConid() == ((PortfolioRebalanceRow)rebalRow).getConid())
                    return record.getPercent().equals(previousTarget_unused);
            }
            return false; // rebalRow isn't in our current list of records, no match
        } else if (rebalRow instanceof CurrencyRebalanceRow) {
            // A base-currency row matches any currency code. Other currency rows must match the
            // record's code.
            boolean currenciesMatch = rebalRow instanceof BaseCurrencyRebalanceRow ||
                    StringUtils.areEqual(((CurrencyRebalanceRow)rebalRow).getCurrency(), currencyRecord.getCurrency());
            if (!currenciesMatch)
                return false;
            if (!currencyRecord.isValid())
                return false;
            return StringUtils.areEqual(previousTarget_unused, currencyRecord.getPercent());
        } else {
            return false;
        }
    }

    /** Returns a collection of key-value pairs holding the position values of the valid records. */
    @Override
    public Map<String, String> getPositionValues() {
        // Keys are the currency code and each conid as a decimal string. If valid records share a
        // conid, the last one written wins.
        Map<String, String> map = new HashMap<>();
        // first create a key-value entry for each record
        if (this.currencyRecord.isValid())
            map.put(currencyRecord.getCurrency(), currencyRecord.getPercentText());
        for (VendorModelContractRowData record : this.records) {
            if (record.isValid())
                map.put(""+record.getConid(), record.getPercentText());
        }
        return map;
    }

    /** Returns true if given Model has same formula target as this collection. */
    @Override
    public boolean doesFormulaTargetMatch(Model other) {
        // A null model never matches.
        return other==null ? false : StringUtils.areEqual(this.formulaTarget, other.getFormulaTarget());
    }

    /** Returns true if all formula position related data matches the given 'other'. */
    @Override
    public boolean doFormulaPositionsMatch(Model other) {
        if (!doesFormulaTargetMatch(other))
            return false;
        // This map holds this collection's values. Equal sizes plus matching every key of other
        // means both sides hold the same keys.
        Map<String, String> otherPosValues = this.getPositionValues();
        if (otherPosValues.size() != other.getStringValues().size()) {
            LOG.trace("VendorModelRecordsCollection - doFormulaPositionsMatch = false due to unequal contracts: currentContracts={}, savedContracts={}", 
                    otherPosValues.size(), other.getStringValues().size());
            return false;
        }
        for (Map.Entry<String, String> entry : other.getStringValues().entrySet()) {
            if (!StringUtils.areEqual(entry.getValue(), otherPosValues.get(entry.getKey()))) {
                LOG.trace("VendorModelRecordsCollection - doFormulaPositionsMatch = false due to change of position: key={} currentPos={}, savedPos={}", 
                        entry.getKey(), otherPosValues.get(entry.getKey()), entry.getValue());
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return String.format("VendorModelRecordsCollection: formulaTarget=%s, numRecords=%s", formulaTarget, records.size());
    }

    static Logger getLogger() { return LOG; }

}
