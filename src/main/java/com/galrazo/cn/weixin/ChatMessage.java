/*
 * Mutable holder for one chat entry: sender and text, media links (remote image, audio, local
 * image path), a server id, and view state such as selection, playback, sending, loading and
 * download progress. VoicePlayCallback finds entries by audioUrl and changes progress and playing
 * after construction, and the adapter then redraws from these fields.
 */
package com.galrazo.cn.weixin;

public class ChatMessage {
	private String sender;
	private String text;
	private long duration;
	private String imageUrl;
	private String audioUrl;
	private String localImagePath;
	private long serverId;
	private boolean selected;
	private boolean playing;
	private boolean sent;
	private boolean loading;
	/**
	 * Download progress from the voice downloader. VoicePlayCallback sets 100 when a download
	 * completes and 0 when it fails.
	 */
	private int progress;
	/**
	 * Starts at -1, the same value as UNSET, so a message built with the no-arg constructor has no
	 * status until setStatus is called.
	 */
	private int status = -1;
	private int type = 0;
	/**
	 * Kept per message and read back by VoicePlayCallback, which passes it to closeVoiceButtons
	 * once the audio finishes downloading.
	 */
	private long playPosition;
	
	public static final int UNSET = -1;
	
	public ChatMessage() {
		
	}
	
	/**
	 * Sets every content field in one call. Selected, playing, sent, loading and progress keep
	 * their defaults of false and 0.
	 */
	public ChatMessage(long playPosition, String sender, String text, long duration, String imageUrl, String audioUrl, long serverId, String localImagePath, int status, int type) {
		setPlayPosition(playPosition);
		this.sender = sender;
		this.text = text;
		this.duration = duration;
		this.imageUrl = imageUrl;
		this.audioUrl = audioUrl;
		this.serverId = serverId;
		this.localImagePath = localImagePath;
		this.status = status;
		this.type = type;
	}
	
	public String getSender() {
		return sender;
	}
	public void setSender(String sender) {
		this.sender = sender;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public long getDuration() {
		return duration;
	}
	public void setDuration(long duration) {
		this.duration = duration;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getAudioUrl() {
		return audioUrl;
	}
	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}
	
	public long getServerId() {
		return serverId;
	}

	public void setServerId(long serverId) {
		this.serverId = serverId;
	}
	
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setLocalImagePath(String localImagePath) {
		this.localImagePath = localImagePath;
	}

	public String getLocalImagePath() {
		return localImagePath;
	}

	public void setSent(boolean sent) {
		this.sent = sent;
	}

	public boolean isSent() {
		return sent;
	}

	public void setPlayPosition(long playPosition) {
		this.playPosition = playPosition;
	}

	public long getPlayPosition() {
		return playPosition;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public boolean isLoading() {
		return loading;
	}
}
