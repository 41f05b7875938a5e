package feature.company;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import feature.calendars.connection.CalendarDataMessage;
import feature.calendars.connection.ConnectionState;
import feature.calendars.shared.lib.CalendarDateRange;
import feature.calendars.shared.messages.CalendarEventList;
import feature.calendars.shared.messages.CalendarEventMessage;
import feature.calendars.shared.meta.CalendarItemMeta;
import feature.company.events.data.CompanyEvent;
import feature.company.events.data.CompanyEventType;
import feature.company.events.data.EventDescription;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractRef;
import jclient.ContractUtils;

import jutils.CalendarDate;
import jutils.StringUtils;

import veldaren.SymbolCombo;

/**
 * One company calendar request: the companies of the contracts asked for are found first (a
 * derivative stands for its underlying company), then the calendar service is asked for their
 * events, which go to the listener. The view shows it is loading meanwhile. cancel stops the
 * answers from reaching the listener.
 */
class UnderlyingHandler implements CalendarHandle {

    /** Days before today and after it whose events are asked for. */
    private static final int DAYS_BACK = 90;
    private static final int DAYS_AHEAD = 365;

    private final EventsCallback listener;
    private final SymbolCombo view;
    private final Set<Integer> pending = new LinkedHashSet<Integer>();
    private final Map<Integer, Contract2> companies = new LinkedHashMap<Integer, Contract2>();
    private volatile boolean cancelled;
    private boolean requested;

    UnderlyingHandler(List<ContractRef> contracts, EventsCallback listener, SymbolCombo view) {
        this.listener = listener;
        this.view = view;
        for (ContractRef ref : contracts) {
            if (ref != null) {
                pending.add(ref.getConId());
            }
        }
        if (view != null) {
            view.showLoadingIndicator();
        }
    }

    /** Whether the contract's company is known without asking: a stock, or a contract whose underlying is set. */
    boolean isKnown(ContractRef ref) {
        Contract2 contract = ref == null ? null : ref.getContract();
        if (Contract2.isInvalid(contract)) {
            return false;
        }
        return contract.isStock() || !Contract2.isNull(contract.getUnderlying());
    }

    /** Takes the company of a contract that needed no query. */
    void markReady(ContractRef ref) {
        Contract2 contract = ref.getContract();
        Contract2 company = contract.isStock() || Contract2.isNull(contract.getUnderlying()) ? contract : contract.getUnderlying();
        done(ref.getConId(), company);
    }

    /** The query found the contract's final underlying. */
    void onResolved(Contract2 contract) {
        Contract2 company = Contract2.isNull(contract.getUnderlying()) ? contract : contract.getUnderlying();
        synchronized (this) {
            // the answer may name the underlying rather than the contract asked for
            if (!pending.contains(contract.getConid()) && !pending.isEmpty()) {
                pending.remove(pending.iterator().next());
            }
        }
        done(contract.getConid(), company);
    }

    /** The query for the contract failed; its company is left out. */
    void onFailed(ContractUtils request) {
        done(request == null ? -1 : request.getConId(), null);
    }

    @Override
    public void cancel() {
        cancelled = true;
        if (view != null) {
            view.showContent();
        }
    }

    private void done(int conid, Contract2 company) {
        List<Contract2> ready;
        synchronized (this) {
            pending.remove(conid);
            if (company != null && company.getConid() > 0) {
                companies.put(company.getConid(), company);
            }
            if (!pending.isEmpty() || requested) {
                return;
            }
            requested = true;
            ready = new ArrayList<Contract2>(companies.values());
        }
        requestEvents(ready);
    }

    /** Asks the calendar service for the events of the companies. */
    private void requestEvents(final List<Contract2> ready) {
        if (cancelled) {
            return;
        }
        if (ready.isEmpty()) {
            deliver(Collections.<CompanyEvent>emptyList());
            return;
        }
        int[] conids = new int[ready.size()];
        for (int i = 0; i < conids.length; i++) {
            conids[i] = ready.get(i).getConid();
        }
        ClientContext context = ClientContext.getInstance();
        LocalDate today = LocalDate.now();
        CalendarDateRange range = new CalendarDateRange(today.minusDays(DAYS_BACK), today.plusDays(DAYS_AHEAD), ZoneId.systemDefault());
        List<CalendarItemMeta> items = Collections.singletonList(new CalendarItemMeta("symbol", conids, false));
        CalendarDataMessage message = new CalendarDataMessage(range, context.getAccountId(), items, false, null, new BitSet());
        ConnectionState.of(context).requestMessages(message).whenComplete((list, error) -> {
            if (cancelled) {
                return;
            }
            if (error != null) {
                StringUtils.logWarning("Company calendar request failed: " + error.getMessage());
                if (view != null) {
                    view.showContent();
                }
                listener.onError();
                return;
            }
            deliver(toEvents(list, ready));
        });
    }

    private void deliver(List<CompanyEvent> events) {
        if (view != null) {
            view.showContent();
        }
        List<CompanyEvent> sorted = new ArrayList<CompanyEvent>(events);
        DialogHost.sortEvents(sorted);
        listener.onEvents(sorted);
    }

    /** The events of the answer that belong to the companies, as company events. */
    private static List<CompanyEvent> toEvents(CalendarEventList list, List<Contract2> companies) {
        List<CompanyEvent> events = new ArrayList<CompanyEvent>();
        if (list == null) {
            return events;
        }
        for (CalendarEventMessage message : list) {
            Contract2 company = companyOf(message, companies);
            if (company == null || message.getTime() == null) {
                continue;
            }
            CalendarDate date = CalendarDate.fromMillis(message.getTime().toDate().getTime());
            String name = message.name();
            events.add(new CompanyEvent(company, company, CompanyEventType.of(message.getEventType()), date,
                    message.time(), null, name, new EventDescription(name, null, null, null, null), null));
        }
        return events;
    }

    private static Contract2 companyOf(CalendarEventMessage message, List<Contract2> companies) {
        for (int conid : message.getContractIds()) {
            for (Contract2 company : companies) {
                if (company.getConid() == conid) {
                    return company;
                }
            }
        }
        return null;
    }
}
