/*
 * Lets the user edit one text value whose title, change label and starting content arrive as
 * intent extras. The title chooses the mode: the profile-intro title shows a counter of remaining
 * length, the phone title switches to a single-line phone keypad, and the gender title validates
 * the value on submit. submit sends the text in a broadcast with the action
 * MyApp.actionChangeFinish and closes the page. A rightward swipe also closes it, because every
 * touch passes through the gesture detector first.
 */
package com.galrazo.cn.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;
import com.galrazo.radio.SplashScreenStart;

public class EditPage extends Activity implements GestureDetector.OnGestureListener{
	public static final int MAX_LENGTH = 70;
	
	private LinearLayout saveLayout;
	private TextView titleView;
	private TextView changeView;
	private Button saveButton;
	private LinearLayout introLayout;
	TextView countView;
	EditText editText;

	
	/**
	 * Mode key, compared against fixed titles in initViews and submit; it is overwritten from the
	 * "text_title" extra before either comparison runs.
	 */
	String titleText = "";
	private String changeText = "";
	private String contentText = "";
	TextWatcher textWatcher = new IntroTextWatcher(this);
	//手势检测器
	private GestureDetector gestureDetector;	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// If MyApp's station data is null, the page restarts from SplashScreenStart and returns
		// before setContentView, so none of the view fields are ever set.
		if(MyApp.userStations == null || MyApp.stationViews == null)
		{
			Intent intent = new Intent(this, SplashScreenStart.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			return;
		}
    	// Android requires requestWindowFeature to run before setContentView; called afterwards it
    	// throws.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.edit_page);
    	// initViews assigns every view field used by the following lines, so it must run first or
    	// those calls hit null.
    	initViews();
    	saveLayout.setOnClickListener(new FinishClickListener(this));   
    	saveButton.setOnClickListener(new NicknameSaveClickListener(this));
		introLayout.setOnClickListener(new ShowClearDialogListener(this));
		editText.addTextChangedListener(textWatcher);
		// Puts the cursor after any prefilled content instead of at position 0.
		editText.setSelection(editText.length());
		editText.setOnEditorActionListener(new SubmitEditorActionListener(this));
		// The watcher is attached after initViews has already set the text, so it never saw that
		// text and the first count must be computed here.
		updateCount();
	}

	/**
	 * 半角字符计0.5,全角字符计1,结果四舍五入
	 */
	final long getHalfWidthLength(CharSequence chars){
		// Characters 1 to 126 count 0.5 and everything else, including char 0, counts 1.
		// Math.round rounds halves up, so "abc" = 1.5 → 2 and "ab中" = 0.5+0.5+1 = 2 → 2.
		double length=0;
		for(int i=0;i<chars.length();i++){
			char c = chars.charAt(i);
			if(c>0&&c<127)
				length+=0.5;
			else
				length=length+1;
		}
		return Math.round(length);
	}
	
	final long getByteLength(CharSequence chars){
		// Characters 1 to 126 count 1 and all others count 2, so "ab中" = 4; the sum is always
		// whole and the rounding never changes it.
		double length=0;
		for(int i=0;i<chars.length();i++){
			char c = chars.charAt(i);
			if(c>0&&c<127)
				length++;
			else
				length+=2;
		}
		return Math.round(length);
	}

	final void updateCount(){
		// Shows 70 minus the half-width length, which goes negative past the limit: 75 full-width
		// characters display "-5".
		countView.setText( String.valueOf(70-getCurrentLength()));
	}
	
	private long getCurrentLength(){
		return getHalfWidthLength(editText.getText().toString());
	}
	
	public void initViews(){
		gestureDetector = new GestureDetector(this);
    	editText = (EditText)findViewById(R.id.edit_text);
    	changeView = (TextView)findViewById(R.id.change_text);
    	titleView = (TextView)findViewById(R.id.title_text);
    	saveLayout = (LinearLayout)findViewById(R.id.back_layout);
    	saveButton = (Button)findViewById(R.id.save_button);
    	
    	Intent intent = getIntent();
    	titleText = intent.getStringExtra("text_title");
    	changeText = intent.getStringExtra("text_change");

    	// Only non-empty content replaces the editor's text; an empty extra keeps the layout's
    	// default text, and contentText stays "".
    	if(!intent.getStringExtra("text_content").toString().equals(""))
    	{
    		contentText = intent.getStringExtra("text_content");
    		editText.setText(contentText);
    	}
		//设置标题
		titleView.setText(titleText);
		//设置更改按钮
		changeView.setText(changeText);
    	
	    //添加字节提示
	    introLayout = (LinearLayout)findViewById(R.id.intro_layout);
	    countView = (TextView)findViewById(R.id.count_text);
	    // Only intro mode shows the counter; in other modes updateCount still runs, but its view
	    // is hidden.
	    if(titleText.equals("编辑简介"))
	    {
	    	countView.setVisibility(View.VISIBLE);
	        introLayout.setBackgroundResource(R.drawable.intro_background);
	    }
	    else
	    	countView.setVisibility(View.GONE);
	    if(titleText.equals("编辑手机"))
	    {
	    	// Phone mode forces a single line and a phone keypad.
	    	editText.setSingleLine();
	    	editText.setInputType(InputType.TYPE_CLASS_PHONE);
	    }
	}	
	
	public void submit(){
		String selection = editText.getText().toString();
		// In gender mode the trimmed text must be exactly 男 or 女, otherwise a toast is shown and
		// nothing is sent; in every other mode the raw text is sent untrimmed.
		if(titleText!=null&&titleText.equals("编辑性别"))
    	{
    		if(selection==null){
    			Toast.makeText(this, "性别不能为空！", Toast.LENGTH_SHORT).show();
    			return;
    		}
    			selection = selection.trim();
    		if(!(selection.equals("男") || selection.equals("女"))){
    			Toast.makeText(this, "性别只能为男或女！", Toast.LENGTH_SHORT).show();
    			return;
    		}
    	}
		// The result goes out as a broadcast extra "content", and the page finishes right after
		// sending it, whether or not a receiver is registered.
		Intent intent = new Intent(MyApp.actionChangeFinish);
		intent.putExtra("content", selection);
		sendBroadcast(intent);		
		finish();
	}
	
	@Override   
    public boolean dispatchTouchEvent(MotionEvent ev) {  
         // The detector sees every touch before normal dispatch, so a swipe over the EditText
         // still counts; the super call keeps taps and typing working.
         gestureDetector.onTouchEvent(ev);  
         return super.dispatchTouchEvent(ev);  
    }
	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float arg2,
			float arg3) {
		if(e1==null||e2==null) return false;
		// A fling closes the page only when it moves right by more than 300 px, for example from
		// x=40 to x=380 (340). Leftward or shorter flings are ignored, and the method returns
		// false in every case.
		if(e2.getX()-e1.getX()>300)
		{
			finish();
			return false;
		}
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {		
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

    
}
