/*
 * Collects the accounts of a named model, profile or group from the session, keeps those that
 * Group.isFlaggedAccount marks, sorts them, and shows them in a message dialog over the component
 * that raised the action. show calls flaggedAccounts, which gets its accounts from accountsOf; a
 * null session, reference or name, or an allocation not found, gives an empty list.
 */
package feature.advisorsetup;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import advisor.AllocationType;
import allocation.profiles.AllocationProfile;
import jclient.ClientContext;
import jfa.groups.Group;

import trader.common.tag.Tags;

/**
 * Lists the flagged accounts (closed, inactive or disabled) of a group, profile or model, over the
 * component the request came from.
 */
public final class FlaggedAccountsView
{
    private FlaggedAccountsView()
    {
    }

    /** The flagged accounts of the allocation in the session, sorted; empty when it is unknown. */
    public static List<String> flaggedAccounts(ClientContext session, AllocationRef ref)
    {
        List<String> accounts = accountsOf(session, ref);
        List<String> flagged = new ArrayList<>();
        for (String account : accounts) {
            if (Group.isFlaggedAccount(session, account)) {
                flagged.add(account);
            }
        }
        // Sorting works on the new list built above, so the allocation's own account list keeps
        // its order.
        Collections.sort(flagged);
        return flagged;
    }

    private static List<String> accountsOf(ClientContext session, AllocationRef ref)
    {
        if (session == null || ref == null || ref.getName() == null) {
            return Collections.emptyList();
        }
        if (ref.getType() == AllocationType.MODEL) {
            // Model accounts are copied into a new list rather than handed out as the registry
            // returns them.
            return new ArrayList<>(session.getModelRegistry().getModelAccounts(ref.getName()));
        }
        if (ref.getType() == AllocationType.PROFILE) {
            AllocationProfile profile = session.getAllocationData().getProfiles().getByKey(ref.getName());
            return profile == null || profile.getAccounts() == null ? Collections.emptyList() : profile.getAccounts();
        }
        // Any other kind, including GROUP and a null kind, is looked up among the groups.
        Group group = session.getAllocationData().getGroups().getByKey(ref.getName());
        return group == null || group.getAccounts() == null ? Collections.emptyList() : group.getAccounts();
    }

    /** Shows the flagged accounts of the allocation in a message over the event's source. */
    public static void show(AllocationRef ref, ActionEvent event)
    {
        // Without an event or a component source the parent is null, and JOptionPane places the
        // dialog over its default frame.
        Component parent = event != null && event.getSource() instanceof Component ? (Component) event.getSource() : null;
        List<String> flagged = flaggedAccounts(ClientContext.instance(), ref);
        Object content;
        if (flagged.isEmpty()) {
            // With nothing flagged the message is only the label and the allocation's name.
            content = Tags.VIEW_FLAGGED_ACCOUNTS.text() + ": " + ref.getName();
        } else {
            JList<String> list = new JList<>(flagged.toArray(new String[0]));
            // Rows shown are capped at 12: for example, 20 flagged accounts show 12 rows and
            // scroll, while 3 show 3.
            list.setVisibleRowCount(Math.min(12, flagged.size()));
            content = new JScrollPane(list);
        }
        JOptionPane.showMessageDialog(parent, content, Tags.VIEW_FLAGGED_ACCOUNTS.text() + " - " + ref.getName(), JOptionPane.INFORMATION_MESSAGE);
    }
}
