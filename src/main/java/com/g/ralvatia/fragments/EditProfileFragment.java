package com.g.ralvatia.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.activity.BrowserActivity;
import com.g.ralvatia.activity.ChooseMediaActivity;
import com.g.ralvatia.activity.EditProfileActivity;
import com.g.ralvatia.activity.MatchingActivity;
import com.g.ralvatia.activity.ViewStoryActivity;
import com.g.ralvatia.adapter.DatingProfilePicAdapter;
import com.g.ralvatia.adapter.LanguageSelectionAdapter;
import com.g.ralvatia.adapter.MyProfileStoryAdapter;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.appConfig.models.AdditionalFormField;
import com.g.ralvatia.appConfig.models.CompanyName;
import com.g.ralvatia.appConfig.models.EnabledRegistrationFields;
import com.g.ralvatia.appConfig.models.FormFieldSelectValue;
import com.g.ralvatia.appConfig.models.HiddenMode;
import com.g.ralvatia.appConfig.models.HomeLocation;
import com.g.ralvatia.appConfig.models.IsRequired;
import com.g.ralvatia.appConfig.models.SingleSelect;
import com.g.ralvatia.appConfig.models.StyleForms;
import com.g.ralvatia.controllers.MyProfileDataController;
import com.g.ralvatia.controllers.PreferencesUtils;
import com.g.ralvatia.controllers.ProfileImageStoryController;
import com.g.ralvatia.controllers.RegisterController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.controllers.UploadBioController;
import com.g.ralvatia.custom_views.ActionImageView;
import com.g.ralvatia.custom_views.NiceSpinner.SimpleSpinnerTextFormatter;
import com.g.ralvatia.custom_views.SweetAlertDialog;
import com.g.ralvatia.custom_views.SwitchButton;
import com.g.ralvatia.custom_views.flowlayout.FlowLayout;
import com.g.ralvatia.custom_views.flowlayout.TagAdapter;
import com.g.ralvatia.custom_views.flowlayout.TagFlowLayout;
import com.g.ralvatia.custom_views.registrationForms.CustomInputForm;
import com.g.ralvatia.custom_views.registrationForms.CustomSelectForm;
import com.g.ralvatia.custom_views.registrationForms.CustomSettingsItem;
import com.g.ralvatia.items.ProfileImageData;
import com.g.ralvatia.outbox.AddToOutboxController;
import com.g.ralvatia.outbox.OutboxController;
import com.g.ralvatia.retrofit.model.AvailableCompany;
import com.g.ralvatia.retrofit.model.AvailableLocation;
import com.g.ralvatia.retrofit.model.MatchedCompany;
import com.g.ralvatia.retrofit.model.Profile;
import com.g.ralvatia.retrofit.model.ProfileData;
import com.g.ralvatia.retrofit.model.ProfilePicUploadRes;
import com.g.ralvatia.retrofit.model.UserGroup;
import com.g.ralvatia.retrofit.model.hub.HubStory;
import com.g.ralvatia.retrofit.model.interests.Interest;
import com.g.ralvatia.tasksExecutor.DefaultExecutorSupplier;
import com.g.ralvatia.utils.ImageUtilities;
import com.g.ralvatia.utils.MyBounceInterpolator;
import com.g.ralvatia.utils.SearchSpinnerDialog;
import com.g.ralvatia.utils.SimpleItemTouchHelperCallback;
import com.g.ralvatia.utils.SpaceItemDecoration;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.google.android.material.textfield.TextInputLayout;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EditProfileFragment extends IntroFragment {

    /**
     * Request code for the profile picture chooser opened by tapping parentLayout;
     * onActivityResult reacts only to this code, uploading the picture when mediaType is
     * "image_only" and otherwise reloading the story media.
     */
    public static final int REQUEST_CHOOSE_MEDIA = 120;
    public RelativeLayout rootLayout,parentLayout;
    public static final String TAG = EditProfileFragment.class.getSimpleName();
    public TextView tvProfileStory, tvTitle, tvInterests,tvUserGroupMessage,tvHiddenModeLabel,tvHiddenMessage;
    public AutoCompleteTextView userGroupSpinner,homeLocationSpinner;
    public MaterialEditText screenNameEdit,surNameEdit,companyEdit,bioEdit,titleEdit;
    public RecyclerView profileStoryRecycler,storyRecycler,languagesRecycler;
    public RelativeLayout addStoryLayout;
    public TextView addHubStoryView,storyLabel;
    /**
     * Context from onAttach; nearly every SettingsController and AppConfigController call here
     * goes through it, so the fragment's methods expect to run after attachment.
     */
    public Context appContext;
    public ActionImageView tickButton;
    public Button registerButton;
    /**
     * profilePicAdapter backs profileStoryRecycler, which bindViews keeps hidden, and storyAdapter
     * backs storyRecycler; refreshProfileImages hands both the same list.
     */
    public DatingProfilePicAdapter profilePicAdapter;

    public MyProfileStoryAdapter storyAdapter;
    /**
     * Current profile story media. The field is assigned in setupStoryList, again in bindViews and
     * by refreshProfileImages, so the delete callbacks of both adapters act on whatever list the
     * field holds at the moment of the tap.
     */
    public List<ProfileImageData> profileImages;
    public LinearLayout configSettingsLayout,additionalFieldsLayout,languagesLayout,groupLayout,
                         homeLocationContainer,screenNameLayout,surNameLayout,companyLayout,bioLayout,titleLayout;
    public ProfileData profileData;

    /**
     * Read from the arguments in onCreate; when true, applyBackground leaves the root layout's
     * background as inflated.
     */
    public boolean doNotApplyBackground;
    public EnabledRegistrationFields registrationFields;
    /**
     * Enabled and mandatory flags are copied from the registration field config by
     * loadRegistrationConfig; until that runs during bindViews they hold false.
     */
    public boolean titleEnabled,screenNameEnabled,surNameEnabled,bioEnabled,userGroupEnabled;
    public boolean titleMandatory,screenNameMandatory,surNameMandatory,bioMandatory,profileStoryEnabled,profileStoryMandatory,userGroupMandatory;
    public String screenNameTitle,homeLocationTitle,homeLocationPlaceholder,screenNamePlaceholder,surNamePlaceholder;
    public TagFlowLayout interestsFlowLayout;
    public TagAdapter<Interest> interestsAdapter;
    public ArrayList<Interest> availableInterests,selectedInterests;
    /**
     * Set only through the arguments; getInstance always passes true, and a true value makes
     * bindViews swap the tick button for the animated register button.
     */
    public boolean fromRegisterFlow;
    public SwitchButton hiddenModeSwitch;

    /**
     * Request code given to ChooseMediaActivity, both as the result code and as the "requestCode"
     * extra, when profile story media is added from the add button or from the profile picture
     * adapter.
     */
    private static final int REQUEST_SELECT_PROFILE_PIC = 121;
    /**
     * Holds CustomInputForm and CustomSelectForm instances in config order; it is typed as Object,
     * so validateCustomForms, collectCustomFormData and renderCustomForms each branch on
     * instanceof and ignore anything else.
     */
    public List<Object> customForms = new ArrayList<>();
    /**
     * Only companyId gets the empty-string initializer; enteredCompanyName, savedUserGroupId and
     * homeLocationId start as null, which the fill and setup methods test for.
     */
    public String enteredCompanyName,savedUserGroupId,homeLocationId,companyId = "";
    /**
     * Set to "image_only" just before the profile picture chooser starts; onActivityResult uploads
     * the picture only while the field holds that value.
     */
    public String mediaType = "";

    // user groups variables
    public ArrayList<UserGroup> userGroups;
    /**
     * Locations from SettingsController; setupHomeLocation may insert a "200" placeholder at index
     * 0 when no home location is stored, and selectHomeLocation removes it after a real pick, so
     * every index into this list shifts down by one at that point.
     */
    public ArrayList<AvailableLocation> availableLocations;
    /**
     * Positions of the shown user group and location inside their adapters; each is recomputed
     * after a placeholder removal because every later entry moves down one place.
     */
    public int userGroupIndex = 0,locationIndex = 0;
    public TextInputLayout userGroupLayout,homeLocationLayout;
    public ArrayAdapter<UserGroup> userGroupAdapter;
    public ArrayAdapter<AvailableLocation> locationAdapter;
    /**
     * Group id sent by saveProfile; it holds the "100" placeholder id until the user picks a real
     * group, and the mandatory check rejects that id.
     */
    public String selectedUserGroupId = "";
    /**
     * Defaults to true; a host must call setRegistrationFlow(false) before the view is created for
     * bindViews to add the email and logout items, and onProfileSaved calls
     * proceedAfterRegistration only while it is true.
     */
    public boolean registrationFlowValue = true;
    public ArrayList<AvailableCompany> availableCompanies;
    public SweetAlertDialog progressDialog;
    public MatchedCompany matchedCompany;
    /**
     * Timer for registerTemporary, armed by onFragmentAppearedInViewPager while edit profile is
     * not completed and cleared by proceedAfterRegistration.
     */
    public Handler handler;
    /**
     * Location id sent by saveProfile; it stays null when a stored id matched no listed location,
     * and the required-location check then rejects it like the placeholder.
     */
    public String selectedLocationId;
    /**
     * selectedLanguage is the language loaded by setupLanguages and currentLanguage the one tapped
     * since; proceedAfterRegistration and onProfileSaved treat any difference between the two as a
     * language change.
     */
    public String selectedLanguage;
    /**
     * Single-select config for home location; when enabled, a pick needs confirmation and the
     * dropdown is locked afterwards, and a stored location locks it during setup.
     */
    public SingleSelect homeLocationSingleSelect;
    public String currentLanguage;
    public ImageView profilePicView;
    /**
     * Proceed callback from the host; when set, onProfileSaved skips the activity-based navigation
     * and, in the registration flow, calls proceedAfterRegistration.
     */
    public onBtnProceedClickedInterface onBtnProceedClickedInterface;
    /**
     * Last title typed, kept by the watcher in bindViews so that fillTitle on resume restores the
     * edit instead of the stored title.
     */
    public String titleText;
    public String hubId;
    /**
     * Set by setProfileData; only its profile picture URL is read, in bindViews.
     */
    public Profile profile;
    /**
     * Bio text last produced by fillBio's default branch, null until then; the screen name watcher
     * compares the bio field against it.
     */
    private String generatedBio;
    /**
     * Reference kept so that loadAvailableCompanies can remove the previous watcher before adding
     * a new one.
     */
    private TextWatcher companyTextWatcher;

    public EditProfileFragment() {
    }

    /**
     * Factory for the registration flow: the arguments always carry fromRegisterFlow as true plus
     * the given background flag, and onCreate reads both back.
     */
    public static EditProfileFragment getInstance(boolean doNotApply) {
        EditProfileFragment fragment = new EditProfileFragment();
        Bundle args = new Bundle();
        args.putBoolean("doNotApplyBackground", doNotApply);
        args.putBoolean("fromRegisterFlow", true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * set the hubId that is opened after the profile was saved
     */
    public void setHubId(String hubId){

        // Read only by onProfileSaved when the host is an EditProfileActivity, there was no
        // profile switch and the language is unchanged; a null or empty id makes that path finish
        // the activity instead of opening MatchingActivity.
        this.hubId = hubId;

    }

    public void setProfileData(Profile profile) {
        this.profile = profile;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored before onCreate runs, which reads the profile data through it.
        appContext = context;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments or keys leave both flags false, so a fragment built with the plain
        // constructor shows the tick button and applies the configured background.
        if (getArguments() != null) {
            doNotApplyBackground = getArguments().getBoolean("doNotApplyBackground", false);
            fromRegisterFlow = getArguments().getBoolean("fromRegisterFlow", false);

        }
        profileData = SettingsController.getProfileData(appContext);
        if (profileData != null && profileData.getProfile() != null) {
            SettingsController.getExistingProfileStories(appContext);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        // SOFT_INPUT_ADJUST_RESIZE lets the window shrink above the keyboard so the scrolling form
        // stays reachable, and STATE_ALWAYS_HIDDEN keeps the keyboard closed when the screen
        // opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // bindViews also runs loadRegistrationConfig, so the config-dependent flags are ready
        // before onResume refills the fields.
        bindViews(view);

        return view;
    }

    @Override
    public void onFragmentAppearedInViewPager() {
        // Called when the pager shows this page: fields are refilled from stored settings, and
        // interests are rebuilt unconditionally, unlike onResume, which skips them until edit
        // profile is completed.
        super.onFragmentAppearedInViewPager();
        fillScreenName();
        fillSurName();
        fillTitle();
        fillCompany();
        applyHiddenMode();
        fillBio();
        setupInterests();
        // While edit profile is not completed, a 600000 ms (ten minute) timer calls
        // registerTemporary; earlier callbacks are removed first, so repeated page appearances
        // restart the timer instead of stacking it.
        if (!SettingsController.haveICompletedEditProfile(appContext)) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    registerTemporary();
                }
            }, 600000);
        }

        setupUserGroups();
        setupHomeLocation();

        // Forms are rebuilt and re-rendered here because their visibility depends on the home
        // location, which may have been stored since bindViews built them.
        refreshAdditionalForms();
        renderCustomForms();
        // Images are reloaded half a second later on a new Handler, separate from the cancellable
        // registration timer above.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshProfileImages();
            }
        }, 500);
    }

    @Override
    public void onResume() {
        // Refills run on every resume, including the return from ChooseMediaActivity: the typed
        // title survives through titleText, and in free-text mode the typed company survives
        // through enteredCompanyName, while screen name, surname and bio are reloaded from
        // settings.
        super.onResume();
        fillScreenName();
        fillSurName();
        fillTitle();
        fillCompany();
        applyHiddenMode();
        fillBio();
        // Interests are rebuilt here only once edit profile has been completed; before that only
        // onFragmentAppearedInViewPager builds them.
        if (SettingsController.haveICompletedEditProfile(appContext)) {
            setupInterests();
        }
        setupUserGroups();
        setupHomeLocation();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshProfileImages();
            }
        }, 500);

    }

    /**
     * Sets up storyRecycler as a horizontal list, spaced with two dimension resources, gives it
     * storyAdapter over a new profileImages list, and handles view and delete taps; bindViews
     * calls it once.
     */
    public final void setupStoryList() {
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false);
        storyRecycler.setLayoutManager(layoutManager);

        float spacesInPixelsFloat = appContext.getResources().getDimension(R.dimen.story_spacing_);

        // Dimensions come back as float pixels and are truncated, e.g. 12.75 becomes 12, because
        // SpaceItemDecoration takes ints.
        int spacesInPixelsInt = (int) spacesInPixelsFloat;

        float spacesInPixelsFloatSide = appContext.getResources().getDimension(R.dimen.menu_side_spacing);
        int spacesInPixelsIntSide = (int) spacesInPixelsFloatSide;

        storyRecycler.addItemDecoration(new SpaceItemDecoration(spacesInPixelsInt, spacesInPixelsIntSide));

        profileImages = new ArrayList<>();

        storyAdapter = new MyProfileStoryAdapter(appContext, (ArrayList<ProfileImageData>) profileImages,true,true);

        storyAdapter.setListener(new MyProfileStoryAdapter.OnHubStoryItemClickListener() {

            @Override
            public void onHubStoryItemClick(View view, int position) {

                // The position comes from the adapter, so this check only guards against an empty
                // list before indexing.
                if (profileImages != null && profileImages.size() > 0){

                    ProfileImageData profileImageData = profileImages.get(position);

                    // Each tap opens ViewStoryActivity with a one-element list holding only the
                    // tapped item, tagged "Profile"; an item without a file path shows a toast
                    // instead.
                    String thumbnail = profileImageData.getThumbnailPath();
                    String filePath = profileImageData.getFilePath();

                    if (filePath != null){

                        ArrayList<HubStory> hubStories = new ArrayList<HubStory>();
                        HubStory clickedStory = new HubStory();
                        clickedStory.setThumbnail(thumbnail);

                        // The temporary post id is set after the real one, so when both exist the
                        // temporary id wins; with only the real id present, that id is used.
                        if (profileImageData.getUserPostId() != null){
                            clickedStory.setUserpostId(profileImageData.getUserPostId());
                        }

                        if (profileImageData.getTempUserPostId() != null){
                            clickedStory.setUserpostId(profileImageData.getTempUserPostId());
                        }

                        // The same file path goes into the photo URL or the video URL, depending
                        // on isPhoto.
                        if (profileImageData.isPhoto()){
                            clickedStory.setPhotoUrl(filePath);
                        }else {
                            clickedStory.setVideoUrl(filePath);
                        }

                        clickedStory.setProfilePicUrl(SettingsController.getProfilePicURL(appContext));
                        clickedStory.setUserName(SettingsController.getUserName(appContext));

                        hubStories.add(clickedStory);

                        Intent intent = new Intent(appContext, ViewStoryActivity.class);
                        intent.putParcelableArrayListExtra("hubStories", hubStories);

                        ToolsAndFunctions.setTag(intent, "Profile");
                        startActivity(intent);

                    }else {
                        ToolsAndFunctions.showSmallToast(appContext, getString(R.string.failed_collect_path));
                    }

                }

            }

            // Deletes locally first (the list entry, the stored story item and the adapter row),
            // then runs the follow-up work on a background thread.
            @Override
            public void onHubStoryDeleteClick(View view, int position) {
                Log.d(TAG, "onHubStoryDeleteClick");

                ProfileImageData profileImage = profileImages.get(position);
                profileImages.remove(position);
                ProfileImageStoryController.removeProfileStoryItem(appContext, profileImage);
                storyAdapter.notifyItemRemoved(position);
                // When exactly one item remains, position 0 is rebound in addition to the removal
                // being announced.
                if (profileImages.size() == 1) {
                    storyAdapter.notifyItemChanged(0);
                }

                DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Queues a profile order and starts the outbox, then removes the first
                        // existing story whose post id matches the deleted item, ignoring case,
                        // and stores the shortened list; an item with no post id matches nothing,
                        // because equalsIgnoreCase(null) returns false.
                        addProfileToOutbox();
                        OutboxController.getInstance(appContext).init();

                        ArrayList<HubStory> existingProfileStories = SettingsController.getExistingProfileStories(appContext);

                        if (existingProfileStories != null) {

                            for (int i = 0; i < existingProfileStories.size(); i++){

                                if (existingProfileStories.get(i).getUserpostId().equalsIgnoreCase(profileImage.getUserPostId())){
                                    existingProfileStories.remove(i);
                                    break;
                                }

                            }

                            SettingsController.setExistingProfileStories(appContext, existingProfileStories);
                        }

                    }
                });


            }
        });

        storyRecycler.setAdapter(storyAdapter);
    }

    /**
     * Loads the stored story media on a background thread and applies it on the UI thread only
     * while the fragment still has an activity.
     */
    public final void refreshProfileImages() {
        DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<?> profileImageDataList = ProfileImageStoryController.getProfileImageDataList(appContext);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Only the sizes are compared: 4 stored against 3 shown replaces the
                            // field, updates both adapters and writes the list back, while 3
                            // against 3 leaves everything as it is even if the entries differ.
                            if (profileImageDataList.size() == profileImages.size()){
                                // Do nothing
                            }else {

                                profileImages = (List<ProfileImageData>) profileImageDataList;

                                profilePicAdapter.updateProfileImageDataList(profileImages);
                                ProfileImageStoryController.saveProfileImageDataList(appContext, profileImages);

                                storyAdapter.updateStoryList(profileImages);

                            }


                        }
                    });
                }
            }
        });
    }

    public void setIsFromEditProfile(boolean isFromEditProfile) {

    }

    /**
     * Finds and formats every view, wires the listeners and adapters, then applies the
     * registration config. rootLayout must be found before applyBackground runs, and
     * loadRegistrationConfig must come before setupSurnameHint, which reads the surname flags and
     * registrationFields.
     */
    public final void bindViews(View view) {
        rootLayout = view.findViewById(R.id.root);
        applyBackground();
        ScrollView scrollView = view.findViewById(R.id.scrollView);
        profileStoryRecycler = view.findViewById(R.id.rcProfileStory);
        interestsFlowLayout = view.findViewById(R.id.flowLayout);
        tvProfileStory = view.findViewById(R.id.tvProfileStory);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvInterests = view.findViewById(R.id.tvInterests);
        tvUserGroupMessage = view.findViewById(R.id.tvUserGroupMessage);
        userGroupSpinner = view.findViewById(R.id.user_group_spinner);
        userGroupLayout = view.findViewById(R.id.tvUserGroupTitle);
        homeLocationSpinner = view.findViewById(R.id.home_loc_spinner);
        homeLocationLayout = view.findViewById(R.id.tvHomeLocTitle);
        tickButton = view.findViewById(R.id.btnTick);
        registerButton = view.findViewById(R.id.btnRegister);
        screenNameEdit = view.findViewById(R.id.etScreenName);
        screenNameLayout = view.findViewById(R.id.layoutScreenName);
        surNameLayout = view.findViewById(R.id.layoutSurname);
        companyLayout = view.findViewById(R.id.layoutCompany);
        titleLayout = view.findViewById(R.id.layoutTitle);
        bioLayout = view.findViewById(R.id.layoutBio);
        surNameEdit = view.findViewById(R.id.etSurName);
        companyEdit = view.findViewById(R.id.etCompanyName);
        bioEdit = view.findViewById(R.id.etBio);
        titleEdit = view.findViewById(R.id.etTitle);
        groupLayout = view.findViewById(R.id.layoutGroup);
        homeLocationContainer = view.findViewById(R.id.layoutHomeLocation);
        // The format helpers return the view to keep using, so each field is reassigned from the
        // result before any listener is attached.
        userGroupSpinner = ToolsAndFunctions.formatSpinnerForConfigJSON(appContext,userGroupSpinner,userGroupLayout);
        homeLocationSpinner = ToolsAndFunctions.formatSpinnerForConfigJSON(appContext,homeLocationSpinner,homeLocationLayout);
        screenNameEdit = ToolsAndFunctions.formatEditTextForConfigJSON(appContext,screenNameEdit,screenNameLayout);
        surNameEdit = ToolsAndFunctions.formatEditTextForConfigJSON(appContext,surNameEdit,surNameLayout);
        companyEdit = ToolsAndFunctions.formatEditTextForConfigJSON(appContext,companyEdit,companyLayout);
        bioEdit = ToolsAndFunctions.formatEditTextForConfigJSON(appContext,bioEdit,bioLayout);
        titleEdit = ToolsAndFunctions.formatEditTextForConfigJSON(appContext,titleEdit,titleLayout);
        ToolsAndFunctions.applyStyleFormBackgroundDrawable(appContext,groupLayout);
        ToolsAndFunctions.applyStyleFormBackgroundDrawable(appContext,homeLocationContainer);

        TextView communitiesLabel = view.findViewById(R.id.tvBroadcastingCommunities);
        RecyclerView communitiesRecycler = view.findViewById(R.id.recycler_view_communities);

        additionalFieldsLayout = view.findViewById(R.id.llAdditionalRegistrationFields);
        configSettingsLayout = view.findViewById(R.id.llConfigSettings);

        storyRecycler = view.findViewById(R.id.recycler_view_story);
        addStoryLayout = view.findViewById(R.id.rlAddStory);
        addHubStoryView = view.findViewById(R.id.addHubStory);
        storyLabel = view.findViewById(R.id.lblStory);
        RelativeLayout profileEditLayout = view.findViewById(R.id.rlProfileEdit);
        parentLayout=view.findViewById(R.id.editProfileEditParent);

        {
            // The story list takes the place of the profile story recycler, which is hidden here;
            // loadRegistrationConfig never makes it visible again.
            storyRecycler.setVisibility(View.VISIBLE);
            profileStoryRecycler.setVisibility(View.GONE);

            setupStoryList();

            addStoryLayout.setVisibility(View.VISIBLE);

            // getInstance is called with the application context before the static typeface getter
            // is read.
            AppConfigController.getInstance(getActivity().getApplicationContext());
            addHubStoryView.setTypeface(AppConfigController.getHeadingTextTypeface(getActivity().getApplicationContext()));
            addHubStoryView.setTextColor(appContext.getResources().getColor(R.color.white));
            styleAddStoryButton(addHubStoryView);

            // Opens the media chooser for a new story item with source "reg"; no media type is
            // passed, unlike the profile picture chooser set up below.
            addHubStoryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(appContext, ChooseMediaActivity.class);
                    i.putExtra("source", "reg");
                    i.putExtra("requestCode", REQUEST_SELECT_PROFILE_PIC);
                    startActivityForResult(i, REQUEST_SELECT_PROFILE_PIC);
                }
            });


            storyLabel.setText("My Profile Story");
        }

        // Built before loadRegistrationConfig runs; visibility needs only the home location id,
        // which falls back to the stored one while homeLocationId is still null.
        refreshAdditionalForms();

        renderCustomForms();

        hiddenModeSwitch = view.findViewById(R.id.sbHiddenMode);
        tvHiddenModeLabel = view.findViewById(R.id.tvHiddenModeLabel);
        LinearLayout hiddenModeLayout = view.findViewById(R.id.llHiddenMode);
        tvHiddenMessage = view.findViewById(R.id.tvHiddenMessage);
        // A TextView runs a marquee ellipsis only while it is selected or focused, so selecting
        // the message lets it scroll if the layout asks for a marquee.
        tvHiddenMessage.setSelected(true);

        languagesLayout = view.findViewById(R.id.llLanguages);
        languagesRecycler = view.findViewById(R.id.rv_lang);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false);
        // Languages scroll horizontally; setupLanguages sets the adapter later.
        languagesRecycler.setLayoutManager(layoutManager);

        screenNameEdit.setFocusableInTouchMode(true);

        profilePicView = view.findViewById(R.id.ivMyProfile);

        // Tapping the header picks a new profile picture: mediaType and the request code route the
        // result to uploadProfilePic, and the "profile_pic" preference is reset first;
        // uploadProfilePic returns early when that preference is absent.
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(appContext,ChooseMediaActivity.class);
                i.putExtra("source","reg");
                mediaType = "image_only";
                i.putExtra("media_type","image_only");
                i.putExtra("requestCode",REQUEST_CHOOSE_MEDIA);
                startActivityForResult(i,REQUEST_CHOOSE_MEDIA);
                PreferencesUtils.resetPreference(appContext,"profile_pic");
            }
        });
        applyHiddenMode();

        screenNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The bio default text includes the screen name, so it is rebuilt on every
                // keystroke while the bio still shows that generated text. A stored non-empty bio
                // is left as it is.
                if (bioEdit.getText().toString().equals(generatedBio)) {
                    fillBio();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The title field starts from the stored title; the watcher copies every edit into
        // titleText, which fillTitle prefers on later refills.
        titleEdit.setText(SettingsController.getTitle(appContext));
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                titleText = editable.toString();
            }
        });

        // Decides whether the company field becomes a search picker or a free-text input;
        // fillCompany repeats this on each refill.
        if(companyEdit != null){
            loadAvailableCompanies();
        }

        ToolsAndFunctions.hideSoftKeyboard(getActivity(), screenNameEdit);
        bioEdit.setFocusableInTouchMode(true);
        ToolsAndFunctions.hideSoftKeyboard(getActivity(), bioEdit);

        // profileStoryRecycler is fully configured even though it stays hidden; reordering goes
        // through the ItemTouchHelper attached below.
        profileStoryRecycler.setHasFixedSize(true);
        profileStoryRecycler.setNestedScrollingEnabled(true);

        profileStoryRecycler.setLayoutManager(new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false));

        // A new list replaces the one setupStoryList gave storyAdapter, so the two adapters start
        // on separate list objects until refreshProfileImages hands both the same one.
        profileImages = new ArrayList<>();

        profilePicAdapter = new DatingProfilePicAdapter(appContext, (ArrayList<ProfileImageData>) profileImages);

        profilePicAdapter.setListener(new DatingProfilePicAdapter.OnProfileStoryItemClickListener() {

            @Override
            public void onProfileStoryItemClick(View view, int position) {

                if (profileImages != null && profileImages.size() > 0){

                    ProfileImageData profileImageData = profileImages.get(position);

                    String thumbnail = profileImageData.getThumbnailPath();
                    String filePath = profileImageData.getFilePath();

                    if (filePath != null){

                        ArrayList<HubStory> hubStories = new ArrayList<HubStory>();
                        HubStory clickedStory = new HubStory();
                        clickedStory.setThumbnail(thumbnail);

                        if (profileImageData.getUserPostId() != null){
                            clickedStory.setUserpostId(profileImageData.getUserPostId());
                        }

                        if (profileImageData.getTempUserPostId() != null){
                            clickedStory.setUserpostId(profileImageData.getTempUserPostId());
                        }

                        if (profileImageData.isPhoto()){
                            clickedStory.setPhotoUrl(filePath);
                        }else {
                            clickedStory.setVideoUrl(filePath);
                        }

                        clickedStory.setProfilePicUrl(SettingsController.getProfilePicURL(appContext));
                        clickedStory.setUserName(SettingsController.getUserName(appContext));

                        hubStories.add(clickedStory);

                        Intent intent = new Intent(appContext, ViewStoryActivity.class);
                        intent.putParcelableArrayListExtra("hubStories", hubStories);

                        ToolsAndFunctions.setTag(intent, "Profile");
                        startActivity(intent);

                    }else {
                        ToolsAndFunctions.showSmallToast(appContext, getString(R.string.failed_collect_path));
                    }

                }

            }

            // Unlike the story list's delete, this removes the item locally only, with no outbox
            // order and no change to the existing profile stories.
            @Override
            public void onProfileStoryDeleteClick(View view, int position) {

                ProfileImageData profileImageData = profileImages.get(position);
                profileImages.remove(position);
                ProfileImageStoryController.removeProfileStoryItem(appContext, profileImageData);
                profilePicAdapter.notifyItemRemoved(position);
                if (profileImages.size() == 1) {
                    profilePicAdapter.notifyItemChanged(0);
                }

            }

            // Adds profile story media through the same chooser and request code as the add story
            // button.
            @Override
            public void onCreateProfileStoryClick(View view, int position) {

                Intent i = new Intent(appContext,ChooseMediaActivity.class);
                i.putExtra("source","reg");
                i.putExtra("requestCode",REQUEST_SELECT_PROFILE_PIC);
                startActivityForResult(i, REQUEST_SELECT_PROFILE_PIC);

            }

            @Override
            public void onItemMoved(int fromPosition, int toPosition) {
            }

        });

        profileStoryRecycler.setAdapter(profilePicAdapter);

        // This is the custom RecyclerView using the callback
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(profilePicAdapter);
        // The callback receives the adapter, so drag and swipe gestures on profileStoryRecycler
        // are handled by SimpleItemTouchHelperCallback together with that adapter.
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(profileStoryRecycler);
        // End of custom RecyclerView using the callback

        tickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveProfile();
            }
        });

        // Both buttons save; which one is visible depends on fromRegisterFlow, through
        // showRegisterButton.
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveProfile();
            }
        });

        // Reads the config and applies visibility and hints to the bound views; setupSurnameHint
        // below relies on the surname flags and registrationFields set here.
        loadRegistrationConfig();

        setupLanguages();

        if (!registrationFlowValue) {
            addSettingsItems();
        }

        if (fromRegisterFlow) {
            showRegisterButton();
        }
        setupSurnameHint();

        // The picture is loaded only when setProfileData supplied a profile with a non-empty URL
        // before the view was created.
        if(profile != null){
            if(!TextUtils.isEmpty(profile.getProfilePicUrl())){
                loadProfilePic(profile.getProfilePicUrl());
            }
        }
    }
    /**
     * Replaces the surname hint with the translated surname title, adding "*" when mandatory; e.g.
     * a title translated as "Surname" gives "Surname*", while an empty translation keeps the
     * placeholder set by loadRegistrationConfig. surNameEnabled is true only when getSurName() is
     * non-null, so the lookup is guarded.
     */
    public final void setupSurnameHint() {
        if (this.surNameEnabled) {
            surNameEdit.setVisibility(View.VISIBLE);
            String surNameHint = ToolsAndFunctions.getTranslationForLanguage(appContext, registrationFields.getSurName().getTitle());
            if (!TextUtils.isEmpty(surNameHint)) {
                surNameEdit.setHint(surNameHint + (surNameMandatory ? "*" : ""));
            }
        }
    }

    /**
     * A null URL does nothing. Local files load without resizing and with empty callbacks, while
     * remote URLs are fitted and center-cropped, with the app icon as placeholder and as error
     * image.
     */
    public final void loadProfilePic(String url){
        if (url != null) {
            // locally stored pictures are loaded from the file, everything else from the URL
            if (url.contains("/storage/emulated/0/Pictures/SampleApp/Content/")){
                File profilePic = new File(url);
                Picasso.get().load(profilePic).into(this.profilePicView, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            }else {
                Picasso.get().load(url).fit().centerCrop()
                        .placeholder(R.mipmap.icon_main)
                        .error(R.mipmap.icon_main)
                        .into(profilePicView);
            }
        }
    }

    /**
     * Reads the form, stops at the first failing check with a warning dialog, stores the values
     * locally, then starts the upload and queues an outbox order. The checks run in this order:
     * screen name, surname, user group, home location, company, then the custom forms.
     */
    public final void saveProfile() {
        ToolsAndFunctions.hideSoftKeyboard(getActivity(),tickButton);
        String[] userInterestIds;

        if (selectedInterests != null && selectedInterests.size() > 0){
            // Interests are stored before any check below, so a save that fails validation still
            // keeps the new selection in settings.
            SettingsController.setSelectedInterests(appContext, selectedInterests);
            userInterestIds = new String[selectedInterests.size()];
            for (int i = 0; i < selectedInterests.size(); i++){
                userInterestIds[i] = selectedInterests.get(i).getId();
            }
        }else {
            // With nothing selected, an empty array is sent rather than null.
            userInterestIds = new String[]{};
        }

        String screenName = "";
        String bio = "";
        String company = "";
        String surname = "";
        String title = "";
        String userGroup = "";
        String homeLocation = "";
        boolean hiddenMode = false;

        bio = bioEdit.getText().toString();
        screenName = screenNameEdit.getText().toString();
        surname = surNameEdit.getText().toString();
        // Only an empty string fails; a name made of spaces passes.
        if(this.screenNameMandatory && screenName.length() == 0){
            showWarningDialog(getString(R.string.edit_profile_screen_name_warning_popup));
            return;
        }

        if(this.surNameMandatory && TextUtils.isEmpty(surname)){
            showWarningDialog(getString(R.string.edit_profile_surname_warning_popup));
            return;
        }

        title = titleEdit.getText().toString();

        // Without loaded groups, userGroup stays "" and the mandatory check below has nothing to
        // reject.
        boolean hasUserGroups = userGroups != null && userGroups.size() > 0;
        if (userGroupSpinner != null && hasUserGroups) {
            userGroup = this.selectedUserGroupId;
        }

        // With groups loaded, the placeholder id or an empty id fails the mandatory check; any
        // real id passes through unchanged.
        if (userGroupMandatory){

            // "100" is the id of the "select a user group" placeholder entry
            if (hasUserGroups && (userGroup.equalsIgnoreCase("100") || userGroup.length() == 0)){
                showWarningDialog(getString(R.string.edit_profile_user_group_warning_popup));
                return;
            }else if (!userGroup.equalsIgnoreCase("100") && userGroup.length() != 0) {
                userGroup = userGroup;
            }

        }

        // Same pattern for locations; homeLocation can be null when selectedLocationId was never
        // set, and the check below treats null, "" and the placeholder alike.
        boolean hasLocations = availableLocations != null && availableLocations.size() > 0;
        if (homeLocationSpinner != null && hasLocations) {
            homeLocation = this.selectedLocationId;
        }

        // "200" is the id of the "select location" placeholder entry
        if (isHomeLocationRequired() && hasLocations && (homeLocation == null || homeLocation.equalsIgnoreCase("200") || homeLocation.length() == 0)){
            showWarningDialog(getString(R.string.edit_profile_location_warning_popup));
            return;
        }

        company = companyEdit.getText().toString();
        // A required but empty company shows a warning formatted with the field's hint; because of
        // the else branch, nothing is saved in that case.
        if (isCompanyRequired() && company.length() == 0) {
            showWarningDialog(String.format(getString(R.string.edit_profile_company_warning_popup), companyEdit.getHint()));
        }else {

            if (validateCustomForms()) {
                Map<String, String> customFormUserData = collectCustomFormData();
                hiddenMode = hiddenModeSwitch.isChecked();
                // With surnames enabled, the stored user name joins both parts with a space, e.g.
                // "Ann" and "Lee" give "Ann Lee", and the parts are also stored separately for
                // fillScreenName and fillSurName.
                if (surNameEnabled) {
                    SettingsController.setUserName(appContext, screenName + " " + surname);
                    SettingsController.setFirstName(appContext, screenName);
                    SettingsController.setSurName(appContext, surname);
                } else {
                    SettingsController.setUserName(appContext, screenName);
                }
                SettingsController.setBio(appContext, bio);
                SettingsController.setTitle(appContext, title);
                SettingsController.setCompany(appContext, company);

                SettingsController.setHiddenMode(appContext, hiddenMode);

                // The typed company name is sent as custom_company only when custom company names
                // are enabled; companyId comes from the last search pick or from the matched
                // company.
                String custom_company = "";
                if (isCustomCompanyEnabled()) {
                    custom_company = company;
                }

                // The upload shows its own progress dialog; the outbox order is queued right after
                // the request starts, without waiting for its result.
                uploadProfile(appContext, bio, screenName, surname, title, companyId, custom_company, userGroup, homeLocation, hiddenMode, userInterestIds, customFormUserData);
                addProfileToOutbox();
            }
        }
    }

    /**
     * Also called after a story delete, from a background thread.
     */
    public final void addProfileToOutbox() {
        AddToOutboxController.getInstance().addProfileOrder(appContext);
    }

    /**
     * Copies the enabled, mandatory, title and placeholder settings from the registration config
     * into fields, then shows or hides each input and marks mandatory ones with "*". Title,
     * surname and user group configs may be absent; bio, screen name, home location, profile story
     * and company configs are read without null checks and must be present.
     */
    public final void loadRegistrationConfig(){
        AppConfigController.getInstance(appContext);
        registrationFields = AppConfigController.getRegistrationFieldDetails();
        titleEnabled = registrationFields.getTitle() == null ? false : registrationFields.getTitle().getIsEnabled();
        titleMandatory = registrationFields.getTitle() == null ? false : registrationFields.getTitle().getIsMandatory();
        bioEnabled = registrationFields.getBio().getIsEnabled();
        bioMandatory = registrationFields.getBio().getIsMandatory();
        screenNameEnabled = registrationFields.getScreenName().getIsEnabled();
        screenNameMandatory = registrationFields.getScreenName().getIsMandatory();
        surNameEnabled = registrationFields.getSurName() != null && registrationFields.getSurName().getIsEnabled();
        surNameMandatory = registrationFields.getSurName() != null && registrationFields.getSurName().getIsMandatory();
        homeLocationSingleSelect = registrationFields.getHomeLocation().getSingleSelect();
        // Translations are looked up only for non-empty lists; otherwise the field is "", and the
        // checks below then leave the layout's own hint in place.
        screenNameTitle = (registrationFields.getScreenName().getTitle() != null && registrationFields.getScreenName().getTitle().size() > 0)? ToolsAndFunctions.getTranslationForLanguage(appContext,registrationFields.getScreenName().getTitle()) : "";
        screenNamePlaceholder = (registrationFields.getScreenName().getPlaceholder() != null && registrationFields.getScreenName().getPlaceholder().size() > 0)? ToolsAndFunctions.getTranslationForLanguage(appContext,registrationFields.getScreenName().getPlaceholder()) : "";
        surNamePlaceholder = (registrationFields.getSurName() != null && registrationFields.getSurName().getPlaceholder() != null && registrationFields.getSurName().getPlaceholder().size() > 0)? ToolsAndFunctions.getTranslationForLanguage(appContext,registrationFields.getSurName().getPlaceholder()) : "";
        homeLocationTitle = (registrationFields.getHomeLocation().getTitle() != null && registrationFields.getHomeLocation().getTitle().size() > 0) ? ToolsAndFunctions.getTranslationForLanguage(appContext,registrationFields.getHomeLocation().getTitle()) : "";
        homeLocationPlaceholder = (registrationFields.getHomeLocation().getPlaceholder() != null && registrationFields.getHomeLocation().getPlaceholder().size() > 0)? ToolsAndFunctions.getTranslationForLanguage(appContext,registrationFields.getHomeLocation().getPlaceholder()) : "";
        CompanyName companyName = registrationFields.getCompanyName();
        profileStoryEnabled = registrationFields.getProfileStory().getIsEnabled();
        profileStoryMandatory = registrationFields.getProfileStory().getIsMandatory();
        userGroupEnabled = registrationFields.getUserGroup() == null ? false : registrationFields.getUserGroup().getIsEnabled();
        userGroupMandatory =  registrationFields.getUserGroup() == null ? false : registrationFields.getUserGroup().getIsMandatory();
        getStoryPlaceholder();
        storyLabel.setText("My Profile Story");

        if (tvTitle != null && titleEdit != null) {
            if (titleEnabled) {
                tvTitle.setVisibility(View.VISIBLE);
                titleEdit.setVisibility(View.VISIBLE);
                if (titleMandatory) {
                    // The "*" is appended to the text already in the view, so each call adds one
                    // asterisk; bindViews calls this once per created view.
                    CharSequence txt = tvTitle.getText();
                    tvTitle.setText(txt.toString().concat("*"));
                }
            } else {
                tvTitle.setVisibility(View.GONE);
                titleEdit.setVisibility(View.GONE);
            }
        }

        if (bioEdit != null) {
            if (bioEnabled) {
                bioEdit.setVisibility(View.VISIBLE);
                if (bioMandatory) {
                    CharSequence txt = bioEdit.getHint();
                    bioEdit.setHint(txt.toString().concat("*"));
                }
            } else {
                bioEdit.setVisibility(View.GONE);
            }
        }

        if (screenNameEdit != null) {
            if (screenNameEnabled) {
                screenNameEdit.setVisibility(View.VISIBLE);
                // When both are configured, the placeholder is set last and wins over the title.
                if (!TextUtils.isEmpty(screenNameTitle)) {
                    screenNameEdit.setHint(screenNameTitle);
                }
                if (!TextUtils.isEmpty(screenNamePlaceholder)) {
                    screenNameEdit.setHint(screenNamePlaceholder);
                }
                if (screenNameMandatory) {
                    CharSequence txt = screenNameEdit.getText();
                    screenNameEdit.setText(txt.toString().concat("*"));
                }
                if (this.surNameEnabled) {
                    // setupSurnameHint runs after this and may replace the placeholder with the
                    // translated surname title.
                    if (!TextUtils.isEmpty(surNamePlaceholder)) {
                        surNameEdit.setHint(surNamePlaceholder);
                    }
                }
            } else {
                screenNameEdit.setVisibility(View.GONE);
            }
        }
        if (companyEdit != null) {

            if (registrationFields.getCompanyName().getIsEnabled()) {
                companyEdit.setVisibility(View.VISIBLE);

                // A null translation keeps the hint from the layout.
                String hint = ToolsAndFunctions.getTranslationForLanguage(getActivity(),companyName.getTitle());
                if(hint != null){
                    companyEdit.setHint(hint);
                }
                if(isCompanyRequired()) {
                    CharSequence txt = companyEdit.getHint();
                    companyEdit.setText(txt.toString().concat("*"));
                }

            } else {
                companyEdit.setVisibility(View.GONE);
            }
        }

        if (tvProfileStory != null && profileStoryRecycler != null) {
            if (profileStoryEnabled) {
                tvProfileStory.setVisibility(View.VISIBLE);
                if (profileStoryMandatory) {
                    CharSequence txt = tvProfileStory.getText();
                    tvProfileStory.setText(txt.toString().concat("*"));
                }
            } else {
                tvProfileStory.setVisibility(View.GONE);
                profileStoryRecycler.setVisibility(View.GONE);
            }
        }

        // The asterisk added to the user group hint is replaced when setupUserGroups sets its own
        // hints from string resources.
        if (userGroupLayout != null && userGroupSpinner != null) {
            if (userGroupEnabled) {
                userGroupLayout.setVisibility(View.VISIBLE);
                userGroupSpinner.setVisibility(View.VISIBLE);
                if (userGroupMandatory) {
                    CharSequence txt = userGroupLayout.getHint();
                    userGroupLayout.setHint(txt.toString().concat("*"));
                }
            } else {
                userGroupLayout.setVisibility(View.GONE);
                userGroupSpinner.setVisibility(View.GONE);
            }
        }
        // The home location hint comes from the translated title when present, then gains "*" when
        // isHomeLocationRequired returns true for this user.
        if(homeLocationLayout != null && homeLocationSpinner != null){
            if(registrationFields.getHomeLocation().getIsEnabled()){
                homeLocationLayout.setVisibility(View.VISIBLE);
                homeLocationSpinner.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(homeLocationTitle)){
                    homeLocationLayout.setHint(homeLocationTitle);
                }
                if(isHomeLocationRequired()){
                    CharSequence txt = homeLocationLayout.getHint();
                    homeLocationLayout.setHint(txt.toString().concat("*"));
                }

            } else {
                homeLocationLayout.setVisibility(View.GONE);
                homeLocationSpinner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a rounded background in the configured theme primary color when enabled, or in warm
     * grey otherwise; Color.parseColor throws IllegalArgumentException for a string it cannot
     * parse, so the config value must be a valid color.
     */
    public final void styleRegisterButton(boolean enabled) {
        GradientDrawable drawable = new GradientDrawable();
        int radius = (int) getResources().getDimension(R.dimen.single_sign_on_btn_radius);
        drawable.setCornerRadius(radius);
        int color;
        if (enabled) {
            AppConfigController.getInstance(appContext);
            color = Color.parseColor(AppConfigController.getThemePrimaryColor());
        } else {
            color = getResources().getColor(R.color.warm_grey);
        }
        drawable.setColor(color);
        registerButton.setBackground(drawable);
        registerButton.setTextColor(Color.WHITE);
    }

    /**
     * Enables and shows the register button, plays a bounce animation and applies the enabled
     * style.
     */
    public final void animateRegisterButton() {
        registerButton.setEnabled(true);
        Animation animation = AnimationUtils.loadAnimation(appContext, R.anim.login_btn_bounce);
        animation.setInterpolator(new MyBounceInterpolator(0.2, 10));
        registerButton.startAnimation(animation);
        registerButton.setVisibility(View.VISIBLE);
        styleRegisterButton(true);
    }

    /**
     * Only for single-select home locations: choosing an entry with a real id asks for
     * confirmation with the translated explanation, while the "200" placeholder or an empty id is
     * ignored and nothing is stored.
     */
    public final void setupLocationItemClick() {
        if (this.homeLocationSingleSelect != null && this.homeLocationSingleSelect.isEnabled()) {
            ((AutoCompleteTextView) homeLocationLayout.getEditText()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AvailableLocation location = locationAdapter.getItem(position);

                    if (!TextUtils.isEmpty(location.getLocationId()) && !location.getLocationId().equalsIgnoreCase("200")) {
                        String alertMessage = ToolsAndFunctions.getTranslationForLanguage(appContext, homeLocationSingleSelect.getExplanation());
                        showLocationConfirm(alertMessage, position);
                    }
                }
            });
        }
    }

    /**
     * Opens a searchable company list. Choosing a listed company stores its name, sets companyId
     * and saves it as the matched company, while custom text only updates the field and the stored
     * company name and leaves companyId as it was.
     */
    public final void openCompanySearch() {
        final boolean allow_custom = isCustomCompanyEnabled();
        AppConfigController.getInstance(appContext);
        final boolean full_width = AppConfigController.isCustomCompanyNamesFullDropdownEnabled();

        // The field's current hint is passed as the dialog title, so the company field needs a
        // hint by the time it is tapped.
        SearchSpinnerDialog ssd = new SearchSpinnerDialog(getActivity(), availableCompanies,allow_custom,full_width,companyEdit.getHint().toString());
        ssd.setOnSpinnerListener(new SearchSpinnerDialog.OnSpinnerItemClick() {
            @Override
            public void onClick(String name, String companyIdValue) {
                companyEdit.setText(name);
                companyId = companyIdValue;
                SettingsController.setCompany(appContext, name);
                SettingsController.setMatchedCompany(appContext,new MatchedCompany(companyIdValue, name));
            }

            @Override
            public void onCustomTextEntered(String text) {
                companyEdit.setText(text);
                SettingsController.setCompany(appContext, text);
            }
        });
        ssd.show();
    }

    /**
     * Confirming applies the location and locks the dropdown. Cancelling shows item 0 again, which
     * is the placeholder when one was inserted, and leaves selectedLocationId as it was. The
     * back-press handler does nothing.
     */
    public final void showLocationConfirm(String explanation, int position) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SKIP_TYPE)
                .setTitleText(explanation);
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                sweetAlertDialog.dismissWithAnimation();
                selectHomeLocation(position);
                homeLocationSpinner.setClickable(false);
                homeLocationLayout.setClickable(false);
                homeLocationLayout.setEnabled(false);
                homeLocationSpinner.setEnabled(false);
            }
        });
        sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                sweetAlertDialog.dismissWithAnimation();
                homeLocationSpinner.setText(locationAdapter.getItem(0).toString(),false);
            }
        });
        sweetAlertDialog.setBackPressListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {

            }
        });
        sweetAlertDialog.show();
    }

    /**
     * Locks the dropdown once a stored location is found, but only for single-select home
     * locations; other configs keep it editable.
     */
    public final void lockHomeLocation() {
        if (this.homeLocationSingleSelect != null && this.homeLocationSingleSelect.isEnabled()) {
            homeLocationSpinner.setClickable(false);
            homeLocationLayout.setClickable(false);
            homeLocationLayout.setEnabled(false);
            homeLocationSpinner.setEnabled(false);
        }
    }

    /**
     * Records the picked location, rebuilds the adapter, drops the "200" placeholder if the list
     * contains it, and shows the pick. Worked case: with [placeholder, A, B] and B picked at
     * position 2, contains finds the placeholder (as decided by AvailableLocation's equality), it
     * is removed, indexOf(B) gives 1, and the field shows B with selectedLocationId set to B's id.
     * The id is stored and the additional forms are rebuilt because their visibility depends on
     * it.
     */
    public final void selectHomeLocation(int position) {
        AvailableLocation selectLocation = new AvailableLocation("200", TextUtils.isEmpty(homeLocationPlaceholder) ? getString(R.string.select_location) : homeLocationPlaceholder);
        AvailableLocation l = locationAdapter.getItem(position);
        this.homeLocationId = l.getLocationId();
        locationAdapter = new CustomArrayAdapter<>(this.getContext(), R.layout.dropdown_menu_popup_item, availableLocations);
        homeLocationSpinner.setAdapter(locationAdapter);
        if(availableLocations.contains(selectLocation)) {
            locationIndex = availableLocations.indexOf(l) - 1;
            availableLocations.remove(selectLocation);


        } else {
            locationIndex = availableLocations.indexOf(l);
        }
        SettingsController.setHomeLocationId(appContext, l.getLocationId());
        homeLocationId = l.getLocationId();

        locationIndex = availableLocations.indexOf(l);
        homeLocationSpinner.setText(locationAdapter.getItem(locationIndex).toString(),false);
        selectedLocationId = locationAdapter.getItem(locationIndex).getLocationId();
        refreshAdditionalForms();
        renderCustomForms();
    }

    /**
     * Loads the available and selected interests from settings and, when any are available, shows
     * them as tags with the stored selection pre-checked; the select listener then keeps
     * selectedInterests in step with taps.
     */
    public final void setupInterests() {

        availableInterests = SettingsController.getAvailableInterests(appContext);
        selectedInterests = SettingsController.getSelectedInterests(appContext);

        SparseBooleanArray tempBool = new SparseBooleanArray();

        if (availableInterests != null && availableInterests.size() > 0) {

            tvInterests.setVisibility(View.VISIBLE);
            interestsFlowLayout.setVisibility(View.VISIBLE);

            interestsAdapter = new TagAdapter<Interest>(availableInterests) {
                @Override
                public View getView(FlowLayout parent, int position, Interest interest) {
                    return ToolsAndFunctions.getInterestTextView(appContext, interest.getName());
                }
            };

            interestsFlowLayout.setAdapter(interestsAdapter);

            Set<Integer> selectedItem = new HashSet<>();

            if (selectedInterests != null && selectedInterests.size() > 0){

                // Preselection relies on Interest equality: a fresh Interest(id, name) is built
                // for each available entry and looked up in the stored selection. E.g. with
                // [Music, Sport, Art] available and Sport stored, position 1 is checked. The
                // adapter receives the growing set after each match.
                for (int i = 0; i < availableInterests.size(); i++) {
                    String id = availableInterests.get(i).getId();
                    String interest = availableInterests.get(i).getName();
                    Interest interest1 = new Interest(id, interest);

                    if (selectedInterests.contains(interest1)){
                        tempBool.put(i, true);
                        selectedItem.add(i);
                        interestsAdapter.setSelectedList(selectedItem);
                    }

                }

            }

        }

        // Selecting adds a new Interest built from the tapped entry, creating the list on first
        // use; unselecting removes an equal entry when the list is non-empty.
        interestsFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(int position) {

                String id = availableInterests.get(position).getId();
                String interest = availableInterests.get(position).getName();

                if (selectedInterests == null){
                    selectedInterests = new ArrayList<Interest>();
                }

                selectedInterests.add(new Interest(id, interest));

            }

            @Override
            public void unSelected(int position) {

                String id = availableInterests.get(position).getId();
                String interest = availableInterests.get(position).getName();

                Interest interest1 = new Interest(id, interest);

                if (selectedInterests != null && selectedInterests.size() > 0){
                    selectedInterests.remove(interest1);
                }

            }
        });

    }

    /**
     * Checks each custom form in order and stops at the first problem with a warning dialog.
     * Select forms are checked only when a value is selected: its display name must meet the field
     * rules, and an entry with a null value fails when the field is required for this user. Input
     * forms check the entered text. An empty list passes.
     */
    public final boolean validateCustomForms() {
        for (Object customForm : customForms) {
            if (customForm instanceof CustomSelectForm) {
                CustomSelectForm selectForm = (CustomSelectForm) customForm;
                FormFieldSelectValue selectedValue = selectForm.getSelectedSpinnerValue();
                if (selectedValue != null) {
                    AdditionalFormField field = selectForm.getField();
                    AppConfigController.FormError error = AppConfigController.doesSuppliedInputMeetFormRequirements(appContext, field, selectedValue.getName());
                    if (error != null) {
                        showWarningDialog(error.getErrorMessage());
                        return false;
                    }
                    if (selectedValue.getValue() == null && AppConfigController.isFieldRequiredForThisUser(appContext, field.getIsRequired())) {
                        showWarningDialog(String.format(getString(R.string.edit_profile_error_custom_form),
                                ToolsAndFunctions.getTranslationForLanguage(appContext, field.getTitle())));
                        return false;
                    }
                }
            } else if (customForm instanceof CustomInputForm) {
                CustomInputForm inputForm = (CustomInputForm) customForm;

                AdditionalFormField field = inputForm.getField();
                AppConfigController.FormError error = AppConfigController.doesSuppliedInputMeetFormRequirements(appContext, field, inputForm.getEnteredValue());
                if (error != null) {
                    showWarningDialog(error.getErrorMessage());
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Warning dialog whose confirm and cancel buttons both only dismiss it; callers stop their
     * work after showing it.
     */
    public final void showWarningDialog(String explanation) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText(explanation);
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });
        sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });
        sweetAlertDialog.show();
    }

    /**
     * Fields without a location list are visible to everyone. Otherwise the current
     * homeLocationId, or the stored id when it is empty, must match an entry ignoring case; e.g. a
     * list of "12" and "15" shows the field for location 15. With no location id at all, the field
     * is hidden.
     */
    public final boolean isFieldVisibleForLocation(AdditionalFormField field) {
        if (field.getVisibleForHomeLocations() != null && field.getVisibleForHomeLocations().size() > 0) {
            String locationId = homeLocationId;
            if (TextUtils.isEmpty(locationId)) {
                locationId = SettingsController.getHomeLocationId(appContext);
            }
            if (!TextUtils.isEmpty(locationId)) {
                boolean shouldShow = false;
                List<String> locations = field.getVisibleForHomeLocations();
                for (String location : locations) {
                    if (location.equalsIgnoreCase(locationId)) {
                        shouldShow = true;
                        break;
                    }
                }
                return shouldShow;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Rebuilds customForms from the configured additional fields, keeping only those visible for
     * the current home location and of type INPUT or SELECT; other types and null types are
     * skipped. The layout is not touched, so renderCustomForms must follow to show the result.
     */
    public final void refreshAdditionalForms() {
        List<AdditionalFormField> formFields = AppConfigController.getAdditionalRegistrationFormFields();
        customForms.clear();

        if (formFields != null) {
            for (AdditionalFormField field : formFields) {
                if (isFieldVisibleForLocation(field)) {
                    String type = field.getType();
                    if (type != null && type.equals(AdditionalFormField.FORM_FIELD_TYPES.INPUT.toString())) {
                        CustomInputForm inputForm = new CustomInputForm(getActivity(), field);
                        customForms.add(inputForm);
                    } else if (type != null && type.equals(AdditionalFormField.FORM_FIELD_TYPES.SELECT.toString())) {
                        CustomSelectForm selectForm = new CustomSelectForm(getActivity(), field);
                        customForms.add(selectForm);
                    }
                }
            }
        }
    }

    /**
     * Required only when the company field is enabled and has an IsRequired config; whether it
     * applies is decided per user by AppConfigController.
     */
    public final boolean isCompanyRequired() {
        CompanyName companies = registrationFields.getCompanyName();
        if (companies != null && companies.getIsEnabled()) {
            IsRequired requiredIds = companies.getIsRequired();
            if (requiredIds != null) {
                return AppConfigController.isFieldRequiredForThisUser(appContext, requiredIds);
            }
        }
        return false;
    }

    public final boolean isCustomCompanyEnabled() {
        AppConfigController.getInstance(appContext);
        return AppConfigController.isCustomCompanyNamesEnabled();
    }

    /**
     * Same rule for home location: the field must be enabled and have an IsRequired config, which
     * is evaluated for this user.
     */
    public final boolean isHomeLocationRequired() {
        HomeLocation location = registrationFields.getHomeLocation();
        if (location != null && location.getIsEnabled()) {
            if (!location.getIsEnabled()) {
                return false;
            }
            IsRequired required = location.getIsRequired();
            if (required != null) {
                return AppConfigController.isFieldRequiredForThisUser(appContext, required);
            }
        }
        return false;
    }

    /**
     * Reads the available companies and the matched company off the UI thread, then configures the
     * field on the UI thread while an activity is attached. With companies, the field is made
     * non-editable and a tap opens openCompanySearch; setOnClickListener replaces any earlier
     * listener, so repeated calls do not add more.
     */
    public final void loadAvailableCompanies() {

        DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
            @Override
            public void run() {

                availableCompanies = SettingsController.getAvailableCompanies(appContext);
                matchedCompany = SettingsController.getMatchedCompany(appContext);
                // Update the UI on the main thread
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Without companies the field stays editable, and typed text is kept
                            // in enteredCompanyName, which fillCompany shows first.
                            if (availableCompanies != null && availableCompanies.size() > 0) {
                                companyEdit.setFocusable(false);
                                companyEdit.setFocusableInTouchMode(false);
                                companyEdit.setCursorVisible(false);
                                companyEdit.setLongClickable(false);
                                companyEdit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        openCompanySearch();
                                    }
                                });
                            } else {
                                // fillCompany calls this again on each resume, so the previous
                                // watcher is removed before a new one is added.
                                companyEdit.removeTextChangedListener(companyTextWatcher);
                                companyTextWatcher = new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable editable) {
                                        enteredCompanyName = editable.toString();
                                    }
                                };
                                companyEdit.addTextChangedListener(companyTextWatcher);
                            }

                        }
                    });
                }

            }
        });



    }

    /**
     * Shows the home location dropdown when the field is enabled and locations are stored, styled
     * with the form text and background colors. A stored location id is looked up and shown, and
     * locks the dropdown under single select; with no stored id, a "200" placeholder labelled with
     * the placeholder text or the select_location string is shown first. A stored id that matches
     * no entry leaves the text and selectedLocationId untouched.
     */
    public final void setupHomeLocation() {
        if (registrationFields.getHomeLocation().getIsEnabled()) {
            availableLocations = SettingsController.getAvailableLocations(appContext);
            if (availableLocations != null && availableLocations.size() > 0) {
                homeLocationLayout.setVisibility(View.VISIBLE);
                homeLocationSpinner.setVisibility(View.VISIBLE);
                AppConfigController.getInstance(appContext);
                StyleForms styles = AppConfigController.getStyleFormsDetails();
                // The configured text color must be a string Color.parseColor accepts.
                homeLocationSpinner.setTextColor(Color.parseColor(styles.getTextColor()));
                homeLocationLayout.setBackground(ToolsAndFunctions.makeStyleFormsUIWithCustomColor(appContext,styles.getBgColor()));


                if (!TextUtils.isEmpty(homeLocationPlaceholder)) {
                    homeLocationSpinner.setHint(homeLocationPlaceholder);
                }
                AvailableLocation selectLocation = new AvailableLocation(
                        "200", TextUtils.isEmpty(homeLocationPlaceholder) ? getString(R.string.select_location) : homeLocationPlaceholder);
                homeLocationId = SettingsController.getHomeLocationId(appContext);

                locationAdapter = new CustomArrayAdapter<>(this.getContext(), R.layout.dropdown_menu_popup_item, availableLocations);
                homeLocationSpinner.setAdapter(locationAdapter);

                if (homeLocationId != null && homeLocationId.length() > 0) {
                    for (int i = 0; i < availableLocations.size(); i++) {
                        if (availableLocations.get(i).getLocationId().equalsIgnoreCase(SettingsController.getHomeLocationId(appContext))) {
                            locationIndex = i;
                            homeLocationSpinner.setText(locationAdapter.getItem(i).toString(), false);
                            selectedLocationId = locationAdapter.getItem(locationIndex).getLocationId();
                            lockHomeLocation();
                            break;
                        }
                    }
                } else {
                    // The placeholder goes first, so a later pick at position n maps to index n -
                    // 1 once selectHomeLocation removes it.
                    availableLocations.add(0,selectLocation);
                    locationIndex = 0;
                    homeLocationSpinner.setText(locationAdapter.getItem(0).toString(), false);
                    selectedLocationId = locationAdapter.getItem(locationIndex).getLocationId();
                }
                new SimpleSpinnerTextFormatter() {
                    @Override
                    public Spannable format(Object element) {
                        AvailableLocation ls = (AvailableLocation) element;
                        if(ls.getLocationName() == null || ls.getLocationName().length() <= 0){
                            return new SpannableString("");
                        }
                        return new SpannableString(ls.getLocationName());
                    }
                };


                // Attach listener after initial state is established
                if (this.homeLocationSingleSelect != null && this.homeLocationSingleSelect.isEnabled()) {
                    // Single select routes picks through the confirmation dialog; otherwise a pick
                    // applies immediately through selectHomeLocation.
                    setupLocationItemClick();
                } else {
                    ((AutoCompleteTextView) homeLocationLayout.getEditText()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            selectHomeLocation(position);
                        }
                    });
                }
            }else {
                homeLocationLayout.setVisibility(View.GONE);
                homeLocationSpinner.setVisibility(View.GONE);
            }
        } else {
            homeLocationLayout.setVisibility(View.GONE);
            homeLocationSpinner.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the user group dropdown when the field is enabled and groups are stored; when
     * disabled, the views keep the visibility loadRegistrationConfig gave them. A stored group id
     * is looked up and shown with its alert message; otherwise a "100" placeholder is inserted at
     * index 0 and the hint switches to the no-group title.
     */
    public final void setupUserGroups() {
        if (userGroupEnabled){
            userGroups = SettingsController.getUserGroups(appContext);
            if (userGroups != null && userGroups.size() > 0){

                userGroupLayout.setVisibility(View.VISIBLE);
                userGroupSpinner.setVisibility(View.VISIBLE);
                AppConfigController.getInstance(appContext);
                StyleForms styles = AppConfigController.getStyleFormsDetails();
                userGroupSpinner.setTextColor(Color.parseColor(styles.getTextColor()));
                userGroupLayout.setBackground(ToolsAndFunctions.makeStyleFormsUIWithCustomColor(appContext,styles.getBgColor()));
                // Placeholder entry; its id is what saveProfile and the item click below test for.
                UserGroup ug = new UserGroup("100", "select a user group", "");
                savedUserGroupId = SettingsController.getUserGroupId(appContext);

                userGroupAdapter = new CustomArrayAdapter<>(this.getContext(), R.layout.dropdown_menu_popup_item, userGroups);
                userGroupSpinner.setAdapter(userGroupAdapter);

                if (savedUserGroupId != null && savedUserGroupId.length() >0){
                    for (int i = 0; i < userGroups.size(); i++) {
                        // The loop does not break, so if ids repeat, the last match sets the index
                        // and the text; a stored id that matches nothing leaves userGroupIndex at
                        // its previous value.
                        if (userGroups.get(i).getGroupId().equalsIgnoreCase(SettingsController.getUserGroupId(appContext))) {
                            if (userGroupMandatory) {
                                userGroupLayout.setHint("");
                                userGroupLayout.setHint(getString(R.string.edit_profile_user_group_title) + "*");
                            } else {
                                userGroupLayout.setHint(getString(R.string.edit_profile_user_group_title));
                            }
                            userGroupIndex = i;
                            userGroupSpinner.setText(userGroupAdapter.getItem(i).toString(), false);
                            selectedUserGroupId = userGroupAdapter.getItem(userGroupIndex).getGroupId();
                            if (userGroups.get(i).getAlertMessage() != null && userGroups.get(i).getAlertMessage().length() > 0) {
                                tvUserGroupMessage.setVisibility(View.VISIBLE);
                                tvUserGroupMessage.setText(userGroups.get(i).getAlertMessage());
                            } else {
                                tvUserGroupMessage.setVisibility(View.GONE);
                            }
                        }
                    }

                }else{
                    if (userGroupMandatory) {
                        userGroupLayout.setHint("");
                        userGroupLayout.setHint(getString(R.string.edit_profile_no_user_group_title) + "*");
                    } else {
                        userGroupLayout.setHint(getString(R.string.edit_profile_no_user_group_title));
                    }

                    userGroups.add(0,ug);
                    userGroupIndex = 0;
                    userGroupSpinner.setText(userGroupAdapter.getItem(0).toString(), false);
                    selectedUserGroupId = userGroupAdapter.getItem(userGroupIndex).getGroupId();
                }

                new SimpleSpinnerTextFormatter() {
                    @Override
                    public Spannable format(Object element) {
                        UserGroup ls = (UserGroup) element;
                        if(ls.getGroupName() == null || ls.getGroupName().length() <= 0){
                            return new SpannableString("");
                        }
                        return new SpannableString(ls.getGroupName());
                    }
                };

                ((AutoCompleteTextView) userGroupLayout.getEditText()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Worked case: with [placeholder, X, Y] and Y tapped at position 2, the
                        // placeholder is removed, userGroupIndex becomes 2 - 1 = 1 and the field
                        // shows Y; tapping the placeholder itself does nothing. The choice is
                        // stored at once, the alert message is updated, and the additional forms
                        // are rebuilt and re-rendered.
                        UserGroup l = userGroupAdapter.getItem(position);
                        if ("100".equalsIgnoreCase(l.getGroupId())) {
                            return;
                        }
                        selectedUserGroupId = l.getGroupId();
                        userGroupAdapter = new CustomArrayAdapter<>(getContext(), R.layout.dropdown_menu_popup_item, userGroups);
                        userGroupSpinner.setAdapter(userGroupAdapter);
                        // ug is the placeholder instance this same setupUserGroups call inserted;
                        // when it is absent, the tapped entry's index is used as it is.
                        if(userGroups.contains(ug)) {
                            userGroupIndex = userGroups.indexOf(l) - 1;
                            userGroups.remove(ug);
                        } else {
                            userGroupIndex = userGroups.indexOf(l);
                        }
                        SettingsController.setUserGroupId(appContext, l.getGroupId());
                        savedUserGroupId = l.getGroupId();

                        if (userGroupMandatory) {
                            userGroupLayout.setHint("");
                            userGroupLayout.setHint(getString(R.string.edit_profile_user_group_title) + "*");
                        } else {
                            userGroupLayout.setHint(getString(R.string.edit_profile_user_group_title));
                        }
                        userGroupSpinner.setText(userGroupAdapter.getItem(userGroupIndex).toString(),false);
                        selectedUserGroupId = userGroupAdapter.getItem(userGroupIndex).getGroupId();
                        if (l.getAlertMessage() != null && l.getAlertMessage().length() > 0) {
                            tvUserGroupMessage.setVisibility(View.VISIBLE);
                            tvUserGroupMessage.setText(l.getAlertMessage());
                        } else {
                            tvUserGroupMessage.setVisibility(View.GONE);
                        }
                        refreshAdditionalForms();
                        renderCustomForms();
                    }
                });
                // The adapter is recreated after the listener is set, and the field shows the
                // entry at userGroupIndex, so the stored group or the placeholder is what appears.
                userGroupAdapter = new CustomArrayAdapter<>(this.getContext(), R.layout.dropdown_menu_popup_item, userGroups);
                userGroupSpinner.setAdapter(userGroupAdapter);
                userGroupSpinner.setText(userGroupAdapter.getItem(userGroupIndex).toString(),false);
                selectedUserGroupId = userGroupAdapter.getItem(userGroupIndex).getGroupId();
            }else {
                userGroupLayout.setVisibility(View.GONE);
                userGroupSpinner.setVisibility(View.GONE);
            }
        }

    }

    /**
     * ArrayAdapter for the dropdowns that restyles every row as 14sp white text on black with 16dp
     * padding on all sides; because of the cast, the row layout's root must be a TextView.
     */
    public static class CustomArrayAdapter<T> extends ArrayAdapter<T> {
        public CustomArrayAdapter(@NonNull Context context, int resource) {
            super(context, resource);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            TextView textView = (TextView) view;
            textView.setTextSize(14);
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundColor(Color.BLACK);
            textView.setPadding(ToolsAndFunctions.dip2px(super.getContext(),16.0), ToolsAndFunctions.dip2px(super.getContext(),16.0),
                    ToolsAndFunctions.dip2px(super.getContext(),16.0), ToolsAndFunctions.dip2px(super.getContext(),16.0));
            return view;
        }

        public CustomArrayAdapter(@NonNull Context context, int resource, int textViewResourceId) {
            super(context, resource, textViewResourceId);
        }

        public CustomArrayAdapter(@NonNull Context context, int resource, @NonNull T[] objects) {
            super(context, resource, objects);
        }

        public CustomArrayAdapter(@NonNull Context context, int resource, int textViewResourceId, @NonNull T[] objects) {
            super(context, resource, textViewResourceId, objects);
        }

        public CustomArrayAdapter(@NonNull Context context, int resource, @NonNull List<T> objects) {
            super(context, resource, objects);
        }

        public CustomArrayAdapter(@NonNull Context context, int resource, int textViewResourceId, @NonNull List<T> objects) {
            super(context, resource, textViewResourceId, objects);
        }
    }

    /**
     * Shows the language list only when the config offers more than one language, preselecting the
     * stored language ("eng" when none is stored), and resets the "user_selected_language" action
     * to false. A tap records the language in currentLanguage and sets that action to true; the
     * language is applied only later, after saving.
     */
    public final void setupLanguages() {
        AppConfigController.getInstance(appContext);
        ArrayList languages = AppConfigController.getLanguages();

        selectedLanguage = SettingsController.getSelectedLanguage(appContext);

        SettingsController.setUserLanguageSelectionAction(appContext, "user_selected_language", false);

        if (selectedLanguage.length() < 1) {
            selectedLanguage = "eng";
        }
        this.currentLanguage = selectedLanguage;

        if (languages != null && languages.size() > 1) {
            languagesLayout.setVisibility(View.VISIBLE);
            // Stays -1 when the stored language is not offered; e.g. ["eng", "fra"] with "fra"
            // stored gives 1.
            int selectedIndex = -1;
            for (String lang : (ArrayList<String>) languages) {
                if (lang.equals(selectedLanguage)) {
                    selectedIndex = languages.indexOf(lang);
                }
            }

            final LanguageSelectionAdapter adapter = new LanguageSelectionAdapter(appContext, languages, selectedIndex);
            adapter.setListener(new LanguageSelectionAdapter.OnLanguageItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    currentLanguage = (String) languages.get(position);
                    SettingsController.setUserLanguageSelectionAction(appContext, "user_selected_language", true);
                }
            });
            languagesRecycler.setAdapter(adapter);
        } else {
            languagesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the configured edit profile background colors unless the arguments asked to keep the
     * layout background.
     */
    public final void applyBackground() {
        if (!doNotApplyBackground) {
            AppConfigController.getInstance(appContext);
            rootLayout.setBackground(ToolsAndFunctions.createBackgroundDrawable(AppConfigController.getEditProfileBackgroundColors()));
        }
    }

    /**
     * A stored non-empty bio wins. Otherwise a default is built from the about-me hint, the stored
     * user name (or the screen name field when the stored name is empty) and a suffix formatted
     * with the app name, with the "area" string appended when present, and that text is kept in
     * generatedBio. Because the stored name comes first, typing a screen name changes the default
     * only while no user name is stored.
     */
    public final void fillBio() {
        if(bioEdit != null){
            if(SettingsController.getBio(appContext) != null && SettingsController.getBio(appContext).length() > 0){
                bioEdit.setText(SettingsController.getBio(appContext));
            } else {
                String area = SettingsController.getAnyString(appContext, "area");
                String name = SettingsController.getUserName(appContext);
                if(name.equals("")) {
                    name = screenNameEdit.getText().toString();
                }

                if(area.length() > 0){
                    bioEdit.setText(getString(R.string.edit_profile_about_me_hint) + " " + name + String.format(getString(R.string.edit_profile_about_hint_in), getString(R.string.app_name)) + " " + area);
                } else {
                    bioEdit.setText(getString(R.string.edit_profile_about_me_hint) + " " + name + String.format(getString(R.string.edit_profile_about_hint), getString(R.string.app_name)));
                }
                generatedBio = bioEdit.getText().toString();
            }

        }
    }


    /**
     * Prefers the title typed in this session over the stored title, so refills on resume do not
     * undo edits.
     */
    public final void fillTitle(){

        if (titleEdit != null){

            if (this.titleText != null && titleText.length() > 0){
                titleEdit.setText(this.titleText);
            }else {
                titleEdit.setText(SettingsController.getTitle(appContext));
            }

        }
    }

    /**
     * Order of preference for the shown company: text typed in this session, then the matched
     * company (which also sets companyId), then the stored company name. loadAvailableCompanies
     * then runs again to reconfigure the field.
     */
    public final void fillCompany() {

        if(companyEdit != null){
            if(this.enteredCompanyName != null && this.enteredCompanyName.length() > 0){
                companyEdit.setText(this.enteredCompanyName);
            } else if (SettingsController.getMatchedCompany(appContext) != null) {

                MatchedCompany company = SettingsController.getMatchedCompany(appContext);
                companyEdit.setText(company.getCompanyName());
                this.companyId = company.getCompanyId();
            } else {
                companyEdit.setText(SettingsController.getCompany(appContext));
            }
        }

        if(companyEdit != null){
            loadAvailableCompanies();
        }

    }

    /**
     * Does nothing before the switch is bound. When hidden mode is enabled in config, the stored
     * value is rewritten as the existing choice or, if none was made, the config default, and a
     * non-empty translated explanation replaces the message text. Either way, the switch then
     * shows the stored value.
     */
    public final void applyHiddenMode() {
        if (this.hiddenModeSwitch != null) {
            AppConfigController.getInstance(appContext);
            boolean isHiddenModeEnabled = AppConfigController.getHiddenModeIsEnabled();
            AppConfigController.getInstance(appContext);
            boolean isHiddenByDefault = AppConfigController.getHiddenModeIsEnabledByDefault();

            if (isHiddenModeEnabled) {
                this.hiddenModeSwitch.setVisibility(View.VISIBLE);
                this.tvHiddenModeLabel.setVisibility(View.VISIBLE);
                this.tvHiddenMessage.setVisibility(View.VISIBLE);
                SettingsController.setHiddenMode(appContext, SettingsController.isHiddenModeAlreadySet(appContext) ? SettingsController.getHiddenMode(appContext) : isHiddenByDefault);
                AppConfigController.getInstance(appContext);
                HiddenMode mode = AppConfigController.getHiddenMode();
                String explanation = ToolsAndFunctions.getTranslationForLanguage(getActivity(),mode.getExplanation());
                if(explanation != null && !explanation.equals("")) {
                    tvHiddenMessage.setText(explanation);
                }
            } else {
                this.hiddenModeSwitch.setVisibility(View.GONE);
                this.tvHiddenModeLabel.setVisibility(View.GONE);
                this.tvHiddenMessage.setVisibility(View.GONE);
            }

            this.hiddenModeSwitch.setChecked(SettingsController.getHiddenMode(appContext));
        }
    }

    /**
     * With surnames enabled only the first name is shown, because saveProfile stores the user name
     * as the first name and surname joined by a space.
     */
    public final void fillScreenName() {
        if(screenNameEdit != null){
            String username = "";
            if(surNameEnabled) {
                username = SettingsController.getFirstName(appContext);
            } else {
                username = SettingsController.getUserName(appContext);
            }
            screenNameEdit.setText(username);
        }
    }

    /**
     * Fills the surname only when surnames are enabled; otherwise the field keeps its current
     * text.
     */
    public final void fillSurName() {
        if(surNameEnabled){
            if(surNameEdit != null){
                surNameEdit.setText(SettingsController.getSurName(appContext));
            }
        }
    }

    /**
     * Gives the add story button the heading typeface and a rounded background in the theme
     * primary color.
     */
    public final void styleAddStoryButton(TextView addHubStoryView) {
        GradientDrawable gDrawable = new GradientDrawable();
        int radius = (int) appContext.getResources().getDimension(R.dimen.sell_all_btn_radius);
        addHubStoryView.setTypeface(AppConfigController.getHeadingTextTypeface(appContext));
        gDrawable.setCornerRadius(radius);
        AppConfigController.getInstance(appContext);
        gDrawable.setColor(Color.parseColor(AppConfigController.getThemePrimaryColor()));
        addHubStoryView.setBackground(gDrawable);
    }

    /**
     * Run by the registration timer; sends the stored user name and email to RegisterController
     * with empty callbacks, and does nothing while appContext is null.
     */
    public final void registerTemporary() {
        if (appContext != null) {
            RegisterController.getInstance().register_temporary(getActivity(), SettingsController.getUserName(appContext), SettingsController.getEmail(appContext), new RegisterController.RegisterListener() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {

                }
            });
        }
    }

    /**
     * Falls back to the app_story string formatted with the app name when there is no config, no
     * placeholder list, or an empty translation.
     */
    public final String getStoryPlaceholder(){
        if(registrationFields == null || registrationFields.getProfileStory() == null || registrationFields.getProfileStory().getPlaceholder() == null || registrationFields.getProfileStory().getPlaceholder().size() <= 0){
            return String.format(getString(R.string.app_story), getString(R.string.app_name));
        }
        String story = ToolsAndFunctions.getTranslationForLanguage(appContext,registrationFields.getProfileStory().getPlaceholder());
        if(TextUtils.isEmpty(story)){
            return String.format(getString(R.string.app_story), getString(R.string.app_name));
        }

        return story;
    }

    /**
     * Registration layout: the tick button is hidden, and the register button is shown, enabled
     * and animated.
     */
    public final void showRegisterButton() {
        tickButton.setVisibility(View.GONE);
        registerButton.setVisibility(View.VISIBLE);
        animateRegisterButton();
    }

    public void setOnBtnProceedClickedInterface(EditProfileFragment.onBtnProceedClickedInterface onBtnProceedClickedInterface) {
        this.onBtnProceedClickedInterface = onBtnProceedClickedInterface;
    }

    /**
     * Stores the tapped language if it differs from the loaded one, cancels the registration timer
     * and reports to the proceed callback, which must be set; onProfileSaved calls this only when
     * it is.
     */
    public final void proceedAfterRegistration() {
        SettingsController.hasCompletedEditProfile(appContext);
        boolean languageChanged = false;
        if (!currentLanguage.equals(selectedLanguage)) {
            SettingsController.setSelectedLanguage(appContext, currentLanguage);
            languageChanged = true;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        onBtnProceedClickedInterface.onBtnProceedClicked(languageChanged);
    }

    public boolean isRegistrationFlow() {
        return this.registrationFlowValue;
    }

    public void setRegistrationFlow(boolean registrationFlow) {
        this.registrationFlowValue = registrationFlow;
    }

    /**
     * Adds two settings rows. One opens BrowserActivity on the server's update email page, with
     * the user id and auth key as query parameters and the server base taken from a system
     * property with a built-in default; the other asks before logging out. Each call appends new
     * rows.
     */
    public final void addSettingsItems() {
        CustomSettingsItem emailItem = new CustomSettingsItem(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user_id = "&user_id=" + SettingsController.getUserID(getActivity());
                String auth_key = "&auth_key=" + SettingsController.getAuthKey(getActivity());
                String url = System.getProperty("ralvatia.server", "https://sampleapp.example/") + "app_pages/update_email_address?" + user_id + auth_key;
                Intent intent = new Intent(appContext, BrowserActivity.class);
                intent.putExtra("URL", url);
                startActivity(intent);
            }
        }, getString(R.string.edit_profile_change_email_address), getString(R.string.edit_profile_change_email_address_subtitle_text));
        this.configSettingsLayout.addView(emailItem.getChild());

        CustomSettingsItem item = new CustomSettingsItem(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmLogout();
            }
        }, getString(R.string.edit_profile_member_logout), getString(R.string.edit_profile_member_logout_explaination));
        this.configSettingsLayout.addView(item.getChild());
    }

    /**
     * Logout happens only on confirm; both buttons close the dialog first.
     */
    public final void confirmLogout() {
        final SweetAlertDialog dialog
                = new SweetAlertDialog(getContext(), SweetAlertDialog.SKIP_TYPE)
                .setTitleText("Are you sure you want to log out?");

        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.cancel();
                SettingsController.logoutUser(appContext);
            }
        });

        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Implemented by the registration host to continue after saving; the flag tells it whether the
     * tapped language differs from the one loaded in setupLanguages.
     */
    public interface onBtnProceedClickedInterface {

        /**
         * Handle operations from the proceed trigger button
         * @param languageChanged bool to check if the language been changed
         */
        void onBtnProceedClicked(boolean languageChanged);

    }

    /**
     * Maps each form's API field to its value: non-null selected values, and input text as
     * entered. A required select with a null value shows a warning and returns the partial map
     * without storing it; otherwise the map is stored in settings and returned. Fields that share
     * an API field keep the last value. Within saveProfile, validateCustomForms has already
     * rejected the required null-value case.
     */
    public final Map<String, String> collectCustomFormData() {
        Map<String, String> formData = new HashMap<>();
        for (Object customForm : customForms) {
            if (customForm instanceof CustomSelectForm) {
                CustomSelectForm customSelectForm = (CustomSelectForm) customForm;
                FormFieldSelectValue customSelectField = customSelectForm.getSelectedSpinnerValue();
                if (customSelectField != null) {
                    AdditionalFormField field = customSelectForm.getField();

                    if (customSelectField.getValue() != null) {
                        String value = customSelectField.getValue();
                        formData.put(field.getApiField(), value);
                    } else {
                        if (AppConfigController.isFieldRequiredForThisUser(appContext, field.getIsRequired())) {
                            String errorString = String.format(getString(R.string.edit_profile_error_custom_form),
                                    ToolsAndFunctions.getTranslationForLanguage(appContext, field.getTitle()));
                            showWarningDialog(errorString);
                            return formData;
                        }
                    }
                }
            } else if (customForm instanceof CustomInputForm) {
                CustomInputForm customInputForm = (CustomInputForm) customForm;
                formData.put(customInputForm.getField().getApiField(), customInputForm.getEnteredValue());
            }
        }
        SettingsController.setCustomFormUserData(getActivity(), formData);
        return formData;
    }

    /**
     * Clears the container right away and again in a posted runnable, which adds the views of
     * customForms as the list stands when it runs; when calls come back to back, the last runnable
     * to run decides what is shown.
     */
    public final void renderCustomForms() {
        if (additionalFieldsLayout == null) {
            return;
        }

        additionalFieldsLayout.removeAllViews();

        additionalFieldsLayout.post(new Runnable() {
            @Override
            public void run() {
                additionalFieldsLayout.removeAllViews();

                for (Object customForm : customForms) {
                    if (customForm instanceof CustomSelectForm) {
                        CustomSelectForm customSelectForm = (CustomSelectForm) customForm;
                        // A form view still attached elsewhere is detached first, because addView
                        // throws IllegalStateException for a child that already has a parent.
                        View layout = customSelectForm.getChild();

                        if (layout.getParent() != null) {
                            ((ViewGroup) layout.getParent()).removeView(layout);
                        }

                        additionalFieldsLayout.addView(layout);

                    } else if (customForm instanceof CustomInputForm) {
                        CustomInputForm customInputForm = (CustomInputForm) customForm;
                        View layout = customInputForm.getChild();

                        if (layout.getParent() != null) {
                            ((ViewGroup) layout.getParent()).removeView(layout);
                        }

                        additionalFieldsLayout.addView(layout);
                    }
                }
            }
        });
    }

    /**
     * Generic confirm-or-cancel dialog of the given type; both buttons close it before calling the
     * listener, which may be null.
     */
    public void showSpinnerPopUp(Context context, int errorType, String message, final OnSpinnerItemSelectListener listener) {
        SweetAlertDialog dialog
                = new SweetAlertDialog(context, errorType)
                .setTitleText(message);

        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.cancel();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.cancel();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        dialog.show();
    }

    public interface OnSpinnerItemSelectListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Error-type dialog without listeners; uploadProfile uses it for upload failures.
     */
    public final void showInfoDialog(String message) {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                .setTitleText(message)
                .show();
    }

    /**
     * Cancels the progress dialog but keeps the reference; showProgressSpinner replaces it.
     */
    public final void hideProgressSpinner(){
        if(progressDialog != null){
            progressDialog.cancel();
        }
    }

    /**
     * With a proceed callback, saving continues through proceedAfterRegistration in the
     * registration flow, and nothing happens outside that flow. Otherwise, inside
     * EditProfileActivity, a profile switch relaunches home, a language change is stored and
     * relaunches home, a hub id opens MatchingActivity, and in every other case the activity
     * finishes. Other hosts without a callback get no navigation.
     */
    public final void onProfileSaved(boolean isSwitch) {
        SettingsController.profileUpdatedSaveVersionNumber(appContext);
        if (onBtnProceedClickedInterface != null) {
            if (isRegistrationFlow()) {
                proceedAfterRegistration();
            }
        } else if (getActivity() instanceof EditProfileActivity) {
            if(isSwitch) {
                SettingsController.reLaunchHomeActivity(appContext);
            } else if (!currentLanguage.equals(selectedLanguage)) {
                SettingsController.setSelectedLanguage(appContext, currentLanguage);
                SettingsController.setUserLanguageSelectionAction(appContext, "user_selected_language", true);
                SettingsController.reLaunchHomeActivity(getActivity());
            } else {
                if(hubId != null && hubId.length() > 0){
                    Intent intent = new Intent(getActivity(), MatchingActivity.class);
                    intent.putExtra("hubId", hubId);
                    startActivity(intent);
                } else {
                    getActivity().finish();
                }

            }
        }
    }

    /**
     * Shows the "saving" progress dialog and sends the profile with the stored user id and auth
     * key. An error shows the message and closes the dialog; success closes it and passes isSwitch
     * to onProfileSaved.
     */
    public final void uploadProfile(Context context,
                               String bio,
                               String firstname,
                               String surname,
                               String title,
                               String company_id,
                               String custom_company,
                               String user_group,
                               String homeLocationId,
                               boolean hiddenModeEnabled,
                               String[] selectedInterests,
                               Map<String, String> ffUserData) {

        String message = getString(R.string.saving);
        showProgressSpinner(message);

        UploadBioController.UploadUserProfileListener listener = new UploadBioController.UploadUserProfileListener() {
            @Override
            public void onError(String message) {
                showInfoDialog(message);
                hideProgressSpinner();
            }

            @Override
            public void onSuccess(boolean isSwitch) {
                hideProgressSpinner();
                onProfileSaved(isSwitch);
            }
        };


        UploadBioController.getInstance().uploadUserProfile(context,
                bio,
                firstname,
                surname,
                title,
                company_id,
                custom_company,
                user_group,
                homeLocationId,
                hiddenModeEnabled,
                SettingsController.getUserID(context),
                SettingsController.getAuthKey(context),
                selectedInterests,
                ffUserData,
                listener);
    }

    /**
     * Any existing progress dialog is cancelled before a new one is shown, so at most one opened
     * from here is visible; the bar color comes from ToolsAndFunctions.
     */
    public final void showProgressSpinner(String message) {
        if(progressDialog != null){
            hideProgressSpinner();
        }

        progressDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText(message);

        progressDialog.color = ToolsAndFunctions.getHexColorBar();
        progressDialog.show();
    }

    /**
     * Only results for REQUEST_CHOOSE_MEDIA are handled here; story media added with the other
     * request code is picked up by the delayed refresh that onResume schedules when the fragment
     * comes back.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSE_MEDIA) {
            if (!TextUtils.isEmpty(mediaType) && mediaType.equalsIgnoreCase("image_only")) {
                uploadProfilePic();
            }else {
                refreshProfileImages();
            }
        }
    }

    /**
     * Uploads the picked profile picture as base64 when the "profile_pic" preference exists; if
     * the file cannot be decoded, BitmapFactory returns null and an empty string is sent. On
     * success, Picasso's cache entry for the returned path is invalidated and the image is
     * reloaded bypassing the memory and network caches, so the new picture shows even at an
     * unchanged URL, and the URL is then stored.
     */
    public final void uploadProfilePic(){
        if (!PreferencesUtils.contains(appContext, "profile_pic")) {
            return;
        }
        String picFilePath = SettingsController.getAnyString(getActivity(), "profile_pic");
        Bitmap profilePic = BitmapFactory.decodeFile(picFilePath);
        String base64ProfilePic = "";

        if (profilePic != null) {
            base64ProfilePic = ImageUtilities.getBase64ImageFromBitmap(profilePic);
        }

        MyProfileDataController.OnProfilePicUploadListener listener = new MyProfileDataController.OnProfilePicUploadListener() {
            @Override
            public void onSuccess(final ProfilePicUploadRes profilePicUploadRes) {
                Log.e(TAG,"Upload profile pic success");
                Picasso.get().invalidate(profilePicUploadRes.getUploadedImagePath());
                if(!TextUtils.isEmpty(profilePicUploadRes.getUploadedImagePath())) {
                    Picasso.get().load(profilePicUploadRes.getUploadedImagePath()).fit().centerCrop()
                            .networkPolicy(NetworkPolicy.NO_CACHE)
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .error(R.mipmap.icon_main).into(profilePicView);
                }
                SettingsController.setProfilePicURL(appContext, profilePicUploadRes.getUploadedImagePath());
            }

            @Override
            public void onError() {
                Log.e(TAG,"Upload profile pic failed");
            }
        };

        MyProfileDataController.getInstance().uploadProfilePic(appContext, SettingsController.getUserID(appContext), SettingsController.getAuthKey(appContext), base64ProfilePic, listener);
    }
}
