package feature.tabs;

/**
 * One key and value of the FilterAttributes of a predefined scanner tab.
 */
class FilterAttribute {

    private final String key;
    private final String value;

    FilterAttribute(String key, String value) {
        this.key = key;
        this.value = value;
    }

    static String getKey(FilterAttribute attribute) {
        return attribute.key;
    }

    static String getValue(FilterAttribute attribute) {
        return attribute.value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
