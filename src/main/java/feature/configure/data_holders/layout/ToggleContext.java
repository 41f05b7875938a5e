package feature.configure.data_holders.layout;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * One editable entry of a color list: a sample text shown in the entry's text and background
 * colors, with a button for each color. The header row is made on first use, so a subclass can
 * build it from its own fields. reset shows the stored colors again and onOk stores the edits.
 */
public abstract class ToggleContext extends JPanel {

    /** The entry's label, shown as the sample text while none is typed. */
    protected final String label;

    private final boolean textEditable;
    private final boolean backgroundEditable;
    private final JComponent textField;
    private final JButton textButton;
    private final JButton backgroundButton;
    private JComponent colorRow;
    private String text;
    private Color foreground;
    private Color background;

    protected ToggleContext(String label, Color foreground, Color background, boolean textEditable,
            boolean backgroundEditable) {
        super(new FlowLayout(FlowLayout.LEFT, 5, 2));
        this.label = label;
        this.text = label;
        this.foreground = foreground;
        this.background = background;
        this.textEditable = textEditable;
        this.backgroundEditable = backgroundEditable;
        setOpaque(false);
        textField = createTextField();
        textButton = createTextButton();
        backgroundButton = createBackgroundButton();
        textButton.setEnabled(textEditable);
        backgroundButton.setEnabled(backgroundEditable);
        add(textField);
        add(textButton);
        add(backgroundButton);
        showColors();
    }

    /** The field showing the sample text in the entry's colors. */
    protected abstract JComponent createTextField();

    /** The button that picks the text color. */
    protected abstract JButton createTextButton();

    /** The button that picks the background color. */
    protected abstract JButton createBackgroundButton();

    /** The header row shown ahead of the sample. */
    protected abstract JComponent createColorRow(String title);

    /** Shows the stored colors again. */
    public abstract void reset();

    /** Stores the edited colors. */
    public abstract void onOk();

    /** A read-only field with the entry's label as its text. */
    protected JTextField buildTextField() {
        JTextField field = new JTextField(label, 12);
        field.setEditable(false);
        field.setOpaque(true);
        return field;
    }

    public JComponent getTextField() {
        return textField;
    }

    /** The header row, made and placed ahead of the sample on the first call. */
    public JComponent getColorRow() {
        if (colorRow == null) {
            colorRow = createColorRow(label);
            add(colorRow, 0);
            revalidate();
        }
        return colorRow;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLabel() {
        return label;
    }

    public Color getForegroundColor() {
        return foreground;
    }

    public Color getBackgroundColor() {
        return background;
    }

    public void setForegroundColor(Color color) {
        if (textEditable || foreground == null) {
            foreground = color;
            showColors();
        }
    }

    public void setBackgroundColor(Color color) {
        if (backgroundEditable || background == null) {
            background = color;
            showColors();
        }
    }

    public boolean isTextEditable() {
        return textEditable;
    }

    public boolean isBackgroundEditable() {
        return backgroundEditable;
    }

    private void showColors() {
        if (textField == null) {
            return;
        }
        if (foreground != null) {
            textField.setForeground(foreground);
        }
        if (background != null) {
            textField.setBackground(background);
        }
        textField.repaint();
    }
}
