/*
 * Static helpers that build and style the Swing parts of scanner filter panels: panels through a
 * PortfolioObserver, info-icon and HTML labels with font-scaled empty borders, fixed-width text
 * fields, and the label and units text shown next to filter values. Most methods read
 * SidecarScannerTemplate.getFlags() on each call and branch on it; the notes here describe the
 * branch taken when it is null. Units text comes from a number field's own units and otherwise
 * from the field suffix. getDisplayText hides that suffix for the thousand and million multipliers
 * when compact units are on and the filter's reference unit formats to non-empty text.
 */
package scanner.sidecar.vehicle;

import feature.font.FontType;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.Border;

import jclient.ClientContext;

import jutils.StringUtils;

import scanner.filter.AbstractField;
import scanner.filter.AbstractFilter;
import scanner.filter.AbstractNumberField;
import scanner.filter.RangeFilter;
import scanner.filter.SimpleFilter;
import scanner.filter.ui.FilterUnits;
import scanner.filter.ui.InfoIconLabel;
import scanner.filter.ui.InfoTextLabel;

import trader.common.ContextKey;
import trader.common.document.JtsTextField;
import trader.common.tag.TagLabels;

public class FilterUiFactory {
    /**
     * getFilterLabel looks for these endings on a formatted value, and a value with either ending
     * is replaced as a whole by the matching tag text.
     */
    private static final String ABOVE_SUFFIX = " Above";
    private static final String BELOW_SUFFIX = " Below";
    private static final int BORDER_INSET = 3;
    /**
     * Font scale step for labels; createFilterLabel and createHtmlLabelWithIcon pass the same -2
     * as a literal.
     */
    public static final int DEFAULT_SCALE = -2;
    /**
     * Border used when no font is given: nothing on top and BORDER_INSET pixels on the left,
     * bottom and right.
     */
    private static final Border EMPTY_BORDER = BorderFactory.createEmptyBorder(0, 3, 3, 3);
    public static final String HELP_ONLY_MODE = "help_only";
    /**
     * getDisplayText matches this and THOUSAND_SUFFIX exactly to decide whether a multiplier
     * suffix is dropped in compact-units mode.
     */
    private static final String MILLION_SUFFIX = "*1,000,000";
    public static final String NO_HELP_MODE = "no_help";
    private static final String THOUSAND_SUFFIX = "*1,000";

    /**
     * Single access point to the ClientContext singleton; getDisplayText reads the compact-units
     * setting through it.
     */
    static ClientContext getClientContext() {
        return ClientContext.getInstance();
    }

    /** The same as createFilterPanel. */
    public static AbstractFilterPanel create(PanelContext ctx) {
        return createFilterPanel(ctx);
    }

    /**
     * Each call builds a new PortfolioObserver for the context and returns the panel it creates;
     * nothing is cached here.
     */
    public static AbstractFilterPanel createFilterPanel(PanelContext ctx) {
        return new PortfolioObserver(ctx).createPanel();
    }

    /**
     * A formatted value ending in " Above" or " Below" is replaced entirely by the lower-cased tag
     * text, and then the first character is upper-cased. For example, "Price Above" becomes the
     * ABOVE tag text with a capital first letter. Any other value only has its first letter
     * upper-cased.
     */
    public static String getFilterLabel(AbstractFilter filter) {
        StringUtils[] flags = SidecarScannerTemplate.getFlags();
        String label = filter.formatValue(true);
        if (flags == null) {
            if (label.endsWith(ABOVE_SUFFIX)) {
                label = TagLabels.ABOVE.getText().toLowerCase();
            } else if (label.endsWith(BELOW_SUFFIX)) {
                label = TagLabels.BELOW.getText().toLowerCase();
            }
            if (label != null) {
                label = Character.toUpperCase(label.charAt(0)) + label.substring(1);
            }
        } else if (label.endsWith(ABOVE_SUFFIX)) {
            label = TagLabels.BELOW.getText().toLowerCase();
        }
        return label;
    }

    /**
     * Widgets that are not JtsTextField are left unchanged. A JtsTextField gets seven columns, a
     * gap of BORDER_INSET and a fixed horizontal alignment.
     */
    public static void styleTextField(Component widget) {
        StringUtils[] flags = SidecarScannerTemplate.getFlags();
        JtsTextField field;
        if (!(widget instanceof JtsTextField)) {
            if (flags == null) {
                return;
            }
        }
        field = (JtsTextField) widget;
        field.setColumns(7);
        field.xgap(BORDER_INSET);
        field.setHorizontalAlignment(4);
    }

    /**
     * Sets the field's flag and makes it read-only; configureField and applyFieldFlags both
     * delegate here.
     */
    private static void setFieldFlags(AbstractField field) {
        field.setFlag(true);
        field.setReadOnly(true);
    }

    /**
     * Reads the icon key from the UIManager defaults; the stored value must be a ContextKey or the
     * cast throws ClassCastException.
     */
    private static ContextKey getSmallInfoIcon() {
        return (ContextKey) UIManager.get("Darkicon.smallInfo");
    }

    /**
     * With a font, the label uses it at scale -2 and its insets become the font's scaled width of
     * BORDER_INSET, so the padding grows with the font. Without a font, the fixed EMPTY_BORDER is
     * used.
     */
    public static InfoIconLabel createFilterLabel(FontType font) {
        StringUtils[] flags = SidecarScannerTemplate.getFlags();
        InfoIconLabel label = new InfoIconLabel(getSmallInfoIcon());
        if (font != null) {
            label.applyFont(font, -2);
        }
        Border border = EMPTY_BORDER;
        if (flags != null) {
            return label;
        }
        if (font != null) {
            int inset = font.getScaledWidth(BORDER_INSET);
            border = BorderFactory.createEmptyBorder(0, inset, inset, inset);
        }
        label.setBorder(border);
        return label;
    }

    public static InfoTextLabel createHtmlLabel(String text, FontType font) {
        return createHtmlLabelWithIcon(text, getSmallInfoIcon(), font);
    }

    public static InfoTextLabel createHtmlLabelWithIcon(String text, ContextKey imageKey, FontType font) {
        return createWrappedHtmlLabel(text, imageKey, font, -2);
    }

    /**
     * Non-empty text is run through StringUtils.wrap with <br> markers and a limit of 70, then
     * converted to HTML before the label is built. Null or empty text is passed through unchanged.
     * Font and border follow createFilterLabel, except that the caller's scale is used.
     */
    public static InfoTextLabel createWrappedHtmlLabel(String text, ContextKey imageKey, FontType font, int scale) {
        StringUtils[] flags = SidecarScannerTemplate.getFlags();
        String str = text;
        if (flags == null) {
            if (StringUtils.isNotEmpty(str)) {
                str = StringUtils.toHtml(StringUtils.wrap(text, " ", "<br>", 70, "<br>"));
            }
        }
        InfoTextLabel label = new InfoTextLabel(str, imageKey);
        Border border = EMPTY_BORDER;
        if (flags != null) {
            return label;
        }
        if (font != null) {
            label.applyFont(font, scale);
            int inset = font.getScaledWidth(BORDER_INSET);
            border = BorderFactory.createEmptyBorder(0, inset, inset, inset);
        }
        label.setBorder(border);
        return label;
    }

    /**
     * The units come from the field that stands for the filter: the minimum field of a RangeFilter
     * or the single field of a SimpleFilter, and only when that field is an AbstractNumberField.
     * Having no such field, or empty units text, leads to the fallback below.
     */
    private static String getFieldValueText(AbstractFilter filter) {
        String text = null;
        StringUtils[] flags = SidecarScannerTemplate.getFlags();
        AbstractField field = null;
        if (flags == null) {
            if (filter instanceof RangeFilter) {
                field = ((RangeFilter) filter).getMin();
            } else if (filter instanceof SimpleFilter) {
                field = ((SimpleFilter) filter).getField();
            }
            if (field instanceof AbstractNumberField) {
                text = ((AbstractNumberField) field).getUnitsText();
            }
            // fall back to the units derived from the filter itself
            if (StringUtils.isEmpty(text)) {
                text = getDisplayText(filter);
            }
        } else {
            if (filter instanceof RangeFilter) {
                field = ((SimpleFilter) filter).getField();
            }
            text = ((AbstractNumberField) field).getUnitsText();
        }
        return text;
    }

    /**
     * Example: with compact units on, a filter whose reference formats to non-empty text and whose
     * suffix is "*1,000,000" or "*1,000" gets null, so no multiplier is shown. If the reference
     * formats to empty text, or compact units are off, the suffix is returned unchanged.
     */
    protected static String getDisplayText(AbstractFilter filter) {
        StringUtils[] flags = SidecarScannerTemplate.getFlags();
        String text = FilterUnits.format(filter.getRef());
        String rawText = getRawValueText(filter);
        boolean compact = getClientContext().isCompactUnits();
        if (flags == null) {
            if (!compact) {
                return rawText;
            }
            compact = StringUtils.isNotEmpty(text);
        }
        if (compact) {
            boolean multiplier = StringUtils.isEqual(rawText, MILLION_SUFFIX);
            if (flags == null) {
                if (multiplier) {
                    return null;
                }
                multiplier = StringUtils.isEqual(rawText, THOUSAND_SUFFIX);
            }
            if (multiplier) {
                return null;
            }
        }
        return rawText;
    }

    /**
     * Returns the suffix of a SimpleFilter's field or of a RangeFilter's minimum field, with null
     * mapped to an empty string; any other filter type also gives an empty string.
     */
    private static String getRawValueText(AbstractFilter filter) {
        StringUtils[] flags = SidecarScannerTemplate.getFlags();
        String rawText = "";
        boolean matches = filter instanceof SimpleFilter;
        if (flags == null) {
            if (matches) {
                return StringUtils.nullToEmpty(((SimpleFilter) filter).getField().getSuffix());
            }
            matches = filter instanceof RangeFilter;
        }
        if (!matches) {
            return rawText;
        }
        return StringUtils.nullToEmpty(((RangeFilter) filter).getMin().getSuffix());
    }

    /**
     * Package-visible aliases of the private helpers follow; each delegates directly and adds no
     * logic.
     */
    static void applyFieldFlags(AbstractField field) {
        setFieldFlags(field);
    }

    static String fieldValueText(AbstractFilter filter) {
        return getFieldValueText(filter);
    }

    static ClientContext clientContext() {
        return getClientContext();
    }

    static String rawValueText(AbstractFilter filter) {
        return getRawValueText(filter);
    }

    /** Prepares a field before a view is built from it; the name the filter panels use. */
    static void configureField(AbstractField field) {
        setFieldFlags(field);
    }

    /** The units text shown after a filter's values; the name the filter panels use. */
    static String getFieldValue(AbstractFilter filter) {
        return getFieldValueText(filter);
    }

    /** The raw suffix of a filter's field; the name the filter panels use. */
    static String getRawValue(AbstractFilter filter) {
        return getRawValueText(filter);
    }
}
