package feature.blotter.export;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import belvalio.BlotterSettings2;
import feature.blotter.BlotterEmailConfig;
import jclient.ClientContext;
import jclient.ViewAuditTrailDialog$CheckFileStatusId;
import trader.common.BotColorScheme;
import twslaunch.jutils.DatePanel;

/** The stylesheet the blotter's PDF export uses: the chosen file when it is there, else the default one, downloaded when missing. */
class XslFileDownloaderTest {

    @TempDir
    Path dir;

    private final BlotterSettings2 settings = ClientContext.getInstance().getSettings().getBlotterSettings();

    @AfterEach
    void restore() {
        settings.setXslFile(null);
        System.clearProperty("jutils.offline");
    }

    @Test
    void anExistingChosenStylesheetIsUsedAsIs() throws Exception {
        File chosen = Files.writeString(dir.resolve("mine.xsl"), "<xsl/>").toFile();
        settings.setXslFile(chosen);
        XslFileDownloader downloader = new XslFileDownloader();
        assertEquals(chosen, downloader.resolveFile());
        DownloadResult2 result = downloader.fetchFileStatus();
        assertEquals(ViewAuditTrailDialog$CheckFileStatusId.EXISTS, result.getStatus().getStatusId());
        assertFalse(result.getStatus().isError());
        assertEquals(chosen, result.getFile());
    }

    @Test
    void aMissingStylesheetFallsBackToTheDefaultAndIsNotReturnedWithoutADownload() {
        File defaultFile = BlotterEmailConfig.getDefaultXslFile();
        assumeFalse(defaultFile.exists());
        assumeFalse(BotColorScheme.XSL_URL.isDefined());
        settings.setXslFile(dir.resolve("gone.xsl").toFile());
        XslFileDownloader downloader = new XslFileDownloader();
        assertEquals(defaultFile, downloader.resolveFile());
        DownloadResult2 result = downloader.fetchFileStatus();
        assertEquals(ViewAuditTrailDialog$CheckFileStatusId.OTHER_ERROR, result.getStatus().getStatusId());
        assertTrue(result.getStatus().getMessage().contains(BotColorScheme.XSL_URL.getKey()), result.getStatus().getMessage());
        assertNull(result.getFile());
        assertFalse(defaultFile.exists());

        System.setProperty("jutils.offline", "true");
        assertEquals(ViewAuditTrailDialog$CheckFileStatusId.NO_INTERNET, downloader
                .downloadFile(dir.resolve("t.xsl").toFile(), new DatePanel("https://example.invalid/t.xsl")).getStatusId());
        assertFalse(Files.exists(dir.resolve("t.xsl")));
    }

    @Test
    void outcomeIsLoggedWithThePathAndAtErrorLevelWhenItFailed() throws Exception {
        File chosen = Files.writeString(dir.resolve("log.xsl"), "<xsl/>").toFile();
        settings.setXslFile(chosen);
        List<String> lines = new ArrayList<>();
        AbstractAppender appender = new AbstractAppender("xsl", null, null, true, Property.EMPTY_ARRAY) {
            @Override public void append(LogEvent event) {
                lines.add(event.getLevel() + " " + event.getMessage().getFormattedMessage());
            }
        };
        appender.start();
        Logger logger = (Logger) LogManager.getLogger(XslFileDownloader.class);
        Level before = logger.getLevel();
        Configurator.setLevel(logger.getName(), Level.INFO);
        logger.addAppender(appender);
        try {
            new XslFileDownloader().fetchFileStatus().logStatus();
            DownloadResult2.EMPTY.logStatus();
        } finally {
            logger.removeAppender(appender);
            Configurator.setLevel(logger.getName(), before);
        }
        assertEquals(List.of("INFO XslFileDownloader: " + chosen.getPath() + "; ", "ERROR XslFileDownloader: "), lines);
    }
}
