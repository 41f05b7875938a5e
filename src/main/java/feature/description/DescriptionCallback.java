package feature.description;

/** Told when a contract description changed; runs done once it has been taken in. */
public interface DescriptionCallback {
    void descriptionChanged(Runnable done);
}
