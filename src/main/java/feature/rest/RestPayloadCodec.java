package feature.rest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Encodes REST payload text for sending and decodes received payloads: gzip carried as Base64,
 * then URL coding, each only when asked for.
 */
public final class RestPayloadCodec {

    private RestPayloadCodec() {
    }

    /** Gzips (as Base64) and then URL-encodes the text, as the flags say. */
    public static String encode(String text, RestApiCodec.UrlCoding urlCoding, RestApiCodec.Gzipping gzipping)
            throws IOException {
        String result = text;
        if (gzipping == RestApiCodec.Gzipping.YES) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (OutputStream gzip = new GZIPOutputStream(bytes)) {
                gzip.write(result.getBytes(StandardCharsets.UTF_8));
            }
            result = Base64.getEncoder().encodeToString(bytes.toByteArray());
        }
        if (urlCoding == RestApiCodec.UrlCoding.YES) {
            result = URLEncoder.encode(result, StandardCharsets.UTF_8);
        }
        return result;
    }

    /** Undoes encode with the same flags: URL-decodes, then un-Base64s and gunzips. */
    public static String decode(String text, RestApiCodec.UrlCoding urlCoding, RestApiCodec.Gzipping gzipping)
            throws IOException {
        String result = text;
        if (urlCoding == RestApiCodec.UrlCoding.YES) {
            result = URLDecoder.decode(result, StandardCharsets.UTF_8);
        }
        if (gzipping == RestApiCodec.Gzipping.YES) {
            byte[] zipped;
            try {
                zipped = Base64.getMimeDecoder().decode(result);
            } catch (IllegalArgumentException e) {
                throw new IOException("payload is not Base64", e);
            }
            try (InputStream gunzip = new GZIPInputStream(new ByteArrayInputStream(zipped))) {
                result = new String(gunzip.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        return result;
    }
}
