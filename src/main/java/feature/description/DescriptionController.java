package feature.description;

import javax.swing.SwingUtilities;

import jclient.Contract2;

/**
 * Controls the description shown for a contract: its loader, and the dividend data asked for the
 * contract once the description is shown, so the dividend rows fill in.
 */
class DescriptionController {

    final DescriptionLoader loader;

    DescriptionController(DescriptionLoader loader) {
        this.loader = loader;
    }

    DescriptionLoader getLoader() {
        return loader;
    }

    /** Shows the contract's description and asks its dividend data after the shown state is in place. */
    void show(Contract2 contract, long orderId) {
        loader.setState(FinancialValue.of(contract, orderId));
        if (!Contract2.isNull(contract)) {
            SwingUtilities.invokeLater(new DescriptionRefreshTask(this, contract));
        }
    }

    /** Shows no description. */
    void clear() {
        loader.resetState();
    }
}
