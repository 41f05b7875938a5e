/*
 * A dialog for editing one ConfigurableButton. A combo chooses the hotkey action type, an
 * ActionEditorPanel edits the action's parameters and a NameMatchPredicate edits the button's
 * presentation. Construction builds the layout, loads the button's current action and presentation
 * into these parts, then wires listeners and packs. Picking another action type creates a fresh
 * action and resets the label. OK writes the edits back into the button, Cancel leaves the button
 * untouched, and both dispose the dialog, which detaches the hotkey state. Many steps are skipped
 * while ButtonsMgr.guardFlags() is non-null.
 */
package trader.configuration.data.button;

import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import jclient.ClientContext;

import pelbetec.HotkeyAction;
import pelbetec.HotkeyActionItem;

import veldaren.BaseDialog;
import veldaren.plaf.GridBagPanelBuilder;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.action.ActionException;
import trader.action.ActionHandler;
import trader.action.ActionHandlerProvider;
import trader.common.ComponentUtils;
import trader.common.DialogButtonBar;
import trader.common.ValidationException;
import trader.common.tag.Tags;
import trader.configuration.data.PercentLookupImpl;
import trader.configuration.gui.StatusReporter;

public class ConfigureButtonDialog extends BaseDialog implements ActionHandler, ActionHandlerProvider {
    private static final Logger logger = LogManager.getLogger(ConfigureButtonDialog.class);
    
    public static final String DIALOG_NAME = "Configure Button Dialog";

    private static final Dimension defaultSize = new Dimension(500, 660);

    public static final int RESULT_OK = 0;
    
    public static final int RESULT_CANCEL = 1;
    
    public static final int LIMIT = 100;

    public static final int MODE_EDIT = 1;

    public static final int MODE_NEW = 2;

    private ClientContext hotkeyContext;

    /**
     * Starts as RESULT_CANCEL, so closing the window without a successful OK reports a cancel.
     */
    private int result = RESULT_CANCEL;

    private ConfigurableButton button;

    /**
     * Assigned only through setComboBox; loadCurrentAction and bindListeners dereference it, so it
     * must already be set while the panels are built in initialize.
     */
    private JComboBox<HotkeyActionItem> hotkeyCombo;

    private final ActionEditorPanel actionTable = new ActionEditorPanel(this, null);

    private HotkeyAction action;

    private JPanel topPanel;

    private JPanel presentationPanel;

    private ButtonsMgr buttonsMgr;

    private PercentLookupImpl dataSource;

    private final NameMatchPredicate presentationState = new NameMatchPredicate(this, null);

    private final AttachedHotkeyState hotkeyState = new AttachedHotkeyState(this, null);

    /**
     * Holds MODE_EDIT or MODE_NEW; it switches to MODE_EDIT when the user picks a different action
     * type.
     */
    private int mode;

    /**
     * The bar's default button becomes the root pane default in bindListeners, so Enter triggers
     * it.
     */
    private DialogButtonBar buttonBar =
            new DialogButtonBar(new HButtonActionA(this, Tags.OK),
                    new HButtonActionB(this, Tags.CANCEL));

    private final StatusReporter statusReporter = StatusReporter.create(Tags.CONFIGURE_BUTTON, this);

    public ConfigureButtonDialog(ButtonsMgr ondemandButtonsMgr, JFrame parentFrame, ConfigurableButton ondemandButton, PercentLookupImpl ondemandDataSource, int ondemandMode) {
        super(context(),
                DIALOG_NAME, parentFrame, context().windowSize(Tags.CONFIGURE_BUTTON.text()), true);
        initialize(ondemandButtonsMgr, ondemandButton, ondemandDataSource, ondemandMode);
    }

    public ConfigureButtonDialog(ButtonsMgr ondemandButtonsMgr, JDialog lastDialog, ConfigurableButton ondemandButton, PercentLookupImpl ondemandDataSource, int ondemandMode) {
        super(context(), DIALOG_NAME, lastDialog, Tags.CONFIGURE_BUTTON.text(), true);
        initialize(ondemandButtonsMgr, ondemandButton, ondemandDataSource, ondemandMode);
    }

    /**
     * The order after the layout matters. loadCurrentAction selects a combo item before
     * bindListeners adds the combo listener, so that initial selection does not fire
     * onHotkeyActionChanged and wipe the loaded action and presentation.
     */
    private void initialize(ButtonsMgr ondemandButtonsMgr, ConfigurableButton ondemandButton, PercentLookupImpl ondemandDataSource, int ondemandMode) {
        this.buttonsMgr = ondemandButtonsMgr;
        this.button = ondemandButton;
        this.dataSource = ondemandDataSource;
        this.hotkeyContext = context();
        this.mode = ondemandMode;

        actionTable.setBorder(Tags.ACTION.border());

        GridBagPanelBuilder layout;
        layout = new GridBagPanelBuilder(new GridBagConstraints(
                0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        presentationPanel = new HotkeyPickerPanel(this, ondemandDataSource);

        layout.add((Component) ComponentUtils.spacer());
        layout.add((Component) statusReporter);
        layout.add((Component) ComponentUtils.spacer());
        layout.add((Component) presentationPanel);
        layout.add((Component) ComponentUtils.spacer());
        layout.add((Component) presentationState);
        layout.add((Component) ComponentUtils.spacer());
        layout.addLast(actionTable);

        topPanel = (JPanel) layout.build();
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(topPanel, BorderLayout.CENTER);
        getContentPane().add(buttonBar, BorderLayout.SOUTH);

        loadCurrentAction();
        bindListeners();
        completeInitialization();
    }

    private void bindListeners() {
        addWindowListener(new DialogCloseListener(this));
        hotkeyCombo.addActionListener(new ActionComboListener(this));
        // DISPOSE_ON_CLOSE sends a window close through dispose, so the hotkey state is detached
        // on that path too, and result stays RESULT_CANCEL.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        getRootPane().setDefaultButton(buttonBar.getDefaultButton());
        ComponentUtils.applyDefaults(this);
    }

    /**
     * Re-selecting the type the current action already has returns early and keeps its edited
     * parameters. Otherwise a new action is created from the item, initialized and shown in the
     * table. The presentation is round-tripped through a fresh ConfigurablePresentation, so every
     * other field survives and only the label is reset to the default. The hotkey state is then
     * re-attached to the new action.
     */
    private void onHotkeyActionChanged() {
        boolean guarded = ButtonsMgr.guardFlags() != null;
        HotkeyActionItem item = (HotkeyActionItem) hotkeyCombo.getSelectedItem();
        if (!guarded) {
            if (action != null) {
                if (!guarded) {
                    if (action.getClass() == item.getActionClass()) {
                        return;
                    }
                }
                this.action = item.createAction();
            } else {
                this.action = item.createAction();
            }
        }
        action.initialize();
        ActionEditorPanel.rebuildPanel(actionTable);
        mode = MODE_EDIT;
        ConfigurablePresentation presentation =
                new ConfigurablePresentation();
        // stopEditing commits any cell still being edited, so saveTo captures it.
        NameMatchPredicate.stopEditing(presentationState);
        NameMatchPredicate.saveTo(presentationState, presentation);
        presentation.setLabel(ConfigurablePresentation.defaultLabel);
        NameMatchPredicate.loadFrom(presentationState, presentation);
        AttachedHotkeyState.attach(hotkeyState, action);
        pack();
    }

    /**
     * Returns whatever result holds when setVisible returns: RESULT_OK only after onOK applied the
     * changes, otherwise RESULT_CANCEL.
     */
    public int showDialog() {
        ComponentUtils.applyFont(FontType.MOSAIC.font(),
                this.getContentPane());
        setLocationRelativeTo(getParent());
        pack();
        setVisible(true);
        return this.result;
    }

    public void setComboEnabled(boolean enabled) {
        hotkeyCombo.setEnabled(enabled);
    }

    /**
     * setAction keeps the button's original action even when selectMatchingItem finds no item and
     * falls back to index 0. The combo listener is not bound yet, so an action type missing from
     * the combo is still edited as it is.
     */
    private void loadCurrentAction() {
        setAction(button.getAction());
        NameMatchPredicate.loadFrom(presentationState,
                button.getPresentation());
        AttachedHotkeyState.attach(hotkeyState, button.getAction());
    }

    private void setAction(HotkeyAction action) {
        this.action = action;
        selectMatchingItem(action);
        ActionEditorPanel.rebuildPanel(actionTable);
    }

    /**
     * Selects the combo item matching the given action, or the first item when none matches.
     */
    private void selectMatchingItem(HotkeyAction action) {
        boolean guarded = ButtonsMgr.guardFlags() != null;
        // -1 means no match. With items [A, B, C] and an action whose class matches B, the scan
        // stops at index 1 and selects it.
        int itemIndex = -1;
        if (!guarded) {
            if (action != null) {
                for (int i = 0; i < hotkeyCombo.getItemCount(); i++) {
                    HotkeyActionItem item = hotkeyCombo.getItemAt(i);
                    if (!guarded) {
                        if (item.matches(action.getClass())) {
                            itemIndex = i;
                            break;
                        }
                    }
                }
            }
        }
        if (!guarded) {
            if (itemIndex != -1) {
                hotkeyCombo.setSelectedIndex(itemIndex);
                return;
            }
        }
        // In the fallback, the warning tells apart an action type the data source does not support
        // from one simply missing in the combo; a null action takes the second branch. Either way
        // the first item is selected.
        if (action != null && !dataSource.isSupported(action.getClass())) {
            logger.warn("attempt to modify unchangable hotkey [" + action + "], ["
                    + dataSource + "]");
        } else {
            logger.warn("can't find appropriate item for action [" + action
                    + "] in the list [" + buttonsMgr.getView().toString() + "]");
        }
        hotkeyCombo.setSelectedIndex(0);
    }

    /**
     * Pending presentation edits are committed before anything is read. The presentation is saved
     * only when the action table accepts its edits, and that outcome is returned; onOK keeps the
     * dialog open on false. button.setAction runs in both cases. While guarded, the method returns
     * straight after the table check and leaves the button alone.
     */
    public boolean applyChanges() throws ValidationException {
        boolean guarded = ButtonsMgr.guardFlags() != null;
        boolean result = false;
        NameMatchPredicate.stopEditing(presentationState);

        boolean applied = ActionEditorPanel.applyEditsOf(actionTable);
        if (guarded) {
            return applied;
        }
        if (applied) {
            NameMatchPredicate.saveTo(presentationState,
                    button.getPresentation());
            result = true;
        }
        button.setAction(action);
        return result;
    }

    /**
     * A ValidationException is reported and the dialog stays open for correction. While guardFlags
     * is non-null, the dialog closes without applying anything and result is left unchanged.
     */
    private void onOK() {
        try {
            if (ButtonsMgr.guardFlags() == null) {
                if (!applyChanges()) {
                    return;
                }
                this.result = RESULT_OK;
            }
            ConfigureButtonDialog.this.dispose();
        } catch (ValidationException e) {
            e.report();
        }
    }

    private void onCancel() {
        this.result = RESULT_CANCEL;
        ActionEditorPanel.runActionOf(actionTable);
        ConfigureButtonDialog.this.dispose();
    }

    /**
     * These package-level hooks let classes in this package that receive the dialog instance
     * trigger its private handlers.
     */
    static void apply(ConfigureButtonDialog dialog) {
        dialog.onOK();
    }

    static void hotkeyActionChanged(ConfigureButtonDialog dialog) {
        dialog.onHotkeyActionChanged();
    }

    static void cancel(ConfigureButtonDialog dialog) {
        dialog.onCancel();
    }

    static HotkeyAction getAction(ConfigureButtonDialog dialog) {
        return dialog.action;
    }

    static ConfigurableButton getButton(ConfigureButtonDialog dialog) {
        return dialog.button;
    }

    static ClientContext getClientContext(ConfigureButtonDialog dialog) {
        return dialog.hotkeyContext;
    }

    static JComboBox<HotkeyActionItem> getComboBox(ConfigureButtonDialog dialog) {
        return dialog.hotkeyCombo;
    }

    static PercentLookupImpl getDataSource(ConfigureButtonDialog dialog) {
        return dialog.dataSource;
    }

    private static ClientContext context() {
        return ClientContext.getInstance();
    }

    static Logger getLog() {
        return logger;
    }

    static void setComboBox(ConfigureButtonDialog dialog, JComboBox<HotkeyActionItem> combo) {
        dialog.hotkeyCombo = combo;
    }

    /** Whether the action type may be changed; when not, the action combo is locked. */
    public void setAllTypesPermitted(boolean permitted) {
        setComboEnabled(permitted);
    }

    /** Sizes and places the dialog once its content is built. */
    private void completeInitialization() {
        pack();
        setLocationRelativeTo(getParent());
    }

    static ButtonsMgr getManager(ConfigureButtonDialog dialog) {
        return dialog.buttonsMgr;
    }

    /**
     * Detaching after super.dispose covers every close path, whether OK, Cancel or the window
     * close.
     */
    @Override
    public void dispose() {
        super.dispose();
        AttachedHotkeyState.detach(hotkeyState);
    }

    @Override
    public Dimension getDefaultWindowSize() {
        return defaultSize;
    }

    @Override
    public ActionHandler getActionHandler() {
        return this;
    }

    @Override
    public void handleAction() throws ActionException {
    }
}
