/*
 * Decodes one raw push packet into display text and, for text messages, into a chat record with
 * typed content parts. The constructor only stores the bytes, so parse() must run before the
 * getters return anything derived. parse() reads a little-endian type code at bytes 68-69, treats
 * every byte from offset 70 as payload, and picks a decoding by the code's range of 16. Code 4
 * also reads a seconds timestamp at offset 64 and builds a ReadingRecord. Code 80 reads a
 * length-prefixed message id at offset 0, an ack flag at 63, and a bitmask of length-prefixed
 * segments, which it turns into an IM with ImContent entries.
 */
package com.galrazo.cn.getui;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.model.MessageParser;
import com.galrazo.cn.database.IM;
import com.galrazo.cn.database.ImContent;
import com.galrazo.cn.database.ReadingRecord;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class PushMessage2 {
	
	private byte[] rawData = null;  //消息原始数据	
	private byte[] payload = null;  //载荷 
	
	private int code;
	
	private String msgId;
	private String title;         //标题
	
	private String content="";  //内容

	// 短消息
	private long time;            //消息时间
	private boolean hasTopic=false;  //是否有话题
	private boolean hasReply=false;  //是否有提问
	private boolean hasImage=false;  //是否有图片
	private boolean hasVoice=false;  //是否有音频
	
	private IM imMessage = null;  // 存放下载消息所对应的聊天数据结构
	private ReadingRecord messageLog = null;
	
	private int messageType = 0;

	public static final int TYPE_TEXT_MESSAGE = 80;
	
	// 标志位最低位为1时需要回执
	public boolean needAck = false;
	
	/**
	 * 初始化
	 * @param data 推送收到的原始数据
	 */
	public PushMessage2(byte[] data) {
		rawData = data;
	}
	
	public void parse()
	{
		try {
			// A packet shorter than the 70-byte header leaves every field at its default.
			if (rawData == null || rawData.length < 70)
				return;
			byte[] typeByte = new byte[2];
			System.arraycopy(rawData, 68, typeByte, 0, 2);
			// Little-endian, so the bytes 0x50 0x00 give 80.
			code = readUInt16(typeByte);
			//消息载荷
			payload = new byte[rawData.length - 70];
			System.arraycopy(rawData, 70, payload, 0, payload.length);
			
			messageType = code;
			if (code >= 0 && code <= 15) {
				// This range decodes with the platform default charset, while codes 16-31, 64-79
				// and the type-80 segments use UTF-8.
				content = new String(payload);
				if (code == 4) {
					byte[] timeByte = new byte[4];
					System.arraycopy(rawData, 64, timeByte, 0, 4);
					
					// The wire value is in seconds; the 1000L keeps the multiply in long, so
					// 1,700,000,000 s becomes 1,700,000,000,000 ms without int overflow.
					setTime(readInt32(timeByte)*1000L);

					messageLog = MessageParser.parseMessage(content);
					if (messageLog != null)
						messageLog.setCreatedTime(getTime());
					
				}
				if (code == 1) {
					content = "推荐" + content;
				}
				if (code == 2) {
					content = "广告" + content;
				}
				if (code == 3) {
					content = "其他" + content;
				}
			}
			if (code >= 16 && code <= 31) {
				content = new String(payload, "utf-8");
			}
			
			if (code >= 32 && code <= 47) {
				if (code == 32) {
					content = new String(payload);
				}
				if (code == 33) {
					content = new String(payload);
				}
				if (code == 34 && payload.length >= 4) {
					byte[] bt = new byte[4];
					// Bytes 70-73 are payload[0..3], and the length check above guarantees them; a
					// count of 3 gives "新微博共3条".
					System.arraycopy(rawData, 70, bt, 0, bt.length);
					content = "新微博共" + readInt32(bt) + "条";
				}
			}
			
			if (code >= 48 && code <= 63 && payload.length >= 4) {
				byte[] bt = new byte[4];
				System.arraycopy(rawData, 70, bt, 0, bt.length);
				content = "私信数" + readInt32(bt);
			}
			
			if (code >= 64 && code <= 79) {
					content = new String(payload, "utf-8");
			}
			
			if (code == TYPE_TEXT_MESSAGE) {
				byte[] msgSourceByte = new byte[2];
				System.arraycopy(rawData, 0, msgSourceByte, 0, 2);
				//消息编号字符串的长度
				int msgLength = readUInt16(msgSourceByte);
				// Gives up, with msgId null and no imMessage, if the declared id length runs past
				// the packet or there is no payload byte to hold the segment bitmask.
				if (msgLength > rawData.length - 2 || payload.length < 1)
					return;
				//消息编号
				byte[] msgByte = new byte[msgLength];
				System.arraycopy(rawData, 2, msgByte, 0, msgLength);
				msgId = new String(msgByte, "utf-8");
				
				byte[] flagByte = new byte[1];
				// In PushPacketBuilder2's layout this is the last of the 62 title bytes, which
				// build() sets to 1.
				System.arraycopy(rawData, 63, flagByte, 0, flagByte.length);
				
				char[] flag = toBitString(flagByte).toCharArray();
				
				// toBitString puts the most significant bit first, so index 7 is the lowest bit:
				// byte 1 gives "00000001".
				if (flag[7] == '1')
					needAck = true;
				
				byte[] timeByte = new byte[4];
				System.arraycopy(rawData, 64, timeByte, 0, 4);
				
				setTime(readInt32(timeByte)*1000L);
				
				byte msgType[] = new byte[1];
				System.arraycopy(payload, 0, msgType, 0, 1);
				
				// Indexes 4-7 are the four low bits: 0x08 topic, 0x04 reply, 0x02 image, 0x01
				// voice. sum counts every set bit, high bits included, so 0x03 sets image and
				// voice and expects two segments.
				char[] type = toBitString(msgType).toCharArray();
				
				int sum = 0;
				for (int i = 0; i < 8; i++) {
					if (type[i] == '1') {
						if (i == 4)
							hasTopic = true;
						if (i == 5)
							hasReply = true;
						if (i == 6)
							hasImage = true;
						if (i == 7)
							hasVoice = true;
						sum++;
					}
				}
				
				List<ImContent> contents = null;
				if (sum > 0) {
					
					contents = new ArrayList<ImContent>();
					// Segments start at payload offset 1, just after the bitmask byte, and each is
					// a 2-byte little-endian length followed by its bytes. If the first length is
					// 5 it covers bytes 3-7, and the next start is 1+5+2=8.
					int start = 1;
					int end = 0;
					for (int i = 0; i < sum; i++) {
						byte contentLength[] = new byte[2];						
						start = start + end + (i > 0 ? 2 : 0);
						// A truncated payload stops the loop, and the segments already read are
						// kept.
						if (start < 0 || start > payload.length - 2)
							break;
						System.arraycopy(payload, start, contentLength, 0, 2);
						end = readUInt16(contentLength);
						if (end > payload.length - start - 2)
							break;
						
						byte contentByte[] = new byte[end];
						System.arraycopy(payload, start+2, contentByte, 0, end);
						String text = new String(contentByte, "utf-8");
						
						// One segment is appended as is; with several, each is followed by "。".
						if (sum == 1)
							content += text;
						if (sum > 1)
							content += text + "。" ;
						
						// Segments are matched to flags in the fixed order voice, image, reply,
						// topic, clearing each flag once used. So the payload must list them in
						// that order, and a topic segment adds text but no ImContent.
						if (hasVoice) {
							contents.add(new ImContent(0, text, "", "", "", 0));
							hasVoice = false;
						} else if (hasImage) {
							contents.add(new ImContent(1, "", text, "", "", 0));
							hasImage = false;
						} else if (hasReply) {
							long questionId = 0;
							
							String questionText = text;
							// "question,123" splits at the last comma into the text "question" and
							// id 123; a non-numeric tail gives id 0.
							if (text != null && text.contains(",")) {
								questionText = text.substring(0, text.lastIndexOf(','));
								try {
									questionId = Long.parseLong(text.substring(text.lastIndexOf(',') + 1, text.length()));
								} catch (NumberFormatException e) {
									questionId = 0;
								}
							}
							
							contents.add(new ImContent(2, "", questionText, "", "", questionId));
							hasReply = false;
						} else if (hasTopic) {
							
							hasTopic = false;
						}
					} 
				}
				
				// This is built even when no bits were set, and then its message list is null.
				imMessage = new IM(msgId, MyApp.userId, 1, "", "", time, "false", 0, 0, "");
				imMessage.setMessages(contents);
			}
			
		} catch (UnsupportedEncodingException e) {
			// Java guarantees UTF-8, so in practice this branch is not reached.
			e.printStackTrace();
		}
	}
	
	public String getMsgId() {
		return msgId;
	}
	
	/**
	 * 设置本条消息的编号
	 * @param msgId 消息ID
	 */
	public void setMsgId(String msgId) {
		// A null argument throws NullPointerException; setTitle and setContent behave the same
		// way.
		if (!msgId.equals(""))
			this.msgId = msgId;
		else
			this.msgId = "";
	}
	
	/**
	 * 返回本条消息的标题
	 */
	public String getTitle() {
		return title;
	}
	
	/**
	 * 
	 * 设置本条消息的标题
	 * @param title 标题
	 */
	public void setTitle(String title) {
		if (!title.equals(""))
			this.title = title;
		else
			this.title = "";
	}
	
	/**
	 * 返回本条消息的内容
	 */
	public String getContent() {
		
		return content;
	}
	
	/**
	 * 
	 * 设置本条消息的内容
	 * @param content 消息内容
	 */
	public void setContent(String content) {
		if (!content.equals(""))
			this.content = content;
		else
			this.content = "";
	}
	
	/**
	 * byte->bitstring
	 */
	public String toBitString(byte[] b) {
		String type = "";
		for (Byte bt : b) {
			type += byteToBits(bt);
		}
		return type;
	}
	
	/**
	 * byte->bit
	 */
	public String byteToBits(byte b) {
		String str = "";
		for (int i = 0; i < 8; i++) {
			// The low bit is 0 exactly when shifting right then left gives back the same byte.
			// Each bit is prepended, so 5 gives "00000101" after all eight rounds.
			byte b1 = (byte) (b >> 1);     //将byte右移1位
			byte b2 = (byte) (b1 << 1);    //将b1左移一位
			
			if (b2 == b) {                 //如果右移1位再左移动一位后的值与原来的相等，则该低为是0，否则是1
				str = "0" + str;
			} else {
				str = "1" + str;
			}
			b = (byte) (b1);               //开始下一个循环，b改为右移一位后的b1
		}
		return str;
	}
	
	/**
	 * 小端读取无符号16位整数
	 */
	public int readUInt16(byte[] src) {
        // Unsigned result in 0-65535: {0x2C, 0x01} gives 300.
        return (src[0] & 0xff) | ((src[1] & 0xff) << 8);
    }
	
	
	
	// 小端读取32位整数
	public int readInt32(byte[] src)  {
	    int integer;
	    // Each byte is masked after shifting because bytes sign-extend; the result is signed, so a
	    // top byte of 0x80 or more gives a negative value.
	    integer = src[0] & 0xff;
	    integer |= ((src[1] << 8) & 0xff00);
	    integer |= ((src[2] << 16) & 0xff0000);
	    integer |= ((src[3] << 24) & 0xff000000);
	    return integer;
	}
	
	// 大端读取64位整数
	public long readInt64(byte[] src) {
		// Unlike the other readers this is big-endian, matching longToBytes in PushPacketBuilder2.
		long result = 0;
		for (int i = 0; i < 8; i++) {
			result <<= 8;
			result |= (src[i] & 0xFF);
		}
		return result;
    }
	
	public void setImMessage(IM im) {
		imMessage = im;
	}
	
	public IM getImMessage() {
		return imMessage;
	}
	
	public void setMessageType(int type) {
		messageType = type;
	}
	
	public int getMessageType() {
		return messageType;	
	}
	
	public void setTime(long time) {
		this.time = time;
	}
	
	public long getTime() {
		return time;
	}
	
	public ReadingRecord getMessageLog() {
		return messageLog;
	}
	
	public void setMessageLog(ReadingRecord message) {
		messageLog = message;
	}
	
	public boolean isNeedAck() {
		return needAck;
	}
	
	public void setNeedAck(boolean ack) {
		needAck = ack;
	}
}
