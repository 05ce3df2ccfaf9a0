package VelnoRen;

/** Gives an operation its pages itself, without a request. */
public interface PageProvider {
  /**
   * Loads the named pages without a request.
   */
  void load(String name) throws ReportException;
}
