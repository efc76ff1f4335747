package com.galrazo.cn.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Owns the "radio" SQLite schema. Every upgrade drops all tables and recreates them, so any bump
 * of DATABASE_VERSION erases all locally stored data.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * 创建好友表
	 */
	private static final String CREATE_LINKMAN_TABLE = "CREATE TABLE IF NOT EXISTS linkman"
			+ "(id integer primary key autoincrement,"
			+ "name varchar(32),"
			+ "username varchar(32),"
			+ "loginuser varchar(32),"
			+ "url varchar(64),"
			+ "newwire varchar(256),"
			+ "latetime long,"
			+ "tag integer default '0',"
			+ "initial varchar(16)," + "pinyin varchar(64))";
	

	/**
	 * 私信聊天记录表
	 */
	private static final String CREATE_IM_TABLE = "CREATE TABLE IF NOT EXISTS IM"
			+ "(id integer primary key autoincrement,"
			+ "sender varchar(32)," + "receiver varchar(32),"
			+ "direction integer default '0',"
			+ "surl varchar(32)," + "rurl varchar(32),"
			+ "creattime long," + "isread varchar(16),"
			+ "sendtype integer default '0',"
			+ "isplay integer default '0',"
			+ "messageid VARCHAR(32))";
	/**
	 * 私信内容表
	 */
	private static final String CREATE_CONTENT_TABLE = "CREATE TABLE IF NOT EXISTS content"
			+ "(id integer primary key autoincrement,"
			+ "imid integer," + "contenttype integer default '-1',"
			+ "text varchar(512)," + "link varchar(64)," + "path varchar(64),"
			+ "format varchar(8)," + "length long)";
	/**
	 * 消息未读数表
	 */
	private static final String CREATE_NOTIFY_TABLE = "CREATE TABLE IF NOT EXISTS notify"
			+ "(id integer primary key autoincrement,"
			+ "loginuser varchar(32),"
			+ "mentionmeunreadnum integer default '0',"
			+ "commentunreadnum integer default '0',"
			+ "fansunreadnum integer default '0')";
	/**
	 * 微博内容表
	 */
	private static final String CREATE_WEIBO_TABLE = "CREATE TABLE IF NOT EXISTS weibo"
			+ "(id integer primary key autoincrement,"
			+ "wid long,"
			+ "loginuser varchar(32),"
			+ "ownerpage vachar(32)," 
			+ "screenname varchar(64)," 
			+ "url varchar(64),"
			+ "uid long," 
			+ "username varchar(32)," 
			+ "retweetedid long,"
			+ "weibotype integer default '1'," 
			+ "text varchar(300)," 
			+ "source varchar(32),"
			+ "thumbnailpic varchar(64)," 
			+ "thumbnailpics varchar(500),"
			+ "bmiddlepic varchar(64),"
			+ "bmiddlepics varchar(500),"
			+ "originalpic varchar(64),"
			+ "originalpics varchar(500)," 
			+ "repostscount long," 
			+ "commentscount long,"
			+ "createdtime long,"
			+ "audio varchar(64),"
			+ "audiolen varchar(16),"
			+ "isretweeted integer default '0',"
			+ "verified integer default '0',"
			+ "following integer default '0',"
			+ "istop integer default '0',"
			+ "praisecount long,"
			+ "identity integer default '0'"
			+")";
	/**
	 * 评论表
	 */
	private static final String CREATE_COMMENT_TABLE = "CREATE TABLE IF NOT EXISTS comment"
			+ "(id integer primary key autoincrement,"
			+ "cid long,"
			+ "uid long,"
			+ "username varchar(32),"
			+ "parentid long,"
			+ "loginuser varchar(32),"
			+ "screenname varchar(32),"
			+ "url varchar(64),"
			+ "weibotype integer default '1',"
			+ "text varchar(300),"
			+ "source varchar(32),"
			+ "createdtime long,"
			+ "replytext varchar(300),"
			+ "isreplycomment integer default '0',"
			+ "verified integer default '0',"
			+ "following integer default '0'," 
			+ "identity integer default '0'" + ")";
	/**
	 * 系统通知表
	 */
	private static final String CREATE_SYSTEMNOTIFY_TABLE = "CREATE TABLE IF NOT EXISTS systemnotify"
			+ "(id integer primary key autoincrement,"
			+ "notifyid long,"
			+ "type integer default '0',"
			+ "createdtime long,"
			+ "notifyrating integer '0',"
			+ "loginuser varchar(32),"
			+ "isread integer default '0',"
			+ "gtype INTEGER,"
			+ "receivername VARCHAR(32),"
			+ "sendername VARCHAR(32))";
	/**
	 * Unlike most tables here, this one has no ascending id besides its autoincrement key; nid is
	 * kept as a separate column.
	 */
	private static final String CREATE_OPTIONNOTIFY_TABLE = "CREATE TABLE IF NOT EXISTS optionnotify"
		+ "(id integer primary key autoincrement,"
		+ "nid long,"
		+ "author varchar(20),"
		+ "title varchar(64),"
		+ "abstract varchar(120),"
		+ "text varchar(3000),"
		+ "picurl varchar(128),"
		+ "description varchar(128),"
		+ "link varchar(128),"
		+ "createdtime long)";
	/**
	 * 消息队列表
	 */
	private static final String CREATE_RECVMESSAGE_TABLE = 
			"CREATE TABLE recvmessage (" +
			"id INTEGER PRIMARY KEY AUTOINCREMENT," +
			"sysnotifyid long," +
			"nid long," +
			"messageid VARCHAR(64))";
	/**
	 * 打招呼表
	 */
	private static final String CREATE_HELLOMAN_TABLE = 
			"CREATE TABLE helloman (" + 
			" id INTEGER  PRIMARY KEY AUTOINCREMENT,"+
			"name VARCHAR( 32 ), "+
			"username VARCHAR( 32 ), "+
			"loginuser VARCHAR( 32 ), "+
			"url VARCHAR( 64 ), "+
			"sex INT, "+
			"descrition TEXT( 64 ), "+
			"address TEXT( 64 ), "+
			"distance REAL, "+
			"applyMessage VARCHAR( 64 ),"+
			"isread int DEFAULT ( 0 ),"+
			"isclick int DEFAULT ( 0 )"+
			")";
	private static final String CREATE_USEFULWEIBOID_TABLE = "CREATE TABLE IF NOT EXISTS usefulweiboid"
			+ "(id integer primary key autoincrement,"
			+ "lastelggid long default '0',"
			+ "loginuser varchar(32),"
			+ "ownerpage vachar(32))";
	/**
	 * 创建上传内容表
	 */
	private static final String CREATE_TASK_TABLE = "CREATE TABLE IF NOT EXISTS task"
			+ "(id varchar(64) primary key,"
			+ "taskstatus integer default '0',"
			+ "title varchar(32)," 
			+ "text vachar(512),"
			+ "name varchar(32)," 
			+ "tel varchar(32),"
			+ "addr varchar(32),"
			+ "createtime long," + "uploadprogress integer default '0')";
	/**
	 * 创建资源表
	 */
	private static final String CREATE_RESOURCE_TABLE = "CREATE TABLE IF NOT EXISTS resource"
			+ "(id integer primary key autoincrement,"
			+ "rid varchar(64),"
			+ "taskid varchar(64),"
			+ "filename varchar(32)," 
			+ "resourcetype integer default '0',"
			+ "contentlength long default '0',"
			+ "status integer default '0',"
			+ "uploadposition long default '0'," 
			+ "path varchar(64)," 
			+ "url varchar(64)," 
			+ "origid varchar(64)" 
			+ ")";
	
	/**
	 * 预约节目表
	 */
	private static final String CREATE_SUBSCRIBE_TABLE = "CREATE TABLE IF NOT EXISTS subscribe"
		+ "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ "cid VARCHAR(64),"
		+ "channel VARCHAR(200),"
		+ "program VARCHAR(200),"
		+ "time VARCHAR(100),"
		+ "host VARCHAR(100),"
		+ "stime VARCHAR(100),"
		+ "stype INTEGER DEFAULT'2',"
		+ "notify INTEGER DEFAULT'0',"
	    + "picurl VARCHAR(200))";
	/**
	 * 话题表
	 */
	private static final String CREATE_TOPIC_TABLE = "CREATE TABLE IF NOT EXISTS topic"
			+ "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "group_guid long,"
			+ "guid long,"
			+ "topic_name VARCHAR(200),"
			+ "topic_grade integer default '0',"
			+ "pic VARCHAR(200),"
			+ "descrption VARCHAR(200),"
			+ "time_created long,"
			+ "read_count long,"
			+ "list_count long,"
			+ "interact_count long,"
			+ "recommend_count long,"
			+ "collect_count long,"
			+ "payattention integer default '0',"
			+ "loginuser VARCHAR(100))";	
	/**
	 * Has no IF NOT EXISTS, and its NOT NULL columns need values on insert. adname has no default,
	 * so every insert must supply it.
	 */
	private static final String CREATE_ADVERTISEMENT_TABLE = 
			"CREATE TABLE advertisement ( "+
			"id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"+
			"adname  VARCHAR( 32 ) NOT NULL,"+
			"starttime INTEGER NOT NULL DEFAULT ( 0 ),"+
			"endtime INTEGER NOT NULL DEFAULT ( 0 ),"+
			"imgurl  VARCHAR( 128 ) NOT NULL DEFAULT ( '' ),"+
			"imgname VARCHAR( 32 ) NOT NULL DEFAULT ( '' ),"+
			"level INTEGER NOT NULL DEFAULT ( 0 ),"+
			"adno VARCHAR( 32 ) NOT NULL DEFAULT ( '' ),"+
			"link VARCHAR( 128 ) NOT NULL DEFAULT ( '' ),"+
			"location VARCHAR( 64 ),"+
			"modelno VARCHAR( 16 ),"+
			"storagelocation VARCHAR( 128 ),"+
			"showlocation INTEGER NOT NULL DEFAULT (0)"+
			")";
	
	private static String DATABASE_NAME = "radio";
	/**
	 * Changing this value runs onUpgrade, which discards every table listed there.
	 */
	private static int DATABASE_VERSION = 42;

	/*
	 * just for create the tables
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_LINKMAN_TABLE);
		db.execSQL(CREATE_IM_TABLE);
		db.execSQL(CREATE_CONTENT_TABLE);
		db.execSQL(CREATE_NOTIFY_TABLE);
		db.execSQL(CREATE_WEIBO_TABLE);
		db.execSQL(CREATE_COMMENT_TABLE);
		db.execSQL(CREATE_SYSTEMNOTIFY_TABLE);
		db.execSQL(CREATE_OPTIONNOTIFY_TABLE);
		db.execSQL(CREATE_USEFULWEIBOID_TABLE);
		db.execSQL(CREATE_TASK_TABLE);
		db.execSQL(CREATE_RESOURCE_TABLE);
		db.execSQL(CREATE_SUBSCRIBE_TABLE);
		db.execSQL(CREATE_RECVMESSAGE_TABLE);
		db.execSQL(CREATE_HELLOMAN_TABLE);
		db.execSQL(CREATE_TOPIC_TABLE);
		db.execSQL(CREATE_ADVERTISEMENT_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops run before onCreate so that the statements lacking IF NOT EXISTS can succeed.
		// oldVersion is ignored, so no data is carried over.
		db.execSQL("DROP TABLE IF EXISTS linkman");
		db.execSQL("DROP TABLE IF EXISTS notify");
		db.execSQL("DROP TABLE IF EXISTS weibo");
		db.execSQL("DROP TABLE IF EXISTS comment");
		db.execSQL("DROP TABLE IF EXISTS systemnotify");
		db.execSQL("DROP TABLE IF EXISTS optionnotify");
		db.execSQL("DROP TABLE IF EXISTS usefulweiboid");
		db.execSQL("DROP TABLE IF EXISTS IM");
		db.execSQL("DROP TABLE IF EXISTS content");
		db.execSQL("DROP TABLE IF EXISTS task");
		db.execSQL("DROP TABLE IF EXISTS resource");
		db.execSQL("DROP TABLE IF EXISTS subscribe");
		db.execSQL("DROP TABLE IF EXISTS recvmessage");
		db.execSQL("DROP TABLE IF EXISTS helloman");
		db.execSQL("DROP TABLE IF EXISTS topic");
		db.execSQL("DROP TABLE IF EXISTS advertisement");
		onCreate(db);
	}
	
	/**
	 * Wipes all chat rows and the content rows, which point to them by imid. SQLite's
	 * readable database is normally writable, which is what allows the DROP here.
	 */
	public void recreateImTable(){
		SQLiteDatabase db=this.getReadableDatabase();
		db.execSQL("DROP TABLE IF EXISTS IM");
		db.execSQL("DELETE FROM content");
		db.execSQL(CREATE_IM_TABLE);
	}
}
