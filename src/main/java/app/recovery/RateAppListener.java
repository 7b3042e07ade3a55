/*
 * Opens this app's store listing when the update prompt's Update button is pressed, using the
 * package name of the task's context.
 */
package app.recovery;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class RateAppListener implements DialogInterface.OnClickListener {
    public final UpdateCheckTask updateTask;

    public RateAppListener(UpdateCheckTask updateTask) {

        this.updateTask = updateTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String link = "market://details?id=" + updateTask.context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // NO_HISTORY keeps the store screen out of the back stack, and MULTIPLE_TASK with
        // NEW_DOCUMENT opens it as a separate task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT
        );
        // The market: scheme needs a store app; without one, the ActivityNotFoundException handler
        // opens the web listing URL instead.
        try {
            updateTask.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            updateTask.context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + updateTask.context.getPackageName())));
        }
    }
}
