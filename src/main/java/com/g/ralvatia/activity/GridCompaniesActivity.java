/*
 * Shows the companies passed in the "companies" parcelable extra as a two-column grid on a
 * rounded, translucent background. Tapping a company with a linked community that has a hub id
 * opens HubEventActivity for it. Any other company opens CompanyDetailsFragment in
 * R.id.placeholder, and that fragment's close callback removes it again through
 * hideCompanyDetails.
 */
package com.g.ralvatia.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.g.ralvatia.R;
import com.g.ralvatia.adapter.CompaniesDirectoryAdapter;
import com.g.ralvatia.fragments.CompanyDetailsFragment;
import com.g.ralvatia.retrofit.model.directory.Company;
import com.g.ralvatia.utils.ToolsAndFunctions;

import java.util.ArrayList;

public class GridCompaniesActivity extends CircleRevealActivity implements View.OnClickListener {
    public RelativeLayout backgroundLayout;
    public ArrayList<Company> companies;
    public RecyclerView companiesRecycler;
    public RippleView cancelRipple;
    /**
     * Used for the close ripple's colour and, at 80% alpha, for the background.
     */
    public int sceneColor = ToolsAndFunctions.getHexColourBlack();
    public ImageView closeImage;
    public CompaniesDirectoryAdapter companiesAdapter;
    public CompanyDetailsFragment companyDetailsFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_grid);
        if (getIntent().getExtras() != null)
            companies = getIntent().getExtras().getParcelableArrayList("companies");
        initViews();
    }

    public final void showCompanyDetails(Bundle data) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        companyDetailsFragment = new CompanyDetailsFragment();
        companyDetailsFragment.setArguments(data);
        companyDetailsFragment.setInterfaceCompanyDetails(new CompanyDetailsFragment.InterfaceCompanyDetails() {
            @Override
            public void closeCompanyDetails() {
                hideCompanyDetails();
            }
        });
        fragmentTransaction.replace(R.id.placeholder, companyDetailsFragment, CompanyDetailsFragment.class.getSimpleName());
        fragmentTransaction.addToBackStack(CompanyDetailsFragment.class.getSimpleName());
        fragmentTransaction.commitAllowingStateLoss();
    }

    public final void initViews() {
        backgroundLayout = findViewById(R.id.rlBackground);
        companiesRecycler = findViewById(R.id.rvBusinesses);
        closeImage = findViewById(R.id.imgClose);
        cancelRipple = findViewById(R.id.imgCancelRipple);
        // The ripple's existing background drawable is reused: alpha 128 is about half opacity,
        // and the 1000 radius rounds it fully.
        GradientDrawable gradientDrawable = (GradientDrawable) cancelRipple.getBackground();
        gradientDrawable.setAlpha(128);
        gradientDrawable.setCornerRadius(1000f);
        gradientDrawable.setColor(sceneColor);
        cancelRipple.bringToFront();
        cancelRipple.invalidate();
        closeImage.setOnClickListener(this);
        cancelRipple.setBackground(gradientDrawable);
        companiesAdapter = new CompaniesDirectoryAdapter(this, companies, true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        companiesRecycler.setLayoutManager(layoutManager);
        companiesRecycler.setAdapter(companiesAdapter);

        companiesAdapter.setListener(new CompaniesDirectoryAdapter.OnCompanyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the same list the adapter was given.
                Company company = companies.get(position);
                // A non-null linked community alone is not enough; its hub id must be non-empty.
                if (company.getLinkedCommunity() != null && company.getLinkedCommunity().getHubId() != null
                        && company.getLinkedCommunity().getHubId().length() > 0) {
                    Intent hubEventIntent = new Intent(getApplicationContext(), HubEventActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("hub", company.getLinkedCommunity());
                    hubEventIntent.putExtras(bundle);
                    startActivity(hubEventIntent);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("company", company);
                    showCompanyDetails(bundle);
                }
            }
        });
        GradientDrawable gradientDrawable1 = new GradientDrawable();
        gradientDrawable1.setCornerRadius(60);
        gradientDrawable1.setColor(ToolsAndFunctions.getColorWithAlpha(sceneColor, 0.80f));
        backgroundLayout.setBackground(gradientDrawable1);

    }

    public final void hideCompanyDetails() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment is removed directly, so the back stack entry added in showCompanyDetails is
        // not popped.
        transaction.remove(companyDetailsFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // After super handles back, the activity finishes anyway, so back always closes the grid.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgClose) {
            finish();
        }
    }
}
