/*
 * Builds a SPNEGO token for one authentication step. The static entry point creates a generator
 * holding the caller's log buffer and runs the inherited negotiate, which hands a token to
 * handleChallenge; that token is kept as a copy and returned, or an AuthException is thrown. Both
 * OID getters return the same SPNEGO OID.
 */
package VelnoRen;

import org.ietf.jgss.GSSException;
import org.ietf.jgss.Oid;

class SpnegoTokenGenerator
  extends AbstractSpnegoTokenGenerator
{
  private byte[] token = null;
  private static Oid spnegoOid = null;
  private StringBuffer debugLog = null;
  
  // SPNEGO mechanism OID
  static {
    try
    {
      // If construction throws, the exception is swallowed and both getters return null.
      spnegoOid = new Oid("1.3.6.1.5.5.2");
    }
    catch (GSSException ignore) {}
  }
  
  @Override
  public Oid getMechanismOid() {
    return spnegoOid;
  }
  
  @Override
  public Oid getNegotiationOid() {
    return spnegoOid;
  }
  
  @Override
  public byte[] handleChallenge(byte[] token) {
    this.token = ByteArrays.copyOrNull(token);
    return null;
  }
  
  @Override
  public void appendLog(String logStr) {
    // A null buffer turns logging off.
    if (this.debugLog != null) {
      this.debugLog.append(logStr).append("\r\n");
    }
  }
  
  public static byte[] generateSpnegoToken(String user, String password, String realm, String host, String service, String jaasAppName, String kdcIpAddress, boolean isLastStep, StringBuffer debugLogBuffer)
  {
    SpnegoTokenGenerator gen = new SpnegoTokenGenerator();
    gen.debugLog = debugLogBuffer;
    negotiate(gen, user, password, realm, host, service, jaasAppName, kdcIpAddress, isLastStep);
    // A null or zero-length token is treated as failure.
    if ((gen.token != null) && (gen.token.length > 0))
    {
      return gen.token;
    }
    throw new AuthException(0, "Cannot get SPNEGO/Kerberos authentication token.");
  }
}
