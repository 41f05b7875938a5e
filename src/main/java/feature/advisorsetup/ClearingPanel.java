package feature.advisorsetup;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import advisor.Account2;
import advisor.AllocationType;

import feature.clearing.AllocationMatcher;

import jclient.ClientContext;

import veldaren.StyledPopupMenu;

import trader.common.tag.Tags;

/**
 * Popup shown at a click on the allocation icon of an account cell: the name and kind of the
 * allocation the order uses and, for a group, the accounts it allocates to.
 */
public final class ClearingPanel {

    private ClearingPanel() {
    }

    /** Shows the allocation of the matcher next to the clicked point. */
    public static void show(AllocationMatcher matcher, MouseEvent event) {
        StyledPopupMenu popup = new StyledPopupMenu();
        JLabel title = new JLabel(kindOf(matcher.getAllocationType()) + ": " + matcher.getLabel());
        title.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
        popup.add(title);
        if (matcher.getAllocationType() == AllocationType.GROUP) {
            Account2 allocations = ClientContext.getInstance().getFaManager().getAllocations();
            List<String> accounts = allocations == null ? null : allocations.getMemberAccounts(matcher.getLabel());
            if (accounts != null) {
                for (String account : accounts) {
                    JLabel line = new JLabel(account);
                    line.setBorder(BorderFactory.createEmptyBorder(1, 16, 1, 8));
                    popup.add(line);
                }
            }
        }
        popup.show(event.getComponent(), event.getX(), event.getY());
    }

    private static String kindOf(AllocationType type) {
        if (type == AllocationType.GROUP) {
            return Tags.GROUP.getText();
        }
        if (type == AllocationType.PROFILE) {
            return Tags.PROFILE.getText();
        }
        if (type == AllocationType.MODEL) {
            return Tags.MODEL.getText();
        }
        return type == null ? "" : type.name();
    }
}
