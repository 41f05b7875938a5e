/*
 * Shows a profit-and-loss time-zone check box under a titled border. The box mirrors the system
 * settings each time settings load. The panel layout depends on whether the Mosaic v2 look and
 * feel is enabled, on demo mode and on the user's permission. The box is disabled, so it reports
 * the stored value rather than taking input.
 */
package feature.configure.panels.custom.driver_panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import feature.configure.panels.generic.ConfigContainerPanel;
import feature.pnl.DailyPnLManager;

import belvalio.SystemSettings;

import veldaren.plaf.mosaicv2.ModernLookAndFeel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.tag.TagCheckBox;
import trader.common.tag.Tags;

public class DailyPnLPanel extends ConfigContainerPanel {

    private static final Logger logger = LogManager.getLogger(DailyPnLPanel.class);

    private final JCheckBox timeZoneBox = new TagCheckBox(Tags.TIME_ZONE, Tags.TIME_ZONE);

    public DailyPnLPanel() {
        // Nothing in this class re-enables the box, so it only displays the stored time-zone
        // setting.
        timeZoneBox.setEnabled(false);
        // Uses the tag key as search text so a settings search can find this box.
        timeZoneBox.putClientProperty("Search_Text", Tags.TIME_ZONE.getKey());
        JPanel panel = createTimeZonePanel();
        addComponent(panel);
        setBorder(ComponentUtils.createTitledBorder("P_L_Time_Zone"));
    }

    private DailyPnLManager getDailyPnLManager() {
        try {
            // Any failure, including a ClassCastException from the cast, is logged and turned into
            // a null return.
            return (DailyPnLManager)getClientContext().getServices().getService("DailyPnLMgr");
        } catch (Exception x) {
            logger.error("Exception occurred", x);
            return null;
        }
    }

    private JPanel createTimeZonePanel() {
        boolean notDemo = ApiConfigPanel.isNotDemoMode();
        // Classic layout: outside demo mode without permission, an empty panel is returned.
        // Otherwise the box is added, with full-row west-anchored constraints and 2-pixel insets
        // only outside demo mode.
        if (!ModernLookAndFeel.isMosaicV2Enabled()) {
            GridBagLayout layout = new GridBagLayout();
            JPanel panel = new JPanel(layout);
            int margin = 2;
            GridBagConstraints c = new GridBagConstraints();
            c.weightx = 1.0;
            c.anchor = GridBagConstraints.WEST;
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.insets = new Insets(margin, margin, margin, margin);

            if (notDemo) {
                if (!getClientContext().getPermissions().isPermitted()) {
                    return panel;
                }
                // The constraints must be registered with the layout before the add below so that
                // they take effect.
                layout.setConstraints(timeZoneBox, c);
            }
            panel.add(timeZoneBox);
            return panel;
        }
        // Mosaic v2 layout: the box appears only outside demo mode and with permission, wrapped to
        // the west. In demo mode the panel stays empty.
        JPanel panel = new JPanel();
        if (notDemo) {
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
            if (getClientContext().getPermissions().isPermitted()) {
                panel.add(ComponentUtils.wrap((JComponent) timeZoneBox, "West"));
            }
        }
        return panel;
    }

    @Override
    public void onReset() {
        // Only delegates to the base reset and adds no behavior of its own.
        super.onReset();
    }

    @Override
    protected void loadSettings() {
        super.loadSettings();
        // The base settings load first, then the check box is synced to them.
        refreshSelection();
    }

    /**
     * Copies the system settings' time-zone flag into the check box.
     */
    private void refreshSelection() {
        SystemSettings settings = getClientContext().getSettings().getSystemSettings();
        timeZoneBox.setSelected(settings.isTimeZoneEnabled());
    }
}
