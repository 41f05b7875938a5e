/*
 * Finishes a combo flip by setting the position's current bucket to the flipped one. If the
 * manager is active, it then publishes an event built from the position and its backout quantity
 * on the manager's event bus.
 */
package feature.combo.position;

import jfix.PositionBucket;

import jutils.Quantity;

class FlipComboEventTask implements Runnable
{
    final ComboPosition context;
    final PositionBucket flippedBucket;
    final ComboPositionManager manager;

    FlipComboEventTask(ComboPositionManager manager, ComboPosition context, PositionBucket flippedBucket) {
        this.manager = manager;
        this.context = context;
        this.flippedBucket = flippedBucket;
    }

    @Override
    public void run() {
        // The bucket is set even when the manager is inactive; only the trace and the event are
        // skipped.
        context.setCurrentBucket(flippedBucket);

        if (!ComboPositionManager.isActive(manager)) {
            return;
        }

        Quantity backoutPosition = context.getPositionFor(ComboPositionAggregation.BACKOUT);

        ComboPositionManager.LOG.trace("ComboPositionContext-flipComboEC: fireChangeEvent: comboKey={} comboPositionBucket={} flippedBucket={}",
                context.getComboKey(), context.getKey(), flippedBucket.getName());

        ComboPositionManager.getEventBus(manager).publish(ComboPositionTracker.buildEvent(context, backoutPosition));
    }
}
