package feature.configure.data_holders;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renders a routing destination in a list or combo box. A fixed size, once set, makes every cell
 * the same size whatever its text; without one each cell takes its preferred size.
 */
class DestinationCellRenderer implements ListCellRenderer<Object>
{
  private final JLabel label = new JLabel();
  private final SizeOverridePanel panel = new SizeOverridePanel(this, new BorderLayout());
  private Dimension fixedSize;

  DestinationCellRenderer()
  {
    label.setBorder(BorderFactory.createEmptyBorder(1, 3, 1, 3));
    panel.add(label, BorderLayout.CENTER);
    panel.setOpaque(true);
  }

  /** Gives every cell this size; null lets cells size themselves again. */
  void setFixedSize(final Dimension size)
  {
    fixedSize = size == null ? null : new Dimension(size);
  }

  @Override
  public Component getListCellRendererComponent(final JList<?> list, final Object value, final int index,
      final boolean isSelected, final boolean cellHasFocus)
  {
    label.setText(value == null ? "" : value.toString());
    label.setFont(list.getFont());
    label.setEnabled(list.isEnabled());
    panel.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
    label.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
    return panel;
  }

  static Dimension getFixedSize(final DestinationCellRenderer renderer)
  {
    return renderer.fixedSize;
  }
}
