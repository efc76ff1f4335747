/*
 * Runnable that fetches awards from the gift's dataService using MyApp's area code, user id and
 * login name with an empty second argument, stores them in gift.awards, then posts a message whose
 * bundle holds "msg" = 1 to gift.uiHandler. The field is written before the message is sent, so
 * the handler can read the new awards.
 */
package com.galrazo.cn.discover;

import android.os.Bundle;
import android.os.Message;

import com.galrazo.radio.MyApp;

class GiftLoadTask
implements Runnable
{
  final MyGift gift;

  GiftLoadTask(MyGift gift)
  {
    this.gift = gift;
  }

  @Override
  public void run()
  {
    this.gift.awards = this.gift.dataService.getMyAward(MyApp.areaCode, "", MyApp.userId, MyApp.loginName);
    Message message = new Message();
    Bundle bundle = new Bundle();
    bundle.putInt("msg", 1);
    message.setData(bundle);
    this.gift.uiHandler.sendMessage(message);
  }
}
