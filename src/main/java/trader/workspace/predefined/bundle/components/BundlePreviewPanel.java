package trader.workspace.predefined.bundle.components;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The preview of a bundle: its title, the icons of its layout patterns and a subtitle. A bundle
 * the user cannot change is marked as such under the subtitle.
 */
public class BundlePreviewPanel extends JPanel {
    private final JLabel titleLabel = new JLabel();
    private final JPanel iconPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
    private final JLabel subTitleLabel = new JLabel();
    private final JLabel lockedLabel = new JLabel("Locked");

    public BundlePreviewPanel() {
        super(new BorderLayout(0, 10));
        setOpaque(false);
        iconPanel.setOpaque(false);
        titleLabel.setHorizontalAlignment(JLabel.CENTER);
        subTitleLabel.setHorizontalAlignment(JLabel.CENTER);
        lockedLabel.setHorizontalAlignment(JLabel.CENTER);
        JPanel south = new JPanel(new BorderLayout());
        south.setOpaque(false);
        south.add(subTitleLabel, BorderLayout.NORTH);
        south.add(lockedLabel, BorderLayout.SOUTH);
        add(titleLabel, BorderLayout.NORTH);
        add(iconPanel, BorderLayout.CENTER);
        add(south, BorderLayout.SOUTH);
        lockedLabel.setVisible(false);
    }

    /** Shows the preview; null title and icons clear it. */
    public void setPreview(String title, Icon[] icons, String subTitle, boolean customized) {
        titleLabel.setText(title == null ? "" : title);
        iconPanel.removeAll();
        if (icons != null) {
            for (Icon icon : icons) {
                iconPanel.add(new JLabel(icon));
            }
        }
        subTitleLabel.setText(subTitle == null ? "" : subTitle);
        lockedLabel.setVisible(title != null && !customized);
        revalidate();
        repaint();
    }
}
