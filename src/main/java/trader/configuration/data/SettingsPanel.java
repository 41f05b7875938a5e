package trader.configuration.data;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Settings page for one configuration object: a header holding the title label above a content
 * panel that subclasses fill with their controls.
 */
public class SettingsPanel extends JPanel {

    private final Object config;
    private final JLabel titleLabel = new JLabel();
    private final JPanel headerPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    private final JPanel contentPanel = new JPanel();

    /**
     * @param config     the settings the page edits
     * @param scrollable true to show the content in a scroll pane
     */
    public SettingsPanel(Object config, boolean scrollable) {
        super(new BorderLayout());
        this.config = config;
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        headerPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        headerPanel.add(titleLabel);
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        add(headerPanel, BorderLayout.NORTH);
        JComponent center = scrollable ? new JScrollPane(contentPanel) : contentPanel;
        add(center, BorderLayout.CENTER);
    }

    /** The settings the page edits. */
    public Object getConfig() {
        return config;
    }

    /** The label showing the page title in the header. */
    public JLabel getTitleLabel() {
        return titleLabel;
    }

    /** The header above the content, holding the title label. */
    public JPanel getHeaderPanel() {
        return headerPanel;
    }

    /** The panel the page's controls go in. */
    public JPanel getContentPanel() {
        return contentPanel;
    }
}
