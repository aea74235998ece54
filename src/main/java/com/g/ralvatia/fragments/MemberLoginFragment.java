package com.g.ralvatia.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.g.ralvatia.R;
import com.g.ralvatia.activity.RegistrationMainActivity;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.appConfig.models.EnterYourDetailsScreen;
import com.g.ralvatia.controllers.RegisterController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.custom_views.SweetAlertDialog;
import com.g.ralvatia.interfaces.SlideToNextListener;
import com.g.ralvatia.utils.NetworkHelper;
import com.g.ralvatia.utils.ToolsAndFunctions;

/**
 * Member sign-in slide: the user enters a name and an email address and is registered with them;
 * the email verification slide follows.
 */
public class MemberLoginFragment extends IntroFragment implements View.OnClickListener {

    public Context context;
    public TextView titleView, descriptionView;
    public EditText nameEdit, emailEdit;
    public Button proceedButton;
    public ProgressBar progressBar;
    public long lastClickTime = 0;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_member_login, container, false);
        titleView = root.findViewById(R.id.tvTitle);
        descriptionView = root.findViewById(R.id.txtDescription);
        nameEdit = root.findViewById(R.id.etName);
        emailEdit = root.findViewById(R.id.etEmail);
        proceedButton = root.findViewById(R.id.btnTick);
        progressBar = root.findViewById(R.id.pbLogin);

        AppConfigController.getInstance(context);
        EnterYourDetailsScreen details = AppConfigController.getEnterYourDetailsScreen();
        if (details != null) {
            String title = ToolsAndFunctions.getTranslationForLanguage(context, details.getEnterYourDetailsTitle());
            String description = ToolsAndFunctions.getTranslationForLanguage(context, details.getEnterYourDetailsDescription());
            if (!TextUtils.isEmpty(title)) titleView.setText(title);
            if (!TextUtils.isEmpty(description)) descriptionView.setText(description);
            // details present means the registration config is there for the hint lookup
            String emailHint = AppConfigController.getEnterEmailHint();
            if (!TextUtils.isEmpty(emailHint)) emailEdit.setHint(emailHint);
        }
        nameEdit.setText(SettingsController.getUserName(context));
        emailEdit.setText(SettingsController.getEmail(context));

        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius((int) getResources().getDimension(R.dimen.single_sign_on_btn_radius));
        drawable.setColor(Color.parseColor(AppConfigController.getThemePrimaryColor()));
        proceedButton.setBackground(drawable);
        proceedButton.setOnClickListener(this);
        root.findViewById(R.id.btnGuestLogin).setOnClickListener(v -> ((RegistrationMainActivity) context).getIntroMain().displayFragment(new GuestLoginFragment()));
        return root;
    }

    @Override
    public void onClick(View v) {
        // one registration per two seconds at most
        if (SystemClock.elapsedRealtime() - lastClickTime < 2000) return;
        lastClickTime = SystemClock.elapsedRealtime();

        String name = nameEdit.getText().toString().trim();
        String email = emailEdit.getText().toString().trim();
        if (name.length() < 3) {
            ToolsAndFunctions.showToast(context, getString(R.string.invalid_username));
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            ToolsAndFunctions.showToast(context, getString(R.string.invalid_email));
        } else if (!NetworkHelper.isOnline(context)) {
            ToolsAndFunctions.showInfoPopup(context, ToolsAndFunctions.getHexColourGeoNetworkListNormal(), SweetAlertDialog.ERROR_TYPE, getString(R.string.info_text_no_internet_connection));
        } else {
            ToolsAndFunctions.hideSoftKeyboard(context, emailEdit);
            SettingsController.setUserName(context, name);
            register(name, email);
        }
    }

    public final void register(String name, String email) {
        proceedButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        RegisterController.getInstance().register_temporary(getActivity(), name, email, new RegisterController.RegisterListener() {
            @Override
            public void onSuccess() {
                registrationFinished();
                if (getActivity() instanceof SlideToNextListener) {
                    ((SlideToNextListener) getActivity()).goToNextSlide();
                }
            }

            @Override
            public void onError() {
                registrationFinished();
                if (isAdded()) ToolsAndFunctions.showToast(context, getString(R.string.please_try_again));
            }
        });
    }

    public final void registrationFinished() {
        if (getView() == null) return;
        proceedButton.setEnabled(true);
        progressBar.setVisibility(View.GONE);
    }
}
