package advisor;

import java.awt.Component;

import javax.swing.JOptionPane;

import jclient.ApplicationMode;
import jclient.ClientContext;

import fa.allocations.AllocationParams;

import ji18n.Language;

import jutils.StringUtils;

import pelbetec.HotkeyAction;

/**
 * Changes the default allocation of an advisor's new orders: asks for the account group the
 * orders are allocated to and keeps it in the default allocation parameters.
 */
public class ModDefFAParams extends HotkeyAction {
    public static final String NAME = "Modify_Default_FA_Params";

    public ModDefFAParams() {
        super(NAME, NAME, ApplicationMode.TRADING);
    }

    @Override
    public boolean isGlobal() {
        return true;
    }

    @Override
    public void execute(ClientContext context, Component component) {
        AllocationParams params = AllocationParams.DEFAULT;
        Object answer = JOptionPane.showInputDialog(component, Language.get("Default_Allocation_Group"),
                Language.get(NAME), JOptionPane.QUESTION_MESSAGE, null, null, params.getGroup());
        if (answer == null) {
            return;
        }
        String group = answer.toString().trim();
        params.setGroup(StringUtils.isEmpty(group) ? AllocationParams.ALL_GROUPS : group);
    }
}
