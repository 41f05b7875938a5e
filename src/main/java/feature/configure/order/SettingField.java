/*
 * Gives a preset's setting field value to the base class for comparison and copies it from one
 * preset to another; it matches no order attribute.
 */
package feature.configure.order;

import norrivio.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

/**
 * A free setting value of a preset, compared as text.
 */
final class SettingField extends ValueOrder {
   SettingField(Tag tag) {
      super(tag);
   }

   @Override
   protected Object getValue(OrderDefault orderDefault) {
      return orderDefault.getSettingField();
   }

   @Override
   public void copyTo(OrderDefault source, OrderDefault target) {
      target.setSettingField(source.getSettingField());
   }

   @Override
   public boolean appliesTo(Attribute<?> attribute) {
      return false;
   }
}
