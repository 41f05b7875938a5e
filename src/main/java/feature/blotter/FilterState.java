package feature.blotter;

/** The filter state of a blotter window: the filter settings its sections apply. */
public class FilterState {
    private volatile FilterSettings filterSettings;

    public FilterState(FilterSettings filterSettings) {
        this.filterSettings = filterSettings != null ? filterSettings : new FilterSettings();
    }

    public FilterSettings getFilterSettings() {
        return filterSettings;
    }

    public void setFilterSettings(FilterSettings filterSettings) {
        this.filterSettings = filterSettings != null ? filterSettings : new FilterSettings();
    }
}
