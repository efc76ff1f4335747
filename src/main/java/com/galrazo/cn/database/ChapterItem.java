package com.galrazo.cn.database;

/**
 * The attachment that a push message can carry (PushMessage.getAttachment); nothing in the app
 * fills or reads one yet.
 */
public class ChapterItem {
}
