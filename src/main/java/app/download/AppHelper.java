/*
 * Small stateless tools that all go through one Context. Dates are kept as text in a single
 * pattern: getCurrentDate and addDays write it, while parseDate, isDateReached and
 * getTimeDifference read it back, so every stored date must come from these methods. fileNameFor
 * gives the one name that download and playback agree on for a hymn.
 */
package app.download;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.DateUtils;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the screens: messages, the app and data versions, the dates of the
 * ad-free period, the hymn file names and the network state.
 */
public class AppHelper {

    /**
     * Read and written with Locale.US, so digits and separators stay ASCII whatever the device
     * language; the device's default time zone applies.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Held for the helper's lifetime; DownloadTask keeps one helper to show its result toast.
     */
    private Context context;

    public AppHelper(Context context) {
        this.context = context;
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string, not null, when the package cannot be looked up, so callers can
            // concatenate it directly.
            return "";
        }
    }

    /**
     * The version of the hymn data shipped in the assets, kept beside zalrilin.json in
     * zalrilin.version; -1 when it can not be read, the same value as "never imported".
     */
    public int readDataVersion() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("zalrilin.version")))) {
            // Only the first line is read. An empty file makes readLine return null, and the
            // resulting NullPointerException is caught as a RuntimeException; non-numeric text
            // raises NumberFormatException; both lead to -1.
            return Integer.parseInt(reader.readLine().trim());
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    public String getCurrentDate() {
        // A new formatter on each call, so no SimpleDateFormat instance is shared between threads.
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date());
    }

    /** Returns null for text that is no date, such as the "parse1"/"parse2" markers. */
    public Date parseDate(String date) {
        try {
            // parse reads from the start of the string and may ignore trailing text after a full
            // date.
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public String addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Adding to DAY_OF_MONTH carries into the following months and years: 7 days added to day
        // 28 of a 30-day month gives day 5 of the next month. A negative count moves backwards.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(calendar.getTime());
    }

    public boolean isDateReached(String date) {
        Date end = parseDate(date);
        // Text that cannot be parsed is never reached, and an end equal to now already counts as
        // reached.
        return end != null && !end.after(new Date());
    }

    public String getTimeDifference(Date start, Date end) {
        // Integer division drops partial hours: 50 h 59 min becomes 50 hours, shown as "2 días y 2
        // horas". If end comes before start, both numbers are negative.
        long hours = (end.getTime() - start.getTime()) / DateUtils.HOUR_IN_MILLIS;
        return (hours / 24) + " d\u00edas y " + (hours % 24) + " horas";
    }

    /** The MP3 file name, without extension, that download and play share. */
    public String fileNameFor(int oldNumber) {
        // Pads to at least three digits: 7 gives himno_007, 527 gives himno_527, and 1000 gives
        // himno_1000 without truncation.
        return String.format(Locale.US, "himno_%03d", oldNumber);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
