package feature.combo.json;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import jalrorio.SecdefCombo;

import jclient.ClientContext;
import jclient.Contract2;

import jfix.ColumnFilter;
import jfix.ContractInfoSimple;

/**
 * Resolves the contracts one combo JSON message names, for one session: the underlying contract,
 * the combo definition stored under the message's key and the rows a contract lookup found. It
 * keeps what was resolved; the lookup rows are remembered by key and leg index.
 */
public class ComboJsonService {

	/** The combo a message describes: the key it is stored under and the name it is shown by. */
	public static final class Descriptor {
		private final String key;
		private final String name;

		public Descriptor(final String key_, final String name_) {
			this.key = key_ == null ? "" : key_;
			this.name = name_ == null || name_.isEmpty() ? this.key : name_;
		}

		public String getKey() {
			return key;
		}

		public String getName() {
			return name;
		}
	}

	private final ClientContext client;
	private final Descriptor descriptor;
	/** Rows found by earlier lookups, by "key:index". */
	private final Map<String, ContractInfoSimple> cache = new ConcurrentHashMap<>();
	private volatile SecdefCombo combo;
	private volatile Contract2 contract;
	private volatile ContractInfoSimple context;
	private volatile feature.derivatives.DerivativeCache derivatives;

	public ComboJsonService(final ClientContext client_, final Descriptor descriptor_) {
		this.client = client_ != null ? client_ : ClientContext.getInstance();
		this.descriptor = descriptor_;
	}

	static ClientContext getClient(final ComboJsonService owner) {
		return owner.client;
	}

	static Descriptor getDescriptor(final ComboJsonService owner) {
		return owner.descriptor;
	}

	static Map<String, ContractInfoSimple> getCache(final ComboJsonService owner) {
		return owner.cache;
	}

	/** Keeps the combo definition the store answered, with its error if any. */
	static void applyCombo(final ComboJsonService owner, final SecdefCombo combo) {
		owner.combo = combo;
	}

	/** Keeps the underlying contract the subscription delivered. */
	static void applyContract(final ComboJsonService owner, final Contract2 contract) {
		owner.contract = contract;
	}

	/** Keeps the derivatives of the underlying that the derivative lookup loaded. */
	static void applyCache(final ComboJsonService owner, final feature.derivatives.DerivativeCache cache) {
		owner.derivatives = cache;
	}

	/** The derivatives loaded for the underlying; null until the lookup answered. */
	static feature.derivatives.DerivativeCache getDerivatives(final ComboJsonService owner) {
		return owner.derivatives;
	}

	/** Keeps the primary row of a lookup; an empty or missing one clears it. */
	static void applyContext(final ComboJsonService owner, final Optional<?> primary) {
		owner.context = primary != null && primary.isPresent() ? (ContractInfoSimple) primary.get() : null;
	}

	/**
	 * Sorts the rows of a lookup for the key by type: each type present maps to its first row, and
	 * PRIMARY to the row at the leg index (else the row cached for key and index, else none). A row
	 * found for the index is cached for later lookups that come back short.
	 */
	static void convertRows(final String key, final int index, final List<ContractInfoSimple> rows,
			final Map<Object, Object> convert, final Map<String, ContractInfoSimple> cache) {
		final String cacheKey = key + ":" + index;
		if (rows != null) {
			for (final ContractInfoSimple row : rows) {
				final ColumnFilter type = row == null ? null : row.getSourceType();
				if (type != null && !convert.containsKey(type)) {
					convert.put(type, Optional.of(row));
				}
			}
		}
		ContractInfoSimple primary = rows != null && index >= 0 && index < rows.size() ? rows.get(index) : null;
		if (primary != null) {
			cache.put(cacheKey, primary);
		} else {
			primary = cache.get(cacheKey);
		}
		convert.put(ColumnFilter.PRIMARY, Optional.ofNullable(primary));
	}
}
