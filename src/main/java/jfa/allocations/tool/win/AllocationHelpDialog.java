/*
 * Supplies the help text and button keys to MessageDialog and builds the content as a vertical box
 * with an icon panel above a read-only text pane. The text pane's colours and padding depend on
 * the current theme, on whether MosaicTheme is active and on AllocationToolPanel.flowFlag().
 * updateButtons ties the second button's enabled state to the dialog's check box.
 */
package jfa.allocations.tool.win;

import feature.font.FontType;
import feature.messages.MessageDialog;
import feature.messages.Message2;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.UIManager;

import veldaren.plaf.Themes;
import veldaren.plaf.mosaicv2.MosaicTheme;

import jutils.HelpDialog;
import jutils.Images;
import jutils.TextPanes;

import trader.common.PanelFactory;
import trader.common.tag.TextKey;
import trader.common.tag.TextKeys;

import twslaunch.veldaren.plaf.ThemeColors;

class AllocationHelpDialog extends MessageDialog implements HelpDialog {

  public AllocationHelpDialog(Window parent, Message2 messages, String action) {
    super(parent, messages, action);
    // createTextPane reads this text back through getBodyText.
    setBodyText(TextKeys.HELP_TEXT.text());
  }

  @Override
  protected TextKey getPrimaryButtonKey() {
    return TextKeys.HELP_PRIMARY_BUTTON;
  }

  @Override
  protected TextKey getSecondaryButtonKey() {
    return TextKeys.HELP_SECONDARY_BUTTON;
  }

  @Override
  protected JComponent createContent() {
    final JPanel iconPanel = PanelFactory.wrap(
        new JLabel(Images.icon(2)),
        BorderLayout.NORTH
    );
    final JTextPane textPane = createTextPane();
    final JPanel engine = PanelFactory.createBoxPanel(2);
    // Empty border of 15 px at the top, left and right and 25 px at the bottom.
    engine.setBorder(BorderFactory.createEmptyBorder(15, 15, 25, 15));
    engine.add(iconPanel);
    engine.add(textPane);
    return engine;
  }

  @Override
  protected void updateButtons(JButton firstButton, JButton secondButton, JButton thirdButton) {
    // The second button follows the check box when the flag is zero and is inverted when it is
    // nonzero. For example, a ticked box enables it with flag 0 and disables it otherwise. The
    // first and third buttons are left as they are.
    final int flow = AllocationToolPanel.flowFlag();
    boolean enabled = getCheckBox().isSelected();
    if (flow != 0) {
      enabled = !enabled;
    }
    secondButton.setEnabled(enabled);
  }

  private JTextPane createTextPane() {
    final Font bodySize = TextPanes.defaultFont();
    final int flow = AllocationToolPanel.flowFlag();
    final JTextPane instructionsPane = TextPanes.create(getBodyText(), null, bodySize);
    instructionsPane.setEditable(false);
    // Makes the pane use its own component font and colours where the content sets none.
    instructionsPane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
    instructionsPane.setFont(FontType.GLOBAL.font());
    final ThemeColors colors = Themes.current();
    // With a nonzero flag, the foreground comes from the current theme. The background is the
    // Mosaic blade colour when that theme is active, and the theme background otherwise.
    if (flow != 0) {
      instructionsPane.setForeground(colors.foreground());
      instructionsPane.setBackground(MosaicTheme.isActive()
          ? UIManager.getColor("ModernDialogBlade.background")
          : Themes.current().background());
    } else {
      instructionsPane.setBackground(colors.background());
    }
    instructionsPane.setOpaque(true);
    // With no highlighter, selected text is not painted as selected.
    instructionsPane.setHighlighter(null);
    // With a nonzero flag, the caret moves to the start. Outside Mosaic, the pane also gets 15 px
    // side padding and keeps the background set above.
    if (flow != 0) {
      instructionsPane.setCaretPosition(0);
      if (!MosaicTheme.isActive()) {
        instructionsPane.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 15));
        return instructionsPane;
      }
    }
    // Reached when the flag is zero or Mosaic is active; this default dialog colour replaces the
    // background chosen above.
    instructionsPane.setBackground(UIManager.getColor("ModernDialogDefault.background"));
    return instructionsPane;
  }
}
