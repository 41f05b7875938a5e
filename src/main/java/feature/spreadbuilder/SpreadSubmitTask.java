/*
 * Holds the arguments of a spread submit so that SpreadBuilder.submit can run later as a Runnable.
 * The reverse and confirm flags and the callbacks array are forwarded as given; only the account
 * may be replaced before the call.
 */
package feature.spreadbuilder;

import jclient.Contract2;

class SpreadSubmitTask implements Runnable {

    final SpreadBuilder owner;

    /**
     * Submit target; it may be unset, which Contract2.isUnset detects.
     */
    final Contract2 account;

    final boolean reverseFlag;

    final boolean confirmFlag;

    /**
     * Forwarded to SpreadBuilder.submit as given; this class does not run them itself.
     */
    final Runnable[] callbacks;

    SpreadSubmitTask(SpreadBuilder builder, Contract2 contract, boolean reverse, boolean confirm, Runnable[] runnables) {
        this.owner = builder;
        this.account = contract;
        this.reverseFlag = reverse;
        this.confirmFlag = confirm;
        this.callbacks = runnables;
    }

    @Override
    public void run() {
        int flag = SpreadBuilderFacade.mode();
        SpreadBuilder builder = owner;
        SpreadSubmitTask task = this;
        Contract2 target;
        // When SpreadBuilderFacade.mode() is nonzero and the account is unset, the submit targets
        // Contract2.priceKey; otherwise the stored account is passed through as is.
        if (flag != 0) {
            if (Contract2.isUnset(task.account)) {
                target = Contract2.priceKey;
            } else {
                task = this;
                target = task.account;
            }
        } else {
            target = task.account;
        }
        SpreadBuilder.submit(builder, target, reverseFlag, confirmFlag, callbacks);
    }
}
