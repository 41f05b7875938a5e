package jtoolbar;

import feature.font.FontType;

import veldaren.ButtonWithCircleStatus;

import trader.common.tag.Tag;

/** Status button of the destination item; its text line shows the current destination. */
class TransferPosition extends IconToolbarButton {

  /** Line that shows the current selection under the button. */
  final ComplexSelectionCallback selection;

  TransferPosition(ToolbarItem item, Tag text, int gap, ComplexSelectionCallback label, FontType fontType,
      ButtonWithCircleStatus.Schema schema, ToolbarBase toolbar, ComplexSelectionCallback selection) {
    super(item, text, gap, label, fontType, schema, toolbar);
    this.selection = selection;
  }
}
