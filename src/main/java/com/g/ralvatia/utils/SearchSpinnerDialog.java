package com.g.ralvatia.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.adapter.CompanyListAdapter;
import com.g.ralvatia.retrofit.model.AvailableCompany;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Dialog listing companies with a search box that filters them by name. Picking one reports its
 * name and id; when custom text is allowed, the typed text can be used instead.
 */
public class SearchSpinnerDialog extends Dialog {

    private final ArrayList<AvailableCompany> companies;
    private final ArrayList<AvailableCompany> shown = new ArrayList<>();
    private final boolean allowCustom;
    private final boolean fullWidth;
    private final String title;
    private OnSpinnerItemClick onSpinnerItemClick;

    public SearchSpinnerDialog(Activity activity, ArrayList<AvailableCompany> companies,
                               boolean allowCustom, boolean fullWidth, String title) {
        super(activity);
        this.companies = companies != null ? companies : new ArrayList<AvailableCompany>();
        this.allowCustom = allowCustom;
        this.fullWidth = fullWidth;
        this.title = title;
    }

    public void setOnSpinnerListener(OnSpinnerItemClick onSpinnerItemClick) {
        this.onSpinnerItemClick = onSpinnerItemClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextSize(18);
        root.addView(titleView);

        final EditText searchInput = new EditText(getContext());
        searchInput.setSingleLine(true);
        searchInput.setHint(R.string.search_spinner_hint);
        root.addView(searchInput, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        shown.addAll(companies);
        final CompanyListAdapter adapter = new CompanyListAdapter(getContext(), shown);
        adapter.setListener(new CompanyListAdapter.OnCompanyItemClickListener() {
            @Override
            public void onItemClick(int position) {
                AvailableCompany company = shown.get(position);
                if (onSpinnerItemClick != null) {
                    onSpinnerItemClick.onClick(company.getCompanyName(), company.getCompanyId());
                }
                dismiss();
            }
        });
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getContext().getResources().getDisplayMetrics().heightPixels / 2));

        final Button useTextButton = new Button(getContext());
        useTextButton.setVisibility(View.GONE);
        useTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSpinnerItemClick != null) {
                    onSpinnerItemClick.onCustomTextEntered(searchInput.getText().toString().trim());
                }
                dismiss();
            }
        });
        root.addView(useTextButton);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String query = s.toString().trim().toLowerCase(Locale.getDefault());
                shown.clear();
                for (AvailableCompany company : companies) {
                    String name = company.getCompanyName();
                    if (name != null && name.toLowerCase(Locale.getDefault()).contains(query)) {
                        shown.add(company);
                    }
                }
                adapter.updateCompanyList(shown);
                if (allowCustom && query.length() > 0) {
                    useTextButton.setText(getContext().getString(R.string.search_spinner_use_text, s.toString().trim()));
                    useTextButton.setVisibility(View.VISIBLE);
                } else {
                    useTextButton.setVisibility(View.GONE);
                }
            }
        });

        setContentView(root);
        if (fullWidth) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public interface OnSpinnerItemClick {
        void onClick(String name, String companyId);

        void onCustomTextEntered(String text);
    }
}
