package feature.advisorsetup.models.vndmdl;

import feature.advisorsetup.models.VendorModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.zip.GZIPInputStream;

import belvalio.Settings;

import portfolio.IdGenerator;

import trader.rebalance.vendormodel.VendorModelMetadata;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * File work of the model marketplace import: the folder the web app is kept in, downloading and
 * unpacking the web app page, and reading the text files the import uses.
 */
public final class EdtTask {
    private static final Logger LOG = LogManager.getLogger(EdtTask.class);

    /** Suffix of a download still being written; such files are left over only by broken downloads. */
    private static final String PARTIAL_SUFFIX = ".part";

    private static final int TIMEOUT_MS = 30000;

    private EdtTask() {
    }

    /** The folder the client keeps its data in: the user's settings folder. */
    public static File dataDir() {
        return new File(Settings.getUserDirectory());
    }

    /** Makes sure the web app folder is there before an import. */
    public static void prepare() {
        File dir = AccessMarkerB.webappDir();
        if (!dir.isDirectory()) {
            LOG.warn("EdtTask: web app folder {} could not be created", dir);
        }
    }

    /** Deletes the files broken downloads left in the web app folder. */
    public static void cleanUp() {
        File[] leftovers = AccessMarkerB.webappDir().listFiles((d, name) -> name.endsWith(PARTIAL_SUFFIX));
        if (leftovers == null) {
            return;
        }
        for (File f : leftovers) {
            delete(f);
        }
    }

    /** The name the server keeps the model under: the model name of the file, normalized. */
    public static String modelName(VendorModelMetadata model) {
        return model == null ? null : IdGenerator.normalize(model.getModelName());
    }

    /** The text of the file in UTF-8; empty when it cannot be read. */
    public static String readText(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LOG.error("EdtTask: cannot read {}: {}", file, e.toString());
            return "";
        }
    }

    /** The lines of the text, without their line ends; none for empty text. */
    public static List<String> splitLines(String text) {
        List<String> lines = new ArrayList<>();
        if (text == null || text.isEmpty()) {
            return lines;
        }
        for (String line : text.split("\\r?\\n", -1)) {
            lines.add(line);
        }
        // A final line end leaves no line of its own.
        if (!lines.isEmpty() && lines.get(lines.size() - 1).isEmpty()) {
            lines.remove(lines.size() - 1);
        }
        return lines;
    }

    /** Deletes the file if it is there. */
    public static void delete(File file) {
        try {
            Files.deleteIfExists(file.toPath());
        } catch (IOException e) {
            LOG.warn("EdtTask: cannot delete {}: {}", file, e.toString());
        }
    }

    /** Unpacks the gzip file into the target file, replacing it. */
    public static void unzip(File gzip, File target) throws IOException {
        try (InputStream in = new GZIPInputStream(new FileInputStream(gzip));
             OutputStream out = new FileOutputStream(target)) {
            in.transferTo(out);
        }
    }

    /**
     * Downloads the URL into the file. The download is written beside the file first and moved in
     * place once complete. The vendor model the web app page stands for is reported to the
     * consumer; false when the server did not answer with the page.
     */
    public static Boolean download(String url, File file, Consumer<VendorModel> models) throws IOException {
        if (!Downloads.fetch(url, file)) {
            return Boolean.FALSE;
        }
        if (models != null) {
            models.accept(new VendorModel(new URL(url).getHost(), url));
        }
        return Boolean.TRUE;
    }

    /** Downloads over HTTP into files. */
    public static final class Downloads {
        private Downloads() {
        }

        /**
         * Downloads the URL into the file. The download is written beside the file first and moved
         * in place once complete; false when the server answered with an error.
         */
        public static boolean fetch(String url, File file) throws IOException {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection instanceof HttpURLConnection) {
                int code = ((HttpURLConnection) connection).getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    LOG.error("EdtTask: download of {} failed with HTTP {}", url, code);
                    ((HttpURLConnection) connection).disconnect();
                    return false;
                }
            }
            File partial = new File(file.getPath() + PARTIAL_SUFFIX);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                in.transferTo(out);
            }
            delete(file);
            if (!partial.renameTo(file)) {
                delete(partial);
                throw new IOException("cannot move download to " + file);
            }
            return true;
        }
    }
}
