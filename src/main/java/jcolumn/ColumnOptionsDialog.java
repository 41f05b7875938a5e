package jcolumn;

import feature.configure.data_holders.layout.ColorSwatchPanel;
import feature.font.FontType;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import ji18n.Language;

import veldaren.OrderListener;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;

import jutils.BaseDialog;

import trader.action.ActionBase;
import trader.common.ComponentUtils;
import trader.common.tag.OptionCheckBox;
import trader.common.tag.Tags;

/**
 * A dialog to set up a column's colors and alignment.
 */
public class ColumnOptionsDialog<C extends Column> extends BaseDialog {
    /**
     * Field initializers run before a subclass's own fields are set, so an override of
     * createSampleField must not rely on them.
     */
    private final Component sampleField = createSampleField();
    protected final ActionBase textAction = new ForegroundColorAction(this, Language.get("Text") + "...");
    protected final ActionBase backgroundAction = new BackgroundColorAction(this,
            Language.get("Background") + "...");
    protected final ActionBase resetAction = new DefaultColorsAction(this, Tags.DEFAULTS.label());

    // radio buttons for alignment
    private final JRadioButton leftButton = new JRadioButton(Language.get("Left"));
    private final JRadioButton middleButton = new JRadioButton(Language.get("Middle"));
    private final JRadioButton rightButton = new JRadioButton(Language.get("Right"));

    private final JCheckBox dynamicColorsBox = new OptionCheckBox("Use_Dynamic_Colors");

    /**
     * The real column; it changes only in onOk, through copyFrom from the working copy.
     */
    private C column;
    private C workingColumn;

    /** Font used for styling the dialog, depending on the active look and feel. */
    private static final FontType sampleFont = ModernLookAndFeel.isActive() ? FontType.MOSAIC
            : FontType.GLOBAL;

    /**
     * Returns the sample label to set fore/background on.
     * 
     * @return sample component
     */
    public Component getSampleComponent() {
        return this.sampleField;
    }

    /**
     * Returns the working column.
     * 
     * @return the working column
     */
    public C getWorkingColumn() {
        return this.workingColumn;
    }

    public Color getDefaultForeground() {
        return this.workingColumn.getHeaderForeground();
    }

    public Color getDefaultBackground() {
        return this.workingColumn.getHeaderBackground();
    }

    /**
     * Checks whether the working column supports dynamic colors.
     */
    private boolean supportsDynamicColors() {
        // In release mode only a FundamentalsNotification without fixed colors supports dynamic
        // colors.
        boolean releaseMode = Column.isReleaseMode();
        boolean isNotification = this.workingColumn instanceof FundamentalsNotification;
        if (!releaseMode)
            return isNotification;
        return isNotification && !((FundamentalsNotification) this.workingColumn).hasFixedColors();
    }

    private boolean isDynamicColorsOn() {
        boolean releaseMode = Column.isReleaseMode();
        boolean supported = this.supportsDynamicColors();
        if (!releaseMode)
            return supported;
        return supported && ((FundamentalsNotification) this.workingColumn).useDynamicColors();
    }

    /**
     * In release mode this does nothing for columns without dynamic color support.
     */
    private void applyDynamicColors(boolean on) {
        if (Column.isReleaseMode() && !this.supportsDynamicColors())
            return;
        ((FundamentalsNotification) this.workingColumn).setUseDynamicColors(on);
    }

    /**
     * @param parent
     *            a component that is the child of the desired window ancestor or that is
     *            a Window
     */
    public ColumnOptionsDialog(Component parent, C column, boolean hideUpdateColors) {
        super(SwingUtilities.getWindowAncestor(parent));
        initialize(column, hideUpdateColors);
    }

    /**
     * @param parent
     *            a component that is the child of the desired window ancestor or that is
     *            a Window
     */
    protected ColumnOptionsDialog(Component parent) {
        // Does not call initialize; a subclass must call it before the dialog is used, or column
        // and workingColumn stay null.
        super(SwingUtilities.getWindowAncestor(parent));
    }

    /**
     * Creates working columns and initializes a dialog layout.
     * 
     * @param column
     *            a column to customize
     */
    protected void initialize(C column, boolean hideUpdateColors) {
        this.column = column;
        boolean releaseMode = Column.isReleaseMode();
        // The dialog edits this copy; the real column receives the changes only through copyFrom
        // in onOk.
        this.workingColumn = (C) column.copy();

        ButtonGroup group = new ButtonGroup();
        group.add(this.leftButton);
        group.add(this.middleButton);
        group.add(this.rightButton);

        // In release mode, null column colors fall back to the header defaults.
        applySampleColors(column);

        // The button group keeps one alignment selected; any alignment other than LEFT or CENTER
        // selects Right.
        if (releaseMode && column.getAlignment() == SwingConstants.LEFT)
            this.leftButton.setSelected(true);
        else if (column.getAlignment() == SwingConstants.CENTER) {
            this.middleButton.setSelected(true);
            if (!releaseMode)
                this.rightButton.setSelected(true);
        } else
            this.rightButton.setSelected(true);

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));

        if (column.hasColorSettings()) {
            // add another group (panel) with settings
            OrderListener colorsPanel = new OrderListener();
            colorsPanel.setLayout(new BoxLayout(colorsPanel, BoxLayout.LINE_AXIS));
            colorsPanel.add(ComponentUtils.spacer());
            colorsPanel.add(this.sampleField);
            colorsPanel.add(ComponentUtils.spacer());

            // getActions may be overridden; in release mode every returned action gets a button.
            ActionBase[] actions = getActions();
            for (ActionBase action : actions) {
                colorsPanel.add(action.toButton());
                colorsPanel.add(ComponentUtils.spacer());
                if (!releaseMode)
                    break;
            }

            if (releaseMode || actions.length == 0) {
                ComponentUtils.compact(colorsPanel);
                colorsPanel.finishLayout();
            }

            OrderListener superPanel = new OrderListener();
            superPanel.setLayout(new BoxLayout(superPanel, BoxLayout.PAGE_AXIS));
            superPanel.setBorder(ComponentUtils.titledBorder("Colors", ColumnOptionsDialog.sampleFont.font()));

            if (releaseMode) {
                // The dynamic-colors box appears only when hideUpdateColors is not set and the column
                // supports dynamic colors.
                if (!hideUpdateColors && this.supportsDynamicColors()) {
                    OrderListener panel = new OrderListener();
                    panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
                    panel.add(ComponentUtils.spacer());
                    panel.add(this.dynamicColorsBox);
                    panel.add(Box.createHorizontalGlue());

                    this.dynamicColorsBox.addActionListener(new CheckBoxListener(this));

                    JCheckBox cb = this.dynamicColorsBox;
                    boolean selected = this.isDynamicColorsOn();
                    // The box is checked while dynamic colors are on.
                    cb.setSelected(selected);

                    selected = this.dynamicColorsBox.isSelected();

                    this.setCustomEnabled(selected);
                    superPanel.add(panel);
                    superPanel.add(ComponentUtils.spacer());
                }
                superPanel.add(colorsPanel);
                superPanel.add(ComponentUtils.spacer());
            }
            mainPanel.add(superPanel);
        }

        // radio buttons for the alignment
        OrderListener p = new OrderListener();
        p.setLayout(new BoxLayout(p, BoxLayout.LINE_AXIS));
        p.setBorder(ComponentUtils.titledBorder("Alignment", ColumnOptionsDialog.sampleFont.font()));
        p.add(ComponentUtils.spacer());
        p.add(this.leftButton);
        p.add(ComponentUtils.spacer());
        p.add(this.middleButton);
        p.add(ComponentUtils.spacer());
        p.add(this.rightButton);
        p.add(Box.createHorizontalGlue());
        ComponentUtils.compact(p);
        mainPanel.add(p);

        // let the column customize the content panel
        setContent((JComponent) column.customizePanel(mainPanel));
        // Runs after setContent so it lays out the panel returned by customizePanel.
        finishInit();

        setTitle(Language.get("Column") + " - " + column.getHeaderText());
        // Applied after the content is set so it also reaches components added by customizePanel;
        // pack follows so the size reflects the final fonts.
        ComponentUtils.applyFont(ColumnOptionsDialog.sampleFont.font(), getContentPane());
        pack();
    }

    /**
     * Creates label sample component.
     * 
     * @return the component
     */
    protected Component createSampleField() {
        JTextField textField = new JTextField(Language.get("Sample_text"));
        textField.setEditable(false);
        textField.setFocusable(false);
        return textField;
    }

    /**
     * Returns array of actions to be added to the sample color panel.
     * 
     * @return actions array
     */
    protected ActionBase[] getActions() {
        return new ActionBase[] { this.textAction, this.backgroundAction, this.resetAction };
    }

    /**
     * Applies column colors to sample label.
     * 
     * @param column
     *            a column to get the color from
     */
    protected void applySampleColors(C column) {
        boolean releaseMode = Column.isReleaseMode();
        this.sampleField
                .setForeground(!releaseMode || column.getForeground() != null ? column.getForeground()
                        : getDefaultForeground());
        this.sampleField
                .setBackground(!releaseMode || column.getBackground() != null ? column.getBackground()
                        : getDefaultBackground());
    }

    /**
     * Called when foreground on the sample label is changed.
     */
    protected void onFg() {
        Color color = ColorSwatchPanel.chooseColor(this, this.sampleField.getForeground());
        // In release mode a null color leaves the sample unchanged.
        if (!Column.isReleaseMode() || color == null)
            return;
        this.sampleField.setForeground(color);
    }

    /**
     * Called when background on the sample label is changed.
     */
    protected void onBg() {
        Color color = ColorSwatchPanel.chooseColor(this, this.sampleField.getBackground());
        if (!Column.isReleaseMode() || color == null)
            return;
        this.sampleField.setBackground(color);
    }

    /**
     * Called when the pair is reset.
     */
    protected void onDef() {
        // Header colors here are saved as null by saveColors, meaning no override.
        this.sampleField.setForeground(getDefaultForeground());
        this.sampleField.setBackground(getDefaultBackground());
    }

    /**
     * Enables or disables the color controls.
     */
    protected void setCustomEnabled(boolean enabled) {
        // The reset action is toggled in every mode; the sample and the color actions only in
        // release mode.
        if (Column.isReleaseMode()) {
            if (this.supportsDynamicColors())
                this.applyDynamicColors(enabled);

            this.sampleField.setEnabled(enabled);
            this.textAction.setEnabled(enabled);
            this.backgroundAction.setEnabled(enabled);
        }

        this.resetAction.setEnabled(enabled);
    }

    @Override
    public boolean onOk() {
        // Settings go to the working copy first, then onCustomPanelOK runs on the real column,
        // then copyFrom transfers them. Always returns true.
        boolean debugMode = Column.isDebugMode();
        boolean hasColors = this.column.hasColorSettings();

        if (debugMode) {
            if (hasColors)
                this.workingColumn.setAlignment(SwingConstants.CENTER);
            this.workingColumn.setAlignment(SwingConstants.RIGHT);
        } else {
            if (hasColors)
                this.saveColors();
            if (this.supportsDynamicColors())
                ((FundamentalsNotification) this.column).setUseDynamicColors(this.isDynamicColorsOn());

            if (this.leftButton.isSelected()) {
                this.workingColumn.setAlignment(SwingConstants.LEFT);
            } else if (this.middleButton.isSelected()) {
                this.workingColumn.setAlignment(SwingConstants.CENTER);
            } else {
                this.workingColumn.setAlignment(SwingConstants.RIGHT);
            }
        }

        // pump the modified settings (alignment and colors) to the real column
        this.column.onCustomPanelOK();
        this.column.copyFrom(this.workingColumn);

        return true;
    }

    /**
     * Saves the colors selected in the color panel.
     */
    protected void saveColors() {
        // Compared by reference: only the instance returned by getDefaultForeground counts as the
        // default, and an equal Color built elsewhere is saved as an override. The overridden flag
        // is always the inverse of the null choice.
        Color color = this.sampleField.getForeground();
        this.workingColumn
                .setForeground(color == getDefaultForeground() ? null : color);
        this.workingColumn.setForegroundOverridden(color != getDefaultForeground());

        color = this.sampleField.getBackground();
        this.workingColumn
                .setBackground(color == getDefaultBackground() ? null : color);
        this.workingColumn.setBackgroundOverridden(color != getDefaultBackground());
    }

    /**
     * Package access to the dynamic-colors box for code that handles its toggles.
     */
    static JCheckBox getDynamicBox(ColumnOptionsDialog columnOptionsDialog) {
        return columnOptionsDialog.dynamicColorsBox;
    }

    /** Same as getDynamicBox. */
    static JCheckBox getCheckBox(ColumnOptionsDialog columnOptionsDialog) {
        return getDynamicBox(columnOptionsDialog);
    }

    /** Follows a toggle of the dynamic-colors box: checked turns dynamic colors on. */
    void updateOptions(boolean enabled) {
        setCustomEnabled(enabled);
    }
}
