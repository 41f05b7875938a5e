package jtable.basic;

/** Keeps a component host in step with its scroll controller. */
class ScrollListenerImpl implements ViewportListener {

	final ComponentHost host;

	ScrollListenerImpl(ComponentHost host) {
		this.host = host;
	}

	@Override
	public void viewMoved() {
		ComponentHost.syncFromScroll(host);
	}

	@Override
	public void viewChanged() {
		ComponentHost.adjustFromScroll(host);
	}
}
