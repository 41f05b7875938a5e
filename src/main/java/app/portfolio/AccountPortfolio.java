package app.portfolio;

import com.ib.jolt.ref.interest.Currency;

import feature.configure.AccountSpec2;

import jalrotor.def.AccountSpec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jclient.Contract2;

import jutils.Quantity;
import jutils.StringUtils;

/**
 * The portfolio of one account of a multi-account user: one position summary per instrument,
 * each also kept as the account's exposure record, so the account can be merged into an
 * aggregate exposure portfolio.
 */
public class AccountPortfolio extends ExposurePortfolio {

    private final AccountSpec2 accountEntry;
    private final AccountSpec account;
    private final Map<Integer, PositionSummary> summaries = new ConcurrentHashMap<>();

    public AccountPortfolio(AccountSpec2 accountEntry) {
        super(nameOf(accountEntry));
        this.accountEntry = accountEntry;
        this.account = accountEntry == null || StringUtils.isEmpty(accountEntry.account())
                ? AccountSpec.EMPTY : new AccountSpec(accountEntry.account());
    }

    private static String nameOf(AccountSpec2 entry) {
        if (entry == null) {
            return "";
        }
        return StringUtils.isNotEmpty(entry.getName()) ? entry.getName() : entry.account();
    }

    /** The account's entry in the account lists. */
    public AccountSpec2 getAccountEntry() {
        return accountEntry;
    }

    @Override
    public AccountSpec account() {
        return account;
    }

    @Override
    public boolean isAccountSpecific() {
        return true;
    }

    /** The positions the account holds. */
    @Override
    public boolean isReal() {
        return true;
    }

    /** The summary of the account's position in the instrument; null when it holds none. */
    public PositionSummary getSummary(Contract2 instrument) {
        return instrument == null ? null : summaries.get(instrument.getConid());
    }

    public Collection<PositionSummary> getSummaries() {
        return new ArrayList<>(summaries.values());
    }

    /** Keeps the summary, in place of the one held for its instrument, and its record. */
    public void addSummary(PositionSummary summary) {
        if (summary == null) {
            return;
        }
        summaries.put(summary.getConid(), summary);
        putRecord(toRecord(summary));
    }

    /** Drops the summary and its record. */
    public void removeSummary(PositionSummary summary) {
        if (summary == null) {
            return;
        }
        summaries.remove(summary.getConid(), summary);
        removeRecord(summary.getConid());
    }

    /**
     * Told after the summary's quantity changed from the old one: the record takes the new
     * quantity and the portfolio's listeners hear of it.
     */
    public void onQuantityChanged(PositionSummary summary, Quantity oldQuantity) {
        if (summary == null || !summaries.containsKey(summary.getConid())) {
            return;
        }
        putRecord(toRecord(summary));
    }

    /** The market value of the account's positions per currency; positions without one are left out. */
    public Set<Map.Entry<Currency, Double>> currencyValues() {
        Map<Currency, Double> values = new LinkedHashMap<>();
        for (PositionSummary summary : summaries.values()) {
            double value = summary.getMarketValue();
            String code = summary.getCurrency();
            if (StringUtils.isNotEmpty(code) && !Double.isNaN(value) && StringUtils.isValid(value)) {
                values.merge(new Currency(code), value, Double::sum);
            }
        }
        return values.entrySet();
    }

    private ExerciseRules toRecord(PositionSummary summary) {
        ExerciseRules record = new ExerciseRules(account, summary.getConid());
        record.setContract(summary.getInstrument());
        record.setQuantity(summary.quantity());
        if (!Double.isNaN(summary.getMarketPrice())) {
            record.setPrice(summary.getMarketPrice());
        }
        if (!Double.isNaN(summary.getAverageCost())) {
            record.setAverageCost(summary.getAverageCost());
        }
        return record;
    }

    /** The instruments of the account's positions. */
    public List<Contract2> getInstruments() {
        List<Contract2> list = new ArrayList<>();
        for (PositionSummary summary : summaries.values()) {
            if (summary.getInstrument() != null) {
                list.add(summary.getInstrument());
            }
        }
        return list;
    }
}
