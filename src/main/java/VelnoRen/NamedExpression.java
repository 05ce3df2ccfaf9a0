package VelnoRen;

/** A node that carries a name: a column reference or a function call. */
public abstract class NamedExpression extends SelectItem {
  String name;

  @Override
  public String getName() {
    return name;
  }

  public boolean hasName(String name) {
    // With no name set it never matches, not even null.
    return this.name != null && this.name.equalsIgnoreCase(name);
  }
}
