package VelnoRen;

/** A function a query calls, as a rewriter looks it up. */
public class FunctionInfo {
  private final String name;

  public FunctionInfo(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
