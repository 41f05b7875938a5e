/*
 * Record listener on an Owner's instrument state. A non-empty shortable status marks the Owner as
 * shortable-changed and refreshes it, and the last known shortable share count is kept separately.
 * That count can also be seeded through the static setter.
 */
package feature.contractinfobar;

import jclient.RecordEvent;
import jclient.InstrumentState;
import jclient.record.RecordChangeEnum;
import jclient.record.RecordBase;

import jutils.StringUtils;

final class ShortableSharesListener extends RecordBase {
    private int shortableShares;
    final Owner infoBar;

    /**
     * The package constructor below delegates here and ignores its InfoBarListener argument.
     */
    private ShortableSharesListener(Owner infoBar) {
        this.infoBar = infoBar;
    }

    @Override
    public boolean keepAliveAllowed() {
        return true;
    }

    @Override
    public void onRecordChanged(RecordEvent event) {
        // The event is cast without a check, so any other record type throws ClassCastException.
        InstrumentState instrumentState = (InstrumentState) event;
        boolean isNewShorableShare = StringUtils.isNotEmpty(instrumentState.getShortableInfo().getStatus());
        if (isNewShorableShare) {
            // The flag is only ever set to true here, and each event with a status triggers a
            // refresh.
            Owner.setShortableChanged(this.infoBar, true);
            Owner.refresh(this.infoBar);
        }

        int shorableShare = instrumentState.getShortableInfo().getShares();
        // The count is stored when it differs or when the record flags SHORTABLE_SHARES as
        // changed. If 100 is stored and an event carries 150, the field becomes 150.
        if (shorableShare != this.shortableShares || instrumentState.isChanged(RecordChangeEnum.SHORTABLE_SHARES)) {
            this.shortableShares = instrumentState.getShortableInfo().getShares();
        }

    }

    ShortableSharesListener(Owner infoBar, InfoBarListener listener) {
        this(infoBar);
    }

    static void setShortableShares(ShortableSharesListener listener, int shorableShare) {
        listener.shortableShares = shorableShare;
    }
}
