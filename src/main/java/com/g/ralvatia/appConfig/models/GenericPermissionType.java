/*
 * Eight permission and requirement kinds, with no fields or behaviour beyond the constants.
 */
package com.g.ralvatia.appConfig.models;

public enum GenericPermissionType {
    WIFI, CAMERA, NOTIFICATION, COMPLETE_PROFILE, EMAIL_VERIFICATION, MICROPHONE, GLOBAL_ACCESS_APPROVAL, BACKGROUND_LOCATION;

    private GenericPermissionType() {

    }
}
