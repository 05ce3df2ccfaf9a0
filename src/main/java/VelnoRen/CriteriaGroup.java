/*
 * Holds a list of Criterion objects and combines groups. and() intersects every pair across two
 * groups, or() merges every pair and keeps both sides when a merge fails, and collapse() folds a
 * group into one resolved criterion. finalizeCriteria() merges the list into a single final
 * criterion, which isTrivial, hasPushedDown and toString read; toString runs it lazily. Each
 * combination carries the disjunction flag forward as the OR of both groups' flags.
 */
package VelnoRen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

class CriteriaGroup {

    final private boolean disjunction;

    private List<Criterion> criteria;

    /**
     * Null until finalizeCriteria runs. isTrivial and hasPushedDown dereference it, so
     * finalizeCriteria or toString must run first.
     */
    private Criterion finalCriteria;

    private final QueryContext context;

    public CriteriaGroup(List<Criterion> criteria, boolean disjunction, QueryContext context) {

        this.criteria = criteria;
        this.disjunction = disjunction;
        this.context = context;
    }

    public CriteriaGroup(boolean isFilter, String lhs, Boolean valueType, FieldDef fieldInfo, QueryContext context) {
        this(isFilter, lhs, valueType, fieldInfo, false, context);
    }

    public CriteriaGroup(boolean isFilter, String lhs, Boolean valueType, FieldDef fieldInfo, boolean disjunction, QueryContext context) {
        this(new Criterion(isFilter, lhs, valueType, false, fieldInfo), disjunction, context);
    }

    /**
     * Wraps one criterion in a fresh mutable list, which finalizeCriteria may later replace.
     */
    private CriteriaGroup(Criterion criteria, boolean disjunction, QueryContext context) {

        this.criteria = new ArrayList<>();
        this.criteria.add(criteria);
        this.disjunction = disjunction;
        this.context = context;
    }

    public boolean getDisjunction() {
        return disjunction;
    }

    /**
     * Cross product: with 2 criteria here and 3 in other, intersect runs 6 times, and each call
     * appends whatever it produces to results. If either list is empty, the resulting group is
     * empty.
     */
    public CriteriaGroup and(CriteriaGroup other) throws Exception {

        ArrayList<Criterion> results = new ArrayList<Criterion>();

        Iterator<Criterion> it = criteria.iterator();

        while (it.hasNext()) {

            Criterion lhs = it.next();

            Iterator<Criterion> it2 = other.criteria.iterator();

            while (it2.hasNext()) {

                Criterion rhs = it2.next();

                // combine the constraints and append new joins to list.

                lhs.intersect(rhs, results, this.context);
            }
        }

        return new CriteriaGroup(results, this.disjunction || other.disjunction, this.context);
    }

    public CriteriaGroup or(CriteriaGroup other) throws Exception {

        HashSet<Criterion> set = new HashSet<>();

        Iterator<Criterion> it = criteria.iterator();

        while (it.hasNext()) {

            Criterion lhs = it.next();

            Iterator<Criterion> it2 = other.criteria.iterator();

            while (it2.hasNext()) {

                Criterion rhs = it2.next();

                // merge the constraints; keep both sides if they cannot be merged.

                Criterion result = lhs.merge(rhs, false, this.context);

                // A null merge means the pair cannot become one criterion, so both originals are
                // kept. The HashSet drops repeats, such as the same lhs added for several rhs
                // values, as far as Criterion equality treats them as equal.
                if (result != null) {
                    set.add(result);
                } else {
                    set.add(lhs);
                    set.add(rhs);
                }
            }
        }

        // Because the results are copied out of the HashSet, their order follows set iteration,
        // not input order.
        List<Criterion> results = new ArrayList<>();
        Iterator<Criterion> it2 = set.iterator();

        while (it2.hasNext()) {
            results.add(it2.next());
        }

        return new CriteriaGroup(results, this.disjunction || other.disjunction, this.context);
    }

    /**
     * Needs at least one criterion. Each step intersects the running criterion with the next
     * resolved one and keeps only the first entry intersect appended. Three criteria, for example,
     * give two intersect calls, and any extra results are dropped.
     */
    public CriteriaGroup collapse() throws Exception {

        Criterion lhs = criteria.get(0);
        lhs = lhs.resolve(context);

        ArrayList<Criterion> results = new ArrayList<>();

        for (int ii = 1; ii < criteria.size(); ii++) {

            Criterion rhs = criteria.get(ii);

            lhs.intersect(rhs.resolve(context), results, context);

            lhs = results.get(0);
            results.clear();
        }

        return new CriteriaGroup(lhs, this.disjunction, this.context);
    }

    /**
     * Merges all criteria in order with the final flag set. If any criterion reports a pushed-down
     * part, the stored list is narrowed to those that do not, while finalCriteria still holds the
     * merge of the full list.
     */
    public void finalizeCriteria() throws Exception {

        Criterion merged = criteria.get(0);
        boolean pushdown = merged.hasPushedDown();

        for (int ii = 1; ii < criteria.size(); ii++) {

            Criterion lhs = merged;
            Criterion rhs = criteria.get(ii);
            pushdown = pushdown || rhs.hasPushedDown();
            merged = lhs.merge(rhs, true, this.context);
        }

        if (pushdown) {

            List<Criterion> results = new ArrayList<>();

            for (Criterion criterion : criteria) {
                if (!criterion.hasPushedDown()) {
                    results.add(criterion);
                }
            }

            criteria = results;
        }

        finalCriteria = merged;
    }

    public boolean isTrivial() {
        return finalCriteria.isTrivial();
    }

    public boolean hasPushedDown() {
        return finalCriteria.hasPushedDown();
    }

    public boolean hasMultiple() {
        return criteria.size() > 1;
    }

    public List<Criterion> getCriteria() {
        return criteria;
    }

    @Override
    public String toString() {

        // Finalizing here also narrows the criteria list, which changes what getCriteria and
        // hasMultiple report afterwards.
        if (finalCriteria == null) {
            try {
                finalizeCriteria();
            } catch (Exception e) {
                throw ErrorUtils.wrap(ErrorUtils.withMessage(e, new ErrorMessage("Failed to finalize pushed criteria analysis.")));
            }
        }

        return finalCriteria.toSql();
    }
}
