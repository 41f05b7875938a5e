/*
 * Reads the news highlight settings once, when built, into a check box and a seconds spinner;
 * nothing is written back until onOK copies both into the settings object current at that time.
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
 * News time options: whether new headlines are highlighted and for how many seconds.
 */
final class NewsOptionsPanel extends JPanel {
    private final JCheckBox highlightBox = new JCheckBox(Language.get("Highlight_New_Headlines"));
    private final JSpinner secondsSpinner;
    final RssSourcesPanel owner;

    NewsOptionsPanel(RssSourcesPanel owner, DeferredApplyTask unused) {
        this.owner = owner;
        NewsSettings settings = RssSourcesPanel.getApp().getSettings().getNewsSettings();
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        highlightBox.setSelected(settings.isHighlightNew());
        // The stored seconds are clamped to the spinner's 1 to 3600 range first, because the model
        // would reject a start value outside its bounds; a stored 0 shows as 1 and 5000 as 3600.
        secondsSpinner = new JSpinner(new SpinnerNumberModel(Math.max(1, Math.min(3600, settings.getHighlightSeconds())), 1, 3600, 1));
        secondsSpinner.setEnabled(highlightBox.isSelected());
        // Set at start and again on each click, so the seconds can only be changed while
        // highlighting is on.
        highlightBox.addActionListener(e -> secondsSpinner.setEnabled(highlightBox.isSelected()));
        JPanel row = ComponentUtils.createRow(highlightBox, secondsSpinner, new JLabel(Language.get("Seconds")));
        row.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        add(row);
        // Capped at the preferred height so the vertical layout of the parent does not stretch it.
        setMaximumSize(new Dimension(getMaximumSize().width, getPreferredSize().height));
    }

    public void onOK() {
        NewsSettings settings = RssSourcesPanel.getApp().getSettings().getNewsSettings();
        settings.setHighlightNew(highlightBox.isSelected());
        // The spinner value arrives as a Number from its model and is stored as whole seconds.
        settings.setHighlightSeconds(((Number) secondsSpinner.getValue()).intValue());
    }
}
