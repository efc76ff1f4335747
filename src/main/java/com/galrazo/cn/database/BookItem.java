package com.galrazo.cn.database;

/**
 * The contact that a push message can carry (PushMessage.getContact); nothing in the app fills or
 * reads one yet.
 */
public class BookItem {
}
