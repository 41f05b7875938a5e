package ia.var;

import app.portfolio.WorkerThread;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.parsers.ParserConfigurationException;

import jutils.StringUtils;

/**
 * Makes the keys of the covariance matrix's correlation requests and takes their answers: the
 * reply is parsed into the matrix and each contract of the request is told its variance, or the
 * error when none came back.
 */
class KeyFactory implements WorkerThread.Handler {
    private final CovarianceMatrix matrix;
    private final AtomicLong sequence = new AtomicLong();

    KeyFactory(CovarianceMatrix matrix) {
        this.matrix = matrix;
    }

    /** Hex digest of the request and a running number, cut to the length. */
    @Override
    public String createKey(String request, int length) {
        String source = request + "#" + sequence.incrementAndGet();
        StringBuilder key = new StringBuilder(length);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(source.getBytes(StandardCharsets.UTF_8));
            for (byte b : digest) {
                key.append(String.format("%02x", b & 0xff));
            }
        } catch (NoSuchAlgorithmException e) {
            key.append(Integer.toHexString(source.hashCode()));
        }
        while (key.length() < length) {
            key.append('0');
        }
        return key.substring(0, length);
    }

    @Override
    public void onReply(String key, String reply) {
        Collection<Integer> conids = takeConids(key);
        if (conids == null) {
            return;
        }
        Set<Integer> answered = null;
        try {
            answered = new CorrelationParser().parseCorrelations(reply, new CorrelationSink(matrix));
        } catch (Exception e) {
            StringUtils.warning("CV reply not parsed: " + e.getMessage());
        }
        for (Integer conid : conids) {
            Double variance = matrix.lookup(conid);
            if (answered != null && answered.contains(conid) && variance != null) {
                matrix.publish(conid, variance);
            } else {
                matrix.publishError(conid, "No covariance data for " + conid);
            }
        }
    }

    @Override
    public void onError(String key, String error) {
        Collection<Integer> conids = takeConids(key);
        if (conids == null) {
            return;
        }
        for (Integer conid : conids) {
            matrix.publishError(conid, error);
        }
    }

    /** The contracts the request with the key was made for, forgotten from the matrix's maps. */
    @SuppressWarnings("unchecked")
    private Collection<Integer> takeConids(String key) {
        Map<String, Collection<Integer>> byKey = CovarianceMatrix.getConidsByKey(matrix);
        Collection<Integer> conids = byKey.remove(key);
        if (conids == null) {
            conids = ((Map<String, Collection<Integer>>) CovarianceMatrix.getConidsByListKey(matrix)).remove(key);
        }
        return conids == null ? null : new ArrayList<Integer>(conids);
    }
}
