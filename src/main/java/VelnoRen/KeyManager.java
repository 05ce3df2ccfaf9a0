package VelnoRen;

import java.security.GeneralSecurityException;

/** The packet keys of a connection, both directions, through key updates (RFC 9001, 6). */
class KeyManager {
  /** How long the previous read keys stay usable after an update. */
  private static final long PREVIOUS_KEYS_MILLIS = 3000;
  private final byte[] writeSecret;
  private final byte[] readSecret;
  private PacketKeys writeKeys;
  private PacketKeys readKeys;
  private PacketKeys previousKeys;
  private long previousKeysExpiry;
  private long keyUpdatePacketNumber;
  private int keyPhase;

  public KeyManager(byte[] writeSecret, byte[] readSecret) {
    this.writeSecret = writeSecret;
    this.readSecret = readSecret;
  }

  /** Derives the keys from the secrets, the first time. */
  public void computeKeys() throws GeneralSecurityException {
    // Only the first call derives keys, so a later call keeps keys that were updated since.
    if (writeKeys == null) {
      // This must run before updateKeys, which advances these keys.
      writeKeys = new PacketKeys(writeSecret);
      readKeys = new PacketKeys(readSecret);
    }
  }

  public int keyPhase() {
    return keyPhase;
  }

  public PacketKeys writeKeys() {
    return writeKeys;
  }

  public PacketKeys readKeys() {
    return readKeys;
  }

  public PacketKeys previousKeys() {
    return previousKeys;
  }

  public boolean hasPreviousKeys() {
    return previousKeys != null;
  }

  public long previousKeysExpiry() {
    return previousKeysExpiry;
  }

  public void discardPreviousKeys() {
    previousKeys = null;
  }

  public long keyUpdatePacketNumber() {
    return keyUpdatePacketNumber;
  }

  /** Moves both directions to the next keys; the old read keys stay for late packets. */
  public void updateKeys() throws GeneralSecurityException {
    // Only the read keys are kept, for packets sent before the update; the old write keys are
    // dropped.
    previousKeys = readKeys;
    // The expiry is only recorded; the keys stay until discardPreviousKeys.
    previousKeysExpiry = System.currentTimeMillis() + PREVIOUS_KEYS_MILLIS;
    // Both directions advance together, one step a call.
    readKeys = readKeys.next();
    writeKeys = writeKeys.next();
  }

  /** The phase in use from packetNumber on. */
  public void setKeyPhase(long packetNumber, int phase) {
    // Recording the phase does not change the keys; updateKeys does.
    keyUpdatePacketNumber = packetNumber;
    keyPhase = phase;
  }
}
