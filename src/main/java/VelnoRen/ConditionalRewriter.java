package VelnoRen;

import java.util.List;

/**
 * Applies the first rule whose result passes the validator; if none does, the base rewrite is
 * kept.
 */
public final class ConditionalRewriter extends QueryRewriter {
	private final List<RewriteRule> rules;
	
	private QueryValidator checker;

	public ConditionalRewriter(List<RewriteRule> rules, QueryValidator checker) {
		this.rules = rules;
		this.checker = checker;
	}
	
	@Override
	protected SqlNode rewriteResult(SqlNode result) throws Exception {
		SqlNode x = super.rewriteResult(result);
		
	    if (x instanceof SqlSelect) {
	        for (RewriteRule rule: rules) {
	        	if (rule instanceof ContextRewriteRule) {
		        	ContextRewriteRule c = (ContextRewriteRule) rule;

		        	MatchContext exn = new MatchContext();
		            exn.context = context;
		            
                    // The cast assumes every SqlSelect is a SqlQuery.
                    SqlQuery q = (SqlQuery) x;
                    if (c.matches(q, exn)) {
                        SqlNode result0 = c.apply(q, exn);
                        if (!violatesPolicy(q, result0)) {
                            return result0;
                        }
                    }	        		
	        	}
	        }
	    }
		
		return x;
	}
	
	@Override
	protected SqlQuery rewriteQuery(SqlQuery q) throws Exception {
		SqlQuery y = super.rewriteQuery(q);

		for (RewriteRule rule: rules) {
			if (rule instanceof ContextRewriteRule) {
				ContextRewriteRule c = (ContextRewriteRule) rule;

				MatchContext exn = new MatchContext();
	            exn.context = context;
		            
				if (c.matches(y, exn)) {
					SqlNode result = c.apply(y, exn);
			        if (result instanceof SqlQuery) {
			        	if (!violatesPolicy(y, result)) {
			        		return (SqlQuery) result;
			        	}
			        }
				}
			} else {
		        if (rule.matches(y)) {
		        	SqlNode result = rule.apply(y);
		        	if (result instanceof SqlQuery) {
		            	if (!violatesPolicy(y, result)) {
		            		return (SqlQuery) result;
		            	}
		            }
		        }
			}
		}
		
		return y;
	}
	
	/**
	 * True only when a validator is set, the query is not exempt, and the rewritten SELECT fails
	 * validation. Results that are not SELECTs always pass.
	 */
	private boolean violatesPolicy(SqlQuery x, SqlNode y) throws Exception {
		if (isExempt(x)) return false;
		
	    if (checker != null && y instanceof SqlSelect) {
		    final boolean f0 = !checker.validate((SqlSelect) y, false).isValid();
		    return f0 ? true : false;    	
	    } else {
	    	return false;
	    }
	}
	
	private boolean isExempt(SqlQuery q) {
        for (RewriteRule c: RewriteExemptions.RULES) {
        	if (c.matches(q)) return true;
        }
        return false;
	}
}
