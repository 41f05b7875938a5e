/*
 * A Swing size entry field for an order default, paired with its own label and moving its value
 * through a SizeBinding. applyDataToView shows the bound value, formatted or blank when unset, and
 * scrapeDataFromView writes the parsed number back. ClearingHandler bindings also receive the raw
 * text, and supply text when the default has no numeric size. Double.MAX_VALUE and
 * Integer.MAX_VALUE serve as unset values in both directions.
 */
package feature.configure.order;

import java.text.NumberFormat;

import javax.swing.JComponent;

import belvalio.OrderDefault;

import jutils.SizeField;
import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.ValidationException;
import trader.common.tag.Tag;
import trader.order.entry.OrderEntryLabel;

/**
 * Size entry field that reads and writes its value through the SizeBinding bridge. Both the label
 * and the field take their tooltip from tipTag.
 */
class SizeDataField extends SizeField implements OrderField {

    private final SizeBinding m_bridge;
    private final OrderEntryLabel m_label;
    private final Tag m_tag;

    private final Tag m_tipTag;

    @Override
    public JComponent fieldComponent() {
        return this;
    }

    @Override
    public JComponent fieldLabel() {
        return m_label;
    }

    @Override
    public Tag tag() {
        return m_tag;
    }

    @Override
    public Tag tipTag() {
        return m_tipTag;
    }

    protected SizeBinding bridge() {
        return m_bridge;
    }

    @Override
    public boolean validateField() throws ValidationException {
        return true;
    }

    @Override
    public boolean isAllowed(OrderDefault od) {
        return m_bridge.isAllowed(od);
    }

    public SizeDataField( Tag tag, Tag tipTag, SizeBinding bridge ) {
        super( 4 );
        m_tag = tag;
        m_tipTag = tipTag;
        m_bridge = bridge;
        m_label = new OrderEntryLabel( tag, this );
        m_label.setToolTipText( tipTag.getText() );
        ComponentUtils.decorate( m_label );
        this.setToolTipText( tipTag.getText() );
        this.setColumns( 4 );
    }

    @Override
    public void applyDataToView( OrderDefault od ) {
        this.setText( getTrimValue( od ));
    }

    @Override
    public void scrapeDataFromView( OrderDefault od ) {
        StringUtils[] flags = JournalPanelListener.getFlags( );
        // With null flags, a ClearingHandler bridge gets the raw text as well as the parsed
        // number. Otherwise only the number is set, and it is Double.MAX_VALUE when the text is
        // empty.
        if( flags == null && (m_bridge instanceof ClearingHandler) ) {
            ((ClearingHandler) m_bridge).setValueText( od, getNativeText(), getDouble( ) );
            return;
        }
        m_bridge.setValue( od, getDouble( ) );
    }

    public double getDouble( ) {
        // While flags are null, only non-empty text is parsed. Empty text, or a parse failure,
        // which is logged, yields Double.MAX_VALUE.
        if( JournalPanelListener.getFlags( ) != null || StringUtils.isNotEmpty( getNativeText( ) ) ) {
            try {
                return getNumberValue().doubleValue();
            } catch( Exception e ) {
                StringUtils.log( "Error - " + e );
            }
        }

        return Double.MAX_VALUE;
    }

    public int getInteger( ) {
        StringUtils[] flags = JournalPanelListener.getFlags( );
        boolean notEmpty = StringUtils.isNotEmpty( getNativeText( ) );
        // With flags set, this returns 1 for non-empty text and 0 for empty text, without parsing.
        if( flags != null )
            return notEmpty ? 1 : 0;
        if( notEmpty ) {
            try {
                return getNumberValue().intValue();
            } catch( Exception e ) {
                StringUtils.log( "Error - " + e );
            }
        }

        // Empty or unparseable text gives Integer.MAX_VALUE, matching the double unset value.
        return Integer.MAX_VALUE;
    }

    public int intValue( double d ) {
        StringUtils[] flags = JournalPanelListener.getFlags( );
        // With flags set this is a comparison against Double.MAX_VALUE instead: 0 when equal, 1
        // only for positive infinity and -1 for anything smaller.
        if( flags != null )
            return d > Double.MAX_VALUE ? 1 : d == Double.MAX_VALUE ? 0 : -1;
        // Double.MAX_VALUE maps to Integer.MAX_VALUE so the unset value survives. Other values
        // truncate toward zero; for example, 2.9 gives 2 and -2.9 gives -2.
        if( d == Double.MAX_VALUE )
            return Integer.MAX_VALUE;
        else
            return (int) d;
    }

    protected String getTrimValue( OrderDefault od ) {
        double d;
        StringUtils[] flags = JournalPanelListener.getFlags( );
        // A ClearingHandler bridge supplies its own text when the default has no numeric size, so
        // nothing is formatted in that case.
        if( flags == null && (m_bridge instanceof ClearingHandler) && !od.hasNumericSize( ) ) {
            return ((ClearingHandler) m_bridge).getValueText( od );
        }
        d = m_bridge.getValue( od );
        // Double.MAX_VALUE and Integer.MAX_VALUE mark an unset size
        if( d == Double.MAX_VALUE || flags == null && d == Integer.MAX_VALUE ) {
            return StringUtils.EMPTY;
        }
        // Formatting goes through getSupportedNumberFormat, so subclasses that override it change
        // the displayed text.
        return format( d );
    }

    /** The format sizes are shown in; subclasses pick one for the order type. */
    protected NumberFormat getSupportedNumberFormat() {
        return format();
    }

    protected String format( double d ) {
        return getSupportedNumberFormat().format( d );
    }

    @Override
    public boolean hasChanged( OrderDefault od ) {
        return m_bridge.hasChanged( od );
    }
}
