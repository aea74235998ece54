/*
 * Holds the reply to a profile edit: success code, message, the hubs now available, dashboard
 * entries, optional dashboard tabs and a pending-approval flag. getDashboard decides which
 * dashboard source callers receive.
 */
package com.g.ralvatia.retrofit.model;

import com.g.ralvatia.retrofit.model.hub.Hub;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EditProfileResponse {

    @SerializedName("success")
    @Expose
    public Integer success;

    @SerializedName("message")
    @Expose
    public String message;

    @SerializedName("available_hubs")
    @Expose
    public ArrayList<Hub> availableHubs = null;

    @SerializedName("dashboard")
    @Expose
    public ArrayList<Dashboard> dashboard = null;

    @SerializedName("dashboard_tabs")
    @Expose
    public RegisterModel.DashboardTabs dashboardTabs = null;

    /**
     * Filled from is_pending_approval; primitive, so a missing key reads as false.
     */
    @SerializedName("is_pending_approval")
    @Expose
    public boolean isGlobalApprovalPending;

    public ArrayList<Hub> getAvailableHubs() {
        return availableHubs;
    }

    // When dashboard tabs are present, their tab bar and home page entries replace the plain dashboard list
    public ArrayList<Dashboard> getDashboard() {
        if(getDashboardTabs()!=null){
            // A new list is built on every call, so changes to it never reach the tab lists, while
            // the other branch returns the stored field itself.
            ArrayList<Dashboard> dashboardArrayList = new ArrayList<>();
            if(getDashboardTabs().getTabBar()!=null && getDashboardTabs().getTabBar().size()>0){
                // Tab bar entries go first, then home page entries: with 2 tab bar and 3 home page
                // entries the result holds 5, the tab bar ones at positions 0 and 1.
                dashboardArrayList.addAll(getDashboardTabs().getTabBar());
            }

            if(getDashboardTabs().getHomePage()!=null && getDashboardTabs().getHomePage().size()>0){
                dashboardArrayList.addAll(getDashboardTabs().getHomePage());
            }

            // Returned even when empty, so when tabs are present but both of their lists are
            // missing, the plain dashboard field is not used as a fallback.
            return dashboardArrayList;

        }else{
            return dashboard;
        }

    }

    public RegisterModel.DashboardTabs getDashboardTabs() {
        return dashboardTabs;
    }

    public String getMessage() {
        return message;
    }

    public Integer getSuccess() {
        return success;
    }

    public boolean isGlobalApprovalPending() {
        return isGlobalApprovalPending;
    }

    public void setAvailableHubs(ArrayList<Hub> availableHubs) {
        this.availableHubs = availableHubs;
    }

    /**
     * While dashboardTabs is non-null, a list set here is not what getDashboard returns.
     */
    public void setDashboard(ArrayList<Dashboard> dashboard) {
        this.dashboard = dashboard;
    }

    public void setDashboardTabs(RegisterModel.DashboardTabs dashboardTabs) {
        this.dashboardTabs = dashboardTabs;
    }

    public void setGlobalApprovalPending(boolean globalApprovalPending) {
        isGlobalApprovalPending = globalApprovalPending;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

}
