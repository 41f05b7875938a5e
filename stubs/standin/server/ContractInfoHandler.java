// Stand-in for the remote trading server: the contract information pages of the contracts of its data file.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Answers a sign-on request for a contract's information page (35=U, 6040=190, action
 * CONTRACT_INFO in 6557, "conid=N" among the arguments in 6559) with the reply (6040=191): the
 * request id (6556), the user (6562) and the address of the page (6560), which the server's own
 * web listener on this machine serves from the contract line of the data file (symbol,
 * description, type, exchanges, currency). A contract the data file does not know gets the reply
 * with the reason in 58 and no address. Other sign-on actions are not taken.
 */
public class ContractInfoHandler implements Handler, AutoCloseable {

    static final int SSO_REQUEST = 190;
    static final int SSO_REPLY = 191;
    static final String ACTION = "CONTRACT_INFO";
    static final String PATH = "/contract-info";

    private HttpServer web;

    @Override
    public boolean handle(Session session, FixMessage msg) throws IOException {
        if (msg.getAppType() != SSO_REQUEST || !ACTION.equals(msg.get(6557))) {
            return false;
        }
        int conid = conidOf(msg.get(6559));
        FixMessage answer = FixMessage.app(SSO_REPLY).copy(msg, 6556).set(6562, session.getUser());
        if (MarketData.get().find(conid) == null) {
            answer.set(58, "No contract information for conid " + conid);
        } else {
            answer.set(6560, address() + "?conid=" + conid);
        }
        session.send(answer);
        return true;
    }

    /** The address of the pages; the web listener starts with the first page asked for. */
    private synchronized String address() throws IOException {
        if (web == null) {
            web = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            web.createContext(PATH, this::page);
            web.start();
        }
        return "http://" + web.getAddress().getHostString() + ":" + web.getAddress().getPort() + PATH;
    }

    /** Serves the page of the contract the query names; 404 for one the data file does not know. */
    private void page(HttpExchange exchange) throws IOException {
        MarketData.Contract c = MarketData.get().find(conidOf(exchange.getRequestURI().getRawQuery()));
        String html = c == null ? "<html><body>No such contract</body></html>"
                : "<html><head><title>" + escape(c.symbol + " " + c.description) + "</title></head><body>"
                + "<h1>" + escape(c.description) + "</h1>"
                + "<p>" + escape(c.symbol) + " " + escape(c.secType) + " " + escape(c.currency) + "</p>"
                + "<p>Exchange " + escape(c.exchange) + ", primary " + escape(c.primaryExchange) + "</p>"
                + "<p>Contract id " + c.conid + "</p></body></html>";
        byte[] body = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(c == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The value of "conid" among "key=value&..." arguments; 0 when there is none. */
    static int conidOf(String args) {
        for (String pair : args == null ? new String[0] : args.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && "conid".equals(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8))) {
                try {
                    return Integer.parseInt(URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8).trim());
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        }
        return 0;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Stops the web listener. */
    @Override
    public synchronized void close() {
        if (web != null) {
            web.stop(0);
            web = null;
        }
    }
}
