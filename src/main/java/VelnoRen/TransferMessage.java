/*
 * Holds the options of one message exchange as named entries in a single Hashtable. Every setter
 * goes through set; text getters return an empty string for an absent entry, and flag getters
 * return true only for a stored Boolean.TRUE. The signature algorithm is kept apart, as the
 * numeric id that AlgorithmNames.idOf gives for its name. Attachments live in their own table,
 * which callers fill through getAttachments. Each setter and its getter share one key string, so a
 * key renamed in only one of them breaks the pair.
 */
package VelnoRen;

import java.util.Hashtable;

/** The settings of one message exchange, kept by name. */
class TransferMessage {
  private final Object userData;
  /**
   * Values are Strings, autoboxed Booleans or, for RetryCount, an Integer; text casts to String,
   * so it must only read keys whose setters store Strings.
   */
  private final Hashtable<String, Object> settings = new Hashtable<String, Object>();
  private final Hashtable<String, Attachment> attachments = new Hashtable<String, Attachment>();
  /**
   * Stays zero until setSignatureAlgorithm succeeds; a rejected name leaves the previous id in
   * place.
   */
  private int signatureAlgorithmId = 0;
  private Object parsedServiceHeader = null;

  public TransferMessage(Object userData) {
    this.userData = userData;
  }

  /**
   * Hashtable.put throws NullPointerException on a null value, so a null removes the entry
   * instead, and the getters then report "" or false as if it had never been set.
   */
  private void set(String name, Object value) {
    if (value == null)
      settings.remove(name);
    else
      settings.put(name, value);
  }

  /**
   * Missing entries and entries cleared with null both read as "", so a caller cannot tell an
   * empty value from an unset one.
   */
  private String text(String name) {
    Object value = settings.get(name);
    return value == null ? "" : (String) value;
  }

  /**
   * Boolean.TRUE.equals is false for a missing entry or any non-Boolean value, so an unset option
   * reads as false.
   */
  private boolean flag(String name) {
    return Boolean.TRUE.equals(settings.get(name));
  }

  public int getSignatureAlgorithmId() {
    return signatureAlgorithmId;
  }

  /**
   * A negative id from AlgorithmNames.idOf marks an unknown name, and the exception is thrown
   * before the field changes.
   */
  public void setSignatureAlgorithm(String name) throws TransferException {
    int id = AlgorithmNames.idOf(name);
    if (id < 0)
      throw new TransferException("Unsupported signature algorithm: " + name + ".");
    signatureAlgorithmId = id;
  }

  /**
   * Behaves as setSignatureAlgorithm, including its exception.
   */
  public void setSignatureAlgorithmName(String name) throws TransferException {
    setSignatureAlgorithm(name);
  }

  /**
   * The int is autoboxed to an Integer and stored under RetryCount.
   */
  public void setRetryCount(int count) {
    set("RetryCount", count);
  }

  public Object getParsedServiceHeader() {
    return parsedServiceHeader;
  }

  /**
   * Returns the live table, not a copy, so entries that callers put or remove change this message.
   */
  public Hashtable<String, Attachment> getAttachments() {
    return attachments;
  }

  public void setEncryptionAlgorithm(String value) {
    set("EncryptionAlgorithm", value);
  }

  public void setContentType(String value) {
    set("ContentType", value);
  }

  public void setCharset(String value) {
    set("Charset", value);
  }

  public void setSenderId(String value) {
    set("SenderId", value);
  }

  public void setReceiverId(String value) {
    set("ReceiverId", value);
  }

  public void setMessageId(String value) {
    set("MessageId", value);
  }

  public void setSubject(String value) {
    set("Subject", value);
  }

  public void setFromAddress(String value) {
    set("FromAddress", value);
  }

  public void setToAddress(String value) {
    set("ToAddress", value);
  }

  public void setDispositionType(String value) {
    set("DispositionType", value);
  }

  public void setMdnUrl(String value) {
    set("MdnUrl", value);
  }

  public void setOriginalMessageId(String value) {
    set("OriginalMessageId", value);
  }

  public void setPartnerName(String value) {
    set("PartnerName", value);
  }

  public void setStatusText(String value) {
    set("StatusText", value);
  }

  public void setHeaderValue(String value) {
    set("HeaderValue", value);
  }

  public void setHeaderName(String value) {
    set("HeaderName", value);
  }

  public void setRecipient(String value) {
    set("Recipient", value);
  }

  public void setSender(String value) {
    set("Sender", value);
  }

  public void setContentLength(String value) {
    set("ContentLength", value);
  }

  public void setContentDisposition(String value) {
    set("ContentDisposition", value);
  }

  public void setProtocolVersion(String value) {
    set("ProtocolVersion", value);
  }

  public void setMimeVersion(String value) {
    set("MimeVersion", value);
  }

  public void setAttachmentName(String value) {
    set("AttachmentName", value);
  }

  public void setAttachmentType(String value) {
    set("AttachmentType", value);
  }

  public void setAttachmentPath(String value) {
    set("AttachmentPath", value);
  }

  public void setAttachmentId(String value) {
    set("AttachmentId", value);
  }

  public void setTransferEncoding(String value) {
    set("TransferEncoding", value);
  }

  public void setCipherName(String value) {
    set("CipherName", value);
  }

  public void setSigningName(String value) {
    set("SigningName", value);
  }

  public void setHashName(String value) {
    set("HashName", value);
  }

  public void setKeyAlias(String value) {
    set("KeyAlias", value);
  }

  public void setCertificateAlias(String value) {
    set("CertificateAlias", value);
  }

  public void setStoreName(String value) {
    set("StoreName", value);
  }

  /**
   * Reads back what setAttachmentOutputPath stored, or "" after a null value or no call.
   */
  public String getAttachmentOutputPath() {
    return text("AttachmentOutputPath");
  }

  public void setAttachmentOutputPath(String value) {
    set("AttachmentOutputPath", value);
  }

  public String getGlobalProcessCode() {
    return text("GlobalProcessCode");
  }

  public void setGlobalProcessCode(String value) {
    set("GlobalProcessCode", value);
  }

  public String getFromPartnerClassificationCode() {
    return text("FromPartnerClassificationCode");
  }

  public void setFromPartnerClassificationCode(String value) {
    set("FromPartnerClassificationCode", value);
  }

  public String getToPartnerClassificationCode() {
    return text("ToPartnerClassificationCode");
  }

  public void setToPartnerClassificationCode(String value) {
    set("ToPartnerClassificationCode", value);
  }

  public String getTransactionCode() {
    return text("TransactionCode");
  }

  public void setTransactionCode(String value) {
    set("TransactionCode", value);
  }

  public String getTransactionId() {
    return text("TransactionId");
  }

  public void setTransactionId(String value) {
    set("TransactionId", value);
  }

  /**
   * The boolean is autoboxed, so false is stored as Boolean.FALSE rather than removed; flag reads
   * both false and absent as false.
   */
  public void setNormalizeCrlf(boolean value) {
    set("NormalizeCrlf", value);
  }

  public void setSigned(boolean value) {
    set("Signed", value);
  }

  public void setEncrypted(boolean value) {
    set("Encrypted", value);
  }

  public void setCompressed(boolean value) {
    set("Compressed", value);
  }

  public void setRequireSignedReceipt(boolean value) {
    set("RequireSignedReceipt", value);
  }

  public boolean isRequireSignature() {
    return flag("RequireSignature");
  }

  public void setRequireSignature(boolean value) {
    set("RequireSignature", value);
  }

  public boolean isRequireEncryption() {
    return flag("RequireEncryption");
  }

  public void setRequireEncryption(boolean value) {
    set("RequireEncryption", value);
  }

  public boolean isAllowDifferentContentType() {
    return flag("AllowDifferentContentType");
  }

  public void setAllowDifferentContentType(boolean value) {
    set("AllowDifferentContentType", value);
  }

  public boolean isContentIdWithBrackets() {
    return flag("ContentIdWithBrackets");
  }

  public void setContentIdWithBrackets(boolean value) {
    set("ContentIdWithBrackets", value);
  }

  /**
   * Reads the entry that the matching setter stores and, like every flag getter, defaults to
   * false.
   */
  public boolean isIncludePrologueAndDTD() {
    return flag("IncludePrologueAndDTD");
  }

  public void setIncludePrologueAndDTD(boolean value) {
    set("IncludePrologueAndDTD", value);
  }
}
