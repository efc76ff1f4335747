/*
 * Runs while the activity stays visible, checking that flag only between 60-second sleeps. Each
 * pass passes the highest displayed status id to getNewStatusCount when it is positive and keeps
 * the result in newWeiboCount. It then sends that count as the what of an empty message to
 * fetchHandler.
 */
package com.galrazo.cn.weibo;

// 检查微博更新的时钟任务

class RefreshTimerRunnable implements Runnable
{
	final InteractionWeiBo1 activity;

	RefreshTimerRunnable( InteractionWeiBo1 wb1 )
	{
		activity = wb1;
	}

	@Override
	public void run()
	{
		while( activity.visible )
		{
			long maxId = activity.maxStatusId( activity.displayStatuses );
			if( maxId > 0 )
				activity.newWeiboCount = activity.getNewStatusCount( maxId );
			if( activity.fetchHandler != null )
				activity.fetchHandler
						.sendEmptyMessage( activity.newWeiboCount );
			try
			{
				Thread.sleep( 60000 );
			}
			catch( InterruptedException e )
			{
				e.printStackTrace();
			}
		}
	}
}
