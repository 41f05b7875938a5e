package feature.spread.options;

/**
 * The filters of a spread options search: the values kept by the drop-down filters, the selected
 * dates and the labels of the drop-down filters, each as a filter list.
 */
public class OptionFilters {
    private final XmlFilterList dropFilterValues = new XmlFilterList("DropFilterValues");
    private final XmlFilterList dateSelectionValues = new XmlFilterList("DateSelectionValues");
    private final XmlFilterList dropFilterLabels = new XmlFilterList("DropFilterLabels");

    public XmlFilterList getDropFilterValues() {
        return dropFilterValues;
    }

    public XmlFilterList getDateSelectionValues() {
        return dateSelectionValues;
    }

    public XmlFilterList getDropFilterLabels() {
        return dropFilterLabels;
    }
}
