/*
 * Lists the order types offered for closing positions, each tied to one OrderType. It can look a
 * choice up by type and tells whether a choice needs market data.
 */
package portfolio;

import jclient.ClientContext;

import syvivio.OrderType;

import mivalia.ISafeEnumXmlable;

public enum ClosePositionOrderTypeDlg$ClosePositionOrderType implements ISafeEnumXmlable {
        LMT(OrderType.LMT), MKT(OrderType.MKT), REL(OrderType.REL);

        private OrderType m_type;

        public OrderType type() {
            return m_type;
        }

        /** The order type orders of this choice get. */
        public OrderType toOrderType() {
            return m_type;
        }

        ClosePositionOrderTypeDlg$ClosePositionOrderType(OrderType type) {
            m_type = type;
        }

        /**
         * LMT always needs market data and MKT never does. REL needs it unless the saved
         * close-position preset is MKT.
         */
        public boolean requiresMarketData() {
            if (this == MKT) {
                return false;
            } else if (this == REL) {
                if (ClientContext.get().getSettings().getOrderPresets().getClosePositionOrderType() == MKT) {
                    return false;
                }
                return true;
            } else {
                return true;
            }
        }

        /**
         * Linear scan over the three constants; returns null for any OrderType none of them wraps.
         */
        public static ClosePositionOrderTypeDlg$ClosePositionOrderType findByOrderType(OrderType type) {
            for (ClosePositionOrderTypeDlg$ClosePositionOrderType t : values())
                if (t.type() == type)
                    return t;
            return null;
        }

        @Override
        public String toSafeString() {
            return toString();
        }
    };
