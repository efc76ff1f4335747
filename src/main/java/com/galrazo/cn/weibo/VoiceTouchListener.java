/*
 * Drives press-to-talk voice posting from touch events. A press creates a VoiceRecorder and shows
 * the recording dialog. Dragging up 40 or more from the press point turns the prompt into cancel
 * mode. Release then cancels the recording, shows a too-short notice, or closes the dialog and
 * posts code 2. signalMonitor holds the current recorder and signalStrength the press Y. Returning
 * false never consumes the touch.
 */
package com.galrazo.cn.weibo;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;
import com.galrazo.radio.WeiboPublishHandler;

class VoiceTouchListener implements View.OnTouchListener
{
	final InteractionWeiBo1	activity;

	/**
	 * Set after the first login warning, so a logged-out user sees that dialog once per listener
	 * rather than on every touch event.
	 */
	boolean permissionWarned;

	VoiceTouchListener( InteractionWeiBo1 wb1 )
	{
		activity = wb1;
		permissionWarned = false;
	}

	@Override
	public boolean onTouch( View v, MotionEvent event )
	{
		if( !MyApp.loggedIn )
		{
			if( !permissionWarned )
			{
				activity.showMessageDialog( "登录才可以发语音" );
				permissionWarned = true;
			}
			return false;
		}
		switch( event.getAction() )
		{
		case MotionEvent.ACTION_UP:
			activity.bottomLayout.setBackgroundColor( activity
					.getResources().getColor(
							R.color.S ) );
			activity.onPause();
			// Positive when the finger ends above the press point; for example, down at 300 and up
			// at 250 gives 50, which cancels.
			float delta = activity.signalStrength - event.getY();
			if( activity.signalMonitor != null )
				if( delta >= 40 )
				{
					activity.signalMonitor.cancelRecording( true );
					activity.signalDialog.dismiss();
					activity.signalMonitor = null;
					Message msg = new Message();
					msg.what = 1;
					activity.signalHandler.sendMessage( msg );
				}
				else
				{
					activity.signalMonitor.cancelRecording( false );
					// Below 850, the dialog shows the too-short text and message 0 is posted a
					// second later to close it. Otherwise the dialog closes now and message 2 is
					// posted.
					if( activity.signalMonitor.getSilenceDuration() < 850 ) // 当小于这个值时不需要发送
					{
						activity.dialogProgressBar
								.setVisibility( View.GONE );
						activity.dialogLeftIcon
								.setVisibility( View.GONE );
						activity.signalIcon.setVisibility( View.GONE );
						activity.dialogRightIcon
								.setVisibility( View.VISIBLE );
						activity.dialogTextView
								.setText( "录音时间太短了！" );
						Message msg = new Message();
						msg.what = 0;
						activity.signalHandler.sendMessageDelayed( msg, 1000 );
					}
					else
					{
						activity.signalDialog.dismiss();
						Message msg = new Message();
						msg.what = 2;
						activity.signalHandler.sendMessage( msg );
					}
					activity.signalMonitor = null;
				}
			break;

		case MotionEvent.ACTION_DOWN:
			// A close still due from a too-short recording would shut this press's dialog.
			activity.signalHandler.removeMessages( 0 );
			VoiceRecorder.volume = 0;
			activity.signalStrength = event.getY();

			activity.bottomLayout.setBackgroundColor( activity
					.getResources().getColor(
							R.color.c ) );
			activity.onResume();
			activity.signalMonitor = new VoiceRecorder( activity,
					new WeiboPublishHandler( activity, 0, true ),
					activity.signalHandler );
			// Setup runs only when getRecorder() returns null. Any dialog still showing is
			// dismissed first so it is shown fresh.
			if( activity.signalMonitor.getRecorder() == null )
			{
				if( activity.signalDialog.isShowing() )
				{
					activity.signalDialog.dismiss();
				}
				activity.signalDialog.show();

				activity.signalMonitor.initRecording();
				activity.signalMonitor.setTitle( activity.topicName );

				// pageType 2 sets the at-someone flag on the recorder; every other page clears it.
				if( activity.pageType == 2 )
					activity.signalMonitor.setAtSomeone(
							Boolean.valueOf( true ) );
				else
					activity.signalMonitor.setAtSomeone(
							Boolean.valueOf( false ) );

				activity.signalMonitor.start();

				activity.dialogProgressBar
						.setVisibility( View.GONE );
				activity.signalIcon.setVisibility( View.VISIBLE );
				activity.dialogRightIcon
						.setVisibility( View.GONE );
				activity.dialogTextView.setText( "亲，可以说话了，上滑可取消" );
				activity.dialogTextView
						.setVisibility( View.VISIBLE );
			}
			break;

		case MotionEvent.ACTION_MOVE:
			float dY = activity.signalStrength - event.getY();
			// Uses the same 40 threshold as on release, so the prompt shown while moving matches
			// what releasing there would do.
			if( dY >= 40 )
			{
				activity.dialogTextView.setText( "松手取消录音！" );
				activity.dialogLeftIcon.setVisibility( View.VISIBLE );
				activity.signalIcon.setVisibility( View.GONE );
			}
			else
			{
				activity.dialogTextView
						.setText( "亲，可以说话了，上滑可取消！" );
				activity.dialogLeftIcon.setVisibility( View.GONE );
				activity.signalIcon.setVisibility( View.VISIBLE );
			}

			break;
		case MotionEvent.ACTION_CANCEL:
			activity.bottomLayout.setBackgroundColor( activity
					.getResources().getColor(
							R.color.S ) );
			// A system cancel always cancels the recording with true, whereas release may keep it.
			activity.onPause();
			if( activity.signalMonitor != null )
			{
				activity.signalMonitor.cancelRecording( true );
				activity.signalMonitor = null;
			}
			activity.signalDialog.dismiss();
			break;
		default:
			break;
		}
		return false;
	}
}
