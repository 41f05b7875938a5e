package veldaren;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JComboBox;

import feature.font.FontSupport;
import veldaren.plaf.FontAdapterAware;

/**
 * A flat combo look whose size and font follow a font support: the combo takes the size it is
 * given and the font of the adapter.
 */
public class BladeFeaturedComboUI extends BladeComboUI implements FontAdapterAware {

  private FontSupport fontAdapter;

  /** Gives the combo the preferred, minimum and maximum height of the dimension and lays it out again. */
  public void applySize(JComboBox combo, Dimension size) {
    if (combo == null || size == null) {
      return;
    }
    Dimension d = new Dimension(size);
    combo.setPreferredSize(d);
    Dimension min = combo.getMinimumSize();
    combo.setMinimumSize(new Dimension(min.width, d.height));
    combo.setMaximumSize(new Dimension(Integer.MAX_VALUE, d.height));
    combo.revalidate();
    combo.repaint();
  }

  @Override
  public void setFontAdapter(FontSupport adapter) {
    fontAdapter = adapter;
    if (comboBox != null && adapter != null) {
      Font font = adapter.getFont();
      if (font != null) {
        comboBox.setFont(font);
      }
    }
  }

  /** The font support the combo takes its font from, or null before one is set. */
  public FontSupport getFontAdapter() {
    return fontAdapter;
  }
}
