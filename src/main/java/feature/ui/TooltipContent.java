package feature.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.UIManager;

/**
 * The content of a column tooltip: a panel around an HTML text pane that subclasses fill with
 * the cell's text, and may extend with more parts in {@link #initComponents}.
 */
public abstract class TooltipContent extends JPanel {
    private JTextPane textPane;

    protected TooltipContent() {
        super(new BorderLayout());
        setOpaque(false);
        initComponents();
    }

    /** Builds the parts of the tooltip; by default the text pane alone. */
    protected void initComponents() {
        initTextPane();
        add(textPane, BorderLayout.CENTER);
    }

    /** Makes the main text pane. */
    protected void initTextPane() {
        textPane = createTextPane();
    }

    /** A read-only, transparent HTML pane in the tooltip's font and colours. */
    protected JTextPane createTextPane() {
        JTextPane pane = new JTextPane();
        pane.setContentType("text/html");
        pane.setEditable(false);
        pane.setOpaque(false);
        pane.setBorder(null);
        pane.putClientProperty(JTextPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        pane.setFont(UIManager.getFont("ToolTip.font"));
        pane.setForeground(UIManager.getColor("ToolTip.foreground"));
        return pane;
    }

    /** The main text pane; null until initTextPane ran. */
    public JTextPane getTextPane() {
        return textPane;
    }

    /** Shows the cell's text. */
    public abstract void updateText(String text);

    /** Empties the tooltip for its next use. */
    public void clear() {
        if (textPane != null) {
            textPane.setText("");
            textPane.setPreferredSize(null);
        }
    }
}
