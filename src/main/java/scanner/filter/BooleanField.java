package scanner.filter;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.DelayedAvailability;
import scanner.EncoderType;
import scanner.filter.ui.FilterComponent2;
import scanner.filter.ui.IFilterUI.FilterView;
import scanner.sidecar.vehicle.ListenerHolder;

import trader.common.tag.TagKeys;
import trader.common.tag.TagRadioButton;

/**
 * Boolean field.
 * 
 */
public class BooleanField extends AbstractField {
    /** Value for "true" condition. */
    public static final String TRUE_VALUE = "true";

    /** Value for "false" condition. */
    private static final String FALSE_VALUE = "false";

    /** Constant for checkbox input. */
    private static final String CHECKBOX_TYPE = "checkbox";

    /**
     * {@inheritDoc}
     * 
     * @see scanner.filter.AbstractField#AbstractField(java.lang.String, java.lang.String, java.lang.String)
     */
    BooleanField(final String code, final String displayName, final String suffix) {
        super(code, displayName, suffix);
    }

    /**
     * Default constructor.
     */
    public BooleanField() {
    }

    /**
     * Check if set to invert checkbox logic
     *
     * @return <code>true</code> if the inverse checkbox value is set.
     */
    public boolean isInverseCheckbox() {
        // Any non-empty value turns this on, including the text "false".
        return StringUtils.isNotEmpty(m_inverseCheckbox);
    }

    /** Whether the field has no tooltip to show. */
    public boolean isTooltipEmpty() {
        return StringUtils.isEmpty(getTooltip());
    }

    /**
     * {@inheritDoc}
     * 
     * @see scanner.filter.AbstractField#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object o) {
        // Both objects must be BooleanFields, and the base identity values must also match.
        return (o instanceof BooleanField) && super.equals(o);
    }

    /**
     * {@inheritDoc}
     * 
     * @see scanner.filter.AbstractField#toString()
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BooleanField: ").append(super.toString());
        return sb.toString();
    }

    /**
     * {@inheritDoc}
     * 
     * @see scanner.filter.AbstractField#applyTo(scanner.AdvancedFilter)
     */
    @Override
    public void applyTo(final AdvancedFilter target) {
        // Registers the FalseToEmpty encoder for this field's code on the target filter.
        target.setEncoderType(getCode(), EncoderType.FalseToEmpty);
    }

    /**
     * {@inheritDoc}
     *
     * @see scanner.filter.AbstractField#createView
     */
    @Override
    public final FilterComponent2 createView(final FilterView view, final JPanel defFilterFactory, final AdvancedFilter advFilter, final FilterContext context) {
        // Always routes through createViewWithSidecar with no holder, so both entry points build
        // the editor the same way.
        return createViewWithSidecar(view, defFilterFactory, advFilter, context, null);
    }

    /**
     * {@inheritDoc}
     *
     * @see scanner.filter.AbstractField#createViewWithSidecar
     */
    @Override
    public final FilterComponent2 createViewWithSidecar(final FilterView view, final JPanel defFilterFactory, final AdvancedFilter advFilter, final FilterContext context, final ListenerHolder holder) {
        // The holder is stored first because editors read it through sidecarOf. The editor is
        // created before prepareComponent, which takes its component from the editor. The value is
        // read before initialize, and binding happens only once the filter component exists.
        sidecar = holder;
        createEditor();
        prepareComponent(defFilterFactory);
        editor.readFrom(advFilter);
        editor.initialize();
        FilterComponent2 rc = editor.createFilterComponent(getComponent(), this);
        editor.bind(context, rc);
        return rc;
    }

    private void createEditor() {
        // The type "checkbox", in any case, wins over the inverse-checkbox flag. Otherwise the
        // flag selects the radio editor, and anything else gets the default editor.
        if (CHECKBOX_TYPE.equalsIgnoreCase(m_type)) {
            editor = new CheckBoxEditor(this, null);
        } else if (isInverseCheckbox()) {
            editor = new RadioEditor(this, null);
        } else {
            editor = new DefaultEditor(this, null);
        }
    }

    private void prepareComponent(final JPanel defFilterFactory) {
        Component component = getComponent();
        // A component set earlier is kept, so the component of a newly created editor is used only
        // when none has been set yet.
        if (component != null) {
            return;
        }
        component = editor.getComponent();
        // The background is copied from the panel only when the component is first set.
        component.setBackground(defFilterFactory.getBackground());
        setComponent(component);
    }

    /**
     * Check if the default value represents a true value.
     *
     * @return <code>true</code> if the default value is true.
     */
    public boolean isDefaultTrue() {
        // Only the exact lowercase "true" counts. Null, "TRUE" or "yes" all give false.
        return TRUE_VALUE.equals(m_defaultValue);
    }

    private JRadioButton getFalseRadio() {
        // Created lazily and reused, so every view of this field shares the same button.
        if (falseRadio == null) {
            falseRadio = new TagRadioButton(TagKeys.FALSE_OPTION);
        }
        return falseRadio;
    }

    private JRadioButton getTrueRadio() {
        if (trueRadio == null) {
            trueRadio = new TagRadioButton(TagKeys.TRUE_OPTION);
        }
        return trueRadio;
    }

    private JCheckBox getCheckBox() {
        if (checkBox == null) {
            checkBox = new JCheckBox();
        }
        return checkBox;
    }

    private String defaultValueFor(final boolean value) {
        // For example, true gives "true". False gives "false" when the default is "true", and null
        // for any other default.
        return toStringValue(value, isDefaultTrue());
    }

    /**
     * Convert from a text string to the string value of this field.
     *
     * @param text the text string to interpret as a boolean.
     * @return the appropriate string value
     */
    public String fromText(final String text) {
        // Null or empty text becomes "" and other text is trimmed before it is read as a boolean.
        String toConvert = StringUtils.isNotEmpty(text) ? text.trim() : "";
        return defaultValueFor(DelayedAvailability.isTrue(toConvert));
    }

    /**
     * Convert from a string to a boolean and back to a string.
     *
     * @param text the text string to interpret as a boolean value.
     * @param defValue the default flag.
     * @return the string value.
     */
    public static String toValue(final String text, final boolean defValue) {
        // The static counterpart of fromText, taking the default flag from the caller instead of
        // from the field.
        String toConvert = StringUtils.isNotEmpty(text) ? text.trim() : "";
        return toStringValue(DelayedAvailability.isTrue(toConvert), defValue);
    }

    /**
     * Convert a flag to a string value.
     *
     * @param flag the flag to convert to a string.
     * @param defValue the default flag.
     * @return "true" if <code>flag</code> is set, else "false" if <code>defValue</code> is set, else <code>null</code>.
     */
    public static String toStringValue(final boolean flag, final boolean defValue) {
        // For example, (true, any) gives "true", (false, true) gives "false", and (false, false)
        // gives null.
        if (flag) {
            return TRUE_VALUE;
        }
        return defValue ? FALSE_VALUE : null;
    }

    /**
     * Treat "false" as null.
     *
     * @param value value to check
     * @return <code>null</code> for false;
     *         else <code>value</code>
     */
    public static String nullIfFalse(final String value) {
        // Only the exact "false" is mapped to null. Every other string, including "FALSE", is
        // returned unchanged.
        return (FALSE_VALUE.equals(value)) ? null : value;
    }

    /**
     * Set the field value.
     * 
     * @param flag the field value
     */
    public void setValue(final boolean flag) {
        // Always stores a non-empty string, so once set it takes precedence over the default in
        // readValue.
        value = flag ? TRUE_VALUE : FALSE_VALUE;
    }

    /**
     * Read the value from the filter, falling back to the set value and then
     * the default value.
     * 
     * @param process the filter to read from.
     * @return the field value
     */
    private String readValue(final AdvancedFilter process) {
        String fieldValue = process.getValue(getCode());
        // Any non-null filter value wins, even an empty one. Only a null value falls through to
        // the set value and then to the default, which may itself be null.
        if (fieldValue != null) {
            return process.getValue(getCode());
        }
        if (StringUtils.isNotEmpty(value)) {
            return value;
        }
        return m_defaultValue;
    }

    // Accessors used by the editor classes.

    static JCheckBox checkBoxOf(final BooleanField field) {
        // Package-level static accessors let the editor classes reach this field's private state
        // without widening its visibility.
        return field.getCheckBox();
    }

    static String readValueOf(final BooleanField field, final AdvancedFilter filter) {
        return field.readValue(filter);
    }

    static String defaultValueOf(final BooleanField field) {
        return field.m_defaultValue;
    }

    static ListenerHolder sidecarOf(final BooleanField field) {
        return field.sidecar;
    }

    static JRadioButton trueRadioOf(final BooleanField field) {
        return field.getTrueRadio();
    }

    static JRadioButton falseRadioOf(final BooleanField field) {
        return field.getFalseRadio();
    }

    /** The value set in this field. */
    private transient String value;

    /** The true radio button. */
    private transient JRadioButton trueRadio;

    /** The false radio button. */
    private transient JRadioButton falseRadio;

    /** The check box. */
    private transient JCheckBox checkBox;

    /** Flag to control usage of inverted checkbox logic */
    private String m_inverseCheckbox;

    /** The default value. */
    private String m_defaultValue;

    /** The type associated with this boolean filter. */
    private String m_type;

    /** The boolean editor. */
    private transient BooleanEditor editor;

    /** The sidecar holder, if any. */
    private transient ListenerHolder sidecar;
}
