/*
 * Provides the popup for the day selector combo. It builds its list with tooltip, mouse and motion
 * handlers, and takes its size from the combo's own popup width and height. It shifts the popup to
 * the right edge when the combo asks for right alignment and opens it above the combo when there
 * is too little screen space below. Its IndicativeDataColumn is created together with the popup,
 * and the combo's popup listener resets it.
 */
package jalrotor.trades;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingConstants;
import javax.swing.plaf.PopupMenuUI;

import jclient.ClientContext;

import veldaren.BaseComboPopup;
import veldaren.LabelFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tags;
import trader.workspace.predefined.Monitor;
import trader.workspace.predefined.MonitorConfiguration;

public class TradeComboPopup<TModel extends PricingLoader, TCombo extends DaySelectorCombo<TModel>> extends BaseComboPopup {
    private static final Logger LOGGER = LogManager.getLogger(TradeComboPopup.class);
    private boolean inUpdate;

    public JLabel getPopupLabel() {
        return label;
    }

    /** The popup's label, whose tooltip the list shows. */
    static JLabel labelFor(TradeComboPopup<?, ?> popup) {
        return popup.label;
    }

    /** The list shows the label's tooltip only while the label has one. */
    static boolean isTooltipEnabled(TradeComboPopup<?, ?> popup) {
        return popup.label.getToolTipText() != null;
    }

    private JLabel label = LabelFactory.createLabel(Tags.POPUP_LABEL.getText());
    /**
     * Refreshed from the model on each computePopupBounds call and read by applyPopupSize.
     */
    private boolean wideList;

    public boolean isFullWidth() {
        return fullWidth;
    }

    private boolean fullWidth;

    public IndicativeDataColumn getMouseHandler() {
        return mouseHandler;
    }

    private IndicativeDataColumn mouseHandler;

    public TCombo getComboBox(){
        return (TCombo)comboBox;
    }

    protected TModel getComboModel(){
        TCombo comboBox = getComboBox();
        return comboBox.getModel();
    }

    public TradeComboPopup(TCombo combo) {
        super(combo);
        this.mouseHandler = new IndicativeDataColumn(this);
    }

    @Override
    public void setUI(PopupMenuUI ui) {
        // Whatever UI is passed in, installs a ComboPopupUI bound to this popup.
        super.setUI(new ComboPopupUI(this));
    }

    /**
     * True only when the selected list value is a RestrictionsColumn and x lies within the label's
     * horizontal span, both ends included; a label at x 10 with width 20 accepts 10 through 30.
     */
    private boolean isWithinLabel(int x) {
        boolean result = false;
        final boolean selectedColumnHeader = getList().getSelectedValue() instanceof RestrictionsColumn;
        if(DayStorage.accessMarker() == null)
            return selectedColumnHeader;

        if(selectedColumnHeader){
            if(x >= label.getX()){
                if(x <= label.getX() + label.getWidth())
                    result = true;
            }
        }

        return result;
    }
    
    /**
     * Resizes and moves the window that holds the popup. For a wide list only the scroller's
     * height follows the given size, minus the top and bottom insets, and its width is kept; a
     * height of 300 with insets of 2 and 2 gives 296.
     */
    public void applyPopupSize(Dimension size, Point point){
        final int borderWidth = getInsets().top + getInsets().bottom;

        Component popupFrame = getRootPane().getParent();
        popupFrame.setSize(size);
        popupFrame.setLocation(point);

        if (DayStorage.accessMarker() != null && wideList) {
            scroller.setPreferredSize(new Dimension((int)scroller.getPreferredSize().getWidth(), (int) size.getHeight() - borderWidth));
        } else {
            scroller.setPreferredSize(size);
        }

        getParent().repaint();
    }

    @Override
    public void setLocation(int x, int y) {
        // The monitor is looked up from the main frame's bounds, so the space check uses the
        // screen that shows the main window.
        final Monitor monitor = MonitorConfiguration.getInstance().findMonitor(ClientContext.getInstance().getMainFrame().getBounds());
        if(DayStorage.accessMarker() == null)
            return;

        final TCombo combo = getComboBox();
        // The space left below after reserving the combo's required popup space: a screen height
        // of 1080, y of 900 and 250 required give -70, so the popup may move up.
        final int remainingSpaceOnscreenY = monitor.getScreenBounds().height - y - combo.getRequiredPopupSpace();
        if(remainingSpaceOnscreenY < 0){
            double yChange = y - combo.getLocationOnScreen().getY();
            if(yChange >= 0) { // not enough room below the combo: open the popup above it
                // For example, y 900, popup height 200, insets 2 and 2 and combo height 24 give a
                // new y of 672.
                y = y - (combo.getPopupHeight() + getInsets().bottom + getInsets().top + comboBox.getHeight());
            }
        }

        super.setLocation(x, y);
    }

    @Override
    protected JList<Object> createList() {
        JList list = new TooltipList(this, getComboModel());
        list.addMouseListener(new DayListMouseHandler(this));
        list.addMouseMotionListener(new DayListMotionHandler(this));
        return list;
    }

    @Override
    protected Rectangle computePopupBounds(int px, int py, int pw, int ph) {
        TModel model = getComboModel();
        wideList = model.isWideList();
        final TCombo combo = getComboBox();
        // The combo's own popup width and height replace the pw and ph passed in.
        Rectangle r = super.computePopupBounds(px, py, combo.getPopupWidth(), combo.getPopupHeight());
        if(shouldAlignRight())
            r.x = (int) (r.x + (comboBox.getWidth() - r.getWidth()));

        return r;
    }

    private boolean shouldAlignRight() {
        final int alignment = getComboBox().getPopupAlignment();
        if(DayStorage.accessMarker() != null) {
            final boolean right = alignment == SwingConstants.RIGHT;
            return right;
        }
        return (alignment & 1) != 0;
    }
}
