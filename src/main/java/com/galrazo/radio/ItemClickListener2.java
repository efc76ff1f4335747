/*
 * Opens InteractionWeiBo1 for the tapped collection entry and passes its name. Entries whose page
 * is 2 are sent with type 2 and tag 1; all others get type 1 and no tag.
 */
package com.galrazo.radio;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galrazo.cn.weibo.InteractionWeiBo1;

// 收藏列表事件监听
class ItemClickListener2 implements AdapterView.OnItemClickListener {

	final MyCollection.DataHandler owner;

	ItemClickListener2(MyCollection.DataHandler collectionHandler) {
		this.owner = collectionHandler;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The gallery is read at the clicked position, so the list rows must stay in the same
		// order as collections.getGalleries().
		if (owner.owner.collections.getGalleries().get(position).getPage() == 2) {
			Intent intent = new Intent();
			intent.setClass(owner.owner, InteractionWeiBo1.class);
			intent.putExtra("name", owner.owner.collections.getGalleries().get(position)
					.getName());
			intent.putExtra("tag", 1);
			intent.putExtra("type", 2);
			owner.owner.startActivity(intent);
		} else // 其他类型
		{
			Intent intent = new Intent();
			intent.setClass(owner.owner, InteractionWeiBo1.class);
			intent.putExtra("name", owner.owner.collections.getGalleries().get(position)
					.getName());
			intent.putExtra("type", 1);
			owner.owner.startActivity(intent);
		}
	}
}
