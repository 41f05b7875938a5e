/*
 * Produces clarification and order description texts for contracts, either directly or as futures.
 * requestClarification wraps buildClarification in an already completed future.
 * requestTypedClarification and requestContractClarification first fetch the contract through the
 * client's contract manager and then describe it with describeOrder or describeRecord.
 * buildClarification and describeOrder return an empty Optional when the license check reports a
 * restricted state; describeRecord does not check. The text templates come from Tags and are
 * picked by the contract's exchange, which is passed as a key that is null when the exchange is
 * empty.
 */
package feature.contract;

import iserver.LicenseCheck;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import jclient.ExchangeProtocol;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.SymbolUtils;

import jfix.ConidExchangePair;
import jfix.ColumnFilter;
import jfix.ExchangeInfo;
import jfix.FixUtils;
import jfix.LinkParser;

import syvivio.OrderType;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class ContractClarifier {
	/**
	 * Fourteen days in milliseconds: 14 × 24 × 3,600,000 = 1,209,600,000. The L suffix makes the
	 * product a long.
	 */
	private static final long CLARIFICATION_WINDOW_MS = 14 * 24 * 3600_000L;

	private final ClientContext client;

	public ContractClarifier(ClientContext client) {
			this.client = client;
	}

    public CompletableFuture<Optional<String>> requestClarification(Clarification clarification, ContractClarificationSupplier$Origin  orgin, long timeReference) {
		// A disabled clarification throws here on the calling thread instead of giving a failed
		// future, so callers must catch it around the call.
		if (!clarification.isEnabled()) {
				throw new IllegalArgumentException("unsupported clarification type " + clarification);
		}
		// The text is built on the calling thread, so the future is already complete when it is
		// returned.
		return CompletableFuture.completedFuture(
				buildClarification(clarification, orgin, timeReference)
		);
	}

    public CompletableFuture<Optional<String>> requestTypedClarification(
			ConidExchangePair pair,
			ContractClarificationSupplier$Type type,
			boolean typeIsOpeningTrade,
			OrderType orderType,
			char side
	) {
		// The type only decides whether the request goes ahead; the text comes from the fetched
		// contract's exchange. A null type or VALUE_EXCHANGE falls through to the throw below.
		if (type == ContractClarificationSupplier$Type.CRYPTO_PAXOS
				|| type == ContractClarificationSupplier$Type.CRYPTO_ZH
                || type == ContractClarificationSupplier$Type.CRYPTO_OSL) {
			// typeIsOpeningTrade reaches describeOrder as its buying flag by way of describeAfter.
			return client.getContractManager().requestContract(
					pair,
					ExchangeProtocol.DEFAULT
			).thenApply(contract -> describeAfter(typeIsOpeningTrade, orderType, side, contract));
		}
		throw new IllegalArgumentException("unsupported clarification type " + type);
	}

	public CompletableFuture<Optional<String>> requestContractClarification(
			ConidExchangePair pair
	) {
		// Unlike the other two request paths, this one runs no license check and returns the
		// symbol-and-exchange description.
		return client.getContractManager().requestContract(
				pair,
				ExchangeProtocol.DEFAULT
		).thenApply(ContractClarifier::describeRecord);
	}

		public static ContractClarificationSupplier$Type typeOf(ExchangeInfo secdef) {
			return typeOf(secdef.secType(), secdef.exchange());
		}

		/**
		 * Returns null, not a type, for non-crypto categories and for crypto texts that match none
		 * of the three names, so callers must check for null. The names are tried in the order
		 * PAXOS, ZEROHASH, OSL, and the first match returns.
		 */
		public static ContractClarificationSupplier$Type typeOf(ColumnFilter category, String text) {
			if (category != ColumnFilter.CRYPTO) {
				return null;
			}
			if (StringUtils.matches(text, "PAXOS")) {
				return ContractClarificationSupplier$Type.CRYPTO_PAXOS;
			}
			if (StringUtils.matches(text, "ZEROHASH")) {
					return ContractClarificationSupplier$Type.CRYPTO_ZH;
			}
			if (StringUtils.matches(text, "OSL")) {
                return ContractClarificationSupplier$Type.CRYPTO_OSL;
            }
			return null;
		}

		private Optional<String> buildClarification(
				Clarification clarification,
				ContractClarificationSupplier$Origin origin,
				long clarReferenceTime
		) {
				LicenseCheck lc = LicenseCheck.instance();
				// A restricted license suppresses every clarification before the origin or the
				// time is looked at.
				if (lc.isRestricted()) {
      		return Optional.empty();
    		}

				// Outside orders, nothing is shown until the reference time is two weeks old.
				long currentTimeStamp = System.currentTimeMillis();
				if (origin != ContractClarificationSupplier$Origin.ORDER) {
						// Example: a reference 13 days old gives a diff below the window, so
						// nothing is shown; at exactly 14 days the diff equals the window and the
						// text is built. A reference time in the future gives a negative diff and
						// stays hidden.
						long diff = currentTimeStamp - clarReferenceTime;
						if (diff < CLARIFICATION_WINDOW_MS) {
								return Optional.empty();
						}
				}

				// An empty text becomes null, so the display-name lookup and the tag lookups below
				// get null instead of an empty key.
				String clarificationText = !FixUtils.isEmpty(clarification.getText()) ? clarification.getText() : null;

				String symbol = LinkParser.DISPLAY_NAME.lookup(clarificationText).value();
				// Each origin picks its own template, and all three fill it with the same display
				// name. A null origin that passes the time check makes this switch throw
				// NullPointerException, because Java cannot switch on a null enum.
				switch(origin) {
						case CONTRACT:
								return Optional.of(
										Tags.CONTRACT_CLARIFICATION.forExchange(clarificationText).format(
												new String[]{symbol}
										)
								);
						case POSITION:
								return Optional.of(
									Tags.POSITION_CLARIFICATION.forExchange(clarificationText).format(
											new String[]{symbol}
									)
								);
						case ORDER:
							return Optional.of(
									Tags.ORDER_CLARIFICATION.forExchange(clarificationText).format(
											new String[]{symbol}
									)
							);
						// Reached only by an origin constant other than the three handled above.
						default:
							throw new IllegalArgumentException("unsupported clarification origin " + origin);
				}
		}

		/**
		 * Starts from the order text and may add one suffix chosen by side: 'p' adds the position
		 * text, '3' adds the size text, and any other char leaves the order text as it is. For
		 * example, 'p' gives the order text, a space, then the position text.
		 */
		public Optional<String> describeOrder(Contract2 contract, boolean buying, OrderType orderType, char side) {
				LicenseCheck lc = LicenseCheck.instance();
				if (lc.isRestricted()) {
						return Optional.empty();
				}

				String symbol = buildOrderText(contract, buying, orderType);

				if (side == 'p') {
						symbol += " " + buildPositionText(contract);
				} else if (side == '3') {
            symbol += " " + buildSizeText(contract);
        }

				return Optional.of(symbol);
		}

		/**
		 * Market orders use separate buy and sell templates: the buy one takes no arguments and
		 * the sell one takes the contract symbol. Limit orders use one template for both sides.
		 * Any other order type, null included, throws IllegalArgumentException.
		 */
		private String buildOrderText(Contract2 contract, boolean buying, OrderType orderType) {
			// This holds the exchange, not the ticker; it is the template key and is null when the
			// exchange is empty.
			String symbol = !FixUtils.isEmpty(contract.exchange()) ? contract.exchange() : null;
			if (buying) {
				if (orderType == OrderType.MARKET) {
					return Tags.BUY_MARKET_ORDER_TEXT.forExchange(symbol).text();
				} else if (orderType == OrderType.LIMIT) {
					return Tags.LIMIT_ORDER_TEXT.forExchange(symbol).format(new String[]{contract.symbol()});
				}
				throw new IllegalArgumentException("unsupported order type " + orderType);
			}

			if (orderType == OrderType.MARKET) {
				return Tags.SELL_MARKET_ORDER_TEXT.forExchange(symbol).format(new String[]{contract.symbol()});
			} else if (orderType == OrderType.LIMIT) {
				return Tags.LIMIT_ORDER_TEXT.forExchange(symbol).format(new String[]{contract.symbol()});
			}
			throw new IllegalArgumentException("unsupported order type " + orderType);
		}

		private String buildPositionText(Contract2 contract) {
				String symbol = !FixUtils.isEmpty(contract.exchange()) ? contract.exchange() : null;

				// The quantity comes from the client's default order settings, not from the
				// contract.
				String size = Integer.toString(client.orderSettings().defaultQuantity());
				// The same exchange key picks the template and feeds the short-name lookup that
				// fills the second slot.
				String exchangeId = LinkParser.SHORT_NAME.lookup(symbol).value();

				return Tags.POSITION_TEXT.forExchange(symbol).format(new String[]{size, exchangeId});
		}

		/**
		 * Like buildPositionText, but the exchange short name is the only argument.
		 */
		private String buildSizeText(Contract2 contract) {
				String symbol = !FixUtils.isEmpty(contract.exchange()) ? contract.exchange() : null;

				String exchangeId = LinkParser.SHORT_NAME.lookup(symbol).value();

				return Tags.SIZE_TEXT.forExchange(symbol).format(new String[]{exchangeId});
		}

	/**
	 * Returns a raw Optional; thenApply in requestContractClarification turns it into the declared
	 * Optional<String> by unchecked conversion.
	 */
	private static Optional describeRecord(	Contract2 contract) {
				return Optional.of(
							SymbolUtils.describe(contract.symbol(), contract.exchange())
				);
		}

	/**
	 * Lets describeOrder be used in thenApply by moving the fetched contract to the last
	 * parameter; numericFirst is passed on as buying.
	 */
	private Optional describeAfter(
			final boolean numericFirst,
			final OrderType orderType,
			final char indicator,
			final Contract2 cd
	) {
			return this.describeOrder(cd, numericFirst, orderType, indicator);
		}
	}
