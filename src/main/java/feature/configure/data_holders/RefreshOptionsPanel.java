/*
 * Builds a row of a check box and a minutes spinner from the news settings, and writes both back
 * to those settings when onOK is called. The spinner is enabled only while the box is checked,
 * both at start and after each click of the box.
 */
package feature.configure.data_holders;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import belvalio.NewsSettings;

import ji18n.Language;

import trader.common.ComponentUtils;

/**
 * News refresh options: whether the headlines of the news sources are reloaded on their own, and
 * every how many minutes.
 */
final class RefreshOptionsPanel extends JPanel {
    /**
     * A full day in minutes; it is the spinner's upper bound.
     */
    private static final int MAX_MINUTES = 24 * 60;

    private final JCheckBox refreshBox = new JCheckBox(Language.get("Refresh_Headlines_Every"));
    private final JSpinner minutesSpinner;
    final RssSourcesPanel owner;

    RefreshOptionsPanel(RssSourcesPanel owner, DeferredApplyTask unused) {
        this.owner = owner;
        NewsSettings settings = RssSourcesPanel.getApp().getSettings().getNewsSettings();
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        refreshBox.setSelected(settings.isAutoRefresh());
        // The stored value is clamped into 1 to MAX_MINUTES before it becomes the model's value,
        // so it always fits the bounds: 0 becomes 1, and 2000 becomes 1440.
        minutesSpinner = new JSpinner(new SpinnerNumberModel(
                Math.max(1, Math.min(MAX_MINUTES, settings.getRefreshMinutes())), 1, MAX_MINUTES, 1));
        minutesSpinner.setEnabled(refreshBox.isSelected());
        refreshBox.addActionListener(e -> minutesSpinner.setEnabled(refreshBox.isSelected()));
        JPanel row = ComponentUtils.createRow(refreshBox, minutesSpinner, new JLabel(Language.get("Minutes")));
        row.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        add(row);
        // Caps the height at the preferred height so that a vertical parent layout does not
        // stretch the row.
        setMaximumSize(new Dimension(getMaximumSize().width, getPreferredSize().height));
    }

    public void onOK() {
        NewsSettings settings = RssSourcesPanel.getApp().getSettings().getNewsSettings();
        settings.setAutoRefresh(refreshBox.isSelected());
        // The spinner model holds a Number; intValue reads it whatever its boxed type is.
        settings.setRefreshMinutes(((Number) minutesSpinner.getValue()).intValue());
    }
}
