/*
 * Editor for one news supplier link pattern. The fields edit a copy of the original; OK writes the
 * field text into that copy, checks name and link against the existing patterns, and then starts a
 * FeedValidator on the copy with the status label as progress display. onValidationSucceeded hands
 * the copy to the callback and disposes the dialog, while showError re-enables OK. The open flag
 * makes both ignore outcomes that arrive after the dialog was closed. The static trigger methods
 * expose the private handlers to the action and listener classes created here.
 */
package feature.rss.configure;

import feature.rss.browser.StatusLabel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import jclient.ClientContext;

import ji18n.Language;

import belvalio.LinkPattern;

import veldaren.BaseDialog;
import veldaren.OrderListener;

import jutils.StringUtils;

import trader.action.ActionBase;
import trader.common.ComponentUtils;
import trader.common.ValidationException;
import trader.common.tag.TagLabel;
import trader.common.tag.Tags;

public class NewsSupplierDialog extends BaseDialog {
    /**
     * Working copy that the field text is written into and that the callback receives; the
     * original is only changed by the error reset.
     */
    private final LinkPattern pattern;

    private final LinkPattern original;

    /**
     * Existing patterns; a name or link already found among them is rejected.
     */
    private final LinkPattern[] patterns;

    private final JTextField nameField = new JTextField();

    private final JTextField linkField = new JTextField();

    /**
     * Read-only display of the original's error, placed in the layout only when that error has
     * text.
     */
    private final JTextField errorField = new JTextField();

    private final SupplierPatternListener callback;

    private final StatusLabel statusPanel = new StatusLabel();

    private final ActionBase okAction = new OkAction(this, Tags.OK);
    private final ActionBase closeAction = new CloseAction(this, Tags.CLOSE);
    private final ActionBase testAction = new TestAction(this, Tags.TEST);
    private final ActionBase resetAction = new ResetAction(this, Tags.RESET);
    private final ValidationListener validationListener = new ValidationListenerImpl(this);

    /**
     * Cleared on close and checked by onValidationSucceeded and showError, since validation
     * finishes on another thread and may report after the dialog is gone.
     */
    private boolean open = true;

    public NewsSupplierDialog(
        JDialog parent,
        LinkPattern original,
        LinkPattern[] patterns,
        SupplierPatternListener callback) {
        super(parent, Language.a("Configure_News_Supplier"), true);
        this.patterns = patterns;
        this.original = original;
        // Working on a copy lets Close discard the edits without touching the original.
        this.pattern = original.copy();
        this.callback = callback;
        ComponentUtils.configureLabel(statusPanel);
        statusPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        statusPanel.setHorizontalAlignment(StatusLabel.CENTER);
        nameField.setColumns(20);
        linkField.setColumns(20);

        JTextPane headerPanel = new JTextPane();
        headerPanel.setEditable(false);
        headerPanel.setBackground(ComponentUtils.backgroundColor());
        headerPanel.setText(Language.a("Configure_supplier_header"));

        // Column 0 holds labels anchored east without stretching; column 1 holds fields with
        // weightx 1 so they take the extra width.
        OrderListener fieldsPanel = new OrderListener(new GridBagLayout());
        fieldsPanel.add(
                    new TagLabel("Supplier_Name"),
                    new GridBagConstraints(
                        0,
                        0,
                        1,
                        1,
                        0.0D,
                        0.0D,
                        GridBagConstraints.EAST,
                        GridBagConstraints.NONE,
                        ComponentUtils.DEFAULT_INSETS,
                        0,
                        0));
        fieldsPanel.add(
                    nameField,
                    new GridBagConstraints(
                        1,
                        0,
                        1,
                        1,
                        1.0D,
                        0.0D,
                        GridBagConstraints.EAST,
                        GridBagConstraints.HORIZONTAL,
                        ComponentUtils.DEFAULT_INSETS,
                        0,
                        0));
        fieldsPanel.add(
                    new TagLabel("RSS_Link"),
                    new GridBagConstraints(
                        0,
                        1,
                        1,
                        1,
                        0.0D,
                        0.0D,
                        GridBagConstraints.EAST,
                        GridBagConstraints.NONE,
                        ComponentUtils.DEFAULT_INSETS,
                        0,
                        0));
        fieldsPanel.add(
                    linkField,
                    new GridBagConstraints(
                        1,
                        1,
                        1,
                        1,
                        1.0D,
                        0.0D,
                        GridBagConstraints.EAST,
                        GridBagConstraints.HORIZONTAL,
                        ComponentUtils.DEFAULT_INSETS,
                        0,
                        0));
        // The error row (row 2), with its reset button in column 2, exists only when the original
        // carries error text.
        if (StringUtils.hasText(this.original.getError())) {
            errorField.setEditable(false);
            fieldsPanel.add(
                    new TagLabel("Error"),
                    new GridBagConstraints(
                        0,
                        2,
                        1,
                        1,
                        0.0D,
                        0.0D,
                        GridBagConstraints.EAST,
                        GridBagConstraints.NONE,
                        ComponentUtils.DEFAULT_INSETS,
                        0,
                        0));
            fieldsPanel.add(
                    errorField,
                    new GridBagConstraints(
                        1,
                        2,
                        1,
                        1,
                        1.0D,
                        0.0D,
                        GridBagConstraints.EAST,
                        GridBagConstraints.HORIZONTAL,
                        ComponentUtils.DEFAULT_INSETS,
                        0,
                        0));
            fieldsPanel.add(
                    resetAction.createButton(),
                    new GridBagConstraints(
                        2,
                        2,
                        1,
                        1,
                        1.0D,
                        0.0D,
                        GridBagConstraints.EAST,
                        GridBagConstraints.HORIZONTAL,
                        ComponentUtils.DEFAULT_INSETS,
                        0,
                        0));
        }

        OrderListener buttonPanel = new OrderListener();
        JButton defaultButton = okAction.createButton();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(defaultButton);
        buttonPanel.add(ComponentUtils.spacer());
        // The Test button appears only when the current client context has testing enabled.
        if (ClientContext.current().isTestEnabled()) {
            buttonPanel.add(testAction.createButton());
            buttonPanel.add(ComponentUtils.spacer());
        }

        buttonPanel.add(closeAction.createButton());
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.finish();
        // Pressing Enter triggers OK.
        getRootPane().setDefaultButton(defaultButton);
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.PAGE_AXIS));
        getContentPane().add(ComponentUtils.spacer());
        getContentPane().add(headerPanel);
        getContentPane().add(ComponentUtils.spacer());
        getContentPane().add(fieldsPanel);
        getContentPane().add(statusPanel);
        getContentPane().add(buttonPanel);
        getContentPane().add(ComponentUtils.spacer());
        // The window's close box does nothing by default; closing goes through
        // CloseWindowListener, and Escape is bound to the close action.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new CloseWindowListener(this));
        ComponentUtils.bindEscape(this, closeAction);
        // pack runs before showPattern fills the fields, so their width comes from the 20 columns
        // set above, not from the text.
        pack();
        showPattern(pattern);
        setResizable(false);
        setLocationRelativeTo(parent);
        nameField.requestFocus();
        setVisible(true);
    }

    /**
     * Clears the error on the original itself, not on the copy, and disables the reset button.
     */
    private void onResetErrorState() {
        resetAction.setEnabled(false);
        errorField.setText("");
        original.setError(null);
    }

    /**
     * open is cleared before dispose so that a validation result arriving later is ignored.
     */
    private void onClose() {
        open = false;
        dispose();
    }

    /**
     * Rejects a blank name, and then any name that LinkPattern.findByName locates among the
     * existing patterns.
     */
    private void validateName() throws ValidationException {
        String newVal = pattern.getName();
        if (StringUtils.isBlank(newVal))
            throw ValidationException.forField("Supplier_is_empty", nameField);
        LinkPattern existing = LinkPattern.findByName(patterns, newVal);
        if (existing != null)
            throw new ValidationException(Language.a("Supplier_in_use", new String[] {
                newVal }), nameField);
    }

    /**
     * After the format check, rejects a link that findByLink locates among the existing patterns.
     */
    private void validateLink() throws ValidationException {
        String link = pattern.getLink();
        // a link must be present and contain the $TAG placeholder
        if (StringUtils.isBlank(link) || link.indexOf("$TAG") == -1)
            throw ValidationException.forField("Supplier_not_well_formed", linkField);
        LinkPattern existing = LinkPattern.findByLink(patterns, link);
        if (existing != null)
            throw new ValidationException(Language.a("Supplier_link_in_use", new String[] {
                link }), linkField);
    }

    private void onOk() {
        // OK stays disabled while validation runs, so a second run cannot start; showError
        // re-enables it, and success disposes the dialog instead.
        okAction.setEnabled(false);
        // The copy takes the field text before the checks, so they see the current input.
        pattern.setName(nameField.getText());
        pattern.setLink(linkField.getText());
        try {
            validateName();
            validateLink();
            FeedValidator validator = new FeedValidator(new LinkPattern[] {
                pattern }, statusPanel);
            // Returns at once; the outcome arrives later from the validator's thread through
            // validationListener.
            validator.validate(validationListener);
        }
        catch (ValidationException e) {
            showError(e);
        }
    }

    /**
     * errorField is filled even when its row was not added to the layout.
     */
    private void showPattern(LinkPattern pattern) {
        nameField.setText(pattern.getName());
        linkField.setText(pattern.getLink());
        statusPanel.setMessage(" ");
        errorField.setText(original.getError());
    }

    private void onValidationSucceeded() {
        if (!open)
            return;
        // The callback receives the edited copy, not the original.
        callback.apply(pattern);
        dispose();
    }

    /**
     * Builds the status text: for a pattern named Wire, the translated Validation_failed text
     * followed by " for Wire"; with a blank name, only the translated text. The exception then
     * shows itself on this dialog.
     */
    private void showError(ValidationException e) {
        if (!open)
            return;
        okAction.setEnabled(true);
        StringBuilder errorFinal = new StringBuilder();
        errorFinal.append(Language.a("Validation_failed"));
        String name = pattern.getName();
        name = StringUtils.hasText(name) ? (" for " + pattern.getName()) : "";
        errorFinal.append(name);
        statusPanel.setMessage(errorFinal.toString());
        e.show(this);
    }

    /**
     * These static entry points let the action and listener classes call the private handlers.
     */
    static void triggerOk(NewsSupplierDialog instance) { instance.onOk(); }

    static void triggerClose(NewsSupplierDialog instance) { instance.onClose(); }

    static void triggerResetError(NewsSupplierDialog instance) { instance.onResetErrorState(); }

    static void triggerValidationSucceeded(NewsSupplierDialog instance) { instance.onValidationSucceeded(); }

    static void triggerError(NewsSupplierDialog instance, ValidationException e) { instance.showError(e); }
}
