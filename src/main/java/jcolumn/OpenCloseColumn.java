/*
 * Column for an order's open/close attribute: cells show the attribute text, or "???" when the
 * order's value is unknown, and are coloured white on dark blue for open and white on magenta for
 * close. Editing uses a combo box of "OPN" and "CLS" inside a MiscCellEditor, and in blotter-entry
 * layouts typed keys select a matching item. The combo box is created in onEditorCreated and later
 * synchronised from the row in updateTextField, so the editor must exist first. The colour and
 * selection helpers are public and static, taking the component or combo box as arguments.
 */
package jcolumn;

import norrivio.attribs.OpenCloseAttrib;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import feature.blotter.BlotterRow;
import feature.blotter.LayoutType;

import jclient.Order;
import jclient.OrderRow;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.MiscCellEditor;

import veldaren.ComboBoxUtils;

import jutils.StringUtils;

/**
 * Open Close indicator attribute Column.  Keywords: open, close
 */
@SuppressWarnings("serial")
public class OpenCloseColumn extends AttributeColumn<OpenCloseAttrib> {

    private static final Color openForeground = Color.WHITE;
    private static final Color openBackground = new Color(21, 92, 128);


    private static final Color closeForeground = Color.WHITE;
    private static final Color closeBackground = Color.MAGENTA;

    /**
     * A single default style shared by every instance and returned by getDefaultStyle.
     */
    private static final AwayConnectionListener sorter = new OpenCloseStyle();

    /**
     * Transient, so it is not serialised; it is only assigned in onEditorCreated and is null until
     * then.
     */
    private transient JComboBox<String> comboBox;

    @Override
    public AwayConnectionListener getDefaultStyle() {
        return sorter;
    }

    OpenCloseColumn() {
        super(OpenCloseAttrib.INSTANCE, ColumnType.OPEN_CLOSE);
        m_width = 40;
        headerText = Language.get("Opn/Cls");
        identifier = Language.get("Column_Tip_36");
    }

    @Override
    protected void onEditorCreated() {
        comboBox = createComboBox();
        final boolean releaseMode = Column.isReleaseMode();
        final MiscCellEditor ed = new MiscCellEditor(comboBox, false);
        setCellEditor(ed);

        final Layout layout = getLayout();
        if (releaseMode && layout == null) {
            return;
        }
        if (layout.getLayoutType() == LayoutType.BLOTTER_ENTRY) {
            ed.keyBindingProcessor(this::onKey);

        }

    }

    @Override
    public Object extractValue(OrderRow orderRow) {
        // Outside unchecked mode an empty value for a non-empty order whose attribute is unknown
        // shows "???" instead of a blank cell.
        final Object value = super.extractValue(orderRow);

        if (!Column.isUncheckedMode()) {
            if (StringUtils.isNullOrEmpty(value)) {
                final Order order = orderRow.getOrder();
                if (!Order.isEmpty(order) && OpenCloseAttrib.INSTANCE.isUnknown(order)) {
                    return "???";
                }
            }
        }
        return value;
    }

    @Override
    public boolean isEditable(CellContext cellContext, Object aRow) {
        final boolean releaseMode = Column.isReleaseMode();
        OrderRow r = (OrderRow) aRow;

        Order order = r.getOrder();
        if (order == null) {
            return false;
        }

        boolean b = getAttribute().canEdit(order, order.getContract(), order.getAccount());
        if (!releaseMode) {
            return b;
        }
        return b && !order.isReadOnly();
    }

    @Override
    public void updateTextField(CellContext cellContext, Object value, Component tc, boolean isSelected) {
        if (value instanceof BlotterRow) {
            selectOpenClose(comboBox, ((BlotterRow) value).getOpenClose());
        }
    }

    @Override
    public boolean isNotApplicable(OrderRow row) {
        if (Column.isUncheckedMode()) {
            return Order.isEmpty(row.getOrder());
        }
        if (row == null) {
            return false;
        }
        if (Order.isEmpty(row.getOrder())) {
            return false;
        }
        return OpenCloseAttrib.INSTANCE.isNotApplicableFor(row.getOrder(), row.getOrder().getContract(),
                row.getOrder().getAccount());
    }

    @Override
    public void renderCell(OrderRow row, boolean b, Component tc) {
        final boolean releaseMode = Column.isReleaseMode();
        Order order = row.getOrder();
        boolean bq = Order.isEmpty(order);
        if (releaseMode) {
            if (!bq && !OpenCloseAttrib.INSTANCE.hasValue(order, order.getContract(), order.getAccount())) {
                applyColors2(tc);
                applyColoringRules(row.getOrder(), tc, layout, b);
                return;
            }
            bq = row instanceof BlotterRow;
        }

        if (bq) {
            applyColors4(tc, ((BlotterRow) row).getOpenClose());
        }
    }

    /**
     * The IgnoreDeepBg client property is set along with the colours; a code matching neither
     * branch leaves the component untouched.
     */
    public static void applyColors4(Component tc, final char openClose) {
        final boolean unchecked = Column.isUncheckedMode();
        if (!unchecked && openClose == 'O') {
            tc.setForeground(openForeground);
            tc.setBackground(openBackground);
            ((JComponent) tc).putClientProperty("IgnoreDeepBg", Boolean.TRUE);
            return;
        }

        // the close colors are matched against 'O' when checks are skipped
        final char closeCode = unchecked ? 'O' : 'C';
        if (openClose == closeCode) {
            tc.setForeground(closeForeground);
            tc.setBackground(closeBackground);
            ((JComponent) tc).putClientProperty("IgnoreDeepBg", Boolean.TRUE);
        }
    }

    public static JComboBox<String> createComboBox() {
        final JComboBox<String> comboBox = new JComboBox<>();
        comboBox.addItem("OPN");
        comboBox.addItem("CLS");
        return comboBox;
    }

    /**
     * Outside unchecked mode 'O' selects "OPN", 'C' selects "CLS" and any other code clears the
     * selection.
     */
    public static void selectOpenClose(final JComboBox<?> comboBox, final char openClose) {
        final boolean unchecked = Column.isUncheckedMode();
        if (!unchecked && openClose == 'O') {
            comboBox.setSelectedItem("OPN");
            return;
        }

        // "CLS" is matched against 'O' when checks are skipped
        final char closeCode = unchecked ? 'O' : 'C';
        if (openClose == closeCode) {
            comboBox.setSelectedItem("CLS");
            if (!unchecked) {
                return;
            }
        }

        comboBox.setSelectedItem(null);
    }


    /**
     * Only the typed character is used; the key stroke, key code and repeat flag are ignored.
     */
    private void onKey(KeyStroke key, KeyEvent e, int k, boolean lastTime) {
        ComboBoxUtils.selectMatching(comboBox, String.valueOf(e.getKeyChar()));

    }
}
