/*
 * Pushes a permission checkbox's selection into its PermissionSetting on every click, then has the
 * owning subscription panel refresh its section.
 */
package veldaren.sidecar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import scanner.permission.PermissionSetting;

class CheckBoxActionListener implements ActionListener {
    final CollapsibleSection state;
    final PermissionSetting setting;
    final JCheckBox checkBox;
    final SidecarSubscriptionPanel owner;

    CheckBoxActionListener(SidecarSubscriptionPanel owner, CollapsibleSection state, PermissionSetting setting, JCheckBox checkBox) {
        this.owner = owner;
        this.state = state;
        this.setting = setting;
        this.checkBox = checkBox;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        final PermissionSetting setting = this.setting;
        boolean selected = this.checkBox.isSelected();
        // The setting is written before the refresh, so the refreshed section reads the new value
        // rather than the old one.
        setting.setState(selected);
        this.owner.section.refresh();
    }
}
