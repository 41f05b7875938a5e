/*
 * Lets the user type a count and pick a day, week, month or year unit, forming a custom time
 * period for a TimePeriodModel. open builds the dialog under the combo box's window and then
 * places it beside the given menu. The constructor fills the fields from the model, lays them out,
 * wires listeners, packs and widens the window. On OK, the count text and unit become a
 * TimePeriod, which is checked against the model's minimum and against MAX. In custom mode an
 * accepted period is written back to the model. The static mode flag of PeriodComboBox selects the
 * branch at each step.
 */
package feature.volatilitylab.ui.timeperiod;

import feature.font.FontType;

import solleza.data.TimeScale;
import solleza.settings.TimePeriod;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import ji18n.Language;

import veldaren.KeyHandler;
import veldaren.OrderRowModel;
import veldaren.text.lookup.LookupHandler;
import veldaren.text.lookup.LookupSupport;

import jutils.BaseDialog;
import jutils.Listener;
import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.document.JtsTextField;
import trader.common.document.NumericDocument;
import trader.common.tag.Tags;
import trader.order.entry.FormGridBuilder;
import trader.workspace.predefined.MonitorConfiguration;

/**
 * Dialog used internally by the PeriodComboBox for Time Period
 */
class CustomTimePeriodDialog extends BaseDialog implements Listener<TimePeriodModel> {

    /**
     * Units offered by the unit selector, in this order.
     */
    private static final TimeScale[] PERIOD_CHOICES = { TimeScale.DAY, TimeScale.WEEK, TimeScale.MONTH, TimeScale.YEAR };
    /**
     * Smallest dialog width in pixels, applied after pack by ensureMinWidth.
     */
    private static final int MIN_WIDTH = 220;

    /**
     * Empty suggestion list handed to the lookup on the count field.
     */
    private static final List<String> EMPTY_LIST = Collections.emptyList();

    private final TimePeriodModel model;
    /**
     * Shortest allowed period, read once from the model's minimum when the dialog is built; later
     * model changes don't update it.
     */
    private final TimePeriod currentPeriod;
    /**
     * Longest allowed period; validatePeriod rejects any period that compares greater than it.
     */
    private final TimePeriod defaultPeriod;

    private final JtsTextField inputField;
    private final KeyHandler<TimeScale> periodCombo = new KeyHandler<TimeScale>(PERIOD_CHOICES);

    /**
     * Builds the dialog with the window holding the menu's combo box as parent, then positions it
     * relative to that menu before returning it.
     */
    public static CustomTimePeriodDialog open(CustomizeMenu owner, TimePeriodModel model) {
        Window parent = SwingUtilities.getWindowAncestor(owner.getComboBox());

        CustomTimePeriodDialog instance = new CustomTimePeriodDialog(parent, model);
        // Positioning uses the dialog's size, which is only known after the constructor's pack, so
        // it must come after construction.
        positionWindow(instance, owner);
        return instance;
    }

    private CustomTimePeriodDialog(Window owner, TimePeriodModel model) {

        super(owner);
        this.model = model;
        currentPeriod = this.model.getMinPeriod();
        defaultPeriod = TimePeriod.MAX;

        NumericDocument document = new NumericDocument(3, true, true, true);
        inputField = new JtsTextField(document);

        init();
    }

    private void init() {
        // Fields are filled before pack so the packed size accounts for their text.
        populateFields();
        layoutInputs();
        attachListeners();
        pack();
        // The minimum width is enforced after pack, because pack would otherwise replace it with
        // the preferred size.
        ensureMinWidth(this, MIN_WIDTH);
        setTitle(Language.getString("Custom_Time_Period"));
        StringUtils.initWindow(this);
    }

    private void layoutInputs() {
        // One row: count field, a gap, then the unit selector.
        JPanel panel = ComponentUtils.createRow(2, new Component[]{inputField, ComponentUtils.createGap(), periodCombo});

        FormGridBuilder builder = new FormGridBuilder(2);
        builder.addRow(Tags.TIME_PERIOD.getText(), panel);
        builder.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        setMainComponent(builder);

        ComponentUtils.applyFont(FontType.VOLATILITY_LAB.font(), this);
    }

    /**
     * Fills the count field and the unit from the model's period. In custom mode, a non-MAX period
     * shows its count and unit and returns early. For MAX, the count field shows MAX's text, the
     * unit selector is disabled, and the unit is still set from the period afterwards. In standard
     * mode only the count is written before the unit is set.
     */
    private void populateFields() {
        boolean standardSelection = PeriodComboBox.isStandardMode();
        // The lookup is attached only when the session's settings don't disable it.
        if (!getSettings().isLookupDisabled()) {
            attachLookup(inputField, EMPTY_LIST);
        }

        TimePeriod timePeriod = model.getPeriod();
        if (!standardSelection) {
            if (TimePeriod.MAX != model.getPeriod()) {
                inputField.setText(timePeriod.getCount());
                periodCombo.setSelectedValue(timePeriod.getUnit());
                return;
            }
            inputField.setText(TimePeriod.MAX.toString());
            periodCombo.setEnabled(false);
        }

        if (standardSelection) {
            inputField.setText(timePeriod.getCount());
        }

        periodCombo.setSelectedValue(timePeriod.getUnit());
    }

    /**
     * Wraps the component's current document in a RendererTooltipGenerator tied to the lookup,
     * then installs lookup support on the component.
     */
    private <T> void attachLookup(JTextComponent component, List<T> items) {
        LookupHandler<T> lookup = new LookupHandler<>(component, items);
        component.setDocument(new RendererTooltipGenerator(this, lookup, component.getDocument()));
        LookupSupport.install(component, lookup);
    }

    /**
     * Wires the unit selector's action and Enter key, the count field's key, focus and wheel
     * listeners, and model change notifications; dispose removes the model registration.
     */
    private void attachListeners() {
        periodCombo.addActionListener(new ComboActionHandler(this));
        inputField.addKeyListener(new ComboKeyReleaseHandler(this));
        inputField.addFocusListener(new ComboFocusHandler(this));

        ComboEnterKeyHandler keyAdapter = new ComboEnterKeyHandler(this);

        periodCombo.addKeyListener(keyAdapter);

        OrderRowModel mouseAdapter = new OrderRowModel();

        inputField.addMouseWheelListener(JtsTextField.mouseWheelHandler);
        periodCombo.addMouseWheelListener(mouseAdapter);
        model.addListener(this);
    }

    /** Set while the typed text has not yet been handled; cleared on each key release. */
    private boolean changed;

    boolean isChanged() {
        return changed;
    }

    /** The volatility lab's settings of the session; the defaults without a session. */
    private feature.volatilitylab.base.VolatilityLabConfig getSettings() {
        jclient.ClientContext context = jclient.ClientContext.getInstance();
        feature.volatilitylab.base.VolatilityLabConfig config = context == null || context.getSettings() == null ? null
                : context.getSettings().getToolConfig(feature.volatilitylab.base.VolatilityLabConfig.class);
        // A session whose settings hold no config for the lab also yields a fresh default
        // instance, so callers never get null.
        return config != null ? config : new feature.volatilitylab.base.VolatilityLabConfig();
    }

    /** Static access for ComboKeyReleaseHandler. */
    static KeyHandler<TimeScale> keyHandlerOf(CustomTimePeriodDialog dialog) {
        return dialog.periodCombo;
    }

    /**
     * Package access to the count field for the listener classes.
     */
    static JtsTextField textFieldOf(CustomTimePeriodDialog dialog) {
        return dialog.inputField;
    }

    /**
     * Lets the key handlers set or clear the flag read by isChanged.
     */
    static void setChangedFor(CustomTimePeriodDialog dialog, boolean changed) {
        dialog.changed = changed;
    }

    /** Leaving the count field for the unit selector checks the typed text; Cancel is left out. */
    static java.awt.Component focusTargetOf(CustomTimePeriodDialog dialog) {
        return dialog.periodCombo;
    }

    static java.awt.Component excludedComponentOf(CustomTimePeriodDialog dialog) {
        return dialog.getCancelButton();
    }

    @Override
    public boolean onOk() {
        TimePeriod period = getSelectedPeriod();
        boolean customMode = PeriodComboBox.isCustomMode();
        boolean result = validatePeriod(period, true);
        if (customMode) {
            if (result) {
                if (period == TimePeriod.MAX) {
                    model.setPeriod(period);
                    return true;
                }
                // Second check beyond validatePeriod, e.g. 2 WEEK passes validation against a 1
                // WEEK minimum and still needs the model's approval.
                result = model.isNotAfter(period);
                if (result) {
                    model.setPeriod(period);
                    return true;
                }
            }
            result = false;
        }

        return result;
    }

    @Override
    public void dispose() {
        // Unregisters first so the model no longer holds this dialog as a listener once it is
        // disposed.
        model.removeListener(this);
        super.dispose();
    }

    @Override
    public void onModelChanged(TimePeriodModel model) {
    }

    /**
     * In custom mode, the text MAX in any letter case returns TimePeriod.MAX; otherwise the count
     * is the field's integer value, e.g. "6" with MONTH gives TimePeriod.of(6, MONTH). In standard
     * mode the count is 1 for MAX text and 0 otherwise. If StringUtils.isValidNumber rejects the
     * count or no unit is selected, TimePeriod.EMPTY is returned.
     */
    private TimePeriod getSelectedPeriod() {
        boolean customMode = PeriodComboBox.isCustomMode();
        boolean isMax = TimePeriod.MAX.toString().equalsIgnoreCase(inputField.getText());
        int count = isMax ? 1 : 0;
        if (customMode) {
            if (isMax) {
                return TimePeriod.MAX;
            }
            count = inputField.getInt();
        }
        TimeScale unit = periodCombo.getSelectedValue();
        if (StringUtils.isValidNumber(count) && unit != null) {
            return TimePeriod.of(count, unit);
        }

        return TimePeriod.EMPTY;
    }

    /**
     * Validates whatever the fields hold now, under the same rules as validatePeriod.
     */
    private boolean validate(boolean showAlert) {
        TimePeriod selectedPeriod = getSelectedPeriod();
        return validatePeriod(selectedPeriod, showAlert);
    }

    /**
     * In custom mode: MAX passes, a placeholder fails as invalid, a period above defaultPeriod
     * fails as too long, and one shorter in milliseconds than currentPeriod fails as too short.
     * Anything else passes; e.g. with a 1 WEEK minimum, 3 DAY fails with PERIOD_TOO_SHORT naming
     * both periods. In standard mode the result is whether the period is a placeholder.
     */
    private boolean validatePeriod(TimePeriod period, boolean showAlert) {
        String message = null;
        boolean result;
        boolean standardSelection = PeriodComboBox.isStandardMode();
        if (!standardSelection && period == TimePeriod.MAX) {
            result = true;
        } else {
            boolean placeholder = TimePeriod.isPlaceholder(period);
            if (standardSelection) {
                result = placeholder;
                message = Tags.PERIOD_TOO_SHORT.format(new String[]{period.toString(), currentPeriod.toString()});
            } else if (placeholder) {
                message = Language.getString("Invalid_time_period");
                result = false;
            } else if (defaultPeriod.compareTo(period) < 0) {
                message = Tags.PERIOD_TOO_LONG.format(new String[]{period.toString(), defaultPeriod.toString()});
                result = false;
            } else if (period.getDurationMillis() < currentPeriod.getDurationMillis()) {
                message = Tags.PERIOD_TOO_SHORT.format(new String[]{period.toString(), currentPeriod.toString()});
                result = false;
            } else {
                result = true;
            }
        }

        // Alerts appear only in custom mode and only when asked for; each failing custom-mode path
        // has set a message by this point.
        if (!standardSelection && !result && showAlert) {
            StringUtils.showMessage(this, message);
        }

        return result;
    }

    private static void positionWindow(Window window, Window view) {
        // x centers the dialog over its parent, e.g. a parent at x 100 and width 600 with a
        // 220-wide dialog gives 100 + 300 - 110 = 290. In custom mode that x only serves as a
        // test: when the centered dialog wouldn't overlap the menu horizontally, its location is
        // left unchanged. Otherwise the dialog goes to the menu's right edge or to its left,
        // whichever is nearer x, falling back to the other side when the monitor can't hold it.
        Component parent = window.getParent();
        boolean customMode = PeriodComboBox.isCustomMode();
        Point parentPortLocationOnScreen = parent.getLocationOnScreen();
        Dimension parentSize = parent.getSize();
        Dimension menuSize = window.getSize();
        int deltaX = parentSize.width / 2 - menuSize.width / 2;
        int x = parentPortLocationOnScreen.x + deltaX;
        Rectangle menuPosition = new Rectangle(x, window.getY(), menuSize.width, menuSize.height);
        Rectangle viewPosition = new Rectangle(view.getLocationOnScreen(), view.getSize());
        int start = x + menuSize.width;
        int offset = viewPosition.x;
        if (customMode) {
            // nothing to move when the dialog lies entirely beside the view
            if (start <= offset) {
                return;
            }
            // Reaching here means the centered dialog overlaps the menu; the next values make
            // rightX the menu's right edge.
            start = x;
            offset = viewPosition.x + viewPosition.width;
            if (start >= offset) {
                return;
            }
            start = viewPosition.x;
            offset = viewPosition.width;
        }

        int rightX = start + offset;
        int leftX = viewPosition.x - menuSize.width;
        int rightDistance = Math.abs(x - rightX);
        // Continuing the example with the menu at x 250 and width 200, rightX = 450 and leftX =
        // 30; 290 is 160 from 450 and 260 from 30, so the dialog goes right if 450 + 220 fits the
        // monitor.
        boolean goesRight = rightDistance < Math.abs(x - leftX);

        // The monitor is chosen from the centered candidate rectangle at the dialog's current y.
        Rectangle monitorPosition = MonitorConfiguration.getInstance().findMonitor(menuPosition).getBounds();
        if (!customMode) {
            window.setLocation(rightDistance, window.getY());
            return;
        }

        boolean fitsRight = rightX + menuSize.width <= monitorPosition.x + monitorPosition.width;
        boolean fitsLeft = leftX >= monitorPosition.x;
        if (goesRight && fitsRight) {
            window.setLocation(rightX, window.getY());
        } else {
            window.setLocation(fitsLeft ? leftX : rightX, window.getY());
        }
    }

    /**
     * Only widens; a dialog already at or above minWidth keeps its packed size.
     */
    private static void ensureMinWidth(Window dialog, int minWidth) {
        Dimension size = dialog.getSize();
        if (size.width < minWidth) {
            dialog.setSize(minWidth, size.height);
        }
    }

    /** Enter on the closed unit combo runs the same path as the OK button. */
    static void applySelection(CustomTimePeriodDialog dialog) {
        // doClick fires the OK button's action listeners, so the same checks as a mouse click on
        // OK apply.
        dialog.getOkButton().doClick();
    }

}
