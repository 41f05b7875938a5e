/*
 * Rule that reads and copies a preset's Z value; appliesTo returns false, so it is matched to no
 * attribute.
 */
package feature.configure.order;

import norrivio.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

/**
 * The "Z" value of a preset.
 */
final class ZValueRule extends ValueOrder {
   ZValueRule(Tag tag) {
      super(tag);
   }

   @Override
   protected Object getValue(OrderDefault orderDefault) {
      return orderDefault.getZValue();
   }

   @Override
   public void copyTo(OrderDefault source, OrderDefault target) {
      target.setZValue(source.getZValue());
   }

   @Override
   public boolean appliesTo(Attribute<?> attribute) {
      // False for every attribute, unlike SizeSetting, which matches the SizeHolder class.
      return false;
   }
}
