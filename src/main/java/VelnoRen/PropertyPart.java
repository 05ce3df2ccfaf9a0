/*
 * Gives PropertyRequest's hasName and isGet the names isNamed and isRead.
 */
package VelnoRen;

class PropertyPart extends PropertyRequest {
  public PropertyPart(String name, String value) {
    super(name, value);
  }

  public boolean isNamed(String name) {
    return hasName(name);
  }

  public boolean isRead() {
    return isGet();
  }
}
