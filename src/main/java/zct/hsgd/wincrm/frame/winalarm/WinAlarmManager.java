/*
 * Schedules a single repeating wake-up alarm for a user's daily reminders, which are stored as one
 * JSON array in shared preferences together with an on/off flag. A singleton loads the list,
 * sorted by time of day, and picks the next reminder whose time today is still ahead, or else the
 * earliest one tomorrow. It then registers one broadcast to WinAlarmReceiver with that reminder's
 * id. Adding, removing or toggling reminders rewrites the stored array and then reschedules or
 * cancels that single alarm.
 */
package zct.hsgd.wincrm.frame.winalarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.winlog.WinLog;

public class WinAlarmManager {

    public static final String VALUE_TRUE = "1";

    public static final String VALUE_FALSE = "0";

    public static final String KEY_CLASS_PUSH_MSG = "KEY_CLASS_PUSH_MSG";
    public static final String KEY_ALARM_ID = "alarm_id";

    /**
     * Created lazily by getInstance and kept for the process; every instance method reads and
     * writes through the application context taken in the constructor.
     */
    private static WinAlarmManager mInstance = null;

    private static final String SP_NAME = "setting_config";
    private static final String KEY_ALARMDATA = "alarmdata";

    private Context mContext;

    /**
     * Only hour and minute are read from this pattern, and the parsed Date falls on the epoch day,
     * so parseDate copies just those two fields onto today's date.
     */
    private SimpleDateFormat mFmt = new SimpleDateFormat("HH:mm");

    private WinAlarmManager() {
        mContext = WinBase.getApplicationContext();
    }

    public static WinAlarmManager getInstance() {
        if (mInstance == null) {
            mInstance = new WinAlarmManager();
        }
        return mInstance;
    }


    /**
     * Does nothing unless a user with a non-empty id is logged in, the stored switch is on and at
     * least one reminder exists; otherwise it schedules the next reminder.
     */
    public void startAlarm() {
        IWinUserInfo user = WinUserManagerHelper.getUserManager(mContext).getUserInfo();
        if (user == null || TextUtils.isEmpty(user.getId()))
            return;
        boolean ifOpen = this.getAlarmState();
        if (!ifOpen)
            return;
        // The list is sorted by time of day, so the first entry still ahead of now is the nearest
        // upcoming reminder.
        List<RemaidItem> list = this.getAllAlarm();
        if (list.isEmpty())
            return;

        Date d = new Date();

        RemaidItem ri = null;
        for (RemaidItem rii : list) {
            // Example: at 14:00 with reminders 08:30 and 18:00, 08:30 today has passed and 18:00
            // is chosen; at 19:00 neither is ahead, so the branch below picks 08:30 plus 24 hours.
            if (d.before(parseDate(rii.remindTime))) {
                ri = rii;
                break;
            }
        }

        // No alarm left today: schedule the earliest one for tomorrow
        Date cur;
        if (ri == null) {
            ri = list.get(0);
            cur = parseDate(ri.remindTime);
            cur.setTime(cur.getTime() + 24 * 60 * 60 * 1000L);
        } else {
            cur = parseDate(ri.remindTime);
        }

        sendAlarm(cur, ri);
    }

    /**
     * Registers the reminder id as an extra so the receiver can look the item up with
     * getAlarmById.
     */
    private void sendAlarm(Date cur, RemaidItem ri) {
        Intent intent = new Intent(mContext, WinAlarmReceiver.class);
        intent.putExtra(KEY_ALARM_ID, ri.id);
        // A fixed request code 0 and FLAG_UPDATE_CURRENT give one PendingIntent for the receiver;
        // its extra is overwritten and setting it again replaces any earlier alarm.
        PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        long time = cur.getTime();
        AlarmManager alarm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // After the first trigger at the chosen time, the alarm repeats every 15 seconds until
        // stopAlarm or a later sendAlarm replaces it.
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, time, 15 * 1000, pi);
        WinLog.t("next alarm is ", cur.toString());
    }

    public void stopAlarm() {
        // No alarm-id extra is needed here, because PendingIntent matching ignores extras, so this
        // finds the same PendingIntent that sendAlarm used.
        Intent intent = new Intent(mContext, WinAlarmReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pi);
    }


    /**
     * Returns null for an empty id or when no stored item has that id; it reparses storage on
     * every call.
     */
    public RemaidItem getAlarmById(String id) {
        if (TextUtils.isEmpty(id))
            return null;
        List<RemaidItem> list = getAllAlarm();
        for (RemaidItem r : list) {
            if (id.equals(r.id))
                return r;
        }
        return null;
    }

    public List<RemaidItem> getAllAlarm() {
        List<RemaidItem> list = new ArrayList<>();
        String val = getSettingValue();
        try {
            // An empty stored value makes JSONArray throw; the exception is logged and an empty
            // list is returned, and items parsed before a bad entry are kept.
            JSONArray array = new JSONArray(val);

            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                list.add(new RemaidItem(json));
            }
        } catch (Exception e) {
            WinLog.e(e);
        }

        // Sorts by time of day only, since parseDate puts every time on today.
        Collections.sort(list, new Comparator<RemaidItem>() {
            @Override
            public int compare(RemaidItem r1, RemaidItem r2) {
                Date d1;
                Date d2;
                try {
                    d1 = parseDate(r1.remindTime);
                    d2 = parseDate(r2.remindTime);
                } catch (Exception e) {
                    WinLog.e();
                    return 0;
                }
                return d1.compareTo(d2);
            }
        });

        return list;
    }

    /**
     * Replaces the whole stored array with the given list, in the list's order.
     */
    public void saveAllAlarm(List<RemaidItem> list) {
        JSONArray array = new JSONArray();
        for (RemaidItem item : list) {
            array.put(item.toJson());
        }
        saveSettingValue(array.toString());
    }

    /**
     * Because equals compares ids, removing first makes this an upsert: an item with the same id
     * is replaced rather than duplicated. Saving happens before startAlarm, which reloads from
     * storage.
     */
    public void addAlarmItem(RemaidItem remaidItem) {
        List<RemaidItem> list = getAllAlarm();
        list.remove(remaidItem);
        list.add(remaidItem);
        saveAllAlarm(list);
        this.startAlarm();
    }

    /**
     * Does nothing when the id is not stored; otherwise it saves, then cancels the alarm if no
     * reminders remain, or reschedules for the new earliest one.
     */
    public void removeAlarmItem(RemaidItem remaidItem) {
        List<RemaidItem> list = getAllAlarm();
        int i = list.indexOf(remaidItem);
        if (i < 0)
            return;

        list.remove(remaidItem);
        saveAllAlarm(list);
        if (list.isEmpty()) {
            this.stopAlarm();
        } else {
            this.startAlarm();
        }
    }


    /**
     * MODE_MULTI_PROCESS is passed on every access to this file, and apply writes asynchronously.
     */
    protected void saveSettingValue(String value) {
        SharedPreferences sp = mContext.getSharedPreferences(SP_NAME,
                android.content.Context.MODE_MULTI_PROCESS);
        sp.edit().putString(KEY_ALARMDATA, value).apply();
    }

    /**
     * 获取设置的value
     */
    protected String getSettingValue() {
        SharedPreferences sp = mContext.getSharedPreferences(SP_NAME,
                android.content.Context.MODE_MULTI_PROCESS);
        return sp.getString(KEY_ALARMDATA, "");
    }


    /**
     * A reminder with an id, an "HH:mm" time and a repeat list, all kept as strings and serialized
     * under the keys "id", "remind_time" and "remind_repeat".
     */
    public static class RemaidItem {
        public String id;
        public String remindTime;
        public String[] remindRepeat;

        public RemaidItem(String remindTime, String[] remindRepeat) {
            // The id is the current time in milliseconds as a decimal string, and equals and
            // hashCode use this id alone.
            this.id = "" + System.currentTimeMillis();
            this.remindTime = remindTime;
            this.remindRepeat = remindRepeat;
        }

        public RemaidItem(JSONObject json) {
            this.id = json.optString("id");
            this.remindTime = json.optString("remind_time");
            JSONArray array = json.optJSONArray("remind_repeat");
            this.remindRepeat = new String[array.length()];
            for (int i = 0; i < remindRepeat.length; i++) {
                remindRepeat[i] = array.optString(i);
            }
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("id", id);
                json.put("remind_time", remindTime);
                JSONArray array = new JSONArray();
                for (int i = 0; i < remindRepeat.length; i++) {
                    array.put(remindRepeat[i]);
                }
                json.put("remind_repeat", array);
            } catch (Exception e) {
                WinLog.e(e);
            }
            return json;
        }

        /**
         * Two items are equal when their ids match, whatever their time or repeat values; list
         * remove and indexOf in this class rely on this.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            RemaidItem that = (RemaidItem) o;

            return this.id.equals(that.id);

        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }
    }


    // Places the given "HH:mm" time on the current day
    public Date parseDate(String s) {
        try {
            Date d = mFmt.parse(s);
            // The parsed "HH:mm" hour and minute are set on today's local date. For example,
            // "08:30" becomes 08:30 local time today. Returns null when s is not in "HH:mm" form.
            Calendar t = Calendar.getInstance();
            t.setTime(d);
            // The calendar starts at the current moment, so only the date part survives; hour and
            // minute are overwritten and seconds and milliseconds are zeroed.
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, t.get(Calendar.HOUR_OF_DAY));
            c.set(Calendar.MINUTE, t.get(Calendar.MINUTE));
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            d = c.getTime();
            return d;
        } catch (Exception e) {
            WinLog.e(e);
            return null;
        }
    }


    /**
     * The switch defaults to on when nothing has been stored.
     */
    public boolean getAlarmState() {
        SharedPreferences sp = mContext.getSharedPreferences(SP_NAME,
                android.content.Context.MODE_MULTI_PROCESS);
        String ifOpen = sp.getString(KEY_CLASS_PUSH_MSG, VALUE_TRUE);
        return VALUE_TRUE.equals(ifOpen);
    }

    /**
     * Stores "1" or "0", then schedules or cancels at once, so the alarm follows the new state.
     */
    public void setAlarmState(boolean ifOpen) {
        SharedPreferences sp = mContext.getSharedPreferences(SP_NAME,
                android.content.Context.MODE_MULTI_PROCESS);
        sp.edit().putString(KEY_CLASS_PUSH_MSG, ifOpen ? VALUE_TRUE : VALUE_FALSE).apply();
        if (ifOpen)
            this.startAlarm();
        else
            this.stopAlarm();
    }
}
