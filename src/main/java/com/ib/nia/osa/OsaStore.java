package com.ib.nia.osa;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.Destroyable;
import com.ib.nia.control.ControlContext;
import com.ib.nia.model.data.ModelVolatility;
import com.ib.nia.model.data.VolatilityData;
import com.ib.nia.model.organizer.ModelOrganizer;
import com.ib.nia.model.organizer.OptionRightModel;
import com.ib.nia.refstore.RefDataStore;
import com.ib.nia.service.CalendarService;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import jalvatra.api.CustomScenarioITF;

/**
 * What a scenario subscription prices with: the scenario's organizer and reference data store, the
 * live store's prices, and the volatilities the scenario adjusts. Destroying it releases the
 * scenario's organizer and, when it has its own, the scenario's store.
 */
public class OsaStore implements Destroyable {

    private final ControlContext config;
    private final RefDataStore liveStore;
    private final ModelOrganizer liveOrganizer;
    private final RefDataStore rates;
    private final ModelOrganizer organizer;
    private final CustomScenarioITF scenario;
    /** Adjusted volatilities per contract; NAN while an asked one has not arrived. */
    private final Map<ContractID, Volatility> volatilities = new HashMap<>();

    public OsaStore(ControlContext config, RefDataStore liveStore, ModelOrganizer liveOrganizer,
            RefDataStore rates, ModelOrganizer organizer, CustomScenarioITF scenario) {
        this.config = config;
        this.liveStore = liveStore;
        this.liveOrganizer = liveOrganizer;
        this.rates = rates;
        this.organizer = organizer;
        this.scenario = scenario;
    }

    /** The organizer of the scenario's models. */
    public ModelOrganizer getOrganizer() {
        return organizer;
    }

    /** The store the scenario reads market prices from: the live one. */
    public RefDataStore getPrices() {
        return liveStore;
    }

    /**
     * The calendar the scenario's option models are created for: the scenario's model date, or the
     * live model's calendar when the scenario has none.
     */
    public CalendarService getModelContext() {
        Expiry modelDate = scenario.getModelDate();
        if (modelDate == null) {
            return config;
        }
        return new CalendarService() {
            @Override
            public GregorianCalendar getToday() {
                GregorianCalendar today = getCalendar();
                today.set(Calendar.HOUR_OF_DAY, 0);
                today.set(Calendar.MINUTE, 0);
                today.set(Calendar.SECOND, 0);
                today.set(Calendar.MILLISECOND, 0);
                return today;
            }

            @Override
            public GregorianCalendar getCalendar() {
                GregorianCalendar cal = new GregorianCalendar(modelDate.getTimeZone());
                cal.setTimeInMillis(modelDate.getTimeInMillis());
                return cal;
            }
        };
    }

    /**
     * Takes the volatilities; a valid one replaces the volatility of the contract's right model in
     * the scenario's organizer, which is then priced again.
     */
    public synchronized void putVolatilities(Map<ContractID, Volatility> results) {
        volatilities.putAll(results);
        long now = liveOrganizer.getHandler().now();
        for (Map.Entry<ContractID, Volatility> e : results.entrySet()) {
            if (!Volatility.isValid(e.getValue())) {
                continue;
            }
            Contract contract = rates.getContract(e.getKey());
            OptionRightModel right = contract == null ? null : organizer.getOption(contract);
            if (right != null) {
                right.setVolData(new VolatilityData(e.getValue(), ModelVolatility.VolSource.USER, now));
                right.setDirty(true);
            }
        }
    }

    /**
     * Whether a volatility is known for the contract: the adjusted one the scenario asked for has
     * arrived valid, or, when none was asked for, the live model has a valid one.
     */
    public synchronized boolean hasVolatility(ContractID conid) {
        if (volatilities.containsKey(conid)) {
            return Volatility.isValid(volatilities.get(conid));
        }
        Contract contract = liveStore.getContract(conid);
        OptionRightModel right = contract == null ? null : liveOrganizer.getOption(contract);
        VolatilityData data = right == null ? null : right.getVolData();
        return data != null && Volatility.isValid(data.getVolatility());
    }

    @Override
    public void destroy() {
        synchronized (this) {
            volatilities.clear();
        }
        organizer.reset();
        if (rates != liveStore) {
            rates.destroy();
        }
    }
}
