/*
 * A BorderLayout for the sidecar root pane that turns a null constraint into CENTER before placing
 * the component. It places components only while SidecarDialog.getGuard() returns non-null.
 */
package veldaren.sidecar;

import java.awt.BorderLayout;
import java.awt.Component;

import jutils.StringUtils;

/**
 * Border layout that places components added without constraints in the center.
 */
class CenterDefaultLayout extends BorderLayout {

	final SidecarRootPane owner;

	CenterDefaultLayout(SidecarRootPane sidecarRootPane) {
		owner = sidecarRootPane;
	}

	@Override
	public void addLayoutComponent(Component component, Object constraints) {
		StringUtils[] _guard_ = SidecarDialog.getGuard();

		if (_guard_ != null) {
			if (constraints == null) {
				constraints = BorderLayout.CENTER;
			}

			super.addLayoutComponent(component, constraints);
		}
	}
}
