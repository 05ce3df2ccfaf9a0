package VelnoRen;

/** Receives the completion a section was planned with. */
public interface SectionCallback {
  /**
   * The result carries the query the section runs as.
   */
  void setCompletion(Completion completion, SectionResult result);
}
