/*
 * A copyable set of header, text, border and grid colours with a selected flag and a colour reset,
 * on top of ColumnOption's title, reset and applyFlag.
 */
package jcolumn;

import java.awt.Color;

public interface ColorStyle extends ColumnOption {

  ColorStyle copy();

  Color headerColor();

  Color textColor();

  Color borderColor();

  Color gridColor();

  boolean isSelected();

  void resetColors();

  void setHeaderColor(Color color);

  void setTextColor(Color color);

  void setBorderColor(Color color);

  void setGridColor(Color color);

  void setSelected(boolean enable);
}
