package veldaren.wintab;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import feature.font.FontType;
import feature.ui.DividerComponent;

import jclient.Contract2;
import jclient.OrderRow;

import twslaunch.trader.common.Disposable;

/**
 * The content panel of a tabbed window: it belongs to its window, takes the window's colour
 * scheme, and is told when the window's contract, date format or view settings change.
 */
public abstract class WintabPanelBase extends JPanel {

    private final WintabWindow window;
    private final WintabColorSchemaStyle colorStyle;

    protected WintabPanelBase(WintabWindow window, WintabColorSchemaStyle colorStyle) {
        super(new BorderLayout());
        this.window = window;
        this.colorStyle = colorStyle != null ? colorStyle : WintabColorSchemaStyle.DEFAULT;
        if (this.colorStyle.background() != null) {
            setBackground(this.colorStyle.background());
        }
    }

    /** The window the panel is shown in. */
    public WintabWindow getWindow() {
        return window;
    }

    public WintabColorSchemaStyle getColorStyle() {
        return colorStyle;
    }

    /** Lays the panel out again and redraws it, after its parts changed. */
    public void refreshPanel() {
        revalidate();
        repaint();
    }

    /** Releases what the panel holds; it is not shown again. */
    public void destroy() {
        removeAll();
    }

    /** What moves the focus between the panel's parts; destroyed with the panel. */
    public abstract Disposable getFocusTraversal();

    /** The divider folding the panel's lower part; null when it has none. */
    public abstract DividerComponent getFoldingPanel();

    /** The font size the panel is drawn in. */
    public abstract FontType getFontType();

    public abstract JPanel getToolbarPanel();

    /** The window's contract changed. */
    public abstract void onContractChanged(Contract2 contract);

    /** The user changed how dates are shown. */
    public abstract void onDateFormatChanged();

    /** Brings the view back to its initial columns, sizes and scroll positions. */
    public abstract void resetView();

    /** Turns the panel's trading logic on or off. */
    public abstract void setLogicEnabled(boolean enable);

    /** The rows the user selected. */
    public abstract OrderRow[] getSelectedRows();
}
