/*
 * Logger that hides known credential values in JSON and XML text, and in mask the one secret set
 * through setSecret, before passing messages to a wrapped LogSink under an SSO-prefixed category.
 */
package VelnoRen;

class RedactingLogger extends LoggerBase {
  private LogSink logger = null;

  private String secretValue = "";

  public RedactingLogger(LogSink l) {
    super(null, new Object());

    this.logger = l;
    if (this.logger != null) {
      // The level and masking flag are copied from the sink once, at construction.
      setLogLevel(this.logger.getLogLevel());
      setMaskSecrets(this.logger.isMaskSecrets());
    }
  }

  public void setSecret(String secret) {
    this.secretValue = secret;
  }

  @Override
  protected String mask(String v) {
    // An empty secret is skipped, since replacing an empty target would insert the mask between
    // every character.
    if (this.secretValue.length() > 0 && isMaskSecrets())
      v = v.replace(this.secretValue, "******");

    return v;
  }

  @Override
  public void log(int level, String v, String category) {
    if (isMaskSecrets()) {
      int start, end;
      String[] secrets = new String[] { "clientSecret", "accessToken", "refreshToken", "secretAccessKey",
          "sessionToken", "SecretAccessKey", "SessionToken" };
      for (int i = 0; i < secrets.length; i++) {
        // Only the first occurrence of each key is masked, e.g. {"accessToken":"abc"} becomes
        // {"accessToken":"******"}; the JSON form is tried before the XML one.
        if (v.contains("\"" + secrets[i] + "\":")) {
          String key = "\"" + secrets[i] + "\":";
          start = v.indexOf(key);
          if (start >= 0) {
            start = v.indexOf("\"", start + key.length());
            if (start >= 0) {
              end = v.indexOf("\"", start + 1);
              if (end >= 0) {
                v = v.substring(0, start + 1) + "******" + v.substring(end);
              }
            }
          }
        } else if (v.contains("<" + secrets[i] + ">")) {
          String key = "<" + secrets[i] + ">";
          start = v.indexOf(key);
          if (start >= 0) {
            start += key.length();
            // For <accessToken>abc</accessToken>, the text between the tags becomes ******.
            end = v.indexOf("</" + secrets[i] + ">", start + 1);
            if (end >= 0) {
              v = v.substring(0, start) + "******" + v.substring(end);
            }
          }
        }
      }
    }

    if (this.logger != null)
      this.logger.log(level, v, "SSO" + category);
  }
}
