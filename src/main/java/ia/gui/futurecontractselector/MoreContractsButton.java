/*
 * The "more" button of a custom selection control for contract items. It shows the given label in
 * right-to-left orientation and takes no focus. It is styled with the chart's primary color as
 * background and the secondary-button color on rollover. setFont rebuilds the icon from the new
 * font size, so the icon scales with the text.
 */
package ia.gui.futurecontractselector;

import com.ib.jolt.gui.components.cspanel.CustomSelectionControl;
import com.ib.jolt.gui.components.cspanel.CustomSelectionDefaults;
import com.ib.jolt.util.Maps;
import com.ib.jolt.util.UIColorBag;
import com.ib.jolt.util.res.color.Theme;

import app.gui.ButtonStyles;
import app.gui.ConfigHost;
import app.gui.ThemeColors;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Font;
import java.util.Map;

import javax.swing.JButton;

import veldaren.plaf.IconFactory;

import calvarel.Directory;
import calvarel.ia.GuiToolsIf;
import calvarel.ia.gui.LookAndFeelKeys;

class MoreContractsButton extends CustomSelectionDefaults.MoreButton<ContractItem> {
  public MoreContractsButton(CustomSelectionControl<ContractItem, ?> ctrl, String label) {
    super(ctrl);
    postCreate(ctrl_);

    setText(label);
    setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    setFocusable(false);
    styleButton(this,
        ia.altatec.AltaTecDefaults.ChartPrimaryColor,
        ThemeColors.getUiDefaultColor(LookAndFeelKeys.COLOR_SECONDARY_BUTTON_BG),
        LookAndFeelKeys.LFSize.SMALL);
  }

  @Override
  public void setFont(final Font font) {
    super.setFont(font);
    final int size = font.getSize();
    // Integer division: a 12-point font gives icon arguments 8 and 4.
    setIcon(IconFactory.createIcon(Color.WHITE, size * 2 / 3, size / 3));
    // The icon has changed size, so the preferred size is recomputed.
    resetPreferredSize();
  }

  private static void styleButton(
      final JButton b,
      final Color bg,
      final Color rolloverBg,
      final LookAndFeelKeys.LFSize size) {

    final Map<String, Object> props = Maps.newHashMap(8);

    // A missing rollover color falls back to the secondary-button color only when a background is
    // given; with neither, there is no rollover.
    final Color rollover = rolloverBg != null ? rolloverBg : (bg == null ? null : ThemeColors.getUiDefaultColor(LookAndFeelKeys.COLOR_SECONDARY_BUTTON_BG));
    LookAndFeelKeys.LFStyle style = LookAndFeelKeys.LFStyle.DEFAULT;
    // A rollover color switches the button to the borderless style and sets the ForceModernIU
    // flag.
    if (rollover != null) {
      props.put(UIColorBag.ColorKey.ROLLOVER_BG.getPrefixed(), rollover);
      style = LookAndFeelKeys.LFStyle.BORDERLESS;
      props.put("ForceModernIU", Boolean.TRUE);
    }

    if (bg != null) {
      props.put(UIColorBag.ColorKey.BACKGROUND.getPrefixed(), bg);
      // The background also goes on the button as a client property, not only in the look-and-feel
      // map.
      b.putClientProperty(UIColorBag.ColorKey.BACKGROUND.getPrefixed(), bg);
    }

    GuiToolsIf gui = Directory.getInstance().getIaAdapter().getGuiTools();
    if (gui.isModernUI()) props.put("ForceModernIU", Boolean.TRUE);

    ButtonStyles.applyLookAndFeel(b, size, style, LookAndFeelKeys.LFColor.DEFAULT, props);

    ButtonStyles.applyTheme(b, Theme.DARK, null, Color.WHITE);

    b.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    // Whichever of this line and a later setFont runs last decides the icon.
    b.setIcon(ConfigHost.createIcon(b.getFont()));

  }
}
