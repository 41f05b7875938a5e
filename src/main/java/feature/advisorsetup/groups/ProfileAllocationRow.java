/*
 * Adds a profile name, a profile type and an allocation value to an allocation row; the alias and
 * amount stay with the base row. Only a profile named "User-Specified" shows its allocation, and a
 * missing type reads as ProfileTypes.DEFAULT.
 */
package feature.advisorsetup.groups;

import javax.swing.table.TableCellRenderer;


import jfa.alias.AccountAlias;
import allocation.profiles.Allocation;

import jtable.basic.IColumn;
import jtable.jtsrow.BaseRowTableModel;

import jutils.StringUtils;

/**
 * Extension of {@link AllocationRow} with allocation profile details.
 */
public class ProfileAllocationRow extends AllocationRow {

	private String profileName;
	public String getProfileName() {
		return profileName;
	}
	public boolean isUserSpecified() {
		return "User-Specified".equals(profileName);
	}

	private ProfileType profileType;
	public ProfileType getProfileType() {
		// A null type falls back to DEFAULT, so getProfileTypeId never works on a null type.
		return profileType!=null?profileType: ProfileTypes.DEFAULT;
	}
	public int getProfileTypeId() {
		return getProfileType().type();
	}

	private double allocation;
	public double getAllocation() {
		return allocation;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public void setProfileType(ProfileType profileType) {
		this.profileType = profileType;
	}

	public void setAllocation(double allocation) {
		this.allocation = allocation;
	}

	public static ProfileAllocationRow fromParts(AllocationRow allocation,
			String profileName, ProfileType profileType, double value) {
		// Keeps the source row's alias and amount; value becomes the allocation.
		return new ProfileAllocationRow(allocation.getAlias(),
				profileName, profileType, value, allocation.getAmount());
	}

	public ProfileAllocationRow(AccountAlias alias, String profileName,
			ProfileType profileType, double value, double amount) {
		super(alias, amount);
		this.profileName = profileName;
		this.profileType = profileType;
		this.allocation = value;
	}

	public String formatAllocation() {
		final String result;
		// Other profiles show an empty string. A user-specified allocation that
		// StringUtils.isNonZero rejects shows "0", and any other allocation is formatted with
		// Allocation.formatter.
		if (!isUserSpecified())
			result = "";
		else {
			result = StringUtils.isNonZero(allocation)? Allocation.formatter.format(allocation): "0" ;
		}
		return result;
	}

	@Override
	public TableCellRenderer getRenderer(BaseRowTableModel tableModel, IColumn column) {
		// Uses the column's own renderer; a null column gives no renderer.
		return column==null?
			(TableCellRenderer)null : column.getRenderer(tableModel);
	}
}
