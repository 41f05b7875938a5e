/*
 * A vertical Swing panel with one legend check box that mirrors the legend-shown flag of an
 * IntegratedTicketConfig. loadSettings copies the flag into the box, and saveSettings writes it
 * back and then notifies the config's change listeners.
 */
package feature.integratedticket.config;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import trader.common.tag.OptionCheckBox;
import trader.common.tag.Tags;

public class ConfigCheckPanel extends JPanel {

    private final JCheckBox showCheckBox = new OptionCheckBox(Tags.LEGEND);

    /**
     * 默认构造器
     */
    public ConfigCheckPanel() {
        BoxLayout boxLayout = new BoxLayout(this, BoxLayout.Y_AXIS);
        setLayout(boxLayout);

        add(showCheckBox);

        // Vertical glue takes up the spare height, so the check box stays at the top of the panel.
        add(Box.createVerticalGlue());
    }

    /**
     *  加载保存的配置，并设置到对应组件上
     */
    public void loadSettings(IntegratedTicketConfig config) {
        showCheckBox.setSelected(config.isLegendShown());
    }

    /**
     * 将界面组件值设置到配置中，并触发相应的监听器
     */
    public void saveSettings(IntegratedTicketConfig config) {
        config.setLegendShown(showCheckBox.isSelected());
        config.getChangeSupport().fireChanged();
    }

}
