package jcolumn;

import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.SwingConstants;

import jclient.Contract2;
import jclient.OrderRow;

import jtable.jtsrow.BaseRowTableModel;

import trader.common.Icons;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * The buttons the multi-button ticker column can show; declaration order is priority order.
 */
public enum MultiButton {
    /** Requests a market data snapshot of a contract the user has no live data for. */
    SNAPSHOT {
        @Override
        public boolean isApplicable(BaseRowTableModel model, OrderRow row, boolean selected) {
            Contract2 contract = contractOf(row);
            return !Contract2.isExcludedFromSnapshots(contract) && Contract2.requiresSnapshotPermission(contract);
        }

        @Override
        public String text(Contract2 contract) {
            return Tags.SNAPSHOT_LABEL.getText();
        }

        @Override
        public Icon icon() {
            return Icons.SNAPSHOT.getIcon();
        }

        @Override
        public String tooltip() {
            return Tags.SNAPSHOT_LINK_TOOLTIP.getText();
        }
    },
    /** Opens order entry for the selected row's tradable contract. */
    ORDER {
        @Override
        public boolean isApplicable(BaseRowTableModel model, OrderRow row, boolean selected) {
            Contract2 contract = contractOf(row);
            return selected && contract != null && !Contract2.isClosed(contract) && contract.isTradable();
        }

        @Override
        public String text(Contract2 contract) {
            return Tag.SNAPSHOT_MD_ORDER_HEADER.getText();
        }

        @Override
        public Icon icon() {
            return Icons.ORDER_BUTTON.getIcon();
        }

        @Override
        public String tooltip() {
            return Tag.SNAPSHOT_MD_ORDER_TAG.getText();
        }
    };

    /** Whether the button applies to the row of the table. */
    public abstract boolean isApplicable(BaseRowTableModel model, OrderRow row, boolean selected);

    /** The button's text for the contract. */
    public abstract String text(Contract2 contract);

    public abstract Icon icon();

    public abstract String tooltip();

    /** Where the text stands against the icon. */
    public int textAlignment() {
        return SwingConstants.RIGHT;
    }

    /** Runs the button's action for the row: selects its contract, after confirmation where needed. */
    public void clicked(BaseRowTableModel model, OrderRow row, MouseEvent event) {
        if (row != null && row.getContract() != null) {
            MultiButtonTickerColumn.confirmAndRun(row, event);
        }
    }

    static Contract2 contractOf(OrderRow row) {
        return row == null ? null : row.getContract();
    }
}
