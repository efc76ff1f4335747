/*
 * Reads the "Op" integer from the award reply, whose GetAwardOut entry holds a second JSON
 * document as a string; Op is taken only when that document's OK code is 0 and Op is present,
 * otherwise 0 is returned, and the value is logged first.
 */
package com.galrazo.cn.wsdl;

import com.galrazo.cn.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AwardOpParser {
	
	public static int parseOp(String result){
		int op = 0;
		try {
			JSONObject json = new JSONObject(result);
			
			if(json != null && !json.isNull("GetAwardOut")){
				String getAwardOut = json.getString("GetAwardOut");
				if(getAwardOut != null){
					JSONObject json_getAwardOut = new JSONObject(getAwardOut);
					if(!json_getAwardOut.isNull("OK")){
						int ok = json_getAwardOut.getInt("OK");
						switch(ok){
						case 0:
							if(!json_getAwardOut.isNull("Op")){
								op = json_getAwardOut.getInt("Op");
							}
							break;
						default:
							break;
						}
						
					}					
				}			
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.log("op:" + op);
		return op;
	}
}
