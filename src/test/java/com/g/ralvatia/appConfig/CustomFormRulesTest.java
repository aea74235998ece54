package com.g.ralvatia.appConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.g.ralvatia.appConfig.models.AdditionalFormField;
import com.g.ralvatia.controllers.SettingsController;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Custom form fields on the profile: required only for the groups the config names; length limits and a real choice then hold. */
@RunWith(RobolectricTestRunner.class)
public class CustomFormRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void requiredInputKeepsItsLengthLimits() {
        AdditionalFormField nickname = new Gson().fromJson("{\"api_field\": \"nickname\", \"type\": \"input\", \"title\": {\"eng\": \"Nickname\"},"
                + "\"is_required\": {\"all\": false, \"user_groups\": [\"2\"]}, \"config\": {\"min_length\": 2, \"max_length\": 5}}", AdditionalFormField.class);
        SettingsController.setUserGroupId(app, "1"); // students: not required
        assertNull(AppConfigController.doesSuppliedInputMeetFormRequirements(app, nickname, ""));

        SettingsController.setUserGroupId(app, "2"); // staff: required
        assertEquals("Nickname must be 2 to 5 characters long.",
                AppConfigController.doesSuppliedInputMeetFormRequirements(app, nickname, "E").getErrorMessage());
        assertEquals("Nickname must be 2 to 5 characters long.",
                AppConfigController.doesSuppliedInputMeetFormRequirements(app, nickname, "Evelyn").getErrorMessage());
        assertNull(AppConfigController.doesSuppliedInputMeetFormRequirements(app, nickname, "Evi"));
    }

    @Test
    public void requiredSelectNeedsAListedChoiceNotThePlaceholder() {
        AdditionalFormField faculty = new Gson().fromJson("{\"api_field\": \"faculty\", \"type\": \"select\", \"title\": {\"eng\": \"Faculty\"},"
                + "\"is_required\": {\"all\": true}, \"config\": {\"placeholder\": {\"eng\": \"Choose a faculty\"}},"
                + "\"values\": [{\"name\": \"Arts\", \"value\": \"a\"}, {\"name\": \"Science\", \"value\": \"s\"}]}", AdditionalFormField.class);
        assertEquals("Please fill in Faculty.", AppConfigController.doesSuppliedInputMeetFormRequirements(app, faculty, "Choose a faculty").getErrorMessage());
        assertEquals("Please fill in Faculty.", AppConfigController.doesSuppliedInputMeetFormRequirements(app, faculty, "Law").getErrorMessage());
        assertNull(AppConfigController.doesSuppliedInputMeetFormRequirements(app, faculty, "science"));
    }
}
