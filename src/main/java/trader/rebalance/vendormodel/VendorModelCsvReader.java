/*
 * Reads a vendor model CSV laid out as three header-led sections: metadata name/value rows, one
 * currency row, then contract rows. parse walks the lines with one running index, builds a column
 * map from each section header, hands each data row to RawRecord, and logs and returns null when a
 * header, the metadata or the currency row is unusable. After the contract rows are read, every
 * record is validated and a summary is logged. The file is then rejected unless the currency line
 * is valid and at least one contract is valid. readLines and fetchLines supply the trimmed,
 * non-empty lines parse expects.
 */
package trader.rebalance.vendormodel;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class VendorModelCsvReader
{
    private static final Logger LOGGER = LogManager.getLogger(VendorModelCsvReader.class);
    static final boolean enabled = true;

    /**
     * Header names are matched case-insensitively by columnIndex; the INDEX constants are the
     * logical field numbers RawRecord.getValue is called with.
     */
    private static final String META_VAR_KEY = "metaVar";
    private static final String META_VALUE_KEY = "metaValue";
    private static final int META_VAR_INDEX = 0;
    private static final int META_VALUE_INDEX = META_VAR_INDEX + 1;

    private static final String CURRENCY_KEY = "currency";
    private static final String POSITION_KEY = "position";
    private static final int CURRENCY_INDEX = 0;
    private static final int POSITION_INDEX = CURRENCY_INDEX + 1;

    private static final String CONTRACT_ID_KEY = "contractid";
    private static final String SYMBOL_KEY = "symbol";
    /**
     * Shares its header name with the currency section's position column; each section's header
     * line is mapped separately, so the two do not clash.
     */
    private static final String CONTRACT_POSITION_KEY = "position";
    private static final int CONTRACT_ID_INDEX = 0;
    private static final int SYMBOL_INDEX = CONTRACT_ID_INDEX + 1;
    private static final int CONTRACT_POSITION_INDEX = SYMBOL_INDEX + 1;

    /**
     * Expects lines already trimmed with blank lines removed. Six lines is the smallest accepted
     * file: metadata header, one metadata row, currency header, currency row, contract header and
     * one contract row; fewer returns null.
     */
    final ParsedLines parse(List<String> lines) throws IOException
    {
        if (lines.size() < 6)
        {
            return null;
        }
        // i always points at the next unread line, and each section continues from where the
        // previous one stopped.
        int i = 0;
        String l = lines.get(i++);
        String[] parts = l.split(",", -1);
        // The metadata header needs at least two columns, metaVar and metaValue, in any order.
        if (parts.length >= 2)
        {
            Map<Integer, Integer> metaColumns = metaColumns(parts);
            List<ParsedMetadataLine> metaLines = new ArrayList<>();
            String _l = null;
            // metadata rows run until the currency header line
            while ((_l = lines.get(i++)) != null)
            {
                // Detection is a case-sensitive substring test, so any line containing both
                // lowercase words ends the metadata section, and that line stays in _l as the
                // currency header.
                if (hasCurrencyAndPosition(_l))
                {
                    break;
                }
                // Only the first comma separates name from value, so a row such as
                // modelDescription,Growth, income keeps the value "Growth, income" intact.
                String[] _parts = splitFirstField(_l);
                ParsedMetadataLine metaLine = RawRecord.asMetadata(new RawRecord(_l, _parts, metaColumns));
                // Metadata rows that fail to parse are dropped rather than rejecting the file.
                if (metaLine != null)
                {
                    metaLines.add(metaLine);
                }
            }
            VendorModelMetadata meta = VendorModelMetadata.parse(metaLines);
            // A missing or empty modelName is fatal, while the description and download time may
            // be absent.
            if (!meta.hasModelName())
            {
                LOGGER.error("VendorModelCsvReader: invalid metadata: {}", meta);
                return null;
            }
            l = _l;
            parts = l.split(",", -1);
            if (parts.length >= 2)
            {
                Map<Integer, Integer> currencyColumns = currencyColumns(parts);
                // Exactly one currency data row follows the currency header, and one that cannot
                // be parsed rejects the whole file.
                l = lines.get(i++);
                parts = l.split(",", -1);
                ParsedCurrencyLine currencyLine = RawRecord.asCurrency(new RawRecord(l, parts, currencyColumns));
                if (currencyLine == null)
                {
                    LOGGER.error("VendorModelCsvReader: file considered INVALID - could not parse currency line: {}",
                            l);
                    return null;
                }
                // The next line is taken as the contract header and must have at least three
                // columns.
                l = lines.get(i++);
                parts = l.split(",", -1);
                if (parts.length >= 3)
                {
                    Map<Integer, Integer> contractColumns = contractColumns(parts);
                    List<VendorModelParsedContractLine> contractLines = new ArrayList<>();
                    // Every remaining line is treated as a contract row; rows that fail to parse,
                    // for example with a non-numeric contract id, are skipped.
                    for (int n = i; n < lines.size(); ++n)
                    {
                        final String line2 = lines.get(n);
                        parts = line2.split(",", -1);
                        final VendorModelParsedContractLine contractLine = RawRecord
                                .asContract(new RawRecord(line2, parts, contractColumns));
                        if (contractLine == null)
                        {
                            continue;
                        }
                        contractLines.add(contractLine);
                    }
                    // validate must run before isInvalid, because a contract line's invalid flag
                    // stays false until validate sets it.
                    finalizeRecords(currencyLine, contractLines);
                    // Logging happens before the validity check, so rejected files still show
                    // their records in the log.
                    logSummary(meta, currencyLine, contractLines);
                    if (isInvalid(currencyLine, contractLines))
                    {
                        return null;
                    }
                    return new ParsedLines(meta, currencyLine, contractLines);
                }
                LOGGER.error("VendorModelCsvReader: incorrect format for Contract header: {}", l);
                return null;
            }
            LOGGER.error("VendorModelCsvReader: incorrect format for Currency header: {}", l);
            return null;
        }
        LOGGER.error("VendorModelCsvReader: incorrect format for Metadata header: {}", l);
        return null;
    }

    /**
     * Returns exactly two elements, the text before the first comma and the rest; with no comma
     * the rest is empty.
     */
    private static final String[] splitFirstField(final String s)
    {
        String value = "";
        String remainder = "";
        final int commaIdx = s.indexOf(",");
        if (commaIdx > -1)
        {
            value = s.substring(0, commaIdx);
            remainder = s.substring(commaIdx + 1);
        }
        else
        {
            value = s;
            remainder = "";
        }
        return new String[]
        { value, remainder };
    }

    private static boolean hasCurrencyAndPosition(String s)
    {
        final boolean p = s.indexOf("currency") > -1 && s.indexOf("position") > -1;
        return p;
    }

    /**
     * A file is rejected when the currency line reports itself invalid or when no contract line is
     * valid, which includes an empty contract list.
     */
    private boolean isInvalid(final ParsedCurrencyLine currenncyLine,
            final List<VendorModelParsedContractLine> contractLines)
    {
        if (currenncyLine.isInvalid())
        {
            LOGGER.error("VendorModelCsvReader: file considered INVALID since Currency line is invalid: {}",
                    currenncyLine.getDataLine());
            return true;
        }
        final boolean hasValidContract = contractLines.stream().anyMatch((p) -> isValidContract(p));
        if (!hasValidContract)
        {
            LOGGER.error("VendorModelCsvReader: file considered INVALID because all contract records are INVALID");
            return true;
        }
        return false;
    }

    private static boolean isValidContract(final VendorModelParsedContractLine koo)
    {
        return !koo.isInvalid();
    }

    private void finalizeRecords(final ParsedCurrencyLine currencyLine,
            final List<VendorModelParsedContractLine> contractLines)
    {
        currencyLine.validate();
        contractLines.stream().forEach((p) -> validateContract(p));
    }

    private static void validateContract(final VendorModelParsedContractLine koo)
    {
        koo.validate();
    }

    private void logSummary(VendorModelMetadata metadata, final ParsedCurrencyLine currencyLine,
            final List<VendorModelParsedContractLine> contractLines)
    {
        final StringBuilder sb = new StringBuilder();
        // The count is the currency record plus the contracts; metadata rows are not counted.
        sb.append(String.format("VendorModelCsvReader: FINISHED READING RECORDS - number = %s%n",
                1 + contractLines.size()));
        sb.append(String.format("\tMetadata: %s%n", metadata.describe()));
        sb.append(String.format("\tCurrency Record: %s%n", currencyLine.describeFields()));
        int count = 0;
        for (VendorModelParsedContractLine contractLine : contractLines)
        {
            sb.append(String.format("\tContract Record %s: %s%n", ++count, contractLine.describe()));
        }
        LOGGER.info(sb.toString());
    }

    /**
     * Files.readAllLines decodes as UTF-8; each line is trimmed and blank lines are dropped to
     * match what parse expects.
     */
    public static final List<String> readLines(File file) throws IOException
    {
        List<String> ll = Files.readAllLines(file.toPath()).stream().map(VendorModelCsvReader::trimLine)
                .filter(VendorModelCsvReader::isNonEmpty).collect(Collectors.toList());
        return ll;
    }

    /**
     * Applies the same trimming and blank-line removal as readLines, but InputStreamReader without
     * a charset decodes with the platform default. With trace logging on, every line is echoed.
     */
    public static final List<String> fetchLines(final String urlString) throws IOException
    {
        final List<String> lines = new ArrayList<>();
        final URL url = new URL(urlString);
        try (BufferedReader input = new BufferedReader(new InputStreamReader(url.openStream()));)
        {
            for (String s; (s = input.readLine()) != null;)
            {
                final String trimmed = s.trim();
                if (trimmed.length() > 0)
                {
                    lines.add(trimmed);
                }
            }
        }
        if (LOGGER.isTraceEnabled())
        {
            LOGGER.trace("BEGIN:VendorModelCsvReader - reading from URL: {}", urlString);
            lines.stream().forEach(VendorModelCsvReader::trace);
            LOGGER.trace("END:VendorModelCsvReader - reading from URL: {}", urlString);
        }
        return lines;
    }

    /**
     * Keys are the logical field numbers parseContract reads: 0 contract id, 1 symbol, 2 position.
     * A header "ContractId",Symbol,position gives {0=0, 1=1, 2=2}.
     */
    private Map<Integer, Integer> contractColumns(String[] parts)
    {
        final Map<Integer, Integer> indexes = new HashMap<>();
        indexes.put(CONTRACT_ID_INDEX, columnIndex(parts, CONTRACT_ID_KEY));
        indexes.put(SYMBOL_INDEX, columnIndex(parts, SYMBOL_KEY));
        indexes.put(CONTRACT_POSITION_INDEX, columnIndex(parts, CONTRACT_POSITION_KEY));
        return indexes;
    }

    private Map<Integer, Integer> currencyColumns(String[] parts)
    {
        final Map<Integer, Integer> indexes = new HashMap<>();
        indexes.put(CURRENCY_INDEX, columnIndex(parts, CURRENCY_KEY));
        indexes.put(POSITION_INDEX, columnIndex(parts, POSITION_KEY));
        return indexes;
    }

    private Map<Integer, Integer> metaColumns(String[] parts)
    {
        final Map<Integer, Integer> indexes = new HashMap<>();
        indexes.put(META_VAR_INDEX, columnIndex(parts, META_VAR_KEY));
        indexes.put(META_VALUE_INDEX, columnIndex(parts, META_VALUE_KEY));
        return indexes;
    }

    /**
     * Returns the first column whose name equals k ignoring case, either bare or wrapped in double
     * quotes, or -1 when no column matches.
     */
    private static final int columnIndex(String[] parts, final String k)
    {
        for (int i = 0; i < parts.length; ++i)
        {
            if (parts[i].toLowerCase().equals(k.toLowerCase()))
            {
                return i;
            }
            if (parts[i].toLowerCase().equals("\"" + k.toLowerCase() + "\""))
            {
                return i;
            }
        }
        return -1;
    }

    private static void trace(final String s)
    {
        LOGGER.trace(s);
    }

    private static boolean isNonEmpty(final String s)
    {
        return s.length() > 0;
    }

    private static String trimLine(final String s)
    {
        return s.trim();
    }

    /**
     * Lets RawRecord log through this class's logger.
     */
    static Logger getLogger()
    {
        return VendorModelCsvReader.LOGGER;
    }
}
