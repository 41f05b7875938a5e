/*
 * Applies a ZOrderRequest's window order on its Flags, raising the inhibit flag for the duration
 * if the request asks for it. It activates the windows when the order is applied, clears the
 * pending flag, and then puts the previous inhibit state back.
 */
package feature.welcome;

class ZOrderApplyTask implements Runnable {

    ZOrderApplyTask(ZOrderRequest source) {
        this.source = source;
    }

    @Override
    public void run() {
        boolean inhibit = Flags.isInhibited(source.flags);
        if (!inhibit && source.inhibit) {
            Flags.setInhibited(source.flags, source.inhibit);
        }
        if (Flags.applyZOrder(source.flags, source.windows)) {
            source.flags.activate(source.windows);
        }
        Flags.setPending(source.flags, false);
        // restore the previous state
        Flags.setInhibited(source.flags, inhibit);
    }

    final ZOrderRequest source;

}
