/*
 * Key-handling combo that wraps any renderer it is given so the "PctChangeMoved" item draws as a
 * link. When that item is selected, it is not selected; instead the supplier is asked for the
 * quantity combo whose popup is switched to percent change.
 */
package fa.allocations;

import feature.font.FontType;

import java.util.function.Supplier;

import javax.swing.ListCellRenderer;

import veldaren.JTSCombo;
import veldaren.KeyHandler;

class PctChangeCombo extends KeyHandler<String> {
  final Supplier comboSupplier;
  final PctChangeCombos owner;

  PctChangeCombo(PctChangeCombos owner, FontType fontType, Supplier comboSupplier) {
    super(fontType);
    this.owner = owner;
    this.comboSupplier = comboSupplier;
  }

  @Override
  public void setRenderer(ListCellRenderer renderer) {
    super.setRenderer(PctChangeCombos.wrapRendererFor(this.owner, renderer));
  }

  @Override
  public void setSelectedItem(Object selection) {
    if (!"PctChangeMoved".equals(selection)) {
      super.setSelectedItem(selection);
    } else {
      PctChangeCombos.activatePctToggleFor(this.owner, (JTSCombo)this.comboSupplier.get());
    }

  }
}
