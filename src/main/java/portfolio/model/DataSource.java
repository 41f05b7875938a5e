/*
 * Describes a named source that reports readiness and loads its transfer requests asynchronously
 * through a callback.
 */
package portfolio.model;

import java.util.List;

import jalrotor.models.Callback;

import jfix.FixDimensionTransferRequest;

public interface DataSource {

    boolean isReady();

    String getName();

    void loadData(Callback<List<FixDimensionTransferRequest>> callback);
}
