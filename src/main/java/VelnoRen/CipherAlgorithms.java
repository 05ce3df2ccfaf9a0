package VelnoRen;

/**
 * Sizes are in bytes for SSH-2 cipher and MAC names; any unknown name throws error 1005.
 */
public class CipherAlgorithms {
    /**
     * Return the block size of a cipher algorithm.
     *
     * @param cipher The SSH-2 cipher algorithm.
     * @return The block size of the cipher.
     * @throws CryptoException if the algorithm is not supported
     */
    public static int cipherBlockSize(String cipher) throws CryptoException
    {
        if (cipher.equals("aes256-cbc"))
            return 16;

        if (cipher.equals("aes256-ctr"))
            return 16;

        if (cipher.equals("aes192-cbc"))
            return 16;

        if (cipher.equals("aes192-ctr"))
            return 16;

        if (cipher.equals("aes128-cbc"))
            return 16;

        if (cipher.equals("aes128-ctr"))
            return 16;


        if (cipher.equals("3des-cbc"))
            return 8;

        if (cipher.equals("3des-ctr"))
            return 8;


        if (cipher.equals("cast128-cbc"))
            return 8;

        if (cipher.equals("blowfish-cbc"))
            return 8;


        /*
         * The arcfour stream ciphers have no block size.
         */
        if (cipher.equals("arcfour"))
            return 0;

        if (cipher.equals("arcfour128"))
            return 0;

        if (cipher.equals("arcfour256"))
            return 0;


        // For these AEAD ciphers, 12 is returned; that is the GCM nonce length.
        if (cipher.equals("aes128-gcm@openssh.com") || cipher.equals("aes256-gcm@openssh.com") ||
            cipher.equals("AEAD_AES_128_GCM") || cipher.equals("AEAD_AES_256_GCM")) {
           return 12;
        }
        
        if (cipher.equals("chacha20-poly1305@openssh.com"))
            return 8;

        throw new CryptoException(1005, "Cipher algorithm \"" + cipher + "\" not supported.");
    }

    /**
     * Return the key size of a cipher algorithm.
     *
     * @param cipher The SSH-2 cipher algorithm.
     * @return The key size of the cipher in bytes.
     * @throws CryptoException if the algorithm is not supported
     */
    public static int cipherKeySize(String cipher) throws CryptoException
    {
        if (cipher.equals("aes256-cbc"))
            return 32;

        if (cipher.equals("aes256-ctr"))
            return 32;
            
        if (cipher.equals("aes256-gcm@openssh.com"))
            return 32;

        if (cipher.equals("AEAD_AES_256_GCM"))
            return 32;

        if (cipher.equals("aes192-cbc"))
            return 24;

        if (cipher.equals("aes192-ctr"))
            return 24;

        if (cipher.equals("aes128-cbc"))
            return 16;

        if (cipher.equals("aes128-ctr"))
            return 16;

        if (cipher.equals("aes128-gcm@openssh.com"))
            return 16;

        if (cipher.equals("AEAD_AES_128_GCM"))
            return 16;


        if (cipher.equals("3des-cbc"))
            return 24;

        if (cipher.equals("3des-ctr"))
            return 24;


        if (cipher.equals("cast128-cbc"))
            return 16;

        if (cipher.equals("blowfish-cbc"))
            return 16;


        if (cipher.equals("arcfour"))
            return 16;

        if (cipher.equals("arcfour128"))
            return 16;

        if (cipher.equals("arcfour256"))
            return 32;


        if (cipher.equals("chacha20-poly1305@openssh.com"))
            return 64;

        throw new CryptoException(1005, "Cipher algorithm \"" + cipher + "\" not supported.");
    }

    /**
     * Return the size of the MAC key for the specified MAC algorithm.
     *
     * @param algorithm The name of the MAC algorithm to get key size for.
     * @param encryptionAndMac Selects the shorter key size for hmac-sha1 algorithms.
     * @return The size of the MAC key.
     * @throws CryptoException if the algorithm is not supported
     */
    public static int macKeySize(String algorithm, boolean encryptionAndMac)
            throws CryptoException {
        // Matching is by prefix, so variants such as "hmac-sha1-96" fall into the same branch.
        if (algorithm.startsWith("hmac-sha1")) {
            return encryptionAndMac ? 16 : 20;
        }

        if (algorithm.startsWith("hmac-md5")) {
            return 16;
        }

        if (algorithm.startsWith("hmac-sha2-256")) {
            return 32;
        }

        if (algorithm.startsWith("hmac-sha2-512")) {
            return 64;
        }

        if (algorithm.startsWith("hmac-ripemd160")) {
            return 20;
        }

        if (algorithm.startsWith("umac-")) {
            return 16;
        }

        throw new CryptoException(1005, "HMAC algorithm \"" + algorithm + "\" not supported.");
    }                      
}
