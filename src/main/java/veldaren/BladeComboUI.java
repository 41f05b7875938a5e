package veldaren;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * A flat combo box look whose arrow is drawn in an accent colour.
 */
public class BladeComboUI extends BasicComboBoxUI {

  /** The colours the combo box is drawn with. */
  public static class Painter {

    private Color accentColor = Color.GRAY;

    private Runnable onChange;

    public Color getAccentColor() {
      return accentColor;
    }

    /** Sets the arrow colour and repaints the combo box. */
    public void setAccentColor(Color color) {
      accentColor = color != null ? color : Color.GRAY;
      if (onChange != null) {
        onChange.run();
      }
    }
  }

  private final Painter painter = new Painter();

  public BladeComboUI() {
    painter.onChange = () -> {
      if (comboBox != null) {
        comboBox.repaint();
      }
    };
  }

  public Painter getPainter() {
    return painter;
  }

  @Override
  protected JButton createArrowButton() {
    JButton button = new BasicArrowButton(BasicArrowButton.SOUTH) {
      @Override
      public void paintTriangle(java.awt.Graphics g, int x, int y, int size, int direction, boolean isEnabled) {
        Color old = g.getColor();
        g.setColor(painter.getAccentColor());
        super.paintTriangle(g, x, y, size, direction, true);
        g.setColor(old);
      }
    };
    button.setBorder(BorderFactory.createEmptyBorder());
    button.setContentAreaFilled(false);
    return button;
  }
}
