package scanner.sidecar.vehicle;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;

import feature.font.FontType;

import jutils.ColorPalette;

import scanner.Column;
import scanner.filter.AbstractFilter;
import scanner.filter.FilterContext;
import scanner.filter.FilterState;
import scanner.histogram.Histogram;

import trader.common.tag.TagLabel;

/**
 * Everything a filter panel of the scanner sidecar is built from: the scanner it belongs to, the
 * column and filter it edits, the context the filter is applied through, how values are formatted
 * and the font. It is filled in builder style ({@code new PanelContext().withColumn(..)...}) and
 * handed to {@link FilterUiFactory}. Panels register their editor components here, so the owner
 * can reach them (e.g. to move the focus).
 */
public class PanelContext {

    /** Formats a value of the filter for display, e.g. as a watermark of an empty input. */
    public interface ValueFormatter {
        String format(Column column, AbstractFilter filter, double value);
    }

    private ScannerContext context;
    private ValueFormatterSource formatterSource;
    private Column column;
    private AbstractFilter filter;
    private FilterContext filterContext;
    private FilterState filterState;
    private FontType fontType;
    private Histogram histogram;
    private DefinitionSource source;
    private boolean expanded;
    private boolean labelVisible = true;
    private final Set<String> options = new HashSet<>();
    private final List<Component> components = new ArrayList<>();

    public PanelContext() {
    }

    public PanelContext withContext(ScannerContext context) {
        this.context = context;
        if (formatterSource == null) {
            formatterSource = context;
        }
        if (fontType == null && context != null) {
            fontType = context.getFont();
        }
        return this;
    }

    public PanelContext withFormatterSource(ValueFormatterSource formatterSource) {
        this.formatterSource = formatterSource;
        return this;
    }

    public PanelContext withColumn(Column column) {
        this.column = column;
        return this;
    }

    public PanelContext withFilter(AbstractFilter filter) {
        this.filter = filter;
        return this;
    }

    public PanelContext withFilterContext(FilterContext filterContext) {
        this.filterContext = filterContext;
        return this;
    }

    public PanelContext withFontType(FontType fontType) {
        this.fontType = fontType;
        return this;
    }

    public PanelContext withHistogram(Histogram histogram) {
        this.histogram = histogram;
        return this;
    }

    /** The watcher told which filter panel has the focus; the scanner's own by default. */
    PanelContext withSource(DefinitionSource source) {
        this.source = source;
        return this;
    }

    /** Expanded panels show descriptions and titles beside the inputs. */
    public PanelContext withExpanded(boolean expanded) {
        this.expanded = expanded;
        return this;
    }

    public PanelContext withLabelVisible(boolean labelVisible) {
        this.labelVisible = labelVisible;
        return this;
    }

    /** Adds a layout option such as "help_only" or "no_help". */
    public PanelContext withOption(String option) {
        if (option != null) {
            options.add(option);
        }
        return this;
    }

    public ScannerContext getContext() {
        return context;
    }

    public Column getColumn() {
        return column;
    }

    public AbstractFilter getFilter() {
        return filter;
    }

    /** The context the filter is applied through, as it was given. */
    public FilterContext getFilterContext() {
        return filterContext;
    }

    /**
     * The context the panel's inputs edit: the shared filter state once a panel installed one,
     * else the filter context itself.
     */
    public FilterContext getFilterModel() {
        return filterState != null ? filterState : filterContext;
    }

    /** Makes the inputs of the panel edit one shared working filter. */
    public void setFilterState(FilterState filterState) {
        this.filterState = filterState;
    }

    public FilterState getFilterState() {
        return filterState;
    }

    public FontType getFontType() {
        return fontType;
    }

    public ValueFormatterSource getFormatterSource() {
        return formatterSource;
    }

    /** Formats through the formatter source; plain number text without one. */
    public ValueFormatter getFormatter() {
        ValueFormatterSource source = formatterSource;
        return (col, f, value) -> {
            if (source != null) {
                return source.formatValue(col, f, value);
            }
            return f != null ? f.format(value) : String.valueOf(value);
        };
    }

    /** What values are formatted for: the panel's column. */
    public Column getFormatContext() {
        return column;
    }

    /** The watcher of the scanner's filter panels; null when there is none. */
    DefinitionSource getSource() {
        if (source != null) {
            return source;
        }
        return context == null ? null : context.getHistogram();
    }

    public Histogram getHistogram() {
        return histogram;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isLabelVisible() {
        return labelVisible;
    }

    public boolean hasOption(String option) {
        return options.contains(option);
    }

    public void registerComponent(Component component) {
        if (component != null && !components.contains(component)) {
            components.add(component);
        }
    }

    /** The registered editor components, in registration order. */
    public List<Component> getComponents() {
        return Collections.unmodifiableList(components);
    }

    /** A label of the tag's text in the panel's font. */
    public TagLabel createTagLabel(String key) {
        TagLabel label = new TagLabel(key);
        decorateLabel(label);
        return label;
    }

    /** Gives the label the panel's font and the secondary text colour; returns the label. */
    public <L extends JLabel> L decorateLabel(L label) {
        if (fontType != null) {
            label.setFont(fontType.font());
        }
        label.setForeground(ColorPalette.SECONDARY_TEXT);
        label.setOpaque(false);
        return label;
    }
}
