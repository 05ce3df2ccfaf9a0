/*
 * Holds a text with a link and style number, starting with empty strings and style -1; length
 * counts null content as 0.
 */
package VelnoRen;

public class ContentElement {
  protected String content = "";
  protected String link = "";
  protected int style = -1;

  public void setContent(String content) {
    this.content = content;
  }

  public void setLink(String link) {
    this.link = link;
  }

  public void setStyle(int style) {
    this.style = style;
  }

  public int length() {
    return content == null ? 0 : content.length();
  }
}
