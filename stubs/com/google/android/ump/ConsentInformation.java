// Stand-in for Google's User Messaging Platform (the consent service): the device's consent state.
// Users in the EEA (known here only from the request's debug geography) must consent; elsewhere none is required.
// The state is kept in the app's SharedPreferences, as the service keeps it on the device.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {
    public static class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;
    }

    public enum PrivacyOptionsRequirementStatus { NOT_REQUIRED, REQUIRED }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private final SharedPreferences state;

    ConsentInformation(Context context) {
        state = context.getSharedPreferences("ump_consent", Context.MODE_PRIVATE);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        boolean eea = params.debugSettings != null
                && params.debugSettings.debugGeography == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA;
        int status = !eea ? ConsentStatus.NOT_REQUIRED
                : getConsentStatus() == ConsentStatus.OBTAINED ? ConsentStatus.OBTAINED : ConsentStatus.REQUIRED;
        state.edit().putBoolean("eea", eea).putInt("status", status).apply();
        // Succeeds at once and never calls onFailure, while UMP answers asynchronously after a
        // network request and can fail.
        onSuccess.onConsentInfoUpdateSuccess();
    }

    void setConsentStatus(int status) {
        state.edit().putInt("status", status).apply();
    }

    public int getConsentStatus() {
        return state.getInt("status", ConsentStatus.UNKNOWN);
    }

    public boolean isConsentFormAvailable() {
        return state.getBoolean("eea", false);
    }

    public boolean canRequestAds() {
        int status = getConsentStatus();
        return status == ConsentStatus.OBTAINED || status == ConsentStatus.NOT_REQUIRED;
    }

    /**
     * Before any update this gives NOT_REQUIRED, while UMP reports UNKNOWN until consent info has
     * been requested.
     */
    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return isConsentFormAvailable() ? PrivacyOptionsRequirementStatus.REQUIRED
                : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
    }
}
