package VelnoRen;

/** Internal names of the columns whose values the operation gives rather than the API. */
public final class FieldConstants {
  public static final String[] internalNames = {"Segments.Period"};

  private FieldConstants() {
  }
}
