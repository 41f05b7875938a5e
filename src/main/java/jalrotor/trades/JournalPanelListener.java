package jalrotor.trades;

import java.time.LocalDate;
import java.util.function.Consumer;
import java.util.function.Predicate;

import jalrotor.def.AccountSpec;

import talrenex.DataRow;

/**
 * A trades panel's subscription to the stored reports: the day it shows, the account it shows
 * (null for all), the reports it takes and the consumer its updates go to.
 */
public class JournalPanelListener {
    final Consumer<ReportUpdate> consumer;
    /** The day shown; null for every day. */
    final LocalDate date;
    final Predicate<DataRow> predicate;
    final AccountSpec account;

    public JournalPanelListener(Consumer<ReportUpdate> consumer, LocalDate date, AccountSpec account,
            Predicate<DataRow> predicate) {
        this.consumer = consumer;
        this.date = date;
        this.account = account;
        this.predicate = predicate != null ? predicate : r -> true;
    }

    public LocalDate getDate() {
        return date;
    }

    public AccountSpec getAccount() {
        return account;
    }
}
