/*
 * Maps a registration response to a TextPair2 whose text holds the guid and whose label holds an
 * outcome code. With status "0", the success value follows one of two schemes: "true"/"false",
 * where known failure messages map to labels such as "user_exists", or the numbers "1" to "4",
 * where "1" and "4" also carry a guid. Status "-1" only labels an email that is already
 * registered. Any other status, or a JSONException, yields null. Unknown success values or
 * messages leave a non-null pair with nothing set.
 */
package com.galrazo.cn.model;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterResultParser {
	
	 //{ "status": "0", 
	    //"result": { "success": "true", "guid": "<guid>" }}

	 //{ "status": "0", 
	    //"result": { "success": "false", "message": "That username already exists" }}
	public static Object parseRegisterResult(String str){
		TextPair2 tp = new TextPair2();
		try {
			JSONObject jObject = new JSONObject(str);
			String status = jObject.getString("status");
			if (status != null) {
				if (status.equals("0")) {

					JSONObject resultObject = jObject.getJSONObject("result");
					if (resultObject != null) {
						String tmp = resultObject.getString("success");
						
						if (tmp != null) {
							// With "true", only the text is set and the label stays unset. With
							// "1", both are set; for example, success "1" with guid "g" gives text
							// "g" and label "1".
							if (tmp.equals("true")) {
								tmp = resultObject.getString("guid");
								tp.setText(tmp);
								
							} else if (tmp.equals("false")) {
								tmp = resultObject.getString("message");
								if(tmp != null){
									if (tmp.equals("That username already exists")) {
										tp.setLabel("user_exists");
									} else if (tmp.equals("That name already exists")){
										tp.setLabel("name_exists");
									} else if(tmp.equals("The email address you provided does not appear to be a valid email address.")){
										tp.setLabel("address_error");
									} else if(tmp.equals("the email already exists")){
										tp.setLabel("email_exists");
									}
								}
								
								
							} 
							else if (tmp.equals("1")) {
								tmp = resultObject.getString("guid");
								tp.setText(tmp);
								tp.setLabel("1");
							} 
							else if (tmp.equals("2")) {
								// "2" and "3" set only the label and read no guid.
								tp.setLabel("2");
							} 
							else if (tmp.equals("3")) {
								tp.setLabel("3");
							} 
							else if (tmp.equals("4")) {
								tmp = resultObject.getString("guid");
								tp.setText(tmp);
								tp.setLabel("4");
							}
						} else {
							tp = null;
						}
					} else {
						tp = null;
					}
				} else if (status.equals("-1")) {
					// An unmatched "-1" message returns the empty pair, not null.
					String tmp = jObject.getString("message");
					if (tmp != null){
						if(tmp.equals("This email address has already been registered.")){
							tp.setLabel("email_exists");
						}
					}
				} else {
					tp = null;
				}
			} else {
				tp = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			tp = null;
		}
		return tp;
	}

}
