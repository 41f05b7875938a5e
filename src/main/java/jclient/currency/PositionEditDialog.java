/*
 * A modal Swing dialog for editing a contract's position quantity and average price. The
 * constructor reads the current values from an ExerciseRules into a CellValueCalculator snapshot,
 * copies them into two text fields, lays out the form and then shows the dialog. While the user
 * types, performValidate leads to submit, which shows or clears an inline error in the cost panel.
 * OK leads to onOk, which builds a new calculator from the fields and applies it against the
 * snapshot only if the two differ. Cancel leads to onCancel, which only disposes the dialog.
 */
package jclient.currency;

import feature.combo.position.ComboPositionAggregation;

import app.portfolio.ExerciseRules;

import jalrotor.AccountBalance;

import norrivio.attribs.holder.SizeHolder;

import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextPane;

import jclient.ClientContext;
import jclient.Contract2;

import jfix.LinkParser;
import jfix.ColumnFilter;

import talnozo.Fraction;

import veldaren.BaseDialog;
import veldaren.ButtonPanel;
import veldaren.html.HtmlPaneFactory;

import jutils.ManagedWindow;
import jutils.StringUtils;

import trader.action.ActionBase;
import trader.common.ValidationException;
import trader.common.document.JtsTextField;
import trader.common.ComponentUtils;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.common.ui.FormPanel;
import trader.configuration.gui.StatusReporter;

import twslaunch.trader.common.ExternalBrowser;

@SuppressWarnings({"PMD.ShortVariable", "PMD.TooManyMethods"})
public class PositionEditDialog extends BaseDialog implements ManagedWindow {
    // Labels for the form rows. The position and average-price tags are also used as the field
    // names in VALUE_REQUIRED messages.
    private static final trader.common.tag.Tag positionTag = new trader.common.tag.Tag("Position");
    private static final Tag averagePriceTag = new trader.common.tag.Tag("Average_Price");
    private static final Tag enterCostTag = new trader.common.tag.Tag("Enter_new_position_cost");

    private final ActionBase okAction = new PercentLookupImpl(this, Tags.OK);
    private final ActionBase cancelAction = new ColumnSpec2(this, Tags.CANCEL);

    private final JtsTextField positionField;
    private final JtsTextField averagePriceField;
    // Header panel above the form. submit shows validation errors in it and clears them once input
    // is valid.
    private final StatusReporter costPanel = new StatusReporter(enterCostTag);

    private final Contract2 account;
    // Values as they were when the dialog opened. onOk compares the new input against this and
    // passes it to applyChange as the old state.
    private final CellValueCalculator positionModel;

    // Resolves the exercise rules from the contract's portfolio and delegates to the main
    // constructor.
    public PositionEditDialog(JFrame mainWindow, Contract2 account2) {
        this(mainWindow, account2.getPortfolio().getExerciseRules());
    }

    public PositionEditDialog(JFrame mainWindow, ExerciseRules accountBalanceRouter) {
        super(mainWindow, Tags.EDIT_POSITION.getText(), true);

        account = accountBalanceRouter.getContract();
        // Uses the average cost with no combo aggregation, passing the contract's multiplier.
        double relevantPosition = accountBalanceRouter.getAverageCost(ComboPositionAggregation.NONE, ClientContext.instance().services().multipliers().getMultiplier(account));

        // Built before the fields are created, because their initial text comes from this
        // snapshot.
        positionModel = new CellValueCalculator(
                accountBalanceRouter.getPosition(),
                relevantPosition,
                accountBalanceRouter.getCurrency(),
                accountBalanceRouter.getAccount().isVirtual());


        // Whole-unit contracts get a 10-column integer field. Every other quantity type gets a
        // 20-column decimal field.
        positionField = (account.getQuantityType() == ColumnFilter.WHOLE_UNITS) ?
                JtsTextField.createInt(10, true) :
                JtsTextField.createDouble(20, true);

        averagePriceField = JtsTextField.createDouble(20, true);

        JButton okButton = okAction.createButton();
        JButton cancelButton = cancelAction.createButton();

        ButtonPanel buttonPanel = new ButtonPanel();
        // Glue on both sides of the OK/Cancel pair, with matching border spacers at each end,
        // keeps the buttons centred.
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.add(ComponentUtils.createBorderSpacer());
        buttonPanel.add(ComponentUtils.createBorderSpacer());
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(okButton);
        buttonPanel.add(ComponentUtils.createSpacer());
        buttonPanel.add(cancelButton);
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(ComponentUtils.createBorderSpacer());
        buttonPanel.add(ComponentUtils.createBorderSpacer());
        buttonPanel.finishLayout();

        FormPanel formPanel = new FormPanel();
        formPanel.addRow(positionTag, positionField);
        formPanel.addRow(averagePriceTag, averagePriceField);

        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.PAGE_AXIS));
        getContentPane().add(costPanel);
        getContentPane().add(ComponentUtils.createSpacer());
        getContentPane().add(formPanel);

        // The help row is added only when a non-empty URL is configured. Clicking the link opens
        // that URL in the external browser.
        final String url = LinkParser.POSITION_HELP.getUrl();
        if (StringUtils.isNotEmpty(url)) {
            JTextPane helpText = HtmlPaneFactory.getInstance().createLinkPane(Tags.MORE_INFO.getText(), e -> PositionEditDialog.openHelp(url, e));
            formPanel.addRow(StringUtils.BLANK, helpText);
        }

        getContentPane().add(ComponentUtils.createSpacer());
        getContentPane().add(ComponentUtils.createSeparator());
        getContentPane().add(buttonPanel);
        getContentPane().add(ComponentUtils.createSpacer());

        positionField.setText(positionModel.getPositionText());
        averagePriceField.setText(positionModel.getAveragePriceText());

        // The position is editable only for whole-unit contracts. For other quantity types only
        // the average price can be changed, although buildPosition still reads the position field.
        positionField.setEditable(account.getQuantityType() == ColumnFilter.WHOLE_UNITS);

        EditValidationListener validator = new EditValidationListener(this);
        positionField.getDocument().addDocumentListener(validator);
        averagePriceField.getDocument().addDocumentListener(validator);

        pack();
        StringUtils.placeWindow(this);
        ComponentUtils.bindCancelAction(this, cancelAction);
        // Closing the window does not dispose the dialog by itself. The dialog is disposed by onOk
        // or onCancel.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        getRootPane().setDefaultButton(okButton);
        // The dialog is modal, so setVisible(true) blocks and the constructor returns only after
        // the dialog is hidden.
        setVisible(true);
    }

    // True for any non-null balance. No other check is made.
    public static boolean isPresent(AccountBalance accoBalance) {
        return accoBalance != null;
    }

    // Live check called from the document listener. It reports the first missing value in the cost
    // panel and changes nothing else.
    private void submit() {
        try {
            validateInput();
            costPanel.clearError();
        } catch (ValidationException ve) {
            costPanel.showError(ve.getErrorText());
        }
    }

    // The position field is checked first, so when both fields are empty only the position field
    // is reported.
    private void validateInput() throws ValidationException {
        if (positionField.isEmtpy()) {
            throw new ValidationException(Tags.VALUE_REQUIRED.format(new String[]{positionTag.getText()}), positionField);
        } else if (averagePriceField.isEmtpy()) {
            throw new ValidationException(Tags.VALUE_REQUIRED.format(new String[]{averagePriceTag.getText()}), averagePriceField);
        }
    }

    // Repeats the empty-field check, then turns the position text into a Fraction. Any
    // NumberFormatException raised inside the try becomes an INVALID_VALUE error that quotes the
    // position field's text.
    private CellValueCalculator buildPosition() throws ValidationException {
        validateInput();
        try {
            Fraction number2Change = Fraction.fromDouble(positionField.getDouble2());

            if (!number2Change.isValid()) {
                throw new ValidationException(Tags.INVALID_VALUE.format(new String[]{positionField.getText()}), positionField);
            }

            // The magnitude is compared, so a short position of -5 is checked as 5, and long and
            // short positions share the same SizeHolder.MAX limit.
            if (number2Change.abs().exceeds(SizeHolder.MAX)) {
                throw new ValidationException(Tags.POSITION_SIZE_EXCEEDED.getText(), positionField);
            }

            // The currency is carried over from the snapshot. The virtual flag of the new value is
            // set to false.
            return new CellValueCalculator(number2Change,
                    averagePriceField.getDouble(),
                    positionModel.getCurrency(),
                    false);
        } catch (NumberFormatException e) {
            throw new ValidationException(Tags.INVALID_VALUE.format(new String[]{positionField.getText()}), positionField);
        }
    }

    private void onCancel() {
        dispose();
    }


    // On a ValidationException the dialog stays open and the exception displays itself. Otherwise
    // the dialog closes whether or not a change was applied.
    private void onOk() {
        try {
            CellValueCalculator newPosition = buildPosition();

            // Identical input leads only to a log line, so no change is sent when the user presses
            // OK without editing.
            if (newPosition.equals(positionModel)) {
                StringUtils.log("no action is taken - old input matches new input [" + positionModel + "]");
            } else {
                newPosition.applyChange(account, positionModel);
            }

            dispose();
        } catch (ValidationException ve) {
            ve.display();
        }
    }

    private static void openHelp(String url, ActionEvent e) {
        ExternalBrowser.open(url);
    }

    // Entry points for the dialog's action and document listener classes.
    static void performOk(PositionEditDialog dialog) {
        dialog.onOk();
    }

    static void performCancel(PositionEditDialog dialog) {
        dialog.onCancel();
    }

    static void performValidate(PositionEditDialog dialog) {
        dialog.submit();
    }
}
