package jclient;

import talnozo.Fraction;
import tordenex.BasketHandler;
import veldaren.OrderDescriptor;
import jutils.StringUtils;

/** Copies a basket line's size and listing exchange onto the contract request made from it. */
public class BasketCopier {

	private final ContractRequest request;

	public BasketCopier(ContractRequest request, BasketHandler line, OrderDescriptor order) {
		this.request = request;
		copySize(order);
		copyListing(line);
	}

	/** The request takes the whole-share size of the line, when the line gives one. */
	private void copySize(OrderDescriptor order) {
		Fraction size = order.getQuantityFraction();
		if (size != null && size.hasValue()) {
			request.setQuantity(size.intValue());
		}
	}

	/** A line's primary exchange names the listing when the request has no composite exchange yet. */
	private void copyListing(BasketHandler line) {
		if (StringUtils.hasValue(line.getPrimaryExchange()) && !StringUtils.hasValue(request.getCompExch())) {
			request.setCompExch(line.getPrimaryExchange());
		}
	}
}
