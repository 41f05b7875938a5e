package solleza.update;

import jclient.InstrumentState;

import jutils.Quantity;

/**
 * The live market data of the instrument a subscriber follows. It hands out snapshots of the
 * current values and keeps the volume-weighted average of the trades it sees: each rise of the
 * day's volume is weighted with the trade price at that time.
 */
public final class CtciSessionManager {

    private final InstrumentState state;
    private double lastVolume = Double.NaN;
    private double turnover;
    private double tradedVolume;

    public CtciSessionManager(InstrumentState state) {
        this.state = state;
    }

    public InstrumentState getState() {
        return state;
    }

    /** The current values; a value the instrument does not have yet is Double.MAX_VALUE. */
    public synchronized CtciLoginThread getLogin() {
        double ask = price(state.getAsk());
        double bid = price(state.getBid());
        double trade = price(state.getLast());
        long dayVolume = state.getVolume();
        // Integer.MAX_VALUE and negative sizes mark a volume that is not known.
        double volume = dayVolume < 0 || dayVolume >= Integer.MAX_VALUE ? Double.MAX_VALUE : dayVolume;
        long size = state.getSize();
        Quantity lastSize = size <= 0 || size >= Integer.MAX_VALUE ? Quantity.UNSET : Quantity.of(size);
        track(trade, volume);
        int conid = state.getContract() == null ? 0 : state.getContract().getContractId();
        return new CtciLoginThread(conid, ask, bid, trade, volume, state.getTimestamp(), lastSize,
                tradedVolume > 0 ? turnover / tradedVolume : Double.NaN);
    }

    /** Adds the volume traded since the last look at the trade price; a falling volume starts a new day. */
    private void track(double trade, double volume) {
        if (volume == Double.MAX_VALUE) {
            return;
        }
        if (Double.isNaN(lastVolume) || volume < lastVolume) {
            turnover = 0;
            tradedVolume = 0;
        } else if (volume > lastVolume && trade != Double.MAX_VALUE) {
            double traded = volume - lastVolume;
            turnover += traded * trade;
            tradedVolume += traded;
        }
        lastVolume = volume;
    }

    private static double price(double value) {
        return InstrumentState.isValidPrice(value) ? value : Double.MAX_VALUE;
    }
}
