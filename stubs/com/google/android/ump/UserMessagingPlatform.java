// Stand-in for Google's User Messaging Platform (the consent service): the consent and privacy options forms
// are plain dialogs whose button records consent as obtained.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class UserMessagingPlatform {
    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
                                                        ConsentForm.OnConsentFormDismissedListener listener) {
        if (getConsentInformation(activity).getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            showForm(activity, "This app asks for your consent to use your data for ads.", listener);
        } else {
            listener.onConsentFormDismissed(null);
        }
    }

    public static void showPrivacyOptionsForm(Activity activity,
                                              ConsentForm.OnConsentFormDismissedListener listener) {
        showForm(activity, "Privacy options: you consent to the use of your data for ads.", listener);
    }

    private static void showForm(Activity activity, String message,
                                 ConsentForm.OnConsentFormDismissedListener listener) {
        // There is only a Consent button and no cancelling, so closing the dialog always records
        // OBTAINED, while UMP forms also let the user decline or manage options.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Consent", (dialog, which) -> {
                    getConsentInformation(activity).setConsentStatus(ConsentInformation.ConsentStatus.OBTAINED);
                    listener.onConsentFormDismissed(null);
                })
                .show();
    }
}
