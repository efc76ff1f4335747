/*
 * Background thread that asks the weibo REST service to send a password request for a user and
 * reports the outcome to a PasswordResetHandler as an empty message code. In mode 1 it first looks
 * the username up from the given email through HttpTask; in any other mode the given string is
 * used directly. The name and api_key are then posted to user.send_password_request and the
 * success flag is parsed from the response. Code 0 means the flag was "true"; 1 means no name, no
 * response or any other flag; 2 means the email lookup returned nothing.
 */
package com.galrazo.cn.weibo;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.commons.CommonUtils;
import com.galrazo.cn.model.Article;
import com.galrazo.cn.model.SuccessFlagParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PasswordRequestThread extends Thread implements Runnable {
  private String username;

  private int mode = 0;// 为1时先通过邮箱查找用户名
  // 结果回调句柄
  private PasswordResetHandler handler = null;

  // 请求网络超时时间，默认是3秒
  private int timeout = 3000;

  /**
   * Leaves handler null and username unset, so run stops at the null-name check and reports
   * nothing.
   */
  public PasswordRequestThread() {}

  public PasswordRequestThread(PasswordResetHandler handler, int mode, String username) {
    this.handler = handler;
    this.username = username;
    this.mode = mode;
  }

  @Override
  public void run() {
    String str;
    if (mode == 1) {
      // 邮箱模式去通过邮箱找到用户名
      HttpTask http = new HttpTask();
      Article a = http.getUserNameByEmail(username);
      if (a == null) {// 返回可能为空
        if (handler != null) {
          handler.sendEmptyMessage(2);
        }
        return;
      } else {
        // 从解析结果中获取返回的用户名
        str = a.getTitle();
      }
    } else {
      str = this.username;
    }
    if (str == null) {
      if (handler != null) {
        handler.sendEmptyMessage(1);
      }
      return;
    }
    String url = MyApp.weiboRestUrl + "user.send_password_request";
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    params.add(new BasicNameValuePair("username", str));
    params.add(new BasicNameValuePair("api_key", MyApp.weiboApiKey));
    String resultStr = postForm(url, params);
    String flag = null;
    if (resultStr != null && !resultStr.equals("")) {
      flag = SuccessFlagParser.parseSuccessFlag(resultStr);
    }
    if (handler != null) {
      // 请求是否成功
      if (flag != null) {
        if (flag.equals("true")) {
          // 请求成功
          handler.sendEmptyMessage(0);
        } else {
          // 请求失败
          handler.sendEmptyMessage(1);
        }
      } else {
        // 请求失败
        handler.sendEmptyMessage(1);
      }
    }
  }

  /**
   * 
   * 功能描述：post表单提交数据
   * 
   * @param url
   * @param params
   */
  private String postForm(String url, List<NameValuePair> params) {
    // Posts with the 3000 ms timeout held in the field.
    return CommonUtils.httpPost(true, url, params, timeout);
  }

}
