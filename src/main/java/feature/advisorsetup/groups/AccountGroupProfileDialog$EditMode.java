package feature.advisorsetup.groups;

/**
 * What a group or profile dialog edits: a stored group or profile, a temporary group or profile
 * made for one order, or the minimum-allocation group.
 */
public enum AccountGroupProfileDialog$EditMode {
	Regular,
	TemporaryGroup,
	TemporaryProfile,
	MinimumAllocationGroup
}
