package feature.exchangegroup;

import feature.productuniverse.Product;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jclient.selectmenu.ContractGroup;

import jfix.InstrumentType;

/**
 * The kind of exchange a contract group trades on, with the products such an exchange lists and
 * the product the others derive from. ANY stands for groups of no particular kind.
 */
public enum ExchangeType {
    STOCK(Product.STOCKS, Product.STOCKS, Product.OPTIONS, Product.WARRANTS, Product.CFDS),
    FUTURES(Product.FUTURES, Product.FUTURES, Product.FUTURE_OPTIONS),
    BOND(Product.BONDS, Product.BONDS),
    ANY(null);

    private final Product underlying;
    private final List<Product> products;

    ExchangeType(Product underlying, Product... products) {
        this.underlying = underlying;
        this.products = Collections.unmodifiableList(Arrays.asList(products));
    }

    /** The products an exchange of this kind lists; empty for ANY. */
    public List<Product> allProducts() {
        return products;
    }

    /** The product the others of this kind derive from (stocks for a stock exchange); null for ANY. */
    public Product underlyingProduct() {
        return underlying;
    }

    /**
     * The kind of exchange the group's products trade on, from its product type: stocks, options,
     * warrants and CFDs on a stock exchange, futures and their options on a futures exchange,
     * bonds on a bond market; any other type gives ANY.
     */
    public static ExchangeType effectiveExchangeType(ContractGroup group) {
        InstrumentType type = group != null ? group.getProductType() : null;
        if (type == null) {
            return ANY;
        }
        switch (type) {
            case STOCK:
            case OPTION:
            case WARRANT:
            case CFD:
                return STOCK;
            case FUTURE:
            case FUTURE_OPTION:
                return FUTURES;
            case BOND:
                return BOND;
            default:
                return ANY;
        }
    }
}
