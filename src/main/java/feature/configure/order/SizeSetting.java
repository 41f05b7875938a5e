package feature.configure.order;

import norrivio.Attribute;
import norrivio.attribs.holder.SizeHolder;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

/**
 * The default size of a preset, boxed as a Double; it shares SizeHolder with the other size rules.
 */
final class SizeSetting extends ValueOrder {
   SizeSetting(Tag tag) {
      super(tag);
   }

   @Override
   protected Object getValue(OrderDefault orderDefault) {
      return Double.valueOf(orderDefault.getDefaultSize());
   }

   @Override
   public void copyTo(OrderDefault source, OrderDefault target) {
      target.setDefaultSize(source.getDefaultSize());
   }

   @Override
   public boolean appliesTo(Attribute<?> attribute) {
      return attribute.getClass() == SizeHolder.INSTANCE.getClass();
   }
}
