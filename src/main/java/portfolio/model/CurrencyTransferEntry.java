/*
 * Immutable pair of a currency and an amount to transfer, read through static accessors that take
 * the entry as argument.
 */
package portfolio.model;

final class CurrencyTransferEntry {
    private final String currency;
    private final double amount;

    private CurrencyTransferEntry(String string, double d) {
        this.currency = string;
        this.amount = d;
    }

    public String toString() {
        // Amount prints with two decimals, e.g. 5.5 as 5.50.
        return String.format("CurrencyTransferEntry: currency=%s amount=%.2f", this.currency, this.amount);
    }

    static String getCurrency(CurrencyTransferEntry currencyTransferEntry) {
        return currencyTransferEntry.currency;
    }

    static double getAmount(CurrencyTransferEntry currencyTransferEntry) {
        return currencyTransferEntry.amount;
    }

    /* synthetic */ CurrencyTransferEntry(String string, double d, BootstrapStatusNotifier bootstrapStatusNotifier) {
        // Ignores the BootstrapStatusNotifier argument and forwards to the private constructor.
        this(string, d);
    }
}
