/*
 * Decodes one push packet: a 167-byte fixed header of little-endian lengths, a target, a seconds
 * timestamp, a two-byte type and a 32-byte key, then a payload. The constructor only stores the
 * bytes and context, so parse must run before the getters hold results. parse rejects short
 * packets, packets whose key any of three database lookups already finds, and packets addressed to
 * someone else. Otherwise it sets text and timestamp and, by type range, a stored reading record
 * or an IM message built from flagged payload fields. resultCode carries the outcome, and a
 * personally addressed packet also starts a ServerRelayTask that confirms its key.
 */
package com.galrazo.cn.getui;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrazo.cn.model.MessageParser;
import com.galrazo.cn.model.UserInfoSaver;
import com.galrazo.radio.MyApp;
import com.galrazo.cn.util.Logger;
import com.galrazo.cn.database.AppDatabase;
import com.galrazo.cn.database.BookItem;
import com.galrazo.cn.database.ChapterItem;
import com.galrazo.cn.database.IM;
import com.galrazo.cn.database.ImContent;
import com.galrazo.cn.database.ReadingRecord;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Push Message entity, parsed from a raw push packet.
 * */
public class PushMessage {
	private byte[] rawPacket;
	private String text = "";
	private String sender;
	private String sourceId;
	private String target;
	private Context appContext;
	private long timestamp;

	/**
	 * Each flag mirrors one of the four low bits of the first payload byte of a type 0x50 packet,
	 * and it is cleared once a field is assigned to it.
	 */
	private boolean reservedFlag = false;
	private boolean hasNumericFlag = false;
	private boolean isTypeOneFlag = false;
	private boolean isTypeZeroFlag = false;

	private IM imMessage = null;
	private ReadingRecord dbEntry = null;
	private ChapterItem attachment = null;
	private BookItem contact = null;
	private int resultCode = 0;
	private int header;
	
	/**
	 * These offsets are field initializers evaluated in declaration order, each built on the one
	 * before, so they resolve to 0, 1, 3, 65, 67, 129, 133, 135 and 167; moving a line above its
	 * dependency would read an unset zero.
	 */
	private int offsetFlags = 0;
	private int msgType;
	private int offsetBodyLen = offsetFlags + 1;
	private int offsetBody = offsetBodyLen + 2;
	private int offsetIdLen = offsetBody + 62;
	private int offsetTextLen = offsetIdLen + 2;
	private int offsetTimestamp = offsetTextLen + 62;
	private int offsetTypeLen = offsetTimestamp + 4;

	private int offsetPushKey = offsetTypeLen + 2;
	
	private int offsetPayload = offsetPushKey + 32;

	String pushKey = null;
	
	private byte[] body;
	/**
	 * Type code of the instant-message channel; PushPacketBuilder writes it as the low type byte,
	 * which parse reads back as 80 (0x50).
	 */
	public static final int SPECIAL_TYPE = 80;

	/**
	 * @function Construct a PushMessage object from a raw push packet.
	 * 
	 * @param packet
	 *            Push Message raw packet by byte array.
	 * */
	public PushMessage(byte[] packet, Context context) {
		rawPacket = packet;
		appContext = context;
	}
	
	/**
	 * @function Core method to parse PushMessage packet and get IM objects from this byte array.
	 * */
	public void parse() {
		try {
			// Requiring offsetPayload (167) bytes up front keeps every later fixed-offset copy in
			// bounds; the payload itself may be empty.
			if (!fits(rawPacket, 0, offsetPayload)) {
				resultCode = 256;
				return;
			}
			byte[] h = new byte[1];
			System.arraycopy(rawPacket, 0, h, 0, 1);
			header = readUnsignedByte(h);
			// Only header byte 0x02, the value PushPacketBuilder writes, is parsed; any other
			// header gives 256.
			if(header == 0x02) {
				byte[] mk = new byte[32];
				System.arraycopy(rawPacket, offsetPushKey, mk, 0, 32);
				pushKey = new String(mk,"utf-8");
				AppDatabase database = new AppDatabase(appContext.getApplicationContext());
				database.openDatabase();
				// A key found by any of the three lookups marks a message already handled; such
				// packets go to the else branch, which accepts only type 0x0F.
				if (database.getRecvNid(pushKey) == -1
						&& database.getRecvSysNotifyId(pushKey) == -1
						&& database.findImByMessageId(pushKey) == -1) {
					// 解析发送目标
					byte[] sistLen = new byte[2];
					System.arraycopy(rawPacket, offsetIdLen, sistLen, 0, 2);// 截取用户
					int len = readUnsignedShort(sistLen);
					// The target field holds at most 62 bytes, so a longer declared length is
					// rejected before the copy, and the database is closed here as at the other
					// rejections.
					if (len > offsetTimestamp - offsetTextLen) {
						database.closeDatabase();
						resultCode = 256;
						return;
					}
					byte[] sist = new byte[len];
					System.arraycopy(rawPacket, offsetTextLen, sist, 0,
							len);
					String rst = new String(sist, "utf-8");
					target = rst;
					// The stored username is loaded lazily so that the address comparison below
					// works even when MyApp.userId has not been filled yet.
					if (MyApp.userId == null || MyApp.userId.equals("")) {
						SharedPreferences preferences = appContext
								.getSharedPreferences("AppConfig", 0);
						MyApp.userId = preferences.getString("username", "");
						Logger.log("很可怕的部分："+preferences.getString("username", ""));
					}
					
					// Broadcast and personal targets are both parsed, but only a match on userId
					// or sessionToken confirms the key to the server, on its own thread; any other
					// target ends with 256.
					if(rst.equals("all") || rst.equals("ALL") || rst.equals(MyApp.userId)  || rst.equals(MyApp.sessionToken)) {
						if(rst.equals(MyApp.userId)  || rst.equals(MyApp.sessionToken)) {
							new Thread(new ServerRelayTask(this)).start();
						}
						// 截取消息类型
						byte[] shortType = new byte[2];
						System.arraycopy(rawPacket, offsetTypeLen, shortType, 0,
								2);
						int shortInt = readUnsignedShort(shortType);
						
						msgType = shortInt;
						// 截取正文内容
						body = new byte[rawPacket.length - offsetPayload];
						System.arraycopy(rawPacket, offsetPayload, body, 0, body.length);

						// On acceptance resultCode becomes the message type, so callers can branch
						// on it.
						resultCode = shortInt;
						Logger.d(String.valueOf(msgType) + "1111111111111111111111");
						/**************** The Core Block *********************/
						if (shortInt >= 0x00 && shortInt <= 0x0F) {
							text = new String(body);
							
							if (shortInt == 0x04 || shortInt == 0x05
									|| shortInt == 0x06) {
								byte[] Itime = new byte[4];
								System.arraycopy(rawPacket, offsetTimestamp, Itime, 0, 4);
								int Stime = readInt(Itime);
								// The cast to long before multiplying turns seconds into
								// milliseconds without int overflow; 2,000,000,000 seconds times
								// 1000 would exceed the int range.
								setTimestamp((long) Stime * 1000);
								// For types 0x04 to 0x06, MessageParser builds a record from text;
								// when it returns one, its notify id is stored together with
								// pushKey.
								dbEntry = MessageParser.parseMessage(text);
								if (dbEntry != null) {
									dbEntry.setCreatedTime(timestamp);
										database.insertRecvMessage(
												dbEntry.getNotifyId(),
												dbEntry.getNotifyId(), pushKey);
								}
							}
							
							if (shortInt == 0x01) {// 推荐
								text = "推荐" + text;
							}
							if (shortInt == 0x02) {// 广告
								text = "广告" + text;
							}
							if (shortInt == 0x03) {// 其他
								text = "其他" + text;
							}
						}
						if (shortInt >= 0x10 && shortInt <= 0x1F) {
							// 好友代码范围
							text = new String(body, "utf-8");
							// Type 0x12 saves the payload as user info, then replaces text with a
							// fixed greeting for display.
							if (shortInt == 0x12) {
								text = new String(body);
								byte[] Itime = new byte[4];
								System.arraycopy(rawPacket, offsetTimestamp, Itime, 0, 4);
								int Stime = readInt(Itime);
								setTimestamp((long) Stime * 1000);
								UserInfoSaver.saveUserInfo(text, appContext);
								text = "有新的朋友跟您打招呼啦~";
							}
							if (shortInt == 0x14) {// 刷新好友资料列表
								text = new String(body);
								Logger.e("解析刷新好友列表通知:"+text);
							}
						}
						if (shortInt >= 0x20 && shortInt <= 0x2F) {
							// 微博代码范围
							if (shortInt == 0x20) {
								text = new String(body);
							}
							if (shortInt == 0x21) {
								text = new String(body);
							}
							// The count types need four payload bytes; with fewer, text keeps its
							// initial empty value.
							if (shortInt == 0x22 && fits(rawPacket, offsetPayload, 4)) {
								// 新微博数量提醒
								body = new byte[4];
								System.arraycopy(rawPacket, offsetPayload, body, 0, 4);
								// readInt is little-endian, so bytes 05 00 00 00 give 5.
								int weiboNum = readInt(body);
								text = "新微博共" + weiboNum + "条";
							}
						}
						if (shortInt >= 0x30 && shortInt <= 0x3F && fits(rawPacket, offsetPayload, 4)) {
							body = new byte[4];
							System.arraycopy(rawPacket, offsetPayload, body, 0, 4);
							int weixinNum = readInt(body);
							text = "私信数" + weixinNum;
						}
						if (shortInt >= 0x40 && shortInt <= 0x4F) {
							text = new String(body, "utf-8");
						}

						if (shortInt == 0x50) {// 即时通信通道
							byte[] isidLen = new byte[2];
							System.arraycopy(rawPacket, offsetBodyLen, isidLen, 0, 2);// 截取用户
							int idLen = readUnsignedShort(isidLen);
							// The sender id field at offset 3 also holds at most 62 bytes, and the
							// payload needs at least its flag byte.
							if (idLen > offsetIdLen - offsetBody || body.length < 1) {
								database.closeDatabase();
								resultCode = 256;
								return;
							}
							byte[] ibod = new byte[idLen];
							System.arraycopy(rawPacket, offsetBody, ibod, 0, idLen);
							sourceId = new String(ibod, "utf-8");// byte转String

							byte[] Itime = new byte[4];
							System.arraycopy(rawPacket, offsetTimestamp, Itime, 0, 4);
							int Stime = readInt(Itime);
							setTimestamp((long) Stime * 1000);
							byte[] header = new byte[1];
							System.arraycopy(body, 0, header, 0, 1);
							// toBitString lists the most significant bit first, so index 7 is bit
							// 0; indices 4 to 7 set the four flags, while set bits at indices 0 to
							// 3 only raise the field count.
							String headerBits = toBitString(header);
							char[] headerCharBits = headerBits.toCharArray();
							int headerTypeCount = 0;
							for (int i = 0; i < 8; i++) {
								if (headerCharBits[i] == '1') {
									if (i == 4) {
										reservedFlag = true;
									}
									if (i == 5) {
										// 存在时间戳
										hasNumericFlag = true;
									}
									if (i == 6) {
										isTypeOneFlag = true;
									}
									if (i == 7) {
										isTypeZeroFlag = true;
									}
									headerTypeCount++;
								}
							}

							List<ImContent> contents = null;
							if (headerTypeCount > 0) {
								contents = new ArrayList<ImContent>();
								// Fields follow the flag byte, each a two-byte little-endian
								// length plus content; the first length sits at 1 and each next
								// one at previous offset + 2 + previous length, so a 5-byte first
								// field puts the second length at 8.
								int nextImContentOffset = 1;
								int imContentLen = 0;
								for (int i = 0; i < headerTypeCount; i++) {
									byte[] ImLen = new byte[2];
									nextImContentOffset += imContentLen + (i == 0 ? 0 : 2);
									// A truncated length or content stops the loop, keeping the
									// fields read so far.
									if (!fits(body, nextImContentOffset, 2)) {
										break;
									}
									System.arraycopy(body, nextImContentOffset,
											ImLen, 0, 2);// 跳过header的字节剩余位都是字符内容
									imContentLen = readUnsignedShort(ImLen);
									if (!fits(body, nextImContentOffset + 2, imContentLen)) {
										break;
									}
									byte[] ImCont = new byte[imContentLen];
									System.arraycopy(body, nextImContentOffset + 2,
											ImCont, 0, imContentLen);
									String rstImCont = new String(ImCont, "utf-8");
									// A single field is appended as is; with several fields, each
									// is followed by the full stop.
									if (headerTypeCount == 1) {
										text += rstImCont;
									}
									if (headerTypeCount > 1) {
										text += rstImCont + "。";
									}
									// Fields go to the still-set flags in a fixed order: type
									// zero, type one, numeric, then reserved, whose content is
									// dropped; a field with no set flag left is only added to
									// text.
									if (isTypeZeroFlag) {
										contents.add(new ImContent(
												0,
												rstImCont, "", "",
												"", 0));
										isTypeZeroFlag = false;
									} else if (isTypeOneFlag) {
										contents.add(new ImContent(
												1,
												"", rstImCont, "",
												"", 0));
										isTypeOneFlag = false;
									} else if (hasNumericFlag) {
										long timeValue = 0;
										String drb = null;
										// The format "text,number" splits at the last comma. For
										// example, "abc,123" gives drb "abc" and timeValue 123.
										// Without a comma the time stays 0.
										if (rstImCont != null
												&& rstImCont.contains(",")) {
											drb = rstImCont.substring(0, rstImCont
													.lastIndexOf((int) ','));
											try {
												timeValue = Long.parseLong(rstImCont
														.substring(rstImCont
																.lastIndexOf((int) ',')
														+ 1, rstImCont.length()));
											} catch (NumberFormatException e) {
												timeValue = 0;
											}
										} else {
											drb = rstImCont;
										}
										contents.add(new ImContent(
												2,
												"", drb, "",
												"", timeValue));
										hasNumericFlag = false;
									} else if(reservedFlag) {
										reservedFlag = false;
									}
								}
							}

							// The IM is built whenever type 0x50 passes the checks above; contents
							// stays null when no flag bit is set.
							imMessage = new IM(sourceId, MyApp.userId, 1,
									"", "", timestamp, "false", 0,
									0, pushKey);
							imMessage.setMessages(contents);
						}// end:im message branch
						database.closeDatabase();
					} else {
						database.closeDatabase();
						resultCode = 256;
					}
				} else {// 解析消息解析情况回送
					// 截取消息类型
					byte[] shortType = new byte[2];
					System.arraycopy(rawPacket, offsetTypeLen, shortType, 0, 2);
					int shortInt = readUnsignedShort(shortType);
					msgType = shortInt;
					if (shortInt == 0x0F) {
						resultCode = shortInt;
						database.closeDatabase();
					} else {
						database.closeDatabase();
						resultCode = 256;
					}
				}
			} else {
				resultCode = 256;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Comparing offset with src.length - length avoids the int overflow that offset + length could
	 * hit; for example, offset 3 and length 2 fit a 5-byte array because 3 <= 3.
	 */
	private boolean fits(byte[] src, int offset, int length) {
		return src != null && offset >= 0 && length >= 0
				&& offset <= src.length - length;
	}

	public String getSourceId() {
		return sourceId;
	}
	
	/**
	 * A null argument throws NullPointerException from equals, as it does in setSender and
	 * setText.
	 */
	public void setSourceId(String sourceId) {
		if(!sourceId.equals("")) {
			this.sourceId = sourceId;
		} else {
			this.sourceId = "";
		}
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		if(!sender.equals("")) {
			this.sender = sender;
		} else {
			this.sender = "";
		}
	}

	/**
	 * Falls back to "" should text be null.
	 */
	public String getText() {
		return text != null ? text : "";
	}

	public void setText(String text) {
		if(!text.equals("")) {
			this.text = text;
		} else {
			this.text = "";
		}
	}

	public String toBitString(byte[] value) {
		String result = "";
		for (byte b : value) {
			result += byteToBits(b);
		}
		return result;
	}

	/**
	 * Builds the string from the lowest bit up, prepending each bit, so 0x05 gives "00000101"; the
	 * arithmetic shift keeps negative bytes right, so 0x80 gives "10000000".
	 */
	public String byteToBits(byte b) {
		String result = "";
		for (int i = 0; i < 8; i++) {
			byte st = (byte) (b >> 1);
			st = (byte) (st << 1);// 右移再左移一位，清除最低位
			if (st == b) {
				result = "0" + result;
			} else {
				result = "1" + result;
			}
			b = (byte) (st >> 1);// 移到下一位
		}
		return result;
	}

	public int readUnsignedByte(byte[] value) {
		int high = (value[0] & 0xff);
		return high;
	}

	/**
	 * Little-endian: value[0] is the low byte, so {0x50, 0x00} gives 80.
	 */
	public int readUnsignedShort(byte[] value) {
		int high = (value[1] & 0xff) << 8;
		int low = (value[0] & 0xff);
		return high | low;
	}

	/**
	 * Each shifted byte is masked to drop sign extension; without the masks, 0xFF at value[1]
	 * would set all the high bits.
	 */
	public int readInt(byte[] value) {
		int one = value[0] & 0xFF;
		int two = (value[1] << 8) & 0xFF00;
		int three = (value[2] << 16) & 0xFF0000;
		int four = (value[3] << 24) & 0xFF000000;
		int value1 = one | two | three | four;
		return value1;
	}

	/**
	 * Reads eight bytes big-endian, the opposite order to the other readers here, so value needs
	 * at least eight bytes.
	 */
	public long readLong(byte[] value) {
		long result = 0;
		for (int i = 0; i < 8; i++) {
			result <<= 8;
			result |= (value[i] & 0xff);
		}
		return result;
	}

	public void setImMessage(IM imMessage) {
		this.imMessage = imMessage;
	}

	public IM getImMessage() {
		return imMessage;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public ReadingRecord getDbEntry() {
		return dbEntry;
	}

	public void setDbEntry(ReadingRecord entry) {
		this.dbEntry = entry;
	}

	public ChapterItem getAttachment() {
		return attachment;
	}

	public void setAttachment(ChapterItem attachment) {
		this.attachment = attachment;
	}
	
	public BookItem getContact() {
		return contact;
	}

	public void setContact(BookItem contact) {
		this.contact = contact;
	}

	public String getPushKey() {
		return pushKey;
	}

	public void setPushKey(String mpushKey) {
		this.pushKey = mpushKey;
	}

	/**
	 * Either casing of "all" comes back as "ALL"; target must already be set, by parse or
	 * setTarget, before this call.
	 */
	public String getTarget() {
		return (target.equals("all") || target.equals("ALL")) ? "ALL".toUpperCase() : target;
	}

	public void setTarget(String target) {
		this.target = target;
	}
}
