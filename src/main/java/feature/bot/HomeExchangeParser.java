/*
 * Reads a home exchange code from the child elements of an XML node. It then writes that code, or
 * the US stocks group code when none was found, as the home_exchange parameter of a language
 * request. parseNode has to run before applyDefaultHomeExchange, or the default is used.
 */
package feature.bot;

import feature.bot.nlp.NlpRequestItem;
import belvalio.HomeExchangeGroup;
import jutils.StringUtils;
import org.json.JSONObject;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HomeExchangeParser {

    private final NlpRequestItem nlpRequest;
    private final JSONObject jsonResult;
    private JSONObject jsonHome;
    private String homeExchange;

    public NlpRequestItem getNlpRequest() {
        return nlpRequest;
    }
    public JSONObject getJsonResult() {
        return jsonResult;
    }
    public JSONObject getJsonHome() {
        return jsonHome;
    }

    public void setJsonHome(JSONObject jsonHome) {
        this.jsonHome = jsonHome;
    }

    private HomeExchangeParser(NlpRequestItem nlpRequest, JSONObject jsonResult) {
        this.nlpRequest = nlpRequest;
        this.jsonResult = jsonResult;
    }

    /**
     * Looks only at direct children and at each child's first child node, trimmed. Children with
     * no first child or blank text are skipped, and if several are named homeExchange the last one
     * wins.
     */
    private void parseNode(Node node) {
        NodeList nodeList = node.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            String nodeName = nodeList.item(i).getNodeName();

            Node n2 = nodeList.item(i).getFirstChild();
            if (n2 == null) {
                continue;
            }
            String nodeText = StringUtils.trim(n2.getNodeValue());
            if (StringUtils.isEmpty(nodeText)) {
                continue;
            }

            if ("homeExchange".equals(nodeName)) {
                homeExchange = nodeText;
            }
        }
    }

    /**
     * A null or empty code falls back to the US stocks group code, so the request always gets a
     * home_exchange parameter.
     */
    private void applyDefaultHomeExchange() {
        if (StringUtils.isEmpty(this.homeExchange))
            homeExchange = HomeExchangeGroup.US_STOCKS_HOME_EXCHANGE_GROUP.getCode();

        this.nlpRequest.setParam("home_exchange",  homeExchange);
    }
}
