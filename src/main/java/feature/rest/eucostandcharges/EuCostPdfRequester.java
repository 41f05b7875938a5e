package feature.rest.eucostandcharges;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import feature.rest.RestApiCodec;
import feature.rest.eucostandcharges.request.EUCostAndChargesRequest;
import feature.rest.eucostandcharges.request.EUCostAndChargesRequestBase;
import feature.rest.eucostandcharges.response.EUCostAndChargesPdfResponse;

import jclient.ClientContext;
import jclient.Order;

import jutils.StringUtils;

/**
 * The EU costs and charges document orders must be accepted with where MiFID rules apply to the
 * session.
 */
public final class EuCostPdfRequester {
    private EuCostPdfRequester() {
    }

    /** The costs and charges must be accepted before orders are sent: MiFID rules apply. */
    public static boolean isRequired() {
        return ClientContext.hasInstance() && ClientContext.getInstance().getMifidService().isMifidRequired();
    }

    /** Document type of the generic costs and charges document, which names no order. */
    public static final int GENERIC_DOCUMENT = 0;
    /** Document type of the costs and charges document of one order. */
    public static final int ORDER_DOCUMENT = 1;

    /** Configuration key of the URL the order's costs and charges PDF is posted for. */
    static final String PDF_URL_KEY = "euCostAndChargesPdfUrl";
    /** Configuration key of the URL of the generic costs and charges PDF. */
    static final String GENERIC_PDF_URL_KEY = "euCostAndChargesGenericPdfUrl";
    private static final int TIMEOUT_MILLIS = 30000;
    /** The costs and charges request built for each order still in use. */
    private static final Map<Order, EUCostAndChargesRequestBase> REQUESTS = new WeakHashMap<>();

    /** The costs and charges request last built for the order, or null when none was. */
    public static EUCostAndChargesRequestBase requestOf(Order order) {
        synchronized (REQUESTS) {
            return REQUESTS.get(order);
        }
    }

    /** Configuration key of the document type the confirmation's costs and charges link asks for. */
    static final String DOCUMENT_TYPE_KEY = "euCostAndChargesDocumentType";

    /**
     * The type of PDF document the costs and charges link of a confirmation asks for, as the
     * session's configuration names it; the generic document when it names none or no valid type.
     */
    public static int documentType() {
        if (!ClientContext.hasInstance()) {
            return GENERIC_DOCUMENT;
        }
        String text = ClientContext.getInstance().getConfig().getText(DOCUMENT_TYPE_KEY);
        if (text == null || text.trim().isEmpty()) {
            return GENERIC_DOCUMENT;
        }
        try {
            int type = Integer.parseInt(text.trim());
            return type == ORDER_DOCUMENT ? ORDER_DOCUMENT : GENERIC_DOCUMENT;
        } catch (NumberFormatException e) {
            Services.logger().warn("Invalid EU costs and charges document type {}", text);
            return GENERIC_DOCUMENT;
        }
    }

    /**
     * Builds the costs and charges request of the order once the confirmed order's data is in,
     * keeps it for the order (see requestOf) and then runs onCollected. A failed data future is only logged.
     */
    public static void request(Order order, Runnable onCollected, CompletableFuture<?> data) {
        data.whenComplete((message, error) -> {
            if (error != null) {
                Services.logger().warn("EU costs and charges data of order {} not collected: {}", order.getOrderId(), error.toString());
                return;
            }
            EUCostAndChargesRequest request = createRequest(order);
            synchronized (REQUESTS) {
                REQUESTS.put(order, request);
            }
            Services.logger().debug("EU costs and charges data of order {} collected", order.getOrderId());
            if (onCollected != null) {
                onCollected.run();
            }
        });
    }

    /** The costs and charges request for the order's account, contract, size and price. */
    static EUCostAndChargesRequest createRequest(Order order) {
        EUCostAndChargesRequest request = new EUCostAndChargesRequest();
        request.setAccountNumber(order.getAccount());
        request.setInstrumentId(String.valueOf(order.getConid()));
        if (order.getTotalQuantity() != null) {
            request.setQuantity(order.getTotalQuantity().toString());
        }
        double price = order.getPrice();
        if (StringUtils.isValid(price)) {
            request.setPrice(String.valueOf(price));
        }
        request.setCurrency(order.getCurrency());
        request.setActive(true);
        return request;
    }

    /**
     * Posts the request for its PDF in the background; the consumer gets the response on the event
     * thread, or ERROR_RESPONSE when the PDF could not be fetched.
     */
    public static void requestPdf(EUCostAndChargesRequestBase request, Consumer<EUCostAndChargesPdfResponse> consumer) {
        String body = request.encodeJson(RestApiCodec.UrlCoding.NO, RestApiCodec.Gzipping.NO).orElse(request.toJsonString());
        fetch(PDF_URL_KEY, body, consumer);
    }

    /** Fetches the generic costs and charges PDF in the background, as requestPdf does. */
    public static void requestGenericPdf(Consumer<EUCostAndChargesPdfResponse> consumer) {
        fetch(GENERIC_PDF_URL_KEY, null, consumer);
    }

    private static void fetch(String urlKey, String body, Consumer<EUCostAndChargesPdfResponse> consumer) {
        if (!ClientContext.hasInstance()) {
            StringUtils.runOnEdt(() -> consumer.accept(EUCostAndChargesPdfResponse.ERROR_RESPONSE));
            return;
        }
        ClientContext session = ClientContext.getInstance();
        String url = session.getConfig().getText(urlKey);
        if (url == null || url.isEmpty()) {
            Services.logger().warn("No EU costs and charges PDF service configured under {}", urlKey);
            StringUtils.runOnEdt(() -> consumer.accept(EUCostAndChargesPdfResponse.ERROR_RESPONSE));
            return;
        }
        session.getExecutors().getBackgroundExecutor().execute(() -> {
            EUCostAndChargesPdfResponse response = download(url, body);
            StringUtils.runOnEdt(() -> consumer.accept(response));
        });
    }

    /** GETs the url, or POSTs the json body to it when there is one. */
    private static EUCostAndChargesPdfResponse download(String address, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestProperty("Accept", "application/pdf");
            try {
                if (body != null) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                } else {
                    connection.setRequestMethod("GET");
                }
                int status = connection.getResponseCode();
                InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                byte[] content = in == null ? EUCostAndChargesPdfResponse.EMPTY_BYTES : readAll(in);
                return new EUCostAndChargesPdfResponse(status, content);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            Services.logger().warn("EU costs and charges PDF not fetched from {}: {}", address, e.toString());
            return EUCostAndChargesPdfResponse.ERROR_RESPONSE;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
