/*
 * Holds a fixed table of 120 drawable resource IDs for emoji images and builds two lookup maps
 * from it: one from an emoji's text label to its drawable ID, and the reverse from the ID, written
 * as a decimal string, back to the label. Both maps rest only on array position, so the label
 * paired with emojiIds[k] in one method must match the label paired with emojiIds[k] in the other.
 * Each method builds a new HashMap from the array's current contents on every call. Callers that
 * look up often should keep the returned map rather than rebuild it.
 */
package com.galrazo.cn.weibo;

import com.galrazo.radio.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The class has no state besides the array, and each instance gets its own newly built emojiIds
 * array from the field initializer.
 */
public class EmojiCodes {
	/**
	 * Position is the only link between an image and its label: index 0 is
	 * R.drawable.friedChickenBeer and index 119 is R.drawable.awesome, 120 entries in all. New
	 * emoji should be appended at the end. Inserting one in the middle shifts every later index
	 * and pairs the wrong labels in both maps unless every put below is renumbered. The array is
	 * public and not final, so writes to it change what later map calls return.
	 */
	public int emojiIds[] = { 
			R.drawable.friedChickenBeer,
			R.drawable.horseSuccess,
			R.drawable.horsePartner, 
			R.drawable.eatDumplings,
			R.drawable.redPacketFly,			
			R.drawable.shenma, 
			R.drawable.floatingCloud,
			R.drawable.mighty,
			R.drawable.soap,
			R.drawable.onlookers,
			
			R.drawable.hehe,
			R.drawable.xixi, 
			R.drawable.haha,
			R.drawable.loveYou,
			R.drawable.dizzy, 
			
			R.drawable.tears,
			R.drawable.greedy,
			R.drawable.crazy,
			R.drawable.humph,
			R.drawable.cute,
			
			R.drawable.angry,
			R.drawable.sweat, 
			R.drawable.shy,
			R.drawable.sleep, 
			R.drawable.money, 
			
			R.drawable.snicker,
			R.drawable.cool, 
			R.drawable.unlucky, 
			R.drawable.surprised, 
			R.drawable.shutUp,
			
			R.drawable.despise,
			R.drawable.pickNose,
			R.drawable.heartEyes, 
			R.drawable.applause,
			R.drawable.sad, 
			
			R.drawable.think, 
			R.drawable.sick, 
			R.drawable.kiss, 
			R.drawable.curse,
			R.drawable.veryHappy,
			
			R.drawable.ignore, 
			R.drawable.rightHumph, 
			R.drawable.leftHumph, 
			R.drawable.shush,
			R.drawable.wronged,
			
			R.drawable.vomit,
			R.drawable.pitiful, 
			R.drawable.yawn,
			R.drawable.aliGrimace, 
			R.drawable.disappointed , 
			
			R.drawable.support, 
			R.drawable.question,
			R.drawable.nerd,
			R.drawable.sleepy, 
			R.drawable.cold,
			
			R.drawable.byeBye,
			R.drawable.blackLines,
			R.drawable.sinister,
			R.drawable.furious,
			R.drawable.boy,
			
			R.drawable.girl, 
			R.drawable.ultraman,
			R.drawable.pigHead, 
			R.drawable.handshake, 
			R.drawable.yeah, 
			
			R.drawable.good, 
			R.drawable.weak, 
			R.drawable.no, 
			R.drawable.ok, 
			R.drawable.like,
			
			R.drawable.comeHere, 
			R.drawable.boboLoveYou, 
			R.drawable.fist, 
			R.drawable.worst, 
			R.drawable.moon,
			
			R.drawable.sun,
			R.drawable.breeze, 
			R.drawable.sandstorm, 
			R.drawable.rain, 
			R.drawable.snow, 
			
			R.drawable.snowman, 
			R.drawable.fallenLeaves, 
			R.drawable.flower, 
			R.drawable.heart,
			R.drawable.brokenHeart, 
			
			R.drawable.passLove, 
			R.drawable.followEachOther, 
			R.drawable.adorable, 
			R.drawable.jiong,
			R.drawable.knit,
			
			R.drawable.handsome,
			R.drawable.joy,
			R.drawable.scarf,
			R.drawable.warmHat,
			R.drawable.gloves,
			R.drawable.greenRibbon,
			
			R.drawable.redRibbon,
			R.drawable.cake,
			R.drawable.coffee,
			R.drawable.watermelon,
			R.drawable.popsicle,
			
			R.drawable.cheers,
			R.drawable.candle,
			R.drawable.car, 
			R.drawable.plane,
			R.drawable.bicycle,
			
			R.drawable.gift,
			R.drawable.camera,
			R.drawable.phone,
			R.drawable.fan, 
			R.drawable.microphone,
			
			R.drawable.clock, 
			R.drawable.football,
			R.drawable.movie,
			R.drawable.music,
			R.drawable.internship,
			
			R.drawable.travel,
			R.drawable.rabbit,
			R.drawable.panda,
			R.drawable.awesome
	};

	/**
	 * Maps each label to its drawable ID by reading emojiIds at a fixed index; for example
	 * get("哈哈") yields emojiIds[12], which is R.drawable.haha. A label that is not listed gives
	 * null, so a caller unboxing the result to int must check for null first or get a
	 * NullPointerException.
	 */
	public Map<String, Integer> emojiTextToId() {
		// A fresh map per call, so changes a caller makes to it do not reach later calls.
		Map<String, Integer> emojilist = new HashMap<String, Integer>();

		// Indices here must stay within 0 to 119. A higher index compiles but throws
		// ArrayIndexOutOfBoundsException on the first call.
		emojilist.put("炸鸡和啤酒", emojiIds[0]);
		emojilist.put("马到成功", emojiIds[1]);
		emojilist.put("马上有对象", emojiIds[2]);
		emojilist.put("吃汤圆", emojiIds[3]);
		emojilist.put("让红包飞", emojiIds[4]);
		
		emojilist.put("神马", emojiIds[5]);
		emojilist.put("浮云", emojiIds[6]);
		emojilist.put("威武", emojiIds[7]);
		emojilist.put("肥皂", emojiIds[8]);
		emojilist.put("围观", emojiIds[9]);
		
		emojilist.put("呵呵", emojiIds[10]);
		emojilist.put("嘻嘻", emojiIds[11]);
		emojilist.put("哈哈", emojiIds[12]);
		emojilist.put("爱你", emojiIds[13]);
		emojilist.put("晕", emojiIds[14]);
		
		emojilist.put("泪", emojiIds[15]);
		emojilist.put("馋嘴", emojiIds[16]);
		emojilist.put("抓狂", emojiIds[17]);
		emojilist.put("哼", emojiIds[18]);
		emojilist.put("可爱", emojiIds[19]);
		
		emojilist.put("怒", emojiIds[20]);
		emojilist.put("汗", emojiIds[21]);
		emojilist.put("害羞", emojiIds[22]);
		emojilist.put("睡觉", emojiIds[23]);
		emojilist.put("钱", emojiIds[24]);
		
		emojilist.put("偷笑", emojiIds[25]);
		emojilist.put("酷", emojiIds[26]);
		emojilist.put("衰", emojiIds[27]);
		emojilist.put("吃惊", emojiIds[28]);
		emojilist.put("闭嘴", emojiIds[29]);
		
		emojilist.put("鄙视", emojiIds[30]);
		emojilist.put("挖鼻屎", emojiIds[31]);
		emojilist.put("花心", emojiIds[32]);
		emojilist.put("鼓掌", emojiIds[33]);
		emojilist.put("悲伤", emojiIds[34]);
		
		emojilist.put("思考", emojiIds[35]);
		emojilist.put("生病", emojiIds[36]);
		emojilist.put("亲亲", emojiIds[37]);
		emojilist.put("怒骂", emojiIds[38]);
		emojilist.put("太开心", emojiIds[39]);
		
		emojilist.put("懒得理你", emojiIds[40]);
		emojilist.put("右哼哼", emojiIds[41]);
		emojilist.put("左哼哼", emojiIds[42]);
		emojilist.put("嘘", emojiIds[43]);
		emojilist.put("委屈", emojiIds[44]);
		
		emojilist.put("吐", emojiIds[45]);
		emojilist.put("可怜", emojiIds[46]);
		emojilist.put("打哈欠", emojiIds[47]);
		emojilist.put("ali做鬼脸", emojiIds[48]);
		emojilist.put("失望", emojiIds[49]);
		
		emojilist.put("顶", emojiIds[50]);
		emojilist.put("疑问", emojiIds[51]);
		emojilist.put("书呆子", emojiIds[52]);
		emojilist.put("困", emojiIds[53]);
		emojilist.put("感冒", emojiIds[54]);
		
		emojilist.put("拜拜", emojiIds[55]);
		emojilist.put("黑线", emojiIds[56]);
		emojilist.put("阴险", emojiIds[57]);
		emojilist.put("愤怒", emojiIds[58]);
		emojilist.put("男孩", emojiIds[59]);
		
		emojilist.put("女孩", emojiIds[60]);
		emojilist.put("奥特曼", emojiIds[61]);
		emojilist.put("猪头", emojiIds[62]);
		emojilist.put("握手", emojiIds[63]);
		emojilist.put("耶", emojiIds[64]);
		
		// Keys are matched exactly and case-sensitively, so "good" and "ok" are found only in
		// lower case, and "BOBO爱你" only with upper-case letters.
		emojilist.put("good", emojiIds[65]);
		emojilist.put("弱", emojiIds[66]);
		emojilist.put("不要", emojiIds[67]);
		emojilist.put("ok", emojiIds[68]);
		emojilist.put("赞", emojiIds[69]);
		
		emojilist.put("来", emojiIds[70]);
		emojilist.put("BOBO爱你", emojiIds[71]);
		emojilist.put("拳头", emojiIds[72]);
		emojilist.put("最差", emojiIds[73]);
		emojilist.put("月亮", emojiIds[74]);
		
		emojilist.put("太阳", emojiIds[75]);
		emojilist.put("微风", emojiIds[76]);
		emojilist.put("沙尘暴", emojiIds[77]);
		emojilist.put("下雨", emojiIds[78]);
		emojilist.put("雪", emojiIds[79]);
		
		emojilist.put("雪人", emojiIds[80]);
		emojilist.put("落叶", emojiIds[81]);
		emojilist.put("鲜花", emojiIds[82]);
		emojilist.put("心", emojiIds[83]);
		emojilist.put("伤心", emojiIds[84]);
		
		emojilist.put("爱心传递", emojiIds[85]);
		emojilist.put("互粉", emojiIds[86]);
		emojilist.put("萌", emojiIds[87]);
		emojilist.put("囧", emojiIds[88]);
		emojilist.put("织", emojiIds[89]);
		
		emojilist.put("帅", emojiIds[90]);
		emojilist.put("喜", emojiIds[91]);
		emojilist.put("围脖", emojiIds[92]);
		emojilist.put("温暖帽子", emojiIds[93]);
		emojilist.put("手套", emojiIds[94]);
		
		emojilist.put("绿丝带", emojiIds[95]);
		emojilist.put("红丝带", emojiIds[96]);
		emojilist.put("蛋糕", emojiIds[97]);
		emojilist.put("咖啡", emojiIds[98]);
		emojilist.put("西瓜", emojiIds[99]);
		
		emojilist.put("冰棍", emojiIds[100]);
		emojilist.put("干杯", emojiIds[101]);
		emojilist.put("蜡烛", emojiIds[102]);
		emojilist.put("汽车", emojiIds[103]);
		emojilist.put("飞机", emojiIds[104]);
		
		emojilist.put("自行车", emojiIds[105]);
		emojilist.put("礼物", emojiIds[106]);
		emojilist.put("照相机", emojiIds[107]);
		emojilist.put("手机", emojiIds[108]);
		emojilist.put("风扇", emojiIds[109]);
		
		emojilist.put("话筒", emojiIds[110]);
		emojilist.put("钟", emojiIds[111]);
		emojilist.put("足球", emojiIds[112]);
		emojilist.put("电影", emojiIds[113]);
		emojilist.put("音乐", emojiIds[114]);
		
		emojilist.put("实习", emojiIds[115]);
		emojilist.put("旅行", emojiIds[116]);
		emojilist.put("兔子", emojiIds[117]);
		emojilist.put("熊猫", emojiIds[118]);
		// Index 119 is the array's last element. A new emoji needs a put here and a matching put
		// in emojiIdToText at the same index.
		emojilist.put("给力", emojiIds[119]);
		
		// A HashMap has no set iteration order, so code that needs the emoji in array order should
		// walk emojiIds instead of this map's entries.
		return emojilist;
	}

	/**
	 * Reverse lookup keyed by the ID's decimal text instead of an Integer. Callers must look up
	 * with String.valueOf(id) or id + "". Passing the int itself autoboxes to Integer, never
	 * equals a String key, and returns null. If two entries of emojiIds held the same value, the
	 * later put would replace the earlier label.
	 */
	public Map<String, String> emojiIdToText() {

		Map<String, String> emojilist = new HashMap<String, String>();

		// Same order and indices as emojiTextToId. The pairs here must mirror that method entry
		// for entry, so that looking up a label and then its ID's text gives back the same label.
		emojilist.put(emojiIds[0]+"", "炸鸡和啤酒");
		emojilist.put(emojiIds[1]+"", "马到成功");
		emojilist.put(emojiIds[2]+"", "马上有对象");
		emojilist.put(emojiIds[3]+"", "吃汤圆");
		emojilist.put(emojiIds[4]+"", "让红包飞");
		emojilist.put(emojiIds[5]+"", "神马");
		emojilist.put(emojiIds[6]+"", "浮云");
		emojilist.put(emojiIds[7]+"", "威武");
		emojilist.put(emojiIds[8]+"", "肥皂");
		emojilist.put(emojiIds[9]+"", "围观");
		emojilist.put(emojiIds[10]+"", "呵呵");
		emojilist.put(emojiIds[11]+"", "嘻嘻");
		emojilist.put(emojiIds[12]+"", "哈哈");
		emojilist.put(emojiIds[13]+"", "爱你");
		emojilist.put(emojiIds[14]+"", "晕");
		emojilist.put(emojiIds[15]+"", "泪");
		emojilist.put(emojiIds[16]+"", "馋嘴");
		emojilist.put(emojiIds[17]+"", "抓狂");
		emojilist.put(emojiIds[18]+"", "哼");
		emojilist.put(emojiIds[19]+"", "可爱");
		emojilist.put(emojiIds[20]+"", "怒");
		emojilist.put(emojiIds[21]+"", "汗");
		emojilist.put(emojiIds[22]+"", "害羞");
		emojilist.put(emojiIds[23]+"", "睡觉");
		emojilist.put(emojiIds[24]+"", "钱");
		emojilist.put(emojiIds[25]+"", "偷笑");
		emojilist.put(emojiIds[26]+"", "酷");
		emojilist.put(emojiIds[27]+"", "衰");
		emojilist.put(emojiIds[28]+"", "吃惊");
		emojilist.put(emojiIds[29]+"", "闭嘴");
		emojilist.put(emojiIds[30]+"", "鄙视");
		emojilist.put(emojiIds[31]+"", "挖鼻屎");
		emojilist.put(emojiIds[32]+"", "花心");
		emojilist.put(emojiIds[33]+"", "鼓掌");
		emojilist.put(emojiIds[34]+"", "悲伤");
		emojilist.put(emojiIds[35]+"", "思考");
		emojilist.put(emojiIds[36]+"", "生病");
		emojilist.put(emojiIds[37]+"", "亲亲");
		emojilist.put(emojiIds[38]+"", "怒骂");
		emojilist.put(emojiIds[39]+"", "太开心");
		emojilist.put(emojiIds[40]+"", "懒得理你");
		emojilist.put(emojiIds[41]+"", "右哼哼");
		emojilist.put(emojiIds[42]+"", "左哼哼");
		emojilist.put(emojiIds[43]+"", "嘘");
		emojilist.put(emojiIds[44]+"", "委屈");
		emojilist.put(emojiIds[45]+"", "吐");
		emojilist.put(emojiIds[46]+"", "可怜");
		emojilist.put(emojiIds[47]+"", "打哈欠");
		emojilist.put(emojiIds[48]+"", "ali做鬼脸");
		emojilist.put(emojiIds[49]+"", "失望");
		emojilist.put(emojiIds[50]+"", "顶");
		emojilist.put(emojiIds[51]+"", "疑问");
		emojilist.put(emojiIds[52]+"", "书呆子");
		emojilist.put(emojiIds[53]+"", "困");
		emojilist.put(emojiIds[54]+"", "感冒");
		emojilist.put(emojiIds[55]+"", "拜拜");
		emojilist.put(emojiIds[56]+"", "黑线");
		emojilist.put(emojiIds[57]+"", "阴险");
		emojilist.put(emojiIds[58]+"", "愤怒");
		emojilist.put(emojiIds[59]+"", "男孩");
		emojilist.put(emojiIds[60]+"", "女孩");
		emojilist.put(emojiIds[61]+"", "奥特曼");
		emojilist.put(emojiIds[62]+"", "猪头");
		emojilist.put(emojiIds[63]+"", "握手");
		emojilist.put(emojiIds[64]+"", "耶");
		emojilist.put(emojiIds[65]+"", "good");
		emojilist.put(emojiIds[66]+"", "弱");
		emojilist.put(emojiIds[67]+"", "不要");
		emojilist.put(emojiIds[68]+"", "ok");
		emojilist.put(emojiIds[69]+"", "赞");
		emojilist.put(emojiIds[70]+"", "来");
		// Labels that mix scripts, as here and at "ali做鬼脸", must be spelled character for
		// character as in emojiTextToId for the two maps to agree.
		emojilist.put(emojiIds[71]+"", "BOBO爱你");
		emojilist.put(emojiIds[72]+"", "拳头");
		emojilist.put(emojiIds[73]+"", "最差");
		emojilist.put(emojiIds[74]+"", "月亮");
		emojilist.put(emojiIds[75]+"", "太阳");
		emojilist.put(emojiIds[76]+"", "微风");
		emojilist.put(emojiIds[77]+"", "沙尘暴");		
		emojilist.put(emojiIds[78]+"", "下雨");
		emojilist.put(emojiIds[79]+"", "雪");
		emojilist.put(emojiIds[80]+"", "雪人");
		emojilist.put(emojiIds[81]+"", "落叶");
		emojilist.put(emojiIds[82]+"", "鲜花");
		emojilist.put(emojiIds[83]+"", "心");
		emojilist.put(emojiIds[84]+"", "伤心");
		emojilist.put(emojiIds[85]+"", "爱心传递");
		emojilist.put(emojiIds[86]+"", "互粉");
		emojilist.put(emojiIds[87]+"", "萌");
		emojilist.put(emojiIds[88]+"", "囧");
		emojilist.put(emojiIds[89]+"", "织");
		emojilist.put(emojiIds[90]+"", "帅");
		emojilist.put(emojiIds[91]+"", "喜");
		emojilist.put(emojiIds[92]+"", "围脖");
		emojilist.put(emojiIds[93]+"", "温暖帽子");
		emojilist.put(emojiIds[94]+"", "手套");
		emojilist.put(emojiIds[95]+"", "绿丝带");
		emojilist.put(emojiIds[96]+"", "红丝带");
		emojilist.put(emojiIds[97]+"", "蛋糕");
		emojilist.put(emojiIds[98]+"", "咖啡");
		emojilist.put(emojiIds[99]+"", "西瓜");
		emojilist.put(emojiIds[100]+"", "冰棍");
		emojilist.put(emojiIds[101]+"", "干杯");
		emojilist.put(emojiIds[102]+"", "蜡烛");
		emojilist.put(emojiIds[103]+"", "汽车");
		emojilist.put(emojiIds[104]+"", "飞机");
		emojilist.put(emojiIds[105]+"", "自行车");
		emojilist.put(emojiIds[106]+"", "礼物");
		emojilist.put(emojiIds[107]+"", "照相机");
		emojilist.put(emojiIds[108]+"", "手机");
		emojilist.put(emojiIds[109]+"", "风扇");
		emojilist.put(emojiIds[110]+"", "话筒");
		emojilist.put(emojiIds[111]+"", "钟");
		emojilist.put(emojiIds[112]+"", "足球");
		emojilist.put(emojiIds[113]+"", "电影");
		emojilist.put(emojiIds[114]+"", "音乐");
		emojilist.put(emojiIds[115]+"", "实习");
		emojilist.put(emojiIds[116]+"", "旅行");
		emojilist.put(emojiIds[117]+"", "兔子");
		emojilist.put(emojiIds[118]+"", "熊猫");
		// Ends at index 119 like the array. Any entry beyond it needs matching additions in
		// emojiIds and emojiTextToId.
		emojilist.put(emojiIds[119]+"", "给力");
		// Also a new map on each call. Keeping one result avoids building 120 entries and their
		// String keys every time.
		return emojilist;
	}
}
