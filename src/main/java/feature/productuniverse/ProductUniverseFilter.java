/*
 * Decides whether contract groups are accepted, visible or excluded under the product universe. It
 * combines this filter's own active and group-filter state with the ProductUniverseManager, which
 * it reaches through getClient().getFeatures(). Most checks first read ProductGroup.getFlowKeys()
 * and take a separate branch when it is non-null. isVisible and isExcluded both route through
 * acceptsProduct, and anyAccepts chains acceptsWithFlag with isVisible, so a change to
 * acceptsProduct shifts every one of them.
 */
package feature.productuniverse;

import feature.exchangegroup.ExchangeType;

import java.util.Arrays;
import java.util.List;

import jclient.selectmenu.ContractGroup;

import jfix.InstrumentType;

import jutils.StringUtils;

public final class ProductUniverseFilter extends UniverseFilterBase<ProductUniverse, ProductPreferences> {

    /**
     * Fixed list of nine instrument types that isSupportedProduct checks a group's product type
     * against; acceptsSymbol and acceptsWithFlag both depend on it.
     */
    private static final List<InstrumentType> supportedProducts = Arrays.asList(
            InstrumentType.STOCK,
            InstrumentType.OPTION,
            InstrumentType.FUTURE,
            InstrumentType.WARRANT,
            InstrumentType.FUTURE_OPTION,
            InstrumentType.BOND,
            InstrumentType.FUND,
            InstrumentType.INDEX,
            InstrumentType.CFD
    );

    @Override
    public boolean acceptsProduct(ContractGroup contractGroup, InstrumentType instrumentType) {
        // alternate control flow once flow keys are set
        final boolean altFlow = ProductGroup.getFlowKeys() != null;
        // Without flow keys, an inactive filter accepts everything. An active filter refuses a
        // group only when its local symbol is not the none key and the manager does not enable it.
        // isGroupFilterActive() decides whether the manager also requires the group to be enabled,
        // or only present.
        if (!altFlow) {
            if (isActive()) {
                if (!ProductUniverseManager.isNoneKey(contractGroup.getLocalSymbol())
                        && !getClient().getFeatures().getProductUniverseManager().isEnabledForItem(contractGroup, isGroupFilterActive())) {
                    return false;
                }
            }

            return true;
        }

        // With flow keys set, acceptance follows the filter's active state alone.
        return isActive();
    }

    @Override
    public boolean anyAccepts(List<ContractGroup> contractGroups, boolean includeOc) {

        // Returns true as soon as one group passes acceptsWithFlag and is visible; an empty list
        // gives false.
        return contractGroups.stream()
                .filter(contractGroup -> acceptsWithFlag(includeOc, contractGroup))
                .anyMatch(this::acceptsUniverse);
    }

    @Override
    public boolean isVisible(ContractGroup contractGroup) {
        final boolean altFlow = ProductGroup.getFlowKeys() != null;

        // Without flow keys, an inactive filter shows every group.
        if (!altFlow && !isActive()) {
            return true;
        }

        boolean result = isGroupFilterActive();
        if (altFlow) {
            return result;
        }

        // enabled + filter by product
        if (result) {
            // With the group filter on, a group is shown when its effective exchange type is ANY.
            // Otherwise it is shown when some product of that exchange type appears among the
            // group's tags and acceptsProduct takes that product's instrument type.
            final ExchangeType exchangeType = ExchangeType.effectiveExchangeType(contractGroup);
            final List<String> products = contractGroup.getTags();

            return (exchangeType == ExchangeType.ANY)
                    || exchangeType.allProducts().stream()
                    .filter(e -> listContainsProduct(products, e))
                    .anyMatch(e -> acceptsProductEntry(contractGroup, e));
        }

        // With the group filter off, universe membership decides first. A non-member is still
        // shown when its exchange type is ANY, or when any tag parsed by InstrumentType.parse is
        // accepted by acceptsProduct.
        result = getClient().getFeatures().getProductUniverseManager().isUniverseMember(contractGroup);

        if (!result) {
            final ExchangeType exchangeType = ExchangeType.effectiveExchangeType(contractGroup);
            final List<String> products = contractGroup.getTags();
            if (exchangeType != ExchangeType.ANY) {
                result = products.stream()
                        .anyMatch(e -> acceptsCode(contractGroup, e));
            } else {
                result = true;
            }
        }

        return result;
    }

    @Override
    public boolean isExcluded(ContractGroup contractGroup) {
        final boolean altFlow = ProductGroup.getFlowKeys() != null;
        // Without flow keys and with the group filter on, a group is excluded only when its
        // exchange type is not ANY and acceptsProduct accepts the instrument type of that exchange
        // type's underlying product. With the filter off, nothing is excluded.
        if (!altFlow && isGroupFilterActive()) {
            final ExchangeType exchangeType = ExchangeType.effectiveExchangeType(contractGroup);
            return (ExchangeType.effectiveExchangeType(contractGroup) != ExchangeType.ANY)
                    && acceptsProduct(contractGroup, exchangeType.underlyingProduct().getInstrumentType());
        }
        return altFlow && isGroupFilterActive();
    }

    public static boolean matchesTag(ContractGroup contractGroup, String symbol) {
        final boolean altFlow = ProductGroup.getFlowKeys() != null;
        if (!altFlow) {
            // Without flow keys, this returns true only when the group has a symbol and that
            // symbol equals the one passed in.
            if (!StringUtils.isNotEmpty(contractGroup.getSymbol())) {
                return false;
            }
            return StringUtils.equals(contractGroup.getSymbol(), symbol);
        }
        // With flow keys set, any non-empty group symbol matches, whatever symbol is passed in.
        return StringUtils.isNotEmpty(contractGroup.getSymbol());
    }

    public static boolean isSupportedProduct(ContractGroup contractGroup) {
        return supportedProducts.contains(contractGroup.getProductType());
    }

    @Override
    public boolean acceptsSymbol(ContractGroup contractGroup, String symbol) {
        final boolean altFlow = ProductGroup.getFlowKeys() != null;

        if (!altFlow) {

            // Groups of an unsupported product type pass without a symbol check; supported ones
            // must match the symbol through matchesTag.
            if (isSupportedProduct(contractGroup) && !matchesTag(contractGroup, symbol)) {
                return false;
            }

            return true;
        }

        return isSupportedProduct(contractGroup);
    }

    private boolean acceptsCode(ContractGroup contractGroup, String e) {
        return acceptsProduct(contractGroup, InstrumentType.parse(e, false));
    }

    private boolean acceptsProductEntry(ContractGroup contractGroup, Product product) {
        return acceptsProduct(contractGroup, product.getInstrumentType());
    }

    /**
     * Compares by string form, so a tag must equal the instrument type's toString() exactly for
     * the product to count.
     */
    private static boolean listContainsProduct(List<String> products, Product product) {
        return products.contains(product.getInstrumentType().toString());
    }

    /**
     * Method-reference target for anyAccepts; visibility is the whole test.
     */
    private boolean acceptsUniverse(ContractGroup contractGroup) {
        return this.isVisible(contractGroup);
    }

    private static boolean acceptsWithFlag(boolean includeOc, ContractGroup complexGroup) {
        final boolean altFlow = ProductGroup.getFlowKeys() != null;
        // Without flow keys, includeOc lets every group through; otherwise only groups of a
        // supported product type pass.
        if (!altFlow) {
            if (!includeOc && !isSupportedProduct(complexGroup)) {
                return false;
            }
            return true;
        }
        return includeOc;
    }
}
