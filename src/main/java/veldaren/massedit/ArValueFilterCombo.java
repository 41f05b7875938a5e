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
    String[] zz_flags = PresetsDialog.getArguments();
    // With flags present, the base combo's values stay accepted; without them only
    // IndicativeDataColumn values pass.
    boolean result = IndicativeDataColumn.isValue(value);
    if (zz_flags != null) {
      result = result || super.isAcceptedValue(value);
    }
    return result;
  }
}
