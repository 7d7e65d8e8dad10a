/*
 * Three chained spinners for province, city and district, read from the raw city resource as one
 * "code name" pair per line. Each level lists only the codes whose first 2*level digits match the
 * code selected one level up. Every selection refills all lower levels, which keeps the three
 * choices consistent. The getters read each spinner's current position through the list stored in
 * its tag.
 */
package cn.com.tx.aus.activity.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import cn.com.qla.aus.R;
import cn.com.tx.aus.activity.JQRegisterActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 省、市、区，数据是res/raw/city里的行政区划代码 **/
public class CityPicker extends LinearLayout implements OnItemSelectedListener {
	/**
	 * Every parsed line as [code, name]. level() and the prefixes rely on six-digit codes such as
	 * 440106.
	 */
	private final List<String[]> areas = new ArrayList<String[]>();
	private final Spinner[] spinners = new Spinner[3];

	public CityPicker(Context context) {
		super(context);
		setOrientation(VERTICAL);
		for (String line : JQRegisterActivity.getString(getResources().openRawResource(R.raw.city)).split("\n")) {
			areas.add(line.split(" "));
		}
		for (int i = 0; i < 3; i++) {
			spinners[i] = new Spinner(context);
			spinners[i].setOnItemSelectedListener(this);
			addView(spinners[i]);
		}
		fill(0);
	}

	/** 省的代码以0000结尾，市以00结尾 **/
	private static int level(String code) {
		// Example: 440000 is level 0, 440100 is level 1 and 440106 is level 2.
		return code.endsWith("0000") ? 0 : code.endsWith("00") ? 1 : 2;
	}

	private void fill(int level) {
		// For level 2 under city 440100 the prefix is 4401, so 440106 matches, while 440000 and
		// 440100 fail the level check.
		String prefix = level == 0 ? "" : selected(level - 1)[0].substring(0, 2 * level);
		List<String[]> list = new ArrayList<String[]>();
		List<String> names = new ArrayList<String>();
		for (String[] area : areas) {
			if (area[0].startsWith(prefix) && level(area[0]) == level) {
				list.add(area);
				names.add(area[1]);
			}
		}
		// The filtered rows are kept on the spinner tag so that selected() can map a position back
		// to its code and name.
		spinners[level].setTag(list);
		spinners[level].setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, names));
		if (level < 2) {
			fill(level + 1);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Finds which spinner fired. The district spinner (level 2) has nothing below it to
		// refill.
		int level = Arrays.asList(spinners).indexOf(parent);
		if (level < 2) {
			fill(level + 1);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	private String[] selected(int level) {
		return ((List<String[]>) spinners[level].getTag()).get(spinners[level].getSelectedItemPosition());
	}

	public String getCity_string() {
		return selected(0)[1] + " " + selected(1)[1] + " " + selected(2)[1];
	}

	public Integer getProvince_code() {
		return Integer.valueOf(selected(0)[0]);
	}

	public Integer getCity_code() {
		return Integer.valueOf(selected(1)[0]);
	}

	public Integer getCouny_code() {
		return Integer.valueOf(selected(2)[0]);
	}
}
