/*
 * Text field for the blotter export panel whose preferred width is never less than 150 pixels. It
 * keeps a reference to its panel.
 */
package feature.blotter.export;

import java.awt.Dimension;

import javax.swing.JTextField;

class BlotterExportTextField extends JTextField
{
  final BlotterExportPanel parentPanel;

  BlotterExportTextField(BlotterExportPanel blotterExportPanel)
  {
    super();
    this.parentPanel = blotterExportPanel;
  }

  /*
   * (non-Javadoc)
   * @see javax.swing.JComponent#getPreferredSize()
   */
  @Override
  public Dimension getPreferredSize()
  {
    Dimension d = super.getPreferredSize();
    // A preferred width of 80 becomes 150 with the same height; 200 is returned unchanged.
    if (d.width < 150) { return new Dimension(150, d.height); }
    return d;
  }

}
