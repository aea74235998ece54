/*
 * Builds one dropdown registration field from an AdditionalFormField's select values, shown in an
 * AutoCompleteTextView inside a TextInputLayout. The constructor sets the translated title as
 * hint, adding "*" when the field is required for this user, and styles the dropdown.
 * setupDropdown then binds the values and restores a saved choice, or else puts a placeholder
 * entry in front. Picking an item saves its value under the field's API name in locally stored
 * form data, drops the placeholder and updates selectedIndex, which getSelectedSpinnerValue later
 * uses to read the choice.
 */
package com.g.ralvatia.custom_views.registrationForms;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.appConfig.models.AdditionalFormField;
import com.g.ralvatia.appConfig.models.FormFieldSelectValue;
import com.g.ralvatia.appConfig.models.StyleForms;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.custom_views.NiceSpinner.SimpleSpinnerTextFormatter;
import com.g.ralvatia.fragments.EditProfileFragment;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;
import java.util.Map;

public class CustomSelectForm {

    private ArrayAdapter<FormFieldSelectValue> adapter;

    private AutoCompleteTextView autoCompleteView;
    private Context context;
    private View child;
    private AdditionalFormField field;
    /**
     * Position in the value list of the entry being shown. It starts at 0, so the first entry is
     * shown when nothing else is chosen.
     */
    private int selectedIndex = 0;
    private TextInputLayout inputLayout;
    private String selectedValue;

    public CustomSelectForm(Context context, AdditionalFormField additionalFormField) {
        this(context, additionalFormField, false);
    }

    /**
     * isDefaultField turns off restoring a saved choice, so such fields start on the placeholder
     * or on the first entry.
     */
    public CustomSelectForm(Context context, AdditionalFormField additionalFormField, boolean isDefaultField) {

        this.context = context;
        this.field = additionalFormField;
        View layout = View.inflate(context, R.layout.item_custom_select_form, null);

        //get views from layout
        inputLayout = layout.findViewById(R.id.tvTitle);
        autoCompleteView = layout.findViewById(R.id.npSelectForm);

        inputLayout.setHint(ToolsAndFunctions.getTranslationForLanguage(context,additionalFormField.getTitle()));

        // The dropdown returned by the styling helper replaces the one found by id for all later
        // use.
        autoCompleteView = ToolsAndFunctions.formatSpinnerForConfigJSON(this.context, autoCompleteView, inputLayout);

        if (AppConfigController.isFormFieldRequiredForThisUser(this.context,additionalFormField)) {

            //field is required, apply correct hint
            inputLayout.setHint(inputLayout.getHint()+"*");
        }

        this.child = layout;

        setupDropdown(isDefaultField);
    }

    /**
     * Hides the soft keyboard when a touch ends. Returning false leaves the touch to the view's
     * own handling, so the dropdown still reacts.
     */
    private void hideKeyboardOnTouch(final AutoCompleteTextView autoCompleteTextView) {
        autoCompleteTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {

                    ToolsAndFunctions.hideSoftKeyboard(context, autoCompleteTextView);

                }
                return false;
            }
        });
    }


    /**
     * Order matters here: the adapter is given the same list object that is later changed, and the
     * saved-value lookup must finish before the code decides whether a placeholder is needed.
     */
    private void setupDropdown(boolean isDefaultField) {

        //load up the values
        final List<FormFieldSelectValue> selectValues = field.getFormFieldSelectValues();

        //attach them to the dropdown
        adapter = new EditProfileFragment.CustomArrayAdapter<>(context, R.layout.dropdown_menu_popup_item, selectValues);

        autoCompleteView.setAdapter(adapter);

        AppConfigController.getInstance(context);
        StyleForms styleFormDetails = AppConfigController.getStyleFormsDetails();
        // parseColor throws IllegalArgumentException if the configured text color is not a valid
        // color string.
        autoCompleteView.setTextColor(Color.parseColor(styleFormDetails.getTextColor()));

        hideKeyboardOnTouch(autoCompleteView);

        // This entry gets the translated placeholder as its name and no value here. It stands at
        // the top until a real value is chosen.
        final FormFieldSelectValue placeholder = new FormFieldSelectValue();
        placeholder.setName(ToolsAndFunctions.getTranslationForLanguage(context,this.field.getRegistrationFieldConfig().getPlaceholder()));



        //set selectedIndex to index of previous entered value
        Map<String,String> userDataMap = SettingsController.getCustomFormUserData(context);
        boolean indexMatchFound = false;

        if (userDataMap != null) {
            String savedFieldValue = userDataMap.get(field.getApiField());

            if (savedFieldValue != null && savedFieldValue.length() > 0) {

                // Values are matched ignoring case. There is no break, so if several entries share
                // a value the last one wins. Default fields never match, so their saved value is
                // not restored.
                for (int i=0;i<selectValues.size();i++) {
                    FormFieldSelectValue tempValue = selectValues.get(i);
                    if (tempValue !=null && tempValue.getValue() != null) {
                        if (!isDefaultField && tempValue.getValue().equalsIgnoreCase(savedFieldValue)) {

                            //found match for previous selected value
                            selectedIndex = i;

                            autoCompleteView.setText(adapter.getItem(selectedIndex).toString(),false);
                            adapter.getItem(selectedIndex).getValue();

                            indexMatchFound = true;
                        }
                    }
                }
            }
        }

        // The placeholder goes in only when nothing was restored and the list is non-empty. The
        // name check stops a second insert when the first entry already carries the placeholder
        // name. An empty list gets no placeholder.
        if (!indexMatchFound && selectValues.size() >0 && !placeholder.getName().equals(selectValues.get(0).getName())) {
            selectValues.add(0,placeholder);

            //auto select the first one
            selectedIndex = 0;

            autoCompleteView.setText(adapter.getItem(selectedIndex).toString(),false);
            adapter.getItem(selectedIndex).getValue();
        }

        SimpleSpinnerTextFormatter formatter = new SimpleSpinnerTextFormatter() {
            @Override
            public Spannable format(Object element) {
                FormFieldSelectValue item = (FormFieldSelectValue)element;
                SpannableString spannableString;

                if (item.getName() != null && item.getName().length()>0) {
                    spannableString = new SpannableString(item.getName());
                } else {
                    spannableString = new SpannableString("");
                }

                return spannableString;
            }
        };


        // The listener is attached to the edit text held by the TextInputLayout, looked up through
        // the layout rather than through the field.
        AutoCompleteTextView textView = ((AutoCompleteTextView)inputLayout.getEditText());
        textView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final FormFieldSelectValue item = adapter.getItem(position);

                // Entries with a null or empty value are ignored: nothing is saved and the index
                // stays the same.
                if (TextUtils.isEmpty(item.getValue())) {
                    return;
                }

                selectedValue = item.getValue();

                // A plain ArrayAdapter over the same list replaces the earlier adapter before the
                // placeholder is removed.
                adapter = new ArrayAdapter<>(context, R.layout.dropdown_menu_popup_item, selectValues);
                autoCompleteView.setAdapter(adapter);

                //remove placeholder once a real value is chosen
                if (selectValues.contains(placeholder)) {
                    selectedIndex = -1;
                    selectValues.remove(placeholder);
                } else {
                    selectedIndex = selectValues.indexOf(item);
                }

                // Saves the raw value, not the display name, because the restore step compares
                // against values.
                SettingsController.addFieldToCustomFormUserData(context,CustomSelectForm.this.field.getApiField(),item.getValue());

                // The index is looked up after the placeholder is removed, so positions shift: an
                // item at 2 with the placeholder at 0 ends up at index 1.
                selectedIndex = selectValues.indexOf(item);
                autoCompleteView.setText(adapter.getItem(selectedIndex).toString(),false);
                selectedValue = adapter.getItem(selectedIndex).getValue();
            }
        });
        // Shows the entry at selectedIndex, which is the restored match, the inserted placeholder
        // at 0, or the first value.
        if (adapter.getCount() > 0) {
            autoCompleteView.setText(adapter.getItem(selectedIndex).toString(),false);
            adapter.getItem(selectedIndex).getValue();
        }
    }

    public View getChild() {
        return child;
    }

    public AdditionalFormField getField() {
        return field;
    }

    /**
     * Reads the field's value list at selectedIndex; an empty list makes get(0) throw
     * IndexOutOfBoundsException.
     */
    public FormFieldSelectValue getSelectedSpinnerValue(){
        return field.getFormFieldSelectValues().get(selectedIndex);
    }
}
