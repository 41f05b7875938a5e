package index;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import feature.benchmarker.index.BenchmarkIndex;
import jfix.ConidExchangePair;
import jfix.FixFieldReader;
import jutils.async.Callback;

/** One benchmark lookup turning published weights into the callback's answer. */
class BenchmarkRequestTest {

    @Test
    void fewerWeightsThanConidsFailTheLookup() {
        List<Throwable> failures = new ArrayList<>();
        Callback<BenchmarkIndex> callback = new Callback<BenchmarkIndex>() {
            public void onSuccess(BenchmarkIndex result) { }
            public void onFailure(Throwable error) { failures.add(error); }
        };
        IndexContractManager manager = new IndexContractManager();
        new BenchmarkRequest(manager, new ConidExchangePair(5, "EX"), 5, "EX", callback).onValue(IndexWeights.create(
                FixFieldReader.parse("6181=BENCHMARKER:5\u00016194=11\u00016194=12\u00016196=0.5\u0001")));
        assertEquals(1, failures.size());
        manager.destroy();
    }
}
