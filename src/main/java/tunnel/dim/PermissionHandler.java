/*
 * Checks whether the app may record audio and asks for it when it may not. checkPermissions
 * returns true only when alreadyGranted finds the permission held. Otherwise it starts a request
 * and returns false, either through a rationale dialog whose OK button calls makeRequest or by
 * calling makeRequest at once. The user's answer arrives later in the activity's permission-result
 * callback, under MY_REQUEST_CODE.
 */
package tunnel.dim;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

public class PermissionHandler {

    Activity activity;
    /**
     * The activity's result callback must compare against this value to recognise the answer to
     * this request.
     */
    static final int MY_REQUEST_CODE = 200;

    public PermissionHandler(Activity activity) {
        this.activity = activity;
    }

    boolean checkPermissions(){
        String[] permissions ={Manifest.permission.RECORD_AUDIO};

        boolean granted = alreadyGranted(activity, permissions);

        if (!granted) {
            // True when the user has denied the permission before without asking not to be asked
            // again, so an explanation is shown first.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(R.string.perm1);
                builder.setTitle(R.string.perm3);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        makeRequest(activity);
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
                return false;
            } else {
                makeRequest(activity);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Activity.requestPermissions exists only from API 23. This method is reached only when
     * alreadyGranted returned false, which can happen only on API 23 and up.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void makeRequest(Activity activity) {
        activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, MY_REQUEST_CODE);
    }

    // Below API 23 permissions are granted at install time
    boolean alreadyGranted(Activity activity, String... permissions) {

        // Starts true, so a null activity, a null or empty array, or an API below 23 all report
        // granted. Any single denied permission makes the result false.
        boolean granted = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                activity != null && permissions != null) {

            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(activity, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }

        }
        return granted;
    }
}
