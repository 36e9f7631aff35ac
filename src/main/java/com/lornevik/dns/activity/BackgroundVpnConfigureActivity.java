/*
 * Gets the user's VPN consent from the system and, when asked to, starts DNSVpnService with the
 * "start_vpn" extra once consent exists. onCreate asks VpnService.prepare whether consent is still
 * needed. If it is not, the activity starts the service if requested and finishes at once.
 * Otherwise a non-cancelable explanation dialog appears, and its OK button records the time and
 * launches the system consent intent. onActivityResult then reads that recorded time,
 * promptTimeMillis, to tell a real user refusal from one that came back almost at once.
 */
package com.lornevik.dns.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.lornevik.dns.R;
import com.lornevik.dns.service.DNSVpnService;

public class BackgroundVpnConfigureActivity extends AppCompatActivity {
    /**
     * Lets onActivityResult tell the consent result apart from any other result that reaches this
     * activity.
     */
    private static final int REQUEST_CODE_VPN = 112;
    private AlertDialog confirmDialog;
    private AlertDialog errorDialog;
    /**
     * Stays 0 until the OK button sets it through recordPromptTime, just before the consent intent
     * is launched.
     */
    private long promptTimeMillis;
    /**
     * Read once in onCreate and reused in both the no-prompt path and the consent-result path.
     */
    private boolean startVpnAfterConsent = false;

    public static void start(Context context, boolean startService) {
        Intent intent = new Intent(context, BackgroundVpnConfigureActivity.class);
        intent.putExtra("startService", startService);
        // FLAG_ACTIVITY_NEW_TASK is required when the context is not itself an Activity, such as a
        // service or application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().hide();
        }

        Intent intent = this.getIntent();
        // Returns null when this app already holds VPN consent, otherwise the Intent that shows
        // the system consent dialog.
        final Intent consentIntent = VpnService.prepare(this);
        // A missing intent or a missing extra counts as false, so consent is handled but the
        // service is not started.
        this.startVpnAfterConsent = intent != null && intent.getBooleanExtra("startService", false);
        if (consentIntent != null) {
            showConfirmDialog(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The time is stored before launching, so the elapsed time measured in
                    // onActivityResult covers the whole system prompt.
                    recordPromptTime(BackgroundVpnConfigureActivity.this, System.currentTimeMillis());
                    BackgroundVpnConfigureActivity.this.startActivityForResult(consentIntent, REQUEST_CODE_VPN);
                }
            });
        } else {
            if (this.startVpnAfterConsent) {
                startService((new Intent(this, DNSVpnService.class)).putExtra("start_vpn", true));
            }
            // Consent already exists, so the caller gets RESULT_OK without any dialog being shown.
            this.setResult(RESULT_OK);
            this.finish();
        }
    }

    private void showConfirmDialog(DialogInterface.OnClickListener listener) {
        // setCancelable(false) means only the OK button can dismiss this dialog, and that button
        // always leads to the consent intent.
        this.confirmDialog = (new AlertDialog.Builder(this)).setTitle(getString(R.string.information) + " - " + getString(R.string.app_name)).setMessage(R.string.vpn_explain).setCancelable(false).setPositiveButton(R.string.ok, listener).show();
    }

    @Override
    public void onDestroy() {
        // Cancels any dialog still showing, so no dialog window outlives the destroyed activity.
        if (this.confirmDialog != null) {
            this.confirmDialog.cancel();
        }

        if (this.errorDialog != null) {
            this.errorDialog.cancel();
        }

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_VPN) {
            if (resultCode == RESULT_OK) {
                if (this.startVpnAfterConsent) {
                    this.startService((new Intent(this, DNSVpnService.class)).putExtra("start_vpn", true));
                }

                this.setResult(RESULT_OK);
                this.finish();
            } else if (resultCode == RESULT_CANCELED) {
                // Set before either branch, so both the error-dialog path and the direct finish
                // report RESULT_CANCELED.
                this.setResult(RESULT_CANCELED);
                // A refusal this soon after the prompt means the system consent dialog could not be shown
                if (System.currentTimeMillis() - this.promptTimeMillis <= 750L) {
                    this.errorDialog = (new AlertDialog.Builder(this)).setTitle(getString(R.string.app_name) + " - " + getString(R.string.information)).setMessage(R.string.background_configure_error).setPositiveButton(R.string.open_app, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both buttons finish the activity, and the result stays
                            // RESULT_CANCELED as set above.
                            BackgroundVpnConfigureActivity.this.finish();
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            BackgroundVpnConfigureActivity.this.finish();
                        }
                    }).show();
                } else {
                    this.finish();
                }
            }
        }

        // Other request codes skip all handling here and go only to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Writes the timestamp into the given activity's field and returns the same value unchanged.
     */
    public static long recordPromptTime(BackgroundVpnConfigureActivity activity, long timeMillis) {
        activity.promptTimeMillis = timeMillis;
        return timeMillis;
    }

}
