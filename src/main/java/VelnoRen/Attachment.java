/*
 * Holds an attachment's file name, which is fixed when it is constructed.
 */
package VelnoRen;

public class Attachment {
  private final String filename;

  public Attachment(String filename) {
    this.filename = filename;
  }

  public String getFilename() {
    return filename;
  }
}
