package jtable.basic;

import java.awt.FontMetrics;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/** Marks a header cell whose text is cut: the full text becomes the cell's tooltip. */
public final class TruncatedHeaderTooltip
{
  private TruncatedHeaderTooltip()
  {
  }

  /** Sets the renderer's tooltip to its text when the text is wider than the view column, else clears it. */
  public static void apply(JLabel renderer, JTable table, int column)
  {
    String text = renderer.getText();
    if (text == null || text.isEmpty() || column < 0 || column >= table.getColumnCount())
    {
      renderer.setToolTipText(null);
      return;
    }
    TableColumn tc = table.getColumnModel().getColumn(column);
    Insets in = renderer.getInsets();
    FontMetrics fm = renderer.getFontMetrics(renderer.getFont());
    int room = tc.getWidth() - (in == null ? 0 : in.left + in.right);
    renderer.setToolTipText(fm.stringWidth(text) > room ? text : null);
  }
}
