/*
 * Toggles live updates for the owning panel. While updating, performing it hides the sidecar
 * performance window; otherwise it shows and refreshes the window. Either way it then flips the
 * updating flag and relabels the toggle button to match.
 */
package trader.option.combo;

import java.awt.event.ActionEvent;

import feature.performance.PerformanceWindowLauncher;
import jutils.StringUtils;
import trader.action.ActionBase;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

class ComboToggleAction extends ActionBase {

    final OptionComboPanel owner;

    ComboToggleAction(OptionComboPanel owner, Tag tag)
    {
        super(tag);

        this.owner = owner;
    }

    @Override
    public void perform(ActionEvent evt)
    {
        if(OptionComboPanel.isUpdating(owner))
           PerformanceWindowLauncher.showSidecarWindow(false, StringUtils.windowOf(owner), OptionComboPanel.guiStateOf(owner), OptionComboPanel.performanceStateOf(owner));
        else
        {
           // Copies the table panel's current table state into the performance state before that
           // state is handed to the sidecar window.
           OptionComboPanel.performanceStateOf(owner).setTableState(OptionComboPanel.tablePanelOf(owner).getTableState());

           PerformanceWindowLauncher.showSidecarWindow(true, StringUtils.windowOf(owner), OptionComboPanel.guiStateOf(owner), OptionComboPanel.performanceStateOf(owner));

           OptionComboPanel.refreshSidecarOf(owner, OptionComboPanel.guiStateOf(owner), OptionComboPanel.performanceStateOf(owner));
      }

      // The flag flips only after the window call, so the branch above acts on the old value.
      OptionComboPanel.setUpdating(owner, !OptionComboPanel.isUpdating(owner));

      // The label follows the new flag: stop while updating, start otherwise.
      OptionComboPanel.tablePanelOf(owner).getToggleButton().setText(OptionComboPanel.isUpdating(owner) ? Tags.STOP_UPDATES.getText() : Tags.START_UPDATES.getText());
    }
}
