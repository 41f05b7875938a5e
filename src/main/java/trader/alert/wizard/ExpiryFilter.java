package trader.alert.wizard;

import javax.swing.JRadioButton;

import trader.alert.data.AlertCreator;

/** One kind of condition the wizard offers: a radio button named by the kind's creator. */
class ExpiryFilter extends JRadioButton {
    private static final long serialVersionUID = 1L;

    private final AlertCreator<?> creator;

    ExpiryFilter(AlertCreator<?> creator) {
        super(creator.getName());
        this.creator = creator;
        setToolTipText(creator.getDescription());
    }

    public AlertCreator<?> getCreator() {
        return creator;
    }
}
