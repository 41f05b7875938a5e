package jalrotor;

/** Hears the partition the user picks in a partition selector. */
interface FieldDescriptorProvider {

    void onPartitionSelected(PartitionSelection selection);
}
