package feature.blotter;

import feature.configure.plugins.custom.PDFTemplate;
import feature.configure.plugins.custom.PdfTemplateLoader;

import java.io.File;
import java.util.List;

import belvalio.ExportType;
import belvalio.IExportSettings;

import mivalia.DontObfuscate;

/**
 * How the blotter exports tickets by e-mail: the columns and their format, the file the export
 * is written to, and the subject and body of the mail. The default files live in the blotter
 * folder of the user's home.
 */
public class BlotterEmailConfig implements IExportSettings, DontObfuscate {

    private static final File BLOTTER_DIR = new File(System.getProperty("user.home", "."), ".trader" + File.separator + "blotter");

    private boolean m_default = true;
    private boolean m_emailEnabled;
    private ExportType m_exportType = ExportType.DEFAULT;
    private ExportedSymbol m_symbol = ExportedSymbol.UNDERLYING;
    private int[] m_columnIds = new int[0];
    private String m_separator = ",";
    private boolean m_includeHeader = true;
    private String m_subject = "";
    private String m_body = "";
    private String m_fileName = "tickets.csv";

    /** The style sheet the export is transformed with unless the user chose another. */
    public static File getDefaultXslFile() {
        return new File(BLOTTER_DIR, "tickets.xsl");
    }

    /** The converter that turns the export into a document. */
    public static File getDefaultConverterFile() {
        return new File(BLOTTER_DIR, "converter.xsl");
    }

    /** The document template the converter fills. */
    public static File defaultTemplateFile() {
        return new File(BLOTTER_DIR, "template.xml");
    }

    /** Fills in what a stored configuration left unset. */
    public void init() {
        if (m_exportType == null) {
            m_exportType = ExportType.DEFAULT;
        }
        if (m_symbol == null) {
            m_symbol = ExportedSymbol.UNDERLYING;
        }
        if (m_columnIds == null) {
            m_columnIds = new int[0];
        }
        if (m_separator == null || m_separator.isEmpty()) {
            m_separator = ",";
        }
        if (m_subject == null) {
            m_subject = "";
        }
        if (m_body == null) {
            m_body = "";
        }
        if (m_fileName == null || m_fileName.isEmpty()) {
            m_fileName = "tickets.csv";
        }
    }

    /** The PDF templates the template editor saved; the default template when none is saved. */
    public List<PDFTemplate> getTemplates() {
        return PdfTemplateLoader.savedTemplates();
    }

    public boolean isDefault() {
        return m_default;
    }

    public void setDefault(boolean isDefault) {
        m_default = isDefault;
    }

    public boolean isEmailEnabled() {
        return m_emailEnabled;
    }

    public void setEmailEnabled(boolean enabled) {
        m_emailEnabled = enabled;
    }

    @Override
    public ExportType getExportType() {
        return m_exportType;
    }

    @Override
    public void setExportType(ExportType type) {
        m_exportType = type;
    }

    @Override
    public ExportedSymbol getExportedSymbol() {
        return m_symbol;
    }

    @Override
    public void setExportedSymbol(ExportedSymbol symbol) {
        m_symbol = symbol;
    }

    /** The ids of the exported columns, in order. */
    public int[] getColumns() {
        return m_columnIds.clone();
    }

    public void setColumnIds(int[] columnIds) {
        m_columnIds = columnIds == null ? new int[0] : columnIds.clone();
    }

    @Override
    public String getSeparator() {
        return m_separator;
    }

    @Override
    public void setSeparator(String separator) {
        m_separator = separator;
    }

    @Override
    public boolean isIncludeHeader() {
        return m_includeHeader;
    }

    @Override
    public void setIncludeHeader(boolean includeHeader) {
        m_includeHeader = includeHeader;
    }

    public String getSubject() {
        return m_subject;
    }

    public void setSubject(String subject) {
        m_subject = subject;
    }

    public String getBody() {
        return m_body;
    }

    public void setBody(String body) {
        m_body = body;
    }

    /** The name of the file the export is attached as. */
    public String getFileName() {
        return m_fileName;
    }

    public void setFileName(String fileName) {
        m_fileName = fileName;
    }
}
