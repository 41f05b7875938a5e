/*
 * Quantity model for the size spinner that, with flags present, normalizes incoming quantities
 * when ClientContext.normalizesSizes() is on. getPreviousValue will not step onto the floor: if
 * the inherited step yields a value equal to getFloor(), null is returned and stepping down has no
 * effect.
 */
package feature.integratedticket.orderentry;

import jclient.ClientContext;

import veldaren.spinner.QuantitySpinnerModel;

import jutils.Quantity;

public class OeSizeSpinnerModel extends QuantitySpinnerModel {
  @Override
  public void setQuantity(final Quantity quantity) {
    int[] flags = OeOrderModel.flags();
    if (flags != null) {
      if (!ClientContext.normalizesSizes()) {
        super.setQuantity(quantity);
        return;
      }
      super.setQuantity(quantity.normalized());
    }
    if (flags != null) {
      return;
    }
    super.setQuantity(quantity);
  }

  @Override
  public Quantity getPreviousValue() {
    final Quantity previousValue = super.getPreviousValue();
    if (previousValue == null) {
      return null;
    }
    if (!previousValue.equals(getFloor())) {
      return previousValue;
    }
    return null;
  }
}
