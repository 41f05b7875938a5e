/*
 * Declares a sink that accepts a byte range given as array, offset and length.
 */
package calrelor;

import java.io.IOException;

interface ByteWriter {

	void write(byte[] theBytes, int anOffset, int aLength) throws IOException;

}
