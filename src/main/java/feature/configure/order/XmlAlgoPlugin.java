/*
 * Algo plugin listener tied to an OrderDefaultsPanel3. It holds the selected algo config and
 * column filter type, saves the owner's order when an algo is attached, and answers whether the
 * ICE option applies. setType and either attach or setAlgoConfig must run before requestIceValue
 * can ask the service; until both the type and the algo are set, the answer is true.
 */
package feature.configure.order;

import java.util.function.Consumer;

import jfix.ColumnFilter;

import syvivio.IbTypes;

import jutils.IntPair;
import jutils.StringUtils;

public class XmlAlgoPlugin implements feature.xmlalgo.plugin.AlgoPluginListener {
    private XmlAlgoPlugin(OrderDefaultsPanel3 owner) {
        this.owner = owner;
    }

    XmlAlgoPlugin(OrderDefaultsPanel3 owner, PluginAccessToken token) {
        this(owner);
    }

    /**
     * Unlike setAlgoConfig, this path also saves the owner's order after storing the algo.
     */
    @Override
    public void attach(feature.xmlalgo.AlgoConfig algo) {
        this.algo = algo;
        OrderDefaultsPanel3.saveOrderFor(this.owner);
    }

    /** Takes the preset's algo without saving the order, as when a preset is shown. */
    void setAlgoConfig(feature.xmlalgo.AlgoConfig algo) {
        this.algo = algo;
    }

    void setType(ColumnFilter type) {
        this.type = type;
    }

    /**
     * With a null OrderRule.getCache(), the consumer gets true at once when the type or the algo
     * is missing, or when the algo has no parameters. Otherwise the algo params service is asked
     * by algo name and type text, and the answer comes through the callback, possibly after this
     * method has returned.
     */
    public void requestIceValue(Consumer<Boolean> consumer) {
        StringUtils[] cache = OrderRule.getCache();
        XmlAlgoPlugin plugin = this;
        if (cache == null) {
            if (this.type == null) {
                consumer.accept(true);
                return;
            }

            plugin = this;
        }

        feature.xmlalgo.AlgoConfig currentAlgo = plugin.algo;
        if (cache == null) {
            if (currentAlgo == null) {
                consumer.accept(true);
                return;
            }

            currentAlgo = this.algo;
        }

       if (feature.xmlalgo.AlgoConfig.hasParameters(currentAlgo)) {
            OrderDefaultsPanel3.applicationAccess().getServiceRegistry().getAlgoParamsService().requestParams(this.algo.getName(), this.type.toString(), (result) -> {
                deliverIceValue(consumer, result);
            });
            if (cache == null) {
                return;
            }
        }

        consumer.accept(true);
    }

    /**
     * Reports whether the returned IbTypes includes the "ICE" type; the pair's value must be an
     * IbTypes or the cast fails.
     */
    private static void deliverIceValue(Consumer consumer, IntPair result) {
        consumer.accept(((IbTypes)result.getValue()).hasType("ICE"));
    }

    private ColumnFilter type;
    final private OrderDefaultsPanel3 owner;
    private feature.xmlalgo.AlgoConfig algo;
}
