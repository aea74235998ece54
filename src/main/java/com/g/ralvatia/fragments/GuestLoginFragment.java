/*
 * Runs a guest sign-in screen where the user types a name, and the login button appears only once
 * the name has a valid length and the terms switch is on. Tapping the button stores the name and
 * asks RegisterController to register a guest. onAttach keeps the Context that the listeners and
 * helpers use. onCreateView looks up the views and then setupViews wires the switch, the text
 * watcher and the buttons, so the lookups have to come first. validateInput runs on every edit and
 * whenever the switch is turned on, and decides whether the button shows. A successful
 * registration moves the RegistrationMainActivity intro to its next step, and a failure re-enables
 * the button for another try.
 */
package com.g.ralvatia.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import co.revely.gradient.RevelyGradient;

import com.g.ralvatia.R;
import com.g.ralvatia.StorageState;
import com.g.ralvatia.activity.BrowserActivity;
import com.g.ralvatia.activity.RegistrationMainActivity;
import com.g.ralvatia.controllers.RegisterController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.custom_views.SweetAlertDialog;
import com.g.ralvatia.custom_views.SwitchButton;
import com.g.ralvatia.interfaces.ConnectionErrorInterface;
import com.g.ralvatia.retrofit.RetrofitHelper;
import com.g.ralvatia.utils.MyBounceInterpolator;
import com.g.ralvatia.utils.NetworkHelper;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.rengwuxian.materialedittext.MaterialEditText;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class GuestLoginFragment extends IntroFragment implements ConnectionErrorInterface
{
    private static final String TAG = GuestLoginFragment.class.getSimpleName();

    /**
     * Host context captured in onAttach. Listeners cast it to RegistrationMainActivity, so the
     * fragment only works inside that activity.
     */
    private Context context;
    private MaterialEditText loginEditText;
    private ImageView loginButton, backButton;
    private CircularProgressBar progressBar;
    private SwitchButton termsSwitch;
    private TextView termsTextView;
    private String userName;
    private ImageView loginBlurImageView;

    /**
     * Elapsed-realtime of the last accepted login tap, used to ignore taps that come within 2000
     * ms of it.
     */
    private long lastClickTime = 0;

    /**
     * Flag exposed only through isRegistering and setIsRegistering; nothing else in this class
     * reads or writes it.
     */
    private boolean registering = false;

    public GuestLoginFragment()
    {
    }

    /**
     * Returns true only when Play services report SUCCESS. A recoverable problem shows the
     * platform's error dialog with request code 9000. Any other problem logs a message and
     * finishes the given activity. Both failure cases return false.
     */
    public static boolean checkPlayServices(Activity activity)
    {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS)
        {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode))
            {
                GooglePlayServicesUtil.getErrorDialog(resultCode, activity, 9000).show();
            }
            else
            {
                Log.i("ASE", "This device is not supported.");
                activity.finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Works from the edit text's current length, not the text argument. Length 0, length 1 or 2,
     * and length 20 or more all hide the button and set the helper line; for example, length 1
     * gives moreCharacters 2. Length 3 to 19 clears the helper and, only if the terms switch is
     * on, bounces the button into view and returns true. Every other path returns false.
     */
    private boolean validateInput(String text)
    {
        if (loginEditText.length() == 0)
        {
            showHelperText("");
            loginButton.setVisibility(View.INVISIBLE);
        }
        else if (loginEditText.length() < 3)
        {
            int moreCharacters = 3 - loginEditText.length();
            loginButton.setVisibility(View.INVISIBLE);
            showHelperText(moreCharacters + " " + getString(R.string.more_character) + ToolsAndFunctions.getPluralIfNecessary(moreCharacters));
        }
        else if (loginEditText.length() >= 20)
        {
            // The limit check is >= 20, so 20 characters reports 1 too many and 25 reports 6.
            int tooManyCharacters = loginEditText.length() - 19;
            loginButton.setVisibility(View.INVISIBLE);
            showHelperText(tooManyCharacters + " " + getString(R.string.character) + ToolsAndFunctions.getPluralIfNecessary(tooManyCharacters) + " " + getString(R.string.too_long));
        }
        else
        {
            showHelperText("");

            if (termsSwitch.isChecked())
            {
                Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.bounce);

                MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
                myAnim.setInterpolator(interpolator);

                loginButton.startAnimation(myAnim);
                loginButton.setVisibility(View.VISIBLE);
                return true;
            }
        }

        return false;
    }

    private void hideProgress()
    {
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Inputs shorter than two characters, the empty string included, become a single space, so the
     * helper text is never set to empty.
     */
    private void showHelperText(String helper)
    {
        if (helper.length() < 2)
        {
            loginEditText.setHelperText(" ");
        }
        else
        {
            loginEditText.setHelperText(helper);
        }
    }

    /**
     * Needs loginEditText, loginButton, backButton, termsSwitch and termsTextView already
     * assigned, which onCreateView does just before calling this.
     */
    private void setupViews(View rootview)
    {
        progressBar = rootview.findViewById(R.id.pbLogin);
        TextView subTitle = rootview.findViewById(R.id.tvSubtitle);

        loginEditText.setHintTextColor(Color.WHITE);

        loginEditText.setTextColor(Color.WHITE);
        loginEditText.setFocusableInTouchMode(true);

        loginEditText.setHelperTextColor(ResourcesCompat.getColor(getResources(), R.color.white_50 ,null));
        loginEditText.setBackgroundResource(R.drawable.edittext_rounded_corners);

        // hide soft keyboard
        ToolsAndFunctions.hideSoftKeyboard(getActivity(), loginEditText);

        // Starts from unchecked. The two toggles below run before the change listener is attached,
        // so they cannot trigger validateInput.
        termsSwitch.setChecked(false);

        // toggle the switch off and on
        termsSwitch.toggle();
        termsSwitch.toggle(true);
        termsSwitch.setShadowEffect(true);
        termsSwitch.setEnabled(true);
        termsSwitch.setEnableEffect(true);
        // Turning the switch on re-runs validateInput so a name already typed can reveal the
        // button. Turning it off hides the button whatever the name is.
        termsSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked)
            {
                if (isChecked)
                {
                    if (loginEditText.getText() != null)
                    {
                        validateInput(loginEditText.getText().toString());
                    }
                }
                else
                {
                    loginButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        termsTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Opens the terms page in BrowserActivity. The base comes from the ralvatia.server
                // system property or a built-in default, with terms appended.
                Intent intent = new Intent(context, BrowserActivity.class);
                intent.putExtra("URL", System.getProperty("ralvatia.server", "https://service.example/") + "terms");
                startActivity(intent);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                ((RegistrationMainActivity) context).getIntroMain().backPressed();
            }
        });

        // The button stays disabled after a tap until the offline path, the short-name path or the
        // register listener's onError re-enables it. onSuccess leaves it disabled.
        loginButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Log.e(TAG, "Time between clicks on login fragment :: " + (SystemClock.elapsedRealtime() - lastClickTime));

                // Taps closer than 2000 ms to the last accepted one are dropped without resetting
                // lastClickTime. For example, a tap at 6500 ms after one accepted at 5000 ms is
                // 1500 ms apart and is ignored.
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000)
                {
                    return;
                }

                loginButton.setEnabled(false);
                lastClickTime = SystemClock.elapsedRealtime();

                hideKeyboard(getActivity());
                // Trimming means the check below can reject text that validateInput accepted. For
                // example, "  ab " has length 5 and shows the button, but it trims to "ab", which
                // has length 2 and gets the invalid-username toast.
                userName = loginEditText.getText().toString().trim();

                // Written before the length and network checks, along with clearing the profile
                // picture URL. The getUserName call further down reads this stored value back.
                SettingsController.setUserName(context, userName);
                SettingsController.setProfilePicURL(context, "");

                if (userName.length() > 2)
                {
                    if (NetworkHelper.isOnline(context))
                    {
                        showProgress();

                        // A name equal to demo in any letter case marks the account as dummy and
                        // points RetrofitHelper at the dummy_api path under the configured server.
                        // This happens before registerGuest runs.
                        if (SettingsController.getUserName(context).toLowerCase().equalsIgnoreCase("demo"))
                        {
                            SettingsController.setAnyBoolean(context, "isDummy", true);
                            RetrofitHelper.changeApiBaseUrl(System.getProperty("ralvatia.server", "http://203.0.113.5/") + "dummy_api/");
                        }

                        registerGuest(userName);
                    }
                    else // Not Online
                    {
                        loginButton.setEnabled(true);
                        ToolsAndFunctions.showInfoPopup(context, ToolsAndFunctions.getHexColourGeoNetworkListNormal(), SweetAlertDialog.ERROR_TYPE, getResources().getString(R.string.info_text_no_internet_connection));
                    }
                }
                else // Username too short
                {
                    loginButton.setEnabled(true);
                    ToolsAndFunctions.showToast(context, getString(R.string.invalid_username));
                }
            }
        });

        // Each edit re-runs validateInput, so the button and helper line follow the field as the
        // user types.
        loginEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                String input = s.toString();
                validateInput(input);
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String inputString = s.toString();

                if (!s.toString().equals(inputString))
                {
                    loginEditText.setText(inputString);
                    loginEditText.setSelection(inputString.length());
                }
            }
        });

        // Sets the helper line at start-up to the same single space that showHelperText uses for
        // the empty case.
        showHelperText(" ");
    }

    public boolean isRegistering()
    {
        return registering;
    }

    public void setIsRegistering(boolean registering)
    {
        this.registering = registering;
    }

    /**
     * Runs each time the page is shown in the pager. After the base call it applies a sweep
     * gradient behind the blur image view, using the same gray at both stops and 0.8 alpha, so the
     * tint is uniform.
     */
    @Override
    public void onFragmentAppearedInViewPager()
    {
        super.onFragmentAppearedInViewPager();

        // keep the layout from adjusting to the soft keyboard
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        RevelyGradient
                .sweep()
                .colors(new int[]
                        {
                                Color.parseColor("#B2B2B2"), // top
                                Color.parseColor("#B2B2B2") // bot
                        })
                .alpha(0.8f)// to set the alpha value
                .onBackgroundOf(loginBlurImageView);
    }

    private void showProgress()
    {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Passes the name to the RegisterController singleton. On error, the progress bar hides, the
     * button is re-enabled and a retry toast shows. On success, the progress bar hides, the host's
     * video fragment is stopped, and the intro advances.
     */
    private void registerGuest(String userName)
    {
        RegisterController.RegisterListener listener = new RegisterController.RegisterListener()
        {
            @Override
            public void onError()
            {
                hideProgress();
                loginButton.setEnabled(true);
                ToolsAndFunctions.showToast(context, getString(R.string.please_try_again));
            }

            @Override
            public void onSuccess()
            {
                hideProgress();

                // getActivity is null once the fragment is detached, and then the video stop is
                // skipped. The next-step call still goes through the context captured in onAttach.
                if (getActivity() != null)
                {
                    ((RegistrationMainActivity) getActivity()).stopVideoFragment();
                }

                //goto next step
                ((RegistrationMainActivity) context).getIntroMain().nextPressed();
            }
        };
        RegisterController.getInstance().register_guest(getActivity(), userName, listener);
    }

    /**
     * Takes the window token from the activity's focused view; when nothing has focus, nothing is
     * hidden.
     */
    public static void hideKeyboard(Activity activity)
    {
        View view = activity.getCurrentFocus();
        if (view != null)
        {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootview = inflater.inflate(R.layout.fragment_guest_login, container, false);
        
        context.getSharedPreferences(getString(R.string.com_g_ralvatia_user_metadata_key), Context.MODE_PRIVATE);

        // Set default popup value
        if (!StorageState.loadPreferencesHashMap(context, "popup_prefs_values").containsKey("popup_popups_enabled_key"))
        {
            // Writes "1" only when the key is missing, so a value already saved is kept.
            StorageState.saveValueIntoHashmap(context, "popup_prefs_values", "popup_popups_enabled_key", "1");
        }

        // These lookups must run before setupViews, which dereferences every one of them.
        loginEditText = rootview.findViewById(R.id.etLogin);
        loginButton = rootview.findViewById(R.id.buttonLogin);
        backButton = rootview.findViewById(R.id.buttonBack);
        loginBlurImageView = rootview.findViewById(R.id.loginBlurImageView);
        termsSwitch = rootview.findViewById(R.id.sbTermsOfService);
        termsTextView = rootview.findViewById(R.id.tvTermsOfService);
        setupViews(rootview);

        return rootview;
    }

    @Override
    public void connectionError()
    {

    }
}
