package veldaren;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The flat look of an editable combo box: a text field followed by the accent-coloured arrow
 * button. Editable combos never shrink below {@link #MINIMUM_SIZE}.
 */
public class BladeEditableComboUI extends BladeComboUI {

  /** The smallest size an editable combo (or a panel drawn like one) is laid out with. */
  public static final Dimension MINIMUM_SIZE = new Dimension(40, 18);

  public static ComponentUI createUI(JComponent c) {
    return new BladeEditableComboUI();
  }

  @Override
  public Dimension getMinimumSize(JComponent c) {
    Dimension d = super.getMinimumSize(c);
    return new Dimension(Math.max(d.width, MINIMUM_SIZE.width), Math.max(d.height, MINIMUM_SIZE.height));
  }

  /** The arrow button that opens the popup; its width is the width the editor field must leave free. */
  public Component e() {
    if (arrowButton == null) {
      arrowButton = createArrowButton();
    }
    return arrowButton;
  }

}
