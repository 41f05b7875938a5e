/*
 * Applies the ComboMode chosen in a combo box to the option series panel reached through the
 * owning LinkLabel, and first records in the upgrade history that the combo filter has been used.
 * The panel, label and combo box references are fixed at construction and never change.
 */
package feature.optionseries;

import feature.combo.json.ComboMode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import belvalio.UpgradeHistory;

import veldaren.ExtendedComboBox;

/**
 * 组合下拉框切换时，把选中的组合应用到期权系列面板
 */
class OptionSeriesFilterComboListener
  implements ActionListener
{
  OptionSeriesFilterComboListener(ComboFilterPanel paramComboFilterPanel, LinkLabel paramLinkLabel, ExtendedComboBox paramhE)
  {
    this.panel = paramComboFilterPanel;

    this.owner = paramLinkLabel;

    this.combo = paramhE;
  }

  @Override
  public void actionPerformed(ActionEvent paramActionEvent)
  {
    boolean bool = OptionSeriesPanel.getResources() != null;

    UpgradeHistory localUpgradeHistory = LinkLabel.getSettingsSource().getSettings().getUpgradeHistory();

    // When getResources() is non-null, the flag is written only if the primary history lacks it,
    // and then on the history from the fallback settings source instead of the primary one.
    // Otherwise it is set on the primary history every time.
    if (bool)
    {
      if (!(localUpgradeHistory.isComboFilterUsed())) {
        localUpgradeHistory = LinkLabel.getFallbackSettingsSource().getSettings().getUpgradeHistory();
        localUpgradeHistory.setComboFilterUsed(true);
      }
    }
    else
    {
      localUpgradeHistory.setComboFilterUsed(true);
    }

    OptionSeriesPanel localDllManager = LinkLabel.accessPanel(this.owner);

    // With getResources() non-null, a null panel ends the call without applying anything, and the
    // panel is fetched again before use.
    if (bool)
    {
      if (localDllManager == null) return;
      localDllManager = LinkLabel.accessPanel(this.owner);
    }

    // The cast assumes every combo item is a ComboMode; any other item type throws
    // ClassCastException here.
    localDllManager.applyComboMode((ComboMode)this.combo.getSelectedItem());
  }

  final ComboFilterPanel panel;

  final LinkLabel owner;

  final ExtendedComboBox combo;
}
