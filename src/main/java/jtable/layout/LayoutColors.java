/*
 * Declares the colours and display flags of a table layout, read and written one value at a time.
 * It covers backgrounds, text, grid and order colours, and the depth and speed view settings.
 * Implementations decide how values are stored.
 */
package jtable.layout;

import java.awt.Color;

import feature.roe.SpeedPanelAttributeCollection;
import feature.roe.SpeedSettings;

/**
 * The colours and display flags of a table layout, read and set one by one: backgrounds, text and
 * order colours, and the flags of the depth and speed views.
 */
public interface LayoutColors
{
  /**
   * The colour getters return java.awt.Color values; the interface sets no rule on null, so
   * callers should not assume a value is always present.
   */
  Color getBackground();

  Color getForeground();

  Color getFooterColor();

  Color getDataColor();

  Color getSelectedDataColor();

  Color getGridColor();

  Color getHighlightColor();

  Color getHeaderForeground();

  Color getButtonColor();

  Color getSelectionBackground();

  Color getTickerViewSelectionColor();

  Color getTickerEditSelectionColor();

  Color getPositiveColor();

  Color getNegativeColor();

  Color getHumanOrderOrSpecialOrderColor();

  Color getHumanOrderColor();

  Color getProfitColor();

  Color getFlatPositionColor();

  Color getOrderColor();

  Color getOrderColorSell();

  Color getOptionColor();

  Color getOptionOrderColor();

  Color getOptionOrderColorSell();

  /**
   * This is an int rather than a colour; the interface fixes no unit or range, so its meaning
   * rests with the implementation.
   */
  int getReservedSpaceForScrollBar();

  /**
   * The boolean flags below use both is... and get... names, so look each one up by its exact
   * name.
   */
  boolean isExpandColumnUnselected();

  boolean getShowTradeVolume();

  boolean getShowBaseVolume();

  /**
   * Speed settings are read through a presence check, the settings object, and separate active and
   * inactive queries; nothing here makes the last two each other's negation.
   */
  boolean hasSpeedSettings();

  SpeedSettings getSpeedSettings();

  boolean isSpeedSettingsActive();

  boolean isSpeedSettingsInactive();

  boolean getShowSpreadGrid();

  boolean getShowSpreadScale();

  boolean getShowDepthScale();

  SpeedPanelAttributeCollection getSpeedPanelAttributes();

  /**
   * Each setter takes a single value and returns nothing, so changing several colours takes one
   * call per colour.
   */
  void setBackground(Color value);

  void setForeground(Color value);

  void setFooterColor(Color value);

  void setDataColor(Color value);

  void setSelectedDataColor(Color value);

  void setGridColor(Color value);

  void setHighlightColor(Color value);

  void setHeaderForeground(Color value);

  void setButtonColor(Color value);

  void setSelectionBackground(Color value);

  void setTickerViewSelectionColor(Color value);

  void setTickerEditSelectionColor(Color value);

  void setPositiveColor(Color value);

  void setNegativeColor(Color value);

  void setHumanOrderOrSpecialOrderColor(Color value);

  void setHumanOrderColor(Color value);

  void setProfitColor(Color value);

  void setFlatPositionColor(Color value);

  void setOrderColor(Color value);

  void setOrderColorSell(Color value);

  void setOptionColor(Color value);

  void setOptionOrderColor(Color value);

  void setExpandColumnUnselected(boolean value);

  void setShowSpreadGrid(boolean value);

  void setShowSpreadScale(boolean value);

  void setShowStatusBars(boolean value);

  void setShowTradeVolume(boolean value);

  void setShowBaseVolume(boolean value);

  /**
   * Replaces the speed settings object as a whole; speed panel attributes are set separately.
   */
  void setSpeedSettings(SpeedSettings value);

  void setSpeedPanelAttributes(SpeedPanelAttributeCollection value);
}
