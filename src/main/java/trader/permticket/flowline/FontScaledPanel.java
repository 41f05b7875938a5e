package trader.permticket.flowline;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import feature.font.FontType;

/**
 * Panel of a flow line cell drawn in the font of its font type: a label inside a content panel,
 * next to a strut.
 */
public class FontScaledPanel extends JPanel {

    /** The border of a cell that shows no editor: one pixel of space around it. */
    public static final Border DEFAULT_BORDER = BorderFactory.createEmptyBorder(1, 1, 1, 1);

    private final FontType fontType;
    private JLabel label;

    public FontScaledPanel(FontType fontType) {
        this.fontType = fontType;
        if (fontType != null && fontType.font() != null) {
            setFont(fontType.font());
        }
    }

    public FontType getFontType() {
        return fontType;
    }

    /** The label of the cell. */
    public JLabel getLabel() {
        return label;
    }

    /**
     * Adds the cell's parts: the content panel holding the label, then the strut; the label takes
     * the panel's font.
     */
    protected void initComponents(JLabel label, JComponent content, JComponent strut) {
        this.label = label;
        label.setFont(getFont());
        add(content);
        add(strut);
    }
}
