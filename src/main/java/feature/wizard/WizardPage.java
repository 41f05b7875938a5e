package feature.wizard;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * One page of a wizard: a title over a content panel that subclasses fill. Edits of the page's
 * fields are passed to the wizard through the change and document listeners, so it can update
 * its buttons.
 */
public abstract class WizardPage extends JPanel {
    private static final long serialVersionUID = 1L;

    private final String title;
    private final JLabel header;
    private final JPanel contentPanel = new JPanel();
    private WizardContext context;

    private final ActionListener changeListener = e -> updateState();
    private final DocumentListener documentListener = new DocumentListener() {
        @Override
        public void insertUpdate(DocumentEvent e) {
            updateState();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            updateState();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            updateState();
        }
    };

    protected WizardPage(String title) {
        super(new BorderLayout());
        this.title = title;
        this.header = new JLabel(title);
        header.setBorder(BorderFactory.createEmptyBorder(0, 0, 6, 0));
        add(header, BorderLayout.NORTH);
        add(contentPanel, BorderLayout.CENTER);
    }

    public String getTitle() {
        return title;
    }

    /** The label the title is shown in. */
    public JLabel getHeader() {
        return header;
    }

    /** The panel subclasses put their fields in. */
    public JPanel getContentPanel() {
        return contentPanel;
    }

    /** The wizard the page is shown in; null before the page is shown. */
    public WizardContext getWizardContext() {
        return context;
    }

    public void setContext(WizardContext context) {
        this.context = context;
    }

    /** Listener for buttons and lists of the page: their changes update the wizard. */
    public ActionListener getChangeListener() {
        return changeListener;
    }

    /** Listener for text fields of the page: typing updates the wizard. */
    public DocumentListener getDocumentListener() {
        return documentListener;
    }

    /** Tells the wizard the page's input changed. */
    public void updateState() {
        if (context != null) {
            context.updateState();
        }
    }
}
