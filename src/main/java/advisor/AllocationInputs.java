package advisor;

/**
 * Told when the allocation groups and profiles were changed, by an import or a validation, so
 * it can reload what it shows.
 */
public interface AllocationInputs {

    void onDataChanged();
}
