/*
 * Decodes replies about sending a verification code, checking a phone number, checking a code and
 * registering into PostInfo or DetailedProfile objects, plus one plain boolean. Each method trims
 * the input, parses it and requires a numeric status of 0. It then takes result with getString and
 * parses that text as a second JSON object before reading fields. Failed checks and caught
 * exceptions yield a failure object that carries the same retry message, so the caller reads a
 * flag and a message. In parseSendResult, a null or blank input returns null instead.
 */
package com.galrazo.cn.model;

import com.galrazo.cn.util.Logger;
import com.galrazo.cn.model2.PostInfo;
import com.galrazo.cn.model2.DetailedProfile;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultParser2 {
	/*
	 * 解析自动发送验证码的返回结果
	 * @param sendString 新鲜出炉的返回结果
	 * @return PostInfo得出的对象
	 */
	public static PostInfo parseSendResult(String sendString){
		PostInfo postInfo = null;
		
		JSONObject jsonObject;
		// A null or blank input skips every branch, so this method returns null, unlike
		// parsePhoneValid and parseVerifyResult, which return a failure PostInfo.
		if (sendString != null) {
			sendString = sendString.trim();
			if(!sendString.equals("")){
				try{
					jsonObject = new JSONObject(sendString);
					if(jsonObject != null){
						if(!jsonObject.isNull("status")){
							if(jsonObject.getInt("status") == 0){
								if (!jsonObject.isNull("result")) {
									// The fields below are read from result parsed a second time,
									// not from the outer reply.
									String resultString = jsonObject.getString("result");
									resultString = resultString.trim();
									if(resultString != null && !resultString.equals("")){
										JSONObject parseJsonObject = new JSONObject(resultString);
										
										if(parseJsonObject != null){
											if(!parseJsonObject.isNull("validtime")){
												// Any non-zero validtime, for example 60, gives
												// success with that number stored in the PostInfo; 0
												// counts as failure.
												if(parseJsonObject.getInt("validtime") != 0){
													postInfo = new PostInfo(true, parseJsonObject.getInt("validtime"), "验证码发送成功，请注意查看手机短信！");
												}else{
													postInfo = new PostInfo(false, "网络君刚刚溜号啦~请检测网络并重试！");
												}
											}else{
												postInfo = new PostInfo(false, "网络君刚刚溜号啦~请检测网络并重试！");
											}
										}else{
											postInfo = new PostInfo(false, "网络君刚刚溜号啦~请检测网络并重试！");
										}
									}else{
										postInfo = new PostInfo(false, "网络君刚刚溜号啦~请检测网络并重试！");
									}
								}else{
									postInfo = new PostInfo(false, "网络君刚刚溜号啦~请检测网络并重试！");
								}
							}else{
								postInfo = new PostInfo(false, "网络君刚刚溜号啦~请检测网络并重试！");
							}
						}else{
							postInfo = new PostInfo(false, "网络君刚刚溜号啦~请检测网络并重试！");
						}
					}else{
						postInfo = new PostInfo(false, "网络君刚刚溜号啦~请检测网络并重试！");
					}
				}catch (Exception e) {
					e.printStackTrace();
					postInfo = new PostInfo(false, "网络君刚刚溜号啦~请检测网络并重试！");
				}
			}
		}
		return postInfo;
	}
	
	/*
	 * 过滤有效及无效号码
	 * @param validString 新鲜出炉的返回结果
	 * @return PostInfo得出的对象
	 */
	public static PostInfo parsePhoneValid(String validString){
		PostInfo postInfo = null;
		
		JSONObject jsonObject;
		if (validString != null) {
			validString = validString.trim();
			if(!validString.equals("")){
				try{
					jsonObject = new JSONObject(validString);
					if(jsonObject != null){
						if(!jsonObject.isNull("status")){
							if(jsonObject.getInt("status") == 0){
								if (!jsonObject.isNull("result")) {
									String resultString = jsonObject.getString("result");
									resultString = resultString.trim();
									if(resultString != null && !resultString.equals("")){
										JSONObject parseJsonObject = new JSONObject(resultString);
										
										if(parseJsonObject != null){
											if(!parseJsonObject.isNull("phonevalid")){
												// phonevalid 0 and 2 both give a success flag, and 1
												// gives a failure with no message. Any other value,
												// for example 3, gives the retry message.
												if(parseJsonObject.getInt("phonevalid") == 0){
													//有效的账号
													postInfo = new PostInfo(true);
												}else if(parseJsonObject.getInt("phonevalid") == 1){
													//无效的账号
													postInfo = new PostInfo(false);
												}else if(parseJsonObject.getInt("phonevalid") == 2){
													//同样视为有效
													postInfo = new PostInfo(true);
												}else{
													postInfo = new PostInfo(false, "网络君刚刚溜号啦~请检测网络并重试！");
												}
											}else{
												postInfo = new PostInfo(false, "网络君刚刚溜号啦~请检测网络并重试！");
											}
										}else{
											postInfo = new PostInfo(false, "网络君刚刚溜号啦~请检测网络并重试！");
										}
									}else{
										postInfo = new PostInfo(false, "网络君刚刚溜号啦~请检测网络并重试！");
									}
								}else{
									postInfo = new PostInfo(false, "网络君刚刚溜号啦~请检测网络并重试！");
								}
							}else{
								postInfo = new PostInfo(false, "网络君刚刚溜号啦~请检测网络并重试！");
							}
						}else{
							postInfo = new PostInfo(false, "网络君刚刚溜号啦~请检测网络并重试！");
						}
					}else{
						postInfo = new PostInfo(false, "网络君刚刚溜号啦~请检测网络并重试！");
					}
				}catch (Exception e) {
					e.printStackTrace();
					postInfo = new PostInfo(false, "网络君刚刚溜号啦~请检测网络并重试！");
				}
			}else{
				//数据源为空时的返回值
				postInfo = new PostInfo(false, "网络君刚刚溜号啦~请检测网络并重试！");
			}
		}else{
			//数据源为空时的返回值
			postInfo = new PostInfo(false, "网络君刚刚溜号啦~请检测网络并重试！");
		}
		return postInfo;
	}
	
	/*
	 * 解析验证码的验证结果
	 * @param verifyString 新鲜出炉的返回结果
	 * @return PostInfo得出的对象
	 */
	public static PostInfo parseVerifyResult(String verifyString){
		PostInfo postInfo = null;
		
		if (verifyString != null) {
			verifyString = verifyString.trim();
			if (!verifyString.equals("")){
				try{
					JSONObject jsonObject = new JSONObject(verifyString);
					if(!jsonObject.isNull("status")){
						if(jsonObject.getInt("status") == 0){
							if (!jsonObject.isNull("result")) {
								String resultString = jsonObject.getString("result");
								resultString = resultString.trim();
								if (resultString != null && !resultString.equals("")) {
									JSONObject parseJsonObject = new JSONObject(resultString);									
									
									if(parseJsonObject != null){
										// success, code, guid and error must all be non-null. If
										// any one is missing, the reply is logged and answered
										// with the retry message.
										if(!parseJsonObject.isNull("success") && !parseJsonObject.isNull("code") && !parseJsonObject.isNull("guid") && !parseJsonObject.isNull("error")){
											// success 1 wins over error. Otherwise error 1 means a
											// wrong code and 2 an expired code. Any other error
											// value, including 0 when success is also 0, gives the
											// system-error message.
											if(parseJsonObject.getInt("success") == 1){
												// code and guid are carried into the PostInfo as
												// strings along with the success flag.
												postInfo = new PostInfo(true, parseJsonObject.getString("code"), parseJsonObject.getString("guid"), "身份已确认！");
											}else if(parseJsonObject.getInt("error") == 1){
												postInfo = new PostInfo(false, "验证码错误，请重新输入！");
											}else if(parseJsonObject.getInt("error") == 2){
												postInfo = new PostInfo(false, "验证码已过期，请重新获取！");
											}else{
												postInfo = new PostInfo(false, "系统错误，请稍后重试！");
											}										
										}else{
											Logger.error("就是这里的错误！");
											postInfo = new PostInfo(false, "网络君刚刚溜号啦~请检测网络并重试！");
										}
									}else{
										postInfo = new PostInfo(false, "网络君刚刚溜号啦~请检测网络并重试！");
									}
								}else{
									postInfo = new PostInfo(false, "网络君刚刚溜号啦~请检测网络并重试！");
								}
							}else{
								postInfo = new PostInfo(false, "网络君刚刚溜号啦~请检测网络并重试！");
							}							
						}else{
							postInfo = new PostInfo(false, "网络君刚刚溜号啦~请检测网络并重试！");
						}
					}else{
						postInfo = new PostInfo(false, "网络君刚刚溜号啦~请检测网络并重试！");
					}
				}catch (Exception e) {
					e.printStackTrace();
					postInfo = new PostInfo(false, "网络君刚刚溜号啦~请检测网络并重试！");
				}
			}
			else
			{
				//数据源为空时的返回值
				postInfo = new PostInfo(false, "网络君刚刚溜号啦~请检测网络并重试！");
			}
		}
		else
		{
			//数据源为空时的返回值
			postInfo = new PostInfo(false, "网络君刚刚溜号啦~请检测网络并重试！");
		}
		
		return postInfo;
	}	
	
	/*
	 * 解析注册页返回的详细信息
	 * @param registerString 新鲜出炉的注册返回结果
	 * @return DetailedProfile得出的对象
	 */
	public static DetailedProfile parseRegisterResult(String registerString){
		DetailedProfile postInfo = null;
		
		if (registerString != null) {
			registerString = registerString.trim();
			if (!registerString.equals("")) {
				try {
					JSONObject jsonObject = new JSONObject(registerString);
					
					if (!jsonObject.isNull("status")) {
						if (jsonObject.getInt("status") == 0) {
							if (!jsonObject.isNull("result")) {
								String resultString = jsonObject.getString("result");
								resultString = resultString.trim();
								if (resultString != null && !resultString.equals("")) {
									JSONObject parseJsonObject = new JSONObject(resultString);
									
									if(parseJsonObject != null){
										// All eight fields must be non-null before any is read;
										// one missing field gives the retry message rather than a
										// partial profile.
										if(!parseJsonObject.isNull("success") && !parseJsonObject.isNull("name") && !parseJsonObject.isNull("username") 
												&& !parseJsonObject.isNull("token") && !parseJsonObject.isNull("effecttime") && !parseJsonObject.isNull("message")
												&& !parseJsonObject.isNull("register") && !parseJsonObject.isNull("activity")){
											// The true flag records only that the reply was
											// complete. The server's own success number is stored
											// separately and is not checked here.
											postInfo = new DetailedProfile(true, parseJsonObject.getInt("success"), parseJsonObject.getInt("effecttime"), parseJsonObject.getInt("register"), 
													parseJsonObject.getInt("activity"), parseJsonObject.getString("name"), parseJsonObject.getString("username"), parseJsonObject.getString("token"), parseJsonObject.getString("message"));
										}else{
											postInfo = new DetailedProfile(false, "网络君刚刚溜号啦~请检测网络并重试！");
										}
									}else{
										postInfo = new DetailedProfile(false, "网络君刚刚溜号啦~请检测网络并重试！");
									}
								}else{
									postInfo = new DetailedProfile(false, "网络君刚刚溜号啦~请检测网络并重试！");
								}
							}else{
								postInfo = new DetailedProfile(false, "网络君刚刚溜号啦~请检测网络并重试！");
							}
						}else{
							// -1 is the only non-zero status with its own handling. Its message
							// code is read at the top level, not inside result, and mapped to a
							// user message.
							if (jsonObject.getInt("status") == -1) {
								if (!jsonObject.isNull("message")) {
									if (jsonObject.getString("message").equals("randregistererror")) {
										postInfo = new DetailedProfile(false, "系统错误，请重试！");
									}else if (jsonObject.getString("message").equals("nameexist")) {
										postInfo = new DetailedProfile(false, "用户昵称重复，请重新输入！");
									}else if (jsonObject.getString("message").equals("unknown")) {
										postInfo = new DetailedProfile(false, "未知系统错误，请稍后重试！");
									}else if (jsonObject.getString("message").equals("phonealreadyinvited")) {
										// The message here is the raw code string, not user text,
										// unlike the other branches.
										postInfo = new DetailedProfile(false, "phonealreadyinvited");
									}else{
										postInfo = new DetailedProfile(false, "网络君刚刚溜号啦~请检测网络并重试！");
									}
								}else{
									postInfo = new DetailedProfile(false, "网络君刚刚溜号啦~请检测网络并重试！");
								}
							}else{
								postInfo = new DetailedProfile(false, "网络君刚刚溜号啦~请检测网络并重试！");
							}
						}
					}else{
						postInfo = new DetailedProfile(false, "网络君刚刚溜号啦~请检测网络并重试！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					postInfo = new DetailedProfile(false, "网络君刚刚溜号啦~请检测网络并重试！");
				}
			}else{
				postInfo = new DetailedProfile(false, "网络君刚刚溜号啦~请检测网络并重试！");
			}
		}else{
			postInfo = new DetailedProfile(false, "网络君刚刚溜号啦~请检测网络并重试！");
		}
		return postInfo;
	}
	
	/*
	 * 解析返回结果中success的布尔值
	 * @param resultString 新鲜出炉的返回结果
	 * @return success的值,解析失败时为false
	 */
	public static boolean parseBooleanSuccess(String resultString){
		// Stays false unless every check passes, so null, blank, malformed or non-zero-status
		// input returns false.
		boolean success = false;
		JSONObject jsonObject;
		if (resultString != null) {
			resultString = resultString.trim();
			if(!resultString.equals("")){
				try {
					jsonObject = new JSONObject(resultString);
					if (!jsonObject.isNull("status")) {
						if ((jsonObject.getInt("status") == 0)) {
							if (!jsonObject.isNull("result")) {
								String resString = jsonObject.getString("result");
								resString = resString.trim();
								if (resString != null && !resString.equals("")) {
									JSONObject resultObject = new JSONObject(resString);
									if (resultObject != null) {
										if (!resultObject.isNull("success")) {
											// getBoolean accepts a JSON boolean or the string
											// "true" or "false" in either case. Anything else,
											// such as 1, throws and is caught, leaving false.
											success = resultObject.getBoolean("success");
										}
									}
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return success;
	}
}
