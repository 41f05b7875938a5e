/*
 * Rule that reads and copies a preset's Y value; appliesTo returns false, so it is matched to no
 * attribute.
 */
package feature.configure.order;

import norrivio.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

/**
 * The "Y" value of a preset.
 */
final class YValueRule extends ValueOrder {
   YValueRule(Tag tag) {
      super(tag);
   }

   @Override
   protected Object getValue(OrderDefault orderDefault) {
      return orderDefault.getYValue();
   }

   @Override
   public void copyTo(OrderDefault source, OrderDefault target) {
      target.setYValue(source.getYValue());
   }

   @Override
   public boolean appliesTo(Attribute<?> attribute) {
      // False for every attribute, unlike SizeSetting, which matches the SizeHolder class.
      return false;
   }
}
