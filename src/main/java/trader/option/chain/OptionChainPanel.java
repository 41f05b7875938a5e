/*
 * Swing panel that edits option-chain auto-load settings: the SMART-stock and quick-entry check
 * boxes, how many strikes to load, whether expiries are picked as the nearest N or as specific
 * months, and auto-resize on load. applyConfig copies a PredefinedChainConfig into the controls,
 * and saveConfig parses and validates them before writing them back. Integer.MAX_VALUE stands for
 * an unlimited count and is shown as the localized ALL label. The static accessors near the end
 * give other classes in the package access to the private controls and helpers.
 */
package trader.option.chain;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.UIManager;

import jclient.ClientContext;

import ji18n.Language;

import veldaren.html.HtmlPaneFactory;

import jutils.StringUtils;

import trader.action.ActionBase;
import trader.action.WindowAction;
import trader.common.ComponentUtils;
import trader.common.document.JtsTextField;
import trader.common.document.LimitedDocument;
import trader.common.document.NumericTextField;
import trader.common.document.TextFieldComboBoxEditor;
import trader.common.tag.OptionCheckBox;
import trader.common.tag.KeyRadioButton;
import trader.common.tag.Tags;
import trader.order.entry.FormGridBuilder;

import twslaunch.trader.common.document.PortfolioObserver;

public class OptionChainPanel extends JPanel {

    /**
     * Localized text used as the first item of each count combo and as the display value for an
     * unlimited count or an empty months list.
     */
    private static final String allLabel = Language.get("ALL");
    private final String title;
    /**
     * Passed to the months field's LimitedDocument; the comma matches the delimiter parseMonths
     * splits on.
     */
    private static final char[] separators = {','};
    private final OptionCheckBox assumeSmartBox = new OptionCheckBox("Assume_underlying_SMART_stock");
    private final OptionCheckBox quickEntryBox = new OptionCheckBox("Quick_Stock_Entry");
    private final JLabel strikesLabel = new JLabel(Language.get("Load_closest_N_strikes"));
    private final KeyRadioButton expiriesRadio = new KeyRadioButton("Load_nearest_N_expiries");
    private final KeyRadioButton monthsRadio = new KeyRadioButton("Load_specific_months");
    private final JComboBox strikesCombo = createCombo(10);
    private final JComboBox expiriesCombo = createCombo(10);
    private final JtsTextField monthsField = new JtsTextField(new LimitedDocument(50, false, PortfolioObserver.ALLOWED_CHARS, separators));
    private final JLabel statusLabel = new JLabel();
    private final OptionCheckBox autoLoadBox = new OptionCheckBox(Tags.AUTO_RESIZE_ON_LOAD);
    /**
     * Enabled only while the specific-months radio is selected (see updateEnabled), so the button
     * next to the months field follows that radio.
     */
    private final ActionBase setAction = new Converter(this, Language.get("Set") + "...");
    private final JButton setButton = new JButton(this.setAction);

    public OptionChainPanel(String title) {
        this(title, false);
    }

    /**
     * Rows are added top to bottom in the order shown. hideQuickEntry only leaves out the
     * quick-entry row: the info pane and its window action are still built, and quickEntryBox is
     * still read and written by applyConfig and saveConfig.
     */
    public OptionChainPanel(String title, boolean hideQuickEntry) {
        this.title = title;
        this.strikesLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        this.monthsField.setColumns(10);
        FormGridBuilder formGridBuilder = new FormGridBuilder();
        formGridBuilder.addRow(this.assumeSmartBox, Box.createGlue());
        WindowAction windowAction = ClientContext.getInstance().getActionFactory().createAction(new AggregationException(this));
        JTextPane pane = HtmlPaneFactory.getInstance().createPane(Tags.QUICK_STOCK_ENTRY_INFO.getText(), ComponentUtils.toCssStyle(UIManager.getFont("Label.font")), new QuickStockLinkHandler(this, windowAction));
        if (!hideQuickEntry) {
            formGridBuilder.addRow(this.quickEntryBox, pane);
        }
        formGridBuilder.addRow(this.strikesLabel, this.strikesCombo);
        formGridBuilder.addRow(this.expiriesRadio, this.expiriesCombo);
        Box monthsBox = Box.createHorizontalBox();
        monthsBox.add(this.monthsField);
        monthsBox.add(this.setButton);
        formGridBuilder.addRow(this.monthsRadio, monthsBox);
        formGridBuilder.addRow(this.autoLoadBox, Box.createGlue());
        setLayout(new BorderLayout());
        JPanel panel = ComponentUtils.wrapInPanel(formGridBuilder, "North");
        panel.add(this.statusLabel, "South");
        panel.setBorder(ComponentUtils.createTitledBorder("Option_Trader_AutoLoad"));
        add(panel, "North");
        // Listeners are attached only after every component has been built and laid out.
        addListeners();
    }

    private void addListeners() {
        // Both expiry-mode radios share one listener instance.
        ExpiryModeListener modeListener = new ExpiryModeListener(this);
        this.expiriesRadio.addActionListener(modeListener);
        this.monthsRadio.addActionListener(modeListener);
        this.strikesCombo.addActionListener(new StrikesComboListener(this));
        this.expiriesCombo.addActionListener(new ExpiriesComboListener(this));
        this.assumeSmartBox.addActionListener(new ExclusiveCheckListener(this));
        this.quickEntryBox.addActionListener(new ReverseExclusiveCheckListener(this));
    }

    /**
     * The combo is editable unless ALL is selected, so ALL cannot be typed over. Focus is checked
     * on both the combo and its editor component before the change, because either may own it, and
     * focus is requested back afterwards.
     */
    private void refreshEditable(JComboBox jComboBox) {
        boolean hadFocus = jComboBox.isFocusOwner() || (jComboBox.isEditable() && jComboBox.getEditor().getEditorComponent().isFocusOwner());
        boolean editable = !allLabel.equals(jComboBox.getSelectedItem());
        jComboBox.setEditable(editable);
        if (hadFocus) {
            jComboBox.requestFocus();
        }
    }

    /**
     * The strikes combo is always enabled. The expiries combo follows the nearest-N radio, and the
     * months field and Set action follow the specific-months radio.
     */
    private void updateEnabled() {
        this.expiriesCombo.setEnabled(this.expiriesRadio.isSelected());
        this.monthsField.setEnabled(this.monthsRadio.isSelected());
        this.setAction.setEnabled(this.monthsRadio.isSelected());
    }

    /**
     * For max 10 the list holds 11 entries: ALL, then "1" to "10". The default editor is replaced
     * with a NumericTextField-based editor, and the default editor's border is copied onto it
     * first so the combo keeps its look.
     */
    private static JComboBox createCombo(int max) {
        JComboBox jComboBox = new JComboBox();
        jComboBox.addItem(allLabel);
        for (int i = 1; i <= max; i++) {
            jComboBox.addItem("" + i);
        }
        jComboBox.setEditable(true);
        NumericTextField formattedTextField = new NumericTextField(2, false);
        formattedTextField.setAutoSelect(false);
        TextFieldComboBoxEditor comboEditor = new TextFieldComboBoxEditor(formattedTextField);
        ((JComponent) comboEditor.getEditorComponent()).setBorder(((JComponent) jComboBox.getEditor().getEditorComponent()).getBorder());
        jComboBox.setEditor(comboEditor);
        return jComboBox;
    }

    /**
     * The two stock check boxes are kept mutually exclusive: quick entry is selected only when
     * assume-SMART is not. Radios are set before updateEnabled so enablement matches the loaded
     * mode.
     */
    public void applyConfig(PredefinedChainConfig predefinedChainConfig) {
        this.assumeSmartBox.setSelected(predefinedChainConfig.isAssumeSmartStk());
        this.quickEntryBox.setSelected(!predefinedChainConfig.isAssumeSmartStk() && predefinedChainConfig.isUseQuickStockExchange());
        this.strikesCombo.setSelectedItem(countToString(predefinedChainConfig.getStrikesRange()));
        this.expiriesCombo.setSelectedItem(countToString(predefinedChainConfig.getExpiryRange()));
        this.monthsField.setText(normalizeValue(predefinedChainConfig.getExpiryMonths()));
        if (predefinedChainConfig.isUseExpiryRange()) {
            this.expiriesRadio.setSelected(true);
        } else {
            this.monthsRadio.setSelected(true);
        }
        updateEnabled();
        refreshEditable(this.strikesCombo);
        // countToString returns the allLabel instance itself for Integer.MAX_VALUE, so this
        // reference comparison matches when the loaded expiry range is unlimited.
        this.expiriesCombo.setEditable(this.expiriesCombo.getSelectedItem() != allLabel);
        this.autoLoadBox.setSelected(predefinedChainConfig.isAutoResizeOnLoad());
    }

    // An empty value is shown as "all".
    private String normalizeValue(String value) {
        String result = value;
        if (!StringUtils.hasText(result)) {
            result = allLabel;
        }
        return result;
    }

    /**
     * Everything is parsed and validated before the first setter runs, so a thrown InvalidValueException
     * leaves the config unchanged.
     */
    public void saveConfig(PredefinedChainConfig predefinedChainConfig) throws trader.action.InvalidValueException {
        // Only the value for the selected expiry mode is written; the other mode's stored value
        // keeps its previous content, and useExpiryRange follows whichever radio is selected.
        int expiries;
        int strikesRange = parseCount(this.strikesCombo, this.strikesLabel.getText(), 10);
        if (this.expiriesRadio.isSelected()) {
            expiries = parseCount(this.expiriesCombo, this.expiriesRadio.getText(), 10);
        } else {
            expiries = Integer.MAX_VALUE;
        }
        int expiryRange = expiries;
        String months = null;
        if (this.monthsRadio.isSelected()) {
            // May throw InvalidValueException for an unknown month; no setter has run at that
            // point.
            months = parseMonths(predefinedChainConfig, this.monthsField);
        }
        String expiryMonths = months;
        predefinedChainConfig.setStrikesRange(strikesRange);
        if (this.expiriesRadio.isSelected()) {
            predefinedChainConfig.setExpiryRange(expiryRange);
            predefinedChainConfig.setUseExpiryRange(true);
        }
        if (this.monthsRadio.isSelected()) {
            predefinedChainConfig.setExpiryMonths(expiryMonths);
            predefinedChainConfig.setUseExpiryRange(false);
        }
        predefinedChainConfig.setAssumeSmartStk(this.assumeSmartBox.isSelected());
        predefinedChainConfig.setUseQuickStockExchange(this.quickEntryBox.isSelected());
        predefinedChainConfig.setAutoResizeOnLoad(this.autoLoadBox.isSelected());
    }

    /**
     * Inverse of parseCount for display: Integer.MAX_VALUE becomes ALL, anything else its decimal
     * text, e.g. 5 becomes "5".
     */
    private String countToString(int count) {
        return count == Integer.MAX_VALUE ? allLabel : "" + count;
    }

    // "All", an empty or a non-numeric entry means no limit.
    private int parseCount(JComboBox jComboBox, String label, int max) throws trader.action.InvalidValueException {
        int parseInt;
        try {
            // The cast assumes the combo holds Strings, which holds for the items added by
            // createCombo.
            String selectedItem = (String) jComboBox.getSelectedItem();
            if (selectedItem == null) {
                return Integer.MAX_VALUE;
            }
            if (allLabel.equals(selectedItem)) {
                return Integer.MAX_VALUE;
            }
            if (selectedItem.trim().length() == 0) {
                return Integer.MAX_VALUE;
            }
            parseInt = Integer.parseInt(selectedItem.trim());
            if (parseInt <= 0 || parseInt > max) {
                throw new trader.action.InvalidValueException(StringUtils.formatMessage(Language.get("Value_validation_positive_less_eq"), label, "" + max), this.title);
            }
            return parseInt;
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Empty text or ALL in any case yields "". Otherwise the text is split on commas, each token
     * is checked with isValidMonth, and the tokens are joined in first-seen order. Tokens are not
     * trimmed, so a space after a comma is passed to isValidMonth as part of the token. Example:
     * "X,Y,X" with X and Y valid yields "X,Y".
     */
    private String parseMonths(PredefinedChainConfig predefinedChainConfig, JTextField jTextField) throws trader.action.InvalidValueException {
        String result = "";
        String text = jTextField.getText().trim();
        if (text.length() != 0 && !allLabel.equalsIgnoreCase(text)) {
            // Initial capacity only; more than 12 distinct tokens still fit.
            ArrayList arrayList = new ArrayList(12);
            StringTokenizer stringTokenizer = new StringTokenizer(text, ",");
            while (stringTokenizer.hasMoreTokens()) {
                String token = stringTokenizer.nextToken();
                if (!predefinedChainConfig.isValidMonth(token)) {
                    throw new trader.action.InvalidValueException(Language.get("Month") + " " + token + " " + Tags.NOT_VALID.getText(), this.title);
                }
                // duplicate months are skipped
                if (!arrayList.contains(token)) {
                    arrayList.add(token);
                }
            }
            return joinWithComma(arrayList);
        }
        return result;
    }

    /**
     * Each element is cast to String; an empty list gives "", and ["X","Y"] gives "X,Y" with no
     * trailing comma.
     */
    public static String joinWithComma(List list) {
        StringBuffer stringBuffer = new StringBuffer();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            stringBuffer.append((String) it.next());
            if (it.hasNext()) {
                stringBuffer.append(",");
            }
        }
        return stringBuffer.toString();
    }

    /**
     * The static helpers below expose private fields and methods of the given panel to other
     * classes in the package.
     */
    static JtsTextField getMonthsField(OptionChainPanel optionChainPanel) {
        return optionChainPanel.monthsField;
    }

    static String normalizeValueFor(OptionChainPanel optionChainPanel, String value) {
        return optionChainPanel.normalizeValue(value);
    }

    static void updateEnabledFor(OptionChainPanel optionChainPanel) {
        optionChainPanel.updateEnabled();
    }

    static JComboBox getStrikesCombo(OptionChainPanel optionChainPanel) {
        return optionChainPanel.strikesCombo;
    }

    static void refreshEditableFor(OptionChainPanel optionChainPanel, JComboBox jComboBox) {
        optionChainPanel.refreshEditable(jComboBox);
    }

    static JComboBox getExpiriesCombo(OptionChainPanel optionChainPanel) {
        return optionChainPanel.expiriesCombo;
    }

    static OptionCheckBox getAssumeSmartBox(OptionChainPanel optionChainPanel) {
        return optionChainPanel.assumeSmartBox;
    }

    static OptionCheckBox getQuickEntryBox(OptionChainPanel optionChainPanel) {
        return optionChainPanel.quickEntryBox;
    }

    static String getAllLabel() {
        return allLabel;
    }
}
