package app.portfolio;

import jalrotor.def.AccountSpec;
import jalrotor.portfolio.PortfolioListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A portfolio whose exposure is analysed: its positions, one record per contract, under a name,
 * for example a what-if portfolio read from its file or the aggregate of several accounts. It
 * belongs to no single account.
 */
public class ExposurePortfolio implements PortfolioSource {

    private static final Logger LOG = LogManager.getLogger(ExposurePortfolio.class);

    private final String name;
    private final Map<Integer, ExerciseRules> records = new ConcurrentHashMap<>();
    private final List<PortfolioListener> listeners = new CopyOnWriteArrayList<>();
    private volatile File file;
    private final CashLedger cashLedger = new CashLedger();

    public ExposurePortfolio(String name) {
        this.name = name == null ? "" : name;
    }

    /**
     * Reads the portfolio saved in the file: one position a line as conid=size. A file that cannot
     * be read gives an empty portfolio, still bound to the file.
     */
    public static ExposurePortfolio read(File file, String name) {
        ExposurePortfolio portfolio = new ExposurePortfolio(name);
        portfolio.file = file;
        Properties positions = new Properties();
        try (InputStream in = Files.newInputStream(file.toPath())) {
            positions.load(in);
        } catch (IOException e) {
            LOG.warn("Cannot read portfolio file {}: {}", file, e.getMessage());
        }
        for (String conid : positions.stringPropertyNames()) {
            try {
                portfolio.addPosition(Integer.parseInt(conid.trim()), Double.parseDouble(positions.getProperty(conid).trim()));
            } catch (NumberFormatException e) {
                LOG.warn("Bad position in portfolio file {}: {}", file, conid);
            }
        }
        return portfolio;
    }

    @Override
    public String getName() {
        return name;
    }

    /** The cash of the portfolio, per currency, with the account it stands for. */
    public CashLedger getCashLedger() {
        return cashLedger;
    }

    public CashLedger cashLedger() {
        return getCashLedger();
    }

    /** The account the portfolio is priced for: its cash ledger. */
    public calvarel.ia.CustomerAccountIf getCustomerAccount() {
        return cashLedger;
    }

    /** The file the portfolio was read from; null for one built in the session. */
    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    @Override
    public boolean isAccountSpecific() {
        return false;
    }

    /** A what-if portfolio, not the positions the accounts hold. */
    @Override
    public boolean isReal() {
        return false;
    }

    @Override
    public Collection<ExerciseRules> getRecords() {
        return new ArrayList<>(records.values());
    }

    /** The record of the contract; null when the portfolio holds none. */
    public ExerciseRules getRecord(int conid) {
        return records.get(conid);
    }

    /** Keeps the record in place of the one held for its contract. */
    public void putRecord(ExerciseRules record) {
        if (record != null) {
            records.put(record.getConid(), record);
            fireChanged();
        }
    }

    /** Adds the record; a record held for its contract already takes the record's quantity on top. */
    public void addRecord(ExerciseRules record) {
        if (record == null) {
            return;
        }
        ExerciseRules held = records.putIfAbsent(record.getConid(), record);
        if (held != null && held != record) {
            held.setQuantity(held.getQuantity().doubleValue() + record.getQuantity().doubleValue());
        }
        fireChanged();
    }

    /** Drops the record of the contract; returns it, or null when the portfolio held none. */
    public ExerciseRules removeRecord(int conid) {
        ExerciseRules removed = records.remove(conid);
        if (removed != null) {
            fireChanged();
        }
        return removed;
    }

    /** Adds a position of the size in the contract. */
    public void addPosition(int conid, double quantity) {
        ExerciseRules record = new ExerciseRules(AccountSpec.EMPTY, conid);
        record.setQuantity(quantity);
        addRecord(record);
    }

    /** Adds the positions of another portfolio, e.g. those of one account to an aggregate. */
    public void addPortfolio(PortfolioSource other) {
        if (other == null || other == this) {
            return;
        }
        for (ExerciseRules r : other.getRecords()) {
            if (r != null) {
                ExerciseRules copy = new ExerciseRules(AccountSpec.EMPTY, r.getConid());
                copy.setContract(r.getContract());
                copy.setQuantity(r.getQuantity());
                copy.setPrice(r.getPrice());
                addRecord(copy);
            }
        }
    }

    /** A portfolio of several or no accounts: none. */
    @Override
    public AccountSpec account() {
        return null;
    }

    @Override
    public void addPortfolioListener(PortfolioListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void removePortfolioListener(PortfolioListener listener) {
        listeners.remove(listener);
    }

    private void fireChanged() {
        ChangeEvent event = new ChangeEvent(this);
        for (PortfolioListener l : listeners) {
            l.stateChanged(event);
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
