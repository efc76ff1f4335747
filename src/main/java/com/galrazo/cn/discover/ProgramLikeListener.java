/*
 * When MyApp.autoLoadIntegral is true, sends a like for one program through HttpTask and lets
 * ProgramLikeResultCallback handle the reply. Otherwise it shows a login-required toast, opens
 * WeiBoLogin and closes hotProgramMain.
 */
package com.galrazo.cn.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.weibo.HttpTask;
import com.galrazo.cn.weibologin.WeiBoLogin;

class ProgramLikeListener implements View.OnClickListener
{
	final hotProgramMain.ProgramAdapter adapter;
	private final int position;

	ProgramLikeListener(hotProgramMain.ProgramAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view)
	{
		if (MyApp.autoLoadIntegral == true)
		{
			// The request carries the program's book id, MyApp.userId and MyApp.loginName. The
			// callback gets the same position so it can update that program's count.
			new HttpTask()
					.asyncRequestByLong(adapter.owner.programs.get(position).getBookId(), MyApp.userId, MyApp.loginName,
							new ProgramLikeResultCallback(this, position));
		}
		else
		{
			Toast.makeText(adapter.owner.getApplicationContext(), "亲~点赞需要登录哟~", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(adapter.owner, WeiBoLogin.class);
			Bundle bundle = new Bundle();
			bundle.putInt("weibo_type", 1);
			intent.putExtra("Bundle", bundle);
			intent.putExtra("deterClass", hotProgramMain.class);
			adapter.owner.startActivity(intent);
			adapter.owner.finish();
		}
	}

	
}
