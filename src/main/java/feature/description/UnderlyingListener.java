package feature.description;

import jclient.Contract2;

import jutils.StringUtils;

import trader.common.data.DataCallback;

/** Told when the underlying of the described derivative is loaded: the description is shown again. */
class UnderlyingListener implements DataCallback {

    final DescriptionLoader owner;

    UnderlyingListener(DescriptionLoader owner) {
        this.owner = owner;
    }

    @Override
    public void a(Contract2 underlying) {
        DescriptionLoader.notifyClearOf(owner);
    }

    @Override
    public void setError(String message) {
        StringUtils.logError("Underlying of the description could not be loaded: " + message);
    }
}
