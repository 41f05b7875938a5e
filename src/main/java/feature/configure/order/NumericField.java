/*
 * A Swing text field that edits one numeric order-default value through a NumericSetting delegate.
 * applyDataToView turns the delegate's value into text with a shared decimal format, and
 * scrapeDataFromView parses the text and writes it back to the delegate. Double.MAX_VALUE marks a
 * value that is not set, in both directions. Most methods branch on OrderRule.getCache(): when it
 * returns non-null, the constructor builds no label and scrapeDataFromView writes nothing.
 */
package feature.configure.order;

import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JComponent;

import belvalio.OrderDefault;

import jutils.StringUtils;
import jutils.DialogFocusTextField;
import jutils.LocaleDecimalFormat;

import trader.common.ComponentUtils;
import trader.common.tag.Tag;
import trader.order.entry.OrderEntryLabel;

class NumericField extends DialogFocusTextField implements OrderField
{
    public static final NumericSetting defaultDelegate = new NullNumericSetting();
    /**
     * The pattern has no grouping and at most six fraction digits, and US symbols fix '.' as the
     * decimal separator whatever the default locale is, so 1234.5 formats as "1234.5".
     */
    private static final NumberFormat numberFormat = new LocaleDecimalFormat("##########.######", new DecimalFormatSymbols(Locale.US));
    /**
     * Created only when the cache is null, so fieldLabel returns null otherwise.
     */
    private OrderEntryLabel label;
    private final Tag nameName;
    private final Tag tooltipName;
    private final NumericSetting delegate;

    @Override
    public boolean isAllowed(OrderDefault orderDefault)
    {
        return delegate.isRequired(orderDefault);
    }

    @Override
    public JComponent fieldComponent()
    {
        return this;
    }

    @Override
    public JComponent fieldLabel()
    {
        return label;
    }

    @Override
    public Tag tag()
    {
        return nameName;
    }

    @Override
    public Tag tipTag()
    {
        return tooltipName;
    }

    @Override
    public boolean validateField()
    {
        // Any text passes here; text that cannot be parsed is logged in scrapeDataFromView, which
        // then writes the unset marker.
        return true;
    }

    public NumericField(Tag name, Tag tooltip, NumericSetting settings)
    {
        nameName = name;
        StringUtils[] cache = OrderRule.getCache();
        tooltipName = tooltip;
        delegate = settings;

        // Naming, the label, tooltips and width are set up only when no cache is present.
        if (cache == null) {
            if (StringUtils.isNamingEnabled()) {
                setName(name.getKey());
            }

            label = new OrderEntryLabel(name, this);
            label.setToolTipText(tooltip.getText());
            ComponentUtils.styleLabel(label);
            setToolTipText(tooltip.getText());
            setColumns(4);
        }
    }

    @Override
    public void applyDataToView(OrderDefault source)
    {
        setText(formatValue(source));
    }

    @Override
    public void scrapeDataFromView(OrderDefault destination)
    {
        // Starts at the unset marker, so empty or unparsable text is stored as Double.MAX_VALUE.
        double fieldValue = Double.MAX_VALUE;
        StringUtils[] cache = OrderRule.getCache();
        String rawInput = getText();

        // With a cache present, the method returns before the delegate is touched.
        if (cache != null)
            return;

        if (StringUtils.isNotEmpty(rawInput))
        { try { fieldValue = numberFormat.parse(rawInput).doubleValue();
            } catch (Exception parseError) { StringUtils.logError("Error - " + parseError); } }

        delegate.setValue(destination, fieldValue);
    }

    public double getDoubleValue()
    {
        StringUtils[] cache = OrderRule.getCache();
        double parsed = Double.MAX_VALUE;
        String content = getText();

        if (cache == null)
        { if (StringUtils.isNotEmpty(content))
        { try { parsed = numberFormat.parse(content).doubleValue();
            } catch (Exception exc) { StringUtils.logError("Error - " + exc); } } }

        return parsed;
    }

    public int getIntValue()
    {
        int parsed = Integer.MAX_VALUE;
        StringUtils[] cache = OrderRule.getCache();
        String input = getText();
        boolean hasText = StringUtils.isNotEmpty(input);

        // With a cache present, only the presence of text is reported: 1 if there is text, 0 if
        // there is none.
        if (cache != null)
            return hasText ? 1 : 0;

        if (hasText)
        { try { parsed = numberFormat.parse(input).intValue();
            } catch (Exception failure) { StringUtils.logError("Error - " + failure); } }

        return parsed;
    }

    public int toIntValue(double value)
    {
        // Without a cache, the unset double maps to the unset int, and other values are truncated
        // (3.7 gives 3). With a cache, positive infinity gives 1, Double.MAX_VALUE gives 0 and
        // every other value gives -1.
        if (OrderRule.getCache() == null)
        { if (value == Double.MAX_VALUE)
            return Integer.MAX_VALUE;

            return (int) value; }

        return value > Double.MAX_VALUE ? 1 : value == Double.MAX_VALUE ? 0 : -1;
    }

    protected String formatValue(OrderDefault source)
    {
        StringUtils[] cache = OrderRule.getCache();
        double val = delegate.getValue(source);

        // Without a cache, either unset marker gives a blank field, and any other value is
        // formatted (2.5 shows as "2.5").
        if (cache == null)
        { if (val == Double.MAX_VALUE)
        { return StringUtils.BLANK; }

            // Integer.MAX_VALUE also marks an unset value
            if (val != 2.147483647E09D)
        { return numberFormat.format(val); }

            return StringUtils.BLANK; }

        // With a cache, only Double.MAX_VALUE is blanked.
        if (val != Double.MAX_VALUE)
        { return numberFormat.format(val); }

        return StringUtils.BLANK;
    }

    @Override
    public boolean hasChanged(OrderDefault source)
    {
        return delegate.isApplicable(source);
    }
}
