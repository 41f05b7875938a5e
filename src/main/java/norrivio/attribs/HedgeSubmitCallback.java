package norrivio.attribs;

import jalrotor.models.Callback;

/**
 * Told whether the hedge of a delta-neutral order went out. A hedge that was not sent ends the
 * hedge as rejected; a sent one ends it normally.
 */
class HedgeSubmitCallback implements Callback<Boolean> {
    final HedgeRightsCallback owner;

    HedgeSubmitCallback(HedgeRightsCallback owner) {
        this.owner = owner;
    }

    @Override
    public void execute(Boolean submitted) {
        boolean rejected = submitted == null || !submitted.booleanValue();
        DeltaNeutralOrderType.finishHedge(owner.neutralType, owner.order, rejected);
    }
}
