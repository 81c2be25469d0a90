/*
 * Keeps the login state, search filters, profile fields and assorted ids in the private
 * preferences file "NSDC". As in EnrollmentSessionManager, one editor is created in the
 * constructor, and every setter commits right after writing. Getters return a default when their
 * key is missing: "" for strings, "0" for the contest id and coupon code, false for flags, 0 for
 * ints and a new empty set for filter sets. clearSession empties the whole file, which also logs
 * the user out because isLoggedIn then reads false.
 */
package nsdc.eskillindia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class SessionManager {
    // Shared Preferences
    SharedPreferences prefs;

    // Editor for Shared preferences
    SharedPreferences.Editor prefsEditor;

    // Context
    Context context;

    int unusedCounter = 0;

    /**
     * Used only as the tag of the log line in setLoggedIn.
     */
    private static String logTag = "f";

    public SessionManager(Context context){
        this.context = context;
        // Mode 0 is MODE_PRIVATE. This file is separate from "NSDCeskill", so the two managers
        // never overwrite each other's keys.
        prefs = context.getSharedPreferences("NSDC", 0);
        prefsEditor = prefs.edit();
    }

    //This will keep the session alive, logged in only
    public void setLoggedIn(boolean isLoggedIn){
        prefsEditor.putBoolean("isLoggedIn", isLoggedIn);
        // The commit happens before the log line, so the flag is already stored when the message
        // appears.
        prefsEditor.commit();
        Log.d(logTag, "User login session modified!");
    }
    //this will tell if the session is logged in or not
    public boolean isLoggedIn(){
        // This returns false both for a fresh install and after clearSession.
        return prefs.getBoolean("isLoggedIn", false);
    }

    //Searchsession
    public void setFilerApplied(boolean FilerApplied){
        prefsEditor.putBoolean("FilerApplied", FilerApplied);
        prefsEditor.commit();
        Log.d("SearchSession", "SearchSessionApplies " + FilerApplied);
    }

    public boolean isFilerApplied(){
        // The flag is read twice, once for the log and once to return. Both reads come from the
        // same stored value.
        Log.d("SearchSessionReturn", " " + prefs.getBoolean("FilerApplied", false));
        return prefs.getBoolean("FilerApplied", false);
    }
    //Searchsession L2
    public void setFilerAppliedL2(boolean FilerAppliedL2){
        prefsEditor.putBoolean("FilerAppliedL2", FilerAppliedL2);
        prefsEditor.commit();
        Log.d("SearchSession", "SearchSessionApplies " + FilerAppliedL2);
    }

    public boolean isFilerAppliedL2(){
        Log.d("SearchSessionReturn", " " + prefs.getBoolean("FilerAppliedL2", false));
        return prefs.getBoolean("FilerAppliedL2", false);
    }
    //search word
    public void setSearchWord(String searchword) {
        prefsEditor.putString("searchword", searchword);
        // commit changes
        prefsEditor.commit();
    }
    public String getSearchWord() {
        return prefs.getString("searchword", "");
    }
    //cpname and cpid
    public void setCpNameAndIdOff(String cpnameoff, String cpidoff) {
        // Name and id go into one commit, so the pair is always written together.
        prefsEditor.putString("cpnameoff", cpnameoff);
        prefsEditor.putString("cpidoff", cpidoff);
        prefsEditor.commit();
    }
    public String getCpNameOff() {
        return prefs.getString("cpnameoff", "");
    }
    public String getCpIdOff() {
        return prefs.getString("cpidoff", "");
    }
    //kpname and kpid
    public void setKpNameAndIdOff(String kpnameoff, String kpidoff) {
        prefsEditor.putString("kpnameoff", kpnameoff);
        prefsEditor.putString("kpidoff", kpidoff);
        prefsEditor.commit();
    }
    public String getKpNameOff() {
        return prefs.getString("kpnameoff", "");
    }
    public String getKpIdOff() {
        return prefs.getString("kpidoff", "");
    }
    //filters
    public void setFilterCp(Set<String> setfiltercp){
        // The set is stored under "filtercp" as part of the commit. Passing null removes the key,
        // and getFilterCp then falls back to an empty set.
        prefsEditor.putStringSet("filtercp", setfiltercp);
        // commit changes
        prefsEditor.commit();
    }

    public Set<String> getFilterCp() {
        // A missing key yields a fresh empty HashSet, never null. A set returned for a stored key
        // belongs to SharedPreferences and must not be modified in place; copy it, change the
        // copy, then store it.
        return prefs.getStringSet("filtercp", new HashSet<String>());
    }

    public void setFilterDuaId(Set<String> setfilterduaid){
        prefsEditor.putStringSet("filterduaid", setfilterduaid);
        // commit changes
        prefsEditor.commit();
    }

    public Set<String> getFilterDuaId() {
        return prefs.getStringSet("filterduaid", new HashSet<String>());
    }

    public void setFilterFeeId(Set<String> setfilterfeeid){
        prefsEditor.putStringSet("filterfeeid", setfilterfeeid);
        // commit changes
        prefsEditor.commit();
    }

    public Set<String> getFilterFeeId() {
        return prefs.getStringSet("filterfeeid", new HashSet<String>());
    }

    public void setFilterKp(Set<String> setfilterkp){
        prefsEditor.putStringSet("filterkp", setfilterkp);
        // commit changes
        prefsEditor.commit();
    }

    public Set<String> getFilterKp() {
        return prefs.getStringSet("filterkp", new HashSet<String>());
    }

    public void setFilterLangId(Set<String> setfilterlangid){
        prefsEditor.putStringSet("filterlangid", setfilterlangid);
        // commit changes
        prefsEditor.commit();
    }

    public Set<String> getFilterLangId() {
        return prefs.getStringSet("filterlangid", new HashSet<String>());
    }

    public void setFilterPreId(Set<String> setfilterpreid){
        prefsEditor.putStringSet("filterpreid", setfilterpreid);
        // commit changes
        prefsEditor.commit();
    }

    public Set<String> getFilterPreId() {
        return prefs.getStringSet("filterpreid", new HashSet<String>());
    }

    public void setFilterSecId(Set<String> setfiltersecid){
        prefsEditor.putStringSet("filtersecid", setfiltersecid);
        // commit changes
        prefsEditor.commit();
    }

    public Set<String> getFilterSecId() {
        // This default matches the other filter getters, so callers can always iterate the result.
        return prefs.getStringSet("filtersecid", new HashSet<String>());
    }

    //Course id
    public void setCourseId(String courseid) {
        prefsEditor.putString("courseid", courseid);
        // commit changes
        prefsEditor.commit();
    }

    public String getCourseId() {
        return prefs.getString("courseid", "");
    }

    //Course details number
    public void setCourseDetailsNumber(String coursedetailsnumber) {
        prefsEditor.putString("coursedetailsnumber", coursedetailsnumber);
        // commit changes
        prefsEditor.commit();
    }

    //userIdFor
    public void setUserIdFor(String useridfor) {
        prefsEditor.putString("useridfor", useridfor);
        // commit changes
        prefsEditor.commit();
    }
    public String getUserIdFor() {
        return prefs.getString("useridfor", "");
    }

    //qp id for job role
    public void setQpIdJobRole(String qpidjobrole) {
        prefsEditor.putString("qpidjobrole", qpidjobrole);
        // commit changes
        prefsEditor.commit();
    }

    public String getQpIdJobRole() {
        return prefs.getString("qpidjobrole", "");
    }

    //viewBtn
    public void setViewBtn(String viewbtn) {
        prefsEditor.putString("viewbtn", viewbtn);
        // commit changes
        prefsEditor.commit();
    }

    public String getViewBtn() {
        return prefs.getString("viewbtn", "");
    }

    //timeenroll
    public void setTimeEnroll(String timeenroll) {
        prefsEditor.putString("timeenroll", timeenroll);
        // commit changes
        prefsEditor.commit();
    }

    public String getTimeEnroll() {
        return prefs.getString("timeenroll", "");
    }

    //Backpress
    public void setSearchBackPress(String setsearchbackpress) {
        prefsEditor.putString("setsearchbackpress", setsearchbackpress);
        // commit changes
        prefsEditor.commit();
    }

    public String getSearchBackPress() {
        return prefs.getString("setsearchbackpress", "");
    }

    //user id
    public void setUserId(String userid) {
        prefsEditor.putString("userid", userid);
        // commit changes
        prefsEditor.commit();
    }

    public String getUserId() {
        return prefs.getString("userid", "");
    }

    //mobile number
    public void setMobileNumber(String mobilenumber) {
        prefsEditor.putString("mobilenumber", mobilenumber);
        // commit changes
        prefsEditor.commit();
    }

    public String getMobileNumber() {
        return prefs.getString("mobilenumber", "");
    }

    //mail id for enrollment
    public void setMailIdEnroll(String mailidenroll) {
        prefsEditor.putString("mailidenroll", mailidenroll);
        // commit changes
        prefsEditor.commit();
    }

    public String getMailIdEnroll() {
        return prefs.getString("mailidenroll", "");
    }

    //contest id
    public void setContestId(String contestid) {
        // The key starts with a capital C ("Contestid"). Keys are case-sensitive, so "contestid"
        // would be a different entry.
        prefsEditor.putString("Contestid", contestid);
        // commit changes
        prefsEditor.commit();
    }

    public String getContestId() {
        // The default is "0" rather than "", so callers cannot tell an unset contest id from a
        // stored "0".
        return prefs.getString("Contestid", "0");
    }

    public void setCouponCode(String couponcode) {
        prefsEditor.putString("CouponCode", couponcode);
        // commit changes
        prefsEditor.commit();
    }

    public void setCouponCodeFor(String key, String couponcode) {
        // The key is "CouponCode" followed by the given key; for example, key "X" writes
        // "CouponCodeX". getCouponCode reads only "CouponCode" itself, so it does not see these
        // values.
        prefsEditor.putString("CouponCode"+ key, couponcode);
        // commit changes
        prefsEditor.commit();
    }

    public String getCouponCode() {
        // The default is "0", matching getContestId.
        return prefs.getString("CouponCode", "0");
    }

    //image path
    public void setPicLoc(String picloc) {
        prefsEditor.putString("pic_loc", picloc);
        // commit changes
        prefsEditor.commit();
    }

    public String getPicLoc() {
        return prefs.getString("pic_loc", "");
    }

    //candidate name
    public void setCanName(String canname) {
        prefsEditor.putString("can_name", canname);
        // commit changes
        prefsEditor.commit();
    }

    public String getCanName() {
        return prefs.getString("can_name", "");
    }

    //lastname
    public void setLastName(String lastname) {
        prefsEditor.putString("lastname", lastname);
        // commit changes
        prefsEditor.commit();
    }

    public String getLastName() {
        return prefs.getString("lastname", "");
    }

    //setdob
    public void setDob(String setdob) {
        // The key is "setdob", not "dob"; getDob reads the same key.
        prefsEditor.putString("setdob", setdob);
        // commit changes
        prefsEditor.commit();
    }

    public String getDob() {
        return prefs.getString("setdob", "");
    }

    //address1
    public void setAddress1(String address1) {
        prefsEditor.putString("address1", address1);
        // commit changes
        prefsEditor.commit();
    }

    public String getAddress1() {
        return prefs.getString("address1", "");
    }

    //address2
    public void setAddress2(String address2) {
        prefsEditor.putString("address2", address2);
        // commit changes
        prefsEditor.commit();
    }

    public String getAddress2() {
        return prefs.getString("address2", "");
    }

    //getlang
    public void setLang(String lang) {
        prefsEditor.putString("lang", lang);
        // commit changes
        prefsEditor.commit();
    }

    public String getLang() {
        return prefs.getString("lang", "");
    }

    //getgender
    public void setGender(String gender) {
        // Gender, caste, state and city are stored under keys that start with "get" ("getgender",
        // "getcaste", and so on). The getters read those same names.
        prefsEditor.putString("getgender", gender);
        // commit changes
        prefsEditor.commit();
    }

    public String getGender() {
        return prefs.getString("getgender", "");
    }

    //getcaste
    public void setCaste(String caste) {
        prefsEditor.putString("getcaste", caste);
        // commit changes
        prefsEditor.commit();
    }

    public String getCaste() {
        return prefs.getString("getcaste", "");
    }

    //getState
    public void setState(String state) {
        prefsEditor.putString("getstate", state);
        // commit changes
        prefsEditor.commit();
    }

    public String getState() {
        return prefs.getString("getstate", "");
    }

    //getcity
    public void setCity(String city) {
        prefsEditor.putString("getcity", city);
        // commit changes
        prefsEditor.commit();
    }

    public String getCity() {
        return prefs.getString("getcity", "");
    }

    //notimess
    public void setNotiMess(String notimess) {
        prefsEditor.putString("notimess", notimess);
        // commit changes
        prefsEditor.commit();
    }

    public String getNotiMess() {
        return prefs.getString("notimess", "");
    }

    //get pincode
    public void setPinCode(String getpincode) {
        // Stored under "getpincode", which getPinCode reads.
        prefsEditor.putString("getpincode", getpincode);
        // commit changes
        prefsEditor.commit();
    }

    public String getPinCode() {
        return prefs.getString("getpincode", "");
    }

    //setNok
    public void setNok(String setNok) {
        // The mixed-case keys "setNok" and "setNokemail" must be matched exactly by their getters.
        prefsEditor.putString("setNok", setNok);
        // commit changes
        prefsEditor.commit();
    }

    public String getNok() {
        return prefs.getString("setNok", "");
    }

    //setNokemail
    public void setNokEmail(String setNokemail) {
        prefsEditor.putString("setNokemail", setNokemail);
        // commit changes
        prefsEditor.commit();
    }

    public String getNokEmail() {
        return prefs.getString("setNokemail", "");
    }

    //setQualifi
    public void setQualifi(String getqualifi) {
        prefsEditor.putString("getqualifi", getqualifi);
        // commit changes
        prefsEditor.commit();
    }

    public String getQualifi() {
        return prefs.getString("getqualifi", "");
    }

    //edudet
    public void setEduDet(String getedudet) {
        prefsEditor.putString("getedudet", getedudet);
        // commit changes
        prefsEditor.commit();
    }

    public String getEduDet() {
        return prefs.getString("getedudet", "");
    }

    //sector Int add
    public void setSectorIntAdd(int sectorintadd) {
        // Ints are stored with putInt and read with getInt. A default of 0 means an unset value
        // reads the same as a stored 0.
        prefsEditor.putInt("sectorintadd", sectorintadd);
        // commit changes
        prefsEditor.commit();
    }

    public int getSectorIntAdd() {
        return prefs.getInt("sectorintadd", 0);
    }

    //sector Id add
    public void setSectorIdParti(int sectoridparti) {
        prefsEditor.putInt("sectoridparti", sectoridparti);
        // commit changes
        prefsEditor.commit();
    }

    public int getSectorIdParti() {
        return prefs.getInt("sectoridparti", 0);
    }

    //feedback id
    public void setFeedbackId(int feedbackid) {
        // The feedback id is read back as 0 until it is first set and again after clearSession.
        prefsEditor.putInt("feedbackid", feedbackid);
        // commit changes
        prefsEditor.commit();
    }

    public int getFeedbackId() {
        return prefs.getInt("feedbackid", 0);
    }

    //Storing non kp url
    public void setNonUrl(String nonurl) {
        prefsEditor.putString("nonurl", nonurl);
        // commit changes
        prefsEditor.commit();
    }
    public String getNonUrl() {
        return prefs.getString("nonurl", "");
    }

    //otp email
    public void setOtpMail(String otpmail) {
        prefsEditor.putString("otpmail", otpmail);
        // commit changes
        prefsEditor.commit();
    }
    public String getOtpMail() {
        return prefs.getString("otpmail", "");
    }

    //otp mobile
    public void setOtpMobile(String otpmobile) {
        prefsEditor.putString("otpmobile", otpmobile);
        // commit changes
        prefsEditor.commit();
    }
    public String getOtpMobile() {
        return prefs.getString("otpmobile", "");
    }

    //sso_type kp
    public void setSsoTypeKp(String typeallssokp, String ssotypekp) {
        // Both sso values are queued before the single commit, so they are written together.
        prefsEditor.putString("typeallssokp", typeallssokp);
        prefsEditor.putString("ssotypekp", ssotypekp);
        // commit changes
        prefsEditor.commit();
    }

    //sso_type normal
    public void setTypeSso(String typesso) {
        prefsEditor.putString("typesso", typesso);
        // commit changes
        prefsEditor.commit();
    }

    public String getTypeSso() {
        return prefs.getString("typesso", "");
    }

    public void clearSession(){
        // Clearing all data from Shared Preferences
        prefsEditor.clear();
        prefsEditor.commit();
    }
}
