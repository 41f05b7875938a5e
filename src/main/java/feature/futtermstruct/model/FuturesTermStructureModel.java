package feature.futtermstruct.model;

import feature.futtermstruct.PriceType;
import feature.volatilitylab.base.CustomDate;

import ia.termstruct.Flags;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import jclient.Contract2;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventBase;
import veldaren.wintab.WintabEventListener;

/**
 * The futures term structure model a chart presenter works on: the underlying contract, the dates
 * whose curves are shown, the tenors of the structure, the saved values of the chart, and the
 * events it tells its listeners (and the chart's status and data it publishes to them).
 */
public interface FuturesTermStructureModel {

    /** The instrument a term structure is shown for: its contract and the dates of its curves. */
    interface Instrument {
        Contract2 getContract();

        List<CustomDate> getDates();
    }

    /** Sent when the model's contract changed. */
    WintabEvent CONTRACT_CHANGED = new WintabEventBase() {
        @Override
        public String toString() {
            return "CONTRACT_CHANGED";
        }
    };

    /** Sent when the dates shown changed. */
    WintabEvent DATES_CHANGED = new WintabEventBase() {
        @Override
        public String toString() {
            return "DATES_CHANGED";
        }
    };

    /** Which prices of the underlying can be had. */
    interface PriceTypes {
        boolean isAvailable(PriceType type);
    }

    /** The saved configuration of the chart. */
    interface ChartConfig {
        /** The saved value of each date's curve. */
        Map<CustomDate, Double> getValues();
    }

    /** The instrument the model shows: its contract and the dates of its curves. */
    default Instrument getInstrument() {
        FuturesTermStructureModel model = this;
        return new Instrument() {
            @Override
            public Contract2 getContract() {
                return model.getContract();
            }

            @Override
            public List<CustomDate> getDates() {
                return model.getDates();
            }
        };
    }

    /** The underlying (futures) contract. */
    Contract2 getContract();

    void addListener(WintabEventListener listener);

    void removeListener(WintabEventListener listener);

    /** The dates whose curves are shown, in display order. */
    List<CustomDate> getDates();

    /** Stores the tenors the structure is drawn over. */
    void setTermStructure(Flags termStructure);

    ChartConfig getChartConfig();

    /** Tells the listeners the event (a status message, or the chart's new data). */
    void publish(WintabEvent event);

    PriceTypes getPriceTypes();

    /** Runs the model's subscriptions and requests. */
    Executor getExecutor();
}
