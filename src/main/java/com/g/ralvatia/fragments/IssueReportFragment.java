/*
 * Collects an issue report: a title, a description, a location, priority and anonymous switches,
 * extra form fields built from app config and a help-desk list, and a horizontal strip of media
 * stories saved on the device. Submitting first validates the extra fields, then collects their
 * values, then requires a title. If media was chosen earlier, which sets temporaryUserpostId, the
 * report goes to UploadIssueStoryPostService. Otherwise it goes straight to
 * IssueStoryPostsController. The service reports back through a local broadcast and the controller
 * through a listener, and both end in clearIssueData. The lifecycle sets the order: onAttach
 * stores the context that onCreate needs to register the receiver, and bindViews builds the views
 * and adapter before onResume fills the location spinner and loads the stories.
 */
package com.g.ralvatia.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.activity.ChooseMediaIssueStoryActivity;
import com.g.ralvatia.activity.ViewStoryActivity;
import com.g.ralvatia.adapter.DatingProfilePicAdapter;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.appConfig.models.AdditionalFormField;
import com.g.ralvatia.appConfig.models.FormFieldSelectValue;
import com.g.ralvatia.appConfig.models.IsRequired;
import com.g.ralvatia.appConfig.models.IssueReporting;
import com.g.ralvatia.appConfig.models.RegistrationFieldConfig;
import com.g.ralvatia.controllers.IssueStoryPostsController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.custom_views.ActionImageView;
import com.g.ralvatia.custom_views.NiceSpinner.SimpleSpinnerTextFormatter;
import com.g.ralvatia.custom_views.SweetAlertDialog;
import com.g.ralvatia.custom_views.SwitchButton;
import com.g.ralvatia.custom_views.registrationForms.CustomInputForm;
import com.g.ralvatia.custom_views.registrationForms.CustomSelectForm;
import com.g.ralvatia.items.ProfileImageData;
import com.g.ralvatia.retrofit.model.AvailableLocation;
import com.g.ralvatia.retrofit.model.RegisterModel;
import com.g.ralvatia.retrofit.model.hub.HubStory;
import com.g.ralvatia.retrofit.model.issueReport.IssueStoryContent;
import com.g.ralvatia.retrofit.model.issueReport.LocalIssueStoryContent;
import com.g.ralvatia.retrofit.model.profile_Content.ProfileContent;
import com.g.ralvatia.service.UploadIssueStoryPostService;
import com.g.ralvatia.utils.SimpleItemTouchHelperCallback;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.google.android.material.textfield.TextInputLayout;
import com.rengwuxian.materialedittext.MaterialEditText;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reacts to the IntroFragment pager hooks: the description hint is refreshed when the page
 * appears, and unsent input is cleared when it disappears.
 */
public class IssueReportFragment extends IntroFragment {

    public static final String TAG = IssueReportFragment.class.getSimpleName();

    public static final int PICK_MEDIA_TO_UPLOAD_ISSUE_STORY = 2215;

    /**
     * Starts empty and is filled by setupLocationSpinner or by a dropdown pick. submitIssue sends
     * it only when the spinner has an adapter.
     */
    @NonNull
    public String      selectedLocationId= "";
    public String      homeLocationId;
    /**
     * Index into availableLocations. setupLocationSpinner reuses it after rebuilding the adapter,
     * so it must stay within the list's size.
     */
    public int   selectedLocationIndex = 0 ;

    public Context context;
    public ArrayAdapter<AvailableLocation> locationAdapter;
    public ArrayList<AvailableLocation> availableLocations;

    public AutoCompleteTextView locationSpinner;
    public TextInputLayout locationLayout;
    public RelativeLayout  rootLayout;
    public TextView hiddenMessage;
    public TextView priorityMessage;
    public MaterialEditText titleEditText;
    public MaterialEditText descEditText;
    public LinearLayout titleLayout;
    public LinearLayout descLayout;
    public ActionImageView submitButton;
    public LinearLayout additionalFieldsLayout;
    public SwitchButton hiddenModeSwitch;
    public SwitchButton prioritySwitch;
    public CircularProgressBar progressBar;

    // MEDIA STORIES RV
    public RecyclerView storyRecyclerView;
    public DatingProfilePicAdapter storyAdapter;
    /**
     * Holds the thumbnails shown by storyAdapter. loadLocalStories replaces it with a new list,
     * and the delete callback removes entries from it at the same positions as storyContents.
     */
    @Nullable
    public ArrayList<ProfileImageData> profileImageList;
    /**
     * Persisted story container. storyContents is its list, and every move or delete writes the
     * container back through SettingsController.
     */
    public LocalIssueStoryContent localStoryContent;
    public List<IssueStoryContent> storyContents;
    /**
     * Set when the user starts choosing media. A non-empty value makes submitIssue use the upload
     * service, and clearIssueData resets it to an empty string.
     */
    public String temporaryUserpostId;

    /**
     * Extra form fields in display order. Only CustomSelectForm and CustomInputForm entries are
     * laid out, validated or collected; anything else is ignored.
     */
    public List<Object> formViews  = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context stored here is needed by onCreate and onDestroy for LocalBroadcastManager,
        // so it has to be set before onCreate runs.
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("broadcast_issue_story_file_upload_success");
        intentFilter.addAction("broadcast_issue_story_file_upload_failure");

        // Stays registered from onCreate until onDestroy, so upload results still arrive while the
        // view is being recreated.
        LocalBroadcastManager.getInstance(context).registerReceiver(uploadReceiver, intentFilter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_issue_report,container,false);
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same receiver object as the registration in onCreate, which is needed for the
        // unregister to match.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(uploadReceiver);
    }

    @Override
    public void onFragmentAppearedInViewPager() {
        super.onFragmentAppearedInViewPager();
        // Runs each time the page is shown, so a changed config placeholder is picked up without
        // rebuilding the view.
        applyDescriptionHint();
    }

    @Override
    public void onFragmentDisappearedInViewPager() {
        super.onFragmentDisappearedInViewPager();

        // Leaving the page throws away typed text, switch states, chosen media and form
        // selections.
        clearIssueData();
    }

    @Override
    public void onResume() {
        super.onResume();
       // Rebuilt on every resume, so a home location or location list changed elsewhere shows up
       // here.
       setupLocationSpinner();

       // Load locally saved stories after a short delay
       Handler handler = new Handler();
       // The Handler is created on the thread running onResume, so loadLocalStories runs on that
       // thread 500 ms later. The posted Runnable is not kept and is never removed.
       handler.postDelayed(new Runnable() {
           @Override
           public void run() {
               loadLocalStories();
           }
       },500);

    }

    public BroadcastReceiver uploadReceiver = new BroadcastReceiver(){
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            // The action is matched ignoring case. Both outcomes clear the form;
                            // only the toast text differs.
                            if(intent.getAction().equalsIgnoreCase("broadcast_issue_story_file_upload_success")) {
                                ToolsAndFunctions.showSmallToast(IssueReportFragment.this.context,"Issue submitted!");
                                clearIssueData();
                            }else if(intent.getAction().equalsIgnoreCase("broadcast_issue_story_file_upload_failure")) {
                                ToolsAndFunctions.showSmallToast(IssueReportFragment.this.context,"Failed to submit the issue!");
                                clearIssueData();
                            }
                        }
                    };

    /**
     * Does nothing until bindViews has found the layout. It re-adds each form's child view in
     * formViews order.
     */
    public final void refreshAdditionalFields(){
        if(additionalFieldsLayout==null)
            return;

        additionalFieldsLayout.removeAllViews();
        // Work runs after the current message. The second removeAllViews inside drops anything
        // added between now and then.
        additionalFieldsLayout.post(new Runnable() {
            @Override
            public void run() {
                additionalFieldsLayout.removeAllViews();
                for(Object formView : formViews ){
                    if(formView!=null && formView instanceof CustomSelectForm){
                        CustomSelectForm selectForm = (CustomSelectForm) formView;
                        View v = selectForm.getChild();
                        // A View can have only one parent, and addView throws if it is still
                        // attached, so each child is detached from its old container first.
                        if(v.getParent()!=null){
                            ((ViewGroup) v.getParent()).removeView(v);
                        }

                        additionalFieldsLayout.addView(v);
                    }
                    else if(formView!=null && formView instanceof CustomInputForm){
                        CustomInputForm inputForm = (CustomInputForm) formView;
                        View v = inputForm.getChild();
                        if(v.getParent()!=null){
                            ((ViewGroup) v.getParent()).removeView(v);
                        }
                        additionalFieldsLayout.addView(v);
                    }
                }
            }
        });

    }

    @Nullable
    public final AdditionalFormField buildHelpDeskField(List<AdditionalFormField>  formFields){
        ArrayList<RegisterModel.HelpDesk> helpDeskList = SettingsController.getHelpDeskData(context);
        if(helpDeskList!= null && helpDeskList.size()> 0) {

            AdditionalFormField helpDeskField= new AdditionalFormField();
            helpDeskField.setType(AdditionalFormField.FORM_FIELD_TYPES.SELECT.name().toLowerCase());
            helpDeskField.setApiField("helpdesk_id");

            IsRequired isRequired = new IsRequired();
            // Marks the field as required. collectFormValues later checks this flag through
            // isFieldRequiredForThisUser.
            isRequired.setAll(true);
            helpDeskField.setIsRequired(isRequired);

            ArrayList<FormFieldSelectValue> values = new ArrayList<>();
            for(RegisterModel.HelpDesk helpdesk : helpDeskList){
                FormFieldSelectValue selectValue = new FormFieldSelectValue();
                selectValue.setName(helpdesk.getHelpDeskName());
                selectValue.setValue(helpdesk.getHelpDeskId());
                values.add(selectValue);
            }
            helpDeskField.setFormFieldSelectValues(values);

            HashMap<String, String> mTitle = new HashMap<String,String>();
            // Title and placeholder are given only under the "eng" key and share one map.
            mTitle.put("eng", "Select HelpDesk");
            helpDeskField.setTitle(mTitle);
            RegistrationFieldConfig config = new RegistrationFieldConfig();
            config.setPlaceholder(mTitle);
            helpDeskField.setRegistrationFieldConfig(config);
            return helpDeskField;
        }
        return null;
    }

    public final void applyDescriptionHint(){
        // getIssueReportingDesricption is used as it stands.
        IssueReporting issueReporting = AppConfigController.getInstance(context).getIssueReportingDesricption();
        if(issueReporting!=null && issueReporting.getDescriptionPlaceholder()!=null){
            String localisedDescription = ToolsAndFunctions.getTranslationForLanguage(context, issueReporting.getDescriptionPlaceholder());
            // Only a non-empty translation replaces the hint; otherwise the hint already set
            // stays.
            if(localisedDescription!= null && localisedDescription.length()>0){
                descEditText.setHint(localisedDescription);
            }
        }
    }

    /**
     * A field whose type is null, or matches neither INPUT nor SELECT, adds no view.
     */
    public final void addFormField(AdditionalFormField formField){
        String type = formField.getType();
        if(type!= null && type.equals(AdditionalFormField.FORM_FIELD_TYPES.INPUT.toString())){
            CustomInputForm inputForm = new CustomInputForm(getActivity(), formField);
            formViews.add(inputForm);
        }else if(type != null && type.equals(AdditionalFormField.FORM_FIELD_TYPES.SELECT.toString())){
            CustomSelectForm customSelectForm = new CustomSelectForm(getActivity(), formField,true);
            formViews.add(customSelectForm);
        }
    }
    /**
     * Fills formViews with the help-desk select first, then the config fields in their config
     * order. It does not touch the layout, so callers follow it with refreshAdditionalFields.
     */
    public final void reloadFormFields(){
        // Build Additional Fields
        List<AdditionalFormField> additionalFormFields = AppConfigController.getAdditionalIssueReportingFormFields();
        AdditionalFormField helpDeskField = buildHelpDeskField(additionalFormFields);
        // Cleared before adding so a reload replaces the old form objects instead of appending
        // duplicates.
        formViews.clear();
        if(helpDeskField!= null){
            addFormField(helpDeskField);
        }
        if(additionalFormFields!= null){
            for(AdditionalFormField formField : additionalFormFields){
                addFormField(formField);
            }
        }
    }

    public final void applyBackgroundColor(){
        AppConfigController.getInstance(context);
        rootLayout.setBackground(ToolsAndFunctions.createBackgroundDrawable(AppConfigController.getIssueReportingBackgroundColors()));
    }

    /**
     * rootLayout must be found before applyBackgroundColor uses it. The adapter and recycler view
     * must be set up before the form fields are built and the touch helper is attached.
     */
    public final void bindViews(View parent){
        rootLayout = parent.findViewById(R.id.root);
        applyBackgroundColor();

        ScrollView scrollView = parent.findViewById(R.id.scrollView);
        TextView tvTitle = parent.findViewById(R.id.tvTitle);
        TextView tvSubtitle = parent.findViewById(R.id.tvSubtitle);
        locationLayout = parent.findViewById(R.id.tvLocation);
        TextView hiddenModeLabel = parent.findViewById(R.id.tvHiddenModeLabel);
        hiddenMessage = parent.findViewById(R.id.tvHiddenMessage);
        // The selected state is what lets a TextView scroll as a marquee, if its layout enables
        // one; the same applies to priorityMessage below.
        hiddenMessage.setSelected(true);
        TextView priorityLabel = parent.findViewById(R.id.tvPriority);
        priorityMessage = parent.findViewById(R.id.tvPriorityMessage);
        priorityMessage.setSelected(true);
        titleEditText = parent.findViewById(R.id.etIssueTitle);
        descEditText = parent.findViewById(R.id.etIssueDesc);
        locationSpinner = parent.findViewById(R.id.home_loc_spinner);
        locationSpinner.setTextColor(Color.BLACK);

        // The helper returns the view to keep, and it replaces the field; the edit texts below are
        // handled the same way.
        locationSpinner = ToolsAndFunctions.formatSpinnerForConfigJSON(context, locationSpinner, locationLayout);

        descEditText = parent.findViewById(R.id.etIssueDesc);
        storyRecyclerView    = parent.findViewById(R.id.rvIssueStory);
        TextView tvAddIssueStoryTitle    = parent.findViewById(R.id.tvAddIssueStoryTitle);
        LinearLayout hiddenModeLayout        = parent.findViewById(R.id.llHiddenMode);
        LinearLayout priorityLayout        = parent.findViewById(R.id.llPriority);
        hiddenModeSwitch = parent.findViewById(R.id.sbHiddenMode);
        prioritySwitch = parent.findViewById(R.id.sbPriority);
        additionalFieldsLayout = parent.findViewById(R.id.llAdditionalReportingFields);
        progressBar          = parent.findViewById(R.id.pbBar);
        submitButton           = parent.findViewById(R.id.btnTick);

        titleLayout = parent.findViewById(R.id.layoutetIssueTitle);
        descLayout = parent.findViewById(R.id.layoutetIssueDesc);
        descEditText.setBackground(ToolsAndFunctions.makeStyleFormsUI(context));

        descEditText = ToolsAndFunctions.formatEditTextForConfigJSON(context, descEditText, descLayout);
        titleEditText = ToolsAndFunctions.formatEditTextForConfigJSON(context, titleEditText, titleLayout);


        storyRecyclerView.setHasFixedSize(true);
        storyRecyclerView.setNestedScrollingEnabled(true);
        // Story thumbnails scroll horizontally.
        storyRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        titleEditText.setFocusableInTouchMode(true);
        descEditText.setFocusableInTouchMode(true);


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        submitIssue();
                    }
        });


        // Created here and handed to the adapter. Until loadLocalStories runs, the adapter and
        // this field share one empty list.
        profileImageList = new ArrayList<>();
        storyAdapter = new DatingProfilePicAdapter(context, profileImageList);
        storyAdapter.setListener( new DatingProfilePicAdapter.OnProfileStoryItemClickListener() {
            @Override
            public void onCreateProfileStoryClick(View view, int position) {
                // A new temporary id is made on each tap and given to the media chooser as
                // "tempUserPostId". Keeping it here sends the next submit through the upload
                // service.
                temporaryUserpostId = SettingsController.generateTemporaryUserpostID();
                startActivity(new Intent(context, ChooseMediaIssueStoryActivity.class)
                        .putExtra("tempUserPostId", temporaryUserpostId));
            }

            @Override
            public void onProfileStoryItemClick(View view, int position) {
                // The position indexes storyContents directly, so the adapter's items are expected
                // to be in the same order as the stored contents.
                IssueStoryContent content = storyContents.get(position);
                String temporaryUserpostId = content.getTemporaryUserpostId();
                String userpostId = content.getUserpostId();

                String contentPath = null;

                // The temporary id is tried before the server id. If both are null or empty,
                // contentPath stays null and a failure toast is shown.
                if(temporaryUserpostId!= null && temporaryUserpostId.length()>0)
                    contentPath = SettingsController.getPathForLocalContent(temporaryUserpostId);
                else if(userpostId!= null && userpostId.length()>0)
                    contentPath = SettingsController.getPathForLocalContent(userpostId);

                if(contentPath!=null){
                    ArrayList<HubStory> hubStories = new ArrayList<>();

                    HubStory hubStory = new HubStory();
                    // A photo is shown as a photo; every other content type is played as a video.
                    if (content.getContentType().equals(ProfileContent.CONTENT_TYPE.PHOTO.getValue())) {
                        // Photo
                        hubStory.setPhotoUrl(contentPath);
                    } else {
                        hubStory.setVideoUrl(contentPath);
                    }
                    // ViewStoryActivity gets a one-item list labelled with the current user's
                    // picture and name.
                    hubStory.setProfilePicUrl(SettingsController.getProfilePicURL(context));
                    hubStory.setUserpostId(userpostId);
                    hubStory.setUserName(SettingsController.getUserName(context));
                    hubStories.add(hubStory);
                    startActivity(new Intent(context, ViewStoryActivity.class).putParcelableArrayListExtra("hubStories",hubStories));
                }
                else {
                    ToolsAndFunctions.showToast(context ,getString(R.string.failed_collect_path));
                }
            }

            @Override
            public void onItemMoved(int fromPosition, int toPosition) {

                // Adjacent swaps shift the items in between by one. For example, moving 0 to 2 on
                // [A,B,C] gives [B,A,C] and then [B,C,A]. Moving 2 to 0 gives [A,C,B] and then
                // [C,A,B].
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(storyContents, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(storyContents, i, i - 1);
                    }
                }
                // Written back after every move so the new order survives loadLocalStories.
                localStoryContent.setIssueStoryContents(storyContents);
                SettingsController.setIssueStoryContentArray(context, localStoryContent);

            }

            @Override
            public void onProfileStoryDeleteClick(View view, int position) {
                // Both lists drop the same position so storyContents and profileImageList stay
                // aligned. The container is then saved.
                storyContents.remove(position);
                profileImageList.remove(position);

                localStoryContent.setIssueStoryContents(storyContents);
                SettingsController.setIssueStoryContentArray(context, localStoryContent);

                storyAdapter.notifyItemRemoved(position);
                // Rebinds the items after the removed one, because their positions shifted down by
                // one.
                storyAdapter.notifyItemRangeChanged(position, profileImageList.size());

                // Refresh the first item when only one item remains

                if (profileImageList.size() == 1) {
                    storyAdapter.notifyItemChanged(0);
                }
            }
        });

        storyRecyclerView.setAdapter(storyAdapter);
        // Prepare Custom Form Fields
        reloadFormFields();
        refreshAdditionalFields();
        // Drag gestures reach storyAdapter through SimpleItemTouchHelperCallback.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(storyAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(storyRecyclerView);
    }

    /**
     * A required select with a null value stops the loop with an error dialog and null is
     * returned, so submitIssue stops without uploading.
     */
    public final HashMap<String, String> collectFormValues(){
        HashMap<String, String> customFields = new HashMap<>();
        for(Object formView : formViews ){
            if(formView!=null && formView instanceof CustomSelectForm){
                CustomSelectForm selectForm = (CustomSelectForm) formView;
                FormFieldSelectValue selectedValue = selectForm.getSelectedSpinnerValue();
                // A select with nothing selected is skipped entirely, even when required, and
                // validateForms skips it too.
                if(selectedValue!=null){
                    AdditionalFormField formField = selectForm.getField();
                    if(selectedValue.getValue() != null){
                        // Keyed by the field's api name, so a later field with the same name
                        // overwrites an earlier one in the map.
                        customFields.put(formField.getApiField(),selectedValue.getValue() );
                    }else if(AppConfigController.isFieldRequiredForThisUser(context, formField.getIsRequired())){
                        // No value selected for a required field: show an error
                        String message = ToolsAndFunctions.getTranslationForLanguage(context, formField.getTitle());
                        // The error names the field by its translated title.
                        showErrorDialog(String.format(getString(R.string.edit_profile_error_custom_form),message));
                        return null;
                    }
                }
            }
            else if(formView!=null && formView instanceof CustomInputForm){
                CustomInputForm inputForm = (CustomInputForm) formView;
                // Stored as entered, possibly empty. Whether it is acceptable was already checked
                // by validateForms.
                customFields.put(inputForm.getField().getApiField(), inputForm.getEnteredValue());
            }
        }
        return customFields;
    }

    /**
     * Stops at the first failing field, shows its message and returns false. It returns true when
     * every field passes or formViews is empty.
     */
    public final boolean validateForms(){
        for(Object formView : formViews ){
            if(formView!=null && formView instanceof CustomSelectForm){
                CustomSelectForm selectForm = (CustomSelectForm) formView;
                FormFieldSelectValue selectedValue = selectForm.getSelectedSpinnerValue();
                if(selectedValue!=null){
                    AdditionalFormField formField = selectForm.getField();
                    // A select is checked against the displayed name of its choice, not the value
                    // that gets sent.
                    AppConfigController.FormError error = AppConfigController.doesSuppliedInputMeetFormRequirements(context, formField, selectedValue.getName());
                    if(error!=null){
                        showErrorDialog(error.getErrorMessage());
                        return false;
                    }
                }
            }
            else if(formView!=null && formView instanceof CustomInputForm){
                CustomInputForm inputForm = (CustomInputForm) formView;
                AppConfigController.FormError error = AppConfigController.doesSuppliedInputMeetFormRequirements(context, inputForm.getField(), inputForm.getEnteredValue());
                if(error!=null)
                {
                    showErrorDialog(error.getErrorMessage());
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * Both buttons only dismiss the dialog. getContext() is the fragment's current host context.
     */
    public final void showErrorDialog(String message){
        SweetAlertDialog alert = new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE).setTitleText(message);
        alert.setConfirmClickListener( new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                alert.dismissWithAnimation();
            }
        });

        alert.setCancelClickListener( new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                alert.dismissWithAnimation();
            }
        });

        alert.show();
    }

    /**
     * Checks run in this order: extra-field validation, then value collection, then the title. A
     * field error is therefore shown before a missing title. An empty description is allowed.
     */
    public final void submitIssue(){
        String title = "";
        if(titleEditText != null && titleEditText.getText()!= null){
            title = titleEditText.getText().toString().trim().trim();
        }

        String description = "";
        if(descEditText != null && descEditText.getText()!= null){
            description = descEditText.getText().toString().trim().trim();
        }

        boolean isPriority = prioritySwitch.isChecked();
        boolean isAnonymous = hiddenModeSwitch.isChecked();

        String locationId = "";
        // Stays empty unless the spinner has an adapter; setupLocationSpinner attaches one only
        // when locations are enabled and available.
        if(locationSpinner != null && locationSpinner.getAdapter()!= null){
            locationId = selectedLocationId;
        }

        boolean isValid = validateForms();
        if(!isValid)
            return;

        // Collect Form Values
        HashMap<String, String> customFields = collectFormValues();
        if(customFields == null)
            return;
        // An empty or whitespace-only title blocks the submit after the form checks pass.
        if(title== null || title.length()<=0) {
            showErrorDialog("Please describe the issue!");
            return;
        }

        // Hidden again only by clearIssueData, which runs when the broadcast arrives or the
        // controller calls back.
        progressBar.setVisibility(View.VISIBLE);
        // Submit Data To Server
        // CHECK IF TEMPORARY USERPOST ID IS SET
        if(temporaryUserpostId!= null && temporaryUserpostId.length()>0){
            // START UPLOAD SERVICE
            Intent uploadIntent = new Intent(getActivity(), UploadIssueStoryPostService.class);
            uploadIntent.putExtra("temporaryUserpostID", temporaryUserpostId);
            uploadIntent.putExtra("title",title);
            uploadIntent.putExtra("description",description);
            uploadIntent.putExtra("locationId",locationId);
            uploadIntent.putExtra("is_high_priority",isPriority);
            uploadIntent.putExtra("did_report_anonymously",isAnonymous);
            uploadIntent.putExtra("customUserDataFields",customFields);
            // The result comes back as a local broadcast handled by uploadReceiver. Returning here
            // stops the direct upload from also running.
            UploadIssueStoryPostService.enqueueWork(getActivity(), uploadIntent);
            return;
        }
        else {
            // DIRECTLY UPLOAD INFORMATION TO SERVER
            uploadIssue(title,description,locationId,isPriority,isAnonymous,customFields);
        }

    }
    /**
     * Sends the report with the stored user id, auth key and network id, plus a newly generated
     * temporary post id. Each of the three callbacks shows a toast and clears the form.
     */
    public final void uploadIssue(String title,String description,String locationId,boolean isHighPriority,boolean isAnonymous, Map<String, String> customFields){

        IssueStoryPostsController.getInstance().uploadIssueStoryPost(
                SettingsController.getUserID(context), // USER ID
                SettingsController.getAuthKey(context), // AUTH KEY
                SettingsController.getNetworkId(context), // NETWORK ID
                SettingsController.generateTemporaryUserpostID(),
                title, // TITLE
                description, // DESCRIPTION
                locationId,
                isHighPriority,
                isAnonymous,
                customFields,
                new IssueStoryPostsController.IssueStoryPostsUploadListener() {
                    @Override
                    public void onError() {
                        ToolsAndFunctions.showSmallToast(context,"Failed to submit the issue!");
                        clearIssueData();
                    }

                    @Override
                    public void onSuccess(String userpostId, String title, String description) {
                        ToolsAndFunctions.showSmallToast(context,"Issue submitted!");
                        clearIssueData();
                    }
                    @Override
                    public void onSuccess() {
                        ToolsAndFunctions.showSmallToast(context,"Issue submitted!");
                        clearIssueData();
                    }
                });

    }

    /**
     * Dereferences views without null checks, so it must not run before bindViews. Location
     * selection and the persisted story container are left as they are.
     */
    public final void clearIssueData(){
        Log.e("TTT","Clearing Issue Data");
        progressBar.setVisibility(View.GONE);
        titleEditText.getText().clear();;
        descEditText.getText().clear();;
        hiddenModeSwitch.setChecked(false);
        prioritySwitch.setChecked(false);
        profileImageList.clear();
        // The empty string routes the next submit to the direct upload unless new media is chosen.
        temporaryUserpostId = "";
        storyAdapter.updateProfileImageDataList(profileImageList);
        // Building new form objects resets every select and input to its initial state.
        reloadFormFields();
        refreshAdditionalFields();

    }

    public void onActivityResultFromHomeActivity(int requestCode, int resultCode, Intent returnIntent) {
    }

    /**
     * Builds one thumbnail entry for each stored content that has a thumbnail path, flagging
     * photos. If nothing is stored, the current list and adapter are left as they are.
     */
    public final void loadLocalStories(){

        ArrayList<ProfileImageData> tempProfileImageDataList = new ArrayList<>();
        localStoryContent = SettingsController.getLocalIssueStoryContentArray(context);

        if(localStoryContent!=null){
            storyContents = localStoryContent.getIssueStoryContents();
            if(storyContents!=null){
                for (IssueStoryContent content : storyContents) {
                    String temporaryUserPostId = content.getTemporaryUserpostId();
                    // Both paths are looked up by the content's temporary id.
                    String thumbPathL1 = SettingsController.getPathForLocalContentThumbnail(temporaryUserPostId);
                    String contentPath = SettingsController.getPathForLocalContent(temporaryUserPostId);
                    // Contents without a thumbnail are left out of the display list but stay in
                    // storyContents.
                    if (thumbPathL1 != null) {
                        // The stored integer type is mapped through CONTENT_TYPE.valueOf and
                        // compared by value with PHOTO. Any other type is treated as video.
                        if (ProfileContent.CONTENT_TYPE.valueOf(content.getContentType().intValue()).getValue()== ProfileContent.CONTENT_TYPE.PHOTO.getValue()) {
                            // Photo
                            ProfileImageData profileImageData =
                                    new ProfileImageData(temporaryUserPostId, null,thumbPathL1, contentPath,true);
                            tempProfileImageDataList.add(profileImageData);
                        } else {
                            ProfileImageData profileImageData =
                                    new ProfileImageData(temporaryUserPostId, null, thumbPathL1, contentPath,false);
                            tempProfileImageDataList.add(profileImageData);
                        }
                    }
                }
                profileImageList = tempProfileImageDataList;
                storyAdapter.updateProfileImageDataList(tempProfileImageDataList);
            }
        }

    }

    /**
     * Shows the spinner only when home location is enabled in registration and the stored list is
     * non-empty; otherwise both views are hidden. It picks a default, attaches a pick listener,
     * then rebuilds the adapter and reapplies the default from selectedLocationIndex.
     */
    public final void setupLocationSpinner(){
        AppConfigController.getInstance(context);
        boolean isLocationsEnabled = AppConfigController.isHomeLocationEnabledInRegistration();
        if(isLocationsEnabled){
            availableLocations = SettingsController.getAvailableLocations(context);
            if(availableLocations!= null && availableLocations.size()>0){
                locationLayout.setVisibility(View.VISIBLE);
                locationSpinner.setVisibility(View.VISIBLE);

                homeLocationId = SettingsController.getHomeLocationId(context);
                locationAdapter = new ArrayAdapter<>(getContext(),R.layout.dropdown_menu_popup_item, availableLocations);
                locationSpinner.setAdapter(locationAdapter);

                if(homeLocationId!= null && homeLocationId.length()>0){
                    for(int i = 0; i<availableLocations.size(); i++ ){
                        // The loop does not stop at a match, so the last case-insensitive match
                        // wins. With no match, selectedLocationIndex keeps its previous value (0
                        // at first).
                        if(availableLocations.get(i).getLocationId().equalsIgnoreCase(SettingsController.getHomeLocationId(context))){
                            selectedLocationIndex = i;
                            locationSpinner.setText(locationAdapter.getItem(i).toString(),false);
                            selectedLocationId = locationAdapter.getItem(selectedLocationIndex).getLocationId();
                        }
                    }
                }
                else {
                    selectedLocationIndex=0;
                    locationSpinner.setText(locationAdapter.getItem(0 ).toString(),false);
                    selectedLocationId = locationAdapter.getItem(selectedLocationIndex).getLocationId();
                }

                SimpleSpinnerTextFormatter simpleSpinnerTextFormatter = new SimpleSpinnerTextFormatter() {
                    @Override
                    public Spannable format(Object item) {
                        AvailableLocation selectedVal = (AvailableLocation)item;
                        if(selectedVal.getLocationName()!=null && selectedVal.getLocationName().length()> 0)
                            return new SpannableString(selectedVal.getLocationName());
                        return new SpannableString("");
                    }
                };

                // A pick also saves the location as the home location, so it becomes the default
                // on the next resume.
                AutoCompleteTextView autoCompleteTextView= (AutoCompleteTextView) locationLayout.getEditText();
                autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        AvailableLocation value = locationAdapter.getItem(position);
                        selectedLocationId = value.getLocationId();
                        SettingsController.setHomeLocationId(context, value.getLocationId());
                        homeLocationId = value.getLocationId();
                        // ArrayAdapter wraps availableLocations itself, so the picked item is
                        // found at its own position.
                        selectedLocationIndex = availableLocations.indexOf(value);

                        //change homeLocation text with selection
                        locationSpinner.setText(locationAdapter.getItem(selectedLocationIndex).toString(),false);
                        selectedLocationId = locationAdapter.getItem(selectedLocationIndex).getLocationId();
                    }
                });
                // A second adapter replaces the first. The text and id are then reset from
                // selectedLocationIndex; for example, with three locations and the home id
                // matching the third, both come from index 2.
                locationAdapter = new ArrayAdapter<>(getContext(),R.layout.dropdown_menu_popup_item, availableLocations);
                locationSpinner.setAdapter(locationAdapter);
                locationSpinner.setText(locationAdapter.getItem(selectedLocationIndex).toString(),false);
                selectedLocationId = locationAdapter.getItem(selectedLocationIndex).getLocationId();
            }
            else {
                locationLayout.setVisibility(View.GONE);
                locationSpinner.setVisibility(View.GONE);
            }
        }else {
            locationLayout.setVisibility(View.GONE);
            locationSpinner.setVisibility(View.GONE);

        }
    }


}
