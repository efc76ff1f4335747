/*
 * Serializes a title, a millisecond timestamp, flags and a body into the type-80 packet layout
 * that PushMessage2.parse reads. The constructor only stores the inputs, and getPacket returns
 * null until build() runs. Every multi-byte integer written is little-endian; longToBytes, which
 * build does not use, is big-endian.
 */
package com.galrazo.cn.getui;

/**
 * 推送数据包格式：
 *   标题长度(2) | 标题(62，最后一字节为1) | 消息生成时间，秒(4)
 *   | 类型(0x50,0x00) | 标志位flags(1) | 消息体长度(2) | 消息内容(data)
 */
public class PushPacketBuilder2 {
	
	private String title;
	private long timestamp;
	private String body;
	private byte[] header;
	private byte[] packet; 
	private byte[] contentLength;
	private byte[] flags;
	
	public PushPacketBuilder2(String title, long timestamp, String body, byte[] flags) {
		this.title = title;
		this.timestamp = timestamp;
		this.body = body;
		this.flags = flags;
	}

	/*
	 * 生成对应数据包
	 */
	public void build() {
		//1.生成报文标题
		byte[] titleByteLength;
		byte[] titleBytes;
		int  titleLength = 0;
		
		byte[] bodyBytes;

		byte[] pktTimestamp;

		// The title is zero-padded to 62 bytes; a longer title makes arraycopy throw.
		byte[] rawBytes = new byte[62];
		
		// getBytes() uses the default charset, while the parser decodes this field as UTF-8.
		titleBytes = title.getBytes();
		titleLength = titleBytes.length;
		titleByteLength = shortToBytes(titleLength);
		System.arraycopy(titleBytes, 0, rawBytes, 0, titleLength);
		rawBytes[61] = 1;
		
		// Milliseconds are truncated to seconds, so 1500 becomes 1.
		pktTimestamp = intToBytes((int) (timestamp/1000));
		
		
		header = new byte[2];
        // 80 is PushMessage2.TYPE_TEXT_MESSAGE, written low byte first.
        header[0] = 80;
        header[1] = 0;

        //3.生成报文体
        int bodyLength = body.getBytes().length;
        contentLength = shortToBytes(bodyLength);
        
        byte[] dataByte = new byte[body.getBytes().length];
        
        bodyBytes = body.getBytes();
        
        int index = 0;
        // 73 bytes of header: 2 title length, 62 title, 4 time, 2 type, 1 flags and 2 body length.
        packet = new byte[3+2+ 62 + bodyBytes.length +6];

        System.arraycopy(titleByteLength, 0, packet, index, 2);
		index += 2; //next position
		System.arraycopy(rawBytes, 0, packet, index, 62);
		
		index += 62;
		System.arraycopy(pktTimestamp, 0, packet, index, 4);
        
		index += 4;
        System.arraycopy(header, 0, packet, index, 2);

        index += 2;
        // Only the first flags byte is copied; at offset 70 it becomes the parser's segment
        // bitmask, payload[0].
        System.arraycopy(flags, 0, packet, index, 1);

        index += 1;
        // The parser reads this as the first segment's length, so the body itself is that first
        // segment.
        System.arraycopy(contentLength, 0, packet, index, 2);

        index += 2;
        System.arraycopy(bodyBytes, 0, packet, index, bodyBytes.length);
	}

	public byte[] getPacket() { return packet; }

	public void setPacket(byte[] p) { packet = p; }

	/**
	 * int轉成2位元組
	 */
	public byte[] shortToBytes(int i) {
		byte[] result = new byte[2];
		// Only the low 16 bits are kept, low byte first: 300 gives {0x2C, 0x01}.
		result[1] = (byte) ((i >> 8) & 0xFF);
		result[0] = (byte) (i & 0xFF);
		return result;
	}


	public byte[] intToBytes(int value) 
	{ 
		byte[] src = new byte[4];
		src[3] =  (byte) ((value>>24) & 0xFF);
		src[2] =  (byte) ((value>>16) & 0xFF);
		src[1] =  (byte) ((value>>8) & 0xFF);  
		src[0] =  (byte) (value & 0xFF);  
		return src; 
    }
	
	public byte[] longToBytes(long num) {
		byte[] byteNum = new byte[8];
		for (int ix = 0; ix < 8; ++ix) {
			// Offsets run 56 down to 0, so the most significant byte comes first.
			int offset = 64 - (ix + 1) * 8;
			byteNum[ix] = (byte) ((num >> offset) & 0xff);
		}
		return byteNum;
	} 
}
