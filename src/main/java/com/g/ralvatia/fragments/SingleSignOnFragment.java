package com.g.ralvatia.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.g.ralvatia.R;
import com.g.ralvatia.activity.RegistrationMainActivity;
import com.g.ralvatia.adapter.SingleSignOnPagerAdapter;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.appConfig.models.Message;
import com.g.ralvatia.controllers.RegisterController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.custom_views.CustomPager;
import com.g.ralvatia.custom_views.PagerContent;
import com.g.ralvatia.custom_views.SweetAlertDialog;
import com.g.ralvatia.utils.NetworkHelper;
import com.g.ralvatia.utils.ToolsAndFunctions;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

/**
 * The only registration slide when single sign-on is on: the configured opening messages and one
 * button that registers this device's user without any details, then opens the app.
 */
public class SingleSignOnFragment extends IntroFragment {

    public Context context;
    public CustomPager viewPager;
    public CircleIndicator indicator;
    public Button registerButton;
    public CircularProgressBar progressBar;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_first_slide, container, false);
        TextView titleView = root.findViewById(R.id.memberTitle);
        titleView.setText(Html.fromHtml(String.format(getString(R.string.welcome_to_the), getString(R.string.app_name))));
        viewPager = root.findViewById(R.id.viewPager);
        indicator = root.findViewById(R.id.indicator);
        registerButton = root.findViewById(R.id.btnRegisterSingleSignOn);
        progressBar = root.findViewById(R.id.sso_pb_view);
        root.findViewById(R.id.sso_lang).setVisibility(View.GONE);

        List<PagerContent> pages = new ArrayList<>();
        List<Message> messages = AppConfigController.getInstance(context).getWelcomeOpeningMessages(context);
        for (Message message : messages) {
            pages.add(new PagerContent(ToolsAndFunctions.getTranslationForLanguage(context, message.getTitle()),
                    ToolsAndFunctions.getTranslationForLanguage(context, message.getSubtitle())));
        }
        viewPager.setAdapter(new SingleSignOnPagerAdapter(context, pages));
        indicator.setViewPager(viewPager);
        if (pages.size() < 2) indicator.setVisibility(View.GONE);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius((int) getResources().getDimension(R.dimen.single_sign_on_btn_radius));
        drawable.setColor(Color.parseColor(AppConfigController.getThemePrimaryColor()));
        registerButton.setBackground(drawable);
        registerButton.setTextColor(Color.WHITE);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signOn();
            }
        });
        return root;
    }

    public final void signOn() {
        if (!NetworkHelper.isOnline(context)) {
            ToolsAndFunctions.showInfoPopup(context, ToolsAndFunctions.getHexColourGeoNetworkListNormal(), SweetAlertDialog.ERROR_TYPE, getString(R.string.info_text_no_internet_connection));
            return;
        }
        registerButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        RegisterController.getInstance().register_temporary(getActivity(), new RegisterController.RegisterListener() {
            @Override
            public void onSuccess() {
                if (getActivity() == null) return;
                if (getActivity() instanceof RegistrationMainActivity) {
                    ((RegistrationMainActivity) getActivity()).stopVideoFragment();
                }
                SettingsController.chooseAndLaunchPreVerificationOrHomeActivity(getActivity());
                getActivity().finish();
            }

            @Override
            public void onError() {
                if (getView() == null) return;
                registerButton.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                ToolsAndFunctions.showToast(context, getString(R.string.please_try_again));
            }
        });
    }
}
