/*
 * Holds an alert's as-of date and time as two JSON-mapped strings; the class has no setters.
 */
package feature.bot.statemachine.states.handlers.alert;

import feature.json.JsonField;

public class AsOfTime {
    @JsonField(name = "date")
    private String date;
    @JsonField(name = "time")
    private String time;

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }
}
