/*
 * A leg table that reports a font type chosen at construction instead of the option trader
 * default, and keeps the context it was built with.
 */
package trader.option.combo;

import feature.font.FontType;

class FontTypedOptionLegTable extends OptionLegTable {
   final FontType fontType;
   final ComboContext owner;

   FontTypedOptionLegTable(ComboContext context, boolean dropEnabled, FontType fontType) {
      super(context, dropEnabled);
      this.owner = context;
      this.fontType = fontType;
   }

   @Override
   public FontType getFontType() {
      return this.fontType;
   }
}
