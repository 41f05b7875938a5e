package feature.configure.order;

import java.text.NumberFormat;

import jutils.NumberFormats;

import trader.common.tag.Tag;

/**
 * Size field of the order presets page that shows sizes with grouping separators; subclasses
 * switch the format by order type.
 */
class MkSizeDataField extends SizeDataField {

    MkSizeDataField( Tag tag, Tag tipTag, SizeBinding bridge ) {
        super( tag, tipTag, bridge );
    }

    @Override
    protected NumberFormat getSupportedNumberFormat() {
        return NumberFormats.getStandardFormat();
    }
}
