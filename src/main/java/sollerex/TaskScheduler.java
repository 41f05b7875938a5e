/*
 * Owns a worker executor for price scan work and serves as the entry point for both request kinds.
 * Aggregated requests start a PricescanAggregationTask and plain ones start an
 * AggregatedPricescanSession; each is passed this scheduler so its tasks run through execute.
 * destroy stops the executor at once.
 */
package sollerex;

import com.ib.jolt.util.concurrent.DaemonThreadFactory;
import com.ib.jolt.util.concurrent.MoreExecutors;
import com.ib.jolt.util.concurrent.PoolThreadFactory;
import com.ib.jolt.util.log.LogWriter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Supplier;

import zentalix.PscanTransporterITF;

final class TaskScheduler implements PricescanServicesIf {
	private static final AtomicLong idCounter = new AtomicLong(0L);
	private final long id;
	private final Supplier<PscanTransporterITF> transporterSupplier;
	private final ExecutorService executor;

	TaskScheduler(Supplier<PscanTransporterITF> transportSupplier, ThreadGroup tGroup) {
		this.id = idCounter.getAndIncrement();
		LogWriter.Info(this, "Created PscanEnv", this.id);
		// Threads are daemon threads in the given group, named with this scheduler's id so logs
		// and thread dumps can tell schedulers apart.
		this.executor = MoreExecutors.newOptionalSingleThreadExecutor(30L, TimeUnit.SECONDS, new DaemonThreadFactory(new PoolThreadFactory(tGroup, "JalvaTra-PricescanAggregation-" + this.id)));
		this.transporterSupplier = transportSupplier;
	}

	public void destroy() {
		LogWriter.Info(this, "Destroyed PscanEnv", this.id);
		MoreExecutors.shutDownNowWithoutExceptions(this.executor);
	}

	public PricescanControlIf getAggregatedPricescan(AggregatedPricescanRequestIf request, AggregatedPricescanResponseIf response) {
		return new PricescanAggregationTask(request, response).start(this);
	}

	public PricescanControlIf getPricescan(PricescanRequestIf request, PricescanResponseIf response) {
		return new AggregatedPricescanSession(request, response).start(this);
	}

	Supplier<PscanTransporterITF> getTransporterSupplier() {
		return this.transporterSupplier;
	}

	void execute(Runnable r) {
		try {
			this.executor.execute(r);
		} catch (Exception e) {
			LogWriter.Error(this, e);
		}

	}

	/**
	 * Queues a step of a request. The scheduler runs one task at a time in the order given, so a
	 * step runs only after the steps scheduled before it.
	 */
	void schedule(Runnable step) {
		execute(step);
	}
}
