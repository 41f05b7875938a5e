package veldaren.switchcomponent;

import feature.font.FontRegistry;
import feature.font.FontType;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import jcolumn.PlusIcon;
import jcolumn.PlusIconStyle;

import veldaren.layout.LineLayout;

import jutils.ArString;

import trader.common.ComponentUtils;

/**
 * A specialized panel component that displays a series of switchable buttons.
 * This panel manages a collection of SwitchButton components built from a model,
 * followed by a left and a right label when the line layout is not used.
 * 
 * The component implements Converter to follow changes of its model.
 */
public class SwitchPanel extends JPanel implements Converter, SwitchContainer {

    /**
     * Font.decode reads "Verdana-9" as family Verdana, plain style, size 9.
     */
    public static final Font DEFAULT_FONT = Font.decode("Verdana-9");
    public static final Font DIALOG_FONT = Font.decode("Dialog-9");

    private static final int HGAP = 4;

    /**
     * Used as the gap of the LineLayout.
     */
    private static final int VGAP = 5;

    private final PromoAction config;

    /** List of SwitchButton components managed by this panel */
    private final List<SwitchButton> buttons = new ArrayList<SwitchButton>();
    /** Label displayed on the left side of the button array */
    private JLabel leftLabel;
    /** Model providing the switch items data for buttons in the panel */
    private MouseHandler model;
    /** Label displayed on the right side of the button array */
    private JLabel rightLabel;
    /** Dialog window associated with this panel */
    private SwitchDialog dialog;
    /** Index of the currently selected button */
    private int selectedIndex;
    /** Flag indicating whether the dialog is currently open */
    private boolean dialogOpen;
    /** Last text stored for this panel */
    private String lastText;
    /** Layout type: true for LineLayout, false for the config-based layout */
    private boolean useFlowLayout = true;

    /**
     * Gets the index of the currently selected button.
     *
     * @return the selected button index
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public MouseHandler getModel() {
        return model;
    }

    /** Adds an item at the end; a panel without a model gets a new switch model first. */
    public void addItem(SwitchItem item) {
        if (model == null) {
            setModel(new SwitchModel());
        }
        model.addItem(item);
    }

    /** Registers a listener of the model's changes; a panel without a model gets one first. */
    public void addHandler(Converter handler) {
        if (model == null) {
            setModel(new SwitchModel());
        }
        model.addListener(handler);
    }

    /** The number of items of the model; none without a model. */
    public int getItemCount() {
        return model == null ? 0 : model.getCount();
    }

    public List<SwitchButton> getButtons() {
        return Collections.unmodifiableList(buttons);
    }

    /** The views of the items, in the order they are shown. */
    public List<SwitchItemView> getItemViews() {
        List<SwitchItemView> views = new ArrayList<SwitchItemView>();
        for (int i = 0; i < getComponentCount(); ++i) {
            if (getComponent(i) instanceof SwitchItemView) {
                views.add((SwitchItemView) getComponent(i));
            }
        }
        return views;
    }

    /** Takes the item's view off the panel; its item stays in the model. */
    public void remove(SwitchItemView view) {
        if (view instanceof Component) {
            remove((Component) view);
        }
    }

    /** Shows the item's view at the position. */
    public void add(SwitchItemView view, Integer index) {
        if (view instanceof Component) {
            add((Component) view, index.intValue());
        }
    }

    /** Marks the views of the selected items as active; same as onSelectionChanged. */
    public void markSelected(ArString oldSelection, ArString newSelection) {
        onSelectionChanged(oldSelection, newSelection);
    }

    /** Shows the selection's model; a selection that is no model leaves the panel as it is. */
    public void setModel(SwitchSelection selection) {
        if (selection instanceof MouseHandler) {
            setModel((MouseHandler) selection);
        }
    }

    /** Shows the items and selection of the rebuilt switch. */
    @Override
    public void setSwitchPanel(SwitchPanel panel) {
        if (panel != null && panel.getModel() != null) {
            setModel(panel.getModel());
        }
    }

    /**
     * Gets the config associated with this switch panel.
     * The config provides layout and wrapping services for UI components.
     *
     * @return the config for this panel
     */
    protected PromoAction getConfig() {
        return config;
    }

    /**
     * Gets the left label component of this switch panel.
     * This label is displayed on the left side of the button array.
     *
     * @return the left label component
     */
    public JLabel getLeftLabel() {
        return leftLabel;
    }

    private void setSelectedIndex(int i) {
        selectedIndex = i;

    }

    /**
     * Creates a new SwitchPanel with the specified config.
     * No layout or model is set by this constructor.
     *
     * @param config the config used for wrapping and layout values
     */
    public SwitchPanel(PromoAction config) {
        this.config = config;
        this.setOpaque(false);
    }

    /**
     * Creates a new SwitchPanel with the specified model and config.
     * The panel uses the config-based layout and creates buttons for each item in the model.
     *
     * @param model the MouseHandler that provides the switch items data
     * @param config the config used for wrapping and layout values
     */
    public SwitchPanel(MouseHandler model, PromoAction config) {
        this(model, config, false);
    }

    /**
     * Creates a new SwitchPanel with the specified model, config, and layout type.
     * The panel uses a LineLayout when useFlowLayout is true, otherwise the config-based layout.
     *
     * @param model the MouseHandler that provides the switch items data
     * @param config the config used for wrapping and layout values
     * @param useFlowLayout true to use LineLayout, false to use the config-based layout
     */
    public SwitchPanel(MouseHandler model, PromoAction config, boolean useFlowLayout) {
        this(config);
        this.useFlowLayout = useFlowLayout;

        if (this.useFlowLayout) {
            LineLayout flowLayout = new LineLayout(VGAP);
            flowLayout.setFillMain(true);
            flowLayout.setFillCross(true);
            setLayout(flowLayout);
        } else {
            // The config supplies both gaps when the line layout is not used.
            setLayout(new FinancialsPeriod(this, config.getHGap(), config.getVGap(), null));
        }

        setModel(model);
    }

    /**
     * Sets the model for the switch panel and rebuilds the button array.
     * This method removes all existing buttons, creates new buttons based on the new model,
     * and recreates the left and right labels.
     *
     * @param model the new MouseHandler model to use for the panel
     */
    public void setModel(MouseHandler model) {

        // Clears all children, including the old labels, before the buttons are rebuilt.
        removeAll();

        // The new model must not be null: its items are read and the panel registers on it as a
        // listener.
        attachModel(model);
        buttons.clear();

        // Buttons are inserted at their model index ahead of the labels, so component positions 0
        // to n-1 match model indexes. onChanged and onRemoved depend on this.
        for (int i = 0; i < model.getCount(); ++i) {
            addButton(i, model.getItem(i));
        }

        leftLabel = createLabel();
        rightLabel = new JLabel();

        rightLabel.setForeground(Color.WHITE);

        // The labels are added only for the config-based layout; with LineLayout they are created
        // but not added.
        if (!useFlowLayout) {
            add(config.wrap(leftLabel));
            add(config.wrap(rightLabel));
        }
        revalidate();
        repaint();
    }

    /**
     * Attaches the specified model to this switch panel.
     * The panel is removed as listener from the previous model and
     * registered with the new one.
     *
     * @param newModel the new MouseHandler model to attach to this panel
     */
    protected void attachModel(MouseHandler newModel) {

        // model is null on the first call, so there is no earlier listener to remove.
        if (model != null) {
            model.removeListener(this);
            if (config instanceof SwitchOptions && ((SwitchOptions) config).getListener() != null) {
                model.removeListener(((SwitchOptions) config).getListener());
            }
        }

        this.model = newModel;

        model.addListener(this);
        // A listener given with the options follows the model the panel shows.
        if (config instanceof SwitchOptions && ((SwitchOptions) config).getListener() != null) {
            model.addListener(((SwitchOptions) config).getListener());
        }

    }
    
    private void addButton(int index, SwitchItem item) {

        // The model's isEnabled value is passed to every button; SingleSelectSwitchModel reports
        // its deselect flag here.
        SwitchButton button = new SwitchButton(item, model.isEnabled());

        // wrap must return a SwitchButton, or the cast throws ClassCastException.
        button = (SwitchButton) config.wrap(button);

        button.registerListener(new AccountSpecs(this, button));

        // Added at the model index, so buttons after it move up one component position.
        add(button, index);
        buttons.add(index, button);
        renumberFrom(index);

        validate();
        repaint();

    }

    private JLabel createLabel() {
        PlusIconStyle style = new SwitchPaintStyle(this, false, config.getFontType());
        // The style is built inactive and then switched to active.
        style.setActive(true);
        PlusIcon icon = new PlusIcon(style);
        icon.setVerticalOffset(1);
        icon.setFontType(FontType.MOSAIC_SCANNER);
        JLabel label = new JLabel();
        label.setText(null);
        label.setIcon(icon);
        // Scaled from a 46 by 18 base size for the config's font.
        label.setPreferredSize(
                new Dimension(FontRegistry.scale(46, config.getFontType().font()), FontRegistry.scale(18, config.getFontType())));
        // Hover feedback and Owner are both attached to the same label.
        label.addMouseListener(new HoverHandler(this, icon, label));
        label.addMouseListener(new Owner(this));

        return label;

    }

    protected void createDialog() {
        // The popup shows itself on construction; the second argument is ignored.
        dialog = new SwitchPopup(this, null);
    }

    /**
     * Gets the preferred width of a label showing the specified string.
     *
     * @param text the string to measure
     * @return the preferred width of the text in pixels
     */
    public int getTextWidth(String text) {
        // Measured with a fresh JLabel's default font, not this panel's font.
        JLabel tmpLabel = new JLabel(text);

        return tmpLabel.getPreferredSize().width;
    }

    /**
     * Called when the selection state of a model item changes; updates the
     * active state of the button at the same position.
     *
     * @param index the position of the changed item
     * @param selected the new selection state
     */
    @Override
    public void onChanged(int index, boolean selected) {

        // Relies on the model index matching the component position. An index beyond the component
        // count throws, and components that are not buttons are skipped.
        Component comp = getComponent(index);

        if (comp == null || !(comp instanceof SwitchButton))
            return;

        SwitchButton button = (SwitchButton) comp;

        button.setActive(selected);
        // The parent is refreshed so that containers sized to this panel follow the changed state.
        ComponentUtils.refresh(getParent());
        repaint();
    }

    @Override
    public void onInserted(int index) {
        addButton(index, model.getItem(index));
    }

    @Override
    public void onRemoved(int index) {

        // Removes by component position; this matches the model index only while buttons occupy
        // the first positions.
        remove(index);
        buttons.remove(index);
        renumberFrom(index);
        validate();
        repaint();
    }

    /** Buttons from the given position on take their model index again after an insert or remove. */
    private void renumberFrom(int index) {
        for (int i = index; i < buttons.size(); i++) {
            buttons.get(i).setIndex(i);
        }
    }

    @Override
    public void onSelectionChanged(ArString oldSelection, ArString newSelection) {

        // Buttons are matched by item label rather than by position, so every button is brought in
        // line with newSelection.
        for (int i = 0; i < getComponentCount(); ++i) {
            Component c = getComponent(i);
            if (c != null) {
                if (c instanceof SwitchButton) {

                    SwitchButton button = (SwitchButton) c;
                    button.setActive(newSelection.contains(button.getItem().getLabel()));
                }
            }
        }

        repaint();

        // The dialog is updated only while it exists and is visible.
        if (dialog == null || !dialog.isVisible()) {
            return;
        }
        dialog.setSelection(newSelection);

    }

    // Accessors used by the helper classes of this package.

    static MouseHandler getModel(SwitchPanel panel) {
        return panel.model;
    }

    static boolean isDialogOpen(SwitchPanel panel) {
        return panel.dialogOpen;
    }

    static PromoAction getConfig(SwitchPanel panel) {
        return panel.config;
    }

    static void setSelectedIndex(SwitchPanel panel, int index) {
        panel.setSelectedIndex(index);
    }

    /**
     * Returns the value passed in so the call can be used in an expression.
     */
    static boolean setDialogOpen(SwitchPanel panel, boolean open) {
        panel.dialogOpen = open;
        return open;
    }

    /**
     * Returns the text passed in so the call can be used in an expression.
     */
    static String setLastText(SwitchPanel panel, String text) {
        panel.lastText = text;
        return text;
    }

    static JLabel getRightLabel(SwitchPanel panel) {
        return panel.rightLabel;
    }

    static String getLastText(SwitchPanel panel) {
        return panel.lastText;
    }

    static JLabel getLeftLabel(SwitchPanel panel) {
        return panel.leftLabel;
    }

}
