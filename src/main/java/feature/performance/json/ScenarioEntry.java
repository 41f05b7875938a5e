package feature.performance.json;

/**
 * One scenario of a saved performance layout: the code of the scenario and its value, kept as
 * the formatted text it is shown with.
 */
public class ScenarioEntry {
    private String code;
    private String value;

    /** An entry for the scenario code (saved as its text) with the value. */
    public static ScenarioEntry of(Object code, String value) {
        ScenarioEntry entry = new ScenarioEntry();
        entry.setCode(code == null ? null : String.valueOf(code));
        entry.setValue(value);
        return entry;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return code + "=" + value;
    }
}
