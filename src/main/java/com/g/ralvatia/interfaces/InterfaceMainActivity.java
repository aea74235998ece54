/*
 * Host actions: open a URL, share text, draw a hub from string coordinates, expose the GoogleMap
 * and show staff contact.
 */
package com.g.ralvatia.interfaces;

import com.google.android.gms.maps.GoogleMap;

public interface InterfaceMainActivity {
    public void openURLInBrowser(String url);
    public void shareText(String title,String text);
    public void drawHubOnMap(String hubName,String latitude,String longitude,int identifier);
    public GoogleMap getGoogleMap();
    public void showStaffContact();
}
