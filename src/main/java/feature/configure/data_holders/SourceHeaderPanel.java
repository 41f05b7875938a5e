package feature.configure.data_holders;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import ji18n.Language;

import trader.common.ComponentUtils;

/**
 * Headline header option of the news sources: whether each headline names the source it came from.
 */
final class SourceHeaderPanel extends JPanel {
    private final JCheckBox sourceBox = new JCheckBox(Language.get("Show_Source_In_Headlines"));
    final RssSourcesPanel owner;

    SourceHeaderPanel(RssSourcesPanel owner) {
        this.owner = owner;
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        sourceBox.setSelected(RssSourcesPanel.getApp().getSettings().getNewsSettings().isSourceShown());
        JPanel row = ComponentUtils.createRow(sourceBox);
        row.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        add(row);
        // Capped at the preferred height so the vertical layout of the parent does not stretch it.
        setMaximumSize(new Dimension(getMaximumSize().width, getPreferredSize().height));
    }

    public void onOK() {
        RssSourcesPanel.getApp().getSettings().getNewsSettings().setSourceShown(sourceBox.isSelected());
    }
}
