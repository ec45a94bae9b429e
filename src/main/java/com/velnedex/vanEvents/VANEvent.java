/*
 * Builds the full analytics record for one named event. setValues stores the event name, its type
 * from VANSystem.mapNameToType and the caller's data and cvars bundles, then runs a fixed series
 * of private setters that fill the public context fields. Those setters read game data and
 * preferences, platform info, the experiment assignment, the session tracker, the default locale
 * and the clock. The fields are public so that a reflective writer such as Json.writeFields in
 * VANFileHandler can serialize the whole object as one JSON record.
 */
package com.velnedex.vanEvents;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.zentafen.three.game.Analytics;
import com.zentafen.three.game.MatchGame;

import java.sql.Timestamp;
import java.util.Locale;
import java.util.UUID;

import app.bridge.SessionTracker;

import app.experiment.Experiment;
import app.experiment.ExperimentHandler;

import app.loading.PlatformInfoHolder;

import app.util.PooledBundle;

public class VANEvent {
	public String type;
	public String name;
	public String id;
	public String session_id;
	public String ab_test_uuid;
	public String cohort_uuid;
	public String created_at;
	public String user_id;
	public int user_game_count;
	public String developer_device_id;
	public boolean limit_ad_tracking;
	public String attribution_platform;

	public String vs_version;

	public String advertising_id;

	public String install_store;

	public String bundle_id;
	public String mediation;
	public String manufacturer;
	public String model;

	public String platform;
	public String app_version;
	public String os_version;
	public int app_open_count;
	public int session_count;
	public String screen_resolution;
	public String locale;
	public String current_level;
	public int session_length;
	public String connectivity;
	public String idfa_authorization_status;
	public PooledBundle data;
	public PooledBundle cvars;

	private void setSegmentUUID() {
	}

	/**
	 * ab_test_uuid gets the assigned experiment's name, or null when there is no assignment.
	 */
	private void setABTestUUID() {
		ExperimentHandler.Assignment assignment = ExperimentHandler.getInstance().assignment;
		String experimentName = null;
		if (assignment == null) {
			experimentName = null;
		} else {
			experimentName = assignment.experimentName;
		}
		if (experimentName != null) {
			this.ab_test_uuid = experimentName;
		} else {
			this.ab_test_uuid = null;
		}
	}

	private void setVersionUUID() {
	}

	/**
	 * cohort_uuid gets the name of the user's variant within the assigned experiment; it stays
	 * null when nothing is assigned or the experiment name is missing from handler.experiments.
	 */
	private void setCohortUUID() {
		ExperimentHandler handler = ExperimentHandler.getInstance();
		ExperimentHandler.Assignment assignment = handler.assignment;
		String variantName = null;

		if (assignment != null) {
			Experiment experiment = handler.experiments.get(assignment.experimentName);
			if (experiment != null) {
				variantName = experiment.getVariantName(handler.assignment.userVariant);
			}
		}

		this.cohort_uuid = variantName;
	}

	private void setEventID() {
		this.id = UUID.randomUUID().toString();// generated
	}

	/**
	 * A missing session counter is reported and then created, but this event still gets an empty
	 * session_id; only later events read the new counter's id.
	 */
	private void setSessionID() {
		MatchGame game = MatchGame.instance;
		SessionTracker sessionCounter = game.sessionCounter;
		if (sessionCounter == null) {
			Analytics.instance.recordException(
					new IllegalStateException("Initialize sessionCounter before calling getSessionID()"));
			game.initSessionCounter();
			this.session_id = "";
		} else
			this.session_id = sessionCounter.sessionId;
	}

	private void setCurrentLevel() {
		this.current_level = new StringBuilder("")
				.append(MatchGame.getGameData().currentLevel)
				.toString();
	}

	/**
	 * Timestamp.toString gives local time in the form yyyy-mm-dd hh:mm:ss.fffffffff.
	 */
	private void setCreatedAt() {
		Timestamp timestamp = new Timestamp(System.currentTimeMillis());
		this.created_at = timestamp.toString();
	}

	private void setVsVersion() {
		this.vs_version = "5.1";
	}

	private void setUserID() {
		this.user_id = MatchGame.getGameData().getUserId();
	}

	/**
	 * Counts read from preferences fall back to 0 when the key was never stored.
	 */
	private void setUserGameCount() {
		this.user_game_count = MatchGame.getGameData().prefs.getInteger("attempts.all.levels", 0);
	}

	private void setDeveloperDeviceID() {
		if (Gdx.app.getType() == Application.ApplicationType.iOS) {
			this.developer_device_id = "";
		} else {
			this.developer_device_id = "";
		}
	}

	private void setAttributionUserID() {
	}

	private void setIDFAAuthorizationStatus() {
		this.idfa_authorization_status = "0";
	}

	private void setAdvertisingID() {
		PlatformInfoHolder.PlatformInfo vanPlatform = PlatformInfoHolder.getInstance();
		// Cutting keeps the first 36 characters, the length of a hyphenated UUID, so a
		// 40-character id loses its last 4.
		this.advertising_id = vanPlatform.getAdvertisingId();
		// Truncate to at most 36 characters.
		if (advertising_id.length() > 36) {
			this.advertising_id = advertising_id.substring(0, 36);
		}
	}

	private void setLimitAdTracking() {
		PlatformInfoHolder.PlatformInfo vanPlatform = PlatformInfoHolder.getInstance();
		this.limit_ad_tracking = vanPlatform.isLimitAdTracking();
	}

	private void setMediation() {
		this.mediation = "maxads";
	}

	private void setAttributionPlatform() {
		this.attribution_platform = "adjust";
	}

	private void setInstallStore() {
		PlatformInfoHolder.PlatformInfo vanPlatform = PlatformInfoHolder.getInstance();
		this.install_store = vanPlatform.getInstallStore();
	}

	private void setBundleID() {
		PlatformInfoHolder.PlatformInfo vanPlatform = PlatformInfoHolder.getInstance();
		this.bundle_id = vanPlatform.getBundleId();
		this.bundle_id = "example.match.game";
	}

	private void setManufacturer() {
		PlatformInfoHolder.PlatformInfo vanPlatform = PlatformInfoHolder.getInstance();
		this.manufacturer = vanPlatform.getManufacturer();
	}

	private void setModel() {
		PlatformInfoHolder.PlatformInfo vanPlatform = PlatformInfoHolder.getInstance();
		this.model = vanPlatform.getModel();
	}

	private void setPlatform() {
		PlatformInfoHolder.PlatformInfo vanPlatform = PlatformInfoHolder.getInstance();
		this.platform = vanPlatform.getPlatform();
	}

	private void setAppVersion() {
		PlatformInfoHolder.PlatformInfo vanPlatform = PlatformInfoHolder.getInstance();
		this.app_version = vanPlatform.getAppVersion();
	}

	private void setOSVersion() {
		PlatformInfoHolder.PlatformInfo vanPlatform = PlatformInfoHolder.getInstance();
		this.os_version = vanPlatform.getOsVersion();
	}

	private void setAppOpenCount() {
		// init.counter and session.counter are read as stored; this class never increments them.
		this.app_open_count = MatchGame.getGameData().prefs.getInteger("init.counter", 0);
	}

	private void setSessionCount() {
		this.session_count = MatchGame.getGameData().prefs.getInteger("session.counter", 0);
	}

	private void setSessionLength() {
		this.session_length = MatchGame.instance.getSessionLength();
	}

	private void setScreenResolution() {
		PlatformInfoHolder.PlatformInfo vanPlatform = PlatformInfoHolder.getInstance();
		// Joins width and height with x, so 1080 and 1920 give 1080x1920.
		this.screen_resolution = vanPlatform.getScreenWidth() + "x" + vanPlatform.getScreenHeight();
	}

	private void setLocale() {
		this.locale = Locale.getDefault().toString();
	}

	/**
	 * Connection type 1 maps to Wifi, 2 to Network, and every other value, such as 0 or -1, to
	 * Offline.
	 */
	private void setConnectivity() {
		PlatformInfoHolder.PlatformInfo vanPlatform = PlatformInfoHolder.getInstance();
		int networkInfo = vanPlatform.getConnectionType();
		switch (networkInfo) {
		case 1:
			this.connectivity = "Wifi";// Transform the number to String
			break;
		case 2:
			this.connectivity = "Network";// Transform the number to String
			break;
		default:
			this.connectivity = "Offline";// Transform the number to String
		}
	}

	/**
	 * Fills the fields describing the app, device, user and ad setup; setValues calls it before
	 * the per-event fields.
	 */
	private void setGameScopeValues() {
		setVsVersion();
		setUserID();
		setBundleID();
		setAppVersion();
		setAppOpenCount();
		setScreenResolution();
		setManufacturer();
		setModel();
		setPlatform();
		setOSVersion();
		setDeveloperDeviceID();
		setIDFAAuthorizationStatus();
		setAdvertisingID();
		setLimitAdTracking();
		setMediation();
		setAttributionUserID();
		setAttributionPlatform();
		setInstallStore();
	}

	public PooledBundle getData() {
		return data;
	}

	public PooledBundle getCvars() {
		return cvars;
	}

	/**
	 * The event is built even when no session counter exists: the problem is only reported here,
	 * and setSessionID later creates the counter.
	 */
	public void setValues(String name, PooledBundle data, PooledBundle cvars) {
		this.name = name;
		// type comes from the static name-to-type map, so a given name always gets the same type.
		this.type = VANSystem.mapNameToType.get(name);
		this.data = data;
		this.cvars = cvars;

		if (MatchGame.instance.sessionCounter == null) {
			Analytics.instance.recordException(new IllegalStateException("event without session defined: " + name));
		}

		setGameScopeValues();
		// setEventID and setCreatedAt run on every call, so each event gets a fresh UUID and time
		// stamp even if the instance is refilled.
		setCurrentLevel();
		setEventID();
		setCreatedAt();
		setLocale();
		setConnectivity();
		setSessionCount();
		setSessionID();
		setUserGameCount();
		setSegmentUUID();
		setABTestUUID();
		setCohortUUID();
		setVersionUUID();
		setSessionLength();
	}

	public String getName() {
		return name;
	}

	/**
	 * Prints only the name, the experiment values, the type and the two bundles, not the context
	 * fields.
	 */
	@Override
	public String toString() {
		String str = "VANEvent: " + super.toString() + "\n";
		str += "name:" + this.name + "\n";
		str += "cohort_uuid:" + this.cohort_uuid + "\n";
		str += "ab_test_uuid:" + this.ab_test_uuid + "\n";
		str += "type: " + type + "\n";
		str += "data: " + data + "\n";
		str += "cvars: " + cvars + "\n";
		return str;
	}

}
