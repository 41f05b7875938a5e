/*
 * Fills in a mark price for each snapshot entry whose type needs one, trying sources in a fixed
 * order: the shown quote, the last price, the record's mark price, and finally an asynchronous
 * generic tick mark price request. Each entry that needs a mark price is opened with
 * beginRequest() and closed with endRequest() once it is settled here; otherwise it is handed to a
 * MarkPriceCallback. After the loop, start() is called on the job.
 */
package feature.benchmarker.snapshot;

import java.util.Iterator;
import java.util.Map;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.PriceType;
import jclient.Record;
import jclient.record.KeepAlivePreference;

import jutils.StringUtils;

/**
 * Walks the contracts of one PriceSnapshotRegistry and resolves a mark price for each of them.
 */
class PriceRefresher extends SnapshotJob
{
    /** The owning snapshot registry. */
    final PriceSnapshotRegistry registry;

    /** Creates a new instance of the snapshotter. */
    private PriceRefresher(PriceSnapshotRegistry reg)
    {
        super(reg);
        registry = reg;
    }

    /**
     * Delegates to the private constructor.
     */
    PriceRefresher(PriceSnapshotRegistry reg, RegistryAccess access)
    {
        this(reg);
    }

    @Override
    void execute()
    {
        // The fallback chain below only runs while the registry guard is set.
        final boolean testGen = PriceSnapshotRegistry.getGuard() != null;

        // The entries are keyed by contract; the contract is later resolved to its live instrument
        // state.
        Iterator<Map.Entry<Contract2, PriceSnapshotEntry>> it =
            PriceSnapshotRegistry.snapshotsOf(registry).entrySet().iterator();

        while (it.hasNext())
        {
            Map.Entry<Contract2, PriceSnapshotEntry> me = it.next();

            PriceSnapshotEntry pe = me.getValue();
            if (!testGen)
            {
                return;
            }
            skipEntry:
            {
                if (testGen)
                {
                    // Entries whose type needs no mark price are skipped without opening a
                    // request.
                    if (!pe.getType().needsMarkPrice())
                    {
                        break skipEntry;
                    }
                    // Opens one pending request per entry; every path below either closes it with
                    // endRequest() or passes the entry to the callback.
                    beginRequest();
                }

                // AS_IS reads the current state without changing keep-alive.
                final InstrumentState c =
                    resolveCode(me.getKey()).getRecordSource().
                        getState(KeepAlivePreference.AS_IS);
                final PricesSnapshot.Type t = pe.getType();

                final double quote = c.getPrice(Record.PriceUsage.SHOW_QUOTE);
                // flag holds the result of the current check as 1 or 0, and is also used once as a
                // -1/0/1 comparison.
                int flag = StringUtils.isValid(quote) ? 1 : 0;
                lastPrice:
                {
                    if (testGen)
                    {
                        noQuote:
                        {
                            if (flag != 0)
                            {
                                // A valid quote becomes the mark price when the type allows it,
                                // or when it equals the generic tick mark price.
                                flag = t.recordMarkPriceOK() ? 1 : 0;
                                useQuote:
                                {
                                    if (testGen)
                                    {
                                        if (flag != 0)
                                        {
                                            break useQuote;
                                        }
                                        // When the type does not allow a raw quote, the quote can
                                        // still be used if it matches the generic tick mark price.
                                        flag = t.recordGenTickMarkPriceOK() ? 1 : 0;
                                    }
                                    if (!testGen)
                                    {
                                        break lastPrice;
                                    }
                                    if (flag == 0)
                                    {
                                        break noQuote;
                                    }
                                    final double genTick = c.getGenTickMarkPrice();
                                    // Three-way comparison; only equality (0) lets the quote
                                    // through. For example, a quote of 101.5 against a gen tick
                                    // price of 101.5 gives 0 and becomes the mark price, while
                                    // 101.25 gives 1 and falls through to the last price.
                                    flag = quote > genTick ? 1 : (quote == genTick ? 0 : -1);
                                    if (!testGen)
                                    {
                                        break lastPrice;
                                    }
                                    if (flag != 0)
                                    {
                                        break noQuote;
                                    }
                                }
                                // Settles the entry with the quote, then moves on to the next
                                // entry.
                                pe.setMarkPrice(quote);
                                endRequest();
                                if (testGen)
                                {
                                    continue;
                                }
                            }
                        }
                        // Reached when there is no valid quote or it was rejected; the last price
                        // is tried next.
                        flag = t.recordLastPriceOK() ? 1 : 0;
                    }
                }
                if (testGen)
                {
                    if (flag != 0)
                    {
                        // The last price is used only if the type allows it and it is valid.
                        flag = StringUtils.isValid(c.getLastPrice()) ? 1 : 0;
                        if (testGen)
                        {
                            if (flag != 0)
                            {
                                pe.setMarkPrice(c.getLastPrice());
                                endRequest();
                                if (testGen)
                                {
                                    continue;
                                }
                            }
                            // When the last price is missing or not allowed, the record's mark
                            // price is tried next, if the type allows it.
                            flag = t.recordMarkPriceOK() ? 1 : 0;
                        }
                    }
                    else
                    {
                        flag = t.recordMarkPriceOK() ? 1 : 0;
                    }
                }
                if (testGen)
                {
                    if (flag != 0)
                    {
                        // The record's own mark price is the third source.
                        flag = StringUtils.isValid(c.getMarkPrice()) ? 1 : 0;
                        if (testGen)
                        {
                            if (flag != 0)
                            {
                                pe.setMarkPrice(c.getMarkPrice());
                                endRequest();
                                if (testGen)
                                {
                                    continue;
                                }
                            }
                            // Once the mark price fails, a valid close price decides whether a
                            // generic tick request is still worth making.
                            flag = StringUtils.
                                isValid(pe.getClosePrice(Record.PriceUsage.SHOW_AS_IS)) ? 1 : 0;
                        }
                    }
                    else
                    {
                        flag = StringUtils.
                            isValid(pe.getClosePrice(Record.PriceUsage.SHOW_AS_IS)) ? 1 : 0;
                    }
                }
                if (testGen)
                {
                    if (flag == 0)
                    {
                        // With no valid close price and a type that needs one, the entry is closed
                        // without a mark price.
                        flag = t.needsClosePrice() ? 1 : 0;
                        if (testGen)
                        {
                            if (flag != 0)
                            {
                                endRequest();
                                if (testGen)
                                {
                                    continue;
                                }
                            }
                            // Before any generic tick request, a destroyed registry stops the walk
                            // over the remaining entries.
                            flag = PriceSnapshotRegistry.checkDestroyed(registry) ? 1 : 0;
                        }
                    }
                    else
                    {
                        flag = PriceSnapshotRegistry.checkDestroyed(registry) ? 1 : 0;
                    }
                }
                if (flag != 0 && testGen)
                {
                    // Leaving the loop still reaches start() below.
                    break;
                }
                // Ask for a generic tick mark price; the callback completes the entry.
                c.requestPrice(PriceType.MARK_PRICE_GENTICK, Record.PriceUsage.SHOW_QUOTE,
                                    6000, new MarkPriceCallback(this, c, pe));
            }
            if (!testGen)
            {
                break;
            }
        }
        // Runs once the loop has finished, whether it ran to the end or was stopped by a destroyed
        // registry.
        start();
    }
}
