/*
 * Caches variances and pairwise covariances, volatility triples and single beta values per conid,
 * and derives correlations from them. Covariances share one map keyed by an unordered PairKey,
 * with a conid's variance on the diagonal pair (conid, conid); lookup returns that variance as the
 * cache value. Load requests are built as text and submitted to a WorkerThread, and the key it
 * returns is mapped to the requested conids. Static accessors expose those maps to other classes
 * in the package. Most branches read the static mode, which the static initializer sets to 0.
 */
package ia.var;

import com.ib.jolt.ref.contract.ContractID;

import app.portfolio.RequestScheduler;
import app.portfolio.WorkerThread;
import app.dependency.Cache;
import app.dependency.Callback;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import jclient.ClientContext;

import jutils.StringUtils;

import calvarel.ia.PriceVarianceRelation;

public class CovarianceMatrix extends Cache<Integer, Double> {
    private final static String CI_PREFIX = "CI ";
    private static  final int KEY_LENGTH = 40;
    private final static Integer REQUEST_TYPE = 416904;

    private final WorkerThread keyWorker;
    private final Map<String, Collection<Integer>> conidsByKey;
    private final Map<String, Collection<Integer>> conidsByListKey;
    private final Map<PairKey, Double> correlations;
    private final KeyFactory keyFactory;
    private final Map<Integer, Double[]> volatilities;
    private final Map<Integer, Double> singleValues;
    private final RelationStore relationStore;
    
    /**
     * Shared by every instance and by ContractRecord, PairKey and PortfolioTreeIndex; the static
     * initializer sets it to 0.
     */
    private static int mode;

    public static void setMode(int mode) {
        CovarianceMatrix.mode = mode;
    }

    /**
     * Gives 20 under mode 0 and 0 otherwise; several checks use a nonzero result as their mode-0
     * path.
     */
    public static int getCacheSize() {
        if (getMode() == 0) {
            return 20;
        }
        return 0;
    }

    public CovarianceMatrix(ClientContext clientCtx, RelationStore relationStore, RequestScheduler scheduler) {
        super(scheduler, "CVStore");
        this.relationStore = relationStore;
        int cacheSize = getCacheSize();
        this.keyWorker = new WorkerThread(clientCtx);
        setRefreshDelay(20L);
        setBatchSize(20);
        // The synchronized wrappers make each single get or put atomic, but iterating any of these
        // maps still needs a lock on the map itself.
        this.correlations = Collections.synchronizedMap(new HashMap());
        this.keyFactory = new KeyFactory(this);
        this.volatilities = Collections.synchronizedMap(new HashMap());
        this.singleValues = Collections.synchronizedMap(new HashMap());
        this.conidsByKey = Collections.synchronizedMap(new HashMap());
        this.conidsByListKey = Collections.synchronizedMap(new HashMap());
        if (cacheSize == 0) {
            StringUtils.setState(StringUtils.getState());
        }

    }

    @Override
    public Double lookup(Integer conid) {
        // Returns null until the variance for this conid has been stored with
        // putCorrelation(conid, conid, value).
        return this.correlations.get(new PairKey(this, conid, conid));
    }

    @Override
    public void destroy() {
        this.keyWorker.interrupt();
        super.destroy();
    }

    public void loadConids(Set<Integer> conids, ConidCallback callback) {
        this.fetch(conids, (Callback) callback);
    }

    public synchronized void load(ConidCallback callback) {
        this.fetchAll((Callback) callback);
    }

    // Correlation from the stored covariance and the variances of both contracts.
    public double getCorrelation(int conid1, int conid2) {
        int state = getMode();
        Double variance1 = this.correlations.get(new PairKey(this, conid1, conid1));
        Double covariance = this.correlations.get(new PairKey(this, conid1, conid2));
        Double variance2 = this.correlations.get(new PairKey(this, conid2, conid2));
        // With mode 0, variance1, the covariance and variance2 are checked for null in turn, and
        // NaN is returned at the first missing one; the chain ends holding the covariance.
        // Example: variances 4 and 9 with covariance 3 give 3 / sqrt(36) = 0.5.
        Double current = variance1;
        if (state == 0) {
            if (current == null) {
                return Double.NaN;
            }

            current = covariance;
        }

        if (state == 0) {
            if (current == null) {
                return Double.NaN;
            }

            current = variance2;
        }

        if (state == 0) {
            if (current == null) {
                return Double.NaN;
            }

            current = covariance;
        }

        return current / Math.sqrt(variance1 * variance2);
    }

    /**
     * The order of the conids does not matter, because PairKey sorts them; passing the same conid
     * twice stores its variance.
     */
    void putCorrelation(int conid1, int conid2, double value) {
        this.correlations.put(new PairKey(this, conid1, conid2), value);
    }

    /**
     * With mode 0, a relation already stored for the primary conid is kept. If its ratio differs
     * from strikeToPriceRatio, a collision warning is logged, and the new relation is dropped in
     * either case.
     */
    public void addRelation(int primaryConid, int conidStart, double strikeToPriceRatio, double primaryToStrikeRatio) {
        int state = getMode();
        PriceVarianceRelation relation = new PriceVarianceRelation(primaryConid, conidStart, strikeToPriceRatio, primaryToStrikeRatio);
        ContractID contractId = new ContractID(primaryConid);
        if (state == 0) {
            if (this.relationStore.hasRelation(contractId)) {
                double ratio = this.relationStore.getRelation(contractId).ratio();
                if (ratio != strikeToPriceRatio) {
                    StringUtils.logFormatted("IA Warn! Collision in price correlation [%s]: %s/%s vs %s", new Object[]{contractId, strikeToPriceRatio, primaryToStrikeRatio, ratio});
                }

                if (state == 0) {
                    return;
                }
            }
        }

        this.relationStore.putRelation(contractId, relation);
    }

    public Double[] getVolatilities(int conid) {
        return this.volatilities.get(conid);
    }

    /**
     * With mode 0, each NaN input leaves its slot null, so the stored array always has three slots
     * but may have gaps; for example, (0.2, NaN, 0.3) stores [0.2, null, 0.3].
     */
    void putVolatilities(int conid, float low, float high, float adjusted) {
        int cacheSize = getCacheSize();
        Double[] values = new Double[3];
        boolean missing = Float.isNaN(low);
        if (cacheSize != 0) {
            if (!missing) {
                values[0] = (double) low;
            }

            missing = Float.isNaN(high);
        }

        if (cacheSize != 0) {
            if (!missing) {
                values[1] = (double) high;
            }

            missing = Float.isNaN(adjusted);
        }

        if (!missing) {
            values[2] = (double) adjusted;
        }

        this.volatilities.put(conid, values);
    }

    public Double getSingleValue(int conid) {
        return this.singleValues.get(conid);
    }

    /**
     * A NaN beta is skipped, leaving any earlier value for the conid in place.
     */
    protected void putSingleValue(int conid, float beta) {
        if (!Float.isNaN(beta)) {
            this.singleValues.put(conid, (double) beta);
        }

    }

    /**
     * Writes the request type and a space, then a space before each conid; with mode 0 every conid
     * is appended, so [7, 9] gives "416904  7 9". The size passed to the builder is only its
     * initial capacity.
     */
    private String buildKey(Collection<Integer> conids) {
        int state = getMode();
        StringBuilder builder = new StringBuilder(conids.size() * 8);
        builder.append(REQUEST_TYPE).append(" ");
        Iterator iterator = conids.iterator();

        while (iterator.hasNext()) {
            Integer conid = (Integer) iterator.next();
            builder.append(" ").append(conid);
            if (state != 0) {
                break;
            }
        }

        return builder.toString();
    }

    /**
     * The same request text as buildKey, behind the CI prefix, so id-key requests differ from
     * correlation requests for the same conids.
     */
    private String buildListKey(Collection<Integer> conids) {
        String key = this.buildKey(conids);
        return CI_PREFIX + key;
    }

    protected void loadIdKeys(List<Integer> conids) {
        this.cacheKeys(conids, this.conidsByListKey, this::buildListKey);
    }

    @Override
    protected void loadCorrelations(List<Integer> conids) {
        this.cacheKeys(conids, this.conidsByKey, this::buildKey);
    }

    /**
     * The worker's return value, not the request text, becomes the map key, and the conid
     * collection passed in is stored as its value.
     */
    private void cacheKeys(Collection<Integer> conids, Map<String, Collection<Integer>> cache, Function<Collection<Integer>, String> builder) {
        String request = builder.apply(conids);
        cache.put(this.keyWorker.submit(request, this.keyFactory, 40), conids);
    }

    // A volatility triple is valid when it has three slots and at least one value.
    private static boolean checkVolatility(Double[] vol) {
        // With mode 0, a null array or one whose length is not 3 is invalid; otherwise slots 0, 1
        // and 2 are tried in order, so [null, null, 0.4] is valid and [null, null, null] is not.
        int state = getCacheSize();
        Double[] values = vol;
        if (state != 0) {
            if (values == null) {
                return false;
            }

            values = vol;
        }

        if (state != 0) {
            if (values.length != 3) {
                return false;
            }

            values = vol;
        }

        Double value = values[0];
        if (state != 0) {
            if (value != null) {
                return true;
            }

            value = vol[1];
        }

        if (state != 0) {
            if (value != null) {
                return true;
            }

            value = vol[2];
        }

        return value != null;
    }

    /**
     * These package-level accessors return the private maps themselves rather than copies.
     */
    static Map getConidsByKey(CovarianceMatrix matrix) {
        return matrix.conidsByKey;
    }

    static boolean isValidVolatility(Double[] vol) {
        return checkVolatility(vol);
    }

    static Map getCorrelations(CovarianceMatrix matrix) {
        return matrix.correlations;
    }

    static Map getConidsByListKey(CovarianceMatrix matrix) {
        return matrix.conidsByListKey;
    }

    public static int getMode() {
        return mode;
    }

    static {
        // Sets mode to 0 when the class loads, before any instance or other class reads it.
        setMode(0);
    }
}
