package com.eldero.qf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.qf.ui.BaseFragment;
import com.eldero.qf.ui.activity.Activity_WordMsg_Custom_Detail;
import com.eldero.qf.ui.activity.Activity_WordMsg_Religion_Detail;
import com.eldero.qf.ui.fragment.Fragment_WordMsg_Custom;
import com.eldero.qf.ui.fragment.Fragment_WordMsg_Religion;
import com.eldero.qf.ui.model.TextInfoModel_3;
import com.eldero.qf.ui.model.TextInfoModel_3List;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Home area (issue 11): the news tabs of the text information open their items. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest
{
	@Test
	public void newsTabsOpenTheirDetail() throws Exception
	{
		Steps.server();
		Steps.loggedIn("13900000011");
		// religion news (class 12) and folk customs (class 13), as TextInfoActivity hands them to its tabs
		open(new Fragment_WordMsg_Religion(), "12", Activity_WordMsg_Religion_Detail.class);
		open(new Fragment_WordMsg_Custom(), "13", Activity_WordMsg_Custom_Detail.class);
	}

	private void open(BaseFragment tab, String classId, Class<? extends android.app.Activity> detail) throws Exception
	{
		TextInfoModel_3List news = new Gson().fromJson(Steps.post("{\"action\":\"appCemetery/queryNewsList_all\",\"class_id\":\""
				+ classId + "\",\"news_addtime\":\"-1\"}"), TextInfoModel_3List.class);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		tab.reshDownToFragmentView(news.getList());
		ListView list = (ListView) tab.getView().findViewById(R.id.myListView_1);
		TextInfoModel_3 first = (TextInfoModel_3) list.getAdapter().getItem(0);
		list.performItemClick(list, 0, 0);
		android.app.Activity screen = Steps.next(host, detail);
		assertEquals(first.getNews_name(), ((TextView) screen.findViewById(R.id.tv_wp_religion_title)).getText().toString());
		assertTrue(shadowOf(host).getNextStartedActivity() == null);
	}
}
