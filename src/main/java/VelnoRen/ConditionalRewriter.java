/*
 * Extends QueryRewriter so that, after the base rewrite, a list of rules can replace the result,
 * and the first acceptable candidate in list order wins. Each context rule gets a fresh
 * MatchContext carrying the rewriter's context, so match state never carries over between rules. A
 * candidate is accepted unless the optional QueryValidator rejects it, and queries matched by
 * RewriteExemptions.RULES skip validation altogether.
 */
package VelnoRen;

import java.util.List;

public final class ConditionalRewriter extends QueryRewriter {
	private final List<RewriteRule> rules;
	
	private QueryValidator checker;

	public ConditionalRewriter(List<RewriteRule> rules, QueryValidator checker) {
		this.rules = rules;
		this.checker = checker;
	}
	
	@Override
	protected SqlNode rewriteResult(SqlNode result) throws Exception {
		// Rules only get a second chance at results that are selects. Only context rules are tried
		// here, and any node they return is accepted if it passes policy.
		SqlNode rewritten = super.rewriteResult(result);
		
	    if (rewritten instanceof SqlSelect) {
	        for (RewriteRule rule: rules) {
	        	if (rule instanceof ContextRewriteRule) {
		        	ContextRewriteRule c = (ContextRewriteRule) rule;

		        	MatchContext match = new MatchContext();
		            match.context = context;
		            
                    SqlQuery q = (SqlQuery) rewritten;
                    if (c.matches(q, match)) {
                        SqlNode result0 = c.apply(q, match);
                        if (!violatesPolicy(q, result0)) {
                            return result0;
                        }
                    }	        		
	        	}
	        }
	    }
		
		return rewritten;
	}
	
	@Override
	protected SqlQuery rewriteQuery(SqlQuery q) throws Exception {
		// Unlike rewriteResult, both context and plain rules are tried here, and a candidate
		// counts only if it is a SqlQuery.
		SqlQuery rewritten = super.rewriteQuery(q);

		for (RewriteRule rule: rules) {
			if (rule instanceof ContextRewriteRule) {
				ContextRewriteRule c = (ContextRewriteRule) rule;

				MatchContext match = new MatchContext();
	            match.context = context;
		            
				if (c.matches(rewritten, match)) {
					SqlNode result = c.apply(rewritten, match);
			        if (result instanceof SqlQuery) {
			        	if (!violatesPolicy(rewritten, result)) {
			        		return (SqlQuery) result;
			        	}
			        }
				}
			} else {
		        if (rule.matches(rewritten)) {
		        	SqlNode result = rule.apply(rewritten);
		        	if (result instanceof SqlQuery) {
		            	if (!violatesPolicy(rewritten, result)) {
		            		return (SqlQuery) result;
		            	}
		            }
		        }
			}
		}
		
		return rewritten;
	}
	
	private boolean violatesPolicy(SqlQuery query, SqlNode result) throws Exception {
		// Exempt originals bypass validation entirely.
		if (isExempt(query)) return false;
		
	    // Without a checker, or for a candidate that is not a select, nothing is rejected.
	    // Otherwise the candidate is rejected when validate(..., false) reports it invalid.
	    if (checker != null && result instanceof SqlSelect) {
		    return !checker.validate((SqlSelect) result, false).isValid();
	    } else {
	    	return false;
	    }
	}
	
	private boolean isExempt(SqlQuery q) {
        // Returns true as soon as any exemption rule matches, so an empty rule set exempts
        // nothing.
        for (RewriteRule c: RewriteExemptions.RULES) {
        	if (c.matches(q)) return true;
        }
        return false;
	}
}
