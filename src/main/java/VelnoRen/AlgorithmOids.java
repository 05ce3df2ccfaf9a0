/*
 * Maps between dotted OID strings and algorithm names using plain string comparison chains.
 * oidToHashName and hashNameToOid convert hash OIDs and names and throw CodecException 508 on
 * anything unmatched, and getHashNameOrEmpty turns any such failure into an empty string. The
 * encryption and signature lookups each pick one of two names, and oidToKeySize gives a bit count
 * or -1.
 */
package VelnoRen;

class AlgorithmOids {

    /**
     * Catches every exception from oidToHashName, so both an unknown OID and a null argument,
     * which fails on oid.equals, give an empty string.
     */
    public static String getHashNameOrEmpty(String oid) {

        try {
            return oidToHashName(oid);
        } catch (Exception e) {
            return "";
        }
    }
        
    /**
     * Matching is exact and case-sensitive, and several OIDs share a name: both "1.3.14.3.2.26"
     * and "1.2.840.113549.1.1.5" give "sha1".
     */
    public static String oidToHashName(String oid) {

        if (oid.equals("1.2.840.113549.2.5")) {
            return "md5";
        } else if (oid.equals("1.3.14.3.2.26") || oid.equals("1.2.840.113549.1.1.5")) {
            return "sha1";
        } else if (oid.equals("2.16.840.1.101.3.4.2.1") || oid.equals("1.2.840.113549.1.1.11") || oid.equals("2.16.840.1.101.3.4.3.2")) {
            return "sha256";
        } else if (oid.equals("2.16.840.1.101.3.4.2.2") || oid.equals("1.2.840.113549.1.1.12")) {
            return "sha384";
        } else if (oid.equals("2.16.840.1.101.3.4.2.3") || oid.equals("1.2.840.113549.1.1.13")) {
            return "sha512";
        } else if (oid.equals("2.16.840.1.101.3.4.2.4") || oid.equals("1.2.840.113549.1.1.14")) {
            return "sha224";
        }

        throw new CodecException(508, "Unknown hash oid:" + oid);        
    }

    /**
     * Names match case-insensitively with or without the hyphen, and each name maps back only to
     * the first OID listed in its group. So oidToHashName("1.2.840.113549.1.1.11") gives "sha256",
     * but hashNameToOid("sha256") gives "2.16.840.1.101.3.4.2.1".
     */
    public static String hashNameToOid(String hashName) {

        if (hashName.equalsIgnoreCase("md5")) {
            return "1.2.840.113549.2.5";
        } else if (hashName.equalsIgnoreCase("sha1") || hashName.equalsIgnoreCase("sha-1")) {
            return "1.3.14.3.2.26";
        } else if (hashName.equalsIgnoreCase("sha256") || hashName.equalsIgnoreCase("sha-256")) {
            return "2.16.840.1.101.3.4.2.1";
        } else if (hashName.equalsIgnoreCase("sha384") || hashName.equalsIgnoreCase("sha-384")) {
            return "2.16.840.1.101.3.4.2.2";
        } else if (hashName.equalsIgnoreCase("sha512") || hashName.equalsIgnoreCase("sha-512")) {
            return "2.16.840.1.101.3.4.2.3";
        } else if (hashName.equalsIgnoreCase("sha224") || hashName.equalsIgnoreCase("sha-224")) {
            return "2.16.840.1.101.3.4.2.4";
        }

        throw new CodecException(508, "Unknown hash oid:" + hashName);        
    }

    public static String oidToEncryptionName(String oid) {

        if (oid.equals("1.2.840.113549.1.1.7")) {
            return "RSAES-OAEP";
        }

        // Every OID other than the one above, unknown ones included, falls back to this name
        // instead of failing.
        return "RSAES-PKCS1-v1_5";
    }

    public static String oidToSignatureName(String oid) {

        if (oid.equals("1.2.840.113549.1.1.10")) {
            return "RSASSA-PSS";
        }

        return "RSASSA-PKCS1-v1_5";
    }

    public static int oidToKeySize(String oid)
    {
        if (oid.equals("1.2.840.113549.3.2")) {
            return 128;
        } else if (oid.equals("1.2.840.113549.3.7")) {
            return 192;
        } else if (oid.equals("1.3.14.3.2.7")) {
            return 64;
        } else if (oid.equals("1.2.840.113549.3.4")) {
            return 128;
        } else if (oid.equals("2.16.840.1.101.3.4.1.2")) {
            return 128;
        } else if (oid.equals("2.16.840.1.101.3.4.1.22")) {
            return 192;
        } else if (oid.equals("2.16.840.1.101.3.4.1.42")) {
            return 256;
        }

        // -1 is returned for any OID not listed above.
        return -1;
    }
}
