/*
 * Reads a commission definition from a proxy message: plain string fields plus three parallel
 * repeated lists that give leg keys, buy rates and sell rates. The constructor walks the lists
 * together up to a count taken from tag 6566, filling the buy and sell maps under the same integer
 * key. Identity for equality and hashing rests on the id alone.
 */
package jfix;

import java.util.HashMap;
import java.util.Map;

import jutils.ArString;
import jutils.StringUtils;

public class ComboCommission
        extends FixMessageBase {
    private final String id;
    private final String type;
    private final String currency;
    private final String exchange;
    private final String description;
    private final Map<Integer, Double> buyRates;
    private final Map<Integer, Double> sellRates;

    public String getId() {
        return this.id;
    }

    public String getCurrency() {
        return this.currency;
    }

    public String getExchange() {
        return this.exchange;
    }

    public String getDescription() {
        return this.description;
    }

    public Map<Integer, Double> getSellRates() {
        return this.sellRates;
    }

    public Map<Integer, Double> getBuyRates() {
        return this.buyRates;
    }

    public ComboCommission(ProxyMessage report) {
        FixFieldReader fields = report.getReader();
        this.id = fields.getString(17);
        this.type = fields.getString(37);
        this.currency = fields.getString(6381);
        this.exchange = fields.getString(52);
        this.description = fields.getString(19);
        int count = fields.getInt(6566);
        this.buyRates = new HashMap<Integer, Double>();
        this.sellRates = new HashMap<Integer, Double>();
        ArString buyRatios = fields.getStrings(6080);
        ArString buyRates = fields.getStrings(6378);
        ArString sellRates = fields.getStrings(6099);
        try {
            // The index i selects the same position in all three lists, so they must line up. A
            // repeated key overwrites the earlier buy and sell entries.
            for (int i = 0; i < count; ++i) {
                int number = Integer.parseInt(buyRatios.get(i));
                this.buyRates.put(number, FixFieldReader.toDouble(buyRates.get(i)));
                this.sellRates.put(number, FixFieldReader.toDouble(sellRates.get(i)));
            }
        }
        catch (NumberFormatException | IndexOutOfBoundsException e) {
            StringUtils.logWarning("Combo Commission: incorrect format of legs data in fix message");
        }
    }

    @Override
    public int hashCode() {
        // With a null id the result is 31 * 1 + 0 = 31. Otherwise it is 31 plus the id's hash,
        // matching equals, which compares only ids.
        int prime = 31;
        int result = 1;
        result = prime * result + (this.id == null ? 0 : this.id.hashCode());
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ComboCommission) {
            ComboCommission other = (ComboCommission)obj;
            return StringUtils.areEqual(this.getId(), other.getId());
        }
        return false;
    }
}
