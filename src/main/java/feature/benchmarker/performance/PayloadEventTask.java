package feature.benchmarker.performance;

import feature.benchmarker.BenchmarkerPayloadEvent;
import feature.event.ComponentProvider;

/**
 * Applies a benchmarker event to the data of a performance tile, on the tile's update queue.
 */
class PayloadEventTask implements Runnable {

    private final PerformanceTile tile;
    private final ComponentProvider event;

    PayloadEventTask(PerformanceTile tile, ComponentProvider event) {
        this.tile = tile;
        this.event = event;
    }

    @Override
    public void run() {
        if (event instanceof BenchmarkerPayloadEvent) {
            tile.getPage().getDataModel().apply((BenchmarkerPayloadEvent) event);
        }
    }
}
