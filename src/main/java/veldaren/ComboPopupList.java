/*
 * Shows a list-based value-editor popup above or below a given point, sized from the list contents
 * and the font. showAbove and showBelow share one sequence: compute height and width, ask the list
 * to show a range around the selection and write back the saved index, move the location, then
 * correct it against the owner, show the dialog and record the open time. showBelow also
 * re-registers the handlers held in the final fields, installs a new click handler and lets the
 * host choose a below placement. Many branches depend on values read from ModernDialog on each
 * call.
 */
package veldaren;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.JList;

import veldaren.plaf.ThemeManager;
import veldaren.table.EditorComponent;
import veldaren.table.ValueEditorPopup;
import veldaren.wrapper.MouseHandler;
import jutils.StringUtils;

public class ComboPopupList<V> extends ValueEditorPopup<V> {
    private static final int MIN_POPUP_WIDTH = 92;
    /**
     * Handlers are created once and kept in final fields so the same instance reaches each later
     * remove call, since AWT detaches listeners by identity.
     */
    private final MouseHandler mouseHandler = new BaseOrderSetting(this);
    private final FocusListener focusHandler = new FinancialsPeriod(this);
    private final ActionListener actionHandler = this::onAction;
    private final KeyListener keyHandler = new ActionHelper(this);
    private boolean keyNavigationEnabled = true;

    public ComboPopupList(EditorComponent<V> valueSink) {
        super(valueSink, true);
    }

    public void showAbove(Window owner, Point location, Font font) {
        JList list = getList();
        double popupHeight = computePopupHeight(list);
        double popupWidth = computePopupWidth(list, font);
        prepareList(list, popupHeight);
        adjustLocation(location, font, list, popupHeight);
        placePopup(owner, location, (int)popupHeight, (int)popupWidth);
    }

    /**
     * With a zero font scale an empty model gives 92 and a non-empty one the list's preferred
     * height plus 2, so 180 becomes 182; a non-zero scale returns the element count as the height.
     */
    private static double computePopupHeight(JList list) {
        int i = ModernDialog.getFontScale();
        int size = list.getModel().getSize();
        if (i == 0) {
            if (size <= 0) return 92.0D;
            size = list.getPreferredSize().height + 2;
        }
        return size;
    }

    /**
     * Width is the longest element text times 0.9 of the font size, floored at 92: 10 characters
     * at 14 points give 10 * 14 * 0.9 = 126, and an empty model gives 92. A non-zero font scale
     * stops the loop after the first element, so only its length counts.
     */
    private static double computePopupWidth(JList list, Font font) {
        int flag = ModernDialog.getFontScale();
        int maxLength = 0;
        int i = flag;
        int j = 0;
        while (j < list.getModel().getSize()) {
            int length = StringUtils.toText(list.getModel().getElementAt(j)).length();
            maxLength = Math.max(maxLength, length);
            j++;
            if (i != 0) break;
        }
        return Math.max(92.0D, maxLength * font.getSize() * 0.9D);
    }

    /**
     * One item per 40 units of height: a height of 200 gives 5, so selection 12 asks for indexes 7
     * through 17 to be visible. With a zero font scale the ends clamp to 0 and to the model size,
     * and no selection (-1) starts at 0.
     */
    private void prepareList(JList list, double popupHeight) {
        int itemBaseHeight = (int)(popupHeight / 40.0D);
        int flag = ModernDialog.getFontScale();
        int selectedIndex = list.getSelectedIndex();
        int i = flag;
        int size = list.getModel().getSize();
        int firstIdx = selectedIndex - itemBaseHeight;
        if (i == 0) firstIdx = (firstIdx >= 0) ? (selectedIndex - itemBaseHeight) : 0;
        int startIdx = firstIdx;
        int endPos = selectedIndex + itemBaseHeight;
        int lastIdx;
        if (i == 0)
            lastIdx = (endPos >= size) ? size : (selectedIndex + itemBaseHeight);
        else
            lastIdx = endPos + size;
        int endIdx = lastIdx;
        list.ensureIndexIsVisible(startIdx);
        list.ensureIndexIsVisible(endIdx);
        list.setBackground(ThemeManager.popupPalette().listBackground());
        list.setForeground(ThemeManager.popupPalette().listForeground());
        int savedIndex;
        // With a zero scale the saved index becomes the current selection unless it was -1, which
        // is kept.
        if (i == 0)
            savedIndex = (getSavedIndex() != -1) ? selectedIndex : getSavedIndex();
        else
            savedIndex = getSavedIndex();
        setSavedIndex(savedIndex);
    }

    /**
     * Moves x right by 1.5 pixels per 14 points of font, truncated: 14 points give 1, 28 give 3. y
     * rises by popupHeight / ratio; with a non-zero layout flag, 20 items and selection 5 give
     * ratio 3.8, so a 200-pixel popup rises round(52.6) = 53, while selection 0 or -1 leaves y as
     * it is.
     */
    private void adjustLocation(Point location, Font font, JList list, double popupHeight) {
        double scaleFactor = font.getSize() / 14.0D;
        int flag = ModernDialog.getLayoutFlag();
        location.x += (int)(1.5D * scaleFactor);
        int selectedIndex = list.getSelectedIndex();
        double ratio;
        if (flag != 0) {
            if (selectedIndex <= 0) {
                ratio = 0.0D;
            } else {
                ratio = (double) list.getModel().getSize() / list.getSelectedIndex() * 0.95D;
            }
        } else {
            // Here the ratio is 0.95 for any non-zero selection, so y rises by popupHeight / 0.95;
            // selection 0 gives 0/0 = NaN, which fails the > 0 test and leaves y unchanged.
            ratio = (double) selectedIndex / list.getSelectedIndex() * 0.95D;
        }
        if (ratio > 0.0D)
            location.y = (int)(location.y - Math.round(popupHeight / ratio));
    }

    /**
     * The three-argument adjustLocation, not the overload defined in this class, corrects the
     * point against the owner before the dialog opens; the open time is recorded only after
     * showing.
     */
    private void placePopup(Window owner, Point location, int popupHeight, int popupWidth) {
        adjustLocation(owner, location, popupHeight);
        showDialog(owner, new Dimension(popupWidth, popupHeight), location);
        super.markOpenTime();
    }

    public void showBelow(Window owner, Point location, Font font) {
        JList list = getList();
        double popupHeight = computePopupHeight(list);
        double popupWidth = computePopupWidth(list, font);
        prepareList(list, popupHeight);
        attachListeners(list);
        computeLocation(location, popupHeight, popupWidth);
        placePopup(owner, location, (int)popupHeight, (int)popupWidth);
    }

    /**
     * The combo is passed on only with a non-zero layout flag and a JTSCombo value sink. Detaching
     * before adding keeps a repeated showBelow from registering a handler twice, and each call
     * installs a fresh HtmlEditor click handler.
     */
    private void attachListeners(JList list) {
        int flag = ModernDialog.getLayoutFlag();
        EditorComponent valueSink = getValueSink();
        JTSCombo<?> combo;
        if (flag != 0 && !(valueSink instanceof JTSCombo<?>)) {
            combo = null;
        } else {
            combo = (JTSCombo<?>) valueSink;
            if (flag == 0)
                combo = null;
        }
        detachListeners(list, combo);
        addListeners(list, combo);
        setClickHandler(new HtmlEditor(this, list, combo));
    }

    private void addListeners(JList list, JTSCombo<?> combo) {
        list.addMouseListener(mouseHandler);
        int flag = ModernDialog.getLayoutFlag();
        list.addMouseMotionListener(mouseHandler);
        JTSCombo<?> target = combo;
        if (flag != 0) {
            if (target == null)
                return;
            combo.addFocusListener(focusHandler);
            target = combo;
        }
        if (flag != 0) {
            target.addActionListener(actionHandler);
            if (!keyNavigationEnabled)
                return;
            target = combo;
        }
        target.addKeyListener(keyHandler);
    }

    private void detachListeners(JList list, JTSCombo<?> combo) {
        int i = ModernDialog.getFontScale();
        list.removeMouseListener(mouseHandler);
        list.removeMouseMotionListener(mouseHandler);
        JTSCombo<?> target = combo;
        if (i == 0) {
            if (target == null)
                return;
            combo.removeFocusListener(focusHandler);
            target = combo;
        }
        if (i == 0) {
            target.removeActionListener(actionHandler);
            if (!keyNavigationEnabled)
                return;
            target = combo;
        }
        target.removeKeyListener(keyHandler);
    }

    /**
     * Requires a JTSCombo value sink, since it is cast to read its parent. Host bounds are
     * converted to screen coordinates through that parent, or null is passed when there is none;
     * placeBelow's result overwrites location in place.
     */
    private void computeLocation(Point location, double popupHeight, double popupWidth) {
        Rectangle containerRect = new Rectangle(location, new Dimension());
        EditorComponent<?> host = getValueSink();
        Container parentContainer = ((JTSCombo<?>)host).getParent();
        Rectangle parentScreenBounds = (parentContainer != null) ? EditorComponent.toScreen(host.getBounds(), parentContainer) : null;
        Rectangle placement = host.placeBelow(parentScreenBounds, containerRect, popupHeight, popupWidth);
        location.setLocation(placement.getLocation());
    }

    /**
     * With a non-zero layout flag, events are dropped while the dialog is hidden.
     */
    private void forwardEvent(AWTEvent sourceEvent) {
        int flag = ModernDialog.getLayoutFlag();
        ComboPopupList target = this;
        if (flag != 0) {
            if (!target.isDialogVisible()) {
                return;
            }
            target = this;
        }
        ComboPopupList popup = target;
        popup.processEvent(sourceEvent);
    }

    /**
     * locationToIndex returns -1 for an empty list, which the guard skips.
     */
    private void selectAtMouse(MouseEvent event) {
        JList list = getList();
        int idx = list.locationToIndex(event.getPoint());
        if (idx >= 0)
            list.setSelectedIndex(idx);
    }

    /**
     * Stores the setting for the next showBelow and applies it to a non-null combo at once:
     * disabling removes keyHandler, and enabling with a non-zero layout flag adds it.
     */
    public void setKeyNavigationEnabled(JTSCombo<?> combo, boolean enabled) {
        int flag = ModernDialog.getLayoutFlag();
        this.keyNavigationEnabled = enabled;
        if (combo != null) {
            if (enabled) {
                combo.addKeyListener(keyHandler);
                if (flag != 0)
                    return;
            }
            combo.removeKeyListener(keyHandler);
        }
    }

    private void onAction(ActionEvent e) {
        forwardEvent(e);
    }
}
