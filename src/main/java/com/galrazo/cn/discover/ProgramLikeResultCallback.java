/*
 * Turns the server reply to a program like into a toast and, on success, raises that program's
 * total in memory.
 */
package com.galrazo.cn.discover;

import android.widget.Toast;

import com.galrazo.cn.weibo.HttpTask;

class ProgramLikeResultCallback implements HttpTask.ResultCallback
{

	final ProgramLikeListener listener;
	private final int position;

	ProgramLikeResultCallback(ProgramLikeListener listener, int position)
	{
		this.listener = listener;
		this.position = position;
	}
	
	@Override
	public void onResult(Object result)
	{
		// A null or empty reply counts as failure, the same as "failed". "exists" means the
		// program was already liked, and any other string counts as success.
		if ((result = (String) result) != null && !result.equals(""))
		{
			if (result.equals("failed"))
			{
				Toast.makeText(listener.adapter.owner, "失败了，再赞一次吧！", Toast.LENGTH_SHORT).show();
			}
			else if (result.equals("exists"))
			{
				Toast.makeText(listener.adapter.owner, "您已经赞过啦~", Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(listener.adapter.owner, "赞 + 1", Toast.LENGTH_SHORT).show();
				// Success adds one to getTotalReads, for example 41 becomes 42; only the in-memory
				// program object changes.
				long l = 1L + listener.adapter.owner.programs.get(position).getTotalReads();
				listener.adapter.owner.programs.get(position).setTotalReads(l);
			}
		}
		else
		{
			Toast.makeText(listener.adapter.owner, "失败了，再赞一次吧！", Toast.LENGTH_SHORT).show();
		}
	}
}
