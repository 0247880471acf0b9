package com.gmail.linocrvnts.luckypick;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.gmail.linocrvnts.luckypick.core.AlertRule;

/**
 * One row per alert rule: its game's title on a check box that turns the rule on or off. Changes
 * stay on the rules until the screen saves them.
 */
public class SettingsAdapter extends ArrayAdapter<AlertRule> {

	public SettingsAdapter(Context context, AlertRule[] rules) {
		super(context, R.layout.item_setting, rules);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckBox row = (CheckBox) (convertView != null
			? convertView
			: LayoutInflater.from(getContext()).inflate(R.layout.item_setting, parent, false));

		final AlertRule rule = getItem(position);

		row.setOnCheckedChangeListener(null);
		row.setText(rule.getTitleId());
		row.setChecked(rule.isEnabled());
		row.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				rule.setEnabled(checked);
			}
		});

		return row;
	}

}
