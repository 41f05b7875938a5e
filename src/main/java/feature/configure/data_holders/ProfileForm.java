/*
 * Lays out an override check box, an ask row and a bid row (each a price field plus an editable
 * rule combo), and a status row with Refresh and Reload buttons. The box decides whether the price
 * fields accept typing. reloadData parses both fields into ask and bid and marks bad or crossed
 * input. refresh shows the two rules and enables Reload once an instrument is bound. The static
 * helpers give package code, such as the listeners built in the constructor, access to these
 * private steps and fields.
 */
package feature.configure.data_holders;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import jclient.ClientContext;
import jclient.Contract2;

import jsecdef.DerivativeCacheEntry;

/**
 * Form of the ask and bid prices a profile uses for an instrument, each with the price rule it
 * follows. The prices can be typed only while the override box is checked.
 */
public class ProfileForm extends JPanel {

    private final JCheckBox overrideBox = new JCheckBox("Override");
    private final JTextField askField = new JTextField(8);
    private final JTextField bidField = new JTextField(8);
    private final JComboBox<String> askCombo = new JComboBox<>();
    private final JComboBox<String> bidCombo = new JComboBox<>();
    private final JButton refreshButton = new JButton("Refresh");
    private final JButton reloadButton = new JButton("Reload");
    private final JLabel statusLabel = new JLabel();
    private DerivativeCacheEntry instrument;
    /**
     * These hold the last values parsed by reloadData and are reset by clearFields. getAsk and
     * getBid return them, not the live field text. Null stands for blank or unparsable input.
     */
    private Double ask;
    private Double bid;

    public ProfileForm() {
        super(new GridLayout(0, 1));
        askCombo.setEditable(true);
        bidCombo.setEditable(true);
        JPanel askRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
        askRow.add(new JLabel("Ask"));
        askRow.add(askField);
        askRow.add(askCombo);
        JPanel bidRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
        bidRow.add(new JLabel("Bid"));
        bidRow.add(bidField);
        bidRow.add(bidCombo);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        buttons.add(statusLabel);
        buttons.add(refreshButton);
        buttons.add(reloadButton);
        add(overrideBox);
        add(askRow);
        add(bidRow);
        add(buttons);

        // Each field and each combo editor gets its own listener pointing back at this form. The
        // combos are wired through their editor documents, so typed text is heard as well as a
        // picked item.
        overrideBox.addChangeListener(new ChangeStateListener(this));
        askField.getDocument().addDocumentListener(new FieldDocumentListener(this));
        bidField.getDocument().addDocumentListener(new FieldDocumentListener(this));
        ((JTextComponent) askCombo.getEditor().getEditorComponent()).getDocument().addDocumentListener(new ComboDocumentListener(this));
        ((JTextComponent) bidCombo.getEditor().getEditorComponent()).getDocument().addDocumentListener(new ComboDocumentListener(this));
        refreshButton.addActionListener(new RefreshActionListener(this));
        reloadButton.addActionListener(new ReloadActionListener(this));
        // Run once here so both price fields start read-only, with the box unchecked, and Reload
        // starts disabled, since no instrument is bound yet.
        updateState();
    }

    public DerivativeCacheEntry getInstrument() {
        return instrument;
    }

    /** The ask price typed; null when none or not a number. */
    public Double getAsk() {
        return ask;
    }

    /** The bid price typed; null when none or not a number. */
    public Double getBid() {
        return bid;
    }

    public boolean isOverride() {
        return overrideBox.isSelected();
    }

    private void updateState() {
        // Only the price fields follow the box; the rule combos stay editable whatever its state.
        boolean enabled = overrideBox.isSelected();
        askField.setEditable(enabled);
        bidField.setEditable(enabled);
        refresh();
    }

    private void refresh() {
        Object askRule = askCombo.getEditor().getItem();
        Object bidRule = bidCombo.getEditor().getItem();
        // The editor item is read rather than the selected item, so typed text counts. For
        // example, rules Last and Mid show "Last / Mid", while one empty rule blanks the label.
        boolean complete = askRule != null && !askRule.toString().isEmpty() && bidRule != null && !bidRule.toString().isEmpty();
        statusLabel.setText(complete ? askRule + " / " + bidRule : "");
        // bindInstrument does not call refresh, so after binding, this button's state changes only
        // at the next refresh.
        reloadButton.setEnabled(instrument != null);
    }

    private void reloadData() {
        Color normal = UIManager.getColor("TextField.background");
        askField.setBackground(normal);
        bidField.setBackground(normal);
        // Backgrounds are reset before parsing because parse paints a bad field pink; the reverse
        // order would wipe that mark.
        ask = parse(askField);
        bid = parse(bidField);
        // A bid above the ask cannot be kept; both fields are marked.
        boolean crossed = ask != null && bid != null && bid > ask;
        // For example, ask 1.5 and bid 2.0 turn both fields pink; equal prices or a missing side
        // leave them as reset.
        if (crossed) {
            askField.setBackground(Color.PINK);
            bidField.setBackground(Color.PINK);
        }
        refresh();
    }

    private static Double parse(JTextField field) {
        String text = field.getText().trim();
        // Blank text means no price and keeps the colour. Text that Double.valueOf rejects, such
        // as 1,5, paints the field pink. Both cases give null.
        if (text.isEmpty()) {
            return null;
        }
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            field.setBackground(Color.PINK);
            return null;
        }
    }

    static void updateState(ProfileForm form) {
        form.updateState();
    }

    static void refresh(ProfileForm form) {
        form.refresh();
    }

    static void reloadData(ProfileForm form) {
        form.reloadData();
    }

    static void bindInstrument(ProfileForm form, DerivativeCacheEntry entry) {
        form.instrument = entry;
    }

    static ClientContext getMarketData(ProfileForm form) {
        return ClientContext.getInstance();
    }

    static JComboBox<String> getAskCombo(ProfileForm form) {
        return form.askCombo;
    }

    static JComboBox<String> getBidCombo(ProfileForm form) {
        return form.bidCombo;
    }

    static JTextField getAskField(ProfileForm form) {
        return form.askField;
    }

    static JTextField getBidField(ProfileForm form) {
        return form.bidField;
    }

    /** True when the contract is known and its data is in. */
    static boolean isSupported(ProfileForm form, Contract2 contract) {
        // isNull is tested first, so hasData is only asked of a real contract.
        return !Contract2.isNull(contract) && contract.hasData();
    }

    static void clearFields(ProfileForm form) {
        // The texts and the parsed values are cleared together, so getAsk and getBid return null
        // at once without a reloadData.
        form.askField.setText("");
        form.bidField.setText("");
        form.ask = null;
        form.bid = null;
    }
}
