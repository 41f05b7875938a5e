package feature.combo;

import jfix.ServiceError;

/** Told when a combo load or save finished; the error is null on success. */
public interface ComboLoadCallback {
    void onLoaded(ServiceError error);
}
