/*
 * Exposes the app's loaded configuration tree as static lookups that screens use for colours,
 * fonts, texts, feature flags and form rules. getInstance loads the shared AppConfig from
 * SettingsController once and caches it in static fields. resetInstance clears both fields, so the
 * next getInstance call reloads the config. Nearly every getter walks a chain of nested config
 * nodes, checking each one for null. When any link is missing it returns a fixed default: null, an
 * empty list, zeros, a hex string or a boolean. Form validation combines a field's length or
 * choice rules with per-user-group requirement checks and reports problems through the nested
 * FormError type.
 */
package com.g.ralvatia.appConfig;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.models.AdditionalFormField;
import com.g.ralvatia.appConfig.models.AppConfig;
import com.g.ralvatia.appConfig.models.Community;
import com.g.ralvatia.appConfig.models.DefaultBackground;
import com.g.ralvatia.appConfig.models.EnabledRegistrationFields;
import com.g.ralvatia.appConfig.models.EnterYourDetailsScreen;
import com.g.ralvatia.appConfig.models.FormFieldSelectValue;
import com.g.ralvatia.appConfig.models.GenericPermissionType;
import com.g.ralvatia.appConfig.models.Heading;
import com.g.ralvatia.appConfig.models.HiddenMode;
import com.g.ralvatia.appConfig.models.HomeScreen;
import com.g.ralvatia.appConfig.models.IsRequired;
import com.g.ralvatia.appConfig.models.IssueReporting;
import com.g.ralvatia.appConfig.models.JoinChat;
import com.g.ralvatia.appConfig.models.Message;
import com.g.ralvatia.appConfig.models.Normal;
import com.g.ralvatia.appConfig.models.PermissionMessage;
import com.g.ralvatia.appConfig.models.PermissionModel;
import com.g.ralvatia.appConfig.models.RegistrationFieldConfig;
import com.g.ralvatia.appConfig.models.Rows;
import com.g.ralvatia.appConfig.models.ScreenName;
import com.g.ralvatia.appConfig.models.Splash;
import com.g.ralvatia.appConfig.models.StyleForms;
import com.g.ralvatia.appConfig.models.Theme;
import com.g.ralvatia.appConfig.models.UserApproval;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.retrofit.model.hub.HubStory;
import com.g.ralvatia.utils.ToolsAndFunctions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Nearly all members are static and read the static appConfig directly, so they only see config
 * data after getInstance has run; before that, the null-checked getters return their defaults.
 */
public class AppConfigController {
    /**
     * Shared parsed configuration, set by getInstance and cleared by resetInstance. Every getter
     * reads this field, and while it is null the guarded getters fall back to their defaults.
     */
    public static AppConfig appConfig;
    /**
     * Marker for lazy loading: while it is non-null, getInstance does not reload appConfig, so a
     * changed stored config is only picked up after resetInstance.
     */
    public static AppConfigController instance;

    /**
     * Reports whether a font with exactly this file name is bundled under the fonts asset folder.
     * The name must match a listed entry in full, including any extension. A failure to list the
     * assets is logged and treated as not available.
     */
    public static boolean isFontAvailable(Context context, String fontName) {
        try {
            String[] fontsList = context.getResources().getAssets().list("fonts/");
            List<String> fonts = Arrays.asList(fontsList);
            return fonts.contains(fontName);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Looks for a file of this name directly in the app's cache directory and returns it only if
     * it exists, else null. The typeface getters use it as the second place to look after the
     * bundled assets.
     */
    public static File getCachedFontFile(Context context, String fontName) {
        File file = new File(context.getCacheDir(), fontName);

        if (file.exists()) {
            return file;
        } else {
            return null;
        }
    }

    /**
     * Maps a permission type to its message block under the registration section. appConfig and
     * its registration section must already be loaded, because neither is null-checked here. The
     * permission must be non-null, since switching on a null enum throws NullPointerException.
     * Types without a case return null, and a mapped case can also return null when its block is
     * absent from the config.
     */
    public static PermissionMessage getPermissionMessage(GenericPermissionType permission) {
        switch (permission) {
            case CAMERA:
                return appConfig.getRegistration().getEnableCameraPermission();
            case MICROPHONE:
                return appConfig.getRegistration().getEnableMicrophonePermission();
            case COMPLETE_PROFILE:
                return appConfig.getRegistration().getCompleteProfile();
            case EMAIL_VERIFICATION:
                return appConfig.getRegistration().getCompleteEmailVerification();
            case WIFI:
                return appConfig.getRegistration().getEnableWiFi();
            case GLOBAL_ACCESS_APPROVAL:
                return appConfig.getRegistration().getEnableGlobalStaffApproval();
            case BACKGROUND_LOCATION:
                return appConfig.getRegistration().getBackgroundLocation();
            case NOTIFICATION:
                return appConfig.getRegistration().getEnableNotification();
            default:
                return null;
        }
    }

    /**
     * Validates one custom form value and returns null when it passes, or a FormError with a
     * translated message when it fails. Only INPUT and SELECT field types are checked; any other
     * or null type passes. A field that is not required for the current user passes without
     * further checks. suppliedValue must be non-null, because its length is read before the
     * requirement check.
     */
    public static FormError doesSuppliedInputMeetFormRequirements(Context context, AdditionalFormField formField, String suppliedValue) {
        final String fieldType = formField.getType();
        if (fieldType != null && fieldType.equals(AdditionalFormField.FORM_FIELD_TYPES.INPUT.toString())) {
            final RegistrationFieldConfig registrationFieldConfig = formField.getRegistrationFieldConfig();

            int valueLength = suppliedValue.length();

            /*
                If the field is not required for this user, there is no error, otherwise apply
                validation as usual
             */
            if (!isFormFieldRequiredForThisUser(context, formField)) {
                return null;
            }

            // This block validates that the user's strings meet minimum and maximum length criteria
            if (formField.getRegistrationFieldConfig().getMaxLength() != null && formField.getRegistrationFieldConfig().getMinLength() != null) {
                if (valueLength > registrationFieldConfig.getMaxLength() || valueLength < registrationFieldConfig.getMinLength()) {
                    // The format string receives the translated field title and then the numeric
                    // minimum and maximum, so the string resource must take those arguments in
                    // that order.
                    final String errorMessage = String.format(
                            context.getString(R.string.edit_profile_size_error_custom_form),
                            ToolsAndFunctions.getTranslationForLanguage(context, formField.getTitle()),
                            formField.getRegistrationFieldConfig().getMinLength(),
                            formField.getRegistrationFieldConfig().getMaxLength()
                    );

                    return new FormError(FormError.ERROR_TYPE_SIZE, errorMessage);
                }
            } else if (formField.getRegistrationFieldConfig().getMinLength() != null) {
                if (valueLength < registrationFieldConfig.getMinLength()) {
                    final String errorMessage = String.format(
                            context.getString(R.string.edit_profile_min_size_error_custom_form),
                            ToolsAndFunctions.getTranslationForLanguage(context, formField.getTitle()),
                            formField.getRegistrationFieldConfig().getMinLength()
                    );

                    return new FormError(FormError.ERROR_TYPE_SIZE, errorMessage);
                }
            }


        } else if (fieldType != null && fieldType.equals(AdditionalFormField.FORM_FIELD_TYPES.SELECT.toString())) {
            // Skip this validation step if the field is not required for this user
            if (!isFormFieldRequiredForThisUser(context, formField)) {
                return null;
            }

            // The dropdown placeholder is translated into the current language so it can be
            // compared with what the user submitted.
            final String defaultValue = ToolsAndFunctions.getTranslationForLanguage(context, formField.getRegistrationFieldConfig().getPlaceholder());

            boolean wasValueSelected = false;
            // A value counts as selected when it equals an option name, ignoring case, and does
            // not match the placeholder. Because the placeholder test sits inside the loop, a
            // supplied placeholder stops every option from matching. An empty option list also
            // leaves nothing selected. The placeholder comparison trims both sides, but the option
            // comparison does not. Example: options "Red" and "Blue" with "blue" is selected,
            // while the placeholder text itself gives an empty-choice error.
            for (FormFieldSelectValue formFieldSelectValue : formField.getFormFieldSelectValues()) {
                if (defaultValue != null && suppliedValue.trim().equalsIgnoreCase(defaultValue.trim())) {
                    // The placeholder does not count as a selection.
                } else if (suppliedValue.equalsIgnoreCase(formFieldSelectValue.getName())) {
                    wasValueSelected = true;
                }
            }

            // No matching option is reported as an empty-type error, not a size error, with the
            // translated field title in the message.
            if (!wasValueSelected) {
                final String errorMessage = String.format(
                        context.getString(R.string.edit_profile_error_custom_form),
                        ToolsAndFunctions.getTranslationForLanguage(context, formField.getTitle())
                );

                return new FormError(FormError.ERROR_TYPE_EMPTY, errorMessage);
            }
        }

        return null;
    }

    /**
     * Returns the issue-reporting extra fields, or a new empty list when any node on the path is
     * missing, so callers can iterate without a null check.
     */
    public static List<AdditionalFormField> getAdditionalIssueReportingFormFields() {
        List<AdditionalFormField> list = new ArrayList<>();
        if (appConfig == null || appConfig.getHome() == null || appConfig.getHome().getIssueReporting() == null ||
                appConfig.getHome().getIssueReporting().getAdditionalFormField() == null) {
            return list;
        } else {
            return appConfig.getHome().getIssueReporting().getAdditionalFormField();
        }
    }

    /**
     * Unlike the issue-reporting variant, this returns null rather than an empty list when the
     * registration fields are absent, so callers must check for null.
     */
    public static List<AdditionalFormField> getAdditionalRegistrationFormFields() {
        List<AdditionalFormField> list = null;

        if (appConfig != null && appConfig.getRegistration() != null && appConfig.getRegistration().getAdditionalFormField() != null) {
            list = appConfig.getRegistration().getAdditionalFormField();
        }

        return list;
    }

    /**
     * Returns the configured list when present, otherwise a fresh empty list.
     */
    public static ArrayList<PermissionModel> getAllPermissionRequiredForHome() {
        if (appConfig != null && appConfig.getHome() != null && appConfig.getHome().getRequirements() != null) {
            return appConfig.getHome().getRequirements();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Returns {incoming, outgoing} bubble colours parsed from hex strings. Both strings must be
     * present; otherwise both slots stay 0, which equals Color.TRANSPARENT. A present but
     * malformed string makes Color.parseColor throw IllegalArgumentException rather than fall
     * back.
     */
    public static int[] getChatsIncomingOutcomingColors() {
        int colors[] = new int[2];
        if (appConfig != null && appConfig.getTheme() != null && appConfig.getTheme().getChats() != null
                && appConfig.getTheme().getChats().getBubbleColourIncoming() != null && appConfig.getTheme().getChats().getBubbleColourOutgoing() != null) {
            int start = Color.parseColor(appConfig.getTheme().getChats().getBubbleColourIncoming());
            int end = Color.parseColor(appConfig.getTheme().getChats().getBubbleColourOutgoing());
            colors[0] = start;
            colors[1] = end;
            return colors;
        }
        return colors;
    }

    /**
     * Uses the same two-slot pattern as the other background getters: index 0 is the gradient
     * start colour and index 1 the end colour. Both slots stay 0 (transparent) unless both strings
     * are set.
     */
    public static int[] getChooseCommunitiesBackgroundColors() {
        int colors[] = new int[2];
        if (appConfig != null && appConfig.getRegistration() != null && appConfig.getRegistration().getChooseCommunities() != null
                && appConfig.getRegistration().getChooseCommunities().getBgStartColour() != null && appConfig.getRegistration().getChooseCommunities().getBgEndColour() != null) {
            int start = Color.parseColor(appConfig.getRegistration().getChooseCommunities().getBgStartColour());
            int end = Color.parseColor(appConfig.getRegistration().getChooseCommunities().getBgEndColour());
            colors[0] = start;
            colors[1] = end;
            return colors;
        }
        return colors;
    }

    /**
     * Start and end colours for the interest picker; both zero if either is missing.
     */
    public static int[] getChooseInterestsBackgroundColors() {
        int colors[] = new int[2];
        if (appConfig != null && appConfig.getRegistration() != null && appConfig.getRegistration().getChooseInterests() != null
                && appConfig.getRegistration().getChooseInterests().getBgStartColour() != null && appConfig.getRegistration().getChooseInterests().getBgEndColour() != null) {
            int start = Color.parseColor(appConfig.getRegistration().getChooseInterests().getBgStartColour());
            int end = Color.parseColor(appConfig.getRegistration().getChooseInterests().getBgEndColour());
            colors[0] = start;
            colors[1] = end;
            return colors;
        }
        return colors;
    }

    /**
     * Returns the whole community config node, or null when it is absent.
     */
    public static Community getCommunity() {
        if (appConfig != null && appConfig.getHome() != null && appConfig.getHome().getCommunity() != null) {
            return appConfig.getHome().getCommunity();
        } else {
            return null;
        }
    }

    /**
     * Returns {start, end} community gradient colours, or two zeros when either is unset.
     */
    public static int[] getCommunityBackgroundColors() {
        int colors[] = new int[2];
        if (appConfig != null && appConfig.getHome() != null && appConfig.getHome().getCommunity() != null
                && appConfig.getHome().getCommunity().getBgStartColour() != null && appConfig.getHome().getCommunity().getBgEndColour() != null) {
            int start = Color.parseColor(appConfig.getHome().getCommunity().getBgStartColour());
            int end = Color.parseColor(appConfig.getHome().getCommunity().getBgEndColour());
            colors[0] = start;
            colors[1] = end;
            return colors;
        }
        return colors;
    }

    /**
     * App bar colour for community chat. It is Color.TRANSPARENT when unset, and a malformed
     * string throws from Color.parseColor.
     */
    public static int getCommunityChatAppBarColor() {
        int color = Color.TRANSPARENT;
        if (appConfig != null && appConfig.getHome() != null && appConfig.getHome().getCommunityChat() != null
                && appConfig.getHome().getCommunityChat().getBgAppBar() != null) {
            color = Color.parseColor(appConfig.getHome().getCommunityChat().getBgAppBar());
        }
        return color;
    }

    /**
     * Returns the {start, end} community chat gradient, or zeros when either end is missing.
     */
    public static int[] getCommunityChatBackgroundColors() {
        int colors[] = new int[2];
        if (appConfig != null && appConfig.getHome() != null && appConfig.getHome().getCommunityChat() != null
                && appConfig.getHome().getCommunityChat().getBgStartColour() != null && appConfig.getHome().getCommunityChat().getBgEndColour() != null) {
            int start = Color.parseColor(appConfig.getHome().getCommunityChat().getBgStartColour());
            int end = Color.parseColor(appConfig.getHome().getCommunityChat().getBgEndColour());
            colors[0] = start;
            colors[1] = end;
            return colors;
        }
        return colors;
    }

    /**
     * Returns {start, end} for the join pop-up, or zeros if either is unset.
     */
    public static int[] getCommunityJoinPopUpBackgroundColors() {
        int colors[] = new int[2];
        if (appConfig != null && appConfig.getHome() != null && appConfig.getHome().getCommunityJoinPopUp() != null
                && appConfig.getHome().getCommunityJoinPopUp().getBgStartColour() != null && appConfig.getHome().getCommunityJoinPopUp().getBgEndColour() != null) {
            int start = Color.parseColor(appConfig.getHome().getCommunityJoinPopUp().getBgStartColour());
            int end = Color.parseColor(appConfig.getHome().getCommunityJoinPopUp().getBgEndColour());
            colors[0] = start;
            colors[1] = end;
            return colors;
        }
        return colors;
    }

    /**
     * Reads the same community node as getCommunity and returns null under the same conditions.
     */
    public static Community getCommunityScreenDetails() {
        if (appConfig != null && appConfig.getHome() != null && appConfig.getHome().getCommunity() != null) {
            return appConfig.getHome().getCommunity();
        } else {
            return null;
        }
    }

    /**
     * The radius is stored as a string and parsed with Double.parseDouble, which throws
     * NumberFormatException on a non-numeric value. Without a configured value, the fixed default
     * below is returned.
     */
    public static double getCornerRadius() {
        if (appConfig != null && appConfig.getCommon() != null && appConfig.getCommon().getCornerRadius() != null) {
            return Double.parseDouble(appConfig.getCommon().getCornerRadius());
        }
        return 0.38196601125;
    }

    /**
     * Returns {start, end} for community creation, or zeros if either is unset.
     */
    public static int[] getCreateCommunityBackgroundColors() {
        int colors[] = new int[2];
        if (appConfig != null && appConfig.getHome() != null && appConfig.getHome().getCreateCommunity() != null
                && appConfig.getHome().getCreateCommunity().getBgStartColour() != null && appConfig.getHome().getCreateCommunity().getBgEndColour() != null) {
            int start = Color.parseColor(appConfig.getHome().getCreateCommunity().getBgStartColour());
            int end = Color.parseColor(appConfig.getHome().getCreateCommunity().getBgEndColour());
            colors[0] = start;
            colors[1] = end;
            return colors;
        }
        return colors;
    }

    /**
     * Returns the {start, end} dashboard gradient, or zeros if either is unset.
     */
    public static int[] getDashboardBackgroundColors() {
        int colors[] = new int[2];
        if (appConfig != null && appConfig.getHome() != null && appConfig.getHome().getDashboard() != null
                && appConfig.getHome().getDashboard().getBgStartColour() != null && appConfig.getHome().getDashboard().getBgEndColour() != null) {
            int start = Color.parseColor(appConfig.getHome().getDashboard().getBgStartColour());
            int end = Color.parseColor(appConfig.getHome().getDashboard().getBgEndColour());
            colors[0] = start;
            colors[1] = end;
            return colors;
        }
        return colors;
    }

    /**
     * Falls back to 5 only when the config or its common section is missing. Otherwise the
     * configured value is returned as-is, with no range check.
     */
    public static int getDashboardTabsPerRow() {
        if (appConfig != null && appConfig.getCommon() != null) {
            return appConfig.getCommon().getDashboardTabsPerRow();
        }
        return 5;
    }

    /**
     * Returns the {start, end} directory gradient, or zeros if either is unset.
     */
    public static int[] getDirectoryBackgroundColors() {
        int colors[] = new int[2];
        if (appConfig != null && appConfig.getHome() != null && appConfig.getHome().getDirectory() != null
                && appConfig.getHome().getDirectory().getBgStartColour() != null && appConfig.getHome().getDirectory().getBgEndColour() != null) {
            int start = Color.parseColor(appConfig.getHome().getDirectory().getBgStartColour());
            int end = Color.parseColor(appConfig.getHome().getDirectory().getBgEndColour());
            colors[0] = start;
            colors[1] = end;
            return colors;
        }
        return colors;
    }

    /**
     * Returns the directory row settings, or null when the directory or its rows are not
     * configured.
     */
    public static Rows getDirectoryRows() {
        if (appConfig != null && appConfig.getHome() != null && appConfig.getHome().getDirectory() != null
                && appConfig.getHome().getDirectory().getRows() != null) {
            return appConfig.getHome().getDirectory().getRows();
        }
        return null;
    }

    /**
     * Returns the {start, end} edit-profile gradient, or zeros if either is unset.
     */
    public static int[] getEditProfileBackgroundColors() {
        int colors[] = new int[2];
        if (appConfig != null && appConfig.getHome() != null && appConfig.getHome().getEditProfile() != null
                && appConfig.getHome().getEditProfile().getBgStartColour() != null && appConfig.getHome().getEditProfile().getBgEndColour() != null) {
            int start = Color.parseColor(appConfig.getHome().getEditProfile().getBgStartColour());
            int end = Color.parseColor(appConfig.getHome().getEditProfile().getBgEndColour());
            colors[0] = start;
            colors[1] = end;
            return colors;
        }
        return colors;
    }

    /**
     * Returns {title, message, disclaimer} translated to the current language. If the Bluetooth
     * section is missing, all three slots are null. If it exists, any missing text becomes an
     * empty string, so callers can tell the two cases apart.
     */
    public static String[] getEnableBluetoothTitles(Context context) {
        String arr[] = new String[3];
        if (appConfig != null && appConfig.getRegistration() != null && appConfig.getRegistration().getEnableBluetooth() != null) {
            String title = "";
            if (appConfig.getRegistration().getEnableBluetooth().getEnableBluetoothTitle() != null) {
                title = ToolsAndFunctions.getTranslationForLanguage(context, appConfig.getRegistration().getEnableBluetooth().getEnableBluetoothTitle());
            }

            String message = "";
            if (appConfig.getRegistration().getEnableBluetooth().getEnableBluetoothMessage() != null) {
                message = ToolsAndFunctions.getTranslationForLanguage(context, appConfig.getRegistration().getEnableBluetooth().getEnableBluetoothMessage());
            }

            String disclaimer = "";
            if (appConfig.getRegistration().getEnableBluetooth().getDisclaimerBluetoothMessage() != null) {
                disclaimer = ToolsAndFunctions.getTranslationForLanguage(context, appConfig.getRegistration().getEnableBluetooth().getDisclaimerBluetoothMessage());
            }

            arr[0] = title;
            arr[1] = message;
            arr[2] = disclaimer;
            return arr;
        }
        return arr;
    }

    /**
     * Uses the same three-slot layout and null-versus-empty rule as the Bluetooth titles, read
     * from the location section.
     */
    public static String[] getEnableLocationTitles(Context context) {
        String arr[] = new String[3];
        if (appConfig != null && appConfig.getRegistration() != null && appConfig.getRegistration().getEnableLocation() != null) {
            String title = "";
            if (appConfig.getRegistration().getEnableLocation().getEnableLocationTitle() != null) {
                title = ToolsAndFunctions.getTranslationForLanguage(context, appConfig.getRegistration().getEnableLocation().getEnableLocationTitle());
            }

            String message = "";
            if (appConfig.getRegistration().getEnableLocation().getEnableLocationMessage() != null) {
                message = ToolsAndFunctions.getTranslationForLanguage(context, appConfig.getRegistration().getEnableLocation().getEnableLocationMessage());
            }

            String disclaimer = "";
            if (appConfig.getRegistration().getEnableLocation().getDisclaimerLocationMessage() != null) {
                disclaimer = ToolsAndFunctions.getTranslationForLanguage(context, appConfig.getRegistration().getEnableLocation().getDisclaimerLocationMessage());
            }

            arr[0] = title;
            arr[1] = message;
            arr[2] = disclaimer;
            return arr;
        }
        return arr;
    }

    /**
     * Returns the login email hint text as stored, without translation, or an empty string when it
     * is absent.
     */
    public static String getEnterEmailHint() {
        String value = "";
        if(appConfig != null && appConfig.getRegistration() != null && appConfig.getRegistration().getLogin() != null && appConfig.getRegistration().getLogin().getEnterYourEmailText() != null) {
            value = appConfig.getRegistration().getLogin().getEnterYourEmailText();
        }
        return value;
    }

    /**
     * Returns the details-screen config node, or null.
     */
    public static EnterYourDetailsScreen getEnterYourDetailsScreen() {
        if (appConfig != null && appConfig.getRegistration() != null && appConfig.getRegistration().getEnterYourDetailsScreen() != null) {
            return appConfig.getRegistration().getEnterYourDetailsScreen();
        } else {
            return null;
        }
    }

    /*
        Return the translated title, message and disclaimer for the given permission type
     */
    public static String[] getFeatureTitles(Context context, GenericPermissionType permission) {
        // Returns an array of three nulls when the config is not loaded. This guard also keeps
        // getPermissionMessage from dereferencing a missing registration section.
        String arr[] = new String[3];
        if (appConfig == null || appConfig.getRegistration() == null) {
            return arr;
        } else {
            PermissionMessage permissionMessage = getPermissionMessage(permission);

            // A permission type with no config block, or one that getPermissionMessage does not
            // map, also yields three nulls.
            if (permissionMessage == null) return arr;

            // Each text is translated separately. A missing text is left as an empty string, so
            // once a message block exists, slots 0 to 2 are never null.
            String title = "";
            if (permissionMessage.getTitle() != null) {
                title = ToolsAndFunctions.getTranslationForLanguage(context, permissionMessage.getTitle());
            }

            String message = "";
            if (permissionMessage.getMessage() != null) {
                message = ToolsAndFunctions.getTranslationForLanguage(context, permissionMessage.getMessage());
            }

            String disclaimer = "";
            if (permissionMessage.getDisclaimer() != null) {
                disclaimer = ToolsAndFunctions.getTranslationForLanguage(context, permissionMessage.getDisclaimer());
            }

            arr[0] = title;
            arr[1] = message;
            arr[2] = disclaimer;
            return arr;
        }
    }

    /**
     * Returns the heading text style node, or null when any theme node on the path is missing.
     */
    public static Heading getHeadingText() {
        if (appConfig != null && appConfig.getTheme() != null && appConfig.getTheme().getText() != null
                && appConfig.getTheme().getText().getHeading() != null) {
            return appConfig.getTheme().getText().getHeading();
        } else {
            return null;
        }
    }

    /**
     * Resolves the heading font. It loads the config if needed, then tries the bundled fonts asset
     * folder, then a file of the same name in the cache directory. It returns null when neither
     * has the font, so callers keep their default typeface.
     */
    public static Typeface getHeadingTextTypeface(final Context context) {
        // Unlike most getters, this one makes sure the config is loaded before reading it, so it
        // works even when it is the first call.
        getInstance(context);

        Heading heading = getHeadingText();
        if (heading == null) return null;

        if (isFontAvailable(context, heading.getFace())) {
            return Typeface.createFromAsset(context.getAssets(), "fonts/" + heading.getFace());
        } else {
            if (getCachedFontFile(context, heading.getFace()) != null) {
                // the font file is in the cache directory, so load it from there
                return Typeface.createFromFile(getCachedFontFile(context, heading.getFace()));
            }
        }
        return null;
    }

    /**
     * Returns {start, end} from the here node, or zeros if either is unset.
     */
    public static int[] getHereBackgroundColors() {
        int colors[] = new int[2];
        if (appConfig != null && appConfig.getHome() != null && appConfig.getHome().getHere() != null
                && appConfig.getHome().getHere().getBgStartColour() != null && appConfig.getHome().getHere().getBgEndColour() != null) {
            int start = Color.parseColor(appConfig.getHome().getHere().getBgStartColour());
            int end = Color.parseColor(appConfig.getHome().getHere().getBgEndColour());
            colors[0] = start;
            colors[1] = end;
            return colors;
        }
        return colors;
    }

    /**
     * Returns the hidden mode settings node, or null.
     */
    public static HiddenMode getHiddenMode() {
        if (appConfig != null) {
            if (appConfig.getRegistration() != null && appConfig.getRegistration().getEnabledRegistrationFields() != null
                    && appConfig.getRegistration().getEnabledRegistrationFields().getHiddenMode() != null) {
                return appConfig.getRegistration().getEnabledRegistrationFields().getHiddenMode();
            }
        }

        return null;
    }

    /**
     * Returns false when the hidden mode node is missing, otherwise the configured flag.
     */
    public static boolean getHiddenModeIsEnabled() {
        if (appConfig != null && appConfig.getRegistration() != null
                && appConfig.getRegistration().getEnabledRegistrationFields() != null
                && appConfig.getRegistration().getEnabledRegistrationFields().getHiddenMode() != null) {
            return appConfig.getRegistration().getEnabledRegistrationFields().getHiddenMode().getHiddenModeIsEnabled();
        }
        return false;
    }

    /**
     * Returns the configured default state of hidden mode, or false when it is not configured.
     */
    public static boolean getHiddenModeIsEnabledByDefault() {
        if (appConfig != null && appConfig.getRegistration() != null
                && appConfig.getRegistration().getEnabledRegistrationFields() != null
                && appConfig.getRegistration().getEnabledRegistrationFields().getHiddenMode() != null) {
            return appConfig.getRegistration().getEnabledRegistrationFields().getHiddenMode().getHiddenModeIsEnabledByDefault();
        }
        return false;
    }

    /**
     * Returns the home screen node, or null.
     */
    public static HomeScreen getHomeScreen() {
        if (appConfig != null && appConfig.getHome() != null && appConfig.getHome().getHomeScreen() != null) {
            return appConfig.getHome().getHomeScreen();
        } else {
            return null;
        }
    }

    /**
     * Loads the config from SettingsController on the first call, or the first call after
     * resetInstance. Later calls return the same instance without reloading.
     */
    public static AppConfigController getInstance(Context context) {
        if (instance == null) {
            appConfig = SettingsController.getAppConfig(context);
            instance = new AppConfigController();
        }
        return instance;
    }

    /**
     * Returns the {start, end} issue-reporting gradient, or zeros if either is unset.
     */
    public static int[] getIssueReportingBackgroundColors() {
        int colors[] = new int[2];
        if (appConfig != null && appConfig.getHome() != null && appConfig.getHome().getIssueReporting() != null
                && appConfig.getHome().getIssueReporting().getBgStartColour() != null
                && appConfig.getHome().getIssueReporting().getBgEndColour() != null) {
            int start = Color.parseColor(appConfig.getHome().getIssueReporting().getBgStartColour());
            int end = Color.parseColor(appConfig.getHome().getIssueReporting().getBgEndColour());
            colors[0] = start;
            colors[1] = end;
            return colors;
        }
        return colors;
    }

    /**
     * Only home is null-checked, so this also returns null when home exists but has no join-chat
     * block.
     */
    public static JoinChat getJoinChatDetails() {
        if (appConfig != null && appConfig.getHome() != null) {
            return appConfig.getHome().getJoinChat();
        } else {
            return null;
        }
    }

    /**
     * Returns the configured language list, or a new empty list.
     */
    public static ArrayList<String> getLanguages() {
        ArrayList<String> languages = new ArrayList<>();
        if (appConfig != null && appConfig.getCommon() != null && appConfig.getCommon().getLanguages() != null) {
            return appConfig.getCommon().getLanguages();
        } else {
            return languages;
        }
    }

    /**
     * An empty string is treated like a missing value and gives black, so an empty string never
     * reaches Color.parseColor.
     */
    public static int getMenuCardBackgroundColor() {
        if (appConfig != null && appConfig.getCommon() != null && appConfig.getCommon().getCardBackground() != null &&
                !appConfig.getCommon().getCardBackground().isEmpty()) {
            return Color.parseColor(appConfig.getCommon().getCardBackground());
        } else {
            // return a sane default
            return Color.BLACK;
        }
    }

    /**
     * Index 0 is the selection colour and index 1 the general colour. Both stay 0 unless both
     * strings are set.
     */
    public static int[] getMessageOptionsSelectionColors() {
        int colors[] = new int[2];
        if (appConfig != null && appConfig.getHome() != null && appConfig.getHome().getMessageOptions() != null
                && appConfig.getHome().getMessageOptions().getSelectionColour() != null
                && appConfig.getHome().getMessageOptions().getGeneralColour() != null) {
            int selection = Color.parseColor(appConfig.getHome().getMessageOptions().getSelectionColour());
            int generals = Color.parseColor(appConfig.getHome().getMessageOptions().getGeneralColour());
            colors[0] = selection;
            colors[1] = generals;
            return colors;
        }
        return colors;
    }

    /**
     * Returns {start, end} from the user profile node, or zeros if either is unset.
     */
    public static int[] getMyProfileBackgroundColors() {
        int colors[] = new int[2];
        if (appConfig != null && appConfig.getHome() != null && appConfig.getHome().getUserProfile() != null
                && appConfig.getHome().getUserProfile().getBgStartColour() != null
                && appConfig.getHome().getUserProfile().getBgEndColour() != null) {
            int start = Color.parseColor(appConfig.getHome().getUserProfile().getBgStartColour());
            int end = Color.parseColor(appConfig.getHome().getUserProfile().getBgEndColour());
            colors[0] = start;
            colors[1] = end;
            return colors;
        }
        return colors;
    }

    /**
     * Returns the normal text style node, or null.
     */
    public static Normal getNormalText() {
        if (appConfig != null && appConfig.getTheme() != null && appConfig.getTheme().getText() != null
                && appConfig.getTheme().getText().getNormal() != null) {
            return appConfig.getTheme().getText().getNormal();
        } else {
            return null;
        }
    }

    /**
     * Returns the hex colour string for normal text, or an empty string when it is unset, so
     * callers must handle the empty string before parsing.
     */
    public static String getNormalTextColor() {
        Normal normal = getNormalText();
        if (normal != null && normal.getColour() != null) {
            return normal.getColour();
        } else {
            return "";
        }
    }

    /**
     * Uses the same lookup order as the heading typeface: bundled asset first, then the cached
     * file, and otherwise null.
     */
    public static Typeface getNormalTextTypeface(final Context context) {
        getInstance(context);

        Normal normal = getNormalText();
        if (normal == null) return null;

        if (isFontAvailable(context, normal.getFace())) {
            return Typeface.createFromAsset(context.getAssets(), "fonts/" + normal.getFace());
        } else {
            if (getCachedFontFile(context, normal.getFace()) != null) {
                // the font file is in the cache directory, so load it from there
                return Typeface.createFromFile(getCachedFontFile(context, normal.getFace()));
            }
        }
        return null;
    }

    /**
     * The spacing is stored as a string and parsed as a double. It defaults to 20 when unset, and
     * a non-numeric value throws NumberFormatException.
     */
    public static double getPanelSpacing() {
        if (appConfig != null && appConfig.getCommon() != null && appConfig.getCommon().getCommunityPanelSpacing() != null) {
            return Double.parseDouble(appConfig.getCommon().getCommunityPanelSpacing());
        }
        return 20;
    }

    /**
     * Returns {selection, general} colours for the people view, or zeros if either is unset.
     */
    public static int[] getPeopleViewSelectionColors() {
        int colors[] = new int[2];
        if (appConfig != null && appConfig.getHome() != null && appConfig.getHome().getPeopleView() != null
                && appConfig.getHome().getPeopleView().getSelectionColour() != null
                && appConfig.getHome().getPeopleView().getGeneralColour() != null) {
            int selection = Color.parseColor(appConfig.getHome().getPeopleView().getSelectionColour());
            int generals = Color.parseColor(appConfig.getHome().getPeopleView().getGeneralColour());
            colors[0] = selection;
            colors[1] = generals;
            return colors;
        }
        return colors;
    }

    /**
     * Returns the private messages app bar colour, or transparent when it is unset.
     */
    public static int getPrivateMessageAppBarColor() {
        int color = Color.TRANSPARENT;
        if (appConfig != null && appConfig.getHome() != null && appConfig.getHome().getPrivateMessages() != null
                && appConfig.getHome().getPrivateMessages().getBgAppBar() != null) {
            color = Color.parseColor(appConfig.getHome().getPrivateMessages().getBgAppBar());
        }
        return color;
    }

    /**
     * Returns the {start, end} private messages gradient, or zeros if either is unset.
     */
    public static int[] getPrivateMessageBackgroundColors() {
        int colors[] = new int[2];
        if (appConfig != null && appConfig.getHome() != null && appConfig.getHome().getPrivateMessages() != null
                && appConfig.getHome().getPrivateMessages().getBgStartColour() != null
                && appConfig.getHome().getPrivateMessages().getBgEndColour() != null) {
            int start = Color.parseColor(appConfig.getHome().getPrivateMessages().getBgStartColour());
            int end = Color.parseColor(appConfig.getHome().getPrivateMessages().getBgEndColour());
            colors[0] = start;
            colors[1] = end;
            return colors;
        }
        return colors;
    }

    /**
     * Returns false when the common section is missing.
     */
    public static boolean getProfanityFilterEnabled() {
        if (appConfig != null && appConfig.getCommon() != null) {
            return appConfig.getCommon().getProfanityFilterEnabled();
        }
        return false;
    }

    /**
     * Returns the registration field flags node, or null; the company name getters build on it.
     */
    public static EnabledRegistrationFields getRegistrationFieldDetails() {
        if (appConfig != null && appConfig.getRegistration() != null && appConfig.getRegistration().getEnabledRegistrationFields() != null) {
            return appConfig.getRegistration().getEnabledRegistrationFields();
        } else {
            return null;
        }
    }

    /**
     * Returns the screen name field settings, or null if any node on the path is absent.
     */
    public static ScreenName getScreenNameDetails() {
        if (appConfig != null && appConfig.getRegistration() != null && appConfig.getRegistration().getEnabledRegistrationFields() != null
                && appConfig.getRegistration().getEnabledRegistrationFields().getScreenName() != null) {
            return appConfig.getRegistration().getEnabledRegistrationFields().getScreenName();
        } else {
            return null;
        }
    }

    /**
     * Returns the splash node, or null.
     */
    public static Splash getSplashDetails() {
        if (appConfig != null && appConfig.getSplash() != null) {
            return appConfig.getSplash();
        } else {
            return null;
        }
    }

    /**
     * Returns the form style node, or null.
     */
    public static StyleForms getStyleFormsDetails() {
        if (appConfig != null && appConfig.getStyleForms() != null) {
            return appConfig.getStyleForms();
        } else {
            return null;
        }
    }

    /**
     * Returns the theme node. appConfig must already be loaded, because it is read here without a
     * null check.
     */
    public static Theme getTheme() {
        return appConfig.getTheme();
    }

    /**
     * Builds a gradient from the theme's default background start and end colours. It uses white
     * to white when the theme, its colours or either end colour is missing.
     */
    public static GradientDrawable getThemeDefaultBackgroundColours() {
        Theme theme = getTheme();
        GradientDrawable background = null;
        if (theme != null && theme.getColours() != null && theme.getColours().getDefaultBackground() != null) {
            DefaultBackground colours = theme.getColours().getDefaultBackground();
            if (colours.getBgEndColour() != null && colours.getBgStartColour() != null) {
                background = ToolsAndFunctions.getColorGradient(Color.parseColor(colours.getBgStartColour()), Color.parseColor(colours.getBgEndColour()), true);
            }
        }
        // This fallback means a non-null drawable is returned whatever the config holds.
        if (background == null) {
            background = ToolsAndFunctions.getColorGradient(Color.WHITE, Color.WHITE, true);
        }

        return background;
    }

    /**
     * Returns a hex string, not a parsed colour; the default is white.
     */
    public static String getThemePrimaryColor() {
        if (appConfig != null && appConfig.getTheme() != null && appConfig.getTheme().getColours() != null
                && appConfig.getTheme().getColours().getPrimary() != null) {
            return appConfig.getTheme().getColours().getPrimary();
        } else {
            return "#ffffff";
        }
    }

    /**
     * Returns a hex string; the default is black.
     */
    public static String getThemePrimaryTextColor() {
        if (appConfig != null && appConfig.getTheme() != null && appConfig.getTheme().getColours() != null
                && appConfig.getTheme().getColours().getPrimaryTextColor() != null) {
            return appConfig.getTheme().getColours().getPrimaryTextColor();
        } else {
            return "#000000";
        }
    }

    /**
     * Returns a hex string; the default is white.
     */
    public static String getThemeSecondaryColor() {
        if (appConfig != null && appConfig.getTheme() != null && appConfig.getTheme().getColours() != null
                && appConfig.getTheme().getColours().getSecondary() != null) {
            return appConfig.getTheme().getColours().getSecondary();
        } else {
            return "#ffffff";
        }
    }

    /**
     * The default is white, written in upper-case hex; Color.parseColor accepts either case.
     */
    public static String getThemeSecondaryTextColor() {
        if (appConfig != null && appConfig.getTheme() != null && appConfig.getTheme().getColours() != null
                && appConfig.getTheme().getColours().getSecondaryTextColor() != null) {
            return appConfig.getTheme().getColours().getSecondaryTextColor();
        } else {
            return "#FFFFFF";
        }
    }

    /**
     * Returns the user approval node, or null.
     */
    public static UserApproval getUserApprovalDetails() {
        if (appConfig != null && appConfig.getRegistration() != null && appConfig.getRegistration().getUserApproval() != null) {
            return appConfig.getRegistration().getUserApproval();
        } else {
            return null;
        }
    }

    /**
     * Returns the overlay colour as a hex string, or the fixed fallback below when it is unset.
     */
    public static String getVideoOverlayColour() {
        if (appConfig != null && appConfig.getRegistration() != null && appConfig.getRegistration().getVideoOverlayColour() != null) {
            return appConfig.getRegistration().getVideoOverlayColour();
        } else {
            return "#f3f3f3";
        }
    }

    public static int[] getWelcomeBackgroundColors() {
        int colors[] = new int[2];
        if (appConfig != null && appConfig.getHome() != null && appConfig.getHome().getWelcome() != null
                && appConfig.getHome().getWelcome().getBgStartColour() != null
                && appConfig.getHome().getWelcome().getBgEndColour() != null) {
            int start = Color.parseColor(appConfig.getHome().getWelcome().getBgStartColour());
            int end = Color.parseColor(appConfig.getHome().getWelcome().getBgEndColour());
            colors[0] = start;
            colors[1] = end;
            return colors;
        }
        return colors;
    }

    /**
     * The result is never null, even when the config is not loaded.
     */
    public static List<Message> getWelcomeOpeningMessages(Context context) {
        List<Message> list = new ArrayList<>();
        // Use the opening slide messages from the config, or an empty list if there are none.
        if (appConfig != null && appConfig.getRegistration() != null && appConfig.getRegistration().getOpeningSlide() != null
                && appConfig.getRegistration().getOpeningSlide().getMessages() != null
                && appConfig.getRegistration().getOpeningSlide().getMessages().size() > 0) {
            list = (appConfig.getRegistration().getOpeningSlide().getMessages());
        }

        int size = list.size();

        return list;
    }

    /**
     * Returns the welcome stories, or a new empty list. Unlike the opening messages, an empty
     * configured list is returned as it is.
     */
    public static List<HubStory> getWelcomeStories() {
        List<HubStory> list = new ArrayList<>();
        if (appConfig != null && appConfig.getHome() != null && appConfig.getHome().getWelcomeStories() != null) {
            return appConfig.getHome().getWelcomeStories();
        } else {
            return list;
        }
    }

    /**
     * Returns false when the common section is missing.
     */
    public static boolean isAdminVerificationRequired() {
        if (appConfig != null && appConfig.getCommon() != null) {
            return appConfig.getCommon().getAdminVerificationRequired();
        }
        return false;
    }

    /**
     * Returns the check-ins flag, or false when the common section is missing.
     */
    public static boolean isCheckinsEnabled() {
        if (appConfig != null && appConfig.getCommon() != null) {
            return appConfig.getCommon().getCheckinsEnabled();
        }
        return false;
    }

    /**
     * Once the registration field details exist, the company name node must be present, because it
     * is not null-checked. Returns false when the registration fields are absent.
     */
    public static boolean isCustomCompanyNamesEnabled() {
        EnabledRegistrationFields fields = getRegistrationFieldDetails();

        if (fields != null) {
            return fields.getCompanyName().isCustomCompanyNamesAllowed();
        } else {
            return false;
        }
    }

    /**
     * Has the same precondition on the company name node as the getter above, and reads whether
     * company names are shown as a full dropdown.
     */
    public static boolean isCustomCompanyNamesFullDropdownEnabled() {
        EnabledRegistrationFields fields = getRegistrationFieldDetails();

        if (fields != null) {
            return fields.getCompanyName().isPresentAsDropdown();
        } else {
            return false;
        }
    }

    /**
     * Defaults to true, so the featured tour counts as disabled when the config is missing.
     */
    public static boolean isDashboardFeaturedTourDisabled() {
        if (appConfig != null && appConfig.getCommon() != null) {
            return appConfig.getCommon().isDashboardFeaturedTourDisabled();
        }
        return true; // default condition true
    }

    /**
     * Defaults to true, so the menu stays enabled when the config is missing.
     */
    public static boolean isDashboardMenuEnabled() {
        if (appConfig != null && appConfig.getCommon() != null) {
            return appConfig.getCommon().isDashboardMenuEnabled();
        }
        return true; // default condition true
    }

    /**
     * Returns the email field's enabled flag, or false when the email node or any of its parents
     * is missing.
     */
    public static boolean isEmailAddressEnabledInRegistration() {
        if (appConfig != null && appConfig.getRegistration() != null && appConfig.getRegistration().getEnabledRegistrationFields() != null
                && appConfig.getRegistration().getEnabledRegistrationFields().getEmailAddress() != null) {
            return appConfig.getRegistration().getEnabledRegistrationFields().getEmailAddress().getIsEnabled();
        }
        return false;
    }

    /**
     * Returns the email field's mandatory flag, or false when it is not configured.
     */
    public static boolean isEmailAddressMandatoryInRegistration() {
        if (appConfig != null && appConfig.getRegistration() != null && appConfig.getRegistration().getEnabledRegistrationFields() != null
                && appConfig.getRegistration().getEnabledRegistrationFields().getEmailAddress() != null) {
            return appConfig.getRegistration().getEnabledRegistrationFields().getEmailAddress().getIsMandatory();
        }
        return false;
    }

    /**
     * Returns false when the common section is missing.
     */
    public static boolean isEmailVerificationRequired() {
        if (appConfig != null && appConfig.getCommon() != null) {
            return appConfig.getCommon().getEmailVerificationRequired();
        }
        return false;
    }

    /**
     * Returns false when the common section is missing.
     */
    public static boolean isEnglishOnlyChatsEnabled() {
        if (appConfig != null && appConfig.getCommon() != null) {
            return appConfig.getCommon().getEnglishOnlyChats();
        }
        return false;
    }

    /**
     * Only the registration section is null-checked; returns false without it.
     */
    public static boolean isFeaturedContentEnabled() {
        if (appConfig != null && appConfig.getRegistration() != null) {
            return appConfig.getRegistration().getEnableFeaturedContent();
        }
        return false;
    }

    /*
        A field is required if it is required for all users or for one of the listed
        user groups that matches the current user's group
     */
    public static boolean isFieldRequiredForThisUser(Context context, IsRequired isRequired) {
        // Starts from the all-users flag. A null rule means the field is not required.
        boolean isFormFieldRequired = false;
        if (isRequired != null) {
            isFormFieldRequired = isRequired.getAll();

            // Any listed group entry that contains the current user's group id turns the
            // requirement on, and entries never turn it off. Example: the all-users flag is false,
            // the groups are ["g1","g2"] and the user's id is "g2", so the field is required.
            List<String> userGroups = isRequired.getUserGroups();
            if (userGroups != null) {
                String userGroupId = SettingsController.getUserGroupId(context);
                for (String userGroup : userGroups) {
                    if (userGroup.contains(userGroupId)) {
                        isFormFieldRequired = true;
                    }
                }
            }
        }

        return isFormFieldRequired;
    }

    /**
     * Passes the field's own requirement rule to isFieldRequiredForThisUser; formField must be
     * non-null.
     */
    public static boolean isFormFieldRequiredForThisUser(Context context, AdditionalFormField formField) {
        return isFieldRequiredForThisUser(context, formField.getIsRequired());
    }

    /*
    Return if global verification is enabled from the common component
     */
    public static boolean isGlobalVerificationEnabled() {
        // Returns false when the common section is missing.
        if (appConfig != null && appConfig.getCommon() != null) {
            return appConfig.getCommon().isGlobalStaffApproval();
        }
        return false;
    }

    /*
    Return if Home Location is enabled in the registration component
     */
    public static boolean isHomeLocationEnabledInRegistration() {
        // Any missing node on the path yields false.
        if (appConfig != null && appConfig.getRegistration() != null && appConfig.getRegistration().getEnabledRegistrationFields() != null
                && appConfig.getRegistration().getEnabledRegistrationFields().getHomeLocation() != null) {
            return appConfig.getRegistration().getEnabledRegistrationFields().getHomeLocation().getIsEnabled();
        }
        return false;
    }

    /*
    Return if Home Location is mandatory in the registration component
     */
    public static boolean isHomeLocationMandatoryInRegistration() {
        // Any missing node on the path yields false.
        if (appConfig != null && appConfig.getRegistration() != null && appConfig.getRegistration().getEnabledRegistrationFields() != null
                && appConfig.getRegistration().getEnabledRegistrationFields().getHomeLocation() != null) {
            return appConfig.getRegistration().getEnabledRegistrationFields().getHomeLocation().getIsMandatory();
        }
        return false;
    }

    /**
     * Returns false when the common section is missing.
     */
    public static boolean isInsertCommunityOnCheckin() {
        if (appConfig != null && appConfig.getCommon() != null) {
            return appConfig.getCommon().isInsertCommunityOnCheckin();
        }
        return false;
    }

    /**
     * Returns false when the common section is missing.
     */
    public static boolean isLocationRequired() {
        if (appConfig != null && appConfig.getCommon() != null) {
            return appConfig.getCommon().getIsLocationRequired();
        }
        return false;
    }

    /**
     * Returns false when the common section is missing.
     */
    public static boolean isMeshEnabled() {
        if (appConfig != null && appConfig.getCommon() != null) {
            return appConfig.getCommon().getMeshEnabled();
        }
        return false;
    }

    /**
     * Only the registration section is checked; returns false without it.
     */
    public static boolean isSingleSignOnEnabled() {
        if (appConfig != null && appConfig.getRegistration() != null) {
            return appConfig.getRegistration().isSingleSignInEnabled();
        }
        return false;
    }

    /**
     * Defaults to true, so swiping counts as disabled when the config is missing.
     */
    public static boolean isSwipeDisabled() {
        if (appConfig != null && appConfig.getCommon() != null) {
            return appConfig.getCommon().getIsSwipeDisabled();
        }
        return true;
    }

    /**
     * Clears both static fields. The next getInstance call reloads from SettingsController, and
     * until then the guarded getters return defaults.
     */
    public static void resetInstance() {
        instance = null;
        appConfig = null;
    }

    /**
     * This is an instance method, unlike most members, so it needs an AppConfigController object.
     * It returns the whole issue-reporting node, but only when a description placeholder is
     * configured.
     */
    public IssueReporting getIssueReportingDesricption() {
        if (appConfig != null && appConfig.getHome() != null && appConfig.getHome().getIssueReporting() != null
                && appConfig.getHome().getIssueReporting().getDescriptionPlaceholder() != null) {
            return appConfig.getHome().getIssueReporting();
        } else {
            return null;
        }
    }

    /**
     * Inverts the registration section's disabled flag and returns true when the registration
     * section is missing. This is also an instance method.
     */
    public boolean iconColorFilterEnabled() {
        if (appConfig != null && appConfig.getRegistration() != null) {
            return !appConfig.getRegistration().getWelcomeIconFilterDisabled();
        }
        return true;
    }

    /**
     * Result returned by doesSuppliedInputMeetFormRequirements: an error type code plus a display
     * message.
     */
    public static class FormError {
        /**
         * Used when a select field has no valid option chosen.
         */
        public static final int ERROR_TYPE_EMPTY = 0;
        /**
         * Used when an input value's length breaks a configured bound.
         */
        public static final int ERROR_TYPE_SIZE = 1;

        public int errorType;
        public String errorMessage;

        /**
         * Defaults to the empty-type code and leaves the message null until it is set.
         */
        public FormError() {
            errorType = ERROR_TYPE_EMPTY;
        }

        public FormError(int errorType, String errorMessage) {
            this.errorType = errorType;
            this.errorMessage = errorMessage;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public int getErrorType() {
            return errorType;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public void setErrorType(int errorType) {
            this.errorType = errorType;
        }
    }
}
