package veldaren.massedit;

import syvivio.IndicativeDataColumn;

import veldaren.BaseComboBox;

class ArValueFilterCombo extends BaseComboBox {
  final MultipleOrdersPanel owner;
  ArValueFilterCombo(MultipleOrdersPanel owner) {
    super();
    this.owner = owner;
  }

  /** Accepts the values of IndicativeDataColumn in addition to
  *   the values accepted by the base combo
  */
  @Override
  public boolean isAcceptedValue(Object value) {
    boolean result = IndicativeDataColumn.isValue(value) || super.isAcceptedValue(value);
    return result;
  }
}
