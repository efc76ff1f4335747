/*
 * Shows the user's score screen. onCreate hides both result panes, puts up a spinner dialog and
 * starts a ScoreLoadTask; its background step calls the web service, and its UI-thread step picks
 * the empty or the result pane and takes the dialog down. The dialog lives in one field shared by
 * the show and dismiss helpers. Dismissing sets that field to null, so each show helper builds a
 * new dialog when needed. onDestroy cancels the task and dismisses the dialog so neither outlives
 * the activity.
 */
package com.galrazo.cn.discover;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;
import com.galrazo.cn.util.Logger;
import com.galrazo.cn.wsdl.WebServiceClient;
import com.tencent.stat.StatService;

public class MyWeiBoScore extends Activity {
	private TextView titleText;  
	private LinearLayout scoreContainer;
	
	private TextView scoreText;
	private TextView statusText;
	
	/**
	 * Built in onCreate and set back to null by dismissLoadingDialog, which is why every show
	 * helper checks for null first.
	 */
	private ProgressDialog progressDialog = null;
	
	/**
	 * Kept so onDestroy can cancel a query that is still running when the activity goes away.
	 */
	private ScoreLoadTask scoreLoadTask = null;
	
	private RelativeLayout emptyLayout;
	private LinearLayout resultLayout;
	
	@Override             
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scoreLayout);
		scoreContainer = (LinearLayout) findViewById(R.id.scoreContainer);
		titleText = (TextView) findViewById(R.id.titleText);
		
		emptyLayout = (RelativeLayout) findViewById(R.id.emptyLayout);
		resultLayout = (LinearLayout) findViewById(R.id.resultLayout);
		scoreText = (TextView) findViewById(R.id.scoreText);
		statusText = (TextView) findViewById(R.id.statusText);
		
		titleText.setText("我的积分");
		progressDialog = new ProgressDialog(MyWeiBoScore.this); 
		// Both panes start hidden; applyScore makes one of them visible once the query returns.
		emptyLayout.setVisibility(View.GONE);
		resultLayout.setVisibility(View.GONE);
		scoreText.setText("0");
		statusText.setText("");
		
		scoreContainer.setOnClickListener(new ScoreCloseListener(this));  
		
		// Cancelable, so the user can back out of a slow query; a ScoreCancelListenerB is
		// attached.
		showLoadingDialog(true);
		
		scoreLoadTask = new ScoreLoadTask();
		scoreLoadTask.execute();
	}
	
	public class ScoreLoadTask extends AsyncTask<String, String, String>
	{		
		@Override
		protected String doInBackground(String... params) 
		{
			// The task is executed with no arguments, so params is empty, and fetchScore does not
			// read it anyway.
			return fetchScore(params);
		}
				
		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread, which is what lets applyScore change the views.
			applyScore(result);
		}
		
		protected String fetchScore(String... params)
		{
			WebServiceClient wsc = new WebServiceClient();
			// the user's score, which the screen shows from MyApp.integralScore
			wsc.queryScore(MyApp.areaCode, MyApp.branchCode, MyApp.userId);
			// Only the memo text is returned; it becomes the status line and also decides which
			// pane is shown.
			String strResult = wsc.queryScoreMemo(MyApp.areaCode, MyApp.branchCode);
			return strResult;
		}
		
		protected void applyScore(String result)
		{				
			super.onPostExecute(result);		
			
			Logger.log(result);
			
			// A null memo and an empty memo both count as no data, so the empty pane is shown
			// instead of the score.
			if (result == null || result.equals("")) {				
				if (emptyLayout != null && resultLayout != null) {
					emptyLayout.setVisibility(View.VISIBLE);
					resultLayout.setVisibility(View.GONE);
					dismissLoadingDialog();
				}
			}else {			
				if (scoreText == null || statusText == null || emptyLayout == null || resultLayout == null) return;				
				
				// The number comes from MyApp.integralScore rather than from result; result
				// supplies only the status text.
				scoreText.setText(String.valueOf(MyApp.integralScore));
				statusText.setText(result);
				
				emptyLayout.setVisibility(View.GONE);
				resultLayout.setVisibility(View.VISIBLE);
				
				dismissLoadingDialog();
			}
		}
		
	}
	
	/**
	 * Always cancelable, and wired to ScoreCancelListener rather than the ScoreCancelListenerB
	 * used by the boolean overload.
	 */
	public void showLoadingDialog()
	{
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(MyWeiBoScore.this);
		}		
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);		
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("正在获取积分信息，请稍候...");
        progressDialog.setOnCancelListener(new ScoreCancelListener(this));  
   		      
		progressDialog.show();
	}
	
	public void showLoadingDialog(boolean cancelabled)
	{
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(MyWeiBoScore.this);
		}		
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);		
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(cancelabled);
        progressDialog.setMessage("正在获取积分信息，请稍候...");    
        // With cancelabled false no cancel listener is set, and the dialog closes only through
        // dismissLoadingDialog.
        if (cancelabled)
        	progressDialog.setOnCancelListener(new ScoreCancelListenerB(this));  
   		      
		progressDialog.show();
	}
	
	public void showMessageDialog(String msg)
	{
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(MyWeiBoScore.this);
		}		
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);		
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(msg);
   		      
		progressDialog.show();
	}
	
	/**
	 * Uses the same dialog field as the loading helpers, so a message replaces any spinner text
	 * already showing; only the cancelable case gets a ScoreCancelListenerC.
	 */
	public void showMessageDialog(String msg, boolean cancelable)
	{
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(MyWeiBoScore.this);
		}		
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);		
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(cancelable);
        progressDialog.setMessage(msg);
        if (cancelable)
        	progressDialog.setOnCancelListener(new ScoreCancelListenerC(this));
   		      
		progressDialog.show();
	}
	
	public void dismissLoadingDialog()
	{
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Setting the field to null makes a repeat call do nothing and makes the next show
			// helper build a new dialog.
			progressDialog = null;
		}
	}
	
	@Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this); 
    }

	@Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }
    
    @Override
    protected void onDestroy() {
        if (scoreLoadTask != null) {
            // cancel(true) interrupts the background call where possible, and a cancelled
            // AsyncTask does not deliver onPostExecute, so applyScore will not touch the views of
            // a destroyed activity.
            scoreLoadTask.cancel(true);
            scoreLoadTask = null;
        }
        // Dismissed before super.onDestroy so the dialog window is not left attached to a finished
        // activity.
        dismissLoadingDialog();
        super.onDestroy();
    }
	
	@Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
