package scanner.sidecar.vehicle;

import feature.font.FontType;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A search box of a sidecar: each change of its text is handed to onSearch, so the list it
 * filters follows the typing.
 */
public abstract class SearchField extends JPanel {
    private final JTextField textField = new JTextField(12);

    protected SearchField() {
        super(new BorderLayout());
        add(textField, BorderLayout.CENTER);
        textField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                onSearch(getText());
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                onSearch(getText());
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                onSearch(getText());
            }
        });
    }

    /** Filters by the text as typed so far; an empty text shows everything. */
    protected abstract void onSearch(String text);

    /** The trimmed search text. */
    public String getText() {
        return textField.getText().trim();
    }

    public void setText(String text) {
        textField.setText(text == null ? "" : text);
    }

    /** Empties the box, which shows everything again. */
    public void clear() {
        setText("");
    }

    public JTextField getTextField() {
        return textField;
    }

    /** Takes the font of the font type. */
    public void applyFontType(FontType fontType) {
        textField.setFont(fontType.font());
        revalidate();
    }

    public void setFontType(FontType fontType) {
        applyFontType(fontType);
    }
}
