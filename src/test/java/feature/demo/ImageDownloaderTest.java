/*
 * Starts a local HTTP server on a free port that answers every request with status 500 and no
 * body. It then asks for an image into a new, empty temporary folder. With no local copy to fall
 * back on, the downloader must return a non-null result to tell the caller.
 */
package feature.demo;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/** Downloading an image into the local folder: what the caller is told. */
class ImageDownloaderTest {

    @Test
    void aServerErrorWithoutALocalCopyIsReported() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        try {
            String dir = Files.createTempDirectory("images").toString() + "/";
            String host = "http://127.0.0.1:" + server.getAddress().getPort();
            assertNotNull(ImageDownloader.downloadIfNeeded(host, "logo.png", dir));
        } finally {
            // Stopped in finally so the server is shut down even when the assertion fails.
            server.stop(0);
        }
    }
}
