package com.galrazo.radio;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galrazo.cn.commons.IntentFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The discover section of the main screen: a list of the discover screens (road traffic, the
 * violation query, shake, score, nearby listeners, the hot lists); an item opens its screen
 * through IntentFactory.
 */
public class FoundMain extends Activity {

	/**
	 * Filled in onCreate. The order here is the order of the rows on screen.
	 */
	final List<MenuItem> menuItems = new ArrayList<MenuItem>();
	ListView menuList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.found_main);
		menuItems.add(new MenuItem(IntentFactory.TYPE_TRAFFIC_MAP, getString(R.string.found_traffic_map)));
		menuItems.add(new MenuItem(IntentFactory.TYPE_TRAFFIC_VIOLATION, getString(R.string.found_traffic_violation)));
		menuItems.add(new MenuItem(IntentFactory.TYPE_SHAKE, getString(R.string.found_shake)));
		menuItems.add(new MenuItem(IntentFactory.TYPE_SCORE, getString(R.string.found_score)));
		menuItems.add(new MenuItem(IntentFactory.TYPE_NEARBY_LISTENERS, getString(R.string.found_nearby_listeners)));
		menuItems.add(new MenuItem(IntentFactory.TYPE_HOT_WEIBO, getString(R.string.found_hot_weibo)));
		menuItems.add(new MenuItem(IntentFactory.TYPE_HOT_TOPICS, getString(R.string.found_hot_topics)));
		menuItems.add(new MenuItem(IntentFactory.TYPE_HOT_PROGRAMS, getString(R.string.found_hot_programs)));
		menuItems.add(new MenuItem(IntentFactory.TYPE_HOT_HOSTS, getString(R.string.found_hot_hosts)));
		// Titles are built in menuItems order, so a row's list position is also its index in
		// menuItems.
		List<String> titles = new ArrayList<String>();
		for (MenuItem item : menuItems) {
			titles.add(item.getTitle());
		}
		menuList = (ListView) findViewById(R.id.found_menu_list);
		menuList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		menuList.setOnItemClickListener(new FoundMainItemClickListener(this));
	}

	/** One entry of the discover menu: its title and the item type that IntentFactory opens. */
	static class MenuItem {
		private final int type;
		private final String title;

		MenuItem(int type, String title) {
			this.type = type;
			this.title = title;
		}

		int getType() {
			return type;
		}

		String getTitle() {
			return title;
		}
	}
}
