/*
 * A size field that chooses its number format from the owning panel's order type.
 */
package feature.configure.order;

import java.text.NumberFormat;

import jfix.ColumnFilter;

import jutils.NumberFormats;
import jutils.StringUtils;

import trader.common.tag.Tag;

class MainSizeDataField extends MkSizeDataField {

    final OrderDefaultsPanel3 owner;

    MainSizeDataField( OrderDefaultsPanel3 panel, Tag tag, Tag tipTag, SizeBinding bridge ) {
        // The superclass constructor does not format sizes, so owner is set before
        // getSupportedNumberFormat is first called.
        super( tag, tipTag, bridge );
        owner = panel;
    }

    @Override
    protected NumberFormat getSupportedNumberFormat() {
        StringUtils[] flags = JournalPanelListener.getFlags( );
        // With null flags, a non-size order type gets the plain format. Otherwise FRACTIONAL_TYPE
        // gets the panel's decimal format and every other type gets the standard format. With
        // flags set, the first test is skipped.
        if( flags == null && !OrderDefaultsPanel3.isSizeOrderTypeOf( owner ) ) {
            return NumberFormats.getPlainFormat();
        }
        if( OrderDefaultsPanel3.orderTypeOf( owner ) == ColumnFilter.FRACTIONAL_TYPE )
            return OrderDefaultsPanel3.getDecimalFormat();
        else
            return NumberFormats.getStandardFormat();
    }
}
