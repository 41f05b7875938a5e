package veldaren.plaf.modern;

import com.ib.jolt.gui.components.FontAwareComboBox;

import java.awt.Font;

import javax.swing.plaf.ComboBoxUI;

final class PopupLimitedComboBox extends FontAwareComboBox<Object> {
  final Integer maxPopupRowCount;

  /**
   * When the super constructor installs the UI, maxPopupRowCount is still null, so the property is
   * stored again here.
   */
  PopupLimitedComboBox (Integer maxPopupRows){
    super();
    maxPopupRowCount = maxPopupRows;
    // the super constructor already installed the UI before the row count was known
    putClientProperty("ComboboxMaxPopupRowCount", maxPopupRowCount);
  }

  @Override
  public void setFont(Font font) {
    super.setFont(font);
    // recompute the preferred size for the new font
    resetPreferredSize(true, true);
    // combo will never get smaller than context requires
    setMinimumSize(getPreferredSize());
  } // End setFont(Font).

  @Override
  public void setUI(ComboBoxUI ui) {
    // keep the modern ComboBox UI and limit its popup height
    if (getUI() instanceof ModernComboBoxUI) {
      return;
    } // End if.
    putClientProperty("ComboboxMaxPopupRowCount", maxPopupRowCount);
    super.setUI(new ModernComboBoxUI());
  } // End setUI(ComboBoxUI).

} // End class PopupLimitedComboBox
