package veldaren;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel to which components and string labels can be added; strings are
 * added as {@link JLabel} components.
 */
public class LabelPanel extends JPanel {

  /**
   * Creates a new {@code LabelPanel} instance.
   */
  public LabelPanel() {
    super(PanelLayouts.create());
  }

  /**
   * Creates a new {@code LabelPanel} instance with the given components and
   * labels.
   *
   * @param components the array of components and string labels
   */
  public LabelPanel(Object... components) {
    super(PanelLayouts.create());

    // Items go through add(), so a subclass override of add already runs here, before the
    // subclass's own field initialisers.
    addItems(components);
  }

  /**
   * Limits the maximum height of a {@code LabelPanel} to its preferred height.
   */
  @Override
  public Dimension getMaximumSize() {
    // The width may stretch without limit, but the height never grows past the preferred height.
    return new Dimension(Integer.MAX_VALUE, getPreferredSize().height);
  }

  /**
   * Adds the given items to this panel.
   *
   * @param items an array of either {@link Component} or {@link String}
   *              instances
   */
  public void addItems(Object... items) {
    int layoutFlag = RuntimeFlags.getLayoutFlag();
    Object[] itemArray = items;

    for (Object item : itemArray) {
      boolean isComponent = item instanceof Component;

      if (layoutFlag != 0) {
        // Components are added as they are and strings are wrapped in labels. Items of any other
        // type, including null, are skipped.
        if (isComponent) {
          add((Component) item);
        } else if (item instanceof String) {
          addLabel((String) item);
        }
      } else if (isComponent) {
        addLabel((String) item);
      }

      if (layoutFlag == 0) {
        break;
      }
    }
  }

  /**
   * Adds a label to this panel.
   *
   * @param label the label
   */
  public void addLabel(String label) {
    add(new JLabel(label));
  }
}
