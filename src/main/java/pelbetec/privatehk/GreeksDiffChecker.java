/*
 * Compares option greeks from each contract's own option model (logged as NIA) with the greeks in
 * an aggregated price scan response (logged as DPS), one position at a time, for requests without
 * a base date. A value pair counts as different when the absolute gap between the two values
 * exceeds a single fixed threshold. Each differing greek is logged, and a position with any
 * difference gets a detailed dump of model inputs, tick subscription commands and response values.
 * After each option-like position, its entries in two shared static maps are removed and a thread
 * stored for that contract is unparked; this class only removes entries, and the package-private
 * getters give other package classes access to the maps. A factory method also wraps a
 * GreeksCheckAction in a new menu item.
 */
package pelbetec.privatehk;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.model.data.AdjustedEntry;

import ia.FlippableSource;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;

import javax.swing.JMenuItem;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.TopView;
import jclient.popup.PortfolioPopupMenu;
import jclient.record.KeepAlivePreference;

import jfix.ColumnFilter;

import optionmodel.CalculationCache;
import optionmodel.GreekFormatter;
import optionmodel.GreeksSnapshot;
import optionmodel.OptionCalculation;

import sollerex.AggregatedPricescanRequestIf;
import sollerex.AggregatedPricescanResponseIf;
import sollerex.BasicPositionIf;

import calvarel.ia.PriceScanIf;
import calvarel.ia.TheoreticalPriceSetIf;

import zentalix.DynPsSubscription;

public class GreeksDiffChecker {

    private static final String GREEKS_DIFFS_LOG_ENTRY_TAG = "ZZZ";
    /**
     * The threshold is absolute and is the same for every greek, implied volatility and underlying
     * price: NIA 0.5012 against DPS 0.5000 gives a gap of 0.0012 and counts as a difference, while
     * a gap of 0.0005 does not.
     */
    private static final double GREEK_MAX_DIFF_THRESHOLD = 0.0009;

    /**
     * Per-contract flag; release removes the entry and sets the flag to false before waking the
     * stored thread.
     */
    private static final ConcurrentHashMap<ContractID, AtomicBoolean> lockFlags = new ConcurrentHashMap<>();
    /**
     * Thread stored per contract; release removes it and unparks it together with clearing the
     * flag.
     */
    private static final ConcurrentHashMap<ContractID, Thread> waitingThreads = new ConcurrentHashMap<>();

    public static void compareGreeks(AggregatedPricescanRequestIf request,
                                     AggregatedPricescanResponseIf.AggregatedPriceScanIf response)
    {
        // Porovnani provadime pouze pro zadost s baseDate == null
        if (request.getBaseDate() != null) {
            return;
        }

        // Positions that are not option-like are skipped entirely, so release is never called for
        // their contract ids.
        for(BasicPositionIf position : request.getPositions()) {
            if (position.getAssetType().isLikeOption()) {
                final ContractID conid = position.getConid();
                // The registry is keyed by the numeric id inside the ContractID; a null result is
                // logged and skipped inside the try, so the contract is still released.
                final Contract2 contract = ClientContext.instance().getContractRegistry().find(conid.getConid());
                final String contractLabel = request.getContractParam(conid).getLabel();

                LogWriter.Info(FlippableSource.class, "zzz Arrived result", conid, contractLabel);
                // The finally block releases this contract on every exit, including the continues
                // below and the skip on an underlying price mismatch.
                try {
                    if (contract == null) {
                        LogWriter.Warn(FlippableSource.class, "zzz", "Can't compare greeks due to missing ec", conid, contractLabel);
                        continue;
                    }
                    final CalculationCache optionModel = contract.getOptionModel();
                    if (optionModel == null) {
                        LogWriter.Warn(FlippableSource.class, "zzz", "Can't compare greeks due to missing option model", conid, contractLabel);
                        continue;
                    }
                    final GreekFormatter greekFormatter = optionModel.getGreekFormatter(KeepAlivePreference.AS_IS);
                    final GreeksSnapshot greeksSnapshot = greekFormatter.getSnapshot(TopView.REGULAR);
                    final TheoreticalPriceSetIf greeksPricescanForContract = response.getGreeksPricescanForContract(conid);
                    boolean hasDifferences = false;
                    // Greeks are compared only when both sides exist; otherwise hasDifferences
                    // stays false and the else branch below logs which side is missing.
                    if (greeksSnapshot != null && greeksPricescanForContract != null) {
                        final OptionCalculation optionCalculation = optionModel.getCalculation(TopView.REGULAR);
                        // Without a calculation there is no underlying price to check, so delta is
                        // compared straight away.
                        if (optionCalculation == null) {
                            hasDifferences = comparePriceScan(conid, contractLabel, greeksPricescanForContract, greeksSnapshot.delta(), PriceScanIf.PriceScanType.PS_TYPE_DELTA);
                        }
                        else {
                            // Compared without logging; a differing underlying price skips this
                            // position, and later positions in this request are still
                            // compared.
                            hasDifferences = isSignificantDiffWithLog(conid, contractLabel, optionCalculation.underlyingPrice(),
                                    greeksPricescanForContract.getUnderlyingMidPrice(), "UNDER_PRICE", false);
                            if (hasDifferences) {
                                System.out.println("> SKIP UNDER_PRICE: " + contractLabel);
                                continue;
                            }
                            hasDifferences = comparePriceScan(conid, contractLabel, greeksPricescanForContract, greeksSnapshot.delta(), PriceScanIf.PriceScanType.PS_TYPE_DELTA);
                        }
                        // Each greek is compared (and logged) even if a difference was already found
                        hasDifferences = comparePriceScan(conid, contractLabel, greeksPricescanForContract, greeksSnapshot.gamma(), PriceScanIf.PriceScanType.PS_TYPE_GAMMA) || hasDifferences;
                        hasDifferences = comparePriceScan(conid, contractLabel, greeksPricescanForContract, greeksSnapshot.vega(), PriceScanIf.PriceScanType.PS_TYPE_VEGA) || hasDifferences;
                        boolean thetaDiff = comparePriceScan(conid, contractLabel, greeksPricescanForContract, greeksSnapshot.theta(), PriceScanIf.PriceScanType.PS_TYPE_THETA);
                        // A differing theta is checked again using the uncapped NIA theta; if that
                        // matches DPS, for example uncapped -0.0800 against DPS -0.0802, the DPS
                        // theta is reported as lacking the cap, and thetaDiff still counts toward
                        // hasDifferences.
                        if (thetaDiff && !Double.isNaN(greeksSnapshot.thetaWithoutCap())) {
                            if (!isSignificantDiff(conid, contractLabel, greeksSnapshot.thetaWithoutCap(),
                                    greeksPricescanForContract.getPriceScan(PriceScanIf.PriceScanType.PS_TYPE_THETA).getMidY(), "THETA WITHOUT CAP")) {
                                LogWriter.Info(FlippableSource.class, GREEKS_DIFFS_LOG_ENTRY_TAG, "Missing cap from DPS Theta!", "nia without cap: " + greeksSnapshot.thetaWithoutCap());
                            }
                        }
                        hasDifferences = thetaDiff || hasDifferences;
                        // Applied IV is compared with the volatility from the same formatter that
                        // produced the snapshot.
                        hasDifferences = comparePriceScan(conid, contractLabel, greeksPricescanForContract, greekFormatter.getVolatility(TopView.REGULAR).getVol(), PriceScanIf.PriceScanType.PS_TYPE_APPLIED_IV) || hasDifferences;
                    }
                    if (hasDifferences) {
                        System.out.println("> DIFF: " + contractLabel);
                        // The calculation is fetched again because the earlier one belongs to the
                        // comparison block; it can be null here, and in that case the NIA input
                        // dump is skipped.
                        final OptionCalculation optionCalculation = optionModel.getCalculation(TopView.REGULAR);
                        final AdjustedEntry adjustedEntry = optionCalculation == null ? null : optionCalculation.adjustedEntry();
                        if (adjustedEntry != null && greeksSnapshot != null) {
                            // Time to expiry is multiplied by 365 so the log shows it in days,
                            // e.g. 0.25 becomes 91.25.
                            LogWriter.Warn(FlippableSource.class, GREEKS_DIFFS_LOG_ENTRY_TAG + " NIA:", "--[" + contractLabel + "]--", "UnderPrice:", adjustedEntry.underPrice(), adjustedEntry.underPriceDetails(),
                                    "pvDvd:", adjustedEntry.pvDividends(), "yield:", adjustedEntry.dividendYield(), "T(days):", adjustedEntry.timeToExpiry() * 365.0,
                                    "r:", adjustedEntry.interestRate(), "vol:", greekFormatter.getVolatility(TopView.REGULAR),
                                    "X:", contract.getStrike(), "style:", contract.getExerciseStyle(),
                                    greeksSnapshot.toString());
                            String moreDebug = greeksSnapshot.debugInfo();
                            if(moreDebug != null && moreDebug.length() > 0) {
                                String ltDebugStuff = null;
                                // Only futures options add the delta adjustment factor to the
                                // extra debug line; for other types the second argument stays
                                // null.
                                if(contract.secType() == ColumnFilter.FUTUREOPTION) {
                                    ltDebugStuff = "DeltaToDirectUndCoeff: " + adjustedEntry.getGreeks().getAdjustmentFactor();
                                }
                                LogWriter.Warn(FlippableSource.class, GREEKS_DIFFS_LOG_ENTRY_TAG + " NIA more debug:" + moreDebug, ltDebugStuff);
                            }
                        }
                        final Set<DynPsSubscription> dynPsSubscriptions = response.debugDynPsSubscriptions();
                        final StringBuilder tickSubscriptions = new StringBuilder();
                        // Subscriptions whose sid ends with "@V" are left out; line breaks are
                        // removed from each command so the whole list stays on one log line, with
                        // "|" as the separator.
                        for(DynPsSubscription subscription : dynPsSubscriptions) {
                            if(subscription.getSid().endsWith("@V")) {
                                continue;
                            }
                            for (String s : subscription.getCommands("s", "u", true)) {
                                tickSubscriptions.append(s.replaceAll("\n", "").replaceAll("\r", "")).append("|");
                            }
                        }
                        final StringBuilder dpsGreeks = new StringBuilder();
                        if(greeksPricescanForContract != null) {
                            dpsGreeks.append("delta=").append(greeksPricescanForContract.getPriceScan(PriceScanIf.PriceScanType.PS_TYPE_DELTA).getMidY()).append("; ");
                            dpsGreeks.append("gamma=").append(greeksPricescanForContract.getPriceScan(PriceScanIf.PriceScanType.PS_TYPE_GAMMA).getMidY()).append("; ");
                            dpsGreeks.append("vega=").append(greeksPricescanForContract.getPriceScan(PriceScanIf.PriceScanType.PS_TYPE_VEGA).getMidY()).append("; ");
                            dpsGreeks.append("theta=").append(greeksPricescanForContract.getPriceScan(PriceScanIf.PriceScanType.PS_TYPE_THETA).getMidY()).append("; ");
                            dpsGreeks.append("iv=").append(greeksPricescanForContract.getPriceScan(PriceScanIf.PriceScanType.PS_TYPE_APPLIED_IV).getMidY()).append("; ");
                        }
                        LogWriter.Warn(FlippableSource.class, GREEKS_DIFFS_LOG_ENTRY_TAG + " DPS:", tickSubscriptions.toString(), dpsGreeks.toString());
                        LogWriter.Warn(FlippableSource.class, GREEKS_DIFFS_LOG_ENTRY_TAG + " -------------------------------------------------------------------------------------------------");
                    }
                    else {
                        // When both sides are null, only "NIA greeks are missing" is logged,
                        // because the snapshot check comes first.
                        if(greeksSnapshot != null && greeksPricescanForContract != null) {
                            LogWriter.Info(FlippableSource.class, GREEKS_DIFFS_LOG_ENTRY_TAG, "--[" + contractLabel + "]--", "NO SIGNIFICANT DIFFS", " ----------------------------------------------------------------");
                        }
                        else if (greeksSnapshot == null) {
                            LogWriter.Warn(FlippableSource.class, "zzz", "--[" + contractLabel + "]--", "NIA greeks are missing", " ----------------------------------------------------------------");
                        }
                        else if (greeksPricescanForContract == null) {
                            LogWriter.Warn(FlippableSource.class, "zzz", "--[" + contractLabel + "]--", "DPS greeks are missing", " ----------------------------------------------------------------");
                        }
                    }
                }
                finally {
                    release(conid);
                }
            }
        }
    }

    /**
     * Both map entries are removed, but an unpark happens only when a flag was present;
     * LockSupport.unpark does nothing for a null thread. The flag is cleared before the unpark so
     * that the woken thread sees it as false.
     */
    private static void release(ContractID conid) {
        AtomicBoolean lock = lockFlags.remove(conid);
        Thread thread = waitingThreads.remove(conid);
        if (lock != null) {
            lock.set(false);
            LockSupport.unpark(thread);
        }
    }

    /**
     * Reads the mid Y value of the given price scan type and uses the enum name as the label in
     * the log.
     */
    private static boolean comparePriceScan(ContractID conid, String contractLabel, TheoreticalPriceSetIf theoreticalPriceSetIf, double niaValue, PriceScanIf.PriceScanType pst) {
        double dpsValue = theoreticalPriceSetIf.getPriceScan(pst).getMidY();
        return isSignificantDiff(conid, contractLabel, niaValue, dpsValue, pst.name());
    }

    private static boolean isSignificantDiff(ContractID conid, String contractLabel, double niaValue, double dpsValue, String greekName) {
        return isSignificantDiffWithLog(conid, contractLabel, niaValue, dpsValue, greekName, true);
    }

    /**
     * The gap is NIA minus DPS, and the percentage is relative to NIA: NIA 0.40 and DPS 0.39 give
     * 0.01 and 2.5 %. A NaN on either side makes the comparison false, so it never counts as
     * different, and a NIA of zero turns the percentage into infinity or NaN. The log flag decides
     * only whether the entry is logged, not the result.
     */
    private static boolean isSignificantDiffWithLog(ContractID conid, String contractLabel, double niaValue, double dpsValue, String greekName, boolean log) {
        double delta = niaValue - dpsValue;
        if(Math.abs(delta) > GREEK_MAX_DIFF_THRESHOLD) {
            double percentage = delta / niaValue * 100.0;
            if(log) {
                LogWriter.Info(FlippableSource.class, GREEKS_DIFFS_LOG_ENTRY_TAG, greekName, "Diff: " + delta + " (" + percentage + " %)", "NIA: " + niaValue, "DPS: " + dpsValue, contractLabel + "[" + conid + "]");
            }
            return true;
        }
        return false;
    }

    /**
     * Each call creates a new single-thread executor for the action; the jMenuItem parameter is
     * handed to the action, and a different menu item is returned.
     */
    public static JMenuItem createTestMenuItem(final PortfolioPopupMenu portfolioPopupMenu,
                                                 JMenuItem jMenuItem
    )
    {
        ExecutorService mouseActionExecutor = Executors.newSingleThreadExecutor();
        GreeksCheckAction action = new GreeksCheckAction( "TEST", portfolioPopupMenu, mouseActionExecutor, jMenuItem);
        return new JMenuItem(action);
    }

    /**
     * Returns the live map with a raw type rather than a copy, so callers in the package share
     * state with release.
     */
    static ConcurrentHashMap getLockFlags() {
        return lockFlags;
    }

    static ConcurrentHashMap getWaitingThreads() {
        return waitingThreads;
    }
}
