/*
 * Lets the user pick a province and a city from a SQLite database that is copied out of the app's
 * assets to external storage each time the screen is created. onCreate copies the database, fills
 * the province spinner, then preselects the province named in the "location" intent extra. Picking
 * a province rebuilds the city spinner from the citys rows whose province_id equals the spinner
 * position, and restores the city parsed from that extra when it is found. Every query opens
 * dbFile and closes it again, so copyDatabase must run first. Touches also reach a gesture
 * detector, so a rightward fling closes the screen.
 */
package com.galrazo.cn.weibo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;
import com.galrazo.radio.SplashScreenStart;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CitySelection extends Activity implements OnGestureListener {
	private LinearLayout container;
	private Button confirmButton;
	private List<String> provinceNames = new ArrayList<String>();
	private List<String> cityNames = new ArrayList<String>();
	/**
	 * Zero-based spinner position of the chosen province; loadCities, findCityPosition and
	 * getCityNum all pass it unchanged as the province_id value, so the three read the same set of
	 * rows.
	 */
	private int selectedProvinceIndex;
	private Spinner provinceSpinner;
	private Spinner citySpinner;
	String location;
	String provinceName;
	String cityName;
	private AssetManager assets;
	private File dbFile;
	private File dbDir;
	/**
	 * province and city hold the parsed "location" extra; city stays null when applyLocation sees
	 * more than three words, and ProvinceItemListener then skips restoring a city.
	 */
	private String province;
	private String city;
	private GestureDetector gestureDetector;

	@Override
	public void onCreate(Bundle savedInstanceState) {// 创建事件
		super.onCreate(savedInstanceState);
		// Without these shared app lists the screen cannot work, so it restarts from the splash
		// screen; returning right after finish() keeps the rest of setup from running.
		if ((MyApp.userStations == null) || (MyApp.stationViews == null)) {
			Intent intent = new Intent(this, SplashScreenStart.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
			this.finish();

			return;
		}

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.city_selection);
		// The copy must finish before the province adapter is built, because every query below
		// opens dbFile; a failed copy closes the selection as a cancel does.
		this.copyDatabase();// 复制城市信息的DB，放在SD卡指定目录下
		if (this.isFinishing()) {
			return;
		}
		// The detector reports to this activity's gesture methods, and it only sees events that
		// dispatchTouchEvent hands it.
		gestureDetector = new GestureDetector(this);

		location = this.getIntent().getStringExtra("location");
		provinceSpinner = (Spinner) this
				.findViewById(R.id.province_spinner);
		ArrayAdapter<String> provinceAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, this.loadProvinces());// 省显示列表
		provinceAdapter
				.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
		provinceSpinner.setAdapter(provinceAdapter);
		provinceSpinner.setOnItemSelectedListener(new ProvinceItemListener());

		citySpinner = (Spinner) this.findViewById(R.id.city_spinner);// 市显示列表
        citySpinner.setOnItemSelectedListener(new CityItemListener());

		// Runs after the province adapter is set, because it moves the spinner to a position that
		// must already exist in that adapter.
		this.applyLocation(location);// 更新provinceSpinner
		container = (LinearLayout) this
				.findViewById(R.id.container);
		confirmButton = (Button) this.findViewById(R.id.confirm_button);// 确认按钮对话框
		container.setOnClickListener(new CitySelectionCancelListener(this));
		confirmButton.setOnClickListener(new CitySelectionConfirmListener(this));
	}

	class ProvinceItemListener implements OnItemSelectedListener {// 选择省事件监听类
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			selectedProvinceIndex = pos;
			citySpinner.setAdapter(createCityAdapter());// 更新cityAdapter并添加到citySpinner
			if (city != null) {// 调整“市”显示
				// findCityPosition runs the same citys query as loadCities, so a match is a row
				// index in the new adapter; on -1 the new adapter's first city stays shown.
				int cityPos = findCityPosition(city);
				if (cityPos != -1) citySpinner.setSelection(cityPos);
			}
			provinceName = parent.getItemAtPosition(pos).toString();
		}

		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}

	class CityItemListener implements OnItemSelectedListener {// 选择市事件监听类

		public void onItemSelected(AdapterView<?> parent, View arg1, int pos,
				long id) {
			// Dots become spaces, the same form loadCities gives names for display.
			cityName = parent.getItemAtPosition(pos).toString().replace(".", " ");
		}

		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}

	public void applyLocation(String location) {// 从Intent获得默认的location，调整provinceSpinner到location对应的省
        if (location != null) {
            // Words are split on single spaces after trimming: "A B C" gives province A and city
            // "B.C", "A B" gives city B, and "A" gives an empty city; any other count leaves
            // province and city as they were.
            String[] locationStr = location.trim().split(" ");
            if (locationStr.length == 3) {
                province = locationStr[0];
                city = locationStr[1] + "." + locationStr[2];
            } else if (locationStr.length == 2) {
                province = locationStr[0];
                city = locationStr[1];
            } else if (locationStr.length == 1) {
                province = locationStr[0];
                city = "";
            }
        } else {
            province = "";
            city = "";
        }

        if (province != null) {
			int provincePos = findProvinceId(province);
			// The province _id becomes a spinner position by subtracting one, which lines up when
			// ids run from 1 in the row order of loadProvinces; for example _id 5 selects position
			// 4.
			if (provincePos != -1) provinceSpinner.setSelection(provincePos - 1);
		}
	}

	/**
	 * The file is deleted and copied again from assets on every create, so changes made to the
	 * copy never last.
	 */
	public void copyDatabase() {// 从assets复制数据库到SD指定目录下
		String dbPath = Environment.getExternalStorageDirectory()// 获取SD卡根目录
                + "/ICR/RadioStation/db/";// ICR目录，保存特定城市天气数据库
        String dbName = "city.db";
        String dbFileName = dbPath + dbName;
        // mkdirs creates any missing parent folders; its result is not checked, so a failure
        // surfaces as an IOException from createNewFile.
        dbDir = new File(dbPath);// 检查该目录是否存在，不存在则建立
        if (!dbDir.exists()) {
                dbDir.mkdirs();
        }
        dbFile = new File(dbFileName);
        if (dbFile.exists()) {// 清空天气数据库
                dbFile.delete();
        }
        try {
                dbFile.createNewFile();
                assets = this.getAssets();
                // 得到assets中数据库文件的读取流
                InputStream is = assets.open("city/db_weather.db");
                // 得到数据库文件的写入流
                FileOutputStream fos = new FileOutputStream(dbFileName);
                byte[] buffer = new byte[1024];
                int count = 0;
                // read returns -1 at the end of the asset, which ends the loop; each pass writes
                // only the count bytes read, so the last partial buffer is not padded.
                while((count = is.read(buffer)) > 0){
                        fos.write(buffer, 0, count);
                }
                fos.flush();
                fos.close();
                is.close();
        } catch (IOException e) {
                e.printStackTrace();
                // onCreate checks this with isFinishing and stops before any query is made.
                this.finish();
        }
	}

	public List<String> loadProvinces() {// 加载省
		SQLiteDatabase db = SQLiteDatabase
				.openOrCreateDatabase(dbFile, null);
        Cursor cursor = db.query("provinces", null, null, null, null, null, null);
        // Sql查询
        while (cursor.moveToNext()) {
	        // 得到name的索引
	        int nameIndex = cursor.getColumnIndexOrThrow("name");
	        String name = cursor.getString(nameIndex);
	        // Rows are appended to the field without clearing it, and the field itself is returned
	        // for the province adapter to wrap.
	        provinceNames.add(name); // 加入名字
        }
        cursor.close();
        // 关闭数据库
        db.close();
        return provinceNames;
	}

	public List<String> loadCities(int provinceId) {// 根据省Province_ID加载该省下含盖的所有市
		// Clearing and refilling this one list means every city adapter built from it wraps the
		// same list.
		cityNames.clear();// 先清空cityNames
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);// 打开数据库    
        Cursor cursor = db.query("citys", null, "province_id" + "=" + provinceId, null, null, null, null);// Sql查询
        while (cursor.moveToNext()) {
        	// 得到name的索引
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            String name = cursor.getString(nameIndex);
            // Only the displayed names lose their dots; findCityPosition compares against the
            // stored names, which matches the dotted form applyLocation builds.
            name = name.replace(".", " ");
            cityNames.add(name); // 加入名字
        }
        cursor.close();
        db.close();// 关闭数据库
        return cityNames;
	}

	public int findProvinceId(String provinceName) {// 找省Province_ID
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        Cursor cursor = db.query("provinces", null, null, null, null, null, null);// Sql查询
        int id = -1;// 找不到记录，初始为-1
        while (cursor.moveToNext()) {
                // 得到name的索引
                int nameIndex = cursor.getColumnIndexOrThrow("name");
                String name = cursor.getString(nameIndex);
                // The scan does not stop at a match, so when names repeat the last row's _id wins;
                // -1 is returned when none match.
                if (name.equals(provinceName)) {
                        // 得到id
                        int idIndex = cursor.getColumnIndexOrThrow("_id");
                        id = cursor.getInt(idIndex);
                }
        }
        cursor.close();
        db.close();
        return id;
	}
	
	public int findCityPosition(String cityName) {// 获得某省市的Spinner序号
		SQLiteDatabase db = SQLiteDatabase
                        .openOrCreateDatabase(dbFile, null);
        Cursor cursor = db.query("citys", null, "province_id" + "="
                        + selectedProvinceIndex, null, null, null, null);
        int pos = -1;
        while (cursor.moveToNext()) {
                        // 得到name的索引
                        int nameIndex = cursor.getColumnIndexOrThrow("name");
                        String name = cursor.getString(nameIndex);
                        if(name.equals(cityName)){
                           // getPosition is the zero-based row index in this result, so the third
                           // row gives 2; as in findProvinceId, a later duplicate name overrides
                           // an earlier one.
                           pos = cursor.getPosition();
                        }
        }
        cursor.close();
        db.close();
        return pos;
	}

	public ArrayAdapter<String> createCityAdapter() {// 生成省对应的市ArrayAdapter
		ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item,
				this.loadCities(selectedProvinceIndex));
		cityAdapter
				.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
		return cityAdapter;
	}

	public long getCityNum(int pos){// 获得当前省中指定位置城市的city_num
		SQLiteDatabase db = SQLiteDatabase
                        .openOrCreateDatabase(dbFile, null);
        Cursor cursor = db.query("citys", null, "province_id" + "="
                        + selectedProvinceIndex, null, null, null, null);
        // pos is a row index into the chosen province's citys rows; a pos outside them makes the
        // read below throw, and a non-numeric city_num throws NumberFormatException.
        cursor.moveToPosition(pos);
        int nameIndex = cursor.getColumnIndexOrThrow("city_num");
        long num = Long.parseLong(cursor.getString(nameIndex));
        cursor.close();
        db.close();
        return num;
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch reaches the detector before normal dispatch, so a fling is still seen when a
		// spinner or button handles the touch itself.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public void onShowPress(MotionEvent e) {

	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2,
							float distanceX, float distanceY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2,
						   float velocityX, float velocityY) {//onFling exits the activity in response to the right-flick event
		if ((e1 != null) && (e2!= null)) {
			// Only a rightward move along X of more than 300 pixels counts: from x=100 to x=450 is
			// 350 and closes the screen, while a leftward fling gives a negative difference;
			// vertical movement and velocity are not checked.
			if ((e2.getX() - e1.getX()) > 300) {
				this.finish();
			}
		}
		// The false result does not affect delivery, since dispatchTouchEvent ignores what the
		// detector returns.
		return false;
	}
}
