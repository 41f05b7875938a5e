package feature.partitions.ui;

/** A row built from a definition; the definition says whether the row holds other rows. */
public interface ContainerRow {

    /** What a row is built from. */
    interface Definition {
        /** Whether rows of this definition hold other rows. */
        boolean isContainer();
    }

    Definition getDefinition();
}
