package feature.configure.order;

import java.text.NumberFormat;

import jutils.NumberFormats;

import trader.common.tag.Tag;

class TipSizeDataField extends MkSizeDataField {

    final OrderDefaultsPanel3 owner;

    TipSizeDataField( OrderDefaultsPanel3 panel, Tag tag, Tag tipTag, SizeBinding bridge ) {
        // The superclass constructor does not format sizes, so owner is set before
        // getSupportedNumberFormat is first called.
        super( tag, tipTag, bridge );
        owner = panel;
    }

    @Override
    protected NumberFormat getSupportedNumberFormat() {
        // This is decided on every call, so the format follows the owner's current state.
        if( OrderDefaultsPanel3.isSizeOrderTypeOf( owner ) ) {
            return OrderDefaultsPanel3.getDecimalFormat();
        } else {
            return NumberFormats.getStandardFormat();
        }
    }
}
