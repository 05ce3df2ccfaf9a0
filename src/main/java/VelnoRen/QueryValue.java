package VelnoRen;

/**
 * Base of the value expressions of the parse tree. toString gives the SQL text of the node,
 * without its alias.
 */
public abstract class QueryValue implements QueryNode, Cloneable {
  String alias;

  public String getAlias() {
    return alias;
  }

  public void setAlias(String alias) {
    this.alias = alias;
  }

  public boolean hasAlias() {
    return alias != null;
  }

  /** The column or function name of the node; other nodes go by their text. */
  public String getName() {
    // By default the SQL text, so name matches on other nodes compare whole expressions as text.
    return toString();
  }

  /** The constant the node stands for, or null when it is not a constant. */
  public TypedValue getValue() {
    return null;
  }

  // Binding strength when written as text; operators lower it.
  int precedence() {
    return 9;
  }

  @Override
  public QueryValue clone() {
    try {
      // A field-by-field copy: the alias and any child nodes are shared.
      return (QueryValue) super.clone();
    } catch (CloneNotSupportedException e) {
      // Cannot happen, since the class is Cloneable.
      throw new IllegalStateException(e);
    }
  }
}
