package com.galrazo.radio;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galrazo.cn.model.Gallery;
import com.galrazo.cn.weibo.InteractionWeiBo1;

// 收藏列表事件监听
class ItemClickListener2 implements AdapterView.OnItemClickListener {

	final Collection.CollectionHandler owner;

	ItemClickListener2(Collection.CollectionHandler collectionHandler) {
		this.owner = collectionHandler;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (((Gallery) owner.collection.favoriteData.getList().get(position)).getPage() == 2) {
			Intent intent = new Intent();
			intent.setClass(owner.collection, InteractionWeiBo1.class);
			intent.putExtra("name", ((Gallery) owner.collection.favoriteData.getList().get(position))
					.getName());
			intent.putExtra("tag", 1);
			intent.putExtra("type", 2);
			owner.collection.startActivity(intent);
		} else // 其他类型
		{
			Intent intent = new Intent();
			intent.setClass(owner.collection, InteractionWeiBo1.class);
			intent.putExtra("name", ((Gallery) owner.collection.favoriteData.getList().get(position))
					.getName());
			intent.putExtra("type", 1);
			owner.collection.startActivity(intent);
		}
	}
}
