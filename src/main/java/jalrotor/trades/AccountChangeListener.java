package jalrotor.trades;

import java.nio.file.Path;
import java.util.Date;

import jfix.ProxyMessage;

import jutils.StringUtils;

import talrenex.FixMessage;

/**
 * The state of one reading of a trades file: the line being read (as a message), whether it is an
 * alert fillup or a regular trade, and what the lines read so far gave.
 */
class AccountChangeListener extends DestinationTreeModel {
    /** MsgType: every stored report line has one. */
    private static final int MSG_TYPE = 35;
    private static final int ACCOUNT = 1;
    /** Set on trades stored with their late revision state. */
    static final int LATE_REVISION = 99996;

    private final Date storageDate;
    private final SeriesEntry series;
    private final boolean commission;
    private final Path file;
    private final EventKey events = new EventKey();
    private final DividendsSplitsKey updater = new DividendsSplitsKey();
    private final DividendsSplitsKey dividends = new DividendsSplitsKey();
    private ProxyMessage message;
    private FixMessage alertFillup;
    private FixMessage trade;
    private boolean lateRevision;
    private boolean finished;
    private int offset;
    private int lines;

    AccountChangeListener(Date storageDate, SeriesEntry series, boolean commission, Path file) {
        this.storageDate = storageDate;
        this.series = series;
        this.commission = commission;
        this.file = file;
    }

    /**
     * Takes the next line. A comment line is skipped; a blank line or one without a message type
     * finishes the reading as corrupted. Returns true when the line holds an entry.
     */
    boolean checkLine(String line) {
        message = null;
        alertFillup = null;
        trade = null;
        if (line != null && line.startsWith("#")) {
            return false;
        }
        if (StringUtils.isBlank(line)) {
            finished = true;
            return false;
        }
        ProxyMessage parsed = new ProxyMessage(line);
        if (!parsed.getFieldMap().hasField(MSG_TYPE)) {
            finished = true;
            return false;
        }
        message = parsed;
        lateRevision = "Y".equals(parsed.getFieldMap().getString(LATE_REVISION));
        lines++;
        return true;
    }

    /** True once a line showed the file is corrupted. */
    boolean isFinished() {
        return finished;
    }

    ProxyMessage getMessage() {
        return message;
    }

    /** The account the current line is for. */
    String getAccount() {
        return message == null ? null : message.getFieldMap().getString(ACCOUNT);
    }

    SeriesEntry getSeries() {
        return series;
    }

    Date getStorageDate() {
        return storageDate;
    }

    boolean hasCommission() {
        return commission;
    }

    EventKey getEvents() {
        return events;
    }

    /** Tracks the regular reports of the reading and hears when it completes. */
    DividendsSplitsKey getUpdater() {
        return updater;
    }

    /** The reading's listener: the tracker of its regular reports. */
    DividendsSplitsKey getListener() {
        return updater;
    }

    /** Tracks the synthetic reports made for late revisions. */
    DividendsSplitsKey getDividends() {
        return dividends;
    }

    void setAlertFillup(FixMessage fillup) {
        alertFillup = fillup;
    }

    boolean isAlertFillup() {
        return alertFillup != null;
    }

    /** The alert fillup of the current line; null when it is none. */
    FixMessage getRecord() {
        return alertFillup;
    }

    void setRegularTrade(FixMessage trade) {
        this.trade = trade;
    }

    boolean isRegularTrade() {
        return trade != null;
    }

    /** The regular trade of the current line; null when it is none. */
    FixMessage getTrade() {
        return trade;
    }

    boolean hasLateRevision() {
        return lateRevision;
    }

    void clearLateRevision() {
        lateRevision = false;
    }

    /** The offset of the current line, in units of 200 characters. */
    void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public String toString() {
        return "AccountChangeListener[file=" + file + ", series=" + series + ", lines=" + lines + ", offset=" + offset
                + ", finished=" + finished + ", reports=" + events.getIds().size() + "]";
    }
}
