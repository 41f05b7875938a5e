package feature.disaster;

/**
 * Whether an account is in disaster recovery mode, as the account list sends it.
 */
public enum DisasterFlag {
	ON,
	OFF
}
