package VelnoRen;

/** Checks that a rewritten SELECT can still be run. */
public interface QueryValidator {
  Result validate(SqlSelect select, boolean strict) throws Exception;

  /**
   * Carries only whether the select is valid, with no reason for a failure.
   */
  final class Result {
    private final boolean valid;

    public Result(boolean valid) {
      this.valid = valid;
    }

    public boolean isValid() {
      return valid;
    }
  }
}
