package VelnoRen;

/** What a section is built with: the session that runs it and how much of it the table's operation does. */
public class SectionBuilder {
  private final ConnectionSession session;
  private final Completion completion;

  public SectionBuilder(ConnectionSession session, Completion completion) {
    this.session = session;
    this.completion = completion;
  }

  /**
   * The assembler is not consulted, so every call returns the completion given at construction.
   */
  public Completion getCompletion(QueryAssembler assembler) {
    return completion;
  }

  public ConnectionSession getSession() {
    return session;
  }

  /**
   * Read through the session on each call, since nothing is cached here.
   */
  public ConnectionDetails getSettings() {
    return session.getDetails();
  }
}
