/*
 * LED-style button for a contract filter, coloured from named theme colours: a flat background,
 * one mouse-over colour reused for outline, border and hover, and its own background when
 * selected. setLit switches the LED text between the lit and unlit theme colours before passing
 * the state on to the LED.
 */
package feature.calendars.unified.ui;

import feature.font.FontType;

import java.awt.Color;

import veldaren.plaf.ColorTransforms;
import veldaren.plaf.buttons.LedButtonPanel;

import jutils.StringUtils;

import trader.action.WindowAction;

class ContractFilterButton extends LedButtonPanel {
  /**
   * Read once when the class loads and shared by all instances, both for the colours set in the
   * constructor and for getOutlineColor.
   */
  private static Color highlightColor = ColorTransforms.getColor("MosaicUIColors.ledWithOutlineMouseOver");

  @Override
  public Color getOutlineColor() {
    return highlightColor;
  }

  public ContractFilterButton(WindowAction action, boolean selected, boolean outlined, FontType fontType) {
    super(action, selected, outlined, fontType);
    this.setExtraWidth(0);
    // Top and bottom get the same colour, so the button background has no gradient.
    this.setBottomColor(ColorTransforms.getColor("MosaicUIColors.calendar.contractFilter.background"));
    this.setTopColor(ColorTransforms.getColor("MosaicUIColors.calendar.contractFilter.background"));
    this.getLedBorder().setForegroundColor(highlightColor);
    this.getLed().setOutlineColor(highlightColor);
    this.getLed().setSelectedBackground(ColorTransforms.getColor("MosaicUIColors.calendar.selectedControlButton.background"));
    this.getLed().setHoverColor(highlightColor);
    this.getLed().setBorderColors(highlightColor, highlightColor);
  }

  @Override
  public void setLit(boolean lit) {
    StringUtils[] flags = SampleTextLabel.getItems();
    if (flags == null) {
      // Unlit buttons take the unselected foreground colour and lit ones the LED text colour; the
      // colour is set before the lit state is passed on.
      if (!lit) {
        this.getLed().setTextColor(ColorTransforms.getColor("MosaicUIColors.calendar.unSelectedControlButton.foreground"));
        this.getLed().setLit(lit);
        return;
      }
      this.getLed().setTextColor(ColorTransforms.getColor("MosaicUIColors.ledTextColor"));
    }

    if (flags != null) {
      this.getLed().setTextColor(ColorTransforms.getColor("MosaicUIColors.calendar.unSelectedControlButton.foreground"));
    }

    this.getLed().setLit(lit);
  }
}
