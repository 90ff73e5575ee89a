/*
 * Records install facts in ConfigStore and reads them back. The first init call that finds no
 * stored first version code saves the current version, today's date, the time, the channel and a
 * new UUID; later runs reload them. init also counts the distinct calendar days the app has run.
 * The getters and helpers read fields that init sets, so before init they return defaults.
 */
package appinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import sdk.SdkHolder;

import storage.ConfigStore;

public class InstallInfo {
    public String firstVersionName = null;
    public int firstVersionCode = 0;
    /**
     * Epoch milliseconds of the first init; on later launches it comes from the store.
     */
    public Long firstTime = 0L;
    public String firstDate = null;
    public String channel = null;
    public String uuid = null;

    public String versionName = null;
    public int versionCode = 0;
    /**
     * True only during the run whose init wrote the first-install values.
     */
    public boolean firstLaunch=false;

    public void init(Context context, boolean isDebug){
        // If the package lookup fails, versionCode stays 0 and versionName stays null.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Now is kept only on first launch; otherwise it is replaced by the stored first time.
        Long firstTime = System.currentTimeMillis();
        String today = today();
        int firstVersionCode = ConfigStore.getInt("ixtafen_sdk_first_version_code", 0);
        String firstVersionName = ConfigStore.getString("ixtafen_sdk_first_version_name", "0");
        String firstDate = ConfigStore.getString("ixtafen_sdk_first_date","");
        // These defaults matter only when nothing is stored yet; the first-launch branch persists
        // them, so later runs read back the same channel and UUID.
        String channel = ConfigStore.getString("ixtafen_sdk_first_chennel", SdkHolder.getConfig().getChannel());
        Long first = ConfigStore.getLong("ixtafen_sdk_first_time", 0L);
        String uuid = ConfigStore.getString("ixtafen_sdk_uuid", UUID.randomUUID().toString());
        // A missing key reads as 0, so any stored code of 0 or below is treated as a first launch.
        if (firstVersionCode <= 0) {
            firstLaunch=true;
            // The current version code and name are the first ones, so later launches see a
            // stored code above 0.
            firstVersionCode = versionCode;
            firstVersionName = versionName;

            firstDate = today;

            ConfigStore.putInt("ixtafen_sdk_first_version_code", firstVersionCode);
            ConfigStore.putString("ixtafen_sdk_first_version_name", firstVersionName);
            ConfigStore.putString("ixtafen_sdk_first_date", firstDate);
            ConfigStore.putLong("ixtafen_sdk_first_time", firstTime);
            ConfigStore.putString("ixtafen_sdk_first_chennel", channel);
            ConfigStore.putString("ixtafen_sdk_uuid", uuid);
        } else {
            firstTime = first;
        }
        this.firstDate=firstDate;
        this.firstVersionCode=firstVersionCode;
        this.firstVersionName=firstVersionName;
        this.firstTime=firstTime;
        this.channel=channel;
        this.uuid=uuid;

        String lastDate=ConfigStore.getString("ixtafen_sdk_last_date","");
        int activeDays = ConfigStore.getInt("ixtafen_sdk_active_days",0);
        // A day is counted once: further runs on the same date leave activeDays alone, and the
        // first run on a new date raises it, for example from 4 to 5.
        if(!Objects.equals(lastDate, today)){
            lastDate = today;
            activeDays++;
            ConfigStore.putString("ixtafen_sdk_last_date", lastDate);
            ConfigStore.putInt("ixtafen_sdk_active_days", activeDays);
        }
    }

    public static long parseDate(String date) {
        // Style 2 (MEDIUM) is overridden by the applied pattern; text that does not parse yields
        // 0.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat f = (SimpleDateFormat) DateFormat.getDateInstance(2, Locale.ENGLISH);
        f.applyPattern("yyyy-MM-dd");
        try {
            Date parse = f.parse(date);
            return parse != null ? parse.getTime() : 0;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String today() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar months start at 0, so index 2 becomes 03, and zero-padding keeps the yyyy-MM-dd
        // shape that parseDate expects.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        return String.format(Locale.getDefault(), "%d-%02d-%02d",year, month, day);
    }

    public boolean isFirstVersion(){
        // True while the current version code equals the first recorded one, meaning no version
        // change since install.
        return firstVersionCode == versionCode;
    }

    public boolean isFirstLaunch(){
        return firstLaunch;
    }

    public int daysSinceFirst(){
        // Counts from midnight of the first date and truncates by integer division, so 36 hours
        // gives 1.
        return (int) ((System.currentTimeMillis() - parseDate(firstDate))/1000/3600/24);
    }

    public int activeDays(){
        // Reads the store directly, so it includes the increment made by the latest init.
        return ConfigStore.getInt("ixtafen_sdk_active_days", 0);
    }

    public String getVersionName() {
        return versionName;
    }
    public String getUuid() {
        return uuid;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getChannel2() {
        return channel;
    }

    public String getFirstDate() {
        return firstDate;
    }

    public int getFirstVersionCode() {
        return firstVersionCode;
    }

    public String getFirstVersionName() {
        return firstVersionName;
    }

    public String getDeviceId(){
        return SdkHolder.getDeviceId();
    }
}
