/*
 * Gson target for a large response describing the user, their network, dashboard entries,
 * locations, companies, memberships, help desks and pending agreements. Most accessors return
 * fields as parsed. getDashboard builds its list from the dashboard_tabs object when present and
 * falls back to the flat dashboard array otherwise. getShadowBannedUsers replaces a missing list
 * with an empty one. The Boolean flags start false through their initializers, which run because
 * Gson uses the implicit no-argument constructor, so they read false when the response leaves them
 * out.
 */
package com.g.ralvatia.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RegisterModel {

    @SerializedName("success")
    @Expose
    public Integer success;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Primitive booleans like this one and approvalPending read false when their keys are absent.
     */
    @SerializedName("debug_mode")
    @Expose
    public boolean debugMode;
    /**
     * Nested User with the id, auth key, role flags and the available interests, communities and
     * hubs; it is null when the user key is absent.
     */
    @SerializedName("user")
    @Expose
    public User user;
    @Expose
    @SerializedName("is_pending_approval")
    public boolean approvalPending;
    @Expose
    @SerializedName("network_id")
    public String networkId;
    @Expose
    @SerializedName("network")
    public Network network;

    /**
     * Flat dashboard list, which getDashboard returns only when dashboardTabs is null.
     */
    @Expose
    @SerializedName("dashboard")
    public ArrayList<Dashboard> dashboard = null;

    @Expose
    @SerializedName("dashboard_tabs")
    public DashboardTabs dashboardTabs = null;

    /**
     * When dashboard_tabs was sent, builds a new list with every tab-bar entry first and then
     * every home-page entry, skipping a group that is null or empty. For example, two tab-bar
     * entries and three home-page entries give a five-entry list in that order, and the dashboard
     * field is ignored. If dashboardTabs exists but both groups are empty, the result is an empty
     * list, not null. Without dashboardTabs, the stored dashboard list itself is returned and may
     * be null, so only that branch lets callers change the model through the result.
     */
    public ArrayList<Dashboard> getDashboard() {
        if (getDashboardTabs() != null) {
            ArrayList<Dashboard> dashboards = new ArrayList<>();
            if (DashboardTabs.tabBarOf(getDashboardTabs()) != null && DashboardTabs.tabBarOf(getDashboardTabs()).size() > 0) {
                dashboards.addAll(DashboardTabs.tabBarOf(getDashboardTabs()));
            }
            if (DashboardTabs.homePageOf(getDashboardTabs()) != null && DashboardTabs.homePageOf(getDashboardTabs()).size() > 0) {
                dashboards.addAll(DashboardTabs.homePageOf(getDashboardTabs()));
            }
            return dashboards;
        }
        return dashboard;
    }

    /**
     * Nested Gson target for dashboard_tabs, holding the tab-bar and home-page lists that
     * getDashboard joins.
     */
    public static class DashboardTabs {
        @Expose
        @SerializedName("tabbar")
        public ArrayList<Dashboard> tabBar;

        @Expose
        @SerializedName("homepage")
        public ArrayList<Dashboard> homePage;

        public ArrayList<Dashboard> getHomePage() {
            return homePage;
        }

        public ArrayList<Dashboard> getTabBar() {
            return tabBar;
        }

        public void setHomePage(ArrayList<Dashboard> homePage) {
            this.homePage = homePage;
        }

        public void setTabBar(ArrayList<Dashboard> tabBar) {
            this.tabBar = tabBar;
        }

        /**
         * Static access to a DashboardTabs tab bar. The argument must be non-null, and
         * getDashboard checks this before calling this method and homePageOf.
         */
        public static ArrayList<Dashboard> tabBarOf(DashboardTabs tabs) {
            return tabs.getTabBar();
        }

        public static ArrayList<Dashboard> homePageOf(DashboardTabs tabs) {
            return tabs.getHomePage();
        }
    }

    public DashboardTabs getDashboardTabs() {
        return dashboardTabs;
    }

    public void setDashboardTabs(DashboardTabs dashboardTabs) {
        this.dashboardTabs = dashboardTabs;
    }

    /**
     * These three list fields start null and stay null when their keys are absent.
     */
    @Expose
    @SerializedName("available_locations")
    public ArrayList<AvailableLocation> availableLocations = null;
    @Expose
    @SerializedName("available_companies")
    public ArrayList<AvailableCompany> availableCompanies = null;
    @Expose
    @SerializedName("matched_company")
    public ArrayList<MatchedCompany> matchedCompanies = null;



    /**
     * Integer with no initializer, so it is null rather than 0 when available_memberships is
     * missing.
     */
    @Expose
    @SerializedName("available_memberships")
    public Integer availableMemberships;
    @Expose
    @SerializedName("hype_access_key")
    public String hypeAccessKey = null;
    /**
     * These flag Booleans start as false, so they read false rather than null when their keys are
     * absent.
     */
    @Expose
    @SerializedName("membership_enabled")
    public Boolean membershipNetworkEnable = false;

    @Expose
    @SerializedName("memberships_subscribed")
    public Boolean membershipActive = false;

    @Expose
    @SerializedName("is_email_verification_disabled")
    public Boolean emailVerificationDisabled = false;
    @Expose
    @SerializedName("restrict_locations")
    public Boolean locationRestricted = false;

    @Expose
    @SerializedName("existing_profile")
    public ExistingProfile existingProfile;

    public ExistingProfile getExistingProfile() {
        return existingProfile;
    }

    public ExistingProfileStory getExistingProfileStory() {
        return existingProfileStory;
    }

    public void setExistingProfileStory(ExistingProfileStory existingProfileStory) {
        this.existingProfileStory = existingProfileStory;
    }

    @Expose
    @SerializedName("existing_profile_story")
    public ExistingProfileStory existingProfileStory;

    public void setExistingProfile(ExistingProfile existingProfile) {
        this.existingProfile = existingProfile;
    }

    public Boolean getMembershipNetworkEnable() {
        return membershipNetworkEnable;
    }

    public void setMembershipNetworkEnable(Boolean membershipNetworkEnable) {
        this.membershipNetworkEnable = membershipNetworkEnable;
    }

    public Integer getAvailableMemberships() {
        return availableMemberships;
    }

    public void setAvailableMemberships(Integer availableMemberships) {
        this.availableMemberships = availableMemberships;
    }

    public Boolean getMembershipActive() {
        return membershipActive;
    }

    public void setMembershipActive(Boolean membershipActive) {
        this.membershipActive = membershipActive;
    }

    public void setMatchedCompanies(ArrayList<MatchedCompany> matchedCompanies) {
        this.matchedCompanies = matchedCompanies;
    }

    public void setHypeAccessKey(String hypeAccessKey) {
        this.hypeAccessKey = hypeAccessKey;
    }


    public Integer getSuccess() {
        return success;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setDashboard(ArrayList<Dashboard> dashboard) {
        this.dashboard = dashboard;
    }

    /**
     * Boxed, with no initializer, so getDynamicMenuEnabled can return null, and unboxing that null
     * straight into a boolean throws.
     */
    @Expose
    @SerializedName("dashboard_menu_enabled")
    public Boolean dynamicMenuEnabled;
    @Expose
    @SerializedName("shadow_banned_users")
    public ArrayList<String> shadowBannedUsers;

    public Boolean getDynamicMenuEnabled() {
        return dynamicMenuEnabled;
    }

    public void setDynamicMenuEnabled(Boolean dynamicMenuEnabled) {
        this.dynamicMenuEnabled = dynamicMenuEnabled;
    }

    /**
     * Never returns null: on the first call a missing list is replaced by an empty ArrayList
     * stored in the field, so later calls, and callers that add to it, share that one list.
     */
    public ArrayList<String> getShadowBannedUsers() {
        if (shadowBannedUsers == null) {
            shadowBannedUsers = new ArrayList<>();
        }
        return shadowBannedUsers;
    }

    public void setShadowBannedUsers(ArrayList<String> shadowBannedUsers) {
        this.shadowBannedUsers = shadowBannedUsers;
    }

    /**
     * Nested Gson target for one entry of the helpdesks array, holding an id and a name.
     */
    public static class HelpDesk {

        @Expose
        @SerializedName("helpdesk_id")
        public String helpDeskId;
        @Expose
        @SerializedName("helpdesk_name")
        public String helpDeskName;

        public String getHelpDeskId() {
            return helpDeskId;
        }

        public void setHelpDeskId(String helpDeskId) {
            this.helpDeskId = helpDeskId;
        }

        public String getHelpDeskName() {
            return helpDeskName;
        }

        public void setHelpDeskName(String helpDeskName) {
            this.helpDeskName = helpDeskName;
        }

    }

    /**
     * This list and issueReportingEmergencyContact stay null when their keys are absent, and their
     * getters add no default.
     */
    @SerializedName("helpdesks")
    @Expose
    public ArrayList<HelpDesk> helpDesks;

    @SerializedName("issue_reporting_emergency_contact")
    @Expose
    public String issueReportingEmergencyContact;

    public ArrayList<HelpDesk> getHelpDesks() {
        return helpDesks;
    }

    public void setHelpDesks(ArrayList<HelpDesk> helpDesks) {
        this.helpDesks = helpDesks;
    }

    public String getIssueReportingEmergencyContact() {
        return issueReportingEmergencyContact;
    }

    public void setIssueReportingEmergencyContact(String issueReportingEmergencyContact) {
        this.issueReportingEmergencyContact = issueReportingEmergencyContact;
    }

    /**
     * approvalPending has only a getter, so it is set only from parsed JSON or by direct access to
     * the public field.
     */
    public boolean isApprovalPending() {
        return approvalPending;
    }

    public String getNetworkId() {
        return networkId;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public Network getNetwork() {
        return network;
    }

    public void setNetwork(Network network) {
        this.network = network;
    }

    public ArrayList<AvailableLocation> getAvailableLocations() {
        return availableLocations;
    }

    public void setAvailableLocations(ArrayList<AvailableLocation> availableLocations) {
        this.availableLocations = availableLocations;
    }

    public ArrayList<AvailableCompany> getAvailableCompanies() {
        return availableCompanies;
    }

    public void setAvailableCompanies(ArrayList<AvailableCompany> availableCompanies) {
        this.availableCompanies = availableCompanies;
    }

    public ArrayList<MatchedCompany> getMatchedCompanies() {
        return matchedCompanies;
    }

    public void setEmailVerificationDisabled(Boolean emailVerificationDisabled) {
        this.emailVerificationDisabled = emailVerificationDisabled;
    }

    public Boolean getLocationRestricted() {
        return locationRestricted;
    }

    public void setLocationRestricted(Boolean locationRestricted) {
        this.locationRestricted = locationRestricted;
    }

    public Boolean getEmailVerificationDisabled() {
        return emailVerificationDisabled;
    }

    /**
     * Agreements from not_accepted_agreements, typed as a List rather than the ArrayList used
     * elsewhere; null when the key is absent.
     */
    @Expose
    @SerializedName("not_accepted_agreements")
    public List<AgreementData> notAcceptedAgreements;

    public String getHypeAccessKey() {
        return hypeAccessKey;
    }

    public List<AgreementData> getNotAcceptedAgreements() {
        return notAcceptedAgreements;
    }

    public void setNotAcceptedAgreements(List<AgreementData> notAcceptedAgreements) {
        this.notAcceptedAgreements = notAcceptedAgreements;
    }

}
