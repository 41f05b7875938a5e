package feature.spread.options;

import mivalia.Util;

import org.w3c.dom.Element;

/**
 * The filters of a spread options search: the values kept by the drop-down filters, the selected
 * dates and the labels of the drop-down filters, each as a filter list, with the leg filter and
 * the strategy the search builds.
 */
public class OptionFilters {
    private XmlFilterList dropFilterValues = new XmlFilterList("DropFilterValues");
    private XmlFilterList dateSelectionValues = new XmlFilterList("DateSelectionValues");
    private XmlFilterList dropFilterLabels = new XmlFilterList("DropFilterLabels");
    private OptionFilterBase legFilter;
    private Object strategy;
    private boolean configurable = true;
    private PivotFilter rowFilter = PivotFilter.EMPTY;
    private PivotFilter columnFilter = PivotFilter.EMPTY;
    private final FilterListenerHolder listenerHolder = new FilterListenerHolder();

    public OptionFilters() {
    }

    public OptionFilters(OptionFilterBase legFilter) {
        this.legFilter = legFilter;
        this.strategy = legFilter == null ? null : legFilter.getStrategy();
    }

    public XmlFilterList getDropFilterValues() {
        return dropFilterValues;
    }

    public XmlFilterList getDateSelectionValues() {
        return dateSelectionValues;
    }

    public XmlFilterList getDropFilterLabels() {
        return dropFilterLabels;
    }

    /** The selected dates. */
    public XmlFilterList getSelection() {
        return dateSelectionValues;
    }

    public void setSelection(XmlFilterList selection) {
        dateSelectionValues = selection;
    }

    /** The values kept by the drop-down filters. */
    public XmlFilterList getOptions() {
        return dropFilterValues;
    }

    public void setOptions(XmlFilterList options) {
        dropFilterValues = options;
    }

    /** The labels of the drop-down filters, in the order they are laid out. */
    public XmlFilterList getLayout() {
        return dropFilterLabels;
    }

    public void setLayout(XmlFilterList layout) {
        dropFilterLabels = layout;
    }

    public OptionFilterBase getLegFilter() {
        return legFilter;
    }

    public void setLegFilter(OptionFilterBase legFilter) {
        this.legFilter = legFilter;
    }

    /** The strategy the search builds; null while none is chosen. */
    public Object getStrategy() {
        return strategy;
    }

    public void setStrategy(Object strategy) {
        this.strategy = strategy;
    }

    /** Whether the user may change the filters. */
    public boolean isConfigurable() {
        return configurable;
    }

    public void setConfigurable(boolean configurable) {
        this.configurable = configurable;
    }

    /** The filter whose chosen field lays out the rows of the pivot. */
    public PivotFilter getRowFilter() {
        return rowFilter;
    }

    /** Takes the row pivot filter; the listener hears of the change. A null filter offers nothing. */
    public void setRowFilter(PivotFilter rowFilter) {
        this.rowFilter = rowFilter == null ? PivotFilter.EMPTY : rowFilter;
        listenerHolder.fire(this);
    }

    /** The filter whose chosen field lays out the columns of the pivot. */
    public PivotFilter getColumnFilter() {
        return columnFilter;
    }

    /** Takes the column pivot filter; the listener hears of the change. A null filter offers nothing. */
    public void setColumnFilter(PivotFilter columnFilter) {
        this.columnFilter = columnFilter == null ? PivotFilter.EMPTY : columnFilter;
        listenerHolder.fire(this);
    }

    /** Holds the listener told of changes to the pivot filters. */
    public FilterListenerHolder getListenerHolder() {
        return listenerHolder;
    }

    /** A copy with its own filter lists and leg filter; the entries of the lists are shared. */
    public OptionFilters copy() {
        OptionFilters copy = new OptionFilters();
        copy.dropFilterValues = dropFilterValues.copy();
        copy.dateSelectionValues = dateSelectionValues.copy();
        copy.dropFilterLabels = dropFilterLabels.copy();
        copy.legFilter = legFilter == null ? null : legFilter.copy();
        copy.strategy = strategy;
        copy.configurable = configurable;
        copy.rowFilter = rowFilter;
        copy.columnFilter = columnFilter;
        return copy;
    }

    /** Reads the filter lists from the element, each list from the child named by its tag. */
    public void fromXml(Element element) {
        dropFilterValues = readList(element, dropFilterValues.getTag());
        dateSelectionValues = readList(element, dateSelectionValues.getTag());
        dropFilterLabels = readList(element, dropFilterLabels.getTag());
    }

    private static XmlFilterList readList(Element element, String tag) {
        return new XmlFilterList(tag, Util.getValue(element, tag));
    }

    /** Writes each filter list as one element holding its entries separated by ';'. */
    protected void toXml(int indent, StringBuffer sb, String lineSep) {
        writeList(indent + 1, sb, lineSep, dropFilterValues);
        writeList(indent + 1, sb, lineSep, dateSelectionValues);
        writeList(indent + 1, sb, lineSep, dropFilterLabels);
    }

    private static void writeList(int indent, StringBuffer sb, String lineSep, XmlFilterList list) {
        StringBuffer text = new StringBuffer();
        list.exportTo(text, false);
        Util.appendElement(indent, sb, list.getTag(), text.toString());
        if (lineSep != null) {
            sb.append(lineSep);
        }
    }
}
