/*
 * Turns confirmation answers into Drive syncs through DriveBackup: positive writes, negative
 * reads. Without a saved account it first launches the system account chooser, keeps the requested
 * direction in a field, and resumes in onActivityResult once an account name is stored. The sync
 * runs on a new thread and reports back on the UI thread.
 */
package com.raltelor.pregnancywheel.ui.patients;

import android.accounts.AccountManager;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.raltelor.pregnancywheel.R;
import com.raltelor.pregnancywheel.listener.ActionListener;
import com.raltelor.pregnancywheel.listener.ConfirmationListener;
import com.raltelor.pregnancywheel.storage.AppPreferences;
import com.raltelor.pregnancywheel.storage.DriveBackup;
import com.raltelor.pregnancywheel.ui.SingleFragmentActivity;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.services.drive.DriveScopes;

import java.io.IOException;
import java.util.Collections;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Hosts PatientsFragment. A positive confirmation backs every patient up to Google Drive and a
 * negative one restores them, after the user has picked an account the first time.
 */
public class PatientsActivity extends SingleFragmentActivity implements ConfirmationListener {

    /**
     * Matched in onActivityResult so that only the chooser's answer resumes a sync.
     */
    private static final int ACCOUNT_REQUEST = 2001;

    /**
     * May stay null; a restore still runs, but no reload follows.
     */
    private ActionListener syncCallback;
    // The Drive action that waits for an account: true restores, false backs up
    private boolean pendingFromDrive;

    @Override
    protected Fragment createFragment() {
        return PatientsFragment.newInstance();
    }

    /**
     * Told once a restore has changed the store, so that the list reloads.
     */
    public void setSyncCallback(ActionListener callback) {
        syncCallback = callback;
    }

    @Override
    public void onPositive() {
        sync(false);
    }

    @Override
    public void onNegative() {
        sync(true);
    }

    /**
     * Runs the Drive work off the UI thread and toasts whether it worked.
     */
    private void sync(final boolean fromDrive) {
        String account = AppPreferences.getInstance(this).getAccount();
        if (account == null) {
            // Kept because the chooser answers later; a second request made before then overwrites
            // it.
            pendingFromDrive = fromDrive;
            // Lists only accounts of type com.google; the null arguments keep the chooser's
            // defaults.
            startActivityForResult(AccountManager.newChooseAccountIntent(null, null,
                    new String[]{"com.google"}, null, null, null, null), ACCOUNT_REQUEST);
            return;
        }

        // The credential asks only for the Drive app-data scope.
        final DriveBackup backup = new DriveBackup(this, GoogleAccountCredential.usingOAuth2(this,
                Collections.singleton(DriveScopes.DRIVE_APPDATA)).setSelectedAccountName(account));
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success;
                // An I/O or XML parse failure counts as a failed sync; any other exception is
                // uncaught and ends the thread without a toast.
                try {
                    success = backup.sync(fromDrive, PatientsActivity.this);
                } catch (IOException | XmlPullParserException e) {
                    success = false;
                }
                // One of four messages, chosen by direction and outcome, e.g. a failed restore
                // gives read_error.
                final int message = fromDrive
                        ? (success ? R.string.read_success : R.string.read_error)
                        : (success ? R.string.write_success : R.string.write_error);
                // Toasts and the callback must run on the UI thread, so they are posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PatientsActivity.this, message, Toast.LENGTH_SHORT).show();
                        // Only restores reload the list, and they do so after a failed restore
                        // too.
                        if (fromDrive && syncCallback != null) {
                            syncCallback.onAction();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser or missing data leaves the account unset and drops the pending sync;
        // the next confirmation opens the chooser again.
        if (requestCode == ACCOUNT_REQUEST && resultCode == RESULT_OK && data != null) {
            AppPreferences.getInstance(this).setAccount(data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
            sync(pendingFromDrive);
        }
    }
}
