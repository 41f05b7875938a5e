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

    private final JLabel errorLabel = new JLabel();
    private WizardNavigator navigator;

    /**
     * Used while no wizard navigator was set: heading and errors are shown on the page itself,
     * and moving on is left to the wizard's buttons, which are told the page's state.
     */
    private final WizardNavigator pageNavigator = new WizardNavigator() {
        @Override
        public void showError(String message) {
            errorLabel.setText(message);
            errorLabel.setVisible(message != null && !message.isEmpty());
        }

        @Override
        public void clearError() {
            errorLabel.setText("");
            errorLabel.setVisible(false);
        }

        @Override
        public void setHeader(String text) {
            header.setText(text);
        }

        @Override
        public void showNext() {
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
        errorLabel.setForeground(java.awt.Color.RED);
        errorLabel.setVisible(false);
        add(errorLabel, BorderLayout.SOUTH);
    }

    /** The panel subclasses put their fields in, as getContentPanel. */
    public JPanel getPanel() {
        return contentPanel;
    }

    /** Where the page shows its heading and errors and asks to move on. */
    public WizardNavigator getNavigator() {
        return navigator != null ? navigator : pageNavigator;
    }

    public void setNavigator(WizardNavigator navigator) {
        this.navigator = navigator;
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

    /** The page's input is taken: its error is cleared and the wizard is told to update. */
    public void finish() {
        getNavigator().clearError();
        updateState();
    }

    /** Lays out and repaints the page after its content was reset, then updates the wizard. */
    public void updateView() {
        revalidate();
        repaint();
        updateState();
    }

    /** Tells the wizard the page's input changed. */
    public void updateState() {
        if (context != null) {
            context.updateState();
        }
    }
}
