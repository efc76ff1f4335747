/*
 * Plain holder for one programme row: channel, programme name, host, time text and a serial
 * number, each with a getter and setter. An empty or null time makes ProgramItemClickListener open
 * the programme list, and PlayRecordReporter splits the time into begin and end values.
 */
package com.galrazo.radio;

public class ProgramItem {
    private String channel;
    private String name;
    private String host;
    private String time;
    private int serial;

    /**
     * The constructor takes time before host, unlike the order of the fields.
     */
    public ProgramItem(String channel, String name, String time, String host, int serial) {
        this.channel = channel;
        this.name = name;
        this.time = time;
        this.host = host;
        this.serial = serial;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getSerial() {
        return serial;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    public String getHost() {
        return host;
    }
    public void setHost(String host) {
        this.host = host;
    }
}
