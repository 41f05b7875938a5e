package feature.company.fundamentals;

/**
 * One fundamental of a company: its name and the value text shown for it.
 */
public class FundamentalItem {
    private final String name;
    private final String value;

    public FundamentalItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
