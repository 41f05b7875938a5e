package scanner.filter;

import java.awt.Component;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jutils.PatternNumberFormat;
import jutils.StringUtils;

import mivalia.DontObfuscate;

import scanner.AdvancedFilter;
import scanner.FilterData;
import scanner.ScannerHolder;
import scanner.filter.ui.FilterComponent2;
import scanner.filter.ui.FilterInput;
import scanner.filter.ui.FilterTitles;
import scanner.filter.ui.IFilterUI.FilterView;
import scanner.permission.ScanRequest;
import scanner.permission.ScannerAccessPermissions;
import scanner.sidecar.vehicle.ListenerHolder;

import trader.common.ValidationException;
import trader.common.document.JtsTextField;

import twslaunch.trader.common.document.JtsDocument;

/**
 * A filter input based on a filter field. The field defines the type of input
 * and handles conversion between the UI component and the underlying filter
 * field.
 */
public abstract class AbstractField implements DontObfuscate, FilterInput {

    /**
     * Construction is handled by classes derived from this one.
     */
    AbstractField() {
    }

    /**
     * Create a filter input from the given data.
     * 
     * @param code code for the filter
     * @param displayName display name
     * @param suffix suffix for the field
     */
    AbstractField(final String code, final String displayName, final String suffix) {
        // Delegates with a null second code, so getCodes returns only the primary code for fields
        // built this way.
        this(code, null, displayName, suffix);
    }

    /**
     * Create a filter input from the given data.
     * 
     * @param code code for the filter
     * @param codeNot second code for the filter (or <code>null</code>)
     * @param displayName display name
     * @param suffix suffix for the field
     */
    AbstractField(final String code, final String codeNot, final String displayName, final String suffix) {
        m_code = code;
        m_codeNot = codeNot;
        m_displayName = displayName;
        m_suffix = suffix;
    }

    /**
     * Get the contract field code for this filter field.
     * 
     * @return code
     */
    @Override
    public String getCode() {
        return m_code;
    }

    /** The id filter data of the field are stored under: its code. */
    public String getId() {
        return m_code;
    }

    /**
     * The watermark of the field's input when it shows the given bound ("min" or "max"): the
     * field's display hint when it has one, else the bound's name.
     */
    public String getWatermark(String type) {
        return StringUtils.isNotEmpty(m_displayHint) ? m_displayHint : type;
    }

    /**
     * Get the second contract field code for this filter field.
     * 
     * @return second code
     */
    @Override
    public String getCodeNot() {
        return m_codeNot;
    }

    /**
     * Get the display name for the filter field.
     * 
     * @return display name
     */
    public String getDisplayName() {
        return m_displayName;
    }

    /** The label the field is shown with: its display name. */
    public String getLabel() {
        return getDisplayName();
    }

    /**
     * Get the display hint for the filter field.
     * 
     * @return display hint (or <code>null</code> if not set)
     */
    public String getDisplayHint() {
        return m_displayHint;
    }

    /**
     * Get the display name suffix for the filter field.
     * 
     * @return display name suffix
     */
    public String getSuffix() {
        return m_suffix;
    }

    /**
     * Get the display tooltip for this filter field.
     * 
     * @return display tooltip
     */
    public String getTooltip() {
        return m_tooltip;
    }

    /** The text shown for the field's default value; {@link StringUtils#NO_VALUE} when it has none. */
    public String getDefaultText() {
        return StringUtils.NO_VALUE;
    }

    /**
     * Get the input hint for this filter field.
     * 
     * @return input hint
     */
    public String getHint() {
        return m_hint;
    }

    /**
     * Get the variable name for the filter field.
     * 
     * @return variable name (or <code>null</code> if not set)
     */
    public String getVarName() {
        return m_varName;
    }

    /**
     * Get the flag indicating whether the "clear all" action should leave this
     * field alone.
     * 
     * @return true if "clear all" should not clear this field
     */
    public boolean getDontAllowClearAll() {
        return m_dontAllowClearAll;
    }

    /**
     * Get the type-ahead list for this field as a single string.
     * 
     * @return the type-ahead list as a single string.
     */
    public String getTypeAheadList() {
        return m_typeAheadList;
    }

    /** The name of the field: its display name. */
    public String getName() {
        return getDisplayName();
    }

    /** Whether the field has built its component. */
    public boolean isInitialized() {
        return getComponent() != null;
    }

    /** Whether the field offers a list of values to pick from: its type-ahead list. */
    public boolean hasValues() {
        return StringUtils.isNotEmpty(getTypeAheadList());
    }

    /**
     * Get the currently active UI component that implements the field.
     * 
     * @return currently active UI component
     */
    public Component getComponent() {
        return component;
    }

    /** The field's value as a filter parameter: its code and the text of its component, null when it shows none. */
    public FilterData toParameter() {
        String value = null;
        if (component instanceof javax.swing.text.JTextComponent) {
            String text = ((javax.swing.text.JTextComponent) component).getText();
            value = text == null || text.trim().isEmpty() ? null : text.trim();
        }
        return new FilterData(getCode(), value);
    }

    /**
     * Set the currently active UI component that implements the field.
     * 
     * @param component new currently active UI component
     */
    protected void setComponent(final Component component) {
        this.component = component;
    }

    /**
     * {@inheritDoc}
     * 
     * @see scanner.filter.ui.FilterInput#setCode(java.lang.String)
     */
    @Override
    public void setCode(final String code) {
        m_code = code;
    }

    /**
     * {@inheritDoc}
     * 
     * @see scanner.filter.ui.FilterInput#setCodeNot(java.lang.String)
     */
    @Override
    public void setCodeNot(final String codeNot) {
        m_codeNot = codeNot;
    }

    /**
     * {@inheritDoc}
     * 
     * @see scanner.filter.ui.FilterInput#setDisplayName(java.lang.String)
     */
    @Override
    public void setDisplayName(final String name) {
        m_displayName = name;
    }

    /**
     * {@inheritDoc}
     * 
     * @see scanner.filter.ui.FilterInput#setTooltip(java.lang.String)
     */
    @Override
    public void setTooltip(final String tooltip) {
        m_tooltip = tooltip;
    }

    /**
     * {@inheritDoc}
     * 
     * @see scanner.filter.ui.FilterInput#setEnabled2(boolean)
     */
    @Override
    public void setEnabled2(final boolean flag) {
        // A component that is itself a FilterInput gets setEnabled2 so it can handle the flag its
        // own way. Any other component gets the plain Swing setEnabled. Before a component has
        // been set, the call does nothing.
        if (component instanceof FilterInput) {
            FilterInput input = (FilterInput) component;
            input.setEnabled2(flag);
        } else if (component != null) {
            component.setEnabled(flag);
        }
    }

    @Override
    public void setFlag(boolean flag) {
    }

    /** Whether text matching ignores case; case-sensitive unless a text-matching field says otherwise. */
    public boolean isIgnoreCase() {
        return false;
    }

    /**
     * Get the filter UI component. By default the flag is ignored and
     * {@link #createView} is used.
     * 
     * @param view the filter view.
     * @param defFilterFactory the panel holding the component.
     * @param filter the filter to set values from
     * @param context the filter context.
     * @param showClear flag, ignored by default.
     * @return filter component for this field
     */
    public FilterComponent2 createViewFlagged(FilterView view, JPanel defFilterFactory, AdvancedFilter filter, FilterContext context, boolean showClear) {
        return createView(view, defFilterFactory, filter, context);
    }

    /** The same as {@link #createViewFlagged}. */
    public FilterComponent2 createView(FilterView view, JPanel defFilterFactory, AdvancedFilter filter, FilterContext context, boolean showClear) {
        return createViewFlagged(view, defFilterFactory, filter, context, showClear);
    }

    /** The same as {@link #createViewWithSidecar}. */
    public FilterComponent2 createView(FilterView view, JPanel defFilterFactory, AdvancedFilter filter, FilterContext context, ListenerHolder holder) {
        return createViewWithSidecar(view, defFilterFactory, filter, context, holder);
    }

    /** Whether the field has no tooltip text. */
    public boolean isTooltipEmpty() {
        return StringUtils.isEmpty(getTooltip());
    }

    /**
     * Create the view component to use for the filter.
     * 
     * @param view the filter view.
     * @param defFilterFactory the panel holding the component.
     * @param advFilter filter to use in setting initial value
     * @param context the context for the current request.
     * @return the filter component.
     */
    public abstract FilterComponent2 createView(FilterView view, JPanel defFilterFactory, AdvancedFilter advFilter, FilterContext context);

    /**
     * Create the view component for use with a sidecar. By default the holder
     * is ignored and {@link #createView} is used.
     *
     * @param view the filter view.
     * @param defFilterFactory the panel holding the component.
     * @param advFilter filter to use in setting initial value
     * @param context the context for the current request.
     * @param holder the sidecar holder.
     * @return the filter component.
     */
    public FilterComponent2 createViewWithSidecar(FilterView view, JPanel defFilterFactory, AdvancedFilter advFilter, FilterContext context, ListenerHolder holder) {
        return createView(view, defFilterFactory, advFilter, context);
    }

    /**
     * {@inheritDoc}
     * 
     * @see scanner.filter.ui.FilterInput#setHelpText(java.lang.String)
     */
    @Override
    public void setHelpText(final String helpText) {
    }

    /**
     * Set up the given advanced filter for this field. Does nothing by default.
     * 
     * @param target advanced filter to modify
     */
    public void applyTo(final AdvancedFilter target) {
    }

    /**
     * Apply the range side. Does nothing by default.
     * 
     * @param rangeSide the range side.
     */
    public void applyRange(final RangeSide rangeSide) {
    }

    /**
     * Format the given value as a string.
     * 
     * @param value value to format
     * @return formatted string
     */
    public String format(final double value) {
        return StringUtils.format(value);
    }

    /**
     * Check if the given text is the "same value" marker.
     *
     * @param text text string to check
     * @return <code>true</code> if the text is the marker
     */
    public static boolean isSameValue(final String text) {
        // The match is exact and case-sensitive, so "same" is not the marker. A null text gives
        // false because equals is called on the constant.
        return (SAME_VALUE.equals(text));
    }

    /**
     * Resolve the hint for the UI: the given hint if this field has no hint,
     * <code>null</code> if this field's hint is ".", else this field's hint.
     *
     * @param hint the hint to resolve.
     * @return the resolved hint.
     */
    public String resolveHint(final String hint) {
        // A null or empty hint on this field defers to the caller's hint. A hint of exactly "."
        // means no hint is shown.
        if (StringUtils.isEmpty(m_hint)) {
            return hint;
        }
        // For example, m_hint "." with hint "x" gives null, while m_hint "%" with hint "x" gives
        // "%".
        return StringUtils.areEqual(m_hint, DECIMAL_POINT) ? null : m_hint;
    }

    /**
     * Get the list of contract codes of this field.
     * 
     * @return list of contract codes
     */
    public List<String> getCodes() {
        // A new list is built on each call, so callers may change it freely. The primary code
        // always comes first, even when null. The second code is added only when non-empty, so
        // code "A" with codeNot "" gives ["A"].
        List<String> codes = new ArrayList<>();
        codes.add(getCode());
        if (StringUtils.isNotEmpty(getCodeNot())) {
            codes.add(getCodeNot());
        }
        return codes;
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object o) {
        // Only code, second code, display name and suffix count toward equality. Tooltip, hints,
        // variable name and the bound component are ignored.
        if (o == this) {
            return true;
        }
        if (!(o instanceof AbstractField)) {
            return false;
        }
        AbstractField other = (AbstractField) o;
        return StringUtils.areEqual(m_code, other.m_code)
                && StringUtils.areEqual(m_codeNot, other.m_codeNot)
                && StringUtils.areEqual(m_displayName, other.m_displayName)
                && StringUtils.areEqual(m_suffix, other.m_suffix);
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Uses the same four values that equals compares.
        return Objects.hash(m_code, m_codeNot, m_displayName, m_suffix);
    }

    /**
     * Check if both the code and the display name are set.
     *
     * @return <code>true</code> if code and display name are set
     */
    public boolean isNamed() {
        // Both values must be non-empty, so a field with a code but a blank display name is not
        // named.
        return StringUtils.isNotEmpty(m_code) && StringUtils.isNotEmpty(m_displayName);
    }

    /**
     * Check if a tooltip is defined for this field.
     *
     * @return <code>true</code> if a tooltip is defined
     */
    public final boolean hasTooltip() {
        return StringUtils.isNotEmpty(m_tooltip);
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
        // Object.clone makes a shallow copy, so the copy shares the current component and listener
        // with this field. If cloning is refused, the error is logged and null is returned, so
        // callers must handle null.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            StringUtils.logError(e.getMessage());
            return null;
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // Lists the same four values that equals compares.
        sb.append("m_code [").append(m_code).append("]");
        sb.append(", m_codeNot [").append(m_codeNot).append("]");
        sb.append(", m_displayName [").append(m_displayName).append("]");
        sb.append(", m_suffix [").append(m_suffix).append("]");
        return sb.toString();
    }

    /**
     * Get the filter label for the given filter.
     * 
     * @param abstractFilter the abstract filter to take the ref from
     * @return the formatted filter label.
     */
    protected String filterLabel(final AbstractFilter abstractFilter) {
        // The label comes from the filter's ref, not from its display name.
        return FilterTitles.titleFor(abstractFilter.getRef());
    }

    /**
     * Bind the focus and key listener to the given component, replacing the
     * previous one.
     * 
     * @param component the component to bind to.
     * @param view the filter UI component.
     * @param context the filter context.
     */
    protected void bindListeners(final JComponent component, final FilterComponent2 view, final FilterContext context) {
        // A single listener object serves as both focus and key listener. The previous one is
        // taken off the given component before the new one is added, so rebinding the same
        // component does not stack listeners.
        if (listener != null) {
            component.removeFocusListener(listener);
            component.removeKeyListener(listener);
        }
        // Each new listener is tied to the view and context passed in now, so later events go to
        // the most recent view.
        listener = new FieldFocusKeyListener(this, view, context);
        component.addFocusListener(listener);
        component.addKeyListener(listener);
    }

    /**
     * Mark the document of a text field component dirty.
     */
    protected void markDocumentDirty() {
        // Only JtsTextField components are marked. Their document is cast to JtsDocument, so such
        // fields must use that document type.
        if (getComponent() instanceof JtsTextField) {
            ((JtsDocument) ((JtsTextField) getComponent()).getDocument()).setDirty(true);
        }
    }

    /**
     * Update the filter from the view.
     * 
     * @param component the filter component
     * @param context the filter context.
     */
    protected void updateFromView(final FilterComponent2 component, FilterContext context) {
        // Order matters here. The document is marked dirty, the view writes into the context's
        // filter, and the filter is stored back. Only if the view reports a change is the
        // permitted apply scheduled.
        try {
            markDocumentDirty();
            AdvancedFilter panelFilter = context.getAdvancedFilter();
            // A ValidationException from here or from setAdvancedFilter skips the apply and
            // restores the context instead.
            boolean updated = component.updateFilter(panelFilter);
            context.setAdvancedFilter(panelFilter, true);
            if (updated) {
                applyIfPermitted(component, context, panelFilter);
            }
        } catch (ValidationException exception) {
            // Restore the context if the update failed
            context.restore();
        }
    }

    /**
     * Schedule a deferred apply if the filter's permission allows it.
     *
     * @param component the filter component.
     * @param context the filter context.
     * @param advFilter the advanced filter.
     */
    private void applyIfPermitted(final FilterComponent2 component, final FilterContext context, final AdvancedFilter advFilter) {
        // Returns quietly when the component has no filter or the filter has no permission.
        AbstractFilter forFilter = context.getFilterFor(component);
        ScannerAccessPermissions permission = (forFilter == null) ? null : forFilter.getPermission();
        if (permission != null) {
            ScanRequest request = context.getScanRequest();
            // A level that enables decoration statically is enough. Otherwise the level may still
            // enable it for this particular request.
            boolean enabled = permission.getLevel().decoration();
            if (!enabled) {
                enabled = permission.getLevel().dynamicDecoration(request);
                if (!enabled) {
                    return;
                }
            }
            boolean matched = false;
            // Scans the data from the last item back and stops at the first code this filter
            // matches. An empty data list means nothing is applied.
            for (int ii = advFilter.getDataCount() - 1; ii >= 0; ii--) {
                FilterData data = advFilter.getData().get(ii);
                if (forFilter.matchesField(data.getCode())) {
                    matched = true;
                    break;
                }
            }
            if (!matched) {
                // Nothing is set for this filter
                return;
            }
            // The access check uses this field's display name, not the filter's ID.
            if (!isAncestorEnabled() || !permission.checkAccess(getDisplayName(), request)) {
                return;
            }
            // Posted with invokeLater, so the apply runs on the event thread after the current
            // event has been handled.
            SwingUtilities.invokeLater(new DeferredApply(this, component));
        }
    }

    /**
     * Check if the ancestor - if any - is active.
     *
     * @return <code>true</code> if ancestor is not found, or is active.
     */
    private boolean isAncestorEnabled() {
        // When the component is null or has no ScannerHolder ancestor, getAncestorOfClass returns
        // null and the field counts as enabled.
        ScannerHolder ancestor = (ScannerHolder) SwingUtilities.getAncestorOfClass(ScannerHolder.class, component);
        return (ancestor == null || ancestor.isActive());
    }

    /**
     * Set the read only flag. Does nothing by default.
     * 
     * @param flag the flag
     */
    public void setReadOnly(final boolean flag) {
    }

    /**
     * Check if the field is optional.
     * 
     * @return <code>false</code> by default
     */
    public boolean isOptional() {
        return optional;
    }

    /** Marks the field as one that may be left empty. */
    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    /** Creates the input of this field alone, placed in the filter panel. */
    public FilterComponent2 createFieldView(FilterView view, FilterContainer panel, AdvancedFilter advFilter, FilterContext context) {
        return createView(view, panel, advFilter, context);
    }

    /**
     * Get the tooltip text for the field.
     *
     * @return the tooltip
     */
    public String getTooltipText() {
        return getTooltip();
    }

    /** Same as getTooltipText. */
    public String getToolTipText() {
        return getTooltipText();
    }

    /**
     * Set the shared static array.
     *
     * @param newSettings the array to set.
     */
    public static void setSettings(final StringUtils[] newSettings) {
        // The array is stored as given, not copied, so the caller's array becomes the one shared
        // by every field. The initial array holds a single null element.
        AbstractField.settings = newSettings;
    }

    /**
     * Get the shared static array.
     *
     * @return the array.
     */
    public static StringUtils[] getSettings() {
        return AbstractField.settings;
    }

    /** The shared static array. */
    private static StringUtils[] settings = new StringUtils[1];

    /** Number formatter used by all field classes. */
    public static final NumberFormat numberFormat = new PatternNumberFormat("###,###");

    /** The percent label. */
    public static final String PERCENT_LABEL = "Percent";

    /** The weight label. */
    public static final String WEIGHT_LABEL = "Weight";

    /** Number of decimal digits. */
    public static final int DECIMAL_DIGITS = 8;

    /**
     * Value indicating that a field has the same value.
     */
    public static final String SAME_VALUE = "SAME";

    /**
     * The min label.
     */
    public static final String MIN_LABEL = "min";

    /**
     * The max label.
     */
    public static final String MAX_LABEL = "max";

    /** Decimal point string. */
    private static final String DECIMAL_POINT = ".";

    /** Contract code for this field. */
    private String m_code;

    /** Second contract code for this field. */
    private String m_codeNot;

    /** Display name label for this field. */
    private String m_displayName;

    /** Display hint for this field. */
    private String m_displayHint;

    /** Display name suffix label for this field. */
    private String m_suffix;

    /** Tooltip for this field. */
    private String m_tooltip;

    /** Input hint for this field. */
    private String m_hint;

    /** Variable name. */
    private String m_varName;

    /** Flag indicating whether the "clear all" action should leave this field alone. */
    private boolean m_dontAllowClearAll;

    /** Type-ahead list, as a single string. */
    private String m_typeAheadList;

    /** Currently active UI component that implements the field. */
    private transient Component component;

    /** The focus key listener. */
    private transient FieldFocusKeyListener listener;

    /** Whether the field may be left empty; false unless set. */
    private transient boolean optional;
}
