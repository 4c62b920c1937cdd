/*
 * An AsyncTask: doInBackground streams the URL in params[0] to a file named params[1] off the main
 * thread and returns a message. onPostExecute then shows that message on the main thread. The task
 * never throws; every failure becomes an error message.
 */
package app.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a hymn's MP3 in the background: execute(url, fileName) saves it in the Music
 * folder's "Himnario Adventista - Lumen" subfolder and tells the user the outcome.
 */
public class DownloadTask extends AsyncTask<String, Void, String> {

    private AppHelper helper;

    public DownloadTask(Context context) {
        // Created on the calling thread, because the helper is only used again in onPostExecute on
        // the main thread.
        helper = new AppHelper(context);
    }

    @Override
    protected String doInBackground(String... params) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "Himnario Adventista - Lumen");
        // params[1] is used exactly as given, so it must include any extension the caller wants.
        File file = new File(folder, params[1]);
        try {
            // The return value of mkdirs is ignored; a folder that cannot be made surfaces when
            // FileOutputStream throws below.
            folder.mkdirs();
            try (InputStream in = new URL(params[0]).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1; try-with-resources closes both
                // streams before the success message.
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                }
            }
            return "Descarga completa: " + file.getName();
        } catch (Exception e) {
            // Any failure, including a broken connection mid-copy, deletes the file, so no
            // truncated MP3 is left behind.
            file.delete();
            return "Error en la descarga: " + e.getMessage();
        }
    }

    @Override
    protected void onPostExecute(String message) {
        // Runs on the main thread, where a Toast may be shown.
        helper.showMessage(message);
    }
}
