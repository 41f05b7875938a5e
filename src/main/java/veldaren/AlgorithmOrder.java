package veldaren;

import java.io.Serializable;
import java.util.Comparator;

import norrivio.algo.Algorithm;

/**
 * Orders the algorithms of an exchange as the algo combo lists them: by display name, ignoring
 * case, then by key.
 */
class AlgorithmOrder implements Comparator<Algorithm>, Serializable {
    private static final long serialVersionUID = 1L;

    @Override
    public int compare(Algorithm a, Algorithm b) {
        int result = String.CASE_INSENSITIVE_ORDER.compare(nameOf(a), nameOf(b));
        return result != 0 ? result : keyOf(a).compareTo(keyOf(b));
    }

    private static String nameOf(Algorithm algorithm) {
        String name = algorithm.getDisplayName();
        return name != null ? name : keyOf(algorithm);
    }

    private static String keyOf(Algorithm algorithm) {
        return algorithm.getKey() != null ? algorithm.getKey() : "";
    }
}
