/*
 * Tracks which A/B experiment, if any, the user is enrolled in and substitutes parameter values
 * for that experiment's variant. The constructor registers the known experiments, keeps those
 * whose bucket range contains the user's random position, restores a saved assignment from prefs
 * and then calls refreshAssignment. refreshAssignment keeps an assignment whose experiment is
 * still registered, drops one whose experiment is not, and otherwise enrolls the user in the first
 * eligible experiment that reports isEligible. assignExperiment hands each change to the game data
 * as JSON, tracks entry and exit events and updates analytics user properties, while applyOverride
 * refreshes before every lookup.
 */
package app.experiment;

import app.util.PooledBundle;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.zentafen.three.game.Analytics;
import com.zentafen.three.game.MatchGame;
import com.velnedex.vanEvents.VANSystem;

public final class ExperimentHandler {

    /**
     * Set lazily by getInstance.
     */
    public static ExperimentHandler instance;

    /** All experiments supported by this build. List each new experiment here. */
    public ArrayMap<String, Experiment> experiments = new ArrayMap<>(false, 12, String.class, Experiment.class);
    /** Experiments available to this user, based on bucket id. Assigned on startup. */
    public Array<Experiment> eligible = new Array<>();
    /** Current assigned experiment details. Null if none assigned. */
    public Assignment assignment = null;
    /**
     * Experiment name, "_" and variant name, e.g. "1.4.14_ch_eod2_control"; null with no
     * assignment, and rebuilt in refreshAssignment after an assignment is restored from prefs.
     */
    public String currentKey = null;
    /**
     * Fixed at construction and compared against each experiment's half-open range [min, min +
     * size).
     */
    public float userBucket;

    public ExperimentHandler() {
        experiments.put("1.4.14_ch_eod2", new EndOfDecoExperiment());
        experiments.put("1.4.14_ch_wr", new WeeklyRaceExperiment());
        experiments.put("1.4.15_cllh", new ChampionsLevelHardeningExperiment());
        experiments.put("1.4.15_immediate_next_level_popup", new ImmediateNextLevelPopupExperiment());
        experiments.put("1.4.15_aws", new DownloadSourceExperiment());

        userBucket = MatchGame.getGameData().getRandomPos();
        for (int i = 0; i < experiments.size; i++) {
            Experiment exp = experiments.getValueAt(i);
            // Example: EndOfDecoExperiment has min 0.5 and size 0.5, so buckets 0.5 and 0.99
            // qualify while 0.3 and 1.0 do not.
            if (userBucket >= exp.getMinBucket() && userBucket < exp.getMinBucket() + exp.getSize()) {
                eligible.add(exp);
            }
        }

        // A parse failure leaves assignment null, so refreshAssignment can enroll the user afresh.
        String serializedAssignment = MatchGame.getGameData().prefs.getString("user.exp", null);
        Gdx.app.log("ExperimentHandler", "user bucket: " + userBucket);
        if (serializedAssignment != null) {
            try {
                assignment = new Json().fromJson(Assignment.class, serializedAssignment);
            } catch (Exception ex) {
                assignment = null;
            }
        }
        // Runs last so that both eligible and any restored assignment are already in place.
        refreshAssignment();
    }

    /** Returns global persistent experiment handler, initializing it if needed. */
    public static ExperimentHandler getInstance() {
        // Double-checked so that the lock is only taken while no instance exists.
        if (instance == null)
            synchronized (ExperimentHandler.class) {
                if (instance == null)
                    instance = new ExperimentHandler();
            }
        return instance;
    }

    /**
     * Returns the assigned experiment's value for the given parameter, else its remote value, else
     * the original value.
     */
    public final Object applyOverride(Object original, String name) {
        // Refreshing first means a lookup can enroll the user as a side effect.
        refreshAssignment();
        if (assignment != null) {
            Experiment exp = experiments.get(assignment.experimentName);
            if (exp != null && exp.overrides(name)) {
                Object override = exp.overrideValue(assignment.userVariant, original, name);
                // A null override of a non-null original keeps the original; otherwise
                // overrideValue runs a second time and that result is returned, so it must give
                // the same answer for the same inputs.
                if (override == null && original != null) {
                    return original;
                }
                return exp.overrideValue(assignment.userVariant, original, name);
            }
        }
        // Otherwise the value the remote config gave the parameter, if any: RemoteConfigUpdateTask
        // stores each remote_extra_exp_ key as a float; it is read as the original's type.
        String extra = "remote_extra_exp_" + name;
        if (MatchGame.getGameData().prefs.contains(extra)) {
            float value = MatchGame.getGameData().prefs.getFloat(extra, 0f);
            // Example: a stored 1.0f with a Boolean original gives true, and 2.7f with an Integer
            // original gives 2 by truncation; any other original gets the Float.
            return original instanceof Boolean ? (Object) (value != 0f) : original instanceof Integer ? (Object) (int) value : (Object) value;
        }
        return original;
    }

    /**
     * Release user from current experiment and assign given experiment instead. If null is passed
     * the user only leaves the current experiment.
     */
    public final void assignExperiment(Experiment exp) {
        // Exit experiment
        if (exp == null) {
            if (assignment != null) {
                // Exit event uses the variant name stored under "curr.exp.var.name", or
                // "name_not_set" when absent, and the pexp_ flags are flushed before the event is
                // tracked.
                PooledBundle e = PooledBundle.obtain();
                e.put("ab_test_uuid", assignment.experimentName);
                String curr_exp_name = MatchGame.getGameData().prefs.getString("curr.exp.var.name", null);
                if(curr_exp_name == null) curr_exp_name = "name_not_set";
                e.put("cohort_uuid", curr_exp_name);
                e.put("version_uuid", assignment.userVariant + "");
                MatchGame.getGameData().prefs.putBoolean("pexp_" + assignment.experimentName, true);
                MatchGame.getGameData().prefs.putBoolean("pexp_var_" + assignment.experimentName + "_" + curr_exp_name, true);
                MatchGame.getGameData().prefs.flush();
                VANSystem.getInstance().trackEvent("ab_test_exit", e);
            }
            // Cleared even when nothing was assigned, so a repeated exit only resets state and
            // analytics again.
            assignment = null;
            currentKey = null;
            MatchGame.getGameData().setUserExp(null);
            MatchGame.getGameData().setCurrExpVarName(null);
            Analytics.instance.setUserProperties(new String[] { "experiment_name", "none" }, new String[] {
                    "experiment_variant", "none" });

            return;
        }

        // Start new experiment
        assignment = new ExperimentHandler.Assignment();
        assignment.experimentName = exp.getName();
        assignment.startingTime = System.currentTimeMillis();
        assignment.ltvExpStart = (float) MatchGame.getGameData().getAdRevenue();
        // The shown experiments roll through ExperimentUtils, which rechecks the bucket range and
        // then picks 0 or 1 at random without using the bucket, so the variant stays stable only
        // because the assignment is stored.
        assignment.userVariant = exp.rollVariant(userBucket);
        currentKey = exp.getName() + "_" + exp.getVariantName(assignment.userVariant);
        Gdx.app.debug("ExperimentHandler", "set exp: " + assignment.experimentName + " ,var: "
                + assignment.userVariant);

        PooledBundle e = PooledBundle.obtain();
        e.put("ab_test_uuid", assignment.experimentName);
        e.put("cohort_uuid", exp.getVariantName(assignment.userVariant));
        e.put("version_uuid", assignment.userVariant + "");
        VANSystem.getInstance().trackEvent("ab_test_assignment", e);

        Json json = new Json();
        // Serialized through Assignment.write, so the keys match what the constructor parses back.
        String encoded = json.toJson(assignment, ExperimentHandler.Assignment.class);
        MatchGame.getGameData().setUserExp(encoded);
        MatchGame.getGameData().setCurrExpVarName(exp.getVariantName(assignment.userVariant));
        Analytics.instance.setUserProperties(new String[] { "experiment_name", assignment.experimentName }, new String[] {
                "experiment_variant", String.valueOf(assignment.userVariant) });
    }

    /**
     * Synchronized because it can replace the assignment from any caller of applyOverride.
     */
    public final synchronized void refreshAssignment() {
        if (assignment != null) {
            Experiment exp = experiments.get(assignment.experimentName);
            if (exp != null) {
                exp.refresh();
                if (currentKey == null) {
                    currentKey = exp.getName() + "_" + exp.getVariantName(assignment.userVariant);
                }
            }else assignExperiment(null);
        }
        // Checked after the first branch so an assignment dropped for a missing experiment can be
        // replaced in the same call; experiments are tried in eligible order and the first
        // eligible one wins.
        if (assignment == null && eligible.size > 0) {
            for (Experiment exp : eligible) {
                if (assignment == null) {
                    exp.refresh();
                    if (exp.isEligible()) {
                        assignExperiment(exp);
                        return;
                    }
                }
            }
        }
    }

    /** Simple struct serialized to prefs. */
    public static final class Assignment implements Json.Serializable {
        public String experimentName;
        /**
         * Milliseconds since the epoch at enrollment.
         */
        public long startingTime;
        /**
         * The game data's ad revenue at enrollment.
         */
        public float ltvExpStart;
        public int userVariant;

        @Override
        public final void read(Json json, JsonValue jsonData) {
            // Keys must match those in write, or a saved assignment cannot be restored.
            experimentName = json.readValue("experiment_name", String.class, jsonData);
            startingTime = json.readValue("starting_time", long.class, jsonData);
            ltvExpStart = json.readValue("ltv_exp_start", float.class, jsonData);
            userVariant = json.readValue("user_variant", int.class, jsonData);
        }

        @Override
        public final void write(Json json) {
            json.writeValue("experiment_name", experimentName, String.class);
            json.writeValue("starting_time", startingTime, long.class);
            json.writeValue("ltv_exp_start", ltvExpStart, float.class);
            json.writeValue("user_variant", userVariant, int.class);
        }
    }
}
