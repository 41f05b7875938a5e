package feature.pricehistory;

import veldaren.wintab.ContractReceiver;

/**
 * A component of a price history window that takes dropped contracts: its panel names the target
 * the contracts are added to.
 */
public interface ContractDropComponent {

    /** The panel of the price history window the component belongs to. */
    TargetPanel getPanel();

    /** The panel side of a price history window: where contracts dropped on it go. */
    interface TargetPanel {

        /** The receiver of the contracts dropped on the window. */
        ContractReceiver getContractTarget();
    }
}
