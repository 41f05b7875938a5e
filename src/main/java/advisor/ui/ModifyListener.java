/*
 * Receives notices that allocation groups or allocation profiles were modified.
 */
package advisor.ui;

public interface ModifyListener {
	abstract void onGroupsModify();

	abstract void onProfilesModify();
}
