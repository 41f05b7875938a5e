/*
 * Declares how callers ask the price-scan servers for theoretical price sets and closing
 * volatilities, and how they register observers for the answers. Most request methods return
 * nothing, so the observer interface's callbacks are the path by which results come back.
 * DomainRangeSpec is an immutable value that describes the price domain of a request; its
 * with-methods return a new instance only when a value actually changes. Factory creates
 * PscanTransporterImpl instances, and NULL provides a shared NullPscanTransporter.
 */
package zentalix;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.DontObfuscate;

import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import zentalix.DynPsConstants.VolatilityScenario;

@DontObfuscate
public interface PscanTransporterITF extends Destroyable {
    /**
     * System property names kept as shared constants; all three begin with the
     * "risknav.debug.pscansrv" prefix.
     */
    static final String SYSTEM_PROPERT_CUSTOM_PSCANSRV = "risknav.debug.pscansrv";
    static final String SYSTEM_PROPERT_PSCANSRV_ENCODE = "risknav.debug.pscansrv.encode";
    static final String SYSTEM_PROPERT_PSCAN_ENCODE_FORMAT = "risknav.debug.pscansrv.psfmt";


    
    /**
     * Interface constants are initialised once, so this single NullPscanTransporter instance is
     * shared by every user of NULL.
     */
    public static final PscanTransporterITF NULL = new NullPscanTransporter();

    /** The price scan servers: closing prices, and live (dynamic) prices. */
    @DontObfuscate
    public enum PscanServerType {
        /**
         * Each server type is bound to the base price type that its scans are computed from.
         */
        CLS(calvarel.ia.TheoreticalPriceSet.BasePriceType.Close),
        DYNAMIC(calvarel.ia.TheoreticalPriceSet.BasePriceType.Dynamic);

        private final calvarel.ia.TheoreticalPriceSet.BasePriceType basePriceType;

        PscanServerType(calvarel.ia.TheoreticalPriceSet.BasePriceType basePriceType) {
            this.basePriceType = basePriceType;
        }

        /** The start of an http request to this server, up to its query, e.g. "GET /cls?". */
        public String command() {
            // The enum name is lower-cased, so DYNAMIC gives "GET /dynamic?".
            return "GET /" + name().toLowerCase() + "?";
        }

        /** The price the scans of this server are computed from. */
        public calvarel.ia.TheoreticalPriceSet.BasePriceType getBasePriceType() {
            return basePriceType;
        }
    }




    
    @DontObfuscate
    public static class Factory {
        
        /**
         * Each call builds a new PscanTransporterImpl; no instance is cached or reused.
         */
        public static PscanTransporterITF createInstance(String poolName, ThreadGroup tg, boolean initUTCTime) {
            return new PscanTransporterImpl(poolName, tg, initUTCTime);
        }

    }




    
    /**
     * This variant takes per-contract scan parameters, and it is the only requestTps that returns
     * a set of DynPsSubscription.
     */
    public Set<DynPsSubscription> requestTps(PscanServerType scanType,
                                             String baseDateYYMMDD,
                                             Expiry expiry,
                                             Double atmVol,
                                             Map<ContractID, DynPscanParams> pscanParamsMap,
                                             DomainRangeSpec domainRange);




    
    public void requestTps(PscanServerType scanType,
                           String baseDateYYMMDD,
                           Expiry expiry,
                           Double atmVol,
                           Set<ContractID> options, 
                           DomainRangeSpec domainRange);




    
    public void requestTps(PscanServerType scanType,
                           String baseDateYYMMDD,
                           Set<ContractID> options, 
                           DomainRangeSpec domainRange);




    
    /**
     * Delegates to the four-argument overload with DomainRangeSpec.DEFAULT, so omitting the range
     * means every spec field is null.
     */
    public default void requestTps(PscanServerType scanType,
                                   String baseDateYYMMDD,
                                   Set<ContractID> options) {
        requestTps(scanType, baseDateYYMMDD, options, DomainRangeSpec.DEFAULT);
    }




    
    public void requestClosingVols(PscanServerType scanType, Set<ContractID> options);




    
    public void addPscanTransporterObserver(PscanTransporterObserverITF observer);




    
    public void removePscanTransporterObserver(PscanTransporterObserverITF observer);




    
    public int usedPort();

    
    public Properties usedURL();




    
    /**
     * A null field stands for the default, which toString prints as "def" or "default". A set
     * price grid takes precedence over the range and grid-count fields when printed.
     */
    @DontObfuscate
    public static class DomainRangeSpec {

        
        /**
         * With every field null, toString gives "DomainRangeSpec[default]".
         */
        public static final DomainRangeSpec DEFAULT =
                new DomainRangeSpec(null, null, null, null, null);

        
        /**
         * Identical to DEFAULT except that the volatility scenario is CoordinatedScenario2.
         */
        public static final DomainRangeSpec DEFAULT_VOLCOORD2 =
                new DomainRangeSpec(null, null, null, VolatilityScenario.CoordinatedScenario2, null);

        
        private final Double expectedRangeChange;

        
        private final Integer halfGridCount;

        
        private final double [] priceGrid;

        
        private final VolatilityScenario volatilityScenario;

        
        private final Double beta;

        
        public Double getExpectedRangeChange() {
            return expectedRangeChange;
        }

        
        public Integer getHalfGridCount() {
            return halfGridCount;
        }

        
        public double[] getPriceGrid() {
            // Returns a copy, so a caller that edits the result cannot change this spec's grid.
            return priceGrid == null ? null : Arrays.copyOf(priceGrid, priceGrid.length);
        }

        
        public VolatilityScenario getVolatilityScenario() {
            return volatilityScenario;
        }

        
        public Double getBetaForVolVariation() {
            // A stored beta is reported only under BetaDrivenVariation; under any other scenario,
            // including null, this returns null.
            return volatilityScenario == VolatilityScenario.BetaDrivenVariation ? beta : null;
        }

        
        private DomainRangeSpec(Double expectedRangeChange,
                                Integer halfGridCount,
                                double[] priceGrid,
                                VolatilityScenario volatilityScenario,
                                Double beta) {
            super();
            this.expectedRangeChange = expectedRangeChange;
            this.halfGridCount = halfGridCount;
            this.priceGrid = priceGrid;
            this.volatilityScenario = volatilityScenario;
            this.beta = beta;
        }

        
        public DomainRangeSpec withVolatilityVariation(boolean beamBeta) {
            // true selects BetaDrivenVariation; false clears the scenario to null rather than
            // keeping the current one.
            return withVolatilityScenario(beamBeta ? VolatilityScenario.BetaDrivenVariation : null);
        }

        
        public DomainRangeSpec withVolatilityScenario(VolatilityScenario beamBeta) {
            // When the scenario is unchanged, the same instance is returned. Otherwise the copy
            // keeps the stored beta, so switching back to BetaDrivenVariation restores it.
            if (volatilityScenario == beamBeta) {
                return this;
            } else {
                return new DomainRangeSpec(expectedRangeChange, halfGridCount, priceGrid, beamBeta, this.beta);
            }
        }

        
        public DomainRangeSpec withBeta(Double beta) {
            // The == test covers both-null and the same boxed object. equals covers equal values
            // in different boxes, so withBeta(null) on a null beta returns this.
            if (this.beta == beta || (this.beta != null && this.beta.equals(beta))) {
                return this;
            } else {
                return new DomainRangeSpec(expectedRangeChange, halfGridCount, priceGrid, volatilityScenario, beta);
            }
        }

        
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("DomainRangeSpec[");
            if (priceGrid != null) {
                sb.append(Arrays.toString(priceGrid));
            } else if ((halfGridCount == null) && (expectedRangeChange == null)) {
                sb.append("default");
            } else {
                sb.append("halfRange=").append(expectedRangeChange == null ? "def" : expectedRangeChange.toString());
                sb.append(";halfGridCount=").append(halfGridCount == null ? "def" : halfGridCount.toString());
            }
            if (volatilityScenario != null) {
              sb.append(";volScen=").append(volatilityScenario);
              if ((beta != null)) {
                  sb.append(";beta=" + beta);
              }
            }
            sb.append("]");
            return sb.toString();
        }


        
        // Builds a grid of price factors around 1.0 from the given offsets, ordered descending.
        // The offsets array is replaced by its sorted absolute values.
        public static DomainRangeSpec forPriceGrid(double[] underlyingInTerms) {
            double [] priceGrid;
            // One slot per offset below 1.0, one per offset above it, and one for 1.0 itself; an
            // empty input gives just [1.0].
            priceGrid = new double[2 * underlyingInTerms.length + 1];
            int index = 0;
            for (int i = underlyingInTerms.length - 1; i > -1; --i) {
                underlyingInTerms[i] = Math.abs(underlyingInTerms[i]);
            }
            Arrays.sort(underlyingInTerms);
            for (int i = underlyingInTerms.length - 1; i > -1; --i) {
                priceGrid[index++] = Math.max(1.0 - underlyingInTerms[i], 0.0);
            }
            priceGrid[index++] = 1.0;
            for (int i = 0, len = underlyingInTerms.length; i < len; ++i) {
                priceGrid[index++] = 1.0 + underlyingInTerms[i];
            }
            // The first three loops always fill the grid in ascending order, so the grid is
            // reversed whenever it has a spread. With all offsets zero, or none at all, the ends
            // are equal and no reversal happens.
            if (priceGrid[0] < priceGrid[priceGrid.length-1]) {
                double [] tmp = new double[priceGrid.length];
                for (int i = 0; i < priceGrid.length; i++) {
                    tmp[tmp.length-(i+1)] = priceGrid[i];
                }
                priceGrid = tmp;
            }
            return new DomainRangeSpec(null, null, priceGrid, null, null);
        }


        
        public static DomainRangeSpec forRangeChange(Double expectedRangeChange, Integer halfGridCount) {
            // Signs are dropped, so -0.05 and -3 are stored as 0.05 and 3; a null argument stays
            // null, which means the default.
            return new DomainRangeSpec((expectedRangeChange == null ? null : Math.abs(expectedRangeChange)),
                    (halfGridCount == null ? null : Math.abs(halfGridCount)),
                    null, null, null);
        }

    }

}
