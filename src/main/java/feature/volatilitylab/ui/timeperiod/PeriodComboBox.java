/*
 * Compact combo-like control that shows a TimePeriodModel's period as label text, with an arrow
 * button that opens a CustomizeMenu below it. It listens to the model and refreshes the label on
 * each change. The menu is built on demand, shown later on the event queue through MenuShower, and
 * dropped again on hide or destroy; package-static helpers give the handler classes access to this
 * state. A process-wide static flag chooses custom or standard mode and starts in custom mode; the
 * menu and the dialog branch on it too.
 */
package feature.volatilitylab.ui.timeperiod;

import solleza.settings.TimePeriod;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultButtonModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import feature.font.FontSupport;

import jutils.Listener;
import jutils.StringUtils;

import twslaunch.trader.common.Disposable;

/**
 * Special custom combo box used for Time Period
 */
public class PeriodComboBox extends JPanel implements Listener<TimePeriodModel>, Disposable {

    /**
     * Shared by every instance and read by the menu and the dialog; switched on when the class
     * loads.
     */
    private static boolean customMode;

    static {
        if (!isCustomMode()) {
            setCustomMode(true);
        }
    }

    //region Non Static Fields
    private final ActionListener arrowListener = new ArrowActionHandler(this);
    private final MouseListener labelMouseListener = new LabelMouseHandler(this);
    private final DefaultButtonModel buttonModel = new ArrowButtonModel(this);

    private final TimePeriodModel model;
    private JButton arrowButton;
    /**
     * The popup menu: null until setMenuVisible(true) builds it, and null again once it is hidden
     * or disposed.
     */
    private CustomizeMenu menuOwner;
    private JLabel displayLabel;
    private TimePeriodComboUI menu;
    //endregion

    public JButton getArrowButton() {
        return arrowButton;
    }

    public TimePeriodModel getModel() {
        return model;
    }

    public PeriodComboBox(TimePeriodModel model) {
        // Registers with the model, then calls hideMenu, which sets the label's first text; in
        // custom mode no menu exists yet, so nothing is hidden.
        this.model = model;
        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
        setBorder(UIManager.getBorder("ComboBox.border"));
        setOpaque(true);
        initComponents();
        this.model.addListener(this);
        hideMenu();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        displayLabel = new AccessPredicate(this);
        displayLabel.setFocusable(false);
        displayLabel.setOpaque(true);
        displayLabel.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 1));

        Color buttonHighlight = UIManager.getColor("ComboBox.buttonHighlight");

        arrowButton = new ArrowButton(this, 5, Color.DARK_GRAY, Color.DARK_GRAY, Color.WHITE, buttonHighlight);
        arrowButton.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY, 1));
        arrowButton.setMargin(new Insets(0, 0, 0, 0));
        arrowButton.setName("ComboBox.arrowButton");
        arrowButton.setModel(buttonModel);

        add(displayLabel);
        add(Box.createHorizontalGlue());
        add(arrowButton);

        displayLabel.addKeyListener(new ArrowKeyHandler(this));
        displayLabel.addMouseListener(labelMouseListener);

        arrowButton.addActionListener(arrowListener);

        setBackground(Color.DARK_GRAY);
        setForeground(Color.WHITE);
        arrowButton.setBackground(Color.DARK_GRAY);
        displayLabel.setBackground(Color.DARK_GRAY);
        displayLabel.setForeground(Color.WHITE);
        setFont(FontSupport.of(this).getFont());
    }

    @Override
    public Dimension getMaximumSize() {
        // Capping at the preferred size keeps BoxLayout parents from stretching the box.
        return getPreferredSize();
    }

    @Override
    public void setFont(Font font) {
        boolean standardMode = PeriodComboBox.isStandardMode();
        super.setFont(font);
        if (!standardMode && this.displayLabel == null) {
            return;
        }

        this.displayLabel.setFont(font);
    }

    @Override
    public void destroy() {
        model.removeListener(this);
        setMenuVisible(false);
    }

    @Override
    public void onModelChanged(TimePeriodModel model) {
        refreshText();
    }

    /**
     * The label shows describe(false) of the period. In custom mode it is set only when the text
     * differs, and the box then revalidates so its size can follow the new text. It always
     * repaints.
     */
    private void refreshText() {
        TimePeriod timePeriod = model.getPeriod();
        boolean customSelection = PeriodComboBox.isCustomMode();
        String text = timePeriod.describe(false);
        if (customSelection) {
            if (!StringUtils.isEqual(displayLabel.getText(), text)) {
                displayLabel.setText(text);
            }
            revalidate();
        }

        repaint();
    }

    public void hideMenu() {
        boolean customSelection = PeriodComboBox.isCustomMode();
        refreshText();
        if (!customSelection || isMenuVisible()) {
            menuOwner.setVisible(false);
        }
    }

    /**
     * Dispose.
     */
    public void disposeMenu() {
        boolean isStandardMode;
        if ((isStandardMode = PeriodComboBox.isStandardMode()) || this.menuOwner != null) {
            this.menuOwner.closeMenu();
            this.menuOwner = null;
        }
    }

    public void closeMenu() {
        this.setMenuVisible(false);
    }

    /**
     * Showing builds the menu on first use with the chart menu background, then defers display to
     * MenuShower. In custom mode it returns there. Hiding hides the menu and drops it, so the next
     * show builds a fresh one.
     */
    private void setMenuVisible(boolean visible) {
        boolean customSelection = PeriodComboBox.isCustomMode();
        if ((visible || (this.menuOwner != null || !customSelection)) && visible && this.menuOwner == null && customSelection) {
            this.menuOwner = new CustomizeMenu(this, SwingUtilities.getWindowAncestor(this));
            this.menuOwner.setBackground(UIManager.getColor("ChartMenu.background"));
        }

        if (visible) {
            // invokeLater runs MenuShower after the current event has finished being handled.
            SwingUtilities.invokeLater(new MenuShower(this));
            if (customSelection) {
                return;
            }
        }

        if (!customSelection || this.menuOwner != null) {
            this.menuOwner.setVisible(false);
            this.menuOwner = null;
        }
    }

    /**
     * In custom mode: false when no menu exists, otherwise the menu window's visibility.
     */
    private boolean isMenuVisible() {
        boolean isCustomMode;
        if (!(isCustomMode = PeriodComboBox.isCustomMode()) || this.menuOwner != null) {
            boolean menuShowing = this.menuOwner.isVisible();
            return menuShowing;
        }

        return false;
    }

    /** Static access to the menu state for ArrowKeyHandler. */
    static boolean isMenuShowingFor(PeriodComboBox box) {
        return box.isMenuVisible();
    }

    static void setMenuVisibleFor(PeriodComboBox box, boolean visible) {
        box.setMenuVisible(visible);
    }

    static void toggleMenuFor(PeriodComboBox box) {
        box.toggleMenu();
    }

    /** The menu built for the box, or null while none is. */
    static CustomizeMenu menuOf(PeriodComboBox box) {
        return box.menuOwner;
    }

    /**
     * In custom mode this flips the menu's visibility, first taking focus when opening without it.
     */
    private void toggleMenu() {
        boolean standardMode = PeriodComboBox.isStandardMode();
        boolean menuShowing = isMenuVisible();
        if (!menuShowing && (standardMode || !hasFocus())) {
            requestFocusInWindow();
        }

        setMenuVisible(standardMode ? menuShowing : !menuShowing);
    }

    /**
     * Read on each call by the box, menu and dialog, so a change applies to all of them from their
     * next call on.
     */
    public static void setCustomMode(boolean customMode) {
        PeriodComboBox.customMode = customMode;
    }

    public static boolean isCustomMode() {
        return customMode;
    }

    public static boolean isStandardMode() {
        return !isCustomMode();
    }

}
