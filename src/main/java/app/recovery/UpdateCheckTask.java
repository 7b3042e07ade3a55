/*
 * Checks in the background whether the store lists a version name that differs from the installed
 * one, and prompts the user if so. doInBackground fetches the store page with Jsoup and takes the
 * version text from one CSS-selected element. onPostExecute, on the UI thread, compares that text
 * case-insensitively with versionName. On a difference it shows a dialog whose Update button opens
 * the store through RateAppListener and whose Not Now button uses DismissListener.
 */
package app.recovery;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import java.io.IOException;

public class UpdateCheckTask extends AsyncTask {
    @SuppressLint("StaticFieldLeak")
    public Context context;
    public String latestVersion;

    public UpdateCheckTask(Context context)
    {
        this.context = context;
    }



    @Override
    public Object doInBackground(Object[] params) {
        try {

            // The store.base.url system property can replace the base URL, and the request gives
            // up after 20,000 ms.
            Document doc = Jsoup.connect(System.getProperty("store.base.url", "https://play.google.com/") + "store/apps/details?id=" + context.getPackageName())
                    .timeout(20000)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com")
                    .get();

            latestVersion = doc.select("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)").first().ownText();

        } catch (IOException e) {
            e.printStackTrace();
        }
        // After an IOException, latestVersion keeps its prior value, which is null for a fresh
        // task, so onPostExecute shows no dialog.
        return latestVersion;
    }


    @Override
    public void onPostExecute(Object result) {
        String latestVersion = (String)result;
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String currentVersion = pInfo.versionName;
        if(latestVersion != null && !currentVersion.equalsIgnoreCase(latestVersion)) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

            alertDialogBuilder.setTitle("Update")
                    .setMessage("A new version of Black and White is available. Please update to version")
                    .setPositiveButton("Update", new RateAppListener(this))
                    .setNegativeButton("Not Now", new DismissListener(this))
                    .show();
        }
        super.onPostExecute(latestVersion);
    }
}
