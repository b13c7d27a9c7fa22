package com.garlemex.sdk.connect.event;

import android.os.Bundle;

/**
 * Stand-in for the Deezer SDK's DialogListener (com.garlemex.sdk.connect.event.DialogListener), which
 * no registry serves: the outcome of a sign-in asked for with DeezerConnect.authorize.
 */
public interface DialogListener {
    void onComplete(Bundle values);

    void onCancel();

    void onException(Exception e);
}
