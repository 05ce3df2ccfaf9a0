package VelnoRen;

public final class CallbackFactory {
  private CallbackFactory() {
  }

  /** A callback that stores on the assembler. */
  public static SectionCallback forAssembler(QueryAssembler assembler) {
    // Each call overwrites the assembler's completion and result, so the last call wins.
    return (completion, result) -> {
      assembler.completion = completion;
      assembler.result = result;
    };
  }
}
