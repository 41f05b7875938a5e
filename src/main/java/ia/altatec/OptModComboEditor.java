/*
 * Editor of the OptModComboBox: it widens the combo to fit its content, and the delete button
 * resets the combo to an empty contract in VIEW mode.
 */
package ia.altatec;

import java.awt.Dimension;
import java.awt.Font;

import jclient.Contract2;

import jcolumn.ColumnSelection;

import veldaren.BladeEditableComboMode;
import veldaren.BladeEditableComboUI;
import veldaren.contract.ContractComboEditor;
import veldaren.contract.ContractEditor;

class OptModComboEditor extends ContractEditor {
  final OptModComboBox combo;

  OptModComboEditor(OptModComboBox combo, ContractComboEditor host, ColumnSelection cd) {
    super(host, cd);
    this.combo = combo;
  }

  @Override
  public boolean v() {
    return true;
  }

  @Override
  protected void b(int diff) {
    // New width is b()'s preferred width plus the width of the UI's e() plus the width of f(); for
    // example 120 + 20 + 16 gives 156. The height stays the same, and diff is ignored.
    int preferredL = b().getPreferredSize().width;
    Dimension d = combo.getPreferredSize();

    BladeEditableComboUI ui = (BladeEditableComboUI) combo.getUI();
    int comboW = ui.e().getWidth();
    int deleteBtnW = f().getWidth();

    combo.a(new Dimension(preferredL + comboW + deleteBtnW, d.height));
  }

  @Override
  public void y() {
    a(j());
  }

  @Override
  protected boolean k() {
    return !u();
  }

  @Override
  protected void onDeleteClicked() {
    // The contract is cleared before the mode switches to VIEW, and o() runs last.
    combo.a(Contract2.EMPTY);
    combo.a(BladeEditableComboMode.VIEW);
    o();
  }

  @Override
  public void a(Font font) {
    // o() runs after a font change, just as it does after delete.
    super.a(font);
    o();
  }
}
