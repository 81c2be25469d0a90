/*
 * Keeps enrollment and candidate data as strings in the private preferences file "NSDCeskill". The
 * constructor opens the file once and keeps one editor that every method reuses. Each setter
 * writes its key and commits straight away, so a value is on disk before the call returns. Each
 * getter returns "" when its key was never written or after clearSession. saveCourseEnrollment
 * stores six keys in one commit, while the other setters each store a single key.
 */
package nsdc.eskillindia.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class EnrollmentSessionManager {
    // Shared Preferences
    SharedPreferences prefs;

    // Editor for Shared preferences
    SharedPreferences.Editor prefsEditor;

    // Context
    Context context;

    int unusedCounter = 0;

    private static String logTag = SessionManager.class.getSimpleName();

    public EnrollmentSessionManager(Context context){
        this.context = context;
        // Mode 0 is MODE_PRIVATE. This file is separate from the "NSDC" file used by
        // SessionManager, so clearing one leaves the other intact.
        prefs = context.getSharedPreferences("NSDCeskill", 0);
        prefsEditor = prefs.edit();
    }

    //Course enroll details
    public void saveCourseEnrollment(String courseId,String courseName,String kpCourse,String courseLink,String encryptedKey,String iv) {
        // All six values are queued on the editor before the one commit below, so they are written
        // together in a single disk write.
        prefsEditor.putString("courseidenroll",courseId);
        prefsEditor.putString("course_nameenroll",courseName);
        prefsEditor.putString("kpcourseenroll",kpCourse);
        prefsEditor.putString("courselinkenroll",courseLink);
        prefsEditor.putString("encryptedkey",encryptedKey);
        // The iv value goes into the same commit as the key above it, under the plain key "iv".
        prefsEditor.putString("iv",iv);
        // commit changes
        prefsEditor.commit();
    }

    public String getCourseIdEnroll() {
        // If the key is absent, the "" default is returned, never null, so callers can test
        // isEmpty() safely.
        return prefs.getString("courseidenroll", "");
    }
    public String getCourseNameEnroll() {
        return prefs.getString("course_nameenroll", "");
    }
    public String getKpCourseEnroll() {
        return prefs.getString("kpcourseenroll", "");
    }
    public String getCourseLinkEnroll() {
        return prefs.getString("courselinkenroll", "");
    }

    public String getEncryptedKey() {
        // Returns the value stored by saveCourseEnrollment under "encryptedkey", or "" before any
        // save.
        return prefs.getString("encryptedkey", "");
    }

    public void clearSession(){
        // Clearing all data from Shared Preferences
        prefsEditor.clear();
        prefsEditor.commit();
    }

    public void setSdSec(String sdset) {
        // commit writes synchronously on the calling thread, and its boolean result is not
        // checked. A null argument removes the key, after which getSdSec returns "".
        prefsEditor.putString("sdsec", sdset);
        // commit changes
        prefsEditor.commit();
    }

    public String getSdSec() {
        return prefs.getString("sdsec", "");
    }

    public void setSdSubSec(String sdsubsec) {
        prefsEditor.putString("sdsubsec", sdsubsec);
        // commit changes
        prefsEditor.commit();
    }

    public String getSdSubSec() {
        return prefs.getString("sdsubsec", "");
    }

    public void setSdDis(String sddis) {
        prefsEditor.putString("sddis", sddis);
        // commit changes
        prefsEditor.commit();
    }

    public String getSdDis() {
        return prefs.getString("sddis", "");
    }

    public void setSdState(String sdstate) {
        prefsEditor.putString("sdstate", sdstate);
        // commit changes
        prefsEditor.commit();
    }

    public String getSdState() {
        return prefs.getString("sdstate", "");
    }

    public void setSdCandiScheme(String sdcandischeme) {
        prefsEditor.putString("sdcandischeme", sdcandischeme);
        // commit changes
        prefsEditor.commit();
    }

    public String getSdCandiScheme() {
        return prefs.getString("sdcandischeme", "");
    }

    public void setSdBatId(String sdbatid) {
        prefsEditor.putString("sdbatid", sdbatid);
        // commit changes
        prefsEditor.commit();
    }

    public String getSdBatId() {
        return prefs.getString("sdbatid", "");
    }

    /**
     * The stored key is "sdbatchcenid", which differs from the parameter name. Renaming the key
     * would hide values already saved on the device.
     */
    public void setSdBatchCenId(String sdbatchenid) {
        prefsEditor.putString("sdbatchcenid", sdbatchenid);
        // commit changes
        prefsEditor.commit();
    }

    public String getSdBatchCenId() {
        return prefs.getString("sdbatchcenid", "");
    }

    public void setSdCandiId(String sdcandiid) {
        prefsEditor.putString("sdcandiid", sdcandiid);
        // commit changes
        prefsEditor.commit();
    }

    public String getSdCandiId() {
        return prefs.getString("sdcandiid", "");
    }

    public void setSdTrainingType(String sdtrainingtype) {
        prefsEditor.putString("sdtrainingtype", sdtrainingtype);
        // commit changes
        prefsEditor.commit();
    }

    public String getSdTrainingType() {
        return prefs.getString("sdtrainingtype", "");
    }

    public void setSdCandiDistrict(String sdcandidistrict) {
        prefsEditor.putString("sdcandidistrict", sdcandidistrict);
        // commit changes
        prefsEditor.commit();
    }

    public String getSdCandiDistrict() {
        return prefs.getString("sdcandidistrict", "");
    }

    public void setSdSalutation(String sdsalutation) {
        prefsEditor.putString("sdsalutation", sdsalutation);
        // commit changes
        prefsEditor.commit();
    }

    public String getSdSalutation() {
        return prefs.getString("sdsalutation", "");
    }

    public void setSdTcName(String sdtcname) {
        prefsEditor.putString("sdtcname", sdtcname);
        // commit changes
        prefsEditor.commit();
    }

    public String getSdTcName() {
        return prefs.getString("sdtcname", "");
    }

    public void setSdTcAdd(String sdtcadd) {
        prefsEditor.putString("sdtcadd", sdtcadd);
        // commit changes
        prefsEditor.commit();
    }

    public String getSdTcAdd() {
        return prefs.getString("sdtcadd", "");
    }

    public void setSdEducation(String sdedutype) {
        // Stored under "sdeducation"; getSdEducation reads the same key.
        prefsEditor.putString("sdeducation", sdedutype);
        // commit changes
        prefsEditor.commit();
    }

    public String getSdEducation() {
        return prefs.getString("sdeducation", "");
    }

    public void setSdCat(String sdcaste) {
        // The caste argument is kept under the key "sdcat", which getSdCat reads.
        prefsEditor.putString("sdcat", sdcaste);
        // commit changes
        prefsEditor.commit();
    }

    public String getSdCat() {
        return prefs.getString("sdcat", "");
    }

    public void setSdDbo(String sddbo) {
        prefsEditor.putString("sddbo", sddbo);
        // commit changes
        prefsEditor.commit();
    }

    public String getSdDbo() {
        return prefs.getString("sddbo", "");
    }

    public void setSdJobRole(String sdjobrole) {
        prefsEditor.putString("sdjobrole", sdjobrole);
        // commit changes
        prefsEditor.commit();
    }

    public String getSdJobRole() {
        return prefs.getString("sdjobrole", "");
    }

    public void setSdCer(String sdcertidone) {
        // Stored under "sdcer" and read back by getSdCer.
        prefsEditor.putString("sdcer", sdcertidone);
        // commit changes
        prefsEditor.commit();
    }

    public String getSdCer() {
        return prefs.getString("sdcer", "");
    }

    public void setSdLoc(String sdlocation) {
        prefsEditor.putString("sdloc", sdlocation);
        // commit changes
        prefsEditor.commit();
    }

    public String getSdLoc() {
        return prefs.getString("sdloc", "");
    }

    public void setSdLocSpoc(String sdlocspoc) {
        prefsEditor.putString("sdlocspoc", sdlocspoc);
        // commit changes
        prefsEditor.commit();
    }

    public String getSdLocSpoc() {
        return prefs.getString("sdlocspoc", "");
    }

    public void setSdLocSpocMobi(String sdlocspocmobile) {
        prefsEditor.putString("sdlocspocmobi", sdlocspocmobile);
        // commit changes
        prefsEditor.commit();
    }

    public String getSdLocSpocMobi() {
        return prefs.getString("sdlocspocmobi", "");
    }

    public void setSdLocSpocEmail(String sdlocspocemail) {
        prefsEditor.putString("sdlocspocemail", sdlocspocemail);
        // commit changes
        prefsEditor.commit();
    }

    public String getSdLocSpocEmail() {
        return prefs.getString("sdlocspocemail", "");
    }

    public void setSdAss(String sdass) {
        prefsEditor.putString("sdass", sdass);
        // commit changes
        prefsEditor.commit();
    }

    public String getSdAss() {
        return prefs.getString("sdass", "");
    }

    public void setSdCanId1(String sdcanid1) {
        prefsEditor.putString("sdcanid1", sdcanid1);
        // commit changes
        prefsEditor.commit();
    }

    public String getSdCanId1() {
        return prefs.getString("sdcanid1", "");
    }

    /**
     * Part and part name use two different keys, "sdpart" and "sdpartname". The getter just below
     * reads the name, and getSdPart further down reads "sdpart".
     */
    public void setSdPart(String sdPart) {
        prefsEditor.putString("sdpart", sdPart);
        // commit changes
        prefsEditor.commit();
    }

    public String getSdPartName() {
        return prefs.getString("sdpartname", "");
    }

    public void setSdPartName(String sdPartName) {
        prefsEditor.putString("sdpartname", sdPartName);
        // commit changes
        prefsEditor.commit();
    }

    public String getSdPart() {
        return prefs.getString("sdpart", "");
    }

    public void setSdResult(String sdresult) {
        prefsEditor.putString("sdresult", sdresult);
        // commit changes
        prefsEditor.commit();
    }

    public String getSdResult() {
        return prefs.getString("sdresult", "");
    }

    public void setCandiPin(String candipin) {
        // Unlike the other candidate fields, this key has no "sd" prefix. It is still removed by
        // clearSession.
        prefsEditor.putString("candipin", candipin);
        // commit changes
        prefsEditor.commit();
    }

    public String getCandiPin() {
        return prefs.getString("candipin", "");
    }
}
