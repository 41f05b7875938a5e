package jclient.page;

import javax.swing.JCheckBox;

import feature.slb.ReturnRecallStatusEnum;

/** Checkbox of one return/recall status of the return recall filter row. */
public class StatusCheckBox extends JCheckBox {

    private final ReturnRecallStatusEnum status;

    public StatusCheckBox(ReturnRecallStatusEnum status, boolean selected) {
        super(status.displayString(), selected);
        this.status = status;
    }

    public ReturnRecallStatusEnum getStatus() {
        return status;
    }
}
