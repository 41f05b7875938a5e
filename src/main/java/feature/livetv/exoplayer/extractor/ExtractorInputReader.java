package feature.livetv.exoplayer.extractor;

import feature.livetv.exoplayer.upstream.ByteArrayInput;

import java.io.EOFException;
import java.io.IOException;

/**
 * Provides a thin wrapper around {@link ByteArrayInput} to provide more reliable reading of data.
 */
public final class ExtractorInputReader {

    /**
     * The underlying ByteArrayInput.
     */
    private final ByteArrayInput dataSource;

    public ExtractorInputReader(ByteArrayInput dataSource) {
        this.dataSource = dataSource;
    }


    /**
     * Reads up to {@code length} bytes, returning the number of bytes read, or -1 if the end of
     * the input was reached before any data was read.
     *
     * @see ByteArrayInput#read(byte[], int, int)
     */
    public int read(byte[] target, int offset, int length) throws IOException {
        // A single read, so it may return fewer than length bytes.
        return readInternal(target, offset, length, 0, true);
    }

    /**
     * Reads {@code length} bytes from the input.
     *
     * @param target The buffer into which the read data should be placed
     * @param offset The offset in the buffer at which the read data should be placed.
     * @param length The number of bytes to read.
     * @param allowEndOfInput True if encountering the end of the input having read no data is
     *     allowed, and should result in {@code false} being returned. False if it should be
     *     considered an error, causing an {@link EOFException} to be thrown.
     *
     * @return True if the read was successful. False if the end of the input was encountered without
     *     having read any data.
     * @throws EOFException If the end of input was encountered having partially satisfied the read.
     * @throws IOException If an error occurs reading from the input.
     */
    public boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput)
            throws IOException {
        int bytesRead = 0;
        // Each pass asks only for the bytes still missing, and bytesRead is the running total.
        while (bytesRead < length && bytesRead != -1) {
            bytesRead = readInternal(target, offset, length, bytesRead, allowEndOfInput);
        }

        return bytesRead != -1;
    }

    private int readInternal(byte[] target, int offset, int length, int bytesRead,
                                    boolean allowEndOfInput) throws IOException {
        // Writes at offset + bytesRead so earlier bytes of the same request are not overwritten.
        int read = dataSource.read(target, offset + bytesRead, length - bytesRead);
        if(read == -1) {
            // End of input is reported as -1 only before any byte of this request has arrived.
            // After a partial read it always becomes an EOFException.
            if(bytesRead == 0 && allowEndOfInput) {
                return -1;
            }
            throw new EOFException();
        }
        return bytesRead + read;
    }
}
