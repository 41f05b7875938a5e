/*
 * Shows bond scan choices as a two-column grid of buttons, one for each instrument in the
 * secondary InstrumentListPanel's list model, on its own card of the card panel inherited from
 * ScannerResultsPane. buildButtons reads the model, builds the grid next to a titled label, and
 * shows that card. The first time the list has entries, it also either selects the default scan
 * type or runs a scan. onQuery switches back to the results card. buttonIndexes maps each button's
 * text to its model index and is exposed to the package through getButtonIndexes.
 */
package scanner;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;

import jfix.LinkParser;

import belvalio.ScannerContent;

import veldaren.JtsButton;
import veldaren.plaf.PanelDecorator;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;

import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.tag.Tags;

/**
 * Scanner pane that shows a panel of bond scan type buttons.
 */
public class BondScannerPane extends ScannerResultsPane {

    /**
     * Card name of the button grid; onQuery shows the inherited RESULT_PANEL_ID card instead.
     */
    public static final String BUTTON_PANEL_ID = "BUTTON_PANEL";

    private static final String LABEL_ICON_KEY = "SCANNER_LABEL_ICON";
    private static final int COLUMN_COUNT = 2;
    private static final Color BUTTON_BACKGROUND = new Color(119, 121, 123);
    private static final int BUTTON_WIDTH_CHARS = 15;
    private static final int LABEL_FONT_SIZE = 8;
    private static final int BUTTON_FONT_DELTA = -3;
    private static final float BORDER_WIDTH = 2;

    private String title;
    /**
     * Filled by createInstrumentButton; when two buttons have the same text, the later button's
     * index replaces the earlier one.
     */
    private Map<String, Integer> buttonIndexes = new HashMap<>();
    private JLabel label;
    private JPanel buttonsPanel;
    private final boolean autoFill;
    /**
     * Set only when one of buildButtons' two automatic branches runs; while it is false, each
     * later buildButtons call may try again.
     */
    private final AtomicBoolean populated = new AtomicBoolean();

    @Override
    public boolean isReady() {
        return true;
    }

    public String getTitle3() {
        return title;
    }

    @Override
    public String getTitle() {
        return Tags.BOND_SCANNER_TITLE.text();
    }

    @Override
    public LinkParser getTabType() {
        return LinkParser.BOND_SCANNER;
    }

    @Override
    public String getTabKey() {
        return "BOND_SCANNER";
    }

    public boolean getAutoFill() {
        return autoFill;
    }

    @Override
    public boolean isMosaic() {
        return true;
    }

    /**
     * Delegates with autoFill false.
     */
    public BondScannerPane(ScannerContent content, boolean mosaicTab, String title) {
        this(content, mosaicTab, title, false);
    }

    public BondScannerPane(ScannerContent content, boolean mosaicTab, String title, boolean autoFill) {
        super(content, mosaicTab, true);
        this.title = title;
        this.autoFill = autoFill;
        // The panel title always comes from the bond scanner tag, not from the title argument,
        // which is only returned by getTitle3.
        getPanel().setTitle(Tags.BOND_SCANNER_TITLE.text());
    }

    @Override
    protected void updateFonts(Font font) {
        // This is the font size, not a difference: a 12-point font gives 12, so the icon is scaled
        // with 12 * 3 - 5 = 31.
        int delta = font.getSize();
        if (label != null) {
            label.setFont(ComponentUtils.deriveSize(font, LABEL_FONT_SIZE));
            // The original icon is read from the client property, so each rescale starts from it
            // rather than from an already scaled copy.
            Icon icon = (Icon) label.getClientProperty(LABEL_ICON_KEY);
            if (icon != null) {
                label.setIcon(PanelDecorator.scaleIcon(icon, delta * 3 - 5));
            }
        }
        if (buttonsPanel != null) {
            ComponentUtils.applyFont(ComponentUtils.deriveSize(font, BUTTON_FONT_DELTA), buttonsPanel);
            ComponentUtils.refresh(buttonsPanel);
        }
        // Calling getDivider creates the divider and attaches it to the main panel if it does not
        // exist yet.
        JPanel panel = getDivider();
        if (panel != null) {
            panel = getDivider().getLabel();
            if (panel != null) {
                getDivider().getLabel().applyFont(font);
            }
        }

        panel = getContentPanel();
        if (panel != null) {
            ComponentUtils.applyFont(font, getContentPanel());
        }
        // Runs last so the parent's font handling for the results view, chart and split panes also
        // applies.
        super.updateFonts(font);
    }

    public void buildButtons() {
        // getDivider creates the divider when it is absent, so this call also attaches it below
        // the main panel.
        if (getDivider() == null) {
            return;
        }
        if (getSecondaryView() == null) {
            return;
        }
        // The secondary view must be an InstrumentListPanel; any other type makes these casts
        // throw ClassCastException.
        DefaultListModel model = ((InstrumentListPanel) getSecondaryView()).getListModel();
        JList list = ((InstrumentListPanel) getSecondaryView()).getList();

        buttonsPanel = new JPanel();
        Font font = getFontType().font();

        int argCount = model.size();
        buttonsPanel.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        // Buttons fill column by column: for 5 instruments rowCount is 2, so column 0 gets indexes
        // 0 and 1 and column 1 gets 2 and 3.
        int rowCount = argCount / COLUMN_COUNT;
        int index = 0;

        int insetSize = font.getSize();

        for (int col = 0; col < COLUMN_COUNT; ++col) {
            for (int row = 0; row < rowCount; ++row) {
                constraints.fill = GridBagConstraints.BOTH;
                constraints.gridwidth = GridBagConstraints.RELATIVE;
                constraints.gridx = col;
                constraints.gridy = row;
                constraints.insets = new Insets(insetSize, insetSize, insetSize, insetSize);
                index = col * rowCount + row;
                buttonsPanel.add(createInstrumentButton(model, list, font, index), constraints);
            }
        }

        // With two columns at most one item is left over; in the 5-item case it goes to column 0
        // of row 2 with index 2 * 2 + 0 = 4.
        int remainder = argCount % COLUMN_COUNT;
        if (remainder != 0) {
            for (int i = 0; i < remainder; ++i) {
                constraints.gridx = i;
                constraints.gridy = rowCount;
                constraints.insets = new Insets(insetSize, insetSize, insetSize, insetSize);
                // leftover items follow the full columns
                index = COLUMN_COUNT * rowCount + i;
                buttonsPanel.add(createInstrumentButton(model, list, font, index), constraints);
            }
        }

        this.label = new JLabel(Tags.BOND_SCANNER_TITLE.text());
        Icon icon = Icons.SCANNER_LABEL.getIcon();
        label.setIcon(icon);
        // Stored so updateFonts can rescale from this original icon.
        label.putClientProperty(LABEL_ICON_KEY, icon);
        label.setFont(ComponentUtils.deriveSize(font, LABEL_FONT_SIZE));
        ComponentUtils.refresh(buttonsPanel);
        JPanel panel = new JPanel();
        Border border = ComponentUtils.createBorder(font, BORDER_WIDTH, BORDER_WIDTH, BORDER_WIDTH, BORDER_WIDTH);
        panel.setBorder(border);
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

        JPanel labelPanel = ComponentUtils.createRow(1, label, Box.createVerticalGlue());

        panel.add(labelPanel);
        panel.add(ComponentUtils.createSpacer());
        JPanel buttonPanel = ComponentUtils.createRow(1, buttonsPanel, Box.createVerticalGlue());
        panel.add(buttonPanel);

        JPanel container = ComponentUtils.createRow(1, new Component[] { panel });
        // The card panel is created in the parent's addListView, which must have run before this
        // line.
        getCardPanel().add(container, BUTTON_PANEL_ID);
        ((CardLayout) getCardPanel().getLayout()).show(getCardPanel(), BUTTON_PANEL_ID);

        // Automatic population needs a non-empty list. With filters it selects the default scan
        // type. Otherwise it sets the list panel's restore flag and runs a scan, but only if that
        // flag was still false. If the flag was already set, populated stays false.
        if (!populated.get() && list.getModel().getSize() > 0) {
            if (getFilterPanel().hasFilters()) {
                selectDefaultScanType();
                populated.set(true);
            } else if (!((InstrumentListPanel) getSecondaryView()).getRestoreFlag().get()) {
                ((InstrumentListPanel) getSecondaryView()).getRestoreFlag().set(true);
                runScan();
                populated.set(true);
            }
        }
    }

    @Override
    public void selectDefaultScanType() {
        ((InstrumentListPanel) getSecondaryView()).onInstrumentChange();
        onQuery();
    }

    /**
     * Runs a scan for the current scan configuration unless filters are set.
     */
    void runScan() {
        // Filters suppress the scan; in that case buildButtons calls selectDefaultScanType
        // instead.
        if (getFilterPanel().hasFilters()) {
            return;
        }
        ((InstrumentListPanel) this.getSecondaryView()).onInstrumentChange();
        ScannerTemplate template = new ScannerTemplate();
        template.setConfig(getScanConfig());
        // A locked config always gives a non-advanced template; otherwise advanced is the opposite
        // of required, so required false gives advanced true.
        if (getScanConfig().isLocked()) {
            template.setAdvanced(false);
        } else {
            template.setAdvanced(!getScanConfig().isRequired());
        }
        // The template service handles the template first, so applyTemplate sees it after the
        // service's changes.
        app().workspace().getTemplateService().apply(template, this);
        applyTemplate(template);
    }

    /**
     * Creates the button for the instrument at the given index.
     */
    private JButton createInstrumentButton(DefaultListModel model, final JList list, Font font, int index) {
        Instrument instrument = (Instrument) model.getElementAt(index);
        final String text = instrument.toString();
        buttonIndexes.put(text, index);
        JButton button = new JtsButton(text);
        button.setFont(ComponentUtils.deriveSize(font, BUTTON_FONT_DELTA));
        // Each button gets its own expirationKey listener holding this pane and the list.
        button.addActionListener(new expirationKey(this, list));
        // Under the modern look and feel the colours come from UIManager keys; otherwise only the
        // fixed grey background is set.
        if (ModernLookAndFeel.isActive()) {
            button.setBackground(UIManager.getColor("ModernsecondaryButton.background"));
            button.setForeground(UIManager.getColor("ModernprimaryText.foreground"));
        } else {
            button.setBackground(BUTTON_BACKGROUND);
        }
        // Width is the font size times 15, e.g. 180 for a 12-point font; the height stays the
        // button's own preferred height.
        button.setPreferredSize(new Dimension(font.getSize() * BUTTON_WIDTH_CHARS, button.getPreferredSize().height));
        return button;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        getSecondaryView().clear();
        refresh(false);
        refreshSubscriptionCombo();
    }

    @Override
    protected void onQuery() {
        super.onQuery();
        ((CardLayout) getCardPanel().getLayout()).show(getCardPanel(), RESULT_PANEL_ID);
    }

    /**
     * Returns the field itself, not a copy, so callers see later buttons and can change the map.
     */
    static Map getButtonIndexes(BondScannerPane pane) {
        return pane.buttonIndexes;
    }
}
