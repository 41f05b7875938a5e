package feature.calendars.unified.ui.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import veldaren.plaf.ColorTransforms;

/**
 * One entry of a calendar day cell: a bar in the accent colour of the event's source, then the
 * source group, the title and, unless compact, the summary of the event.
 */
class EventEntryPanel extends JPanel {
    private static final int ACCENT_WIDTH = 3;

    private final boolean compact;
    private final JLabel groupLabel = new JLabel();
    private final JLabel titleLabel = new JLabel();
    private final JLabel summaryLabel = new JLabel();
    private Color accent;

    EventEntryPanel(boolean compact) {
        super(new BorderLayout());
        this.compact = compact;
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(1, ACCENT_WIDTH + 3, 1, 2));
        JPanel lines = new JPanel();
        lines.setOpaque(false);
        lines.setLayout(new BoxLayout(lines, BoxLayout.Y_AXIS));
        Color foreground = ColorTransforms.getColor("MosaicUIColors.foreground");
        for (JLabel label : new JLabel[] {groupLabel, titleLabel, summaryLabel}) {
            label.setForeground(foreground);
            label.setVisible(false);
            lines.add(label);
        }
        add(lines, BorderLayout.CENTER);
    }

    /** The colour of the bar at the entry's leading edge; null draws none. */
    void setAccent(Color accent) {
        this.accent = accent;
        repaint();
    }

    void setGroupText(String text) {
        setText(groupLabel, text);
    }

    void setTitle(String text) {
        setText(titleLabel, text);
        setToolTipText(text == null || text.isEmpty() ? null : text);
    }

    void setSummary(String text) {
        setText(summaryLabel, compact ? null : text);
    }

    /** The title in the font, bold; the group and summary in the plain font. */
    void applyFont(Font font) {
        setFont(font);
        groupLabel.setFont(font);
        titleLabel.setFont(font.deriveFont(Font.BOLD));
        summaryLabel.setFont(font);
        revalidate();
        repaint();
    }

    private void setText(JLabel label, String text) {
        boolean shown = text != null && !text.isEmpty();
        label.setText(shown ? text : "");
        label.setVisible(shown);
        revalidate();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (accent != null) {
            g.setColor(accent);
            g.fillRect(0, 0, ACCENT_WIDTH, getHeight());
        }
    }
}
