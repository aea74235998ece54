/*
 * Shows a searchable directory screen of people, interest categories, chats, communities and
 * companies, each in its own horizontal or grid list. When the fragment appears in its pager,
 * refreshDirectory binds any cached DirectoryData at once, then requests fresh data and rebinds
 * only if the response serializes differently. bindDirectoryData pushes the full lists into the
 * adapters on the UI thread, then builds the interest categories on a background executor, which
 * posts them back to the UI thread. While the fragment is resumed, typing in the search field
 * narrows every list into the filtered lists, and each click handler reads from whichever list is
 * currently shown.
 */
package com.g.ralvatia.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.activity.ChatActivity;
import com.g.ralvatia.activity.GridCompaniesActivity;
import com.g.ralvatia.activity.GridHubActivity;
import com.g.ralvatia.activity.HubEventActivity;
import com.g.ralvatia.activity.JoinedChatListActivity;
import com.g.ralvatia.activity.ViewPublicProfileActivity;
import com.g.ralvatia.adapter.ChatsAdapter;
import com.g.ralvatia.adapter.CompaniesDirectoryAdapter;
import com.g.ralvatia.adapter.DashboardMyJoinedCommunitiesAdapter;
import com.g.ralvatia.adapter.HubPeopleAdapter;
import com.g.ralvatia.adapter.PeopleCategoryTitleAdapter;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.appConfig.models.Rows;
import com.g.ralvatia.controllers.DirectoryController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.retrofit.model.directory.Company;
import com.g.ralvatia.retrofit.model.directory.DirectoryData;
import com.g.ralvatia.retrofit.model.hub.Chat;
import com.g.ralvatia.retrofit.model.hub.Hub;
import com.g.ralvatia.retrofit.model.hub.HubPerson;
import com.g.ralvatia.retrofit.model.hub.PersonCategories;
import com.g.ralvatia.retrofit.model.interests.Interest;
import com.g.ralvatia.tasksExecutor.DefaultExecutorSupplier;
import com.g.ralvatia.utils.GridListPaddingDecoration;
import com.g.ralvatia.utils.ListPaddingDecoration;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.google.gson.Gson;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Acts as the RetryListener, so a retry tap reruns the same cache-then-network refresh that
 * appearing in the pager does.
 */
public class DirectoryFragment extends IntroFragment implements RetryFragment.RetryListener {

    /**
     * Captured in onAttach and used by bindViews and every click handler; the fragment lifecycle
     * attaches before onCreateView, so it is set before any view is built.
     */
    private Context context;
    /**
     * Static, so every getInstance caller gets the same fragment object together with its lists.
     */
    private static DirectoryFragment instance;

    private RelativeLayout rootLayout, memberInterestsLayout, memberSearchLayout, chatsLayout, communitiesLayout, businessesLayout, searchBoxLayout, noResultsLayout;
    private RecyclerView memberInterestsRecycler, memberSearchRecycler, chatsRecycler, communitiesRecycler, businessesRecycler;
    private TextView memberInterestsSeeAll, memberSearchSeeAll, chatsSeeAll, communitiesSeeAll, businessesSeeAll, businessesTitle;
    private MaterialEditText searchField;

    /**
     * Last text from the search watcher. Null or empty means no search, and each click handler
     * uses this test to decide whether an adapter position indexes the filtered lists or the full
     * ones.
     */
    private String searchQuery;
    /**
     * Cleared and refilled by every applySearchFilter call; they hold the items shown while a
     * query is active.
     */
    private ArrayList<HubPerson> filteredPeople = new ArrayList<>();
    private ArrayList<Chat> filteredChats = new ArrayList<>();
    private ArrayList<Hub> filteredHubs = new ArrayList<>();
    private ArrayList<Company> filteredCompanies = new ArrayList<>();

    private PeopleCategoryTitleAdapter categoryTitleAdapter;
    private HubPeopleAdapter peopleAdapter;
    private ChatsAdapter chatsAdapter;
    private DashboardMyJoinedCommunitiesAdapter communitiesAdapter;
    private CompaniesDirectoryAdapter companiesAdapter;

    /**
     * Start empty so the adapters can be built in bindViews, then replaced by the lists from
     * DirectoryData in bindDirectoryData.
     */
    private ArrayList<HubPerson> allPeople = new ArrayList<>();
    private ArrayList<Chat> allChats = new ArrayList<>();
    private ArrayList<Hub> allCommunities = new ArrayList<>();
    private ArrayList<Company> allCompanies = new ArrayList<>();
    /**
     * Kept as the same list object and refilled in place, because categoryTitleAdapter was built
     * on this list.
     */
    private ArrayList<String> categoryTitles = new ArrayList<>();
    /**
     * Maps each interest name, plus the localized "all" string, to the people who have that
     * interest; replaced as a whole after each background rebuild.
     */
    private HashMap<String, ArrayList<HubPerson>> peopleByCategory = new HashMap<>();
    /**
     * Subset of categoryTitles matching the current query; this is what the category row shows
     * while searching.
     */
    private ArrayList<String> filteredTitles = new ArrayList<>();

    private PeopleViewPager peopleViewPager;
    private CompanyDetailsFragment companyDetailsFragment;
    private RetryFragment retryFragment;
    /**
     * Last data that was bound, from cache or network; fetchDirectoryData compares each new
     * response against it.
     */
    private DirectoryData directoryData;

    public DirectoryFragment() {

    }

    /**
     * Creates the shared instance on the first call and returns that same instance on later calls.
     */
    public static DirectoryFragment getInstance() {
        if (instance == null) {
            instance = new DirectoryFragment();
        }
        return instance;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_directory, container, false);
        // Reset on every new view, so the next refresh treats any cached or fetched data as new
        // and binds it into these fresh views.
        directoryData = null;
        bindViews(v);
        return v;
    }

    private void bindViews(View view) {
        rootLayout = view.findViewById(R.id.root);
        searchField = view.findViewById(R.id.search);
        searchField.setFocusableInTouchMode(true);
        // Keeps the reference returned by the formatter, so later code works on whatever field
        // object it hands back.
        searchField = ToolsAndFunctions.formatEditTextForConfigJSON(context, searchField);
        memberInterestsLayout = view.findViewById(R.id.rlMemberInterests);
        memberSearchLayout = view.findViewById(R.id.rlMemberSearch);
        chatsLayout = view.findViewById(R.id.rlChats);
        communitiesLayout = view.findViewById(R.id.rlCommunities);
        businessesLayout = view.findViewById(R.id.rlBusinesses);
        searchBoxLayout = view.findViewById(R.id.rlSearchBox);
        memberInterestsRecycler = view.findViewById(R.id.rvMemberInterest);
        memberSearchRecycler = view.findViewById(R.id.rvMemberSearch);
        chatsRecycler = view.findViewById(R.id.rvChats);
        communitiesRecycler = view.findViewById(R.id.rvCommunities);
        // Tells RecyclerView that item changes do not resize the list itself; the view cache keeps
        // up to 3 off-screen rows bound (10 for businesses below).
        communitiesRecycler.setHasFixedSize(true);
        communitiesRecycler.setItemViewCacheSize(3);
        communitiesRecycler.setDrawingCacheEnabled(true);
        businessesRecycler = view.findViewById(R.id.rvBusinesses);
        businessesRecycler.setHasFixedSize(true);
        businessesRecycler.setItemViewCacheSize(10);
        businessesRecycler.setDrawingCacheEnabled(true);
        memberInterestsSeeAll = view.findViewById(R.id.tvMemberInterestsSeeAll);
        memberSearchSeeAll = view.findViewById(R.id.tvMemberSearchSeeAll);
        chatsSeeAll = view.findViewById(R.id.tvChatsSeeAll);
        communitiesSeeAll = view.findViewById(R.id.tvCommunitiesSeeAll);
        businessesSeeAll = view.findViewById(R.id.tvBusinessesSeeAll);
        businessesTitle = view.findViewById(R.id.tvBusinesses);
        noResultsLayout = view.findViewById(R.id.rlSearchNoResults);

        // Four sections scroll horizontally in a single row; businesses use a two-column vertical
        // grid.
        LinearLayoutManager memberInterestsLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager memberSearchLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager chatsLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager communitiesLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        GridLayoutManager businessesLayoutManager = new GridLayoutManager(context, 2);
        memberInterestsRecycler.addItemDecoration(new ListPaddingDecoration(context));
        memberSearchRecycler.addItemDecoration(new ListPaddingDecoration(context));
        chatsRecycler.addItemDecoration(new ListPaddingDecoration(context));
        communitiesRecycler.addItemDecoration(new ListPaddingDecoration(context));
        businessesRecycler.addItemDecoration(new GridListPaddingDecoration(context));

        memberInterestsRecycler.setLayoutManager(memberInterestsLayoutManager);
        memberSearchRecycler.setLayoutManager(memberSearchLayoutManager);
        chatsRecycler.setLayoutManager(chatsLayoutManager);
        communitiesRecycler.setLayoutManager(communitiesLayoutManager);
        businessesRecycler.setLayoutManager(businessesLayoutManager);

        // Needs rootLayout, searchBoxLayout and searchField, so it must run after they are found
        // above.
        applyThemeColors();

        categoryTitleAdapter = new PeopleCategoryTitleAdapter(context, categoryTitles);
        memberInterestsRecycler.setAdapter(categoryTitleAdapter);
        // Opens the people pager for the tapped category, but only once the categories have been
        // built in the background.
        categoryTitleAdapter.setListener((view1, position) -> {
            Bundle bundle = new Bundle();
            String title;
            if (peopleByCategory != null && peopleByCategory.size() > 0 &&
                    categoryTitles != null && categoryTitles.size() > 0) {
                // While searching, the adapter shows filteredTitles, so the position must be read
                // from that list to get the title that was actually tapped.
                if (searchQuery != null && searchQuery.length() > 0)
                    title = filteredTitles.get(position);
                else
                    title = categoryTitles.get(position);
                bundle.putParcelableArrayList("peopleList", peopleByCategory.get(title));
                bundle.putString("title", title);
                // The index comes from the full title list even when the tapped list was filtered.
                // Example: full titles [All, Music, Art] and query "ar" give filtered [Art];
                // tapping position 0 yields title Art and position 2.
                bundle.putInt("position", categoryTitles.indexOf(title));
                // Passes every category to the pager, not only the tapped one.
                bundle.putParcelableArrayList("personCategories", collectPersonCategories());
                showPeopleViewPager(bundle);
            }
        });

        peopleAdapter = new HubPeopleAdapter(context, allPeople);
        peopleAdapter.setListener((view1, position) -> {
            Intent i = new Intent(context, ViewPublicProfileActivity.class);
            // The position refers to filteredPeople during a search, because applySearchFilter
            // then gives that list to the adapter.
            if (searchQuery != null && searchQuery.length() > 0)
                i.putExtra("VIEW_USER_ID", filteredPeople.get(position).getUserId());
            else
                i.putExtra("VIEW_USER_ID", allPeople.get(position).getUserId());
            context.startActivity(i);
        });
        memberSearchRecycler.setAdapter(peopleAdapter);

        chatsAdapter = new ChatsAdapter(context, allChats, "Community", false, false);
        chatsAdapter.setListener(new ChatsAdapter.OnCommunityItemClickListener() {
            @Override
            public void onCommunityItemClick(View view, int position) {
                // The guard checks allChats, but while searching the chat is taken from
                // filteredChats, matching what the adapter shows.
                if (allChats != null && allChats.size() > 0) {
                    Chat chat = null;
                    if (searchQuery != null && searchQuery.length() > 0)
                        chat = filteredChats.get(position);
                    else
                        chat = allChats.get(position);
                    if (chat != null) {
                        Intent intent = new Intent(context, ChatActivity.class);
                        intent.putExtra("communityId", chat.getChatId());
                        startActivity(intent);
                    }
                }
            }
        });
        chatsRecycler.setAdapter(chatsAdapter);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),1,GridLayoutManager.HORIZONTAL,false);
        communitiesAdapter = new DashboardMyJoinedCommunitiesAdapter(context, allCommunities, false);
        communitiesAdapter.setListener(new DashboardMyJoinedCommunitiesAdapter.OnJoinedEventItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Hub currentHub;
                // As with chats, a non-empty query means the adapter is showing filteredHubs.
                if (searchQuery != null && searchQuery.length() > 0)
                    currentHub = filteredHubs.get(position);
                else
                    currentHub = allCommunities.get(position);
                Intent intent = new Intent(context, HubEventActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("hub", currentHub);
                intent.putExtras(bundle);
                startActivity(intent);
                // The chosen hub is stored as the current hub on a background executor after the
                // activity has been started, which keeps the storage write off the UI thread.
                DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
                    @Override
                    public void run() {
                        SettingsController.setCurrentHub(context, currentHub);
                    }
                });
            }
        });
        communitiesRecycler.setAdapter(communitiesAdapter);

        companiesAdapter = new CompaniesDirectoryAdapter(context, allCompanies, false);
        companiesAdapter.setListener(new CompaniesDirectoryAdapter.OnCompanyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Company company = null;
                if (searchQuery != null && searchQuery.length() > 0)
                    company = filteredCompanies.get(position);
                else
                    company = allCompanies.get(position);
                // A company linked to a community with a non-empty hub id opens as that hub. Any
                // other company opens the company details fragment instead.
                if (company.getLinkedCommunity() != null && company.getLinkedCommunity().getHubId() != null && company.getLinkedCommunity().getHubId().length() > 0) {
                    Intent intent = new Intent(context, HubEventActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("hub", company.getLinkedCommunity());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Bundle companyBundle = new Bundle();
                    companyBundle.putParcelable("company", company);
                    showCompanyDetails(companyBundle);
                }
            }
        });
        businessesRecycler.setAdapter(companiesAdapter);

        // Opens the first entry of categoryTitles. That order follows HashMap key iteration, so
        // which category comes first is not fixed, and the active query is not considered.
        memberInterestsSeeAll.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            String title;
            if (peopleByCategory != null && peopleByCategory.size() > 0 &&
                    categoryTitles != null && categoryTitles.size() > 0) {
                title = categoryTitles.get(0);
                bundle.putParcelableArrayList("peopleList", peopleByCategory.get(title));
                bundle.putParcelableArrayList("personCategories", collectPersonCategories());
                bundle.putString("title", title);
                showPeopleViewPager(bundle);
            }
        });

        memberSearchSeeAll.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // Chooses filteredPeople whenever it has entries, rather than testing searchQuery. The
            // pager title is the see-all label's own text.
            ArrayList<HubPerson> myPeople = allPeople;
            if (filteredPeople != null && filteredPeople.size() > 0)
                myPeople = filteredPeople;
            bundle.putParcelableArrayList("peopleList", myPeople);
            bundle.putString("title", memberSearchSeeAll.getText().toString());
            showPeopleViewPager(bundle);
        });

        // Chats travel as a Serializable inside a nested bundle stored under the "bundle" extra,
        // so the receiving activity must unwrap that bundle first.
        chatsSeeAll.setOnClickListener(v -> {
            Intent intent = new Intent(context, JoinedChatListActivity.class);
            Bundle bundle = new Bundle();
            if (searchQuery != null && searchQuery.length() > 0) {
                bundle.putSerializable("joined_communities", filteredChats);
            } else {
                bundle.putSerializable("joined_communities", allChats);
            }
            intent.putExtra("bundle", bundle);
            context.startActivity(intent);
        });

        communitiesSeeAll.setOnClickListener(v -> {
            Intent intent = new Intent(context, GridHubActivity.class);
            Bundle bundle = new Bundle();
            if (searchQuery != null && searchQuery.length() > 0)
                bundle.putSerializable("hubs", filteredHubs);
            else
                bundle.putSerializable("hubs", allCommunities);
            intent.putExtra("bundle", bundle);
            context.startActivity(intent);
        });

        // Companies go straight into the intent as a parcelable list extra, unlike chats and
        // communities, which are wrapped in a nested bundle.
        businessesSeeAll.setOnClickListener(v -> {
            Intent intent = new Intent(context, GridCompaniesActivity.class);
            if (searchQuery != null && searchQuery.length() > 0)
                intent.putParcelableArrayListExtra("companies", filteredCompanies);
            else
                intent.putParcelableArrayListExtra("companies", allCompanies);
            context.startActivity(intent);
        });

        // When the app config's directory rows give the companies row a title, that title,
        // translated for the current language, replaces the businesses heading.
        AppConfigController.getInstance(getActivity());
        if (AppConfigController.getDirectoryRows() != null) {
            AppConfigController.getInstance(getActivity());
            Rows rows = AppConfigController.getDirectoryRows();
            if (rows.getCompanies() != null && rows.getCompanies().getTitle() != null)
                businessesTitle.setText(ToolsAndFunctions.getTranslationForLanguage(getActivity(), rows.getCompanies().getTitle()));
        }
    }

    /**
     * Applies backgrounds from the app config. getInstance is called before the static getters are
     * read, the same order used throughout this class.
     */
    private void applyThemeColors() {
        AppConfigController.getInstance(context);
        rootLayout.setBackground(ToolsAndFunctions.createBackgroundDrawable(AppConfigController.getDirectoryBackgroundColors()));
        searchBoxLayout.setBackground(ToolsAndFunctions.makeStyleFormsUIWithCustomColor(getActivity(), AppConfigController.getThemePrimaryColor()));
        searchField.setBackground(ToolsAndFunctions.makeStyleFormsUIWithCustomColor(getActivity(), AppConfigController.getThemePrimaryColor()));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * The entry point for loading: each time the fragment becomes visible in its pager, the
     * directory is refreshed.
     */
    @Override
    public void onFragmentAppearedInViewPager() {
        super.onFragmentAppearedInViewPager();
        refreshDirectory();
    }

    /**
     * Cached data is bound first so the screen fills at once. The network fetch then runs whether
     * or not a cache existed.
     */
    private void refreshDirectory() {
        directoryData = SettingsController.getDirectoryData(context);
        if (directoryData != null) {
            bindDirectoryData();
        }
        fetchDirectoryData();
    }

    private void bindDirectoryData() {
        if (directoryData != null) {
            // The fields are replaced before the UI post, so click handlers that read these lists
            // already see the new data even before the adapters are updated.
            allPeople = directoryData.getPeople();
            allChats = directoryData.getChats();
            allCommunities = directoryData.getCommunities();
            allCompanies = directoryData.getCompanies();

            if (getActivity() != null) {
                // runOnUiThread runs the block at once when already on the UI thread and posts it
                // otherwise, so this method works from the network callback as well as from UI
                // code.
                getActivity().runOnUiThread(() -> {
                    // The people row is only hidden here. It becomes visible only through
                    // applySearchFilter when a query matches people.
                    if (allPeople != null && allPeople.size() > 0) {
                        if (peopleAdapter != null) {
                            peopleAdapter.updatePeopleList(allPeople);
                        }
                    } else {
                        memberSearchLayout.setVisibility(View.GONE);
                    }

                    if (allChats != null && allChats.size() > 0) {
                        chatsLayout.setVisibility(View.VISIBLE);
                        if (chatsAdapter != null) {
                            chatsAdapter.updateCommunityList(allChats);
                        }
                    } else {
                        chatsLayout.setVisibility(View.GONE);
                    }

                    if (allCommunities != null && allCommunities.size() > 0) {
                        communitiesLayout.setVisibility(View.VISIBLE);
                        if (communitiesAdapter != null) {
                            communitiesAdapter.updateEventsList(allCommunities);
                        }
                    } else {
                        communitiesLayout.setVisibility(View.GONE);
                    }

                    if (allCompanies != null && allCompanies.size() > 0) {
                        businessesLayout.setVisibility(View.VISIBLE);
                        if (companiesAdapter != null) {
                            companiesAdapter.updateCompaniesList(allCompanies);
                        }
                    } else {
                        businessesLayout.setVisibility(View.GONE);
                    }

                    // Reapplies an active query to the new data so the lists stay filtered after a
                    // refresh. Skipping the empty query also stops applySearchFilter's empty-query
                    // branch from calling back into this method in a loop.
                    if (!TextUtils.isEmpty(searchQuery))
                        applySearchFilter(searchQuery);

                    // Category building runs off the UI thread and posts its result back itself.
                    DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
                        @Override
                        public void run() {
                            buildPeopleCategories(context, allPeople);
                        }
                    });
                });
            }
        }
    }

    private void fetchDirectoryData() {
        // The request takes the user id, auth key and network id stored in settings.
        DirectoryController.getInstance().getDirectoryData(context, SettingsController.getUserID(context), SettingsController.getAuthKey(context), SettingsController.getNetworkId(context), new DirectoryController.DirectoryListener() {
            @Override
            public void onSuccess(DirectoryData data) {
                // Both the new and the current data are serialized with Gson, and the lists are
                // rebound only when the two strings differ, so an unchanged response does not
                // reset them. When directoryData is null, its serialized form differs from that of
                // any non-null response, so the response is bound.
                String newJson = new Gson().toJson(data);
                String oldJson = new Gson().toJson(directoryData);
                if (!(newJson != null ? newJson.trim() : "").equals(oldJson != null ? oldJson.trim() : oldJson)) {
                    directoryData = data;
                    if (directoryData != null) {
                        bindDirectoryData();
                    }
                }
                // A successful response removes the retry screen if one is attached.
                if (retryFragment != null && retryFragment.isAdded()) {
                    removeRetryFragment();
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Groups people by interest name. The "all" key holds the full list itself, and each person is
     * added once under every interest id that maps to a non-empty name. Example: a person with ids
     * [i1, i2], named Music and Art, appears under all, Music and Art.
     */
    private void buildPeopleCategories(Context context, ArrayList<HubPerson> allPeople) {
        HashMap<String, ArrayList<HubPerson>> categoryMap = new HashMap<>();
        categoryMap.put(context.getString(R.string.all), allPeople);
        ArrayList<Interest> interests = SettingsController.getAvailableInterests(context);
        if (interests != null && interests.size() > 0 && allPeople != null) {
            // Maps interest id to name; when two interests share an id, the later name wins.
            HashMap<String, String> mapInterestNames = new HashMap<>();
            for (Interest interest : interests) {
                mapInterestNames.put(interest.getId(), interest.getName());
            }
            for (HubPerson person : allPeople) {
                if (person.getInterests() != null && person.getInterests().size() > 0) {
                    for (String interest : person.getInterests()) {
                        String interestName = mapInterestNames.get(interest);
                        // Interest ids with no known non-empty name are skipped, so that person is
                        // still listed under "all" only.
                        if (interestName != null && interestName.length() > 0) {
                            ArrayList<HubPerson> peopleForCategory = categoryMap.get(interestName);
                            if (peopleForCategory == null)
                                peopleForCategory = new ArrayList<>();
                            peopleForCategory.add(person);
                            categoryMap.put(interestName, peopleForCategory);
                        }
                    }
                }
            }
        }
        if (getActivity() != null) {
            // The swap and rebuild run on the UI thread, so applySearchFilter and the category
            // click handler, which also run there, never see a half-built map.
            getActivity().runOnUiThread(() -> {
                peopleByCategory = categoryMap;
                categoryTitles.clear();
                Set<String> keys = peopleByCategory.keySet();
                for (String key : keys) {
                    categoryTitles.add(key);
                }
                if (categoryTitles != null && categoryTitles.size() > 0) {
                    if (categoryTitleAdapter != null)
                        categoryTitleAdapter.updateTitleList(categoryTitles);
                } else {
                    memberInterestsLayout.setVisibility(View.GONE);
                }
                // Refilters so that filteredTitles reflects the rebuilt titles.
                if (!TextUtils.isEmpty(searchQuery))
                    applySearchFilter(searchQuery);
            });
        }
    }

    /**
     * Returns one PersonCategories per map key, in HashMap iteration order, or an empty list
     * before any categories exist.
     */
    private ArrayList<PersonCategories> collectPersonCategories() {
        ArrayList<PersonCategories> personCategories = new ArrayList<>();
        if (peopleByCategory != null && peopleByCategory.size() > 0) {
            for (String key : peopleByCategory.keySet()) {
                PersonCategories pc = new PersonCategories();
                pc.setTitle(key);
                pc.setPeople(peopleByCategory.get(key));
                personCategories.add(pc);
            }
        }
        return personCategories;
    }

    /**
     * Builds a new details fragment each time and puts it in place of whatever fills the
     * placeholder, on the back stack. commitAllowingStateLoss keeps the commit from throwing after
     * the state has been saved.
     */
    private void showCompanyDetails(Bundle bundle) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        companyDetailsFragment = new CompanyDetailsFragment();
        companyDetailsFragment.setArguments(bundle);
        companyDetailsFragment.setInterfaceCompanyDetails(new CompanyDetailsFragment.InterfaceCompanyDetails() {
            @Override
            public void closeCompanyDetails() {
                removeCompanyDetails();
            }
        });
        transaction.replace(R.id.placeholder, companyDetailsFragment, CompanyDetailsFragment.class.getSimpleName());
        transaction.addToBackStack(CompanyDetailsFragment.class.getSimpleName());
        transaction.commitAllowingStateLoss();
    }

    /**
     * Called through the details fragment's close callback; removes the instance shown last in a
     * separate transaction.
     */
    private void removeCompanyDetails() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.remove(companyDetailsFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Same pattern as showCompanyDetails, for the people pager in the same placeholder.
     */
    private void showPeopleViewPager(Bundle bundle) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        peopleViewPager = new PeopleViewPager();
        peopleViewPager.setArguments(bundle);
        peopleViewPager.setInterfacePeopleViewPager(new PeopleViewPager.InterfacePeopleViewPager() {
            @Override
            public void closePeopleViewPager() {
                removePeopleViewPager();
            }
        });
        transaction.replace(R.id.placeholder, peopleViewPager, PeopleViewPager.class.getSimpleName());
        transaction.addToBackStack(PeopleViewPager.class.getSimpleName());
        transaction.commitAllowingStateLoss();
    }

    private void removePeopleViewPager() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.remove(peopleViewPager);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Removes the retry fragment using the same state-loss-tolerant commit as the other child
     * transactions.
     */
    private void removeRetryFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.remove(retryFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Only afterTextChanged acts: each edit stores the full text as searchQuery and refilters.
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            searchQuery = editable.toString();
            applySearchFilter(searchQuery);
        }
    };

    /**
     * Rebuilds all five filtered lists from the full ones using a case-insensitive substring
     * match, then shows only the sections that have matches. Example: "mar" matches "Maria" and
     * "Omar".
     */
    private void applySearchFilter(String query) {
        // All five lists are cleared first, so each call starts from nothing and results never
        // pile up across keystrokes.
        filteredTitles.clear();
        filteredPeople.clear();
        filteredChats.clear();
        filteredHubs.clear();
        filteredCompanies.clear();
        // With data loaded, an empty query hides the people row, shows the category row and
        // rebinds everything, which gives the full lists back to the adapters; the method then
        // returns before any filtering. With no data, an empty query falls through, and
        // String.contains("") matches every item.
        if (directoryData != null) {
            if (TextUtils.isEmpty(query)) {
                memberSearchLayout.setVisibility(View.GONE);
                memberInterestsLayout.setVisibility(View.VISIBLE);
                // reload all
                if (directoryData != null) {
                    bindDirectoryData();
                }
                return;
            }
        }
        for (String s : categoryTitles) {
            if (s.toLowerCase().contains(query.toLowerCase()))
                filteredTitles.add(s);
        }
        if (allPeople != null)
        for (HubPerson item : allPeople) {
            if (item.getUserName().toLowerCase().contains(query.toLowerCase()))
                filteredPeople.add(item);
        }
        if (allChats != null)
        for (Chat item : allChats) {
            if (item.getChatName().toLowerCase().contains(query.toLowerCase()))
                filteredChats.add(item);
        }
        if (allCommunities != null)
        for (Hub item : allCommunities) {
            if (item.getEventName().toLowerCase().contains(query.toLowerCase()))
                filteredHubs.add(item);
        }
        if (allCompanies != null)
        for (Company item : allCompanies) {
            if (item.getName().toLowerCase().contains(query.toLowerCase()))
                filteredCompanies.add(item);
        }

        // Each section becomes visible only when it has matches, and its adapter then receives the
        // filtered list.
        if (filteredPeople.size() > 0) {
            memberSearchLayout.setVisibility(View.VISIBLE);
            if (peopleAdapter != null)
                peopleAdapter.updatePeopleList(filteredPeople);
        } else {
            memberSearchLayout.setVisibility(View.GONE);
        }

        if (filteredTitles.size() > 0) {
            memberInterestsLayout.setVisibility(View.VISIBLE);
            if (categoryTitleAdapter != null)
                categoryTitleAdapter.updateTitleList(filteredTitles);
        } else {
            memberInterestsLayout.setVisibility(View.GONE);
        }

        if (filteredChats.size() > 0) {
            chatsLayout.setVisibility(View.VISIBLE);
            if (chatsAdapter != null)
                chatsAdapter.updateCommunityList(filteredChats);
        } else {
            chatsLayout.setVisibility(View.GONE);
        }

        if (filteredHubs.size() > 0) {
            communitiesLayout.setVisibility(View.VISIBLE);
            if (communitiesAdapter != null)
                communitiesAdapter.updateEventsList(filteredHubs);
        } else {
            communitiesLayout.setVisibility(View.GONE);
        }

        if (filteredCompanies.size() > 0) {
            businessesLayout.setVisibility(View.VISIBLE);
            if (companiesAdapter != null)
                companiesAdapter.updateCompaniesList(filteredCompanies);
        } else {
            businessesLayout.setVisibility(View.GONE);
        }

        // The no-results panel appears only when all five filtered lists are empty.
        if (filteredTitles.size() == 0 && filteredChats.size() == 0 && filteredHubs.size() == 0 && filteredCompanies.size() == 0 && filteredPeople.size() == 0)
            noResultsLayout.setVisibility(View.VISIBLE);
        else
            noResultsLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and removing in onPause keeps the watcher attached at most once, so
        // edits made while paused are not filtered.
        if (searchField != null) {
            searchField.addTextChangedListener(searchWatcher);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        searchField.removeTextChangedListener(searchWatcher);
    }

    /**
     * Reruns the same cache-then-network refresh that runs when the fragment appears in its pager.
     */
    @Override
    public void retryClicked() {
        refreshDirectory();
    }
}
