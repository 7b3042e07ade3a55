/*
 * Click handler that does nothing; AlertDialog closes itself after any button press anyway.
 */
package app.recovery;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnClickListener {


    public DismissListener(UpdateCheckTask updateCheckTask) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
