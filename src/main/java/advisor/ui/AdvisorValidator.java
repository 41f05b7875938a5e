/*
 * Repairs the given allocation groups and profiles by removing accounts missing from the client's
 * current account id list. It then refreshes the allocation window through AllocationUtils and
 * shows a result message. describe lists group names, then profile names. validate shows a wait
 * cursor on the parent during the work and restores the earlier cursor on success or failure. In
 * batch mode only the first group is repaired, and profiles are scanned but not changed.
 */
package advisor.ui;

import java.awt.Component;
import java.awt.Cursor;
import java.util.Iterator;
import java.util.List;

import jclient.ClientContext;

import advisor.Account2;
import advisor.AllocationInputs;
import advisor.AllocationUtils;
import jfa.groups.Group;
import jfa.groups.ListOfAccts;
import allocation.profiles.Allocation;
import allocation.profiles.AllocationProfile;

import ji18n.Language;

import jutils.StringUtils;

public class AdvisorValidator {

	private AllocationInputs window;
	private List<Group> groups;
	private List<AllocationProfile> profiles;
	private boolean reloadAfter;
	
	public Account2 getController() {
		return clientSettings()
				.getFaManager().getController();
	}

	private static ClientContext clientSettings() {
		return ClientContext.getInstance();
	}

	public AdvisorValidator( AllocationInputs window
			, List<Group> groups, List<AllocationProfile> profiles
			, boolean reloadAfter 
			) {
		this.window = window;
		this.groups = groups;
		this.profiles = profiles;
		this.reloadAfter = reloadAfter;
	}



	/**
	 * Interactively, a report longer than one character loses its final character; a report of one
	 * character or less is returned unchanged.
	 */
	public String describe() {
		boolean batch = AdvisorWindowFactory.isBatchMode();
		StringBuilder report = new StringBuilder();

		String newLine = "\n";

		AllocationUtils.appendNames(report, newLine, groups);
		AllocationUtils.appendNames(report, newLine, profiles);
		if ( ! batch) {
			if (report.length() > 1) {
				report.replace(report.length() - 1, report.length(), "");
			}
		}

		return report.toString();
	}

	public boolean validate(Component parent) {
		boolean batch = AdvisorWindowFactory.isBatchMode();

		// The old cursor is saved before the wait cursor is set, so the finally block can restore
		// it on every exit path.
		Cursor prevCursor = parent.getCursor();
		Cursor curs = new Cursor(Cursor.WAIT_CURSOR);
		parent.setCursor(curs);
		try {
			
			repairGroups(groups);
			repairProfiles(profiles);

			// Runs after both repairs, so the window is refreshed from the already-trimmed groups
			// and profiles.
			AllocationUtils.refresh(getController(), window);

			// In batch mode, reloadAfter alone picks the message. Interactively, reloadAfter
			// triggers an FA manager reload, and then the isGroupsOnly preference picks the
			// message: true shows "All_Groups_Repaired", false shows
			// "All_Groups_And_Profiles_Repaired".
			boolean success = this.reloadAfter;
			if ( ! batch) {
				if (success) {
					clientSettings().getFaManager().reload(true);
				}
				success = clientSettings().getPreferences().isGroupsOnly();
			}
			String message = success 
					? Language.get( "All_Groups_Repaired") 
					: Language.get("All_Groups_And_Profiles_Repaired");
			StringUtils.showMessage( clientSettings().getMainFrame(), message );
			return true;
			
		} catch (Exception e) {
			parent.setCursor(prevCursor);
			StringUtils.logError(e);
			StringUtils.showError(
					clientSettings().getMainFrame(),
					Language.get( "Validation_failed"));
			return false;
			
		} finally {
			parent.setCursor(prevCursor);
		}
	}
	
	
	private void repairGroups(List<Group> groups) {
		List validNames = clientSettings().getAccounts().getAccountIds();
		boolean batch = AdvisorWindowFactory.isBatchMode();
		
		for (Group g : groups) {
			ListOfAccts accts = g.getAccounts();
			// Group accounts not equal to an id in validNames are dropped. The trimmed list is
			// then passed back through configure with the group's name and default method
			// unchanged.
			accts.retainAll(validNames);
			g.configure(g.getName(), accts, g.getDefaultMethod());
			// In batch mode, only the first group in the list is repaired.
			if ( batch ) {
				break;
			}
		}
	}

	private void repairProfiles(List<AllocationProfile> profiles) {
		boolean batch = AdvisorWindowFactory.isBatchMode();
		
		List validNames = clientSettings().getAccounts().getAccountIds();

		// The loop is driven by the more flag. Interactively, every profile is visited, and
		// allocations with unknown account names are removed through the iterator, which must
		// support remove. In batch mode, only each profile's first allocation is checked, and the
		// scan stops at the first profile whose first account is unknown. For example, with P1
		// (known), P2 (unknown) and P3, it visits P1 and P2 and then stops.
		Iterator<AllocationProfile> profileIt = profiles.iterator();
		boolean more = profileIt.hasNext();
		while (more) {
			Iterator<Allocation> it = profileIt.next().getAllocations().iterator();
			if ( batch ) {
				// only the first allocation of each profile is looked at
				if ( ! it.hasNext()) {
					// A profile with no allocations ends the batch scan for all remaining
					// profiles.
					return;
				}
				more = validNames.contains(it.next().getAccountName()) && profileIt.hasNext();
				continue;
			}
			while (it.hasNext()) {
				Allocation a = it.next();
				boolean notPresent = !validNames.contains(a.getAccountName());

				if (notPresent) {
					it.remove();
				}
			}
			more = profileIt.hasNext();
		}
	}
	
}
