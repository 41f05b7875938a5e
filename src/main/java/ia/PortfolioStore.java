package ia;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import com.ib.jolt.util.log.LogWriter;

/**
 * The what-if portfolios loaded in the session, each with the content it was loaded for. A
 * portfolio is found by the path of its file or, failing that, by its name.
 */
public class PortfolioStore {

    private final Map<PortfolioModel, CurrencySelector> portfolios = new LinkedHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger();

    /** Registers the loaded portfolio with its content; a portfolio registered again gets the new content. */
    public synchronized void register(PortfolioModel portfolio, CurrencySelector content) {
        if (portfolio == null) {
            throw new IllegalArgumentException("portfolio is null");
        }
        portfolios.put(portfolio, content);
    }

    public synchronized void unregister(PortfolioModel portfolio) {
        portfolios.remove(portfolio);
    }

    public synchronized boolean contains(PortfolioModel portfolio) {
        return portfolios.containsKey(portfolio);
    }

    /** The content the portfolio was registered with; null for an unknown portfolio. */
    public synchronized CurrencySelector getContent(PortfolioModel portfolio) {
        return portfolios.get(portfolio);
    }

    /** The registered portfolio saved in the file, else the one with the name; null when none matches. */
    public synchronized PortfolioModel find(String fileOrName) {
        if (fileOrName == null) {
            return null;
        }
        String path = new File(fileOrName).getAbsolutePath();
        for (PortfolioModel p : portfolios.keySet()) {
            File file = p.getFile();
            if (file != null && file.getAbsolutePath().equals(path)) {
                return p;
            }
        }
        for (PortfolioModel p : portfolios.keySet()) {
            if (fileOrName.equals(p.getName())) {
                return p;
            }
        }
        return null;
    }

    public synchronized List<PortfolioModel> getPortfolios() {
        return new ArrayList<>(portfolios.keySet());
    }

    /**
     * Reads the portfolio saved in the file and registers it without content. The file holds one
     * position a line as conid=size; the portfolio is named after the file. A file that cannot be
     * read gives an empty portfolio, still bound to the file.
     */
    public synchronized PortfolioModel load(File file) {
        String fileName = file.getName();
        int dot = fileName.lastIndexOf('.');
        PortfolioModel portfolio = new PortfolioModel(nextId.incrementAndGet(), dot > 0 ? fileName.substring(0, dot) : fileName);
        portfolio.setFile(file);
        Properties positions = new Properties();
        try (InputStream in = Files.newInputStream(file.toPath())) {
            positions.load(in);
        } catch (IOException e) {
            LogWriter.Warn(this, "Cannot read portfolio file", file, e.getMessage());
        }
        for (String conid : positions.stringPropertyNames()) {
            try {
                portfolio.setPosition(Integer.parseInt(conid.trim()), Double.parseDouble(positions.getProperty(conid).trim()));
            } catch (NumberFormatException e) {
                LogWriter.Warn(this, "Bad position in portfolio file", file, conid);
            }
        }
        portfolio.clearPositionEdited();
        register(portfolio, null);
        return portfolio;
    }
}
