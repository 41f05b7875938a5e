/*
 * Panel for a DestinationCellRenderer whose preferred and maximum sizes are the renderer's fixed
 * size when one is set, and otherwise its own preferred size. Its minimum size is always 2 by 2
 * pixels.
 */
package feature.configure.data_holders;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

class SizeOverridePanel extends JPanel
{
  final DestinationCellRenderer owner;
  
  SizeOverridePanel(final DestinationCellRenderer owner, final LayoutManager layout)
  {
    super(layout);
    this.owner = owner;
  }
  
  @Override
  public Dimension getMaximumSize() {
    if (DestinationCellRenderer.getFixedSize(this.owner) != null) {
      return DestinationCellRenderer.getFixedSize(this.owner);
    }
    // Falling back to the preferred size rather than the usual maximum stops layouts from
    // stretching the panel.
    return super.getPreferredSize();
  }
  
  @Override
  public Dimension getPreferredSize() {
    if (DestinationCellRenderer.getFixedSize(this.owner) != null) {
      return DestinationCellRenderer.getFixedSize(this.owner);
    }
    return super.getPreferredSize();
  }
  
  @Override
  public Dimension getMinimumSize() {
    return new Dimension(2, 2);
  }
}
