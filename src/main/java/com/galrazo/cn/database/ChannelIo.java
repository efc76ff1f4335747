package com.galrazo.cn.database;

import com.galrazo.cn.weibo.PagingInfo;

/**
 * 频道的分页信息
 */
class ChannelIo extends PagingInfo{
	/**
	 * Paging state for channel lists; all of it is held by PagingInfo.
	 */
	ChannelIo(long id, int page, int count, long curTime) {
		super(id, page, count, curTime);
	}
	
}
