package VelnoRen;

/** Another name of ParsedQuery (ExecutionContext implements it). */
public interface EvaluationContext extends ParsedQuery {
}
