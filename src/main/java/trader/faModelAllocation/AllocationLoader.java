package trader.faModelAllocation;

import java.util.List;
import java.util.function.Consumer;

import jfix.FixDimensionTransferRequest;

/**
 * Loads transfers into the allocation table model: each list handed over is shown as the
 * model's transfer rows.
 */
class AllocationLoader implements Consumer<List<FixDimensionTransferRequest>> {
  private final AllocationTableModel model;

  AllocationLoader(AllocationTableModel model) {
    this.model = model;
  }

  @Override
  public void accept(List<FixDimensionTransferRequest> transfers) {
    AllocationTableModel.loadTransfers(model, transfers);
  }
}
