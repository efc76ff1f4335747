/*
 * Sends listen and interaction statistics for one station to the stats endpoint. Each reporter
 * holds channel and programme fields plus a volatile state. scheduleReport starts a
 * RecordStartTask thread that waits, posts a start record and sets state 1 on success. stopReport,
 * called in state 1, goes back to idle and posts an end record on another thread, reusing the
 * start token. The static helpers keep the listen reporter in a station profile's cover field and
 * the interact reporter in its avatar field, and restart reporting on each call.
 */
package com.galrazo.radio;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.galrazo.cn.commons.CommonUtils;
import com.galrazo.cn.model.Profile;

public class PlayRecordReporter {
    // 0: listen, 1: interact
    public static final int LISTEN_TYPE = 0x0;
    public static final int INTERACT_TYPE = 0x1;
    /**
     * Has the same value 2 as DONE_STATE and FAILED_STATE; state holds it while a start task is
     * running.
     */
    public static final int SENDING_STATE = 0x2;
    public static final int DONE_STATE = 0x2;

    public static final int IDLE_STATE = 0x00;
    /**
     * PENDING_STATE and ACTIVE_STATE are both 1: RecordStartTask sets this value after a
     * successful start post, and stopReport acts only on it.
     */
    public static final int PENDING_STATE = 0x01;
    public static final int ACTIVE_STATE = 0x01;
    public static final int FAILED_STATE = 0x02;

    public int type;
    public String channelName;
    public String radioId;
    public String freqId;
    public String deviceId;
    public String programName;
    /**
     * Start of the current listening in milliseconds; it is sent in whole seconds.
     */
    public long timeMillis;
    public String programBeginTime;
    public String programEndTime;
    /**
     * Position of the station in MyApp.userStations. RecordStartTask compares it with the index
     * that is playing or being interacted with.
     */
    public int index;
    /**
     * Token of the last start record. RecordStartTask writes it on a worker thread, and it is read
     * again for the end record, hence volatile.
     */
    volatile String pendingToken;
    /**
     * Read and written both by the caller and by the report threads, hence volatile.
     */
    public volatile int state = IDLE_STATE;

    public PlayRecordReporter(int index_, int type_, String channelName_, String radioId_,
                              String freqId_, String programName_, long timeMillis_,
                              String programBeginTime_, String programEndTime_) {
        type = type_;
        index = index_;
        channelName = channelName_;
        radioId = radioId_;
        freqId = freqId_;
        // The device id is taken from MyApp.androidId once, at construction.
        deviceId = MyApp.androidId;
        updateProgram(programName_, timeMillis_, programBeginTime_, programEndTime_);
    }

    /**
     * Lets one reporter be reused for a new programme. The static helpers call this instead of
     * building a new reporter.
     */
    public synchronized void updateProgram(String programName_, long timeMillis_,
                                           String programBeginTime_, String programEndTime_) {
        programName = programName_;
        timeMillis = timeMillis_;
        programBeginTime = programBeginTime_;
        programEndTime = programEndTime_;
    }

    /**
     * Allows at most one start task at a time. It returns early while state is 1 (a start has
     * already been posted) or 2 (a task is still running), so a caller must run stopReport before
     * reporting again. Example: a new reporter in state 0 moves to 2 and starts the task.
     */
    public void scheduleReport() {
        if (state == PENDING_STATE || state == SENDING_STATE) {
            // 这个异步线程在前一个任务完成前，不能做这个任务
            return;
        }
        // State is set before the thread starts, so a second call right after sees 2 and returns.
        state = SENDING_STATE;
        // 连续听1分钟以上算为收听
        Thread t = new Thread(new RecordStartTask(this));
        t.start();
    }

    /**
     * Acts only after a start record has succeeded (state 1): it reads the token, goes idle, then
     * posts the end record on a new thread. In any other state nothing is sent, and a start task
     * that is still sleeping keeps running.
     */
    public void stopReport() {
        if (state == PENDING_STATE) {
            String token = pendingToken;
            // Going idle before the thread starts lets scheduleReport run again at once.
            // RecordEndTask sets state 1 again if the end post fails, but only while the token
            // still matches and state is still idle.
            state = IDLE_STATE;
            Thread t = new Thread(new RecordEndTask(PlayRecordReporter.this, token));
            t.start();
        }
    }

    /**
     * Posts the JSON as the content form field, with the api key, to MyApp.statUploadUrl. It
     * returns true only when parseResponse finds status 1; a null JSON sends nothing and returns
     * false.
     */
    public boolean postRecord(String statJson) {
        boolean ok = false;
        if (statJson != null) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("api_key", MyApp.weiboSecret));
            params.add(new BasicNameValuePair("content", statJson));
            String response = CommonUtils.httpPost(false, MyApp.statUploadUrl, params, 10000);
            ok = parseResponse(response);
        }
        return ok;
    }

    /**
     * Serializes the current fields into one record. timeType is 1 for the start record from
     * RecordStartTask and 2 for the end record from RecordEndTask. time is sent in whole seconds,
     * so 90,500 ms becomes 90.
     */
    public String buildRecordJson(String token, int timeType) {
        String statRequest = null;
        String typeRecord;
        if (type == LISTEN_TYPE) {
            typeRecord = "listen";
        } else {
            typeRecord = "interact";
        }
        try {
            JSONObject beacon = new JSONObject();
            beacon.put("guid", token);
            beacon.put("device_id", deviceId);
            beacon.put("name", channelName);
            beacon.put("radio_id", radioId);
            beacon.put("freq_id", freqId);
            beacon.put("pragram_name", programName);
            beacon.put("time", timeMillis / 1000);
            beacon.put("time_type", timeType);
            beacon.put("program_begin_time", programBeginTime);
            beacon.put("program_end_time", programEndTime);
            beacon.put("type_record", typeRecord);
            statRequest = beacon.toString();
        } catch (JSONException je) {
            // On failure null is returned, and postRecord treats that as nothing to send.
            je.printStackTrace();
        }
        return statRequest;
    }

    /**
     * Returns true only for status 1. Status 0, -1 or -2 is logged as a failure; any other status,
     * a missing status or a body that is not a JSON object all give false.
     */
    public boolean parseResponse(String response) {
        boolean success = false;
        try {
            // A body that is not a JSON object throws JSONException here and the result is false.
            JSONObject json = new JSONObject(response);
            if (json != null && !json.isNull("status")) {
                int code = json.getInt("status");
                String msg = "";
                if (!json.isNull("message")) {
                    msg = json.getString("message");
                }
                switch (code) {
                    case 0:
                        Log.e("failed", msg);
                        break;
                    case -1:
                        Log.e("failed", msg);
                        break;
                    case -2:
                        Log.e("failed", msg);
                        break;
                    case 1:
                        Log.i("success", msg);
                        success = true;
                        break;
                    default:
                        break;
                }
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
        return success;
    }

    /**
     * Acts only when errorCode is a valid index and both station lists have the same size. With
     * networkState 1 it creates or refreshes the station's listen reporter with the programme's
     * time range and the current time, then stops any posted record and schedules a new one. With
     * any other networkState it only stops the existing listen reporter.
     */
    public static void startListenRecording(int networkState, int errorCode) {
        if (MyApp.userStations != null && errorCode != -1
                && MyApp.userStations.size() > errorCode
                && MyApp.stationViews != null
                && MyApp.stationViews.size() == MyApp.userStations.size()) {
            Profile prof = MyApp.userStations.get(errorCode);
            ProgramItem programItem = MyApp.stationViews.get(errorCode);
            if (prof != null) {
                if (networkState == 1) {
                    String timeBegin = null;
                    String timeEnd = null;
                    // splitTimeRange may return null; both programme times then stay null in the
                    // record.
                    String[] times = CommonUtils.splitTimeRange(programItem.getTime());
                    if (times != null) {
                        timeBegin = times[0];
                        timeEnd = times[1];
                    }
                    if (prof.cover == null) {
                        prof.cover = new PlayRecordReporter(errorCode, PlayRecordReporter.LISTEN_TYPE,
                                MyApp.sessionToken, MyApp.areaCode,
                                prof.getName(), programItem.getName(), System.currentTimeMillis(),
                                timeBegin, timeEnd);
                    } else {
                        prof.cover.updateProgram(programItem.getName(), System.currentTimeMillis(),
                                timeBegin, timeEnd);
                    }
                    // Stopping first ends a record in state 1 so that scheduleReport is not
                    // blocked by it; if a start task is still waiting, scheduleReport returns and
                    // that task goes on.
                    prof.cover.stopReport();
                    prof.cover.scheduleReport();
                } else {
                    if (prof.cover != null) {
                        prof.cover.stopReport();
                    }
                }
            }
        }
    }

    /**
     * Same checks and flow as startListenRecording, applied to the interact reporter in the
     * profile's avatar field.
     */
    public static void startInteractRecording(int networkState, int errorCode) {
        if (MyApp.userStations != null && errorCode != -1
                && MyApp.userStations.size() > errorCode
                && MyApp.stationViews != null
                && MyApp.stationViews.size() == MyApp.userStations.size()) {
            Profile prof = MyApp.userStations.get(errorCode);
            ProgramItem programItem = MyApp.stationViews.get(errorCode);
            if (prof != null) {
                if (networkState == 1) {
                    String timeBegin = null;
                    String timeEnd = null;
                    String[] times = CommonUtils.splitTimeRange(programItem.getTime());
                    if (times != null) {
                        timeBegin = times[0];
                        timeEnd = times[1];
                    }
                    if (prof.avatar == null) {
                        prof.avatar = new PlayRecordReporter(errorCode, PlayRecordReporter.INTERACT_TYPE,
                                MyApp.sessionToken, MyApp.areaCode,
                                prof.getName(), programItem.getName(), System.currentTimeMillis(),
                                timeBegin, timeEnd);
                    } else {
                        prof.avatar.updateProgram(programItem.getName(), System.currentTimeMillis(),
                                timeBegin, timeEnd);
                    }
                    prof.avatar.stopReport();
                    prof.avatar.scheduleReport();
                } else if (prof.avatar != null) {
                    prof.avatar.stopReport();
                }
            }
        }
    }

    /**
     * Restarts both reporters for the station at errorCode with the given programme, whatever the
     * network state. It makes no index or size checks, so errorCode must be a valid index into
     * MyApp.userStations and programItem must not be null.
     */
    public static void startRecordingAll(ProgramItem programItem, int errorCode) {
        Profile prof = MyApp.userStations.get(errorCode);
        if (prof != null) {
            String timeBegin = null;
            String timeEnd = null;
            String[] times = CommonUtils.splitTimeRange(programItem.getTime());
            if (times != null) {
                timeBegin = times[0];
                timeEnd = times[1];
            }
            if (prof.cover == null) {
                prof.cover = new PlayRecordReporter(errorCode, PlayRecordReporter.LISTEN_TYPE,
                        MyApp.sessionToken, MyApp.areaCode,
                        prof.getName(), programItem.getName(), System.currentTimeMillis(),
                        timeBegin, timeEnd);
            } else {
                prof.cover.updateProgram(programItem.getName(), System.currentTimeMillis(),
                        timeBegin, timeEnd);
            }
            prof.cover.stopReport();
            prof.cover.scheduleReport();
            if (prof.avatar == null) {
                prof.avatar = new PlayRecordReporter(errorCode, PlayRecordReporter.INTERACT_TYPE,
                        MyApp.sessionToken, MyApp.areaCode,
                        prof.getName(), programItem.getName(), System.currentTimeMillis(),
                        timeBegin, timeEnd);
            } else {
                prof.avatar.updateProgram(programItem.getName(), System.currentTimeMillis(),
                        timeBegin, timeEnd);
            }
            prof.avatar.stopReport();
            prof.avatar.scheduleReport();
        }
    }

}
