package feature.partitions;

import jutils.Sink;

/**
 * Hands the outcome of a model request to the builder's sink, on the notify queue it was posted
 * to; nothing happens without a sink.
 */
class ModelResultEvent implements Runnable {
    final Model2 result;
    final Sink<Model2> sink;

    ModelResultEvent(Model2 result, Sink<Model2> sink) {
        this.result = result;
        this.sink = sink;
    }

    @Override
    public void run() {
        if (this.sink != null) {
            this.sink.accept(this.result);
        }
    }
}
