/*
 * Popup for AccountSelectorComboBox that can wrap the scrolling list with the combo box's header
 * and footer, widens rows for a custom font, and bounds its own height. getPopupHeightForRowCount
 * clamps the height and defers resizeRows through CollectionUtils.invokeLater. resizeRows calls
 * adjustMaxRowCount, which fits the combo box's maximum row count to that height once per combo
 * box, using a flag kept on AccountSelectorComboBox. The list and both mouse listeners come from
 * PopupList, PopupListMouseListener and PopupMouseHandler. Most methods branch on whether
 * AccountRoot.guardFlags() returns null.
 */
package jalrotor;

import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import veldaren.WideComboPopup;

import jutils.StringUtils;

import twslaunch.jutils.CollectionUtils;

class ScrollingComboPopup extends WideComboPopup {
    /**
     * One-pixel black border shared by every popup that uses the extended layout.
     */
    private static final Border popupBorder = new LineBorder(Color.BLACK, 1);
    private static final int defaultRowLimit = 30;

    public ScrollingComboPopup(AccountSelectorComboBox comboBox) {
        super(comboBox);
    }

    @Override
    protected void configurePopup() {
        StringUtils[] flags = AccountRoot.guardFlags();
        if (flags != null) {
            // With flags present and the extended popup off, the inherited layout is kept as is.
            // In extended mode, the header goes north and the list scroller goes in the center.
            if (!AccountContext.instance().settings().isExtendedPopup()) {
                super.configurePopup();
                return;
            }
            setLayout(new BorderLayout());
            setBorderPainted(true);
            setBorder(popupBorder);
            setOpaque(false);
            add(((AccountSelectorComboBox) comboBox).headerComponent(), BorderLayout.NORTH);
            add(scroller, BorderLayout.CENTER);
        }

        JComponent bottomPanel = ((AccountSelectorComboBox) comboBox).footerComponent();

        // A null footer adds nothing.
        if (bottomPanel != null) {
            add(bottomPanel, BorderLayout.SOUTH);
        }
        setDoubleBuffered(true);
    }

    @Override
    protected JList createList() {

        return new PopupList(this, comboBox.getModel());
    }

    @Override
    protected MouseListener createMouseListener() {
        return new PopupMouseHandler(this);
    }

    @Override
    protected int itemWidth(Object value) {
        StringUtils[] flags = AccountRoot.guardFlags();
        boolean isSummaryItem = AccountContext.summaryItem().equals(value);
        // Without flags, the width is only 1 for the summary item and 0 for all others.
        if (flags == null) {
            return isSummaryItem ? 1 : 0;
        }
        // The group item counts as special only in a non-compact layout with custom fonts enabled.
        boolean isGroupItem = !isSummaryItem
                && AccountContext.groupItem().equals(value)
                && !AccountContext.instance().layoutSettings().isCompact()
                && AccountContext.instance().useCustomFonts();
        // special rows are measured by their renderer, the others get extra room for the invoker's font
        if (!isSummaryItem && !isGroupItem) {
            FontType fontType = AccountContext.instance().useCustomFonts() ? getInvokerFontType() : null;
            int extraWidth = 0;
            if (fontType != null) {
                Font font1 = fontType.font();
                if (font1 != null) {
                    Font font2 = fontType.font();
                    // The extra room is twice the font size; for example, a 12-point font adds 24
                    // pixels to the inherited width.
                    extraWidth = font2.getSize() * 2;
                }
            }
            return super.itemWidth(value) + extraWidth;
        }
        // Special rows take the renderer's preferred width for row 0, unselected and without
        // focus.
        Component cmp = comboBox.getRenderer().getListCellRendererComponent(getList(), value, 0, false, false);
        return cmp.getPreferredSize().width;
    }

    private FontType getInvokerFontType() {
        Component cmp = getInvoker();
        StringUtils[] flags = AccountRoot.guardFlags();
        // With flags present, an invoker that is not an AccountSelectorComboBox yields no font
        // type.
        if (flags != null) {
            if (!(cmp instanceof AccountSelectorComboBox)) {
                return null;
            }
        }
        return AccountSelectorComboBox.fontTypeHolder((AccountSelectorComboBox) cmp).fontType();
    }

    @Override
    protected int getPopupHeightForRowCount(int maxRowCount) {

        // Ignores maxRowCount and measures the height for all rows, then clamps it to 150 to 450.
        // For example, 600 becomes 450 and 100 becomes 150.
        int height = Math.max(Math.min(super.getPopupHeightForRowCount(Integer.MAX_VALUE), 450), 150);
        Runnable runnable = () -> {
            resizeRows(height);
        };
        // The row count is adjusted later, outside this height calculation.
        CollectionUtils.invokeLater(runnable);
        return height;
    }

    // Picks the largest row count whose popup fits into the given height, once per combo box.
    private void adjustMaxRowCount(int height) {

        StringUtils[] flags = AccountRoot.guardFlags();
        // Without flags, this only records whether the combo box is an AccountSelectorComboBox, so
        // any such combo box returns at once.
        boolean rowCountAdjusted = comboBox instanceof AccountSelectorComboBox;
        if (flags != null) {
            if (!rowCountAdjusted) {
                return;
            }
            rowCountAdjusted = AccountSelectorComboBox.isRowCountAdjusted((AccountSelectorComboBox) comboBox);
        }
        if (rowCountAdjusted) {
            return;
        }
        AccountSelectorComboBox ownerComboBox = (AccountSelectorComboBox) comboBox;
        int itemCount = ownerComboBox.getItemCount();
        // Tries at most 100 counts, from the largest down, and the first count whose inherited
        // height fits wins. For example, with height 450, if 22 rows need 460 and 21 need 440,
        // then 21 is chosen.
        int maxRowsToShow = Math.min(itemCount, 100);
        // If no count fits, the current maximum row count is kept.
        int bestRowCount = ownerComboBox.getMaximumRowCount();
        for (int count = maxRowsToShow; count >= 1; count--) {
            int popupHeightForRowCount = super.getPopupHeightForRowCount(count);
            if (flags == null) {
                return;
            }
            if (height >= popupHeightForRowCount) {
                bestRowCount = count;
                break;
            }
        }
        if (flags == null) {
            return;
        }
        int rowCount = ownerComboBox.getMaximumRowCount();
        if (bestRowCount != rowCount) {
            ownerComboBox.setMaximumRowCount(bestRowCount);
        }
        // The combo box is marked adjusted even when the count did not change, so later calls
        // return early.
        AccountSelectorComboBox.setRowCountAdjusted(ownerComboBox, true);
    }

    @Override
    protected MouseListener createListMouseListener() {
        MouseListener wrappedListener = super.createListMouseListener();
        // Wraps the inherited list listener so the inherited list handling still runs through the
        // wrapper.
        return new PopupListMouseListener(this, wrappedListener);
    }

    private void resizeRows(int height) {

        adjustMaxRowCount(height);
    }

    /**
     * The popup's invocation handler, which shows and hides the popup on presses of the combo box,
     * made reachable for the handlers of this package that extend it.
     */
    class PopupInvocationHandler extends InvocationMouseHandler {
        PopupInvocationHandler() {
            super();
        }
    }

    /**
     * Gives other classes in the package, such as PopupMouseHandler, access to the popup's
     * protected comboBox field.
     */
    static JComboBox comboBoxOf(ScrollingComboPopup popup) {
        return popup.comboBox;
    }
}
