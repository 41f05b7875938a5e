/*
 * Describes a request for one account's data that is tied to a model instance held only weakly, so
 * a pending request does not keep the model alive. The request counts as cancelled once that model
 * has been collected or once ModelInstance.isReadyFor reports true for it.
 */
package portfolio.model;

import jalrotor.def.AccountSpec;

import java.lang.ref.WeakReference;

import jclient.AccountRequest;
import jclient.ExpiringRequest;

final class ModelAccountRequest2 implements AccountRequest, ExpiringRequest {

	private final AccountSpec account;
	private final boolean ideal;
	private final WeakReference<ModelInstance> modelRef;

	@Override
	public AccountSpec getAccount() {
		return this.account;
	}

	@Override
	public boolean isIdeal() {
		return this.ideal;
	}

	@Override
	public boolean isCancelled() {
		final ModelInstance model = this.modelRef.get();
		// the model has been garbage collected
		if (model == null) {
			return true;
		}
		return ModelInstance.isReadyFor(model);
	}

	@Override
	public String getDescription() {
		return "ModelAccountRequest: " + this.account + (this.ideal ? " isIdeal" : "");
	}

	@Override
	public long getTimeoutMillis() {
		// The timeout is 4000 milliseconds, that is, four seconds per request.
		return 4000L;
	}

	ModelAccountRequest2(final ModelInstance model, final AccountSpec account, final boolean isIdeal) {
		this.modelRef = new WeakReference<ModelInstance>(model);
		this.account = account;
		this.ideal = isIdeal;
	}

	@Override
	public String toString() {
		return this.getDescription();
	}
}
