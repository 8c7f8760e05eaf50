package com.synetec.crs.hub.internal;

import com.synetec.crs.common.util.CommonUtils;
import com.synetec.crs.common.value.Context;
import com.synetec.crs.hub.framework.ISalienceAlgorithm;
import com.synetec.crs.hub.value.Attribute;
import com.synetec.crs.hub.value.AttributeValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 *
 * This class implements the default salience algorithm, which simply looks for any matching patterns.
 *
 */
public class DefaultSalienceAlgorithm implements ISalienceAlgorithm {

    /**
     * apply tests SAME with CommonUtils.compare; any other condition, WILD included, only requires
     * the value context's part to be null and ignores the requestor's part.
     */
    public static final int SAME = 0;

    public static final int WILD = 1;

    /**
     * The per-part names are aliases of SAME and WILD that keep each row of the pattern table
     * readable.
     */
    public static final int ENV_SAME = SAME;

    public static final int ENV_WILD = WILD;

    public static final int MOD_SAME = SAME;

    public static final int MOD_WILD = WILD;

    public static final int SER_SAME = SAME;

    public static final int SER_WILD = WILD;

    public static final int JVM_SAME = SAME;

    public static final int JVM_WILD = WILD;

    /**
     * The list of highest salience to lowest salience patterns.
     * <ol>
     * <li>0 - This pattern is a direct match on all parts (most salience)</li>
     * <li>1 - This pattern matches on all parts but JVM is null (2nd most salience)</li>
     * <li>2 - This pattern matches on all parts but SERVER is null (3rd most salience)</li>
     * <li>3 - This pattern matches on all parts but SERVER and JVM is null (4th most salience)</li>
     * <li>4 - This pattern matches on all parts but MODULE is null (5th most salience)</li>
     * <li>5 - This pattern matches on all parts but MODULE and JVM is null (6th most salience)</li>
     * <li>6 - This pattern matches on all parts but MODULE and SERVER is null (7th most salience)</li>
     * <li>7 - This pattern matches on all parts but MODULE and SERVER and JVM is null (8th most salience)</li>
     * <li>8 - This pattern matches on all parts but ENVIRONMENT is null (9th most salience)</li>
     * <li>9 - This pattern matches on all parts but ENVIRONMENT and JVM is null (10th most salience)</li>
     * <li>10 - This pattern matches on all parts but ENVIRONMENT and SERVER is null (11th most salience)</li>
     * <li>11 - This pattern matches on all parts but ENVIRONMENT and SERVER and JVM is null (12th most salience)</li>
     * <li>12 - This pattern matches on all parts but ENVIRONMENT and MODULE is null (13th most salience)</li>
     * <li>13 - This pattern matches on all parts but ENVIRONMENT and MODULE and JVM is null (14th most salience)</li>
     * <li>14 - This pattern matches on all parts but ENVIRONMENT and MODULE and SERVER is null (15th most salience)</li>
     * <li>15 - This pattern matches null for everything (least salience)</li>
     * </ol>
     */
    public static List<SaliencePattern> sSaliencePatterns = new ArrayList<SaliencePattern>();

    private static Logger _log = Logger.getLogger(DefaultSalienceAlgorithm.class);
    static {
        // The order of these rows is the ranking: the row at index i scores getMaxSalience() - i,
        // so row 0 scores 15 and row 15 scores 0. The index reads as 8*env + 4*mod + 2*ser + jvm
        // with WILD as 1, e.g. row 5 is env same, mod wild, ser same, jvm wild. Adding, removing
        // or reordering rows changes every score.
        sSaliencePatterns.add(new SaliencePattern(ENV_SAME, MOD_SAME, SER_SAME, JVM_SAME)); // 0
        sSaliencePatterns.add(new SaliencePattern(ENV_SAME, MOD_SAME, SER_SAME, JVM_WILD)); // 1
        sSaliencePatterns.add(new SaliencePattern(ENV_SAME, MOD_SAME, SER_WILD, JVM_SAME)); // 2
        sSaliencePatterns.add(new SaliencePattern(ENV_SAME, MOD_SAME, SER_WILD, JVM_WILD)); // 3
        sSaliencePatterns.add(new SaliencePattern(ENV_SAME, MOD_WILD, SER_SAME, JVM_SAME)); // 4
        sSaliencePatterns.add(new SaliencePattern(ENV_SAME, MOD_WILD, SER_SAME, JVM_WILD)); // 5
        sSaliencePatterns.add(new SaliencePattern(ENV_SAME, MOD_WILD, SER_WILD, JVM_SAME)); // 6
        sSaliencePatterns.add(new SaliencePattern(ENV_SAME, MOD_WILD, SER_WILD, JVM_WILD)); // 7
        sSaliencePatterns.add(new SaliencePattern(ENV_WILD, MOD_SAME, SER_SAME, JVM_SAME)); // 8
        sSaliencePatterns.add(new SaliencePattern(ENV_WILD, MOD_SAME, SER_SAME, JVM_WILD)); // 9
        sSaliencePatterns.add(new SaliencePattern(ENV_WILD, MOD_SAME, SER_WILD, JVM_SAME)); // 10
        sSaliencePatterns.add(new SaliencePattern(ENV_WILD, MOD_SAME, SER_WILD, JVM_WILD)); // 11
        sSaliencePatterns.add(new SaliencePattern(ENV_WILD, MOD_WILD, SER_SAME, JVM_SAME)); // 12
        sSaliencePatterns.add(new SaliencePattern(ENV_WILD, MOD_WILD, SER_SAME, JVM_WILD)); // 13
        sSaliencePatterns.add(new SaliencePattern(ENV_WILD, MOD_WILD, SER_WILD, JVM_SAME)); // 14
        sSaliencePatterns.add(new SaliencePattern(ENV_WILD, MOD_WILD, SER_WILD, JVM_WILD)); // 15
    }

    public static class SaliencePattern {
        int EnvironmentRequirement;

        int ModuleRequirement;

        int ServerRequirement;

        int JvmRequirement;

        /**
         * Creates a new instance of the class using the provided parameters.
         *
         * @param environmentRequirement the environment requirement
         * @param moduleRequirement the module requirement
         * @param serverRequirement the server requirement
         * @param jvmRequirement the jvm requirement
         */
        public SaliencePattern(int environmentRequirement, int moduleRequirement, int serverRequirement,
            int jvmRequirement) {
            EnvironmentRequirement = environmentRequirement;
            ModuleRequirement = moduleRequirement;
            ServerRequirement = serverRequirement;
            JvmRequirement = jvmRequirement;
        }

        /**
         * Determines if this pattern matches.
         *
         * @param the_requestor the requestor context
         * @param the_valuecontext the context of the value being attempted
         * @return true if this context is a match
         */
        public boolean matches(Context the_requestor, Context the_valuecontext) {
            // All four parts must pass. Both contexts are dereferenced, so neither may be null
            // here.
            boolean result =
                (apply(the_requestor.getEnvironment(), the_valuecontext.getEnvironment(), EnvironmentRequirement)
                    && apply(the_requestor.getModule(), the_valuecontext.getModule(), ModuleRequirement)
                    && apply(the_requestor.getServer(), the_valuecontext.getServer(), ServerRequirement) && apply(
                    the_requestor.getJvm(), the_valuecontext.getJvm(), JvmRequirement));
            if (result) _log.debug("MATCHING PATTERN:" + this);
            return result;
        }

        /**
         * Compares the two strings with the given condition and returns the result.
         *
         * @param s1 string1
         * @param s2 string2
         * @param condition the condition to check and apply to the string checking
         * @return true or false based on the compare and the condition
         */
        public boolean apply(String s1, String s2, int condition) {
            // A wildcard never matches a value context that names that part, so such a value can
            // only match rows requiring SAME there.
            if (condition == SAME) {
                return CommonUtils.compare(s1, s2);
            } else {
                return (s2 == null);
            }
        }

        @Override
        public String toString() {
            return EnvironmentRequirement + " " + ModuleRequirement + " " + ServerRequirement + " " + JvmRequirement;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AttributeValue findMostSalientValue(Context requestor, Attribute attr) {
        AttributeValue bestValue = null;
        // Starting at 0 with a >= test means a value scoring 0 can still be chosen, while one
        // scoring -1 never is. With no values, or none scoring 0 or more, null is returned.
        int bestSalience = 0;

        // go through all of the values for the attribute and find the one that best matches the requestor
        for (AttributeValue value : attr.getValues()) {

            // obtain the salience for this value
            _log.debug("Evaluating Value:" + value.getValue());
            int valueSalience = calculateSalience(requestor, value.getContext());
            _log.debug("Assigned Salience:" + valueSalience);

            // if higher (or equal) salience than the last, save the last
            if (valueSalience >= bestSalience) {
                // Replacing on equal scores means the later value in getValues() order wins a tie.
                bestValue = value;
                // Because the loop breaks once the maximum is reached, the first exact match wins,
                // unlike lower ties.
                bestSalience = valueSalience;
            }

            // if an exact match was found, just stop looking
            if (bestSalience == getMaxSalience()) break;

        }

        // return the best
        return bestValue;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int calculateSalience(Context requestor, Context valuecontext) {

        // a value without a context gets the lowest non-negative salience
        if (valuecontext == null) return 0;

        // the salience counts down from the max for each pattern that does not match
        int salience = getMaxSalience();
        // The requestor is dereferenced here even when debug logging is off, so it must not be
        // null.
        _log.debug("REQUESTOR:" + requestor.getEnvironment() + " " + requestor.getModule() + " "
            + requestor.getServer() + " " + requestor.getJvm());
        _log.debug("EVALUATION:" + valuecontext.getEnvironment() + " " + valuecontext.getModule() + " "
            + valuecontext.getServer() + " " + valuecontext.getJvm());

        // for the requestor and value contexts, loop through the list of salience patterns and test for a match
        Iterator<SaliencePattern> iter = sSaliencePatterns.iterator();
        // The score is the maximum minus the index of the first matching row: if row 5 matches
        // first, 15 - 5 = 10. If no row matches, the loop decrements 16 times and returns -1.
        while (iter.hasNext()) {

            // get the pattern and get out if it matches
            SaliencePattern pattern = iter.next();
            if (pattern.matches(requestor, valuecontext)) break;

            // decrement the salience and keep going
            salience--;
        }

        // return the found salience
        return salience;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getMaxSalience() {
        // With 16 rows this is 15, the score of an exact match on all four parts.
        return sSaliencePatterns.size() - 1;
    }

}
