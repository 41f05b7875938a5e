package feature.configure.data_holders;

import javax.swing.JLabel;

import trader.common.Icons;

/**
 * An information icon whose tool tip lists the exchanges a data type is subscribed for.
 */
class ExchangeNamesLabel extends JLabel {

    ExchangeNamesLabel(String exchangeNames) {
        super(Icons.INFO.icon());
        setToolTipText(exchangeNames);
    }
}
