package VelnoRen;

/** Whether a join's keys are pushed to the joined table as a filter. */
public class FilterOption {
  /**
   * Fixed when the option is made.
   */
  private final boolean enabled;

  public FilterOption(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isEnabled() {
    return enabled;
  }
}
