/*
 * Adapts a `DigestEngine` to the `DigestAlgorithm` interface. `init` maps the algorithm name and
 * creates the engine with the optional provider; `update` feeds data and completes the hash when
 * told the chunk is the last; `getDigest` returns the stored result. `setProvider` must come
 * before `init` to take effect, and `init` must come before `update`, `reset` or `copy`, since
 * those use the engine.
 */
package VelnoRen;

import java.security.MessageDigest;

public class MessageDigestWrapper implements DigestAlgorithm
{
    protected DigestEngine digest;
    protected byte[] result;
    private String provider;
    
    public MessageDigestWrapper() {
        // Empty until a last update completes, and emptied again by `reset`.
        this.result = new byte[0];
        this.provider = null;
    }
    
    public void setProvider(final String provider) {
        this.provider = provider;
    }
    
    @Override
    public void init(final String alg) throws CryptoException {
        this.digest = new DigestEngine(toJavaDigestName(alg), this.provider);
        this.digest.init();
    }
    
    @Override
    public void update(final byte[] data, final int doffset, final int dlen, final boolean last) throws CryptoException {
        // When last is true the data is the final chunk: the digest completes and the result is
        // kept.
        if (last) {
            this.digest.doFinal(data, doffset, dlen);
            this.result = this.digest.getResult();
        }
        else {
            this.digest.update(data, doffset, dlen, null, 0);
        }
    }
    
    @Override
    public void reset() throws CryptoException {
        this.digest.reset();
        this.result = new byte[0];
    }
    
    @Override
    public byte[] getDigest() {
        return this.result;
    }
    
    @Override
    public DigestAlgorithm copy() throws ConnectorException {
        final MessageDigestWrapper newdigest = new MessageDigestWrapper();
        try {
            // The copy receives a clone of the engine but starts with an empty result and no
            // provider setting.
            newdigest.digest = (DigestEngine)this.digest.clone();
            return newdigest;
        }
        catch (Exception ex) {
            throw new ConnectorException(ex);
        }
    }
    
    public static boolean isSupportedAlgorithm(final String name) {
        final String javaDigestName = toJavaDigestName(name);
        try {
            // Support is decided by whether the platform's `MessageDigest` can create the mapped
            // name; any exception counts as unsupported.
            MessageDigest.getInstance(javaDigestName);
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }
    
    private static String toJavaDigestName(final String name) {
        // Known lowercase names gain the hyphen of the standard names, such as "sha3_256" to
        // "sha3-256"; any other name passes through unchanged.
        switch (name) {
            case "sha224": {
                return "sha-224";
            }
            case "sha256": {
                return "sha-256";
            }
            case "sha384": {
                return "sha-384";
            }
            case "sha512": {
                return "sha-512";
            }
            case "sha512/224": {
                return "sha-512/224";
            }
            case "sha512/256": {
                return "sha-512/256";
            }
            case "sha3_224": {
                return "sha3-224";
            }
            case "sha3_256": {
                return "sha3-256";
            }
            case "sha3_384": {
                return "sha3-384";
            }
            case "sha3_512": {
                return "sha3-512";
            }
            default: {
                return name;
            }
        }
    }
    
    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }
}
