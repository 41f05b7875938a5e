package trader.order;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jclient.Contract2;

import jutils.StringUtils;

/**
 * The figures a preview gives for an order: its value in the preview currency (Double.MAX_VALUE
 * when unknown) and the warnings the server sent with the estimate.
 */
public class OrderDetails {
    private final double value;
    private final List<String> warnings = Collections.synchronizedList(new ArrayList<>());

    public OrderDetails(double value) {
        this.value = value;
    }

    /** The order value; Double.MAX_VALUE when unknown. */
    public double getValue() {
        return value;
    }

    public void addWarning(String warning) {
        if (StringUtils.isNotEmpty(warning)) {
            warnings.add(warning);
        }
    }

    public List<String> getWarnings() {
        synchronized (warnings) {
            return new ArrayList<>(warnings);
        }
    }

    public boolean hasWarning() {
        return !warnings.isEmpty();
    }

    /**
     * The warnings as an HTML tooltip, one per line, headed by the contract of the order context
     * when there is one.
     */
    public String getWarningText(OrderContext context) {
        StringBuilder sb = new StringBuilder("<html>");
        Contract2 contract = context == null ? null : context.getContract();
        if (contract != null && StringUtils.isNotEmpty(contract.getSymbol())) {
            sb.append("<b>").append(contract.getSymbol()).append("</b><br>");
        }
        List<String> list = getWarnings();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append("<br>");
            }
            sb.append(list.get(i));
        }
        return sb.append("</html>").toString();
    }

    @Override
    public String toString() {
        return "OrderDetails[value=" + value + ", warnings=" + warnings + "]";
    }
}
