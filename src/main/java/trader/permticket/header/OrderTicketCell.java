/*
 * Sparse table used as a cell of an order ticket header, taking its cell size, editability and
 * font from the owning TicketHeaderPanel. The owner's source model drives two behaviours. Column
 * visibility changes go out as POSITION_VISIBILITY_CHANGE events to a PersistentOrderTicket,
 * either directly or through a CrossEntryModel. Interactive mode is reported from the source's
 * type and entry mode.
 */
package trader.permticket.header;

import feature.crossentry.CrossEntryModel;
import feature.font.FontType;
import feature.mdbuttons.OverlineFactory;
import feature.spreadbuilder.ui.SpreadBuilderController;

import java.awt.Color;
import java.awt.Dimension;

import app.marketdata.MarketDataType;

import jclient.record.KeepAlivePreference;

import jtable.overline.OverlineDataType;
import jtable.overline.OverlineModel;
import jtable.jtsrow.JtsRow;

import veldaren.plaf.ColorTransforms;
import veldaren.table.sparse.SparseTable;
import veldaren.table.sparse.SparseDataModel;

import jutils.StringUtils;

import trader.permticket.OrderEntryMode;
import trader.permticket.embed.PersistentOrderTicketEvent;
import trader.permticket.embed.PersistentOrderTicket;

class OrderTicketCell extends SparseTable {

        /**
         * Read on every call, so size, editability, font and source changes on the panel take
         * effect without rebuilding the table.
         */
        final TicketHeaderPanel owner;

        OrderTicketCell(TicketHeaderPanel owner, SparseDataModel model) {
            super(model);
            this.owner = owner;
        }

        @Override
        public Dimension getPreferredCellSize() {
            return TicketHeaderPanel.getCellSize(this.owner);
        }

        @Override
        public boolean isEditingEnabled() {
            return this.owner.isEditable();
        }

        @Override
        public void setForeground(Color color) {
            // The passed colour is ignored and the theme foreground is looked up on each call, so
            // any caller that sets a colour still ends with the theme colour.
            super.setForeground(ColorTransforms.getColor("MosaicUIColors.foreground"));
        }

        @Override
        public FontType getFontType() {
            return this.owner.getFontType();
        }

        @Override
        public OverlineModel<JtsRow> createOverlineModel(OverlineDataType type) {
            // Every overline type gets a model on MarketDataType.TOP data with
            // KeepAlivePreference.CACHE_IS_OK, whatever type is asked for.
            return OverlineFactory.createOverlineModel(type, MarketDataType.TOP, KeepAlivePreference.CACHE_IS_OK, true);
        }

        @Override
        public void onColumnVisibilityChanged() {
            // Superclass handling runs before the event is fired, so listeners see the table's
            // updated column state.
            super.onColumnVisibilityChanged();
            if (this.owner.source instanceof PersistentOrderTicket) {
                ((PersistentOrderTicket) this.owner.source).fireEvent(PersistentOrderTicketEvent.Type.POSITION_VISIBILITY_CHANGE);
                return;
            }
            if (this.owner.source instanceof CrossEntryModel) {
                ((CrossEntryModel) this.owner.source).getOrderTicket().fireEvent(PersistentOrderTicketEvent.Type.POSITION_VISIBILITY_CHANGE);
                return;
            }
            // A SpreadBuilderController source gets no event and no log entry; any other source,
            // including null, is only logged.
            if (!(this.owner.source instanceof SpreadBuilderController)) {
                StringUtils.logError("Unexpected model assigned:" + this.owner.source);
            }
        }

        @Override
        public boolean isInteractiveMode() {
            // Cross entry is always interactive, a persistent ticket only in
            // MODE_3_BUY_SELL_INTERACTIVE, a spread builder always, and anything else (null
            // included) never.
            if (this.owner.source instanceof CrossEntryModel) {
                return true;
            }
            if (this.owner.source instanceof PersistentOrderTicket) {
                return ((PersistentOrderTicket) this.owner.source).getEntryMode() == OrderEntryMode.MODE_3_BUY_SELL_INTERACTIVE;
            }
            return this.owner.source instanceof SpreadBuilderController;
        }
    }
