/*
 * A ByteArrayOutputStream under another name; it adds no members of its own.
 */
package VelnoRen;

import java.io.ByteArrayOutputStream;

class ByteAccumulator extends ByteArrayOutputStream {
}
