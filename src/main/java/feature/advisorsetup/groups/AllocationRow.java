/*
 * Holds one account alias and an editable amount as a table row. Equality and hashing use only the
 * alias name, so two rows with equal names count as the same element in sets and maps whatever
 * their amounts. The display text is built from the client context on first use and then kept.
 * toTabText joins one value per PercentLookup with tabs.
 */
package feature.advisorsetup.groups;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import jclient.ClientContext;

import jfa.alias.AccountAlias;

import jtable.jtsrow.TableRow;

/**
 * Table row holding an {@link AccountAlias} together with its allocated amount.
 */
public class AllocationRow extends TableRow {

	/**
	 * Taken from TYPE_SEQUENCE once, when the row is created, and fixed for the row's life.
	 */
	private final int type = TYPE_SEQUENCE.next();
	@Override
	public int getType() {
		return type;
	}

	private final AccountAlias alias;
	private double amount;

	public String getAliasName() {
		String name = alias.getName();
		return name;
	}

	public AccountAlias getAlias() {
		return alias;
	}

	public String getDescription() { return alias.getDescription(); }

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	protected static ClientContext getClient() {
		return ClientContext.instance();
	}

	/**
	 * Create a {@link AllocationRow} from an existing {@link ProfileAllocationRow}.
	 */
	public static AllocationRow fromProfile(ProfileAllocationRow row) {
		return new AllocationRow(row.getAlias(), row.getAmount());
	}

	public AllocationRow(AccountAlias alias, double amount) {
		this.alias = alias;
		this.amount = amount;
	}

	public String toTabText(List<PercentLookup> allocators) {
		// An empty allocator list yields an empty string; two lookups returning a and b yield
		// "a\tb".
		return allocators.stream().map(this::formatWith).collect(Collectors.joining("\t"));
	}

	@Override
	public boolean equals(Object other) {
		final boolean result;
		boolean lintResult;
		if (this != other) {
			lintResult = other instanceof AllocationRow;
			if (lintResult)
				return ((AllocationRow)other).getAliasName().equals(getAliasName());
			else
				return false;
		} else
			lintResult = true;
		result = lintResult;
		return result;
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(getAliasName());
	}

	// Display text, computed on first use.
	private transient String cachedText;

	public String getText() {
		// Built once: with alias lookup off the alias description is used, otherwise the
		// controller formats the alias name. Later changes to that setting leave text already
		// cached unchanged.
		if (cachedText == null) {
			cachedText = !getClient().settings().isAliasLookupEnabled()?
					getDescription():
					getClient().faController().formatAccount(getAliasName());
		}
		return cachedText;
	}

	private String formatWith(PercentLookup domain) {
		return domain.format(this);
	}
}
