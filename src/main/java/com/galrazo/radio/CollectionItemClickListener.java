/*
 * Opens InteractionWeiBo1 for the tapped collection item and passes its name. Items whose page
 * value is 2 get type 2 plus a tag extra of 1; all others get type 1.
 */
package com.galrazo.radio;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galrazo.cn.weibo.InteractionWeiBo1;

class CollectionItemClickListener implements AdapterView.OnItemClickListener{
	final MyCollection.DataHandler holder;

	CollectionItemClickListener(MyCollection.DataHandler handler) {
		holder = handler;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps are ignored while the owner's collections are still null.
		if(holder.owner.collections!=null){
			// position indexes getGalleries() directly, so the list must line up with the
			// adapter's rows.
			if(holder.owner.collections.getGalleries().get(position).getPage()==2){
				Intent intent=new Intent();
				intent.setClass(holder.owner, InteractionWeiBo1.class);
				intent.putExtra("name", holder.owner.collections.getGalleries().get(position).getName());
				intent.putExtra("tag", 1);
				intent.putExtra("type", 2);
				holder.owner.startActivity(intent);
			}else{
				Intent intent=new Intent();
				intent.setClass(holder.owner, InteractionWeiBo1.class);
				intent.putExtra("name",holder.owner.collections.getGalleries().get(position).getName());
				intent.putExtra("type", 1);
				holder.owner.startActivity(intent);
			}
		}
	}

}
