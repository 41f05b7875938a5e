package feature.rest;

import java.nio.charset.StandardCharsets;

/**
 * The answer of a REST call: its HTTP status code and raw body.
 */
public class RestApiResponse {
    private final int responseCode;
    private final byte[] body;

    public RestApiResponse(int responseCode, byte[] body) {
        this.responseCode = responseCode;
        this.body = body == null ? new byte[0] : body;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public byte[] getBody() {
        return body;
    }

    /** The body as UTF-8 text. */
    public String getText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** Whether the status code is a 2xx success. */
    public boolean isSuccess() {
        return responseCode >= 200 && responseCode < 300;
    }

    @Override
    public String toString() {
        return "RestApiResponse[" + responseCode + ", " + body.length + " bytes]";
    }
}
