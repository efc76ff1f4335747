/*
 * Receives the SINA user info fetched after authorization and logs every key and value. It builds
 * a type 4 SnsBinding from the uid, the screen name and the avatar URL, stores it on the page and
 * starts bindSnsAccount. A status other than 200, or a null map, clears MyHomePage.authorizing and
 * stops.
 */
package com.galrazo.cn.weibo;

import com.galrazo.cn.util.Logger;
import com.galrazo.cn.model2.SnsBinding;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Iterator;
import java.util.Map;

class UserInfoListener
    implements SocializeListeners.UMDataListener
{

    final WeiboAuthListener authListener;
    /**
     * The uid comes from the auth bundle, not from the info map.
     */
    private final String uid;

    public void onStart()
    {
    }

    public void onComplete(int i, Map map)
    {
        if(i != 200 || map == null)
        {
            MyHomePage.authorizing = false;
            Logger.debug((new StringBuilder("\u53D1\u751F\u9519\u8BEF\uFF1A")).append(i).toString());
            return;
        }
        StringBuilder stringbuilder = new StringBuilder();
        String s;
        String s1;
        String s2;
        
        // Every value in the map must be non-null, since toString is called on each one while the
        // log text is built.
        for(Iterator iterator = map.keySet().iterator(); iterator.hasNext(); stringbuilder.append((new StringBuilder(String.valueOf(s))).append("=").append(map.get(s).toString()).append("\r\n").toString()))
            s = (String)iterator.next();

        Logger.debug(stringbuilder.toString());
        // A missing screen_name falls back to a fixed default name, and a missing
        // profile_image_url falls back to an empty avatar URL.
        if(map.get("screen_name") != null) {
		           s1 = map.get("screen_name").toString();
		       } 
        else {
		           s1 = "\u65B0\u6D6A\u5FAE\u535A\u767B\u5F55\u7528\u6237";
		       }
         if(map.get("location") != null) {
		           map.get("location").toString();
		       }
        if(map.get("profile_image_url") != null) {
		       	s2 = map.get("profile_image_url").toString();
		       } 
        else {
		           s2 = "";
		       }
         if(map.get("gender") != null && map.get("gender").toString().equals("1"));
        // Example: uid "123" with screen_name "abc" and no avatar gives new SnsBinding(4, 0,
        // "123", "abc", "").
        authListener.page.snsBinding = new SnsBinding(4, 0, uid, s1, s2);
        // snsBinding is set before bindSnsAccount, so PostWeiboTask and the retry listeners can
        // reuse it later.
        authListener.page.bindSnsAccount(4, uid);
    }

    UserInfoListener(WeiboAuthListener weiboauthlistener, String s)
    {
        authListener = weiboauthlistener;
        uid = s;
    }
}
