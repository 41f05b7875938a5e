package feature.partitions;

import jalrotor.models.Callback;

/**
 * Goes on with a model transfer once its base transfer was booked: the primary orders, then the
 * secondary ones, then the model's deletion when asked for. A failed base transfer stops it.
 */
class BaseTransferCallback implements Callback<Boolean> {
    final ModelTransfer transfer;

    BaseTransferCallback(ModelTransfer transfer) {
        this.transfer = transfer;
    }

    @Override
    public void execute(Boolean booked) {
        if (!Boolean.TRUE.equals(booked)) {
            InvestmentOrdersTransmitUtil.logFormatted("base transfer failed, no orders sent for %s", new Object[]{this.transfer});
            return;
        }
        InvestmentOrdersTransmitUtil.runPrimary(this.transfer);
        InvestmentOrdersTransmitUtil.runSecondary(this.transfer);
        InvestmentOrdersTransmitUtil.runDelete(this.transfer);
    }
}
