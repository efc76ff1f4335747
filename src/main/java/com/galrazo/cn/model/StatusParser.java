/*
 * Turns JSON responses that carry a status code and a result into lists of weibo4android Status
 * objects. parseStatuses builds full entries, each with an owner Notification2, counters, picture
 * addresses and an optional retweeted parent. parseStatusList builds lighter entries keyed by id,
 * each with an optional parent status. Both methods accept a result that is a single object or an
 * array. For each picture address, isPrefixedPicUrl decides whether applyPicSizes derives the
 * three sizes from a size segment, or whether the parser inserts small and medium before the last
 * four characters.
 */
package com.galrazo.cn.model;

import java.util.ArrayList;
import java.util.List;

import com.galrazo.cn.weibo.ImageCache;

import weibo4android.Status;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json Parser for status.
 */
public class StatusParser {
	
	/**
	 * 解析微博信息
	 * category 为 1 时正文取 value 字段，否则取 description 字段；
	 * category 为 2 时忽略数组的最后一项
	 * 
	 * @param response
	 * @param category
	 * @return
	 */
	public static Object parseStatuses(String response,int category){
		// The list is returned empty for status -1 or an empty result, and filled for status 0. It
		// is replaced by null for any other status, for a JSON error, or when success is -1.
		ArrayList<Object> statuses = new ArrayList<Object>();
		try {
			JSONObject json = new JSONObject(response);
			String status = json.getString("status");
			if(status == null) return null;
			
			if(status != null && status.equals("0")){ // 成功
				Object result = json.get("result");
				if(result == null || result.toString().length() == 0)	return statuses;
				// The first character of the result's text picks the branch: '{' for one status,
				// '[' for a list. Any other character leaves the list empty.
				char ch = result.toString().charAt(0);
				if(ch == '{'){
					JSONObject jobj = (JSONObject)result;
					// A success field equal to -1 aborts the whole parse with null; a missing or
					// null success is ignored.
					if(!jobj.isNull("success")){
						int success = jobj.getInt("success");
						if(success == -1){
							return null;
						}
					}
					// In the single-object branch the top-level, owner and parent fields are read
					// with getInt or getString, so any missing key throws and the method returns
					// null.
					int guid = jobj.getInt("guid");
					JSONObject owner = jobj.getJSONObject("owner");
					int gid = owner.getInt("guid");
					int identity = owner.getInt("identity");
					String u = owner.getString("username");
					String n = owner.getString("name");
					String a = owner.getString("avatar_url");
					int f = owner.getInt("isfriend");
					int fn = owner.getInt("friendsnumber");
					int fsn = owner.getInt("friendsofnumber");
					
					// isfriend becomes true only when it equals 1; 0, 2 or any other number gives
					// false.
					Notification2 owner2 = new Notification2(gid, u, n, a, f==1 ? true : false, 
							fn, fsn, identity);

					String timeCreated = jobj.getString("time_created");
					// Category 1 takes the body text from value; every other category takes it
					// from description.
					String description = ((category == 1) ? jobj.getString("value") : jobj.getString("description"));
					String audio = jobj.getString("audio");
					String audiolen = jobj.getString("audiolen");
					String pic = jobj.getString("pic");
					String pics = jobj.getString("pics");
					String replycount = jobj.getString("replycount");
					String commentcount = jobj.getString("commentcount");
					String recommendcount = jobj.getString("recommendcount");
					String topstatus = jobj.getString("topstatus");
					
					Status retstatus = null;
					Object parentObj = jobj.get("parent");
					// A JSON null parent prints as null, so only a parent whose text starts with
					// '{' produces a retweeted status.
					if(parentObj != null && parentObj.toString().startsWith("{")){
						JSONObject parent = (JSONObject)parentObj;
						int ps_id = parent.getInt("guid");
						String ps_timecreated = parent.getString("time_created");
						String ps_text = parent.getString("description");
						String ps_sourcetext = parent.getString("audio");
						String ps_soucueuid = parent.getString("audiolen");
						String ps_pic = parent.getString("pic");
						String ps_pics = parent.getString("pics");
						String ps_repost = parent.getString("replycount");
						String ps_reply = parent.getString("commentcount");
						String ps_recommend = parent.getString("recommendcount");

						// The parent's owner is optional. When present, name goes to setTitle,
						// username to setName, guid to setTimestamp and avatar_url to setUrl, each
						// only when that key is not null.
						Notification2 owner_p = null;
						if(!parent.isNull("owner")){
							JSONObject owner2_p = parent.getJSONObject("owner");
							owner_p = new Notification2();
							if(!owner2_p.isNull("name"))
								owner_p.setTitle(owner2_p.getString("name"));
							if(!owner2_p.isNull("username"))
								owner_p.setName(owner2_p.getString("username"));
							if(!owner2_p.isNull("guid"))
								owner_p.setTimestamp(owner2_p.getInt("guid"));
							if(!owner2_p.isNull("avatar_url"))
								owner_p.setUrl(owner2_p.getString("avatar_url"));
						}
						// The parent is built with the nine-argument constructor, which receives
						// no topstatus.
						retstatus = new Status(ps_id, owner_p, ps_timecreated, ps_text,
								ps_sourcetext, ps_soucueuid, ps_repost, ps_reply, ps_recommend);
						// pic
						if(ps_pic != null && !ps_pic.equals("") && ps_pic.length() > 4){
							if (isPrefixedPicUrl(ps_pic)) {
								applyPicSizes(ps_pic, retstatus);
							} else {
								// Otherwise small and medium are inserted before the last four
								// characters: a/b.jpg gives a/bsmall.jpg and a/bmedium.jpg, and
								// the original keeps the address unchanged. The length check above
								// keeps these substring bounds valid.
								String thumb1 = ps_pic.substring(0, ps_pic.length()-4) + "small" + ps_pic.substring(ps_pic.length()-4, ps_pic.length());
								String mid1 = ps_pic.substring(0, ps_pic.length()-4) + "medium" + ps_pic.substring(ps_pic.length()-4, ps_pic.length());
								retstatus.setThumbnail_pic(thumb1); 
								retstatus.setBmiddle_pic(mid1);
								retstatus.setOriginal_pic(ps_pic);
							}
						}
						//pics
						if(ps_pics != null && !ps_pics.equals("")){
							// pics is a semicolon-separated list. Entries whose trimmed length is
							// ten or less are dropped, and each kept entry gets small and medium
							// variants the same way as pic.
							String[] picsary = ps_pics.split(";");
							String oo = "", mm = "", ss = ""; 
							for (int i = 0; i < picsary.length; i++) {
								if(!picsary[i].trim().equals("") && picsary[i].trim().length() > 10){
									String t = picsary[i].substring(0, picsary[i].length()-4) + "small" + picsary[i].substring(picsary[i].length()-4, picsary[i].length());
									String m = picsary[i].substring(0, picsary[i].length()-4) + "medium" + picsary[i].substring(picsary[i].length()-4, picsary[i].length());
									String o = picsary[i];
									ss += (t+";");
									mm += (m+";");
									oo += (o+";");
								}
							}
							// Each joined string was built with a trailing semicolon, which these
							// lines strip: x/aaaa1.jpg;x/aaaa2.jpg gives
							// x/aaaa1small.jpg;x/aaaa2small.jpg.
							if(ss.length() > 0) ss = ss.substring(0, ss.length()-1);
							if(mm.length() > 0) mm = mm.substring(0, mm.length()-1);
							if(oo.length() > 0) oo = oo.substring(0, oo.length()-1);
							// When every entry was dropped, the three fields are still set, to
							// empty strings.
							retstatus.setThumbnail_pics(ss);
							retstatus.setBmiddle_pics(mm);
							retstatus.setOriginal_pics(oo);
						}
					}
					
					// The top-level status uses the ten-argument constructor, which includes
					// topstatus; its picture fields are filled afterwards.
					Status status1 = new Status(guid, owner2, timeCreated, description, audio, audiolen,
							replycount, commentcount, topstatus, recommendcount);

					//pic
					if(pic != null && !pic.equals("") && pic.length() > 4){
						// A prefixed address goes to applyPicSizes, and if its size segment is not
						// recognised, no single-picture field is set.
						if (isPrefixedPicUrl(pic)) {
							applyPicSizes(pic, status1);
						} else {
							String thumb = pic.substring(0, pic.length()-4) + "small" + pic.substring(pic.length()-4, pic.length());
							String mid = pic.substring(0, pic.length()-4) + "medium" + pic.substring(pic.length()-4, pic.length());
							status1.setThumbnail_pic(thumb); 
							status1.setBmiddle_pic(mid);
							status1.setOriginal_pic(pic);
						}
					}
					//pics
					if(pics != null && !pics.equals("")){
						String[] picsary = pics.split(";");
						String oo = "", mm = "", ss = ""; 
						for (int i = 0; i < picsary.length; i++) {
							if(!picsary[i].trim().equals("") && picsary[i].trim().length() > 10){
								String t = picsary[i].substring(0, picsary[i].length()-4) + "small" + picsary[i].substring(picsary[i].length()-4, picsary[i].length());
								String m = picsary[i].substring(0, picsary[i].length()-4) + "medium" + picsary[i].substring(picsary[i].length()-4, picsary[i].length());
								String o = picsary[i];
								ss += (t+";");
								mm += (m+";");
								oo += (o+";");
							}
						}
						if(ss.length() > 0) ss = ss.substring(0, ss.length()-1);
						if(mm.length() > 0) mm = mm.substring(0, mm.length()-1);
						if(oo.length() > 0) oo = oo.substring(0, oo.length()-1);
						status1.setThumbnail_pics(ss);
						status1.setBmiddle_pics(mm);
						status1.setOriginal_pics(oo);
					}
					// The parent, or null, is attached as the retweeted status before the one
					// entry is added.
					status1.setRetweeted_status(retstatus);
					statuses.add(status1);
				}
				else if(ch == '['){ // array
					JSONArray jary = (JSONArray)result;
					// Category 2 skips the final array element: 5 elements yield 4 statuses, and
					// an empty array gives -1, so the loop does not run.
					int len = (category==2) ? (jary.length()-1) : jary.length();
					for(int i=0; i<len; i++){
						JSONObject jobj = jary.getJSONObject(i);
						int guid = jobj.getInt("guid");
						JSONObject owner = jobj.getJSONObject("owner");
						int gid = owner.getInt("guid");
						int identity = owner.getInt("identity");
						String u = owner.getString("username");
						String n = owner.getString("name");
						String a = owner.getString("avatar_url");
						int f = owner.getInt("isfriend");
						int fn = owner.getInt("friendsnumber");
						int fsn = owner.getInt("friendsofnumber");
						
						Notification2 owner2 = new Notification2(gid, u, n, a, f==1 ? true : false, 
								fn, fsn, identity);

						String timeCreated = jobj.getString("time_created");
						String description = ((category == 1) ? jobj.getString("value") : jobj.getString("description"));
						String audio = jobj.getString("audio");
						String audiolen = jobj.getString("audiolen");
						String pic = jobj.getString("pic");
						String pics = jobj.getString("pics");
						String replycount = jobj.getString("replycount");
						String commentcount = jobj.getString("commentcount");
						String topstatus = jobj.getString("topstatus");
						String recommendcount = jobj.getString("recommendcount");
						
						Status status2 = null;
						Object parentObj = jobj.get("parent");
						if(parentObj != null && parentObj.toString().startsWith("{")){
							JSONObject parent = (JSONObject)parentObj;
							// In the array branch every parent field is optional. Missing or null
							// keys default to 0 for guid and to empty strings otherwise, so a
							// sparse parent does not abort the parse.
							int ps_id = 0;
							if(!parent.isNull("guid"))
								ps_id = parent.getInt("guid");
							String ps_timecreated = "";
							if(!parent.isNull("time_created"))
								ps_timecreated = parent.getString("time_created");
							String ps_text = "";
							if(!parent.isNull("description"))
								ps_text = parent.getString("description");
							String ps_sourcetext = "";
							if(!parent.isNull("audio"))
								ps_sourcetext = parent.getString("audio");
							String ps_soucueuid = "";
							if(!parent.isNull("audiolen"))
								ps_soucueuid = parent.getString("audiolen");
							String ps_pic = "";
							if(!parent.isNull("pic"))
								ps_pic = parent.getString("pic");
							String ps_pics = "";
							if(!parent.isNull("pics"))
								ps_pics = parent.getString("pics");
							String ps_repost = "";
							if(!parent.isNull("replycount"))
								ps_repost = parent.getString("replycount");
							String ps_reply = "";
							if(!parent.isNull("commentcount"))
								ps_reply = parent.getString("commentcount");
							String ps_recommend = "";
							if(!parent.isNull("recommendcount"))
								ps_recommend = parent.getString("recommendcount");
							
							Notification2 owner_p = null;
							if(!parent.isNull("owner")){
								JSONObject owner2_p = parent.getJSONObject("owner");
								owner_p = new Notification2();
								if(!owner2_p.isNull("name"))
									owner_p.setTitle(owner2_p.getString("name"));
								if(!owner2_p.isNull("username"))
									owner_p.setName(owner2_p.getString("username"));
								if(!owner2_p.isNull("guid"))
									owner_p.setTimestamp(owner2_p.getInt("guid"));
								if(!owner2_p.isNull("avatar_url"))
									owner_p.setUrl(owner2_p.getString("avatar_url"));
							}

							status2 = new Status(ps_id, owner_p, ps_timecreated, ps_text,
									ps_sourcetext, ps_soucueuid, ps_repost, ps_reply, ps_recommend);
							// ps_pic defaults to an empty string here, so a parent without a pic
							// skips picture handling entirely.
							if(ps_pic != null && !ps_pic.equals("") && ps_pic.length() > 4){
								if (isPrefixedPicUrl(ps_pic)) {
									applyPicSizes(ps_pic, status2);
								} else {
									String thumb1 = ps_pic.substring(0, ps_pic.length()-4) + "small" + ps_pic.substring(ps_pic.length()-4, ps_pic.length());
									String mid1 = ps_pic.substring(0, ps_pic.length()-4) + "medium" + ps_pic.substring(ps_pic.length()-4, ps_pic.length());
									status2.setThumbnail_pic(thumb1); 
									status2.setBmiddle_pic(mid1);
									status2.setOriginal_pic(ps_pic);
								}
							}
							//pics
							if(ps_pics != null && !ps_pics.equals("")){
								String[] picsary = ps_pics.split(";");
								String oo = "", mm = "", ss = ""; 
								for (int k = 0; k < picsary.length; k++) {
									if(!picsary[k].trim().equals("") && picsary[k].trim().length() > 10){
										String t = picsary[k].substring(0, picsary[k].length()-4) + "small" + picsary[k].substring(picsary[k].length()-4, picsary[k].length());
										String m = picsary[k].substring(0, picsary[k].length()-4) + "medium" + picsary[k].substring(picsary[k].length()-4, picsary[k].length());
										String o = picsary[k];
										ss += (t+";");
										mm += (m+";");
										oo += (o+";");
									}
								}
								if(ss.length() > 0) ss = ss.substring(0, ss.length()-1);
								if(mm.length() > 0) mm = mm.substring(0, mm.length()-1);
								if(oo.length() > 0) oo = oo.substring(0, oo.length()-1);
								status2.setThumbnail_pics(ss);
								status2.setBmiddle_pics(mm);
								status2.setOriginal_pics(oo);
							}
						}
						
						// Built the same way as in the single-object branch; the order of the
						// counter arguments must match the constructor's.
						Status status1 = new Status(guid, owner2, timeCreated, description, audio, audiolen,
								replycount, commentcount, topstatus, recommendcount);

						//pic
						if(pic != null && !pic.equals("") && pic.length() > 4){
							if (isPrefixedPicUrl(pic)) {
								applyPicSizes(pic, status1);
							} else {
								String thumb = pic.substring(0, pic.length()-4) + "small" + pic.substring(pic.length()-4, pic.length());
								String mid = pic.substring(0, pic.length()-4) + "medium" + pic.substring(pic.length()-4, pic.length());
								status1.setThumbnail_pic(thumb); 
								status1.setBmiddle_pic(mid);
								status1.setOriginal_pic(pic);
							}
						}
						//pics
						if(pics != null && !pics.equals("")){
							String[] picsary = pics.split(";");
							String oo = "", mm = "", ss = ""; 
							for (int k = 0; k < picsary.length; k++) {
								if(!picsary[k].trim().equals("") && picsary[k].trim().length() > 10){
									String t = picsary[k].substring(0, picsary[k].length()-4) + "small" + picsary[k].substring(picsary[k].length()-4, picsary[k].length());
									String m = picsary[k].substring(0, picsary[k].length()-4) + "medium" + picsary[k].substring(picsary[k].length()-4, picsary[k].length());
									String o = picsary[k];
									ss += (t+";");
									mm += (m+";");
									oo += (o+";");
								}
							}
							if(ss.length() > 0) ss = ss.substring(0, ss.length()-1);
							if(mm.length() > 0) mm = mm.substring(0, mm.length()-1);
							if(oo.length() > 0) oo = oo.substring(0, oo.length()-1);
							status1.setThumbnail_pics(ss);
							status1.setBmiddle_pics(mm);
							status1.setOriginal_pics(oo);
						}
						// Each list entry carries its own parent, or null when that element has no
						// object parent.
						status1.setRetweeted_status(status2);
						
						statuses.add(status1);
					}
				}
			}
			else if(status != null && !status.equals("-1")){ // 未知状态
				statuses = null;
			}
		} catch (JSONException e) {
			// A JSON failure anywhere, even after some entries were parsed, discards them all and
			// returns null.
			statuses = null;
			e.printStackTrace();
		}
		
		return statuses;
	}
	
	/**
	 * 解析以 id、value 为字段的微博列表，带 parent 时附上父微博
	 * @param response
	 * @return
	 */
	public static List<Status> parseStatusList(String response){
		// Follows the same status rules as parseStatuses: an empty list for -1 or an empty result,
		// null for other statuses or JSON errors. There is no success check and no category.
		ArrayList<Status> statuses = new ArrayList<Status>();
		try {
			JSONObject json = new JSONObject(response);
			String status = json.getString("status");
			
			if(status != null && status.equals("0")){ // 成功
				Object result = json.get("result");
				if(result == null || result.toString().length() == 0)	return statuses;
				char ch = result.toString().charAt(0);
				if(ch == '{'){
					JSONObject jobj = (JSONObject)result;
					// Entries are keyed by id and take their text from value. The owner fields are
					// all required, so a missing one throws and yields null.
					int id = jobj.getInt("id");
					JSONObject owner = jobj.getJSONObject("owner");
					int gid = owner.getInt("guid");
					int identity = owner.getInt("identity");
					String u = owner.getString("username");
					String n = owner.getString("name");
					String a = owner.getString("avatar_url");
					int f = owner.getInt("isfriend");
					int fn = owner.getInt("friendsnumber");
					int fsn = owner.getInt("friendsofnumber");
					
					Notification2 owner2 = new Notification2(gid, u, n, a, f==1 ? true : false, 
							fn, fsn, identity);

					String timeCreated = jobj.getString("time_created");
					String text = jobj.getString("value");

					Status status2 = null;
					// A non-null parent yields a bare Status holding only the parent's guid as id
					// and its description as text. It is attached through setParent_status, not as
					// a retweet.
					if(!jobj.isNull("parent")){
						JSONObject parent = jobj.getJSONObject("parent");
						int ps_id = parent.getInt("guid");
						String ps_text = parent.getString("description");
						status2 = new Status();
						status2.setId(ps_id);
						status2.setText(ps_text);
					}
					// In the single-object case status1 is built and added as the only item of the
					// returned list.
					Status status1 = new Status(id, owner2, timeCreated, text);
					status1.setParent_status(status2);
					statuses.add(status1);
				}
				else if(ch == '['){ // array
					JSONArray jary = (JSONArray)result;
					int len = jary.length();
					// Each element is parsed like the single-object case, and a missing key in any
					// element aborts the whole list with null.
					for(int i=0; i<len; i++){
						JSONObject jobj = jary.getJSONObject(i);
						int id = jobj.getInt("id");
						JSONObject owner = jobj.getJSONObject("owner");
						int gid = owner.getInt("guid");
						int identity = owner.getInt("identity");
						String u = owner.getString("username");
						String n = owner.getString("name");
						String a = owner.getString("avatar_url");
						int f = owner.getInt("isfriend");
						int fn = owner.getInt("friendsnumber");
						int fsn = owner.getInt("friendsofnumber");
						
						Notification2 owner2 = new Notification2(gid, u, n, a, f==1 ? true : false, 
								fn, fsn, identity);

						String timeCreated = jobj.getString("time_created");
						String text = jobj.getString("value");
						
						Status status2 = null;
						if(!jobj.isNull("parent")){
							JSONObject parent = jobj.getJSONObject("parent");
							int ps_id = parent.getInt("guid");
							String ps_text = parent.getString("description");
							status2 = new Status();
							status2.setId(ps_id);
							status2.setText(ps_text);
						}
						Status status1 = new Status(id, owner2, timeCreated, text);
						status1.setParent_status(status2);
						
						statuses.add(status1);
					}
				}
			}
			else if(status != null && !status.equals("-1")){ // 未知状态
				statuses = null;
			}
		} catch (JSONException e) {
			statuses = null;
			e.printStackTrace();
		}
		
		return statuses;
	}
	
	/**
	 * 判断图片地址是否为带主机前缀及图片域名的完整地址
	 * @param relativeUrl
	 * @return
	 */
	private static boolean isPrefixedPicUrl(String relativeUrl) {
		// True only when the address is longer than ImageCache.SINA_HOST_PREFIX, starts with it,
		// and contains ImageCache.SINA_IMAGE_DOMAIN somewhere. This check does not require the
		// domain to follow the prefix directly.
		return relativeUrl.length() > ImageCache.SINA_HOST_PREFIX.length()
				&& relativeUrl.startsWith(ImageCache.SINA_HOST_PREFIX)
				&& relativeUrl.contains(ImageCache.SINA_IMAGE_DOMAIN);
	}
	/**
	 * 按地址中的尺寸段替换出三种尺寸的图片地址
	 * @param relativeUrl
	 * @param status
	 */
	private static void applyPicSizes(String relativeUrl, Status status) {
		String thumbnail = null;
		String bmiddle = null;
		String original = null;
		// The size segment is looked for right after the prefix, the image domain and one
		// separator character, so the offset is the two lengths plus 1.
		int offset = ImageCache.SINA_HOST_PREFIX.length()
				+ ImageCache.SINA_IMAGE_DOMAIN.length() + 1;
		// An address no longer than the offset leaves the status unchanged.
		if (relativeUrl != null && relativeUrl.length() > offset) {
			// startsWith with an offset compares only that position. replace swaps every
			// occurrence of the segment name, so …/thumbnail/abc.jpg gives …/bmiddle/abc.jpg and
			// …/large/abc.jpg.
			if (relativeUrl.startsWith("thumbnail", offset)) {
				thumbnail = relativeUrl;
				bmiddle = relativeUrl.replace("thumbnail", "bmiddle");
				original = relativeUrl.replace("thumbnail", "large");
			} else if (relativeUrl.startsWith("bmiddle", offset)) {
				thumbnail = relativeUrl.replace("bmiddle", "thumbnail");
				bmiddle = relativeUrl;
				original = relativeUrl.replace("bmiddle", "large");
			} else if (relativeUrl.startsWith("large", offset)) {
				thumbnail = relativeUrl.replace("large", "thumbnail");
				bmiddle = relativeUrl.replace("large", "bmiddle");
				original = relativeUrl;
			} else {
				// An unrecognised segment returns without touching the status, so its picture
				// fields keep their previous values.
				return;
			}

			status.setThumbnail_pic(thumbnail);
			status.setBmiddle_pic(bmiddle);
			status.setOriginal_pic(original);
		}
	}
}
