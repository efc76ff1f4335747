/*
 * Parses three point-service replies. In each one the payload is JSON text nested under "QueryOut"
 * or "DoOut", and its "OK" must be 0. parseQueryMemo returns the memo or null. parseQueryScore
 * returns the score or 0 and also stores it in MyApp.integralScore. parseDoScoreInfo packs the ap
 * flag and score into one string. Each method trims the input first and catches any exception,
 * falling back to its default.
 */
package com.galrazo.cn.model;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.util.Logger;

import org.json.JSONObject;

public  class ScoreResultParser {
	/**
	 * 获取积分信息
	 */
	public static String parseQueryMemo(String str){
		String memoString = null;
		  String returnString = null;
		  if (str != null && !str.equals(""))
		  {
		   returnString =str.trim();
		   JSONObject jObject;
		   try
		   {
		    jObject = new JSONObject(returnString);
		    if(!jObject.isNull("QueryOut"))
		    {
		     // The QueryOut value is read as text and parsed again as a separate JSON object.
		     JSONObject jObject2 = new JSONObject(jObject.getString("QueryOut"));
		     if(!jObject2.isNull("OK")&&jObject2.getInt("OK")==0)
		     {
		      // 获取备注
		      if(!jObject2.isNull("memo"))
		      {
		       memoString = jObject2.getString("memo");
		      }
		     }
		    }
		   }
		   catch (Exception e)
		   {
		    e.printStackTrace();
		   }
		  }
		  return memoString;
	}
	/**
	 * 查询用户积分
	 */
	public static int parseQueryScore(String str){
		int score = 0;
		  String returnString = null;
		  if (str != null && !str.equals(""))
		  {
		   returnString =str.trim();
		   JSONObject jObject;
		   try
		   {
		    jObject = new JSONObject(returnString);
		    if(!jObject.isNull("QueryOut"))
		    {
		     JSONObject jObject2 = new JSONObject(jObject.getString("QueryOut"));	     
		     if(!jObject2.isNull("OK")&&jObject2.getInt("OK")==0)
		     {
		    	 //获取积分
			     if(!jObject2.isNull("score"))
			     {
			    	 score = jObject2.getInt("score");
			    	 Logger.debug("score"+score);
			     }
		     }
		    }
		   }
		   catch (Exception e)
		   {
		    e.printStackTrace();
		   }
		  }
		// MyApp.integralScore is overwritten on every call. It becomes 0 when the input is empty
		// or malformed, or when OK is not 0.
		MyApp.integralScore = score;
		  return score;
	}
	
	/**
	 * 根据积分反馈信息
	 */
	public static String parseDoScoreInfo(String str)
	{
		  String returnString = null;
		  int score = 0;
		  if (str != null && !str.equals(""))
		  {
		   String trimmedString =str.trim();
		   JSONObject jObject;
		   try
		   {
		    jObject = new JSONObject(trimmedString);
		    if(!jObject.isNull("DoOut"))
		    {
		     // DoOut, and Info inside it, are each read as text and parsed again as their own JSON
		     // objects.
		     JSONObject jObject2 = new JSONObject(jObject.getString("DoOut"));
		     if(!jObject2.isNull("OK")&&jObject2.getInt("OK")==0)
		     {
		    	 //返回信息
		    	 if(!jObject2.isNull("Info"))
			     {
				      JSONObject jInfo = new JSONObject(jObject2.getString("Info"));
				      // 获取积分
				      if(!jInfo.isNull("score"))
				      {
				       score = jInfo.getInt("score");
				      }
				      if(!jInfo.isNull("ap"))
				      {
				       int strA = jInfo.getInt("ap");
				       // An ap of 9999 leaves the result null. Otherwise ap and score are joined
				       // with no separator: ap 1 and score 5 give "15", and ap 1 with no score
				       // gives "10".
				       if(strA!=9999)
				       {
				        returnString = strA+""+score;
				       }
				      }
			     }
		     }
		    }
		   }
		   catch (Exception e)
		   {
		    e.printStackTrace();
 		   }
		  }
		  Logger.debug("returnString:"+returnString);
		  return returnString;
	}
}
