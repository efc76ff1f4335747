/*
 * A client for a remote form-post API. Nearly every public method follows one path: it builds a
 * list of name/value pairs (usually api_key and auth_token plus method arguments), posts them to
 * apiBaseUrl plus an endpoint name through postRequest, and passes a non-null, non-empty response
 * to a parser class. When there is no response it returns null, -1, 0 or false, depending on the
 * method. The async variants do no network work themselves: they construct a task or runnable with
 * this instance and the caller's arguments, then call execute() or start a Thread. Many requests
 * also read static state from MyApp at call time (currentProgram, userId, loginName, branchCode),
 * and loadUserProfile writes MyApp.currentStation. Local helpers cover MIME lookup by extension,
 * whole-file reads, multipart upload and finding where a fresh status page overlaps an old one.
 */
package com.galrazo.cn.weibo;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.galrazo.radio.AppConfig;
import com.galrazo.radio.MyApp;
import com.galrazo.cn.commons.CommonUtils;
import com.galrazo.cn.database.BookStats;
import com.galrazo.cn.database.Comment;
import com.galrazo.cn.database.ContactInfo;
import com.galrazo.cn.discover.NearbyUser;
import com.galrazo.cn.model.AccountBinding;
import com.galrazo.cn.model.Article;
import com.galrazo.cn.model.AuthResultParser;
import com.galrazo.cn.model.BiFriendParser;
import com.galrazo.cn.model.CommentScoreParser;
import com.galrazo.cn.model.CountParser;
import com.galrazo.cn.model.FriendParser;
import com.galrazo.cn.model.FriendParser2;
import com.galrazo.cn.model.GalleryList;
import com.galrazo.cn.model.IntResultParser;
import com.galrazo.cn.model.ItemList;
import com.galrazo.cn.model.LoginResultParser;
import com.galrazo.cn.model.LoginResultParser2;
import com.galrazo.cn.model.MessageParser2;
import com.galrazo.cn.model.NearByParser;
import com.galrazo.cn.model.Notification2;
import com.galrazo.cn.model.ResultChecker;
import com.galrazo.cn.model.ResultParser2;
import com.galrazo.cn.model.Settings2;
import com.galrazo.cn.model.StatusParser;
import com.galrazo.cn.model.StatusParser2;
import com.galrazo.cn.model.SuccessCheckParser;
import com.galrazo.cn.model.TextPair;
import com.galrazo.cn.model.TimeParser;
import com.galrazo.cn.model.TopicParser;
import com.galrazo.cn.model.TopicInfoParser;
import com.galrazo.cn.model.TopicListParser;
import com.galrazo.cn.model.UserDetailParser;
import com.galrazo.cn.model.UserListParser;
import com.galrazo.cn.model.UserProfile;
import com.galrazo.cn.model.WeiboScoreParser;
import com.galrazo.cn.model2.LimitSettings;
import com.galrazo.cn.model2.PostInfo;
import com.galrazo.cn.util.InputValidator;
import com.galrazo.cn.util.Logger;
import com.galrazo.cn.weibologin.SaveProfileHandler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import weibo4android.Status;

public class HttpTask {

	/**
	 * getMimeType returns one of these constants; octet-stream is the fallback for every name
	 * without a recognised image extension.
	 */
	private static final String IMAGE_JPEG_MIME = "image/jpeg";
	private static final String IMAGE_PNG_MIME = "image/png";
	private static final String IMAGE_GIF_MIME = "image/gif";
	private static final String OCTET_STREAM_MIME = "application/octet-stream";

	/**
	 * Copied from MyApp when the instance is constructed, so a later change to the static value
	 * does not reach an existing HttpTask. Endpoint names such as "auth.gettoken" are appended by
	 * plain concatenation with no separator added.
	 */
	String apiBaseUrl = MyApp.weiboRestUrl;
	/**
	 * Sent as api_key by most requests, but several methods read MyApp.weiboApiKey directly
	 * instead of this field, so the two can differ if the static value changes after construction.
	 */
	String apiKey = MyApp.weiboApiKey;
	
	// 获取当前有效时间
	public long getEffectiveTime(String userName, String password) {

		// The password argument travels under the key "token", not "password".
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("username", userName));
		list.add(new BasicNameValuePair("token", password));
		list.add(new BasicNameValuePair("api_key", apiKey));

		// The timeout here is 10000; timeouts elsewhere in this class range from 4000 to 20000.
		String response = postRequest(apiBaseUrl + "get.effective_time", list, 10000);

		// -1 signals that no response came back; any other value is whatever TimeParser.parseTime
		// produced from the body.
		long time = -1;
		if (response != null && !response.equals("")) {
			time = TimeParser.parseTime(response);
		}
		return time;
	}

	public void fetchAsync(final String groupId,final HttpCallback callback){
		// Returns at once; the request runs inside ActivityPromptTask, and its outcome reaches the
		// caller only through the callback.
		new ActivityPromptTask(this, groupId, callback).execute();
	}

	// 邮箱校验
	public Bundle checkEmail(String email) {
		// b stays null when the server sends nothing, so callers must handle a null Bundle as well
		// as whatever the parser returns.
		Bundle b=null;
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("email", email));
		list.add(new BasicNameValuePair("api_key", apiKey));

		// This check uses the longest timeout in the class, 20000.
		String response = postRequest(apiBaseUrl + "check.email", list, 20000);

		if (response != null && !response.equals("")) {
			b = MessageParser2.parseMessageBundle(response);
		}
		return b;
	}

	public void publishWireAsync(final String email,final String age,final String sex, final String genre,final int type,final String cat,final String phone,
                                 final String group,final String recommendCode,final HttpCallback callback){
		// The task receives its arguments in a different order from this method's parameters:
		// recommendCode comes right after genre, ahead of type, cat, phone and group.
		new RegisterByInviteTask(this,email,age,sex,genre,recommendCode,type,cat,phone,group,callback).execute();
	}

	/**
	 * 
	 * 获取Token
	 * 
	 * */
	public Article getAuthToken(String username, String password, int loginWay) {
		
		// Unlike most requests, no api_key is added here; loginway carries the name that
		// InputValidator maps from the integer loginWay.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("username", username));
		list.add(new BasicNameValuePair("password", password));
		list.add(new BasicNameValuePair("loginway", InputValidator.getLoginWayName(loginWay)));

		String response = postRequest(apiBaseUrl + "auth.gettoken", list, 10000);
		Article a = null;
		if (response != null && !response.equals("")) {
			// The parsed Article is returned only when its title is non-empty. A missing response,
			// a null parse result and an empty title all end in null.
			a = AuthResultParser.parseAuthResult(response);
			if(a!=null&&!a.getTitle().equals("")){
				return a;
			}
		}
		return null;
	}

	public Article getUserNameByEmail(String email) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("email", email));
		list.add(new BasicNameValuePair("api_key", MyApp.weiboApiKey));

		String response = postRequest(apiBaseUrl + "get.username_by_email", list, 10000);
		if (response != null && !response.equals("")) {
			// The raw response is logged at error level before it is parsed.
			Logger.e("getUserNameByEmail:"+response);
			return AuthResultParser.parseEmailCheckResult(response);
		}
		return null;
	}

	public void asyncRequestPair(final String userName, final String token,final HttpCallback callback){
		// The user name and token are handed to LoginTask; the result arrives through the
		// callback.
		new LoginTask(this,userName,token,callback).execute();
	}

	public void asyncWireRequest(final int loginWay,final String openId,final String accToken,final String expires_in,final String nickName,final String icon,
								 final String sex,final String group, final String token, final String deviceID, final PairCallback callback){
		// The task receives icon before nickName, the reverse of this method's parameter order,
		// and gets a PairCallback whose onResult carries two values.
		new ThirdPartyLoginTask(this, loginWay,openId, accToken, icon,nickName,sex,group,token,deviceID,callback).execute();
	}

	// 用户加入电台（组）接口
	public void joinGroup(String groupName, int groupGuid, String token) {

		// The groupName argument is sent under the key "username", and groupGuid is turned into
		// text by string concatenation.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("username", groupName));
		list.add(new BasicNameValuePair("groupid", groupGuid + ""));
		list.add(new BasicNameValuePair("api_key", apiKey));
		list.add(new BasicNameValuePair("auth_token", token));
		// The response is discarded, so a caller gets no sign of whether the join succeeded.
		postRequest(apiBaseUrl + "group.join", list, 10000);

	}

	public void startBackgroundRequest(String username, int groupGuid, String token) {

		// Runs joinGroup's work on a new raw thread through JoinGroupRunnable; there is no
		// callback and no result.
		new Thread(new JoinGroupRunnable(this,username,groupGuid,token)).start();
	}

	// 用户注册时，用户名可用性检测接口
	public String checkNameAvailable(String name) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("name", name));
		list.add(new BasicNameValuePair("api_key", MyApp.weiboApiKey));

		// The result is the status string extracted by StatusParser2, or null when nothing came
		// back.
		String response = postRequest(apiBaseUrl + "check.name", list, 10000);

		String msg = null;
		if (response != null && !response.equals("")) {
			msg = StatusParser2.parseStatusCode(response);
		}
		return msg;
	}

	public LimitSettings sendWirePost(Context context,String text,String token,int min){
		// Worked trace: sendWirePost(ctx, "hi", tok, 5) becomes saveOrReplyWire with type 0, flag
		// 0 (access "2"), pic 0 (wireMethod "api"), no audio, video or picture, and gid 5. So min
		// ends up as the group_guid.
		return createWirePostDefault(context,text,0,0,token,"",0,"",0,"",min);
	}

	public LimitSettings sendWirePostByType(Context context,String text,int rec,int pic,String token,int min){
		// Same as sendWirePost, except rec and pic are passed through; rec selects access and pic
		// selects wireMethod inside saveOrReplyWire.
		return createWirePostDefault(context,text,rec,pic,token,"",0,"",0,"",min);
	}

	
	public LimitSettings createWirePost(Context context,String text,int rec,int pic,String token,String path,long min,String s,long min2,String s2,int gid){
		// Argument mapping into saveOrReplyWire: path becomes the audio path with length min, s
		// becomes the video path with length min2, and s2 becomes the picture path. Type is fixed
		// at 0, so this always creates a new post.
		return saveOrReplyWire(context,0,"",text,rec,pic,token,path,min,s,min2,s2,"",gid);
	}
	
	public LimitSettings createWirePostDefault(Context context,String text,int rec,int pic,String token,String path,long min,String s,long min2,String s2,int gid){
		// Forwards exactly the same arguments as createWirePost.
		return saveOrReplyWire(context,0,"",text,rec,pic,token,path,min,s,min2,s2,"",gid);
	}

	// 发微博
	public LimitSettings saveOrReplyWire(Context context,int type, String parentId,
											String text,int flag, int pic,String token,
			String mfsPath,long length,String path,long length2,
			String photoPath, String username, int gid) {
		// The fields shared by posting and replying are added first; the type branch below then
		// adds the endpoint-specific fields and picks the URL.
		List<NameValuePair> list = new ArrayList<NameValuePair>();

		list.add(new BasicNameValuePair("text", text));

		// Audio and video are each sent as a path/length pair, and only when the path is
		// non-empty; lengths go out as decimal text, e.g. 12 becomes "12".
		if (mfsPath != null && !mfsPath.equals("")) {
			list.add(new BasicNameValuePair("audio", mfsPath));
			list.add(new BasicNameValuePair("audiolen", length + ""));

		}

		if (path != null && !path.equals("")) {
			list.add(new BasicNameValuePair("video", path));
			list.add(new BasicNameValuePair("videolen", length2 + ""));

		}

		if (photoPath != null && !photoPath.equals("")) {
			list.add(new BasicNameValuePair("pic", photoPath));
		}

		// flag 1 sends access "1"; every other value, including 0 and negatives, sends "2".
		if (flag == 1) {
			list.add(new BasicNameValuePair("access", "1"));
		} else
			list.add(new BasicNameValuePair("access", "2"));

		// pic 1 sends wireMethod "site"; any other value sends "api".
		if (pic == 1) {
			list.add(new BasicNameValuePair("wireMethod", "site"));
		} else {
			list.add(new BasicNameValuePair("wireMethod", "api"));
		}

		// classfication and group_guid are fixed fields of every post or reply; gid goes out as
		// text.
		list.add(new BasicNameValuePair("classfication", "public"));
		list.add(new BasicNameValuePair("group_guid", gid+""));
		list.add(new BasicNameValuePair("api_key", apiKey));
		list.add(new BasicNameValuePair("auth_token", token));
		
		LimitSettings a = null;

		// Type 0 posts to wire.save_post. It takes username from MyApp.userId and ignores the
		// username parameter and parentId.
		if (type == 0) {
			list.add(new BasicNameValuePair("mark",MyApp.branchCode));
			list.add(new BasicNameValuePair("username", MyApp.userId));
			// Both branches use a 4000 timeout, the shortest in this class.
			String response = postRequest(apiBaseUrl
					+ "wire.save_post",
					list, 4000);
			if (response != null && !response.equals("")) {
				Logger.e("发微博："+response);
				return WeiboScoreParser.parseWeiboScoreResult(response);
			}
		}
		else if (type == 1) {
			list.add(new BasicNameValuePair("username", username));
			list.add(new BasicNameValuePair("parentid", parentId));
			list.add(new BasicNameValuePair("mark", MyApp.branchCode));
			String response = postRequest(apiBaseUrl
					+ "wire.reply", list, 4000);

			if (response != null && !response.equals("")) {
				Logger.e("回复："+response);
				return WeiboScoreParser.parseWeiboScoreResult(response);
			}
		}
		// a is never assigned, so this line returns null: either the type matched neither branch
		// or the server response was null or empty.
		return a;
	}

	public TextPair getRecommendCount(String userName) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("username", userName));
		list.add(new BasicNameValuePair("api_key", apiKey));

		String response = postRequest(apiBaseUrl
				+ "user.recommend.getcount", list, 15000);

		if (response != null && !response.equals("")) {
			// This count is parsed by LoginResultParser2, while getFriendsOfCount uses
			// LoginResultParser; both return a TextPair.
			return LoginResultParser2.parseLoginResult(response);
		}
		return null;
	}

	public TextPair getFriendsOfCount(String userName) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("username", userName));
		list.add(new BasicNameValuePair("api_key", apiKey));

		String response = postRequest(apiBaseUrl
				+ "user.friend.get_friendsof.num", list, 15000);

		if (response != null && !response.equals("")) {
			return LoginResultParser.parseLoginResult(response);
		}
		return null;
	}

	// 关注
	public List<Notification2> getFriends(String userName, int limit,
			int offset, String token) {

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("username", userName));
		// limit is sent only when positive, and offset only when zero or more. For example, limit
		// 0 with offset -1 leaves both pairs out of the request.
		if (limit > 0) {
			list.add(new BasicNameValuePair("limit", limit + ""));
		}
		if (offset >= 0) {
			list.add(new BasicNameValuePair("offset", offset + ""));
		}
		list.add(new BasicNameValuePair("api_key", apiKey));
		list.add(new BasicNameValuePair("auth_token", token));

		String response = postRequest(apiBaseUrl
				+ "user.friend.get_friends", list, 15000);

		if (response != null && !response.equals("")) {
			return FriendParser2.parseFriends(response);
		}
		return null;
	}



	// 未读消息数量统计
	public int getUnreadWireCount(int flag, String userName, long guidRadio,
			String token) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("username", userName));
		list.add(new BasicNameValuePair("wire_guid", guidRadio+""));
		list.add(new BasicNameValuePair("api_key", apiKey));
		list.add(new BasicNameValuePair("auth_token", token));

		// flag 1 maps to context "mine" and flag 0 to "focus"; any other value sends no context
		// pair. This mapping differs from the flag values that fetchWires uses.
		if (flag == 1) {
			list.add(new BasicNameValuePair("context", "mine"));
		} else if (flag == 0) {
			list.add(new BasicNameValuePair("context", "focus"));
		}

		String response = postRequest(apiBaseUrl + "wire.get_posts_unread_count",
				list, 15000);

		if (response != null && !response.equals("")) {
			// The count comes from CountParser; -1 below means no response at all.
			return CountParser.parseCount(response);
		}
		return -1;
	}

	// 节目未读消息数量统计
	public int getProgUnreadCount(String topicName, long guidRadio,
			String txtFreq) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("topic_name", topicName));
		// group_guid is read from MyApp.currentProgram at call time, so currentProgram must
		// already be set. The same precondition holds for every method that reads it.
		list.add(new BasicNameValuePair("group_guid", MyApp.currentProgram.getCode()+""));
		list.add(new BasicNameValuePair("wire_guid", guidRadio+""));
		list.add(new BasicNameValuePair("freqname", txtFreq));
		list.add(new BasicNameValuePair("api_key", apiKey));

		String response = postRequest(apiBaseUrl
				+ "wire.get_prog_unread_count", list, 15000);

		if (response != null && !response.equals("")) {
			return CountParser.parseCount(response);
		}
		return -1;
	}

	// 崇拜
	public List<Notification2> getFriendsOf(String userName, int limit,
			int offset, String token) {

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("username", userName));
		if (limit > 0) {
			list.add(new BasicNameValuePair("limit", limit + ""));
		}
		if (offset >= 0) {
			list.add(new BasicNameValuePair("offset", offset + ""));
		}
		list.add(new BasicNameValuePair("api_key", apiKey));
		list.add(new BasicNameValuePair("auth_token", token));

		// Identical to getFriends apart from the endpoint, which lists the reverse relation.
		String response = postRequest(apiBaseUrl
				+ "user.friend.get_friends_of", list, 15000);

		if (response != null && !response.equals("")) {
			return FriendParser2.parseFriends(response);
		}
		return null;
	}

	public void asyncRequestWithCallback(String username,String password,final HttpCallback callback){
		// Runs UserProfileTask with the given credentials; the outcome arrives through the
		// callback.
		new UserProfileTask(this,username,password,callback).execute();
	}

	// 获取用户详细信息接口
	public boolean loadUserProfile(String userName, String token) {
		boolean hasload = false;
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("username", userName));
		list.add(new BasicNameValuePair("api_key", apiKey));
		list.add(new BasicNameValuePair("auth_token", token));
		String response = postRequest(apiBaseUrl
				+ "user.get_profile", list, 15000);
		// The response goes to UserDetailParser without the null/empty check that most other
		// methods make, and the result is cast to Settings2.
		Settings2 details = (Settings2) UserDetailParser
				.parseUserDetail(response);
		if (details != null) {
			// A successful load replaces the global MyApp.currentStation. reloadProfile depends on
			// this side effect.
			MyApp.currentStation = details;
			hasload = true;
		}
		return hasload;
	}

	// 获取用户详细信息接口
	public Notification2 getUserProfile(String userName, String token) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("username", userName));
		list.add(new BasicNameValuePair("api_key", apiKey));
		list.add(new BasicNameValuePair("auth_token", token));

		String response = postRequest(apiBaseUrl
				+ "user.get_profile", list, 15000);

		Settings2 details = (Settings2) UserDetailParser
				.parseUserDetail(response);

		Notification2 user = null;
		if (details != null) {
			// Seven Settings2 fields are copied into a new Notification2. Unlike loadUserProfile,
			// no global state is changed.
			user = new Notification2(details.getMode(), details
					.getUrl(), details.getTitle(),details.getIcon(),details.isEnabled(),details.getHeight(),details.getDuration());
		}
		return user;
	}

	// 互相关注列表
	public List<ContactInfo> getBiFriends(String userName, int limit,
			int offset, String token) {

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("username", userName));
		if (limit > 0) {
			list.add(new BasicNameValuePair("limit", limit + ""));
		}
		// Offset is sent only when strictly positive, unlike the offset >= 0 rule elsewhere, so
		// offset 0 is left out of this request.
		if (offset > 0) {
			list.add(new BasicNameValuePair("offset", offset + ""));
		}

		list.add(new BasicNameValuePair("api_key", apiKey));
		list.add(new BasicNameValuePair("auth_token", token));

		String response = postRequest(apiBaseUrl
				+ "user.friend.get_bifriends", list, 15000);

		if (response != null && !response.equals("")) {
			return BiFriendParser.parseBiFriends(response);
		}
		return null;
	}

	// 热门话题
	public List<BookStats> getHotTopics(int topicGrade, int limit,
			int offset) {

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("topic_grade", topicGrade+""));
		list.add(new BasicNameValuePair("group_guid", MyApp.currentProgram
				.getCode()
				+ ""));
		// limit and offset are always sent here, whatever their values, including zero or
		// negatives.
		list.add(new BasicNameValuePair("limit", limit + ""));
		list.add(new BasicNameValuePair("offset", offset + ""));
		list.add(new BasicNameValuePair("api_key", apiKey));

		String response = postRequest(apiBaseUrl + "hot.topic", list,
				15000);

		if (response != null && !response.equals("")) {
			return TopicParser.parseTopics(response);
		}
		return null;
	}

	// 话题、节目微博列表
	public UserProfile getTopicInfo(String topicName, long guidRadio,
			int limit, int offset, String userName, String txtFreq, long maxWireID) {

		// A null or empty topicName returns null without making any request.
		if (topicName != null && !topicName.equals("")) {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("topic_name", topicName));
			list.add(new BasicNameValuePair("group_guid", guidRadio+""));
			list.add(new BasicNameValuePair("api_key", apiKey));
			// A null username or txtFreq is replaced by an empty string, so both pairs are always
			// present.
			if (userName != null) {
				list.add(new BasicNameValuePair("username", userName));
			} else {
				list.add(new BasicNameValuePair("username", ""));
			}
			if (txtFreq != null) {
				list.add(new BasicNameValuePair("freqname", txtFreq));
			} else {
				list.add(new BasicNameValuePair("freqname", ""));
			}
			// maxID is always sent, even when it is 0.
			list.add(new BasicNameValuePair("maxID", maxWireID + ""));
			// limit is sent when zero or more; most other methods require a positive limit.
			if (limit >= 0) {
				list.add(new BasicNameValuePair("limit", limit + ""));
			}
			if (offset >= 0) {
				list.add(new BasicNameValuePair("offset", offset + ""));
			}

			String response = postRequest(apiBaseUrl + "topic.getinfo",
					list, 15000);
			if (response != null && !response.equals("")) {
				return (UserProfile) TopicInfoParser.parseTopic(response);
			}
			return null;
		}
		return null;
	}

	// 热选主持人
	public List<Comment> getHotHosters(int limit, int offset) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("group_guid", MyApp.currentProgram
				.getCode()
				+ ""));
			list.add(new BasicNameValuePair("api_key", apiKey));
			// When MyApp.autoLoadIntegral is true, the current user's id and MyApp.loginName go
			// out as the credentials. Otherwise both are sent as empty strings rather than left
			// out.
			if(MyApp.autoLoadIntegral){
				list.add(new BasicNameValuePair("username", MyApp.userId));
				list.add(new BasicNameValuePair("auth_token", MyApp.loginName));
			}else{
				list.add(new BasicNameValuePair("username", ""));
				list.add(new BasicNameValuePair("auth_token", ""));
			}
		String response = postRequest(apiBaseUrl + "hot.hoster",
				list, 15000);
		// The log line prints "null" when no response came back, because the response is
		// concatenated onto an empty string.
		Log.e("最爱主持人:",""+response);
		if (response != null && !response.equals("")) {
			// The parsed hosters come back from FriendParser as a list of Comment objects.
			return FriendParser.parseFriends(response);
		}
		return null;
	}

	// 用户搜索
	public List<Notification2> searchUsers(String keyword, int limit,
			int offset, String token) {

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("name", keyword));
		// The page size travels under "count" here, not "limit".
		list.add(new BasicNameValuePair("count", limit + ""));
		list.add(new BasicNameValuePair("offset", offset + ""));
		list.add(new BasicNameValuePair("api_key", apiKey));
		list.add(new BasicNameValuePair("auth_token", token));
        list.add(new BasicNameValuePair("group_guid", MyApp.currentProgram.getCode()+""));

		// The endpoint name is sent exactly as written and must match the server's endpoint.
		String response = postRequest(apiBaseUrl + "serach.users", list,
				15000);

		if (response != null && !response.equals("")) {
			return FriendParser2
					.parseUserSearch(response);
		}
		return null;
	}

	/**
	 * 推荐关注用户
	 * */
	public void asyncRequestTriple(final String username,final String token,final String guid,final HttpCallback callback){
		// Runs RecommendUserTask; the result comes through the callback.
		new RecommendUserTask(this,username,token,guid,callback).execute();
	}

	// 点赞
	public void asyncRequestByLong(final long likeTo,final String token,final String username,final HttpCallback callback){
		// Runs LikeWireTask with the target id likeTo.
		new LikeWireTask(this,likeTo,token,username,callback).execute();
	}

	/**
	 * 举报微博内容
	 * */
	public void asyncRequestByLongInt(final long guid,final String userName,final int type,final String cat,final String token,final HttpCallback callback){
		// Runs InformWireTask; type and cat are forwarded unchanged.
		new InformWireTask(this, guid, userName, type, cat, token, callback).execute();
	}

	// 添加关注
	public void asyncRequestGuid(final String username,final String mark,final String token,final HttpCallback callback){
		// Despite the comment above, this method runs CheckFriendTask; AddFriendTask is run by
		// asyncRequestUser.
		new CheckFriendTask(this,username,mark,token,callback).execute();
	}

	public void asyncRequestUser(final String group,final String code,final String token,final HttpCallback callback){
		// Runs AddFriendTask with the given group, code and token.
		new AddFriendTask(this,group,code,token,callback).execute();
	}

	// 取消关注
	public void asyncRequestFriend(final String userName,final String token,final String data,final HttpCallback callback){
	    // Runs FriendRemoveTask; data is forwarded unchanged.
	    new FriendRemoveTask(this,userName,token,data,callback).execute();
	}
	/**
	 * 获取微博
	 * 
	 * */

	public List<Status> getWires(Context context, String token) {

		// Trace: option 0 and flag 0 send no context pair; the empty user name passes fetchWires'
		// null check but adds no username pair; since and max ids of 0 are left out. Only limit is
		// omitted, and offset 0 is still sent.
		return getWiresByContext(context, 0, 0, 0, 0, "", token, 0, 0,
				false, false);
	}

	public List<Status> getWiresByType(Context context, int contextType,
			String userName, String token) {

		// contextType becomes fetchWires' flag: 1 means all, 2 focus, 3 user and 4 friends.
		return getWiresByContext(context, 0, contextType, 0, 0, userName,
				token, 0, 0, false, false);
	}

	public List<Status> getWiresPaged(Context context, int contextType,
			int limit, int offset, String userName, String token, long sinceId,
			long maxId) {

		// sinceId reaches fetchWires as guid (sent as sinceID), and maxId as mid (sent as maxID).
		return getWiresByContext(context, 0, contextType, limit, offset,
				userName, token, sinceId, maxId, false, false);
	}

	public List<Status> getWiresByContext(Context context, int option,
			int flag, int limit, int page, String user, String pwd,
			long guid, long mid, boolean compere, boolean flat) {

		mid = mid == 0 ? 0 : mid;
		
		List<Status> statuses = null;
		// Option 0 reads posts and passes flag and page through. Option 1 reads mentions with flag
		// and page forced to 0. Any other option returns null without a request.
		if (option == 0) {
			statuses = fetchWires(context, 0, flag, limit, page, user, pwd,
					guid, mid, compere, flat);
		} else if (option == 1) {
			statuses = fetchWires(context, 1, 0, limit, 0, user, pwd, guid,
					mid, compere, flat);
		}
		return statuses;

	}

	// 获取用户@信息
	public List<Status> getMentions(Context context, int limit, String user,
			String pwd, boolean compere) {
		
		// With both ids 0, fetchWires adds sinceID "-1" for mentions.
		return getWiresByContext(context, 1, 0, limit, 0, user, pwd, 0, 0,
				compere, false);
	}

	public List<Status> getMentionsInRange(Context context, int limit,
			String user, String pwd, long sinceId, long maxId,
			boolean compere, boolean version2) {
		
		// version2 picks the v3 mentions endpoint instead of v2.
		return getWiresByContext(context, 1, 0, limit, 0, user, pwd, sinceId,
				maxId, compere, version2);
	}

	// 获取微博的评论

	public List<Status> getWireComments(Context context, int limit,
			String userId, String pwd, long sinceId, long maxId) {

		maxId = maxId == 0 ? 0 : maxId;

		List<Status> statuses = null;
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("api_key", apiKey));
		list.add(new BasicNameValuePair("auth_token", pwd));
		// sinceID and maxID are added only when nonzero.
		if (sinceId != 0) {
			list.add(new BasicNameValuePair("sinceID", sinceId + ""));
		}
		if (maxId != 0) {
			list.add(new BasicNameValuePair("maxID", maxId + ""));
		}
		// userId is already a String, so a null value is sent as the text "null".
		list.add(new BasicNameValuePair("username", userId + ""));
		if (limit > 0) {
			list.add(new BasicNameValuePair("limit", limit + ""));
		}
		list.add(new BasicNameValuePair("group_guid", MyApp.currentProgram
				.getCode()
				+ ""));
		String response = postRequest(apiBaseUrl + "wire.comment",
				list, 15000);

		if (response != null && !response.equals("")) {
			// This endpoint uses parseStatusList. The other list methods call parseStatuses with
			// mode 0 (posts, mentions, hot), 1 (comment list) or 2 (threads).
			statuses = StatusParser.parseStatusList(response);
		}
		return statuses;
	}

	/**
	 * 通过guid获取单条微博
	 * */
	public void asyncRequestWireLong(Context context,final String token,final long guid,final HttpCallback callback){
		// Runs GetPostByIdTask with the token and post id; the Context is not passed on.
		new GetPostByIdTask(this,token,guid,callback).execute();
	}

	public List<Status> getThreadWires(Context context, String userName,String token) {

		return fetchThreadWires(context,userName,0,0,token);
	}

	public List<Status> getThreadWiresPaged(Context context, String token,
			int limit, int offset, String conversationId) {

		return fetchThreadWires(context,token,limit,offset,conversationId);
	}

	public List<Status> fetchThreadWires(Context context,
			String parentId, int limit, int offset, String token) {

		List<Status> statuses = null;

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("api_key", apiKey));
		list.add(new BasicNameValuePair("auth_token", token));
		// parentId is sent as threadid; the concatenation turns a null into the text "null".
		list.add(new BasicNameValuePair("threadid", parentId + ""));
		if (limit > 0) {
			list.add(new BasicNameValuePair("limit", limit + ""));
		}
		if (offset >= 0) {
			list.add(new BasicNameValuePair("offset", offset + ""));
		}
		list.add(new BasicNameValuePair("group_guid", MyApp.currentProgram
				.getCode()
				+ ""));

		String response = postRequest(apiBaseUrl + "wire.get_threads",
				list, 15000);

		if (response != null && !response.equals("")) {
			// The raw List cast adapts the parser's return type to List<Status>; the element types
			// are not checked at this point.
			statuses = (List) StatusParser.parseStatuses(
					response, 2);
		}
		return statuses;

	}

	// 回复微博

	public LimitSettings sendWireReply(Context context,String parentId,
			String text,int pic,int imgCount,String token,String userName,
			int guidRadio) {

		// Argument mapping: pic becomes saveOrReplyWire's flag (access) and imgCount its pic
		// (wireMethod). So pic 1 sends access "1", and imgCount 1 sends wireMethod "site".
		// guidRadio becomes the group_guid.
		return saveOrReplyWire(context, 1, parentId, text, pic, imgCount,
				token, "", 0, "", 0, "", userName, guidRadio);
	}

	public List<Status> getCommentsByGuid(Context context, String parentId,
			String userName, String token) {

		// With limit and offset both 0, limit is left out and offset "0" is sent.
		return fetchCommentsByGuid(context, parentId, userName, 0,
				0, token);
	}

	public List<Status> getCommentsByGuidPaged(Context context,
			String parentId, String touser, int limit, int offset, String token) {

		return fetchCommentsByGuid(context, parentId, touser, limit,
				offset, token);
	}

	public List<Status> fetchCommentsByGuid(Context context,
			String guid, String touser, int limit, int offset, String token) {

		List<Status> statuses = null;
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("api_key", apiKey));
		list.add(new BasicNameValuePair("auth_token", token));
		list.add(new BasicNameValuePair("guid", guid + ""));
		// touser is sent as username; a null value becomes the text "null".
		list.add(new BasicNameValuePair("username", touser + ""));
		if (limit > 0) {
			list.add(new BasicNameValuePair("limit", limit + ""));
		}
		if (offset >= 0) {
			list.add(new BasicNameValuePair("offset", offset + ""));
		}
		list.add(new BasicNameValuePair("group_guid", MyApp.currentProgram
				.getCode()
				+ ""));
		String response = postRequest(apiBaseUrl
				+ "wire.comment.list", list, 15000);
		if (response != null && !response.equals("")) {
			// Mode 1 of parseStatuses is used for comment lists.
			statuses = (List) StatusParser.parseStatuses(
					response, 1);
		}
		return statuses;
	}

	// 发表评论

	public LimitSettings addWireComment(Context context,String guid, String text,
			String token, String user) {
		
		List<NameValuePair> list = new ArrayList<NameValuePair>();

		list.add(new BasicNameValuePair("guid", guid));
		list.add(new BasicNameValuePair("username", user));
		list.add(new BasicNameValuePair("text", text));
		list.add(new BasicNameValuePair("mark", MyApp.branchCode));
		list.add(new BasicNameValuePair("api_key", apiKey));
		list.add(new BasicNameValuePair("auth_token",token));

		// An 8000 timeout applies; the parsed score result is returned, or null when nothing came
		// back.
		String response = postRequest(
				apiBaseUrl + "wire.comment.add", list, 8000);
		LimitSettings a = null;
		if (response != null && !response.equals("")) {
			Logger.log(response);
			return CommentScoreParser.parseCommentScoreResult(response);
		}
		return a;
	}

	public void asyncRequestHost(final String groupName,final String userCode,final String token,final HttpCallback callback){
		// Runs CommentRespondTask with the given names and token.
		new CommentRespondTask(this,groupName,userCode,token,callback).execute();
	}
	// 获取微博信息
	public List<Status> fetchWires(Context context, int option,
			int flag, int limit, int page, String user, String pwd,
			long guid, long mid, boolean compere, boolean version2) {

		List<Status> statuses = null;

		// Either credential being null returns null with no request. An empty user passes this
		// check; it only drops the username pair below.
		if (user == null || pwd == null)
			return statuses;

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("api_key", apiKey));
		list.add(new BasicNameValuePair("auth_token", pwd));
		// flag 1 maps to "all", 2 to "focus", 3 to "user" and 4 to "friends"; any other value,
		// such as the 0 passed by getWires, sends no context.
		if (flag == 1) {
			list.add(new BasicNameValuePair("context", "all"));
		} else if (flag == 2) {
			list.add(new BasicNameValuePair("context", "focus"));
		} else if (flag == 3) {
			list.add(new BasicNameValuePair("context", "user"));
		} else if (flag == 4) {
			list.add(new BasicNameValuePair("context", "friends"));
		}
		if (user != null && !user.equals("")) {
			list.add(new BasicNameValuePair("username", user));
		}
		// guid is the lower bound (sinceID) and mid the upper bound (maxID); each is sent only
		// when nonzero.
		if (guid != 0) {
			list.add(new BasicNameValuePair("sinceID", guid + ""));
		}
		if (mid != 0) {
			list.add(new BasicNameValuePair("maxID", mid + ""));
		}
		// url is set only in the option 0 and option 1 branches; any other option leaves it empty.
		String url = "";
		if (option == 0) {

			// For posts, limit is sent only when positive and offset when page is zero or more,
			// followed by the current program's group_guid.
			if (limit > 0) {
				list.add(new BasicNameValuePair("limit", limit + ""));
			}
			if (page >= 0) {
				list.add(new BasicNameValuePair("offset", page + ""));
			}

			list.add(new BasicNameValuePair("group_guid", MyApp.currentProgram
					.getCode()
					+ ""));
			url = apiBaseUrl + "wire.get_posts";
		} else if (option == 1) {
			// The pair status=compere is added only when the compere argument is false.
			if (!compere)
				list.add(new BasicNameValuePair("status", "compere"));
			// When neither bound is given, sinceID "-1" is sent instead; e.g. getMentions always
			// takes this path.
			if (guid == 0 && mid == 0) {
				list.add(new BasicNameValuePair("sinceID", "-1"));
			}
			// Both branches add the same group_guid; only the endpoint version differs.
			if (version2) {

				list.add(new BasicNameValuePair("group_guid",
						MyApp.currentProgram.getCode() + ""));
				url = apiBaseUrl + "wire.get_mentions_v3";
			} else {
				list.add(new BasicNameValuePair("group_guid",
						MyApp.currentProgram.getCode() + ""));
				url = apiBaseUrl + "wire.get_mentions_v2";
			}
			if (limit > 0) {
				// Mentions take their page size as "count", whereas posts use "limit".
				list.add(new BasicNameValuePair("count", limit + ""));
			}
		}

		String response = postRequest(url, list, 15000);

		if (response != null && !response.equals("")) {
			statuses = (List) StatusParser.parseStatuses(
					response, 0);
		}

		return statuses;
	}

	public List<Status> getHotWires(int limit, int offset) {

		List<Status> statuses = null;
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("api_key", apiKey));
		list.add(new BasicNameValuePair("group_guid", MyApp.currentProgram
				.getCode()
				+ ""));
		list.add(new BasicNameValuePair("limit", limit + ""));
		list.add(new BasicNameValuePair("offset", offset + ""));
		// This request sends no credentials; limit and offset are always sent, along with an empty
		// "internal" pair.
		list.add(new BasicNameValuePair("internal", ""));

		String response = postRequest(apiBaseUrl + "hot.wire",
				list, 15000);

		if (response != null && !response.equals("")) {
			statuses = (List) StatusParser.parseStatuses(
					response, 0);
		}
		return statuses;
	}

	public void uploadAvatar(SaveProfileHandler userHome,final String user,final String token,final File upload){
		final String url = apiBaseUrl + "user.uploadavator";
		// The upload runs on a new raw thread through UploadFileRunnable, which gets this client,
		// the URL, the credentials, the file and the handler. This method returns before the
		// upload finishes.
		new Thread(new UploadFileRunnable(this,url,token,user,upload,userHome)).start();
	}

	final void reloadProfile() {
		// MyApp.loginName is passed in the token position, and the call refreshes
		// MyApp.currentStation as a side effect.
		loadUserProfile(MyApp.userId, MyApp.loginName);
	}

	public void asyncRequestWithId(Context context,final String username,final String token,final long id,final HttpCallback callback){
		// Runs DeletePostsTask; note that the token comes before the user name in the task's
		// arguments.
		new DeletePostsTask(this,token,username,id,callback).execute();
	}

	public void asyncRequestWithTwoIds(Context context,final String username,final String token,final long wireId,final long mid,final HttpCallback callback){
		// Runs RemoveCommentTask with the post id wireId and a second id mid.
		new RemoveCommentTask(this,token,username,wireId,mid,callback).execute();
	}

	/**
	 * Returns error_code as a string when the key is present and not JSON null. For example,
	 * {"error_code":401} gives "401". A null input, text that is not JSON (stack trace printed) or
	 * a missing key gives null.
	 */
	public String parseErrorCode(String jsonString) {
		String errorCode = null;
		if (jsonString != null) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(jsonString);
				if (jsonObject != null) {
					if (!jsonObject.isNull("error_code")) {
						errorCode = jsonObject.getString("error_code");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return errorCode;
	}

	public String getMimeType(File file) {
		String type = null;
		// A null file throws IllegalStateException instead of returning a type.
		if (file == null) {
			throw new IllegalStateException("not a file");
		}
		String fileName = file.getName();
		// A name without a dot maps to octet-stream.
		if (-1 == fileName.lastIndexOf(".")) {
			type = OCTET_STREAM_MIME;
			return type;
		}
		// Only the text after the last dot counts, lowercased. "Photo.JPG" gives "jpg" and so
		// image/jpeg; "a.tar.gz" gives "gz", whose length is 2, and so octet-stream; "name." gives
		// "" and so octet-stream.
		String fileExt = fileName.substring(fileName.lastIndexOf(".") + 1)
				.toLowerCase();
		if (fileExt.length() == 3) {
			if ("gif".equals(fileExt)) {
				type = IMAGE_GIF_MIME;
			} else if ("png".equals(fileExt)) {
				type = IMAGE_PNG_MIME;
			} else if ("jpg".equals(fileExt)) {
				type = IMAGE_JPEG_MIME;
			} else {
				type = OCTET_STREAM_MIME;
			}
		} else if (fileExt.length() == 4) {
			// jpeg is the only four-letter extension that is recognised; "webp" and the like fall
			// to octet-stream.
			if ("jpeg".equals(fileExt)) {
				type = IMAGE_JPEG_MIME;
			} else {
				type = OCTET_STREAM_MIME;
			}
		} else {
			type = OCTET_STREAM_MIME;
		}

		return type;
	}

	public byte[] readFileBytes(String fileName) throws IOException {
		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(
				fileName));
		// The buffer is sized from available() and filled with a single read. Any shortfall
		// between the two counts raises an IOException.
		int size = bis.available();
		byte[] buffer = new byte[size];
		int length = bis.read(buffer);
		if (length != size) {
			throw new IOException("读取文件不正确");
		}
		bis.close();
		return buffer;
	}

	String postRequest(String url, List<NameValuePair> list, int timeout) {
		// Every form request in this class goes through this package-private method, which lets
		// the task classes in this package share it. Callers treat both a null and an empty result
		// as failure.
		return CommonUtils.httpPost(true, url, list, timeout);
	}
	 
	
	//io流上传
	String uploadFile(String url, String token,
                              String user, File file) {
		// res starts as an empty string, so a failure returns "" rather than null.
		String res = "";
		try {
			HttpClient client = CommonUtils.createSecureHttpClient(15000);
			HttpPost post = new HttpPost(url);
			HttpResponse response = null;
			MultipartEntity mpEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			// Each text field is trimmed before it is sent. A null user or token throws inside the
			// try, and the catch below turns that into the "" result.
			StringBody sb1 = new StringBody(user.trim());
			StringBody sb2 = new StringBody(apiKey.trim());
			StringBody sb3 = new StringBody(token.trim());
			mpEntity.addPart("username", sb1);
			mpEntity.addPart("api_key", sb2);
			mpEntity.addPart("auth_token", sb3);
			FileBody fileBody = new FileBody(file);
			mpEntity.addPart("file", fileBody);
			post.setEntity(mpEntity);
			response = client.execute(post);
			// Only a 200 status has its body read; any other status leaves res as "".
			if (response.getStatusLine().getStatusCode() == 200) {
				res = EntityUtils.toString(response.getEntity());
			}
		} catch (Exception e) {
			// Every exception, network or encoding alike, is printed and swallowed here.
			e.printStackTrace();
		}
		return res;
	}

	// 返回新列表中第一条与旧列表重复的微博位置；没有重复时清空旧列表并返回新列表长度
	public int indexOfFirstOverlap(List<Status> oldList, List<Status> newList) {

		// Traces: old ids {5,6} and new ids {9,8,6,5} return 2, because id 6 at index 2 is the
		// first overlap. Old {1} and new {9,8} have no overlap, so oldList is cleared and 2 is
		// returned. A null or empty newList returns 0 and leaves oldList alone.
		int index = newList != null ? newList.size() : 0;

		if (newList != null && newList.size() != 0) {

			// With a null or empty oldList, the loop is skipped and newList's size is returned
			// without clearing anything.
			if (oldList != null && oldList.size() > 0) {
				for (int i = 0; i < newList.size(); i++) {
					Status status1 = newList.get(i);
					// Null entries on either side are skipped, so they never count as matches.
					if (status1 == null)
						continue;
					long id = status1.getId();

					for (int j = 0; j < oldList.size(); j++) {
						Status status2 = oldList.get(j);
						if (status2 == null)
							continue;
						if (id == status2.getId()) {
							index = i;
							return index;
						}
					}
				}
				// Reached only after every pair has been compared without a match; clearing the
				// old list is a side effect the caller sees.
				oldList.clear();
			}
		} else
			index = 0;

		return index;
	}

	/**
	 * The result is whatever IntResultParser.parseSuccessCount yields; 0 is also returned when no
	 * response came back.
	 */
	public int collectTopic(String topic_name, String group_guid,String username, String authToken) {


			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("topic_name", topic_name));
			list.add(new BasicNameValuePair("group_guid", group_guid));
			list.add(new BasicNameValuePair("username", username));
			list.add(new BasicNameValuePair("api_key", apiKey));
			list.add(new BasicNameValuePair("auth_token", authToken));

			String response = postRequest(apiBaseUrl + "topic.usercollect",
					list, 15000);

			if (response != null && !response.equals("")) {
				return IntResultParser.parseSuccessCount(response);
			}
		return 0;
	}

	/**
	 * Same request shape as collectTopic, but it asks whether the topic is collected rather than
	 * collecting it.
	 */
	public int isTopicCollected(String topic_name, String group_guid,String username, String authToken) {

			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("topic_name", topic_name));
			list.add(new BasicNameValuePair("group_guid", group_guid));
			list.add(new BasicNameValuePair("username", username));
			list.add(new BasicNameValuePair("api_key", apiKey));
			list.add(new BasicNameValuePair("auth_token", authToken));

			String response = postRequest(apiBaseUrl + "topic.iscollect",
					list, 15000);

			if (response != null && !response.equals("")) {
				return IntResultParser.parseSuccessCount(response);
			}
		return 0;
	}

	/**
	 * All paging values are strings and are sent verbatim. The GalleryList created first is at
	 * once replaced by the parser's result, which is cast to GalleryList.
	 */
	public Object getUserTopicList(String group_guid, String username,String limit, String offset,String topic_grade, String authToken) {

			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("group_guid", group_guid));
			list.add(new BasicNameValuePair("limit", limit));
			list.add(new BasicNameValuePair("offset", offset));
			list.add(new BasicNameValuePair("topic_grade", topic_grade));
			list.add(new BasicNameValuePair("username", username));
			list.add(new BasicNameValuePair("api_key", apiKey));
			list.add(new BasicNameValuePair("auth_token", authToken));

			String response = postRequest(apiBaseUrl
					+ "user.gettopic_list", list, 15000);

			if (response != null && !response.equals("")) {
				GalleryList list2 = new GalleryList();
				list2 = (GalleryList) TopicListParser.parseTopics(response);
				return list2;
			}
		return null;

	}

	/**
	 * The parameter order differs from collectTopic: group_guid comes first here and topic_name
	 * second, so callers must not swap them.
	 */
	public int uncollectTopic(String group_guid, String topic_name,String username, String authToken) {

			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("group_guid", group_guid));
			list.add(new BasicNameValuePair("topic_name", topic_name));
			list.add(new BasicNameValuePair("username", username));
			list.add(new BasicNameValuePair("api_key", apiKey));
			list.add(new BasicNameValuePair("auth_token", authToken));

			String response = postRequest(apiBaseUrl
					+ "topic.usercollect_rm", list, 15000);

			if (response != null && !response.equals("")) {
				return IntResultParser.parseSuccessCount(response);
			}
		return 0;
	}

	/**
	 * No credentials are sent; the parser's result is cast to ItemList and returned as an Object.
	 */
	public Object getComperes(String group_guid, String limit, String offset) {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("group_guid", group_guid));
			list.add(new BasicNameValuePair("limit", limit));
			list.add(new BasicNameValuePair("offset", offset));
			list.add(new BasicNameValuePair("api_key", apiKey));
			String response = postRequest(apiBaseUrl + "compere.list",
					list, 15000);

			if (response != null && !response.equals("")) {
				ItemList result = new ItemList();
				result = (ItemList) UserListParser.parseUserList(response);
				return result;
			}

		return null;
	}

	/**
	 * No credentials are sent; the result is a GalleryList returned as an Object, or null when
	 * nothing came back.
	 */
	public Object getTopicList(String group_guid, String topic_grade,String limit, String offset) {

			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("group_guid", group_guid));
			list.add(new BasicNameValuePair("topic_grade", topic_grade));
			list.add(new BasicNameValuePair("limit", limit));
			list.add(new BasicNameValuePair("offset", offset));
			list.add(new BasicNameValuePair("api_key", apiKey));

			String response = postRequest(apiBaseUrl + "topic.getlist",
					list, 15000);

			if (response != null && !response.equals("")) {
				GalleryList result = new GalleryList();
				result = (GalleryList) TopicListParser.parseTopics(response);
				return result;
			}

		return null;
	}

	/**
	 * 手机号校验接口
	 * */
	public void asyncRequestById(final String mobile,final HttpCallback callback){
		// Runs PhoneAvailabilityTask for the given number.
		new PhoneAvailabilityTask(this,mobile,callback).execute();
	}

	/**
	 * 发送验证码接口
	 * */
	public void asyncRequestIntStrings(final int type,final String mark,final String paraStrs,final String stamp,final String    signature,final HttpCallback callback){
		// Runs SendPhoneCodeTask; stamp and signature are forwarded unchanged.
		new SendPhoneCodeTask(this, type, mark, paraStrs, stamp, signature, callback).execute();
	}

	/**
	 * 手机用户验证码检查接口
	 * */
	public void asyncRequestIntStringsB(final int loginWay, final String openID, final String nickName, final String sex, final String icon, final String userName, final HttpCallback callback){
		// Runs VerifyPhoneCodeTask with the given login way and identity fields.
		new VerifyPhoneCodeTask(this,loginWay,openID,nickName,sex,icon,userName,callback).execute();
	}


	/**
	 * 检验手机号接口
	 * */
	public void asyncRequestPairB(final String phone,final String type,final HttpCallback callback){
		// Runs CheckUserPhoneTask with the number and a type string.
		new CheckUserPhoneTask(this,phone,type,callback).execute();
	}
	/**
	 * 手机号是否绑定接口
	 * */
	public PostInfo checkPhoneBound(String phone,String token) {

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// The phone number is sent under "username".
		list.add(new BasicNameValuePair("username", phone));
		list.add(new BasicNameValuePair("api_key", MyApp.weiboApiKey));
		list.add(new BasicNameValuePair("auth_token", token));
		String response = postRequest(apiBaseUrl + "user.phone_isvalid",
				list, 15000);
		Logger.log("检查用户是否绑定手机接口："+response);
		// The response goes to ResultParser2 without a null/empty check, so an empty reply is left
		// to the parser to handle.
		return ResultParser2.parseVerifyResult(response);
	}


	/**
	 * 绑定手机用户信息接口
	 * */
	public void asyncRequestSevenStrings(final String phone,final String fullPhone,final String upperPhone,final String pwd,final String userName,final String openId,final String smsCode,final HttpCallback callback){
		// Runs RegisterPhoneTask, forwarding all seven strings in parameter order.
		new RegisterPhoneTask(this,phone,fullPhone,upperPhone,pwd,userName,openId,smsCode,callback).execute();
	}


	/**
	 * 重置密码接口
	 * */
	public void asyncRequestFourth(final String mobile,final String userCode,final String newCode,final HttpCallback callback){
		// Runs ResetPasswordTask with the number and both codes.
		new ResetPasswordTask(this,mobile,userCode,newCode,callback).execute();
	}




	public boolean bindGtAccount(String username, String clientId,String token) {

			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("username", username));
			// radioID comes from MyApp.getAreaCode() and level from AppConfig.apiVersion. The
			// method returns true only when ResultChecker accepts a non-empty response.
			list.add(new BasicNameValuePair("radioID", MyApp.getAreaCode()));
			list.add(new BasicNameValuePair("clientID", clientId));
			list.add(new BasicNameValuePair("mark", MyApp.branchCode));
			list.add(new BasicNameValuePair("level", AppConfig.apiVersion));
			list.add(new BasicNameValuePair("api_key", MyApp.weiboApiKey));
			list.add(new BasicNameValuePair("auth_token", token));
			String response = postRequest(
					apiBaseUrl + "user.bindingGT1",
					list, 15000);

			if (response != null && !response.equals("")) {
				Logger.e("weiboControl_绑定结果:"+response);
				return ResultChecker.isSuccess(response);
			}

		return false;
	}

	/**
	 * 注销GT客户端
	 * */
	public boolean unbindClient() {

			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// Every field comes from global state: the current user, the push client id, and
			// MyApp.loginName as the auth token.
			list.add(new BasicNameValuePair("username", MyApp.userId));
			list.add(new BasicNameValuePair("radioID", MyApp.getAreaCode()));
			list.add(new BasicNameValuePair("clientID", MyApp.getPushClientId()));
			list.add(new BasicNameValuePair("mark", MyApp.branchCode));
			list.add(new BasicNameValuePair("level", AppConfig.apiVersion));
			list.add(new BasicNameValuePair("api_key", MyApp.weiboApiKey));
			list.add(new BasicNameValuePair("auth_token", MyApp.loginName));
			String response = postRequest(
					apiBaseUrl + "user.remove_clientID",
					list, 15000);

			if (response != null && !response.equals("")) {
				Logger.logWithTag("res","weiboControl_解绑结果:"+response);
				return ResultChecker.isSuccess(response);
			}
		return false;
	}

    public void runAsyncNoArgs(){
        // Runs unbindClient's work through UnbindClientTask with no arguments or callback.
        new UnbindClientTask(this).execute();
    }

	/**
	 * 确定通知接口
	 * */
	public  void confirmMessage(String guid) {
			// Both the message id and the response are logged; nothing is returned, so the caller
			// cannot learn the outcome. A null loginName is sent as the text "null".
			Logger.log(guid);
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("messageid", guid));
			list.add(new BasicNameValuePair("api_key", MyApp.weiboApiKey));
			list.add(new BasicNameValuePair("auth_token", MyApp.loginName+""));
			String r = postRequest(
					apiBaseUrl + "message.confirm", list, 15000);
			Logger.log(r);
	}

	//创建
	public boolean createHelloMessage(String from,String receive,String pwd){
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("fromusername", from));
		list.add(new BasicNameValuePair("tousername", receive));
		list.add(new BasicNameValuePair("api_key", MyApp.weiboApiKey));
		list.add(new BasicNameValuePair("auth_token", pwd));
		String r = postRequest(apiBaseUrl + "create.hello_message", list, 15000);
		// The result is false unless a non-empty response passes ResultChecker.
		boolean hasSuccess = false;
		if (r != null && !r.equals("")) {
			hasSuccess = ResultChecker.isSuccess(r);
		}
		return hasSuccess;
	}
	//同意
	public boolean agreeHelloMessage(String from,String to,String pwd){
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("fromusername", from));
		list.add(new BasicNameValuePair("tousername", to));
		list.add(new BasicNameValuePair("api_key", MyApp.weiboApiKey));
		list.add(new BasicNameValuePair("auth_token", pwd));
		String r = postRequest(apiBaseUrl + "agree.hello_message", list, 15000);
		boolean hasSuccess = false;
		// Same flow as createHelloMessage, posted to the agree endpoint.
		if (r != null && !r.equals("")) {
			hasSuccess = ResultChecker.isSuccess(r);
		}
		return hasSuccess;
	}

	public boolean sendGtAnnouncement(String frome,String to,byte[] content,String code){
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// The sender and receiver are each sent under two keys, fromusername/fromuser and
		// tousername/touser.
		list.add(new BasicNameValuePair("fromusername", frome));
		list.add(new BasicNameValuePair("fromuser", frome));
		list.add(new BasicNameValuePair("tousername", to));
		list.add(new BasicNameValuePair("touser", to));
		// Flag 0 is Base64.DEFAULT, which wraps the encoded text with line breaks; the bytes
		// travel under the key "json".
		list.add(new BasicNameValuePair("json", Base64.encodeToString(content, 0)));
		list.add(new BasicNameValuePair("api_key", MyApp.weiboApiKey));
		list.add(new BasicNameValuePair("auth_token", code));

		boolean hasSuccess = false;
		String res = postRequest(apiBaseUrl
				+ "create.single_GTannounce", list, 15000);
		if (res != null && !res.equals("")) {
			// Success here is judged by SuccessCheckParser rather than ResultChecker.
			hasSuccess = SuccessCheckParser.isSuccessResult(res);
		}
		return hasSuccess;
	}

	/**
	 * 添加用户位置信息
	 * */
	public boolean addUserLocation(double lon, double lat, String location, String username, String description, String authToken) {
		boolean hasSuccess = false;
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// Doubles are turned into text by concatenation, e.g. 116.4 gives "116.4", though very
		// small values come out in exponent form such as "1.0E-4". A null username, description or
		// token becomes the text "null".
		list.add(new BasicNameValuePair("lon", lon+""));
		list.add(new BasicNameValuePair("lat", lat+""));
		list.add(new BasicNameValuePair("location", location));
		list.add(new BasicNameValuePair("guid", MyApp.currentProgram.getCode()
				+ ""));
		list.add(new BasicNameValuePair("username", username+""));
		list.add(new BasicNameValuePair("description", description+""));
		list.add(new BasicNameValuePair("api_key", MyApp.weiboApiKey));
		list.add(new BasicNameValuePair("auth_token", authToken+""));

		String res = postRequest(apiBaseUrl + "add.user_location",
				list, 15000);

		if (res != null && !res.equals("")) {
			hasSuccess = ResultChecker.isSuccess(res);
		}

		return hasSuccess;

	}

	public List<NearbyUser> getNearUsers(double lon, double lat, String location, int limit, int offset, double distance, String username, String description, String authToken) {
		List<NearbyUser> list_user = null;

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("lon", lon+""));
		list.add(new BasicNameValuePair("lat", lat+""));
		// A trailing space is appended to location; distance goes out as double text, e.g. 5 gives
		// "5.0".
		list.add(new BasicNameValuePair("location", location+" "));
		list.add(new BasicNameValuePair("guid", MyApp.currentProgram.getCode()
				+ ""));
		list.add(new BasicNameValuePair("limit", limit+""));
		list.add(new BasicNameValuePair("offset", offset+""));
		list.add(new BasicNameValuePair("username", username));
		list.add(new BasicNameValuePair("description", description+""));
		list.add(new BasicNameValuePair("distance", distance+""));
		list.add(new BasicNameValuePair("api_key", MyApp.weiboApiKey));
		list.add(new BasicNameValuePair("auth_token", authToken));

		String res = postRequest(apiBaseUrl + "get.near_users",
				list, 15000);

		if (res != null && !res.equals("")) {
			// The list stays null when nothing came back; otherwise it is whatever NearByParser
			// returns.
			list_user = NearByParser.parseNearByUsers(res);
		}

		return list_user;
	}

	public LimitSettings bindLogin(String username, int loginWay, String openid, String uname, String avator,String authToken){

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("username", username));
		list.add(new BasicNameValuePair("loginway", InputValidator.getLoginWayName(loginWay)));
		list.add(new BasicNameValuePair("openid", openid));
		// The profile fields use bracketed keys, userinfo[uname] and userinfo[avator].
		list.add(new BasicNameValuePair("userinfo[uname]", uname));
		list.add(new BasicNameValuePair("userinfo[avator]", avator));
		list.add(new BasicNameValuePair("api_key", MyApp.weiboApiKey));
		list.add(new BasicNameValuePair("auth_token", authToken));

		// Logging happens after the request and leaves out only the final pair, so auth_token must
		// stay the last pair added or it will appear in the log.
		String response = postRequest(apiBaseUrl
				+ "user.bind_login", list, 15000);
		// 日志中不输出最后一项auth_token
		Logger.e("绑定账号发送数据："+list.subList(0, list.size() - 1).toString());
		if (response != null && !response.equals("")) {
			return AccountBinding.parseBindResult(response);
		}
		return null;
	}

	public LimitSettings unbindLogin(String username, int loginWay, String authToken){
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("username", username));
		list.add(new BasicNameValuePair("loginway", InputValidator.getLoginWayName(loginWay)));
		list.add(new BasicNameValuePair("api_key", MyApp.weiboApiKey));
		list.add(new BasicNameValuePair("auth_token", authToken));

		// As in bindLogin, the log drops only the last pair, so auth_token has to remain the final
		// element added.
		String response = postRequest(apiBaseUrl
				+ "user.unbind_login", list, 15000);
		// 日志中不输出最后一项auth_token
		Logger.e("解绑账号发送数据："+list.subList(0, list.size() - 1).toString());
		if (response != null && !response.equals("")) {
			return AccountBinding.parseUnbindResult(response);
		}

		return null;
	}

	public LimitSettings checkPropertyBind(String property, int loginWay, String openid, String authToken){

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// bindway is the literal "bind" followed by the name that InputValidator gives for
		// loginWay.
		list.add(new BasicNameValuePair("bindway","bind"+ InputValidator.getLoginWayName(loginWay)));
		list.add(new BasicNameValuePair("openid", openid));
		list.add(new BasicNameValuePair("api_key", MyApp.weiboApiKey));
		list.add(new BasicNameValuePair("auth_token", authToken));

		// A non-empty response is parsed by AccountBinding.parseCheckResult; otherwise null is
		// returned.
		String response = postRequest(apiBaseUrl
				+ "user.isproperty", list, 15000);

		if (response != null && !response.equals("")) {
			return AccountBinding.parseCheckResult(response);
		}

		return null;
	}
	public interface PairCallback{
		/**
		 * Used by asyncWireRequest, whose task reports two separate values.
		 */
		void onResult(Object result,Object b);
	}

	/**
	 * Declares no methods of its own, so any ResultCallback is just an HttpCallback.
	 */
	public interface ResultCallback extends HttpCallback{
	}

	/**
	 * Callback of the async requests: gets the task's result on the UI thread.
	 */
	public interface HttpCallback{
		/**
		 * The result is untyped; each receiver has to cast it to what the task that calls it
		 * delivers.
		 */
		void onResult(Object result);
	}

}
