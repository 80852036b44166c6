/*
 * Records usage statistics (page views, clicks, crashes) in a local database and uploads them in
 * batches. Each public add method copies its inputs into a WinStatEvent and passes it to
 * handleEvent. handleEvent writes the event to the database on a new thread, then asks countEvent
 * whether enough events have built up. If so, upload433 reads the stored events, sends them with
 * WinProtocol433 and deletes them only after a successful response. The event counter is the only
 * shared mutable state and is guarded by this instance's monitor, while crash records, the 444
 * contact request and the external uploader bypass it.
 */
package zct.hsgd.winstat;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winstat.IWinStat;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.M444Request;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.winstat.db.WinStatDBOperator;
import zct.hsgd.winstat.event.WinStatCrashEvent;
import zct.hsgd.winstat.event.WinStatEvent;
import zct.hsgd.winstat.uploader.WinProtocol433;
import zct.hsgd.winstat.uploader.WinProtocol444;
import zct.hsgd.winstat.uploader.WinStatEventUploader;

/**
 * 统计接口实现类
 *
 * 对外暴露
 * 内部处理事件流程：
 * 保存到数据库（handleEvent）->(mEventNums++ > EVENTNUMS)->上传事件（upload433）
 */
public class WinStatImpl implements IWinStat
{

    /**
     * Counts events stored since the last upload trigger; it is read and reset only under this
     * instance's lock, by countEvent and handleAndUploadEvent.
     */
    private int mEventNums = 0;
    /**
     * Threshold is compared against the counter before it increments; see countEvent for the
     * resulting cycle length.
     */
    private static final int EVENTNUMS = 20;

    public WinStatImpl()
    {
    }

    /**
     * Reads stored events into an in-memory list, sends them, then closes the cursor. The callback
     * captures that list rather than the cursor, so closing the cursor right after sendRequest
     * does not change which events are deleted. On a non-zero mError the rows stay in the database
     * and go out with a later batch. Runs on the caller's thread, which for handleEvent is a
     * worker thread.
     */
    private void upload433(final Context context)
    {
        WinLog.t("try to uploading the stat events");
        WinStatDBOperator dbOperator = WinStatDBOperator.getInstance(context);
        Cursor cursor = dbOperator.getStatEvents(100);
        //get events
        if (cursor != null)
        {

            // An empty result skips the request, but the cursor is still closed below.
            if (cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                final ArrayList<WinStatEvent> list = new ArrayList<>();

                // Each row becomes one WinStatEvent, and these same objects are later handed to
                // deleteStatEvents, so deletion targets the rows that were sent.
                while (!cursor.isAfterLast())
                {
                    list.add(new WinStatEvent(cursor));
                    cursor.moveToNext();
                }
                WinLog.t("try to uploading the stat events", list.size());
                WinProtocol433 protocol = new WinProtocol433(context);
                protocol.initEvent(list);
                protocol.setCallback(new IOnResultCallback()
                {
                    @Override
                    public void onProtocolResult(int requestCode, Response result, String jsonResult)
                    {
                        // uploaded events are removed from the database
                        if (result.mError == 0)
                        {
                            WinStatDBOperator.getInstance(context).deleteStatEvents(list);
                        }

                    }
                });

                protocol.sendRequest(true);
            }

            cursor.close();

        }
    }

    /**
     * Uses an empty Observable as a one-shot background job. observeOn moves the completion signal
     * to a fresh thread, so doOnComplete runs the insert off the caller's thread and the
     * synchronized public methods return without waiting. Each call gets its own thread, so
     * inserts from rapid calls may finish in any order. The database receives the application
     * context, while upload433 receives the caller's context.
     */
    private void handleEvent(final Context context, final WinStatEvent event)
    {

        Observable.empty().observeOn(Schedulers.newThread()).
            doOnComplete(new Action()
            {
                @Override
                public void run()
                {
                    WinLog.t("add event to db for page id: " + event.getObjId() + " desp is: " + event.getDescription() +
                        " extra is:" + event.getExtras());
                    WinStatDBOperator.getInstance(context.getApplicationContext()).addStatEvent(event);
                    // countEvent takes the instance lock on its own; the public method's lock was
                    // released when handleEvent returned.
                    if (countEvent())
                    {
                        upload433(context);
                    }
                }
            }).subscribe();
    }

    /**
     * Does the same background insert as the context overload, but takes the application from
     * WinBase so callers without a context can still record events.
     */
    private void handleEvent(final WinStatEvent event)
    {
        Observable.empty().observeOn(Schedulers.newThread()).
            doOnComplete(new Action()
            {
                @Override
                public void run() throws Exception
                {
                    WinLog.t("add view event to db for page id: " + event.getObjId() + " desp is: " + event.getDescription() +
                        "extra is:" + event.getExtras());
                    WinStatDBOperator.getInstance(WinBase.getApplication()).addStatEvent(event);
                    if (countEvent())
                    {
                        upload433(WinBase.getApplicationContext());
                    }
                }
            }).subscribe();
    }

    /**
     * Stores the event and uploads at once, ignoring the threshold. Resetting the counter first
     * means the next automatic upload comes a full cycle later. The insert and the upload run in
     * that order on the same worker thread, so the new event is already stored when the batch is
     * read.
     */
    private void handleAndUploadEvent(final WinStatEvent event)
    {
        Observable.empty().observeOn(Schedulers.newThread()).
            doOnComplete(new Action()
            {
                @Override
                public void run() throws Exception
                {
                    WinLog.t("add view event to db for page id: " + event.getObjId() + " desp is: " + event.getDescription() +
                        "extra is:" + event.getExtras());
                    WinStatDBOperator.getInstance(WinBase.getApplication()).addStatEvent(event);

                    // The counter is shared with countEvent running on other worker threads, so it
                    // is reset under the same monitor.
                    synchronized (WinStatImpl.this)
                    {
                        mEventNums = 0;
                    }
                    upload433(WinBase.getApplicationContext());
                }
            }).subscribe();

    }

    /**
     * Compares before incrementing. Starting from 0, calls 1 to 21 see values 0 to 20 and return
     * false; call 22 sees 21, returns true and resets to 0. So every 22nd stored event since the
     * last reset triggers an upload.
     */
    private synchronized boolean countEvent()
    {
        if (mEventNums++ > EVENTNUMS)
        {
            mEventNums = 0;
            return true;
        }
        return false;
    }

    /**
     * Builds a view event (type 1) from the helper's fields, with LOAD_WEB_URL_EVENT passed to the
     * constructor, though objId is then taken from the helper event; the activity serves as the
     * context for both storage and upload.
     */
    @Override
    public synchronized void addClientViewEvent(Activity activity, WinStatHelper.Event statEvent)
    {
        WinStatEvent event = new WinStatEvent("LOAD_WEB_URL_EVENT", 1);
        event.setDescription(statEvent.mDescription);
        event.setEventEndTime(statEvent.mEventEndTime);
        event.setExtras(statEvent.mExtras);
        event.setLat(statEvent.mLat);
        event.setLocDes(statEvent.mLocDes);
        event.setLot(statEvent.mLot);
        event.setPtc(statEvent.mPtc);
        event.setTc(statEvent.mTc);
        event.setUserId(statEvent.mUserId);
        event.setEventStartTime(statEvent.mEventStartTime);

        event.setEventType(1);
        event.setObjId(statEvent.mObjId);
        handleEvent(activity, event);

    }

    @Override
    public synchronized void addViewEvent(Context context, WinStatHelper.Event statEvent)
    {
        // Does the same field copy as addClientViewEvent but without the fixed constructor id;
        // type 1 marks a view.
        WinStatEvent event = new WinStatEvent(1);
        event.setDescription(statEvent.mDescription);
        event.setEventEndTime(statEvent.mEventEndTime);
        event.setExtras(statEvent.mExtras);
        event.setLat(statEvent.mLat);
        event.setLocDes(statEvent.mLocDes);
        event.setLot(statEvent.mLot);
        event.setPtc(statEvent.mPtc);
        event.setTc(statEvent.mTc);
        event.setUserId(statEvent.mUserId);
        event.setEventStartTime(statEvent.mEventStartTime);

        event.setEventType(1);
        event.setObjId(statEvent.mObjId);
        handleEvent(context, event);
    }

    @Override
    public synchronized void addClickEvent(Context context, WinStatHelper.Event statEvent)
    {
        // Click counterpart of addViewEvent: the same field copy with type 2.
        WinStatEvent event = new WinStatEvent(2);
        event.setDescription(statEvent.mDescription);
        event.setEventEndTime(statEvent.mEventEndTime);
        event.setExtras(statEvent.mExtras);
        event.setLat(statEvent.mLat);
        event.setLocDes(statEvent.mLocDes);
        event.setLot(statEvent.mLot);
        event.setPtc(statEvent.mPtc);
        event.setTc(statEvent.mTc);
        event.setUserId(statEvent.mUserId);
        event.setEventStartTime(statEvent.mEventStartTime);

        event.setEventType(2);
        event.setObjId(statEvent.mObjId);
        handleEvent(context, event);
    }

    @Override
    public synchronized void addClickEvent(Context context, String objID, String tc, String ptc)
    {
        // Short form that sets only the ids and a start time taken now; no description, extras or
        // location are set.
        WinStatEvent event = new WinStatEvent(objID, 2);
        event.setTc(tc);
        event.setPtc(ptc);
        event.setEventStartTime(System.currentTimeMillis());
        handleEvent(context, event);
    }

    /**
     * Numeric ids are stored as their decimal string, e.g. 42 becomes "42".
     */
    public synchronized void addClickEvent(Context context, int objID)
    {
        WinStatEvent event = new WinStatEvent(String.valueOf(objID), 2);
        event.setEventStartTime(System.currentTimeMillis());
        handleEvent(context, event);
    }

    /**
     * A null description or null extras leave the event's defaults untouched, and JSON extras are
     * stored in their string form. tc and ptc are set even when null.
     */
    @Override
    public synchronized void addClickEvent(Context context, String objID, String tc, String ptc, String description, JSONObject extraObject)
    {
        WinStatEvent event = new WinStatEvent(objID, 2);
        if (description != null)
            event.setDescription(description);
        if (extraObject != null)
            event.setExtras(extraObject.toString());

        event.setEventStartTime(System.currentTimeMillis());
        event.setTc(tc);
        event.setPtc(ptc);
        handleEvent(context, event);
    }

    /**
     * Context-free variant that routes through handleEvent(event), which uses the application from
     * WinBase.
     */
    @Override
    public synchronized void addClickEvent(String objID, String tc, String ptc, String description, JSONObject extraObject)
    {
        WinStatEvent event = new WinStatEvent(objID, 2);
        if (description != null)
            event.setDescription(description);
        if (extraObject != null)
            event.setExtras(extraObject.toString());

        event.setTc(tc);
        event.setPtc(ptc);
        event.setEventStartTime(System.currentTimeMillis());
        handleEvent(event);
    }

    /**
     * Same as the JSONObject overload, but takes a JSON array, serialized the same way.
     */
    @Override
    public synchronized void addClickEvent(String objID, String tc, String ptc, String description, JSONArray extraObject)
    {
        WinStatEvent event = new WinStatEvent(objID, 2);
        if (description != null)
            event.setDescription(description);
        if (extraObject != null)
            event.setExtras(extraObject.toString());

        event.setTc(tc);
        event.setPtc(ptc);
        event.setEventStartTime(System.currentTimeMillis());
        handleEvent(event);
    }

    @Override
    public synchronized void addClickEvent(String objID, String tc, String ptc, String description)
    {
        WinStatEvent event = new WinStatEvent(objID, 2);
        if (description != null)
            event.setDescription(description);

        event.setTc(tc);
        event.setPtc(ptc);
        event.setEventStartTime(System.currentTimeMillis());
        handleEvent(event);
    }

    /**
     * The click event is stored and then uploaded at once through handleAndUploadEvent, instead of
     * waiting for the counter.
     */
    @Override
    public synchronized void uploadClickEvent(String objID, String tc, String ptc, String description)
    {
        WinStatEvent event = new WinStatEvent(objID, 2);
        if (description != null)
            event.setDescription(description);

        event.setTc(tc);
        event.setPtc(ptc);
        event.setEventStartTime(System.currentTimeMillis());
        handleAndUploadEvent(event);
    }

    public synchronized void addClickEvent(Context context, int objID, String description)
    {

        WinStatEvent event = new WinStatEvent(String.valueOf(objID), 2);
        if (description != null)
            event.setDescription(description);

        event.setEventStartTime(System.currentTimeMillis());
        handleEvent(context, event);
    }

    @Override
    public synchronized void addClickEvent(Context context, String objID, String description)
    {
        WinStatEvent event = new WinStatEvent(objID, 2);
        if (description != null)
            event.setDescription(description);

        event.setEventStartTime(System.currentTimeMillis());
        handleEvent(context, event);
    }

    @Override
    public synchronized void addClickEvent(Context context, String objID, String tc, String ptc, String description)
    {
        WinStatEvent event = new WinStatEvent(objID, 2);
        if (description != null)
            event.setDescription(description);

        event.setTc(tc);
        event.setPtc(ptc);
        event.setEventStartTime(System.currentTimeMillis());
        handleEvent(context, event);
    }

    /**
     * Crash records are written on the caller's thread without going through handleEvent, so they
     * never count toward the upload threshold.
     */
    @Override
    public void addCrashEvent(Context context, String logFilePath, long crashTime)
    {
        WinStatCrashEvent event = new WinStatCrashEvent(context, logFilePath, crashTime);
        WinStatDBOperator.getInstance(context.getApplicationContext()).addCrashEvent(event);
    }

    @Override
    public void updateErrorEventWithLogFile(long ErrorEventTime, String logPath)
    {
        // Passes null instead of a context; the update is skipped when getInstance(null) yields
        // null.
        if (WinStatDBOperator.getInstance(null) != null)
        {
            WinStatDBOperator.getInstance(null).updateErrorEventWithLogFile(ErrorEventTime, logPath);
        }
    }

    @Override
    public void doUpLoader(Context context, int macType, String nfcId)
    {

        WinStatEventUploader.doUpLoader(context, macType, nfcId);
    }

    /**
     * Returns the start time and log path from the last row of getAllCrashEvents, or null when the
     * cursor is null or empty. The start time column is read as a string and parsed, so it must
     * hold a decimal long.
     */
    @Override
    public WinStatHelper.CrashTime getCrashTime()
    {
        Cursor cursor = WinStatDBOperator.getInstance(WinBase.getApplication()).getAllCrashEvents();
        WinStatHelper.CrashTime crashTime = null;
        if (cursor != null)
        {
            if (cursor.moveToLast())
            {
                crashTime = new WinStatHelper.CrashTime();
                crashTime.crashEventTime = Long.parseLong(cursor.getString(cursor.getColumnIndex("stat_event_start_time")));
                crashTime.path = cursor.getString(cursor.getColumnIndex("crash_log_path"));
            }

            cursor.close();
        }
        return crashTime;
    }

    /**
     * Sends a 444 request directly with the caller's callback; nothing is stored locally or
     * counted.
     */
    @Override
    public void postContact(Context context, M444Request request, final IOnResultCallback callback)
    {
        WinProtocol444 protocol = new WinProtocol444(context, request);
        protocol.setCallback(callback);
        protocol.sendRequest(true);
    }

}
