package jsecdef;

import javax.swing.JPanel;

/**
 * A panel showing details of a contract definition; the dialog holding it asks it to show them
 * again when they may have changed.
 */
public abstract class SecDefPanel extends JPanel {

  private static final long serialVersionUID = 1L;

  /** Reads the details again and shows them. */
  public abstract void refresh();
}
