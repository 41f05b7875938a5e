package feature.benchmarker.math;

/**
 * The task behind {@link EdtTask#EMPTY}: default partition and index, no price snapshot and the
 * default result.
 */
class EmptyBenchmarkCalculator extends EdtTask {

    EmptyBenchmarkCalculator() {
        super((EmptyBenchmarkCalculator) null);
    }

    @Override
    public String toString() {
        return "EdtTask.EMPTY[" + getPartition() + ", " + getIndex() + "]";
    }
}
