/*
 * On an action event, hands the event to HyperLinkTooltip.onTimer first and then opens the
 * settings through ConfigSection.openSettings.
 */
package jcolumn.quotedetails;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import feature.configure.plugins.custom.section.ConfigSection;

import jcolumn.HyperLinkTooltip;

final class OpenSettingsListener
implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        HyperLinkTooltip.onTimer(actionEvent);
        ConfigSection.openSettings();
    }
}
