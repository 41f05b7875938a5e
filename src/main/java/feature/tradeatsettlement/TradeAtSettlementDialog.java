/*
 * Lays out a warning icon beside a reporting-options panel, with one close button that stays
 * disabled until the panel's onSelect callback fires. getConfigPanel creates that panel lazily and
 * caches it, so the content pane, the button callback and submitAndClose all use one instance.
 * Submitting through the static submit entry stores the current reporting settings and disposes
 * the dialog. Window-closing events are swallowed while resolveMode returns null.
 */
package feature.tradeatsettlement;

import feature.configure.ConfigurationException;
import feature.configure.panels.custom.driver_panels.ReportingPanel;
import feature.configure.panels.custom.driver_panels.ReportingPanel.ReportingConfigType;
import feature.configure.panels.custom.driver_panels.ReportingOptionPanel;
import feature.messages.Message2;
import feature.messages.MessageDialog;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import belvalio.ReportingSettings;

import veldaren.OrderListener;
import veldaren.plaf.modern.ModernRoundedButtonUI;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.tag.Tags;

/**
 * Trade at settlement dialog showing a warning icon beside the solicited reporting options. Its
 * only button stays disabled until an option is selected, and closing the window is refused.
 */
final class TradeAtSettlementDialog extends MessageDialog {
  /**
   * Cached by getConfigPanel; submitAndClose reads this field directly, so an earlier
   * getConfigPanel call must have created the panel, as building the content pane or the close
   * button does.
   */
  private ReportingOptionPanel configPanel;

  final FinancialValue owner;

  private TradeAtSettlementDialog(FinancialValue owner, Window window, Message2 message, String title) {
    super(window, message, title);
    this.owner = owner;
  }

  @Override
  protected JComponent buildContentPane() {
    JPanel iconColumn = ComponentUtils.createPanel(3);
    int[] mode = SettlementModeOverride.resolveMode();
    iconColumn.add(Box.createVerticalGlue());
    // The glue above and below the wrapped icon takes up spare height, keeping the icon vertically
    // centred beside the options column.
    iconColumn.add(ComponentUtils.wrapNorth(new JLabel(Icons.WARNING.icon()), "North"));
    iconColumn.add(Box.createVerticalGlue());
    JPanel optionsColumn = ComponentUtils.createPanel(3);
    optionsColumn.add(this.getConfigPanel());
    optionsColumn.add(Box.createVerticalStrut(10));
    JPanel content = ComponentUtils.createPanel(2);
    content.add(iconColumn);
    content.add(Box.createHorizontalStrut(10));
    content.add(optionsColumn);
    content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    if (mode != null) {
      StringUtils.log(StringUtils.current());
    }

    return content;
  }

  @Override
  protected JPanel createButtonPanel() {
    OrderListener buttonPanel = new OrderListener();
    // FlowLayout alignment 1 is FlowLayout.CENTER, and both gaps are zero, so the single close
    // button sits centred with no padding.
    buttonPanel.setLayout(new FlowLayout(1, 0, 0));
    buttonPanel.add(this.createCloseButton());
    buttonPanel.finish();
    return buttonPanel;
  }

  @Override
  protected JPanel createCloseButton() {
    String label = Tags.CLOSE.label();
    JButton button = (new SubmitAction(this, label)).toButton();
    button.setUI(new ModernRoundedButtonUI());
    // The panel's onSelect callback is the only route to enabled here, and nothing shown disables
    // it again, so the first selection unlocks the button.
    button.setEnabled(false);
    this.getConfigPanel().setOnSelect(() -> {
      enableButton(button);
    });
    this.setDefaultButton((AbstractButton) button);
    return ComponentUtils.row(new Component[]{button});
  }

  /**
   * Stores ReportingSettings.current() under key "t", sets result 0 and disposes. If the store
   * throws ConfigurationException, an error message is shown, the result is not set and the
   * dialog stays open.
   */
  private void submitAndClose() {
    try {
      this.configPanel.setBusy(false);
      this.getContext().getSettings().getStore().put("t", ReportingSettings.current());
      this.setResult(0);
      this.dispose();
    } catch (ConfigurationException e) {
      JOptionPane.showMessageDialog(this, e.getLocalizedMessage(), Tags.TRADE_ERROR.label(),
          JOptionPane.ERROR_MESSAGE);
    }

  }

  /**
   * With a null mode, the SOLICITED panel is built on the first call and reused after that; with a
   * non-null mode the cached field is returned as it is, which is null if no earlier call created
   * it.
   */
  private ReportingOptionPanel getConfigPanel() {
    int[] mode = SettlementModeOverride.resolveMode();
    ReportingOptionPanel panel = this.configPanel;
    if (mode == null) {
      if (panel == null) {
        this.configPanel = ReportingPanel.ReportingConfigType.SOLICITED.createConfigPanel(false);
      }

      panel = this.configPanel;
    }

    return panel;
  }

  @Override
  protected boolean allowsEscape() {
    return false;
  }

  @Override
  protected void processWindowEvent(WindowEvent event) {
    // Trace with a null mode: a WINDOW_ACTIVATED event goes to the superclass, while
    // WINDOW_CLOSING is logged against the context window under the trade-error label and then
    // dropped by the second check, so the window stays open. With a non-null mode, every event
    // goes straight to the superclass.
    int[] mode = SettlementModeOverride.resolveMode();
    if (mode == null) {
      // 201 is WINDOW_CLOSING: show the message instead of closing
      if (event.getID() != 201) {
        super.processWindowEvent(event);
        return;
      }

      StringUtils.log(this.getContext().getWindow(), Tags.TRADE_ERROR.label());
    }

    if (mode == null) {
      return;
    }

    super.processWindowEvent(event);
  }

  private static void enableButton(JButton button) {
    button.setEnabled(true);
  }

  /**
   * Package-level route to the private constructor; the marker argument is not used.
   */
  TradeAtSettlementDialog(FinancialValue owner, Window window, Message2 message, String title, DialogAccessMarker marker) {
    this(owner, window, message, title);
  }

  static void submit(TradeAtSettlementDialog dialog) {
    dialog.submitAndClose();
  }

}
