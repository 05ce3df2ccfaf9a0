package VelnoRen;

/** Plans how a statement's section runs; keeps the completion and result its stages set. */
public class QueryAssembler {
  private final QuerySection section;
  /**
   * Package fields for the stages to set; both are null until one does.
   */
  Completion completion;
  SectionResult result;

  public QueryAssembler(QuerySection section) {
    this.section = section;
  }

  public QuerySection getQuerySection() {
    return section;
  }
}
