/*
 * Assembles an outgoing push packet in the layout that PushMessage.parse reads: fixed-width sender
 * and target fields, a seconds timestamp, type 0x50, an MD5 of the target and time, one flag byte,
 * then length-prefixed text. Construct it, call build, then read getPacket; before build the
 * packet is null.
 */
package com.galrazo.cn.getui;

import com.galrazo.cn.commons.Md5Helper;

public class PushPacketBuilder {
	private String fromId;
	private String text;
	private byte[] textLength;
	private byte[] headerBytes;
	private byte[] packet;

	private long timestampSeconds;
	private byte[] flagBytes;
	private String toId;

	public PushPacketBuilder(String fromId, String toId, long timestamp,
			String text, byte[] flags) {
		this.fromId = fromId;
		timestampSeconds = timestamp;
		this.text = text;
		flagBytes = flags;
		this.toId = toId;
	}

	public void build() {
		/*
		 * 包结构（偏移:长度）：
		 * 0:1 报头，1:2 用户名长度，3:62 用户名，65:2 目标长度，67:62 目标，
		 * 129:4 时间，133:2 扩展指令，135:32 MD5，167:1 header字节，
		 * 168:2 内容长度，170 起为内容
		 */
		byte[] header = encodeByte(0x02);// 报头
		// Both ids must encode to at most 62 bytes, or the copy into the padded 62-byte field
		// throws.
		byte[] id = fromId.getBytes();// 消息头目标用户名
		byte[] idLen = encodeShort(id.length);// 用户名长度2字节
		byte[] mId = new byte[62];// 用户名占位62
		System.arraycopy(id, 0, mId, 0, id.length);

		byte[] tId = toId.getBytes();
		byte[] tidLen = encodeShort(tId.length);// 用户名长度2字节
		byte[] mtId = new byte[62];// 用户名占位62
		System.arraycopy(tId, 0, mtId, 0, tId.length);

		// The stored timestamp is divided by 1000 to get seconds, which parse multiplies back by
		// 1000.
		byte[] time = encodeInt((int) (timestampSeconds / 1000));// 时间为int4字节

		// The hashed block is the target padded to 62 bytes followed by the 4 time bytes, 66 bytes
		// in all.
		byte[] MdData = new byte[66];// header对齐的数据,用户名和时间
		System.arraycopy(tId, 0, MdData, 0, tId.length);
		System.arraycopy(time, 0, MdData, 62, time.length);
		String md5_OriginData = Md5Helper.hashBytes(MdData);// header对齐的数据
		// The key slot takes exactly 32 bytes, so the hash string must encode to at least 32
		// bytes.
		byte[] md5_clientId = md5_OriginData.getBytes();// md5长度32字节

		headerBytes = new byte[2];// 扩展指令长度2字节
		headerBytes[0] = (byte) PushMessage.SPECIAL_TYPE;// 自定义特好推送类型
		headerBytes[1] = (byte) 0x00;// 基本保留位

		textLength = encodeShort(text.getBytes().length);// 文本保卫字节长度

		byte[] textField = new byte[text.getBytes().length];// 按文本保卫字节长度为，消息内容预定义字符数组

		byte[] rstData = text.getBytes();// 字节形式的消息内容

		packet = new byte[170 + rstData.length];// 构造Push推送包，报头(1)+用户名长度+用户名(62)

		System.arraycopy(header, 0, packet, 0, header.length);// 报头
		System.arraycopy(idLen, 0, packet, 1, 2);
		System.arraycopy(mId, 0, packet, 3, 62);// 用户名
		System.arraycopy(tidLen, 0, packet, 65, 2);
		System.arraycopy(mtId, 0, packet, 67, 62);
		 System.arraycopy(time, 0, packet, 129, 4);
		System.arraycopy(headerBytes, 0, packet, 133, 2);// 机动指令
		System.arraycopy(md5_clientId, 0, packet, 135, 32);// MD5
		// Only flagBytes[0] is used; it becomes the first payload byte, which parse splits into
		// field flags.
		System.arraycopy(flagBytes, 0, packet, 167, 1);// header字节
		System.arraycopy(textLength, 0, packet, 168, 2);// 内容长度，固定两位
		System.arraycopy(rstData, 0, packet, 170, rstData.length);// 内容
	}

	public byte[] getPacket() {
		return packet;
	}

	public void setPacket(byte[] packet) {
		this.packet = packet;
	}

	public byte[] encodeByte(int b) {
		byte[] targets = new byte[1];
		targets[0] = ((byte) (b & 0xFF));
		return targets;
	}

	/**
	 * Little-endian and keeping only the low 16 bits, so 70000 encodes as 4464.
	 */
	public byte[] encodeShort(int b) {
		byte[] targets = new byte[2];
		targets[1] = ((byte) ((b >> 8) & 0xFF));
		targets[0] = ((byte) (b & 0xFF));
		return targets;
	}

	public byte[] encodeInt(int str) {
		byte[] targets = new byte[4];
		targets[3] = ((byte) ((str >> 24) & 0xFF));
		targets[2] = ((byte) ((str >> 16) & 0xFF));
		targets[1] = ((byte) ((str >> 8) & 0xFF));
		targets[0] = ((byte) (str & 0xFF));
		return targets;
	}

	/**
	 * Big-endian, unlike encodeShort and encodeInt.
	 */
	public byte[] encodeLong(long values) {
		byte[] buffer = new byte[8];
		for (int i = 0; i < 8; i++) {
			int offset = 64 - (i + 1) * 8;
			buffer[i] = (byte) (values >>> offset);
		}
		return buffer;
	}
}
