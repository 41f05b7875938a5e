package rallero;

/**
 * Hears that something it watches was updated.
 */
public interface UpdateListener {
    void onUpdate();
}
