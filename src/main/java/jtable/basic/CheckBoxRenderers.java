package jtable.basic;

import javax.swing.JCheckBox;

/**
 * Shared check box renderers of flag columns. They are used on the event thread only.
 */
public final class CheckBoxRenderers
{
  /** A centred plain check box. */
  public static final CheckBoxCellRenderer DEFAULT = new CheckBoxCellRenderer(new JCheckBox());

  private CheckBoxRenderers()
  {
  }
}
