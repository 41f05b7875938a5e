package feature.configure.order.attached;

import java.util.Objects;

import belvalio.AttachedOrderData2;

/**
 * Copying and comparing the attached order settings of order presets.
 */
public final class AttachedOrderUtils {

    private AttachedOrderUtils() {
    }

    /** Copies every attached order setting of the source into the target; a null side is skipped. */
    public static void copy(AttachedOrderData2 source, AttachedOrderData2 target) {
        if (source == null || target == null || source == target) {
            return;
        }
        target.setAttached(source.isAttached());
        target.setEnabled(source.isEnabled());
        target.setAutoStop(source.getAutoStop());
        target.setEntryPrice(source.getEntryPrice());
        target.setStopPrice(source.getStopPrice());
        target.setStopAmount(source.getStopAmount());
        target.setTrailingAmount(source.getTrailingAmount());
        target.setAdjustedStopPrice(source.getAdjustedStopPrice());
        target.setAdjustedStopLimitPrice(source.getAdjustedStopLimitPrice());
        target.setAdjustedTrail(source.getAdjustedTrail());
        target.setLimitPrice(source.getLimitPrice());
        target.setRelativeOffset(source.getRelativeOffset());
        target.setOrderType(source.getOrderType());
        target.setPriceTypeQuantityUnit(source.getPriceTypeQuantityUnit());
        target.setTargetRelative(source.getTargetRelative());
        target.setInitialSize(source.getInitialSize());
        target.setSubsequentSize(source.getSubsequentSize());
        target.setScaleInitialSize(source.getScaleInitialSize());
        target.setScaleQuantity(source.getScaleQuantity());
    }

    /** Whether both hold the same attached order settings; two missing settings are equal. */
    public static boolean isEqual(AttachedOrderData2 first, AttachedOrderData2 second) {
        return Objects.equals(first, second);
    }
}
