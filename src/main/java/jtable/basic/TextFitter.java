package jtable.basic;

import java.awt.FontMetrics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;

/** Makes text fit where it is shown: plain, on one line, and cut to the room there is. */
public final class TextFitter
{
  /** Longest text abbreviate leaves whole. */
  public static final int MAX_LENGTH = 24;
  public static final String ELLIPSIS = "...";

  private TextFitter()
  {
  }

  /** The text without HTML tags and entities. */
  public static String toPlainText(String text)
  {
    if (text == null)
    {
      return null;
    }
    String plain = text.replaceAll("(?i)<br\\s*/?>", " ").replaceAll("<[^>]*>", "");
    return plain.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
  }

  /** The text as plain text on one line, runs of white space made single spaces. */
  public static String fit(String text)
  {
    if (text == null)
    {
      return null;
    }
    return toPlainText(text).replaceAll("\\s+", " ").trim();
  }

  /** The fitted text, cut to MAX_LENGTH characters with an ellipsis. */
  public static String abbreviate(String text)
  {
    String fitted = fit(text);
    if (fitted == null || fitted.length() <= MAX_LENGTH)
    {
      return fitted;
    }
    return fitted.substring(0, MAX_LENGTH - ELLIPSIS.length()) + ELLIPSIS;
  }

  /**
   * Cuts the label's text to the width of the table column, ending it with an ellipsis; the
   * whole text becomes the tooltip when it was cut. A non-null text replaces the label's own.
   */
  public static void fit(JLabel label, JTable table, int column, String text)
  {
    String full = text != null ? text : label.getText();
    if (full == null || column < 0 || column >= table.getColumnCount())
    {
      return;
    }
    int room = table.getColumnModel().getColumn(column).getWidth();
    Insets insets = label.getInsets();
    room -= insets.left + insets.right;
    Icon icon = label.getIcon();
    if (icon != null)
    {
      room -= icon.getIconWidth() + label.getIconTextGap();
    }
    FontMetrics fm = label.getFontMetrics(label.getFont());
    String shown = full;
    label.setToolTipText(null);
    if (fm.stringWidth(full) > room)
    {
      int end = full.length();
      while (end > 0 && fm.stringWidth(full.substring(0, end) + ELLIPSIS) > room)
      {
        end--;
      }
      shown = full.substring(0, end) + ELLIPSIS;
      label.setToolTipText(full);
    }
    label.setText(shown);
  }
}
