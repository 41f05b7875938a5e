package com.ib.odm.bond;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.ContractID;

/** Bond metrics queries: the request text sent, and the multipart answer read back into bonds. */
class BondQueryTest {

    private static final Map<String, List<String>> HEADERS =
            Map.of("Content-Type", List.of("multipart/mixed; boundary=XYZ"));

    private final List<Object> heard = new ArrayList<>();
    private final BondResponseObserver observer = new BondResponseObserver(heard::add, Query$Type.YTW);

    @Test
    void requestNamesTheCommandContractsAndEndpoint() {
        BondRequest request = BondQueryBuilder.buildRequest(
                new Query(Query$Type.SPREAD, List.of(ContractID.valueOf(11), ContractID.valueOf(22))));
        assertEquals("cmd=oas\r\nconid=11|22\r\nEND\r\n", request.text());
        assertEquals("/bd/query/oas", request.endpoint());
        assertEquals(Query$Type.SPREAD, request.type());
        assertEquals("/bd/query/ytw", BondQueryBuilder.buildRequest(new Query(Query$Type.YTW, List.of(ContractID.valueOf(3)))).endpoint());
    }

    private static byte[] reply(int rows, byte[] data) throws IOException {
        String header = "# metrics\ncmd=ytw\nparamTStamp=20240105\ncolumn=3\nconid=int\nytw=double\nlabel=string\nrow=" + rows + "\nEND\n";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--XYZ\r\nContent-Type: text/plain\r\n\r\n" + header + "\r\n--XYZ\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        body.write(data);
        body.write("\r\n--XYZ--\r\n".getBytes(StandardCharsets.ISO_8859_1));
        return body.toByteArray();
    }

    private static byte[] twoBonds() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(1234);
        out.writeDouble(4.5);
        out.writeUTF("T 2 01/30");
        out.writeInt(5678);
        out.writeDouble(3.25);
        out.writeUTF("T 3 05/33");
        return bytes.toByteArray();
    }

    @Test
    void answerIsReadIntoBondsAndPassedToTheCallback() throws IOException {
        observer.onResponseReady(1L, HEADERS, reply(2, twoBonds()));
        Response response = (Response) heard.get(0);
        assertTrue(response.isValid());
        assertEquals(Query$Type.YTW, response.type());
        assertEquals("20240105", response.timestamp());
        assertEquals("2 rows", response.debugMessage());
        assertEquals(2, response.bonds().size());
        Bond second = response.bonds().get(1);
        assertEquals(ContractID.valueOf(5678), second.conid());
        assertEquals(3.25, second.ytw());
        assertEquals("T 3 05/33", second.label());
        assertTrue(Double.isNaN(second.oas()), "metric not in the answer");
    }

    @Test
    void shortOrUnsplittableAnswersAndRejections() throws IOException {
        observer.onResponseReady(1L, HEADERS, reply(3, twoBonds()));
        Response truncated = (Response) heard.remove(0);
        assertFalse(truncated.isValid());
        assertEquals(2, truncated.bonds().size(), "rows read before the data ran out");

        observer.onResponseReady(2L, Map.of(), reply(2, twoBonds()));
        assertNull(heard.remove(0), "no multipart boundary");

        observer.onRequestRejected(3L, "no permission");
        Response rejected = (Response) heard.remove(0);
        assertFalse(rejected.isValid());
        assertEquals(Query$Type.YTW, rejected.type());
        assertEquals("no permission", rejected.debugMessage());
        assertTrue(rejected.bonds().isEmpty());
    }
}
