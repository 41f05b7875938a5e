package jtoolbar;

import feature.font.FontType;

import veldaren.ButtonWithCircleStatus;

import trader.common.tag.Tag;

/** Status button of the account item; its text line shows the selected account. */
class ComboPanel extends IconToolbarButton {

  /** Line that shows the current selection under the button. */
  final ComplexSelectionCallback selection;

  ComboPanel(ToolbarItem item, Tag text, int gap, ComplexSelectionCallback label, FontType fontType,
      ButtonWithCircleStatus.Schema schema, ToolbarBase toolbar, ComplexSelectionCallback selection) {
    super(item, text, gap, label, fontType, schema, toolbar);
    this.selection = selection;
  }
}
