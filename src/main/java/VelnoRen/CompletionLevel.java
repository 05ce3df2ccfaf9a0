/*
 * Constants giving the three CompletionState values a second name; the class cannot be
 * instantiated.
 */
package VelnoRen;

/** Another name of CompletionState. */
public final class CompletionLevel {
  public static final CompletionState None = CompletionState.None;
  public static final CompletionState Partial = CompletionState.Partial;
  public static final CompletionState Complete = CompletionState.Complete;

  private CompletionLevel() {
  }
}
