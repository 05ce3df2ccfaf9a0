/*
 * Contract for executing, compiling and planning a ParsedQuery, plus an availability check. Every
 * method may throw.
 */
package VelnoRen;

public interface QueryHandler {
    Object execute(ParsedQuery query, QueryResult result) 
            throws Exception;
    
    CompiledQuery compile(ParsedQuery query)
            throws Exception;

    QueryPlan buildPlan(ParsedQuery query)
            throws Exception;
    
    boolean isAvailable() throws Exception;
}
