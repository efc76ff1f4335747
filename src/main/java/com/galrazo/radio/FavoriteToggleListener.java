/*
 * Toggles the favourite state of one collection row. Per position, collectStates on the owning
 * activity holds 1 for collected and 0 otherwise. A click calls the remote uncollect or collect
 * method. When it returns 1, the row icon is swapped, actionCollectChange is broadcast, the new
 * attention value is written to the local database and collectStates is flipped. An uncollect also
 * updates the empty view.
 */
package com.galrazo.radio;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.galrazo.cn.database.AppDatabase;
import com.galrazo.cn.weibo.HttpTask;

class FavoriteToggleListener implements View.OnClickListener{
	private final int position;
	private final MyCollection.ViewHolder itemHolder;
	final MyCollection.CollectionAdapter holder;

	FavoriteToggleListener(MyCollection.CollectionAdapter adapter, int i, MyCollection.ViewHolder  viewHolder) {
		holder = adapter;
		position = i;
		itemHolder = viewHolder;
	}

	@Override
	public void onClick(View v) {
		if(holder.owner.collectStates.get(position)==1){
			//已经收藏了的取消收藏
			HttpTask api=new HttpTask();
			// The argument order differs from collectTopic below: program code first, then topic
			// name.
			int result=api.uncollectTopic(MyApp.currentProgram.getCode()+"", holder.owner.collections.getGalleries().get(position).getName()
					, MyApp.userId, MyApp.loginName);
			if(result==1){			
				// The row stays in the galleries list, so the empty view follows the list's
				// current size and shows when the list is null.
				if(holder.owner.collections.getGalleries()!=null){
					if(holder.owner.collections.getGalleries().size()==0){
						holder.owner.emptyView.setVisibility(View.VISIBLE);
					}else{
						holder.owner.emptyView.setVisibility(View.GONE);
					}
				}else{
					holder.owner.emptyView.setVisibility(View.VISIBLE);
				}
				itemHolder.favIcon.setImageResource(R.drawable.li);
				Intent intent=new Intent(MyApp.actionCollectChange);
				holder.owner.sendBroadcast(intent);
				holder.owner.collectStates.set(position, 0);
				//更新数据库中的值
				AppDatabase instance = new AppDatabase(holder.owner);
				instance.openDatabase();
				// The last argument is the new attention value, 0 here and 1 in the collect
				// branch, matching collectStates.
				instance.updateTopicAttention(holder.owner.collections.getGalleries().get(position).getName(), MyApp.currentProgram.getCode(), MyApp.userId, 0);
				instance.closeDatabase();
				Toast.makeText(holder.owner, "成功取消收藏", Toast.LENGTH_SHORT).show();
			}
		}else{
			//没有收藏的进行收藏       	
			HttpTask api=new HttpTask();
			// Topic name first, then program code.
			int result=api.collectTopic(holder.owner.collections.getGalleries().get(position).getName(), MyApp.currentProgram.getCode()+""
					, MyApp.userId, MyApp.loginName);
			if(result==1){ 

				itemHolder.favIcon.setImageResource(R.drawable.lg);
				Intent intent=new Intent(MyApp.actionCollectChange);

				holder.owner.sendBroadcast(intent);   
				AppDatabase instance = new AppDatabase(holder.owner);
				instance.openDatabase();
				instance.updateTopicAttention(holder.owner.collections.getGalleries().get(position).getName(), MyApp.currentProgram.getCode(), MyApp.userId, 1);
				instance.closeDatabase();
				Toast.makeText(holder.owner, "收藏成功", Toast.LENGTH_SHORT).show();           		
				holder.owner.collectStates.set(position, 1);
			}else{
				Toast.makeText(holder.owner, "您已经收藏", Toast.LENGTH_SHORT).show();
			}

		}
	}

}
