/*
 * Finishes a sidecar resize animation by resetting the owner's vertical scroll bar policy and
 * clearing the pack-animation flag before the base finish runs.
 */
package veldaren.sidecar;

import javax.swing.JComponent;

class DefaultSidecarController extends SidecarController {
	final SidecarDialog owner;

	DefaultSidecarController(SidecarDialog owner, SidecarDialog d) {
		super(d);
		this.owner = owner;
	}

	@Override
	protected void onFinish() {
		owner.getContent().getScrollPane().setVerticalScrollBarPolicy(SidecarDialog.getCascadeOffsetOf(owner));
		((JComponent) this.owner.getContentPane()).putClientProperty("PACK_ANIMATION_RUNNING", null);
		super.onFinish();
	}
}
