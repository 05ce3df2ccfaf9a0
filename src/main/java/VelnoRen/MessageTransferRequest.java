/*
 * Request object for transferring a message. Most message settings live in a TransferMessage held
 * for the life of the request, and transferred bytes and headers accumulate in a TransferStore.
 * Typed setters and the string-based handleProperty both write into those two objects or into a
 * few local fields, and handleProperty passes any property name it does not match to the base
 * class. Events go to the source object when it implements TransferListener.
 */
package VelnoRen;

import java.util.Vector;

public class MessageTransferRequest extends RequestBase {
  private int offset = 0;

  private int partCount = 1;

  /**
   * Defaults to 200 and is read and written only through the HTTPStatusCode property.
   */
  private int statusCode = 200;

  private TransferStore transferStore = null;

  /**
   * Starts empty; the MessageDigest property returns it Base64-encoded.
   */
  private byte[] digestBytes = MessageTransferRequest.EMPTY_BYTES;

  private TransferListener listener = null;

  private TransferMessage messageHolder = null;

  /**
   * Set only through the NormalizeCRLF property; setNormalizeCrlf writes the TransferMessage's own
   * flag instead, so the two can hold different values.
   */
  private boolean normalizeCrlf = false;

  /**
   * Stored and returned only through the ExpectedVersion property.
   */
  private int expectedVersion = 0;

  /**
   * Set from the raw value of the responseToFile property.
   */
  private String responseFile = "";

  private boolean closeAfterRead = false;

  public MessageTransferRequest(Object source, Object userData) {
    super(userData);

    // Both holders are created before any setter or property call, so those calls can use them
    // without null checks.
    this.transferStore = new TransferStore();
    this.messageHolder = new TransferMessage(userData);

    // With any other source, onEvent has nowhere to forward and drops events.
    if (source instanceof TransferListener)
      this.listener = (TransferListener) source;
  }

  public String getSignatureAlgorithm() {
    // Turns the holder's numeric algorithm id into a name through AlgorithmNames.
    return AlgorithmNames.nameOf(this.messageHolder.getSignatureAlgorithmId());
  }

  public void setSignatureAlgorithm(String str) throws TransferException {
    // This setter and each one down to setStoreName pass the value to the TransferMessage
    // unchanged and let its TransferException propagate.
    this.messageHolder.setSignatureAlgorithm(str);
  }

  public void setEncryptionAlgorithm(String str) throws TransferException {
    this.messageHolder.setEncryptionAlgorithm(str);
  }

  public void setContentType(String str) throws TransferException {
    this.messageHolder.setContentType(str);
  }

  public void setCharset(String str) throws TransferException {
    this.messageHolder.setCharset(str);
  }

  public void setSenderId(String str) throws TransferException {
    this.messageHolder.setSenderId(str);
  }

  public void setReceiverId(String str) throws TransferException {
    this.messageHolder.setReceiverId(str);
  }

  public void setMessageId(String str) throws TransferException {
    this.messageHolder.setMessageId(str);
  }

  public void setSubject(String str) throws TransferException {
    this.messageHolder.setSubject(str);
  }

  public void setFromAddress(String str) throws TransferException {
    this.messageHolder.setFromAddress(str);
  }

  public void setToAddress(String str) throws TransferException {
    this.messageHolder.setToAddress(str);
  }

  public void setDispositionType(String str) throws TransferException {
    this.messageHolder.setDispositionType(str);
  }

  public void setMdnUrl(String str) throws TransferException {
    this.messageHolder.setMdnUrl(str);
  }

  public void setNormalizeCrlf(boolean f) throws TransferException {
    this.messageHolder.setNormalizeCrlf(f);
  }

  public void setOriginalMessageId(String str) throws TransferException {
    this.messageHolder.setOriginalMessageId(str);
  }

  public void setPartnerName(String str) throws TransferException {
    this.messageHolder.setPartnerName(str);
  }

  public void setSigned(boolean f) throws TransferException {
    this.messageHolder.setSigned(f);
  }

  public void setStatusText(String str) throws TransferException {
    this.messageHolder.setStatusText(str);
  }

  public void setHeaderValue(String str) throws TransferException {
    this.messageHolder.setHeaderValue(str);
  }

  public void setHeaderName(String str) throws TransferException {
    this.messageHolder.setHeaderName(str);
  }

  public void setEncrypted(boolean enable) throws TransferException {
    this.messageHolder.setEncrypted(enable);
  }

  public void setRecipient(String str) throws TransferException {
    this.messageHolder.setRecipient(str);
  }

  public void setSender(String str) throws TransferException {
    this.messageHolder.setSender(str);
  }

  public void setContentLength(String str) throws TransferException {
    this.messageHolder.setContentLength(str);
  }

  public void setContentDisposition(String str) throws TransferException {
    this.messageHolder.setContentDisposition(str);
  }

  public void setCompressed(boolean enable) throws TransferException {
    this.messageHolder.setCompressed(enable);
  }

  public void setProtocolVersion(String str) throws TransferException {
    this.messageHolder.setProtocolVersion(str);
  }

  public void setMimeVersion(String str) throws TransferException {
    this.messageHolder.setMimeVersion(str);
  }

  public void setAttachmentName(String str) throws TransferException {
    this.messageHolder.setAttachmentName(str);
  }

  public void setAttachmentType(String str) throws TransferException {
    this.messageHolder.setAttachmentType(str);
  }

  public void setAttachmentPath(String str) throws TransferException {
    this.messageHolder.setAttachmentPath(str);
  }

  public void setAttachmentId(String str) throws TransferException {
    this.messageHolder.setAttachmentId(str);
  }

  public void setRetryCount(int num) throws TransferException {
    this.messageHolder.setRetryCount(num);
  }

  public void setTransferEncoding(String encoding) throws TransferException {
    this.messageHolder.setTransferEncoding(encoding);
  }

  public void setCipherName(String str) throws TransferException {
    this.messageHolder.setCipherName(str);
  }

  public void setSigningName(String str) throws TransferException {
    this.messageHolder.setSigningName(str);
  }

  public void setHashName(String str) throws TransferException {
    this.messageHolder.setHashName(str);
  }

  public void setRequireSignature(boolean enable) throws TransferException {
    // This sets the holder's signed-receipt flag, whereas the RequireSignature property calls the
    // holder's setRequireSignature.
    this.messageHolder.setRequireSignedReceipt(enable);
  }

  public void setKeyAlias(String str) throws TransferException {
    this.messageHolder.setKeyAlias(str);
  }

  public void setCertificateAlias(String str) throws TransferException {
    this.messageHolder.setCertificateAlias(str);
  }

  public void setStoreName(String str) throws TransferException {
    this.messageHolder.setStoreName(str);
  }

  public void addTransferredData(byte[] data) {
    // Passes the bytes to the store's addData; the TransferredData property reads the store back
    // as Base64.
    this.transferStore.addData(data);
  }

  public void addTransferredHeaders(Vector headers) {
    this.transferStore.addHeaders(headers);
  }

  public void addHeadersFromString(String str) {
    // The string is parsed into a fresh Vector so the headers reach the store in the same form
    // addTransferredHeaders takes.
    Vector vec = new Vector<>();

    HeaderParser.parse(vec, str);

    addTransferredHeaders(vec);
  }

  @Override
  protected String handleProperty(PropertyRequest attribute) throws TransferException {
    // Each branch matches one property name: a get returns the current value as text, and a set
    // stores the value and drops to the empty-string return at the end.
    if (attribute.hasName("AttachmentOutputPath")) {
      if (attribute.isGet()) {
        return this.messageHolder.getAttachmentOutputPath();
      }

      this.messageHolder.setAttachmentOutputPath(attribute.getValue());
    } else if (attribute.hasName("MessageDigest") && attribute.isGet()) {
      return ByteEncoder.toBase64(this.digestBytes);
    } else if (attribute.hasName("SignatureAlgorithm")) {
      if (attribute.isGet()) {
        return getSignatureAlgorithm();
      }

      // Setting by name goes to setSignatureAlgorithmName, not to the setSignatureAlgorithm used
      // by the public setter.
      this.messageHolder.setSignatureAlgorithmName(attribute.getValue());
    } else if (attribute.hasName("NormalizeCRLF")) {
      if (attribute.isGet()) {
        // Appending an empty string turns the boolean into true or false.
        return this.normalizeCrlf + "";
      }

      this.normalizeCrlf = attribute.getBoolean();
    } else if (attribute.hasName("ContentIdWithBrackets")) {
      if (attribute.isGet()) {
        return this.messageHolder.isContentIdWithBrackets() + "";
      }

      this.messageHolder.setContentIdWithBrackets(attribute.getBoolean());
    } else if (attribute.hasName("IncludePrologueAndDTD")) {
      if (attribute.isGet()) {
        return this.messageHolder.isIncludePrologueAndDTD() + "";
      }

      this.messageHolder.setIncludePrologueAndDTD(attribute.getBoolean());
    } else if (attribute.hasName("TransferredHeaders")) {
      // Read-only: a set matches this branch, changes nothing and returns the empty string instead
      // of reaching the base class.
      if (attribute.isGet()) {
        return this.transferStore.getHeaders().toString();
      }
    } else if (attribute.hasName("TransferredData")) {
      if (attribute.isGet()) {
        // The store's data is returned Base64-encoded.
        return ByteEncoder.toBase64(this.transferStore.getData());
      }
    } else if (attribute.hasName("HTTPStatusCode")) {
      if (attribute.isGet()) {
        return this.statusCode + "";
      }

      this.statusCode = attribute.getInt();
    } else if (attribute.hasName("GlobalProcessCode")) {
      if (attribute.isGet()) {
        return this.messageHolder.getGlobalProcessCode();
      }

      this.messageHolder.setGlobalProcessCode(attribute.getValue());
    } else if (attribute.hasName("FromPartnerClassificationCode")) {
      if (attribute.isGet()) {
        return this.messageHolder.getFromPartnerClassificationCode();
      }

      this.messageHolder.setFromPartnerClassificationCode(attribute.getValue());
    } else if (attribute.hasName("ToPartnerClassificationCode")) {
      if (attribute.isGet()) {
        return this.messageHolder.getToPartnerClassificationCode();
      }

      this.messageHolder.setToPartnerClassificationCode(attribute.getValue());
    } else if (attribute.hasName("TransactionCode")) {
      if (attribute.isGet()) {
        return this.messageHolder.getTransactionCode();
      }

      this.messageHolder.setTransactionCode(attribute.getValue());
    } else if (attribute.hasName("TransactionId")) {
      if (attribute.isGet()) {
        return this.messageHolder.getTransactionId();
      }

      this.messageHolder.setTransactionId(attribute.getValue());
    } else if (attribute.hasName("ExpectedVersion")) {
      if (attribute.isGet()) {
        return this.expectedVersion + "";
      }

      this.expectedVersion = attribute.getInt();
    } else if (attribute.hasName("AllowDifferentContentType")) {
      if (attribute.isGet()) {
        return this.messageHolder.isAllowDifferentContentType() + "";
      }

      this.messageHolder.setAllowDifferentContentType(attribute.getBoolean());
    } else if (attribute.hasName("RequireEncryption")) {
      if (attribute.isGet()) {
        return this.messageHolder.isRequireEncryption() + "";
      }

      this.messageHolder.setRequireEncryption(attribute.getBoolean());
    } else if (attribute.hasName("RequireSignature")) {
      if (attribute.isGet()) {
        return this.messageHolder.isRequireSignature() + "";
      }

      this.messageHolder.setRequireSignature(attribute.getBoolean());
    } else if (attribute.hasName("responseToFile")) {
      if (attribute.isGet()) {
        return this.responseFile + "";
      }

      // Unlike the other string properties, this one takes getRawValue rather than getValue.
      this.responseFile = attribute.getRawValue();
    } else if (attribute.hasName("ParsedServiceHeader")) {
      // As with the transferred headers, a set here is ignored and returns the empty string.
      if (attribute.isGet())
        return this.messageHolder.getParsedServiceHeader() + "";
    } else {
      if (attribute.hasName("AttachmentFilename") && attribute.isGet()) {
        // The property key selects the attachment; a missing attachment yields an empty string,
        // and a set falls through to the base class.
        Attachment att = this.messageHolder.getAttachments().get(attribute.getKey());

        return (att == null) ? "" : att.getFilename();
      }

      return super.handleProperty(attribute);
    }

    return "";
  }

  @Override
  public void onEvent(int code, String text) {
    // Forwarded only when the source given at construction was a TransferListener.
    if (this.listener != null)
      this.listener.onEvent(code, text);
  }
}
