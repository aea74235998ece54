/*
 * Builds one free-text registration field from an AdditionalFormField: it inflates a row, labels
 * it from the translated title, marks it with "*" when the field is required for this user, and
 * otherwise lets a configured placeholder replace the title. A text watcher reruns the length
 * check after every edit, and that check writes its messages into the floating label. The
 * constructor attaches the watcher before refilling saved input, so restored text is checked too.
 * Callers take the view from getChild and read the typed text back with getEnteredValue.
 */
package com.g.ralvatia.custom_views.registrationForms;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.appConfig.models.AdditionalFormField;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.Map;

public class CustomInputForm {

    private MaterialEditText editText;
    private Context context;
    private View child;
    /**
     * Source of the title, the required flag, the length bounds, the placeholder and the key under
     * which input is saved.
     */
    private AdditionalFormField field;
    private LinearLayout layout;

    public CustomInputForm(Context context, AdditionalFormField additionalFormField) {
        this.field = additionalFormField;
        this.context = context;
        View v = View.inflate(context, R.layout.item_custom_input_form, null);

        editText = v.findViewById(R.id.etCustom);

        layout = v.findViewById(R.id.layoutetCustom);
        // Every later call uses the edit text this styling helper returns, not necessarily the one
        // found by id above.
        editText = ToolsAndFunctions.formatEditTextForConfigJSON(context, editText, layout);

        editText.setHint(ToolsAndFunctions.getTranslationForLanguage(context,additionalFormField.getTitle()));
        editText.setFloatingLabelText(ToolsAndFunctions.getTranslationForLanguage(context,additionalFormField.getTitle()));

        // Required fields keep the title as hint with a trailing "*". Only optional fields reach
        // applyPlaceholder, so only they can have the title labels replaced by a placeholder.
        if (AppConfigController.isFormFieldRequiredForThisUser(context,additionalFormField)) {

            //field is required, apply correct hint
            editText.setHint(ToolsAndFunctions.getTranslationForLanguage(context,additionalFormField.getTitle())+"*");
            editText.setFloatingLabelText(ToolsAndFunctions.getTranslationForLanguage(context,additionalFormField.getTitle())+"*");
        } else {

            applyPlaceholder();
        }

        child = v;

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onTextEdited();
            }
        });


        // At this point the box is still empty, so the zero-length guard makes this call do
        // nothing; real checking starts from the watcher.
        validateLength();

        // setText fires afterTextChanged on the watcher added above, so a restored value is
        // length-checked as if it had been typed.
        restoreSavedValue();
    }


    private void onTextEdited() {

        validateLength();
    }

    /**
     * Checks only when text is present and both min and max are configured; a missing bound turns
     * the check off. With min 3 and max 10, one character gives 3 - 1 = 2 more needed and twelve
     * give 12 - 10 = 2 too many. Lengths 3 to 10 leave the label as it was.
     */
    private void validateLength() {

        int mCharsLeft = 0;
        int chosenMinChar = 0;
        int chosenMaxChar = 0;

        int inputLength = editText.getText().length();

        if (inputLength != 0 && field.getRegistrationFieldConfig() != null) {

            if (field.getRegistrationFieldConfig().getMaxLength() != null && field.getRegistrationFieldConfig().getMinLength() != null) {

                chosenMinChar =  field.getRegistrationFieldConfig().getMinLength();
                chosenMaxChar =  field.getRegistrationFieldConfig().getMaxLength();

                if (inputLength < chosenMinChar) {
                    //need more characters
                    mCharsLeft = chosenMinChar - inputLength;
                    showFloatingLabel(mCharsLeft+" more character"+ ToolsAndFunctions.getPluralIfNecessary(mCharsLeft));
                } else if (inputLength > chosenMaxChar){
                    //too many characters
                    mCharsLeft = inputLength - chosenMaxChar;
                    showFloatingLabel(mCharsLeft+" character"+ ToolsAndFunctions.getPluralIfNecessary(mCharsLeft)+" to long");
                }
            }
        }



    }

    /**
     * Looks the field up in locally saved form data by its API field name; if the key is absent
     * the box stays empty.
     */
    private void restoreSavedValue() {

        Map<String,String> savedFieldMap = SettingsController.getCustomFormUserData(context);

        String key = field.getApiField();

        if (savedFieldMap.containsKey(key)) {
            String value = savedFieldMap.get(key);
            editText.setText(value);
        }
    }

    private void showFloatingLabel(String startText){

        editText.setFloatingLabelText(startText);

    }

    /**
     * Applies the placeholder only when the config has a non-empty placeholder collection and its
     * translation for the current language is not empty; otherwise the title labels set earlier
     * stay.
     */
    private void applyPlaceholder(){

        if (field.getRegistrationFieldConfig()!=null && field.getRegistrationFieldConfig().getPlaceholder()!=null) {

            if (field.getRegistrationFieldConfig().getPlaceholder().size()>0) {
                //we have a placeholder and a locale. find it

                String placeholder = ToolsAndFunctions.getTranslationForLanguage(context, field.getRegistrationFieldConfig().getPlaceholder());
                if (!TextUtils.isEmpty(placeholder)) {
                    //is not empty, apply it

                    //add * if necessary
                    if (AppConfigController.isFormFieldRequiredForThisUser(context, field)) {
                         editText.setHint(placeholder + "*");
                         editText.setFloatingLabelText(placeholder + "*");
                    } else {
                        editText.setHint(placeholder);
                        editText.setFloatingLabelText(placeholder);
                    }
                }
            }
        }
    }

    public View getChild() {
        return child;
    }

    /**
     * Returns null only if the editable is null; an empty box gives an empty string, not null.
     */
    public String getEnteredValue(){

        if (editText.getText()==null) {
            return null;
        } else {
            return editText.getText().toString();
        }
    }

    public AdditionalFormField getField() {
        return field;
    }
}
