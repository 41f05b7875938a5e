package feature.folio.sleeveapi;

import jclient.Contract2;

import talnozo.Fraction;

import feature.json.JsonField;

/**
 * One holding row of a sleeve.
 */
public class SleeveHolding {
    
    /**
     * Serialized under the JSON name "conid"; the other annotated fields likewise use the names
     * given in their JsonField annotations.
     */
    @JsonField(name = "conid")
    private final int conId;
    
    /**
     * This is the only field without a JsonField annotation, so it has no JSON name.
     */
    private final Contract2 contract;
    
    @JsonField(name = "amountMultiplier")
    private final double amountMultiplier;
    
    @JsonField(name = "averageCost")
    private final double averageCost;
    
    @JsonField(name = "monetaryMarketPrice")
    private final double marketPrice;
    
    @JsonField(name = "weight")
    private final double weight;
    
    @JsonField(name = "mktValue")
    private final double marketValue;
    
    @JsonField(name = "position")
    private final Fraction position;
    
    @JsonField(name = "currency")
    private final String currency;
    
    
    /**
     * Returns the conId for this {@link SleeveHolding} object.
     */
    public final int getConId()
    {
        return conId;
    }

    
    /**
     * Returns the contract for this {@link SleeveHolding} object.
     */
    public final Contract2 getContract()
    {
        return contract;
    }

    
    /**
     * Returns the amountMultiplier for this {@link SleeveHolding} object.
     */
    public final double getAmountMultiplier()
    {
        return amountMultiplier;
    }

    
    /**
     * Returns the averageCost for this {@link SleeveHolding} object.
     */
    public final double getAverageCost()
    {
        return averageCost;
    }

    
    /**
     * Returns the marketPrice for this {@link SleeveHolding} object.
     */
    public final double getMarketPrice()
    {
        return marketPrice;
    }

    
    /**
     * Returns the weight for this {@link SleeveHolding} object.
     */
    public final double getWeight()
    {
        return weight;
    }

    
    /**
     * Returns the marketValue for this {@link SleeveHolding} object.
     */
    public final double getMarketValue()
    {
        return marketValue;
    }

    
    /**
     * Returns the position for this {@link SleeveHolding} object.
     */
    public final Fraction getPosition()
    {
        return position;
    }

    
    /**
     * Returns the currency for this {@link SleeveHolding} object.
     */
    public final String getCurrency()
    {
        return currency;
    }

    /**
     * Stores every argument as given, with no null or range checks; contract and position may be
     * null.
     */
    public SleeveHolding(int conId, Contract2 contract, double amountMultiplier,
            double averageCost, double marketPrice, double weight, double marketValue,
            Fraction position, String currency) {
        this.conId = conId;
        this.contract = contract;
        this.amountMultiplier = amountMultiplier;
        this.averageCost = averageCost;
        this.marketPrice = marketPrice;
        this.weight = weight;
        this.marketValue = marketValue;
        this.position = position;
        this.currency = currency;
    }
    
    /**
     * <pre>
     * Formats the holding as a pipe-separated row.
     * </pre>
     */
    public final String formatRow() {
        // With no runtime args, an average cost of Double.MAX_VALUE prints as 0.00, and a contract
        // that Contract2.isNull reports as null prints as "NULL".
        String[] split = SleevePartitioner.getRuntimeArgs();
        Object[] args = new Object[9];
        double avgC = averageCost;
        if(split==null) {
          avgC = (avgC != Double.MAX_VALUE) ? averageCost : 0.0;
        }
        args[0] = conId;
        args[1] = amountMultiplier;
        args[2] = avgC;
        args[3] = marketPrice;
        args[4] = weight;
        args[5] = marketValue;
        args[6] = position;
        args[7] = currency;
        Contract2 holdingContract = contract;
        if(split==null) {
          if(Contract2.isNull(holdingContract)) {
            args[8] = "NULL";
          }else {
            args[8] = contract.toDisplayString();
          }
        }else {
          args[8] = holdingContract.toDisplayString();
        }
        // Nine columns: conId|multiplier|avgCost|price|weight|value|position|currency|contract.
        // For example, weight 0.5 prints as 0.5000 and value 1234.5 as 1234.50. String.format uses
        // the default locale, so the decimal separator can differ.
        return String.format("%s|%.2f|%.2f|%.2f|%.4f|%.2f|%s|%s|%s", args);
    }
    
    @Override
    public String toString() {
        // Delegates so that logs show the same pipe-separated row.
        return formatRow();
    }
    
}
