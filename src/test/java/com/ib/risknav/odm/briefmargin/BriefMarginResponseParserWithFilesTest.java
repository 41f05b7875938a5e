package com.ib.risknav.odm.briefmargin;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** A brief margin reply split into its command attributes, its XML report and the files sent with it. */
class BriefMarginResponseParserWithFilesTest {

    private static final String XML = "<?xml version=\"1.0\"?><MarginStudySnapshot id=\"7\"/>";

    private static BriefMarginResponseParserWithFiles parse(String reply) {
        BriefMarginResponseParserWithFiles parser = new BriefMarginResponseParserWithFiles(reply.getBytes(StandardCharsets.UTF_8));
        parser.parse();
        return parser;
    }

    private static String text(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    @Test
    void multipartReplyGivesTheXmlAndEachFileDecoded() {
        BriefMarginResponseParserWithFiles p = parse("cmd=OK parts=3 msglen=" + XML.length() + "\n" + XML
                + "filename=scan.csv msglen=3\nabc" + "filename=note.txt msglen=8 encoding=base64\naGVsbG8=");
        assertEquals("OK", p.getAttributes().get("CMD")); // keys ignore case
        assertTrue(p.hasParts());
        assertEquals(XML, text(p.getXmlContent()));
        assertEquals("abc", text(p.getFiles().get("scan.csv")));
        assertEquals("hello", text(p.getFiles().get("note.txt")));
        assertTrue(p.getFileErrors().isEmpty());
    }

    @Test
    void shortOrUndecodableFilesAreRecordedAsErrors() {
        BriefMarginResponseParserWithFiles p = parse("cmd=OK parts=3 msglen=" + XML.length() + "\n" + XML
                + "\nfilename=bad.bin msglen=1 encoding=base64\nQ" + "filename=cut.csv msglen=9\nabc");
        assertEquals(XML, text(p.getXmlContent()));
        assertEquals("NotBase64Content", p.getFileErrors().get("bad.bin"));
        assertEquals("Q", text(p.getFiles().get("bad.bin"))); // kept undecoded
        assertEquals("LessBytesThenSpecified", p.getFileErrors().get("cut.csv"));
        assertFalse(p.getFiles().containsKey("cut.csv"));
    }

    @Test
    void replyWithoutPartsIsOneXmlBody() {
        String plain = "cmd=OK id=7\n" + XML;
        BriefMarginResponseParserWithFiles p = parse(plain);
        assertFalse(p.hasParts());
        assertEquals(plain, text(p.getXmlContent()));
        assertEquals("7", p.getAttributes().get("id"));

        BriefMarginResponseParserWithFiles bare = parse(XML + "\n");
        assertEquals(XML + "\n", text(bare.getXmlContent()));
        assertTrue(bare.getAttributes().isEmpty());
    }

    @Test
    void refusalsAndBrokenCommandLinesBecomeNokWithAnError() {
        BriefMarginResponseParserWithFiles nok = parse("<xml><result>NOK</result><error>RiskNav.Odm_Timeout</error></xml>");
        assertEquals("NOK", nok.getAttributes().get("cmd"));
        assertEquals("RiskNav.Odm_Timeout", nok.getAttributes().get("error"));
        assertNull(nok.getXmlContent());

        BriefMarginResponseParserWithFiles broken = parse("cmd=OK ??? parts=1 msglen=" + XML.length() + "\n" + XML);
        assertEquals("NOK", broken.getAttributes().get("cmd"));
        assertTrue(broken.getAttributes().get("error").startsWith("Invalid response command"));
        assertEquals(XML, text(broken.getXmlContent()));

        assertEquals("Margin.Invalid_Result", parse("cmd=NOK\n").getAttributes().get("error"));
    }
}
