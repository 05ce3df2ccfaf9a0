/*
 * An EventSink subtype that declares no members of its own.
 */
package VelnoRen;

public interface TransferListener extends EventSink {
}
