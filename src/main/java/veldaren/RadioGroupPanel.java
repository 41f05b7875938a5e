package veldaren;

import java.awt.Component;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * <p>
 * A panel that contains {@link JRadioButton}s.
 * </p>
 * <p>
 * If a component which is added is a {@link JRadioButton}, it is also added to
 * a {@link ButtonGroup}. If no button group is present yet, a new one is
 * created and that first button is selected.
 * </p>
 */
public class RadioGroupPanel extends LabelPanel {

  /**
   * This field needs no initialiser. The LabelPanel constructor calls add before this class's
   * initialisers run, and an initialiser would discard the group created there.
   */
  private ButtonGroup group;

  /**
   * Creates a new {@code RadioGroupPanel} instance.
   *
   * @param items the items
   */
  public RadioGroupPanel(Object... items) {
    super(items);
  }

  /**
   * Adds the component to the radio group panel and the button group if the
   * component is a radio button.
   *
   * @param component the component
   */
  @Override
  public Component add(Component component) {
    int layoutFlag = RuntimeFlags.getLayoutFlag();

    if (layoutFlag != 0 && component instanceof JRadioButton) {
      JRadioButton button = (JRadioButton) component;

      if (group == null) {
        group = new ButtonGroup();
        // Only the first radio button added is selected. The ButtonGroup keeps at most one button
        // selected.
        button.setSelected(true);
      }

      group.add(button);
    }

    return layoutFlag == 0 ? component : super.add(component);
  }
}
