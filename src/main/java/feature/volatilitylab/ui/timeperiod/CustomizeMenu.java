/*
 * Popup window shown below a PeriodComboBox, holding a hint pane, period rows and Save/Cancel
 * buttons for editing those rows. beginCustomizing, reached from the handlers, sets the
 * customizing flag and shows Save and Cancel. Save calls each row's save hook, initializing
 * modified rows first, and Cancel calls each row's cancel hook; both then reset the rows and
 * repack. While shown in custom mode it listens to all key and mouse events, and hides itself on
 * presses outside itself, its rows and any CustomTimePeriodDialog. Hiding removes that listener
 * and has the owning box dispose the menu.
 */
package feature.volatilitylab.ui.timeperiod;

import feature.font.FontType;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.ComboPopup;

import ji18n.Language;

import veldaren.html.HtmlPaneFactory;

import trader.common.ComponentUtils;
import trader.workspace.predefined.MonitorConfiguration;

/**
 * The type Edit period menu.
 */
class CustomizeMenu extends JWindow implements AWTEventListener {

    // Data Fields
    private static final Color BORDER_COLOR = new Color(0, 102, 204);

    // UI Fields
    private final PeriodComboBox owner;
    /**
     * Line-border colour of the content panel.
     */
    private final Color borderColor;

    /**
     * Rows shown between the hint and the buttons; the constructor adds one DefaultPeriodPanel.
     */
    private final List<TimePeriodPanel> rows = new ArrayList<>();

    /**
     * Customizing flag: set by beginCustomizing, cleared by save and cancel, and it drives the
     * Save/Cancel visibility.
     */
    private boolean changed;
    private final JButton saveButton = new JButton(Language.getString("Save"));
    private final JButton cancelButton = new JButton(Language.getString("Cancel"));

    /**
     * Hint text whose link handler receives this menu.
     */
    private final JTextPane hintPane = HtmlPaneFactory.getInstance().createPane(Language.getString("Customize_menu"), TimePeriodPanel.boldFont, new HintLinkHandler(this));

    boolean isChanged() {
        return changed;
    }

    PeriodComboBox getComboBox() {
        return owner;
    }

    /** True while the menu is being edited: Save and Cancel show and the rows take edits. */
    boolean isCustomizing() {
        return changed;
    }

    /** Static access for the hint link, save and cancel handlers. */
    static void beginCustomizing(CustomizeMenu menu) {
        // Setting the flag and then refreshing shows Save and Cancel and repacks to fit them.
        menu.changed = true;
        menu.refresh();
    }

    static void saveFor(CustomizeMenu menu) {
        menu.onSaveCustomize();
    }

    static void cancelFor(CustomizeMenu menu) {
        menu.onCancelCustomize();
    }

    /**
     * Instantiates a new Customize period menu.
     *
     * @param owner the caller
     * @param parent the parent window
     */
    public CustomizeMenu(PeriodComboBox owner, Window parent) {
        super(parent);

        this.owner = owner;
        // The row must be added before buildLayout, which iterates the rows.
        rows.add(new DefaultPeriodPanel(this));

        this.borderColor = BORDER_COLOR;
        buildLayout();
    }

    /**
     * Stacks, top to bottom: the right-aligned hint, each row's menu and panel followed by a
     * 3-pixel gap, a 2-pixel strut in custom mode, then the Save/Cancel panel. Each row is reset
     * before it is added. In standard mode only the first row is added.
     */
    private void buildLayout() {
        JPanel content = new JPanel();
        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
        content.setOpaque(false);
        boolean standardMode = PeriodComboBox.isStandardMode();
        content.setBorder(BorderFactory.createLineBorder(borderColor));

        JPanel customPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        customPanel.setOpaque(false);

        hintPane.setOpaque(false);
        customPanel.add(hintPane);
        content.add(customPanel);

        for (TimePeriodPanel row : rows) {
            row.reset();
            ComponentUtils.setupPanel(row.getPanel());
            content.add(row.getMenu());
            content.add(row.getPanel());
            content.add(Box.createVerticalStrut(3));
            if (standardMode) {
                break;
            }
        }

        if (!standardMode) {
            content.add(Box.createVerticalStrut(2));
        }

        JPanel buttonPanel = new JPanel();
        buttonPanel.setOpaque(false);
        buttonPanel.add(saveButton);
        buttonPanel.add(cancelButton);

        saveButton.addActionListener(new SaveHandler(this));
        cancelButton.addActionListener(new CancelHandler(this));
        // Hidden until customizing starts; updateButtons shows them while the flag is set.
        saveButton.setVisible(false);
        cancelButton.setVisible(false);

        content.add(buttonPanel);
        content.add(Box.createVerticalStrut(3));

        setLayout(new BorderLayout());
        add(content, BorderLayout.CENTER);
        pack();
    }

    @Override
    public void eventDispatched(AWTEvent event) {
        int id = event.getID();
        boolean standardSelection = PeriodComboBox.isStandardMode();
        if (standardSelection) {
            if (id == 0) {
                return;
            }
        } else {
            // only mouse presses (501) and key presses (401) are handled
            if (id != 501 && id != 401) {
                return;
            }
            if (!(event.getSource() instanceof Component)) {
                return;
            }
        }

        Component source = (Component) event.getSource();
        boolean isEscape = event instanceof KeyEvent && ((KeyEvent) event).getKeyCode() == 27;
        // getAncestorOfClass finds the nearest enclosing JWindow, so a press on any child of this
        // window counts as inside the menu.
        boolean inMenu = source == this || SwingUtilities.getAncestorOfClass(JWindow.class, source) == this;

        boolean inRows = belongsToRow(source);
        if (!standardSelection && !inRows) {
            // A row's combo popup may not sit inside the row itself, so the popup's and the
            // combo's ancestors are checked as well.
            inRows = belongsToRow(SwingUtilities.getAncestorOfClass(ComboPopup.class, source))
                    || belongsToRow(SwingUtilities.getAncestorOfClass(JComboBox.class, source));
        }

        boolean inDialog = source instanceof CustomTimePeriodDialog;
        if (!standardSelection) {
            // A press inside an open CustomTimePeriodDialog keeps the menu it was opened from.
            inDialog = inDialog || SwingUtilities.getAncestorOfClass(CustomTimePeriodDialog.class, source) != null;
        }

        if (standardSelection) {
            setVisible(false);
        } else if (isEscape && inMenu) {
            if (inRows) {
                requestFocusInWindow();
            } else {
                setVisible(false);
            }
        }

        if (source != owner.getArrowButton()) {
            if (!inMenu && (standardSelection || (!inDialog && !inRows))) {
                setVisible(false);
            }
        }
    }

    /**
     * Null gives false. In custom mode the rows are asked in turn and the first that contains c
     * gives true. In standard mode the first row's answer is returned either way.
     */
    private boolean belongsToRow(Component c) {
        boolean customSelection = PeriodComboBox.isCustomMode();
        if (c == null) {
            return false;
        }

        for (TimePeriodPanel row : rows) {
            boolean belongsToRow = row.containsItem(c);
            if (!customSelection || belongsToRow) {
                return belongsToRow;
            }
        }

        return false;
    }

    @Override
    public void setBackground(Color bg) {
        super.setBackground(bg);
        boolean standardSelection = PeriodComboBox.isStandardMode();
        getContentPane().setBackground(bg);
        for (TimePeriodPanel row : rows) {
            row.getMenu().applyBackground(bg);
            if (standardSelection) {
                return;
            }
        }
    }

    /**
     * Clears the flag; then in custom mode, for each row, initializes it if modified, calls its
     * save hook, resets all rows and repacks. In standard mode it returns at the first row, before
     * any row is touched or the window repacked.
     */
    private void onSaveCustomize() {
        boolean customSelection = PeriodComboBox.isCustomMode();
        changed = false;
        for (TimePeriodPanel row : rows) {
            if (!customSelection) {
                return;
            }

            if (customSelection) {
                if (row.isModified()) {
                    row.initialize();
                }
            }

            row.onSaveCustomize();
            if (!customSelection) {
                break;
            }
        }

        refreshRows();
        pack();
    }

    /**
     * Clears the flag and calls each row's cancel hook; in standard mode it returns after the
     * first row, without resetting or repacking.
     */
    private void onCancelCustomize() {
        boolean standardSelection = PeriodComboBox.isStandardMode();
        changed = false;
        for (TimePeriodPanel row : rows) {
            row.onCancelCustomize();
            if (standardSelection) {
                return;
            }
        }

        refreshRows();
        pack();
    }

    @Override
    public void pack() {
        ComponentUtils.applyFont(FontType.VOLATILITY_LAB.font(), this);
        super.pack();
    }

    /**
     * reset values from the model
     */
    private void refreshRows() {
        // In standard mode only the first row is reset and the method returns before
        // updateButtons.
        boolean menuShowing = PeriodComboBox.isCustomMode();
        for (TimePeriodPanel row : rows) {
            row.reset();
            if (!menuShowing) {
                return;
            }

            if (!menuShowing) {
                break;
            }
        }

        updateButtons();
    }

    /**
     * Save and Cancel are visible exactly while customizing. In custom mode the hint is enabled
     * only while not customizing; in standard mode it follows the flag directly.
     */
    private void updateButtons() {
        boolean standardSelection = PeriodComboBox.isStandardMode();
        boolean enabled = changed;
        if (!standardSelection) {
            enabled = !enabled;
        }
        this.hintPane.setEnabled(enabled);
        this.saveButton.setVisible(changed);
        this.cancelButton.setVisible(changed);
    }

    private void refresh() {
        updateButtons();
        pack();
    }

    @Override
    public void setVisible(boolean menuShowing) {
        boolean isValidVisibleState = PeriodComboBox.isCustomMode();
        if (isValidVisibleState && menuShowing) {
            menuShowing = owner.isShowing();
        }

        if (isValidVisibleState) {
            if (menuShowing) {
                ComponentUtils.applyFont(FontType.VOLATILITY_LAB.font(), this);
                Point point = owner.getLocationOnScreen();
                setLocation(new Point(point.x, point.y + (int) owner.getSize().getHeight()));
                // The toolkit keeps a reference to this listener until removeAWTEventListener, so
                // the hide branch must remove it or the window keeps receiving events.
                Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK);
                MonitorConfiguration.fitToScreen(this);

                if (!isValidVisibleState) {
                    Toolkit.getDefaultToolkit().removeAWTEventListener(this);
                    owner.disposeMenu();
                }
            } else {
                Toolkit.getDefaultToolkit().removeAWTEventListener(this);
                owner.disposeMenu();
            }
        } else {
            owner.disposeMenu();
        }

        super.setVisible(menuShowing);
    }

    /**
     * Close menu.
     */
    public void closeMenu() {
        boolean customSelection = PeriodComboBox.isCustomMode();
        for (TimePeriodPanel row : rows) {
            row.onPanelShown();
            if (!customSelection) {
                return;
            }

            if (!customSelection) {
                break;
            }
        }

        dispose();
    }

}
