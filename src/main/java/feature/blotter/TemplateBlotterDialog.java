package feature.blotter;

import java.awt.Window;

import jutils.BaseDialog;

/**
 * Modal dialog that edits a blotter template; the location selectors of its fields belong to it.
 */
class TemplateBlotterDialog extends BaseDialog {

    private static final long serialVersionUID = 1L;

    TemplateBlotterDialog(Window owner, String title) {
        super(owner, title, true);
    }
}
