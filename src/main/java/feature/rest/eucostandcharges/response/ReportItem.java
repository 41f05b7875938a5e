package feature.rest.eucostandcharges.response;

import feature.json.JsonField;

import jutils.StringUtils;

/**
 * One line of a cost-and-charges report: a cost of the order under its category, in money and as
 * a percent of the invested amount. Fields missing from the JSON keep their defaults.
 */
public class ReportItem {

    @JsonField(name = "category")
    private String category = StringUtils.DEFAULT_STRING;

    @JsonField(name = "name")
    private String name = StringUtils.DEFAULT_STRING;

    @JsonField(name = "amount")
    private String amount = StringUtils.DEFAULT_STRING;

    @JsonField(name = "percent")
    private String percent = StringUtils.DEFAULT_STRING;

    @JsonField(name = "currency")
    private String currency = StringUtils.DEFAULT_STRING;

    public String getCategory() { return category; }

    public String getName() { return name; }

    public String getAmount() { return amount; }

    public String getPercent() { return percent; }

    public String getCurrency() { return currency; }

    /** The line as shown: name, amount with currency, and percent. */
    @Override
    public String toString() {
        return name + ": " + amount + " " + currency + " (" + percent + "%)";
    }
}
