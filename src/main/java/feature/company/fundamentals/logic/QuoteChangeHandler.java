/*
 * Forwards news events from the fundamentals owner to a ValueLabel, choosing onMdChanged or
 * onEcChanged by event kind and ignoring every other kind.
 */
package feature.company.fundamentals.logic;

class QuoteChangeHandler implements NewsListener {

    final ValueLabel target;

    QuoteChangeHandler(ValueLabel target) {
        this.target = target;
    }

    @Override
    public void onNews(NewsEvent newsevent) {
        int guard[] = FundamentalsManager.getGuardFlags();
        int kind = newsevent.getKind();
        // 42 signals a market data change, 1 a contract change
        int expected = 42;
        if(guard == null) {
            if(kind == expected) {
                // onMdChanged only refreshes the text, whereas onEcChanged first reloads the
                // contract from the owner.
                target.onMdChanged();
                if(guard == null) {
                    return;
                }
            }
            kind = newsevent.getKind();
            expected = 1;
        }
        if(kind == expected) {
            target.onEcChanged();
        }
    }
}
