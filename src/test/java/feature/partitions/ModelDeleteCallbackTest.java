package feature.partitions;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.ExecutionException;

import org.junit.jupiter.api.Test;

import feature.combo.position.ComboPositionAggregation;
import jalrotor.def.AccountSpec;
import jutils.async.ResultFuture;

/** The server's answer to creating or deleting a model completes the caller's future; a delete drops the model's sources. */
class ModelDeleteCallbackTest {

    @Test
    void answersCompleteTheFuturesAndOnlyASuccessfulDeleteDropsTheSources() throws Exception {
        ModelStore store = new ModelStore();
        AccountSpec spec = new AccountSpec("U7501", "Doomed");
        Model2 model = new Model2(spec);
        PartitionSource source = store.getSource(model, ComboPositionAggregation.NONE, PartitionContext2.DEFAULT);

        ResultFuture failed = new ResultFuture();
        new ModelDeleteCallback(store, failed, spec).onEntry("k", "in use");
        ExecutionException error = assertThrows(ExecutionException.class, failed::get);
        assertEquals("in use", error.getCause().getMessage());
        assertSame(source, store.getSource(model, ComboPositionAggregation.NONE, PartitionContext2.DEFAULT));
        assertFalse(source.isExpired());

        ResultFuture deleted = new ResultFuture();
        new ModelDeleteCallback(store, deleted, spec).onEntry("k", " ");
        assertTrue(deleted.get());
        assertTrue(source.isExpired());
        assertNotSame(source, store.getSource(model, ComboPositionAggregation.NONE, PartitionContext2.DEFAULT));

        ResultFuture created = new ResultFuture();
        new ModelCreateCallback(store, created).onEntry("k", null);
        assertTrue(created.get());
        ResultFuture refused = new ResultFuture();
        new ModelCreateCallback(store, refused).onEntry("k", "exists");
        assertTrue(refused.isCompletedExceptionally());
    }
}
