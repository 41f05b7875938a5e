/*
 * Edits a time alert on a wizard page with a status combo box and a date-time editor, plus a label
 * beside the editor. loadFrom fills the widgets from a TimeAlert, and saveTo validates the editor
 * text, then writes it and the status back. Changes to the editor's text document go to the page's
 * document listener. When the alert's order has no details, the editor is marked busy and given a
 * future. Once that future completes without error, the alert time is filled in from the editor.
 */
package trader.alert.wizard;

import feature.date.DateTimePanel;

import java.awt.Component;
import java.util.concurrent.CompletableFuture;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import jclient.Order;

import jutils.CalendarDate;
import jutils.StringUtils;

import trader.alert.data.AlertCondition;
import trader.alert.data.AlertStatus;
import trader.alert.data.TimeAlert;
import trader.common.ComponentUtils;
import trader.common.ValidationException;
import trader.common.tag.Tags;
import trader.common.ui.FormPanel;

import twslaunch.jutils.CollectionUtils;

public class AccountPage extends holidaysKey {

    public static final WizardStep factory = new TimeConditionStep();

    /**
     * Offers every AlertStatus value, and is enabled only while editing an alert whose status is
     * editable.
     */
    private final JComboBox accountBox = new JComboBox(AlertStatus.VALUES);
    private DateTimePanel dateEditor;
    private JLabel statusLabel;

    private AccountPage() {
        super(titleOf(Tags.TIME));
        this.dateEditor = new DateTimePanel();
        this.statusLabel = new JLabel();
        FormPanel form = new FormPanel();
        form.addLabeledField(Tags.STATUS, accountBox);
        JPanel editor = dateEditor.getPanel();
        editor.setBorder(new EmptyBorder(0, 0, 0, 0));
        JPanel panel = ComponentUtils.createRow(new Component[] {
                editor, ComponentUtils.createSpacer(), statusLabel });
        form.addLabeledField(Tags.TIME, panel);

        getContentPanel().setLayout(new BoxLayout(getContentPanel(), BoxLayout.PAGE_AXIS));
        getContentPanel().add(ComponentUtils.createFiller());
        getContentPanel().add(form);
        getContentPanel().add(ComponentUtils.createFiller());
        dateEditor.getTextField().getDocument().addDocumentListener(getDocumentListener());
    }

    @Override
    public void loadFrom(AlertCondition alert, boolean editing,
            feature.wizard.WizardContext controller)
    {
        TimeAlert time = (TimeAlert)alert;
        Order contract = time.getOrder();
        setContext(controller);
        // An order with an empty details list gets the zone label and an asynchronous fill-in.
        // Otherwise, including a null order, an alert with no value is set to a new CalendarDate
        // and the label is cleared.
        if ((contract != null) && (CollectionUtils.isEmpty(contract.getDetails()))) {
            String zoneText = feature.date.TimeZoneHelper.getZoneLabel(contract);
            statusLabel.setText(zoneText);
            CompletableFuture<Void> future = new CompletableFuture<Void>();
            // The completion callback runs through CollectionUtils.runLater rather than on the
            // thread that completes the future.
            future.whenCompleteAsync((result,error) -> { onFutureDone(time,result,error); }, CollectionUtils::runLater);
            dateEditor.setContextAndComplete(contract, future);
            dateEditor.setBusy(true);
        } else {
            if (StringUtils.isEmpty(time.getValue())) time.setTime(new CalendarDate());
            statusLabel.setText("");
        }
        // Runs after both branches, so an alert that still has no value leaves the editor with
        // null text.
        dateEditor.setText((time.hasValue()) ? time.getValueText() : null);
        accountBox.setSelectedItem(time.getStatus());
        accountBox.setEnabled((editing) && (time.isStatusEditable()));
    }

    @Override
    public AlertCondition saveTo(AlertCondition alert)
            throws ValidationException
    {
        TimeAlert time = (TimeAlert)alert;
        // Rejects non-empty text that CalendarDate.isValid refuses before any parsing is tried.
        // Empty text passes and reaches setFromString.
        validateInput();
        try {
            String selected = dateEditor.getText();
            time.setFromString(selected);
        } catch (Exception e) {
            StringUtils.logException(e);
            throw new ValidationException(Tags.INVALID_TIME.format(new String[] { dateEditor.getText() }), dateEditor);
        }
        time.setStatus((AlertStatus)accountBox.getSelectedItem());
        updateState();
        return time;
    }

    private boolean isInputValid() {
        try {
            validateInput();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void validateInput()
            throws ValidationException
    {
        String text = dateEditor.getText().trim();
        // Blank or whitespace-only text counts as valid here.
        if (StringUtils.isEmpty(text)) return;
        if (CalendarDate.isValid(text)) return;
        throw new ValidationException(Tags.INVALID_TIME.format(new String[] { text }), dateEditor);
    }

    public static AccountPage create() {
        return (new AccountPage());
    }

    /**
     * Fills the alert from the editor's date only when the future finished without error and the
     * alert still has no value, so a value set in the meantime is kept.
     */
    private void onFutureDone(TimeAlert time, Void result, Throwable e) {
        if ((e != null) || (StringUtils.isEmpty(time.getValue()) == false)) return;
        time.setTime(dateEditor.getDate());
    }

}
