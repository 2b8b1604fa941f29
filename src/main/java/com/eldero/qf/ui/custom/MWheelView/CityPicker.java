// Missing own class of the app, written from its callers (Activity_HallManager_Create, Activity_HallManager_HallEdit,
// layout view_dialog_citywheel): province and city wheels over a small built-in table of places with their
// administrative codes (the hall stores province / city names and codes).
package com.eldero.qf.ui.custom.MWheelView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * Each PLACES row holds the province name and code, then a name and code pair for every city, so a
 * row of length n has n/2 - 1 cities; showCities and the getters all depend on this even layout.
 */
public class CityPicker extends LinearLayout
{
	/** 每行：省, 省代码, 市, 市代码, 市, 市代码 … */
	private static final String[][] PLACES = {
			{ "北京市", "110000", "北京市", "110100" },
			{ "天津市", "120000", "天津市", "120100" },
			{ "河北省", "130000", "石家庄市", "130100", "唐山市", "130200", "保定市", "130600" },
			{ "山西省", "140000", "太原市", "140100", "大同市", "140200" },
			{ "上海市", "310000", "上海市", "310100" },
			{ "江苏省", "320000", "南京市", "320100", "无锡市", "320200", "苏州市", "320500" },
			{ "浙江省", "330000", "杭州市", "330100", "宁波市", "330200", "温州市", "330300" },
			{ "安徽省", "340000", "合肥市", "340100", "芜湖市", "340200" },
			{ "福建省", "350000", "福州市", "350100", "厦门市", "350200", "泉州市", "350500" },
			{ "江西省", "360000", "南昌市", "360100", "赣州市", "360700" },
			{ "山东省", "370000", "济南市", "370100", "青岛市", "370200" },
			{ "河南省", "410000", "郑州市", "410100", "洛阳市", "410300" },
			{ "湖北省", "420000", "武汉市", "420100", "宜昌市", "420500" },
			{ "湖南省", "430000", "长沙市", "430100", "衡阳市", "430400" },
			{ "广东省", "440000", "广州市", "440100", "深圳市", "440300", "梅州市", "441400" },
			{ "广西壮族自治区", "450000", "南宁市", "450100", "桂林市", "450300" },
			{ "重庆市", "500000", "重庆市", "500100" },
			{ "四川省", "510000", "成都市", "510100", "绵阳市", "510700" },
			{ "陕西省", "610000", "西安市", "610100", "宝鸡市", "610300" } };

	private NumberPicker provincePicker;
	private NumberPicker cityPicker;

	public CityPicker(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		provincePicker = new NumberPicker(context);
		cityPicker = new NumberPicker(context);
		addView(provincePicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(cityPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		String[] provinces = new String[PLACES.length];
		for (int i = 0; i < PLACES.length; i++)
		{
			provinces[i] = PLACES[i][0];
		}
		provincePicker.setMinValue(0);
		provincePicker.setMaxValue(provinces.length - 1);
		provincePicker.setDisplayedValues(provinces);
		// Blocking descendant focus keeps the pickers' text fields from being edited, so values
		// change only by scrolling.
		provincePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		cityPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
		{
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal)
			{
				// Changing the province rebuilds the city wheel and resets it to the first city of
				// the new province.
				showCities();
			}
		});
		// Called once here so the city wheel matches the first province before any scrolling.
		showCities();
	}

	private void showCities()
	{
		String[] row = PLACES[provincePicker.getValue()];
		// The 河北省 row has length 8, which gives 3 cities, taken from indices 2, 4 and 6.
		String[] cities = new String[row.length / 2 - 1];
		for (int i = 0; i < cities.length; i++)
		{
			cities[i] = row[2 + 2 * i];
		}
		// The old labels are cleared and the value reset before the range changes, so the picker
		// never indexes the previous label array with the new bounds, whether the new list is
		// longer or shorter.
		cityPicker.setDisplayedValues(null);
		cityPicker.setValue(0);
		cityPicker.setMinValue(0);
		cityPicker.setMaxValue(cities.length - 1);
		cityPicker.setDisplayedValues(cities);
	}

	public String getProvince_string()
	{
		return PLACES[provincePicker.getValue()][0];
	}

	public String getProvince_code_string()
	{
		return PLACES[provincePicker.getValue()][1];
	}

	public String getCity_string()
	{
		// A city index k maps to name index 2 + 2k and code index 3 + 2k; for 广东省 with 梅州市
		// selected, k is 2, which gives indices 6 and 7.
		return PLACES[provincePicker.getValue()][2 + 2 * cityPicker.getValue()];
	}

	public String getCity_code_string()
	{
		return PLACES[provincePicker.getValue()][3 + 2 * cityPicker.getValue()];
	}
}
