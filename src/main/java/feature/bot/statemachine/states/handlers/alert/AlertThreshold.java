/*
 * Holds an alert threshold as a number plus a number type, which JsonMapper stores under "number"
 * and "numberType".
 */
package feature.bot.statemachine.states.handlers.alert;

import feature.bot.statemachine.states.handlers.alert.BotAlertCondition.Threshold.NumberType;
import feature.json.JsonField;

public class AlertThreshold {

    /**
     * A new threshold starts at 0.0 with a null number type; getValue and setValue read and write
     * this same field as getNumber and setNumber do.
     */
    @JsonField(name = "number")
    private double number;
    @JsonField(name = "numberType")
    private NumberType numberType;

    public double getNumber() {
        return number;
    }

    public NumberType getNumberType() {
        return numberType;
    }

    public void setNumber(double number) {
        this.number = number;
    }

    /** The same as getNumber, under the name the quote-based questions use. */
    public double getValue() {
        return number;
    }

    public void setValue(double value) {
        this.number = value;
    }

    public void setNumberType(NumberType numberType) {
        this.numberType = numberType;
    }

}
