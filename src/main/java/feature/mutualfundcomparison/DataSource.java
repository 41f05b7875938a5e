package feature.mutualfundcomparison;

/**
 * Marks the package-level constructor of the comparison header UI; no instance is ever made.
 */
final class DataSource
{
	private DataSource()
	{
	}
}
