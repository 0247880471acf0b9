package com.gmail.linocrvnts.luckypick.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.gmail.linocrvnts.luckypick.R;
import com.peldatix.pcsolotto.model.Game;

/**
 * Whether the user wants draw alerts for one game. Each rule is sent to the server as one
 * registration parameter and kept on the device in shared preferences.
 */
public class AlertRule {

	private static final int[] gameTitleIds = {
		R.string.game_658,
		R.string.game_655,
		R.string.game_649,
		R.string.game_645,
		R.string.game_642,
		R.string.game_6d,
		R.string.game_4d,
		R.string.game_3d,
		R.string.game_ez2,
	};

	/**
	 * One rule per game, each on until the user turns it off.
	 */
	public static AlertRule[] loadAll(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("com.gmail.linocrvnts.luckypick.ALERT_RULES", Context.MODE_PRIVATE);
		AlertRule[] rules = new AlertRule[gameTitleIds.length];

		for (int i = 0; i < rules.length; i++) {
			AlertRule rule = new AlertRule(preferences, gameTitleIds[i]);
			rule.enabled = preferences.getBoolean(rule.getKey(), true);
			rules[i] = rule;
		}

		return rules;
	}

	private final SharedPreferences preferences;
	private final int titleId;
	private final String code;
	private boolean enabled;

	private AlertRule(SharedPreferences preferences, int titleId) {
		this.preferences = preferences;
		this.titleId = titleId;
		this.code = Game.codeOf(titleId);
	}

	public int getTitleId() {
		return titleId;
	}

	/**
	 * The game code, as push data names it in "result.code".
	 */
	public String getCode() {
		return code;
	}

	public String getKey() {
		return "alert_" + code;
	}

	public String getValue() {
		return enabled ? "1" : "0";
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void save() {
		preferences.edit()
				   .putBoolean(getKey(), enabled)
				   .apply();
	}

}
