/*
 * Receives native exchange-parameter updates for a SmartNativeRequestKey, stores a clone (or null
 * once finished) as the owner's cached parameter, then flushes the key's response.
 */
package feature.combo;

public class NativeParamCallback implements RequestCallback {

	final SmartNativeRequestKey nativeKey;

	public NativeParamCallback(SmartNativeRequestKey nativeKey) {
		this.nativeKey = nativeKey;
	}

	@Override
	public void onFinished() {
		RequestOwner.setCachedParam(nativeKey.context, null);
		SmartNativeRequestKey.flushResponse(nativeKey);
	}

	@Override
	public void onParamUpdate(Checks parameters) {
		RequestOwner.setCachedParam(nativeKey.context, Checks.getFlags() != null ? parameters.clone() : parameters == null ? null : parameters.clone());
		SmartNativeRequestKey.flushResponse(nativeKey);
	}

}
