package feature.activitymonitor.ui;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

import feature.activitymonitor.ActivityContext;
import feature.activitymonitor.ActivityModel;
import feature.activitymonitor.ActivityMonitorFacade;
import feature.font.FontType;

import jalrotor.PortfolioType;
import jalrotor.portfolio.PortfolioListener;

import jclient.CustomTable;

import jcolumn.LayoutKeys;

import pelbetec.selection.DefaultHotkeySelection;

/**
 * A view of the activity monitor: the table panel of its model under an optional title bar.
 * While observing, the view reads its rows again whenever the portfolio changes.
 */
public class ActivityMonitorPane extends JPanel {

    private static final long serialVersionUID = 1L;

    private final ActivityMonitorFacade model;
    private final LayoutKeys layoutKeys;
    private final ViewStyle style;
    private final ActivityContext context;
    private final boolean searchable;
    private final ActivityTablePanel tablePanel;
    private final JLabel titleBar = new JLabel();
    protected FontType fontType;
    private PortfolioListener portfolioListener;

    public ActivityMonitorPane(ActivityMonitorFacade model, LayoutKeys layoutKeys, FontType fontType, ViewStyle style,
            ActivityContext context, boolean searchable) {
        super(new BorderLayout());
        this.model = model;
        this.layoutKeys = layoutKeys;
        this.fontType = fontType != null ? fontType : FontType.ACTIVITY_MONITOR;
        this.style = style != null ? style : ViewStyle.DEFAULT;
        this.context = context != null ? context : ActivityContext.DEFAULT;
        this.searchable = searchable;
        this.tablePanel = createTablePanel(new ActivityModel(model), this.context, this.style.isCompact());
        titleBar.setText(this.context.getName());
        titleBar.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        add(titleBar, BorderLayout.NORTH);
        add(tablePanel, BorderLayout.CENTER);
        applyFont(this.fontType.font());
    }

    /** Makes the table panel of the view; editable unless shown in a side bar. */
    protected ActivityTablePanel createTablePanel(ActivityModel activity, ActivityContext context, boolean isSideBar) {
        return new ActivityTablePanel(activity, context, !isSideBar);
    }

    public ActivityTablePanel getTablePanel() {
        return tablePanel;
    }

    public ActivityMonitorFacade getModel() {
        return model;
    }

    public LayoutKeys getLayoutKeys() {
        return layoutKeys;
    }

    public ViewStyle getStyle() {
        return style;
    }

    public boolean isSearchable() {
        return searchable;
    }

    /** Whether the user may resize the view. */
    public boolean isResizable() {
        return true;
    }

    /** Whether the view shows its title bar. */
    protected boolean isTitleBarVisible() {
        return !style.isCompact();
    }

    @Override
    public void addNotify() {
        super.addNotify();
        titleBar.setVisible(isTitleBarVisible());
    }

    /** The table of the view. */
    public CustomTable getCustomTable() {
        return tablePanel.getTable();
    }

    /** Shows the rows in the font type's font. */
    public void fontOf(FontType type) {
        if (type != null) {
            fontType = type;
            applyFont(type.font());
        }
    }

    public void applyFont(Font font) {
        if (font != null) {
            titleBar.setFont(font.deriveFont(Font.BOLD));
            tablePanel.applyFont(font);
        }
    }

    /** Shows the rows' current values. */
    public void refresh() {
        tablePanel.refresh();
    }

    /** Follows the portfolio while observing: each change reads the rows again. */
    public synchronized void setObserving(boolean observing) {
        if (observing && portfolioListener == null) {
            portfolioListener = new PortfolioListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    SwingUtilities.invokeLater(ActivityMonitorPane.this::refresh);
                }
            };
            PortfolioType.IB.portfolio().addPortfolioListener(portfolioListener);
            refresh();
        } else if (!observing && portfolioListener != null) {
            PortfolioType.IB.portfolio().removePortfolioListener(portfolioListener);
            portfolioListener = null;
        }
    }

    public synchronized boolean isObserving() {
        return portfolioListener != null;
    }

    /** Adds the view's table to the components the hotkeys act on. */
    public void addSelection(DefaultHotkeySelection selection) {
        if (selection != null) {
            selection.add(getCustomTable());
        }
    }

    /** The view leaves its place: it stops following the portfolio. */
    public void onDetach() {
        setObserving(false);
    }
}
