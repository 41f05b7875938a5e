/*
 * Runs a Swing dialog for creating or updating an allocation model: a name field, a code field
 * and, when enabled, an account filter panel with error and pending-request banners. The
 * constructor builds the layout once, using hooks that subclasses override to drop the layout,
 * hide the filters or show the flagged-accounts button. OK validates the form, unless a submit
 * callback switched on callback mode, and hands the code plus a fresh future to the subclass's
 * submit. sendRequest locks the fields, registers a connection listener and schedules a pending
 * banner; completing the future undoes all of that and, on success, closes the dialog or opens the
 * flagged-accounts view. deriveCode and the validate methods share the model registry to reject
 * codes and names already in use.
 */
package jalrotor.models;

import feature.advisorsetup.AdvisorSetupTransparentWarning$Type;
import feature.advisorsetup.AdvisorSetupWarningBanner;
import feature.advisorsetup.AllocationRef;
import feature.advisorsetup.FlaggedAccountsView;
import feature.advisorsetup.core.filters.FilterFormat;
import feature.advisorsetup.core.filters.FilterModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.net.ConnectException;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import jclient.ClientContext;

import jconnection.ConnectionListener;
import jconnection.ConnectionManager;

import advisor.AllocationType;
import jfa.models.Model;

import ji18n.Language;

import jutils.BaseDialog;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import portfolio.IdGenerator;

import trader.common.ValidationException;
import trader.common.ComponentUtils;
import trader.common.document.JtsTextField;
import trader.common.tag.Tags;
import trader.order.entry.FormGridBuilder;

import twslaunch.veldaren.FormLayout;
import twslaunch.jutils.thread.DelayedTask;
import twslaunch.trader.common.document.LimitedLengthDocument;

public abstract class AbstractModelDialog extends BaseDialog {
    private static final Logger LOG = LogManager.getLogger(AbstractModelDialog.class);
    /**
     * Holds the account filters; getFilterText and setFilter convert them to and from text through
     * FilterFormat.
     */
    private FilterModel filterPanel = new FilterModel();
    private static final int FIELD_WIDTH = 240;
    private final JtsTextField nameField;
    private final JtsTextField codeField;
    /**
     * Set by setCode and by the static setter below; nothing in this class reads it except
     * isCodeChanged.
     */
    private boolean codeChanged;
    /**
     * Receives the filter text and a future from the third-button action; when set, the dialog
     * runs in callback mode.
     */
    private BiConsumer<String, CompletableFuture<Boolean>> submitCallback;
    /**
     * When true, validateForm skips every check and returns the raw code.
     */
    private boolean callbackMode;
    private final AdvisorSetupWarningBanner errorBanner;
    private final AdvisorSetupWarningBanner warningBanner;
    private final AdvisorSetupWarningBanner flaggedBanner;

    public AbstractModelDialog(Window parent) {
        this(parent, Tags.MODEL_DIALOG_TITLE.text());
    }

    public AbstractModelDialog(Window parent, String title) {
        super(parent);
        // The name document is capped at 64 characters.
        nameField = new JtsTextField(new LimitedLengthDocument(64, false));
        codeField = new NewModelDialog$ModelCodeField(this, new DateFormatContext(), null);
        errorBanner = new AdvisorSetupWarningBanner(AdvisorSetupTransparentWarning$Type.ERROR, Tags.CONNECTION_LOST_WARNING.text(), false);
        warningBanner = new AdvisorSetupWarningBanner(AdvisorSetupTransparentWarning$Type.WARNING, Tags.MODEL_WARNING.text());
        flaggedBanner = new AdvisorSetupWarningBanner(AdvisorSetupTransparentWarning$Type.WARNING, Tags.REQUEST_PENDING_WARNING.text(), false);
        ComponentUtils.setTextFieldWidth(nameField, getFontType(), FIELD_WIDTH);
        ComponentUtils.setTextFieldWidth(codeField, getFontType(), FIELD_WIDTH);
        nameField.getDocument().addDocumentListener(new BaseParser(this));
        nameField.addFocusListener(new JournalEditorListener(this));
        setTitle(title);
        // Subclasses that return false from isLayoutEnabled get the fields and banners built but
        // nothing placed or packed.
        if (isLayoutEnabled()) {
            FormLayout layout = new FormLayout(2, 5, 10);
            layout.applyDefaults();
            JPanel formBuilder = new FormGridBuilder(layout);
            formBuilder.setBorder(new EmptyBorder(10, 10, 5, 10));
            // Lite mode uses different label keys for the same two fields.
            if (getContext().isLiteMode()) {
                formBuilder.add("Description", nameField);
                formBuilder.add("Name", codeField);
            } else {
                formBuilder.add("Model_name", nameField);
                formBuilder.add("Model_code", codeField);
            }
            JPanel mainPanel = formBuilder;
            // The filter and banner area is built only when the subclass does not hide filters and
            // the feature flag allows model filters.
            if (!hidesFilters() && getContext().getFeatures().isModelFiltersEnabled()) {
                mainPanel = new JPanel(new BorderLayout());
                mainPanel.add(formBuilder, "North");
                filterPanel.setBorder(BorderFactory.createEmptyBorder(6, 12, 0, 12));
                JPanel warningPanel = new JPanel(new GridBagLayout());
                GridBagConstraints gbc = new GridBagConstraints();
                gbc.weightx = 0.5;
                // fill 1 is HORIZONTAL and gridwidth 0 is REMAINDER, so each banner spans the full
                // width on its own row.
                gbc.fill = 1;
                gbc.gridwidth = 0;
                gbc.insets = new Insets(0, 0, 10, 0);
                warningPanel.add(errorBanner, gbc);
                warningPanel.add(flaggedBanner, gbc);
                // The warning banner is added only for dialogs that show flagged accounts, and it
                // is the same condition that adds the third button label.
                if (showsFlaggedAccounts()) {
                    warningPanel.add(warningBanner, gbc);
                }
                JPanel filtersPanel = new JPanel(new BorderLayout());
                filtersPanel.setBorder(new EmptyBorder(10, 0, 0, 0));
                filtersPanel.add(warningPanel, "North");
                filtersPanel.add(filterPanel, "Center");
                mainPanel.add(filtersPanel, "Center");
                if (showsFlaggedAccounts()) {
                    setThirdButtonLabel(Language.get("View_Flagged_Accounts"));
                }
                setContent(mainPanel);
                pack();
            } else {
                setContent(mainPanel);
                pack();
            }
            StringUtils.applyWindowDefaults(this);
        }
    }

    /**
     * Looks up the registry's model index, which supplies the existing names and codes for the
     * duplicate checks.
     */
    private static AccountModel getModelCache() {
        return getContext().getModelRegistry().getModelIndex();
    }

    /** The font type the dialog's fields are sized by: the advisor setup font, as the dialog leads into it. */
    protected feature.font.FontType getFontType() {
        return feature.font.FontType.ADVISOR_SETUP;
    }

    protected boolean isLayoutEnabled() {
        return true;
    }

    protected boolean hidesFilters() {
        return false;
    }

    protected boolean showsFlaggedAccounts() {
        return false;
    }

    protected JtsTextField getNameField() {
        return nameField;
    }

    protected JtsTextField getCodeField() {
        return codeField;
    }

    /**
     * Copies the code into an empty name field and selects it; a non-empty name is never
     * overwritten, and nothing happens if the code is empty too.
     */
    protected void fillNameFromCode() {
        String code = codeField.getText();
        if (!StringUtils.isEmpty(nameField.getText())) {
            return;
        }
        if (StringUtils.isNotEmpty(code)) {
            nameField.setText(code);
            nameField.selectAll();
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // When a code is preset, focus moves to the name field after the dialog has been shown,
        // because the request is queued with invokeLater.
        if (!StringUtils.isEmpty(codeField.getText())) {
            StringUtils.invokeLater(this::focusNameField);
        }
        super.setVisible(visible);
    }

    /**
     * The code field stays read-only in flagged-accounts dialogs even when the other inputs are
     * enabled.
     */
    protected void setFieldsEditable(boolean enabled) {
        codeField.setEditable(!showsFlaggedAccounts() && enabled);
        nameField.setEditable(enabled);
        filterPanel.setEditable(enabled);
        getOkButton().setEnabled(enabled);
    }

    @Override
    public boolean onOk() {
        // A null code means validation failed and the error has already been shown.
        String code = validateForm();
        if (code != null) {
            // Returns false so the dialog stays open; it is disposed only when the request future
            // completes without error.
            submit(code, sendRequest((Runnable) this::dispose));
        }
        return false;
    }

    @Override
    protected void onClose() {
        // With no error or pending banner visible, the dialog closes without asking.
        if (!errorBanner.isVisible() && !flaggedBanner.isVisible()) {
            super.onClose();
            return;
        }
        // Ask before closing when the filter differs from the one stored on the model
        if (!StringUtils.isEqual(getExistingModelName(), getFilterText())
                && !StringUtils.confirm(this, Tags.DISCARD_FILTER_CHANGES_CONFIRM.text())) {
            return;
        }
        super.onClose();
    }

    public void setModelName(String name) {
        nameField.setText(name);
    }

    /**
     * Also marks the code as changed, which setting codeField text directly would not.
     */
    public void setCode(String code) {
        codeChanged = true;
        codeField.setText(code);
    }

    public String getCode() {
        return codeField.getText().trim();
    }

    public String getModelName() {
        return nameField.getText().trim();
    }

    public String getFilterText() {
        return FilterFormat.format(filterPanel.getFilters());
    }

    public void setFilter(String filter) {
        filterPanel.setFilters(FilterFormat.parse(filter));
    }

    /**
     * Subclasses send the request and must complete the future: true or false for a response, or
     * exceptionally with ModelOperationException or ConnectException to reach the user.
     */
    protected abstract void submit(String str, CompletableFuture<Boolean> completableFuture);

    @Override
    protected void layoutButtons(JPanel buttonsPanel) {
        // Outside lite mode the base dialog's button layout is used unchanged.
        if (!getContext().isLiteMode()) {
            super.layoutButtons(buttonsPanel);
            return;
        }
        // FlowLayout alignment 2 is RIGHT, so the order is third button and spacer, then Cancel,
        // then OK.
        buttonsPanel.setLayout(new FlowLayout(2, 5, 5));
        JButton setTargetsButn = getThirdButton();
        if (setTargetsButn != null) {
            buttonsPanel.add(getThirdButton());
            buttonsPanel.add(ComponentUtils.createButtonSpacer());
        }
        buttonsPanel.add(getCancelButton());
        buttonsPanel.add(getOkButton());
    }

    /**
     * Builds a code from a name, for example "apple pie": the first kept character is upper-cased
     * and the space is dropped, giving "Applepie", which is cut to 20 characters. If that is
     * taken, vowels after the first character are removed ("Applp"). If that is also taken, 1, 2,
     * 3 and so on are appended until one is free.
     */
    public String deriveCode(String name) {
        String preferred;
        if (StringUtils.isEmpty(name)) {
            return null;
        }
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            // A code has to start with an upper-case letter
            if (code.length() == 0) {
                // A leading digit is replaced by 'M', not prefixed, so "3d" becomes "Md".
                ch = Character.isDigit(ch) ? 'M' : Character.toUpperCase(ch);
            }
            if (isCodeChar(ch)) {
                code.append(ch);
            }
        }
        preferred = code.toString().substring(0, Math.min(code.length(), 20));
        if (!isCodeTaken(preferred)) {
            return preferred;
        }
        // keep is 0 only when preferred is empty; otherwise the first letter is protected from
        // vowel stripping.
        int keep = Math.min(preferred.length(), 1);
        preferred = preferred.substring(0, keep) + preferred.substring(keep).replaceAll("[aeiouAEIOU]", "");
        if (!isCodeTaken(preferred)) {
            return preferred;
        }
        // Append a growing number until the code is free
        int id = 1;
        while (true) {
            String suffix = "" + id++;
            // The base is shortened to leave room for the suffix, so the result never exceeds 20
            // characters: a 20-character base becomes 19 characters plus "1", and 18 characters
            // plus "10".
            String result = preferred.substring(0, Math.min(preferred.length(), 20 - suffix.length())) + suffix;
            if (!isCodeTaken(result)) {
                return result;
            }
        }
    }

    private static boolean isCodeChar(char codePoint) {
        // Uses the default ASCII \p{Alnum} class plus '-', the same set that validateCode accepts
        // after the first character.
        return Pattern.matches("[\\p{Alnum}-]", "" + codePoint);
    }

    private String validateForm() {
        String code = getCode();
        // In callback mode the code field has been made read-only, so the code is returned without
        // validation.
        if (callbackMode) {
            return code;
        }
        try {
            validateCode(code);
            // The name is filled from the code before it is validated, so an empty name passes if
            // the code is valid.
            fillNameFromCode();
            validateName(getModelName());
            return code;
        } catch (ValidationException e) {
            StringUtils.showError(this, e.getMessage());
            return null;
        }
    }

    protected boolean isNameTaken(String name) {
        return getModelCache().getModelNames().contains(name);
    }

    protected boolean isCodeTaken(String code) {
        return getModelCache().getModelCodes().contains(code);
    }

    /**
     * The checks run in order and the first failure wins. The code must be present, 2 to 20
     * characters, unchanged by IdGenerator.normalize, and start with A to Z followed by letters,
     * digits or '-'. It must also not be a reserved word or an existing code.
     */
    public void validateCode(String code) throws ValidationException {
        if (StringUtils.isEmpty(code)) {
            throw new ValidationException(Language.get("Model_need_code"));
        } else if (code.length() < 2) {
            throw new ValidationException(Language.get("Model_min_chars"));
        } else if (code.length() > 20) {
            throw new ValidationException(Language.get("Model_max_chars", new String[] {"20"}));
        } else if (!StringUtils.isEqual(code, IdGenerator.normalize(code))) {
            throw new ValidationException(Tags.INVALID_MODEL_CODE.text());
        } else if (!Pattern.matches("[A-Z]{1}[\\p{Alnum}-]*+", code)) {
            throw new ValidationException(Language.get("Model_wrong_chars"));
        } else if (code.equalsIgnoreCase("All") || ("AllNonProp".equalsIgnoreCase(code) && getContext().supportsNonProp())) {
            throw new ValidationException((getContext().getFeatures().useExtendedMessages()
                    ? Tags.RESERVED_MODEL_CODE_EXTENDED : Tags.RESERVED_MODEL_CODE).format(new String[] {code}));
        } else if (StringUtils.isEqual("Core", code) || isCodeTaken(code)) {
            throw new ValidationException(Language.get("Duplicated_model_code"));
        }
    }

    public void validateName(String name) throws ValidationException {
        if (StringUtils.isEmpty(name)) {
            throw new ValidationException(Language.get("Model_need_name"));
        }
        if (isNameTaken(name)) {
            throw new ValidationException(Language.get("Duplicated_model_name"));
        }
    }

    /**
     * Makes the code read-only and switches on callback mode; the third button is shown only if
     * Model.isAllowedFor accepts the current code.
     */
    public void setSubmitCallback(BiConsumer<String, CompletableFuture<Boolean>> submitCallback) {
        codeField.setEditable(false);
        this.submitCallback = submitCallback;
        callbackMode = true;
        boolean visible = Model.isAllowedFor(getContext(), getCode());
        if (getThirdButton() == null) {
            return;
        }
        getThirdButton().setVisible(visible);
    }

    @Override
    public void on3dButn(ActionEvent evt) {
        Runnable successHandler = () -> completeSetup(evt);
        // The callback is skipped, and the view opens directly, when there is no callback, when
        // the filter matches the stored one, or when the user declines the warning.
        if (submitCallback == null
                || StringUtils.isEqual(getExistingModelName(), getFilterText())
                || !StringUtils.confirm(this, Language.get("View_Flagged_Accounts_Warning", new String[] {getModelName()}))) {
            successHandler.run();
            return;
        }
        // The flagged-accounts view opens only after the submitted filter is accepted.
        submitCallback.accept(getFilterText(), sendRequest(successHandler));
    }

    /**
     * Returns the risk criteria text of the stored model with the current code, or an empty string
     * if there is none; callers compare it with the current filter text.
     */
    private String getExistingModelName() {
        Model m = getContext().getAllocationStore().getModels().find(getCode());
        return m == null ? "" : m.getRiskCriteria();
    }

    private CompletableFuture<Boolean> sendRequest(Runnable successHandler) {
        CompletableFuture<Boolean> callback = new CompletableFuture<>();
        String msg = showsFlaggedAccounts() ? Tags.MODEL_UPDATE_PENDING.format(new String[] {getCode()}) : Tags.MODEL_CREATE_PENDING.format(new String[] {getCode()});
        // The pending banner appears only if the request takes longer than 3000 ms;
        // onModelResponse cancels the task when the future completes.
        DelayedTask d = DelayedTask.schedule(3000, () -> onRequestStarted(msg));
        ConnectionManager conMgr = getContext().getConnectionManager();
        // The listener receives the future so a connection change while the request is pending can
        // affect it.
        ThreadStateGuard connectionError = new ThreadStateGuard(this, callback);
        conMgr.addListener(connectionError);
        setFieldsEditable(false);
        // whenCompleteAsync runs the handler off the event thread, which is why it routes UI work
        // through invokeLater and runOnEdt.
        callback.whenCompleteAsync((response, throwable) -> onModelResponse(conMgr, connectionError, d, msg, successHandler, response, throwable));
        return callback;
    }

    private void updateFlaggedBanner(String accounts, boolean flagged) {
        if (flagged) {
            flaggedBanner.setMessage(accounts);
        }
        // The error banner takes priority: the pending banner stays hidden while the error banner
        // is visible.
        flaggedBanner.setVisible(flagged && !errorBanner.isVisible());
        AdvisorSetupWarningBanner.updateLayout(this, errorBanner, flaggedBanner, warningBanner);
    }

    public void resetButtonText() {
        if (getOkButton() == null) {
            return;
        }
        getOkButton().setText(Language.get("Create_Set_Targets"));
    }

    private void showError() {
        setErrorVisible(true);
    }

    /**
     * Showing or hiding the error banner always hides the pending banner.
     */
    private void setErrorVisible(boolean visible) {
        errorBanner.setVisible(visible);
        flaggedBanner.setVisible(false);
        AdvisorSetupWarningBanner.updateLayout(this, errorBanner, flaggedBanner, warningBanner);
    }

    /**
     * Cleanup runs first for every outcome: drop the listener, cancel the delayed banner, and
     * re-enable fields. Of the failures, only ModelOperationException and ConnectException reach the
     * user. Any other throwable is only logged, and the success handler does not run.
     */
    private void onModelResponse(ConnectionManager conMgr, ConnectionListener connectionError, DelayedTask d, String msg, Runnable successHandler, Boolean response, Throwable throwable) {
        conMgr.removeListener(connectionError);
        d.cancel();
        Runnable onDone = () -> onRequestDone(msg);
        // Re-enables the fields and hides the pending banner on the event thread for every
        // outcome.
        SwingUtilities.invokeLater(onDone);
        if (throwable != null) {
            if (throwable instanceof ModelOperationException) {
                StringUtils.runOnEdt(() -> showException(throwable));
                return;
            } else if (throwable instanceof ConnectException) {
                onConnectionError();
                return;
            }
            LOG.catching(throwable);
            return;
        }
        // Only a completion with no throwable reaches the success handler, whatever the Boolean
        // value.
        onDone = successHandler;
        StringUtils.runOnEdt(onDone);
    }

    private void onConnectionError() {
        StringUtils.runOnEdt((Runnable) this::showError);
        // After showing the connection error, another listener is registered on the connection
        // manager with this dialog.
        getContext().getConnectionManager().addListener(new DateSpinnerConfig(this));
    }

    private void showException(Throwable throwable) {
        StringUtils.showError(this, throwable.getMessage());
    }

    private void onRequestDone(String msg) {
        setFieldsEditable(true);
        updateFlaggedBanner(msg, false);
    }

    private void onRequestStarted(String msg) {
        updateFlaggedBanner(msg, true);
    }

    private void completeSetup(ActionEvent evt) {
        FlaggedAccountsView.show(new AllocationRef(getCode(), AllocationType.MODEL), evt);
        dispose();
    }

    /**
     * Package-level static accessors that let other classes in this package read and change the
     * dialog's private fields and the error banner.
     */
    static JtsTextField getCodeFieldOf(AbstractModelDialog dialog) {
        return dialog.codeField;
    }

    private void focusNameField() {
        nameField.requestFocus();
    }

    static boolean setCodeChanged(AbstractModelDialog dialog, boolean enabled) {
        dialog.codeChanged = enabled;
        return enabled;
    }

    static boolean isCodeChanged(AbstractModelDialog dialog) {
        return dialog.codeChanged;
    }

    static JtsTextField getNameFieldOf(AbstractModelDialog dialog) {
        return dialog.nameField;
    }

    static ClientContext getClientContext() {
        return getContext();
    }

    static void setErrorVisibleFor(AbstractModelDialog dialog, boolean visible) {
        dialog.setErrorVisible(visible);
    }
}
