package com.developer.ashishtech.apkobbextractor;

/**
 * Receives the selection flag when an app's selection changes.
 */
public interface AppSelectListener {


    // Method to perform action when an app is selected
    void onAppSelectAction(Boolean IsSelected);

}
