/* Plain stand-in for Google Cloud Messaging: the app only declares a field of this type. */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
}
