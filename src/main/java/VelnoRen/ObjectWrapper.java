package VelnoRen;

/** Base of the objects that act for an owner (their context). */
public abstract class ObjectWrapper extends SharedConstants {
  /**
   * Any object; subclasses can replace it.
   */
  protected Object context;

  public ObjectWrapper(Object context) {
    this.context = context;
  }
}
