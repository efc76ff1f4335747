/*
 * Toggles the favourite state of a topic for one row of the collection list. collectStates at the
 * row's position picks uncollect or collect, and HttpTask performs it on the server. Only a result
 * of 1 updates the star icon, the topic attention flag in AppDatabase and collectStates, and shows
 * a success toast.
 */
package com.galrazo.radio;

import android.view.View;
import android.widget.Toast;

import com.galrazo.cn.database.AppDatabase;
import com.galrazo.cn.model.GalleryList;
import com.galrazo.cn.weibo.HttpTask;

// 用户收藏话题点击事件监听
class FavoriteClickListener implements View.OnClickListener {

	final MyCollection.CollectionAdapter owner;
	private final int position;
	private final MyCollection.ViewHolder viewHolder;
	private GalleryList dataHolder;

	FavoriteClickListener(MyCollection.CollectionAdapter owner, int position, MyCollection.ViewHolder viewHolder) {
		this.owner = owner;
		this.position = position;
		this.viewHolder = viewHolder;
	}

	public void onClick(View v) {
		// 取消收藏
		if (owner.owner.collectStates.get(position) == 1) {
			HttpTask task = new HttpTask();
			int id = task.uncollectTopic(MyApp.currentProgram.getCode()+"", owner.owner.collections.getGalleries().get(position).getName(),
					MyApp.userId, MyApp.loginName);
			if (id == 1) {
				// The empty view is shown only when the gallery list is null; this handler does
				// not remove the row from the list.
				if (owner.owner.collections.getGalleries() == null) {
					owner.owner.emptyView.setVisibility(0);
				}
				viewHolder.favIcon.setImageResource(R.drawable.favoriteOff);

				AppDatabase appDatabase = new AppDatabase(owner.owner);
				appDatabase.openDatabase();
				appDatabase.updateTopicAttention(owner.owner.collections.getGalleries().get(position)
						.getName(), MyApp.currentProgram.getCode(),
						MyApp.userId, 0);
				appDatabase.closeDatabase();
				owner.owner.collectStates.set(position, 0);
				Toast.makeText(owner.owner, "成功取消收藏", Toast.LENGTH_SHORT).show();
			}
		} else {
			HttpTask task = new HttpTask();
			int id = task.collectTopic(owner.owner.collections.getGalleries().get(position).getName(), MyApp.currentProgram.getCode()+"",
					MyApp.userId, MyApp.loginName);
			if (id == 1) { // 执行收藏成功
				viewHolder.favIcon.setImageResource(R.drawable.favoriteOn);

				AppDatabase appDatabase = new AppDatabase(owner.owner);
				appDatabase.openDatabase();
				appDatabase.updateTopicAttention(owner.owner.collections.getGalleries().get(position)
						.getName(), MyApp.currentProgram.getCode(),
						MyApp.userId, 1);
				appDatabase.closeDatabase();

				Toast.makeText(owner.owner, "(^_^)收藏成功(^_^)", Toast.LENGTH_SHORT).show();
				owner.owner.collectStates.set(position, 1);
			} else { // 已经收藏
				Toast.makeText(owner.owner, "(^_^)您已经收藏(^_^)", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
