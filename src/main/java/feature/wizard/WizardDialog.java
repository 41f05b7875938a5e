package feature.wizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import trader.common.ValidationException;
import trader.common.tag.Tags;

/**
 * The dialog a wizard runs in: the shown page over Back, Next, Finish and (when the wizard has
 * one) Cancel. Next and Finish first let the wizard take the page's input; a page whose input
 * does not validate stays shown with the error under it.
 */
public class WizardDialog extends JDialog implements WizardContext {
    private static final long serialVersionUID = 1L;

    private final Wizard wizard;
    private final JPanel pageHolder = new JPanel(new CardLayout());
    private final JButton backButton = new JButton(Tags.BACK.text());
    private final JButton nextButton = new JButton(Tags.NEXT_BUTTON.text());
    private final JButton finishButton = new JButton(Tags.DONE.text());
    private final JButton cancelButton = new JButton(Tags.CANCEL.text());
    private WizardPage page;
    private boolean closed;

    /** Tells the dialog the page's wishes: its heading and errors go to the page, Next moves on. */
    private final class Navigator implements WizardNavigator {
        private final WizardPage target;

        Navigator(WizardPage target) {
            this.target = target;
        }

        private WizardNavigator pageOwn() {
            target.setNavigator(null);
            WizardNavigator own = target.getNavigator();
            target.setNavigator(this);
            return own;
        }

        @Override
        public void showError(String message) {
            pageOwn().showError(message);
        }

        @Override
        public void clearError() {
            pageOwn().clearError();
        }

        @Override
        public void setHeader(String text) {
            pageOwn().setHeader(text);
        }

        @Override
        public void showNext() {
            if (target == page) {
                next();
            }
        }
    }

    public WizardDialog(Window owner, Wizard wizard) {
        super(owner, wizard.getTitle(), wizard.isModal() ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        this.wizard = wizard;
        setResizable(wizard.isResizable());
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(backButton);
        buttons.add(nextButton);
        buttons.add(finishButton);
        if (wizard.hasCancel()) {
            buttons.add(cancelButton);
        }
        backButton.addActionListener(e -> previous());
        nextButton.addActionListener(e -> next());
        finishButton.addActionListener(e -> finish());
        cancelButton.addActionListener(e -> cancel());
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                cancel();
            }
        });

        pageHolder.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(pageHolder, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);

        showPage(wizard.start(this, owner));
    }

    public Wizard getWizard() {
        return wizard;
    }

    /** The page shown now. */
    public WizardPage getPage() {
        return page;
    }

    /** Shows the error on the page shown now. */
    @Override
    public void showError(String message) {
        if (page != null) {
            page.getNavigator().showError(message);
        }
    }

    /** Removes the error of the page shown now. */
    @Override
    public void clearError() {
        if (page != null) {
            page.getNavigator().clearError();
        }
    }

    /** Shows the text as the heading of the page shown now. */
    @Override
    public void setHeader(String text) {
        if (page != null) {
            page.getNavigator().setHeader(text);
        }
    }

    /** Moves on to the next page, as the Next button does. */
    @Override
    public void showNext() {
        next();
    }

    @Override
    public void updateState() {
        backButton.setEnabled(wizard.hasPrevious());
        nextButton.setEnabled(wizard.hasNext() && !wizard.isLastPage());
        finishButton.setEnabled(wizard.isLastPage());
    }

    /** Lets the wizard take the shown page's input and shows the page it gives next. */
    public void next() {
        try {
            showPage(wizard.next(this));
        } catch (ValidationException e) {
            showError(e);
        }
    }

    public void previous() {
        showPage(wizard.previous(this));
    }

    /** Lets the wizard take the shown page's input and end; the dialog then closes. */
    public void finish() {
        try {
            wizard.finish(this);
            close();
        } catch (ValidationException e) {
            showError(e);
        }
    }

    /** Closes the dialog unless the wizard wants to stay open. */
    public void cancel() {
        if (wizard.cancel(this, this)) {
            close();
        }
    }

    private void showError(ValidationException e) {
        if (page != null) {
            String message = e.getUserMessage();
            page.getNavigator().showError(message != null ? message : e.getMessage());
        }
    }

    private void showPage(WizardPage next) {
        if (next != null && next != page) {
            if (page != null) {
                page.getNavigator().clearError();
            }
            page = next;
            page.setContext(this);
            page.setNavigator(new Navigator(page));
            pageHolder.removeAll();
            pageHolder.add(page, "page");
            pageHolder.revalidate();
            pageHolder.repaint();
            pack();
        }
        updateState();
    }

    private void close() {
        if (!closed) {
            closed = true;
            setVisible(false);
            dispose();
            wizard.onClose();
        }
    }
}
