/*
 * Drives the profile screen under Robolectric, which each test reaches by logging in, opening
 * Account and tapping the profile row. Tests then edit personal, education, demographic, interest
 * or photo data through the screen's dialogs, and check both the refreshed screen and the shared
 * server data. After a save the screen shows a new ProfileFragment, so loaded(previous) waits for
 * that new instance and for its fields to fill before any assertion runs. Most reads and changes
 * of the server data hold the lock on the data object, and the readers return copies (asha) or new
 * arrays (ashaInterests), so later server changes don't shift what a test checks.
 */
package nsdc.eskillindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nsdc.eskillindia.database.MasterDataHelper;
import nsdc.eskillindia.interests.ProfileFragment;
import nsdc.eskillindia.utils.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The profile screen, reached from the Account profile row. */
public class ProfileTest extends AppTestBase {
    /**
     * Set by openProfile and read by loaded, openDialog and the assertions, so openProfile must
     * run first in each test.
     */
    private MainActivity main;

    /**
     * Set for every test in this class, since select relies on a single report of each pick that
     * arrives after layout.
     */
    @Before
    public void realSpinnerSelection() {
        // Spinners report a selection once, after layout, as on a device (Robolectric's default reports it twice).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void defaultSpinnerSelection() {
        // Cleared after each test so the setting does not carry over into other test classes run
        // in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Logs in, opens Account from the bottom bar and taps its profile row. */
    private ProfileFragment openProfile() {
        main = startLoggedIn();
        nav(main, R.id.item_account);
        shown(main, AccountFragment.class);
        click(main, R.id.profileview);
        // Passing null means any shown ProfileFragment counts as new, so the first load only waits
        // for the data.
        return loaded(null);
    }

    /** Waits for a profile other than previous to show its data and counts. */
    private ProfileFragment loaded(ProfileFragment previous) {
        // Compares by identity: until the new fragment replaces previous, the old one's filled
        // fields would pass the checks below too early.
        waitFor("profile reload", () -> shown(main, ProfileFragment.class) != previous);
        ProfileFragment profile = shown(main, ProfileFragment.class);
        // Waits for all three fields, because the tests assert on each of them and a check on only
        // one would not cover the others.
        waitFor("profile data", () -> !text(profile.getView(), R.id.candiname).isEmpty()
                && !text(profile.getView(), R.id.enroll).isEmpty()
                && !text(profile.getView(), R.id.pre_loc_det).isEmpty());
        return profile;
    }

    /**
     * Taps an edit icon on the profile and returns the newest dialog; the click must have shown
     * the dialog by the time lastDialog is read.
     */
    private Dialog openDialog(int editIcon) {
        click(main, editIcon);
        return lastDialog();
    }

    /** Picks the entry that starts with item, and lets the spinner report it. */
    private static void select(Dialog dialog, int spinnerId, String item) {
        Spinner spinner = dialog.findViewById(spinnerId);
        // Requires a position above 0, so a match at index 0 never ends the wait; for "PUNJAB",
        // for example, it waits until PUNJAB appears after the first row.
        waitFor(item + " to be offered", () -> position(spinner, item) > 0);
        spinner.setSelection(position(spinner, item));
        // setSelection alone does not prove the listener ran, so this waits until the spinner
        // reports the picked position.
        waitFor(item + " to be selected", () -> spinner.getSelectedItemPosition() == position(spinner, item));
    }

    /**
     * Returns the first adapter index whose text starts with item, or -1 if there is none; "OBC"
     * would match an entry such as "OBC ...", and only the earliest match is returned.
     */
    private static int position(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (String.valueOf(spinner.getAdapter().getItem(i)).startsWith(item)) {
                return i;
            }
        }
        return -1;
    }

    private static RecyclerView interests(Activity main) {
        // Lays the list out at 1080 by 4000 so its rows are bound and
        // findViewHolderForAdapterPosition returns holders rather than null.
        return laidOut((RecyclerView) main.findViewById(R.id.recyclerinterest), 1080, 4000);
    }

    private static JSONObject asha() throws Exception {
        // Holds the data lock while copying, and rebuilds the first user from its JSON text, so
        // the returned object doesn't change when the server data does.
        synchronized (server.data()) {
            return new JSONObject(server.data().getJSONArray("users").getJSONObject(0).toString());
        }
    }

    private static JSONArray ashaInterests() throws Exception {
        JSONArray mine = new JSONArray();
        synchronized (server.data()) {
            JSONArray all = server.data().getJSONArray("interests");
            for (int i = 0; i < all.length(); i++) {
                // Keeps the server's order, so the newest interest of user "1" ends up last;
                // interestIsAddedAndADuplicateRefused relies on index 2 being the one it added.
                if (all.getJSONObject(i).getString("user_id").equals("1")) {
                    mine.put(all.getJSONObject(i));
                }
            }
        }
        return mine;
    }

    /** Asks for an OTP with the verify label, reads it from the message the stand-in printed and enters it. */
    private void verifyByOtp(Dialog personal, int verifyLabel, String to, int otpInput, int validateButton) {
        personal.findViewById(verifyLabel).performClick();
        // Waits until the newest dialog is the OTP one, recognised by its input field, so the
        // personal dialog is not mistaken for it.
        waitFor("OTP to " + to, () -> lastDialog().isShowing() && lastDialog().findViewById(otpInput) != null);
        // Takes exactly six digits after " to <to>: " in the last printed line; Pattern.quote
        // keeps the dots of an e-mail address literal.
        Matcher otp = Pattern.compile(" to " + Pattern.quote(to) + ": (\\d{6}) ").matcher(printed().get(printed().size() - 1));
        // Uses the printed line as the failure message, so a missing code shows what was actually
        // printed.
        assertTrue(printed().get(printed().size() - 1), otp.find());
        Dialog otpDialog = lastDialog();
        setText(otpDialog.findViewById(otpInput), otp.group(1));
        otpDialog.findViewById(validateButton).performClick();
        // Makes sure validation has finished before the caller edits the personal dialog again or
        // saves.
        waitFor("OTP dialog to close", () -> !otpDialog.isShowing());
    }

    /**
     * Casts to TextView so callers can fill dialog fields without casting each one.
     */
    private static void setText(View field, String value) {
        ((android.widget.TextView) field).setText(value);
    }

    @Test
    public void profileShowsServerDataCompletenessAndCounts() {
        openProfile();
        assertEquals("Asha Verma", text(main, R.id.candiname));
        assertEquals("asha@example.com", text(main, R.id.candimail));
        assertEquals("9876543210", text(main, R.id.phone_number_txt));
        assertEquals("1995", text(main, R.id.yob_data_txt));
        assertEquals("Female", text(main, R.id.gender_txt_det));
        assertEquals("Graduate", text(main, R.id.quali_number_txt));
        assertEquals("B.Com, Delhi University", text(main, R.id.qualide_number_txt));
        assertEquals("DELHI", text(main, R.id.state_number_txt));
        assertEquals("New Delhi", text(main, R.id.pre_loc_det));
        assertEquals("110001", text(main, R.id.pin_number_txt));
        assertEquals("General", text(main, R.id.com_number_txt));
        assertEquals("5", text(main, R.id.enroll));
        assertEquals("3", text(main, R.id.ongoing));
        assertEquals(100, ((ProgressBar) main.findViewById(R.id.progresscompleteness)).getProgress());
        RecyclerView list = interests(main);
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Healthcare Sector Skill Council", text(row, R.id.sector));
        assertEquals("HSS/Q5102 Home Health Aide", text(row, R.id.jobrole));
    }

    @Test
    public void profileWithoutQualificationOrCommunityShows() throws Exception {
        synchronized (server.data()) {
            server.data().getJSONArray("users").getJSONObject(0).put("edu_qualification", JSONObject.NULL)
                    .put("caste", JSONObject.NULL);
        }
        openProfile();
        assertEquals("Asha Verma", text(main, R.id.candiname));
        assertEquals("", text(main, R.id.quali_number_txt));
    }

    @Test
    public void personalDetailsWithReverifiedMobileAndMailAreSaved() throws Exception {
        ProfileFragment profile = openProfile();
        Dialog personal = openDialog(R.id.editpd);
        setText(personal.findViewById(R.id.lastname_txt_edit), "Sharma");
        // Taps the mobile and e-mail edit controls before typing; each changed value then needs
        // its own OTP round before the save goes through.
        personal.findViewById(R.id.mobileeditedit).performClick();
        setText(personal.findViewById(R.id.mobi_txt_edit), "9000000001");
        verifyByOtp(personal, R.id.verifi, "9000000001", R.id.otp_view, R.id.validate_button);
        personal.findViewById(R.id.maileditedit).performClick();
        setText(personal.findViewById(R.id.mail_txt_edit), "asha.sharma@example.com");
        verifyByOtp(personal, R.id.verifiemail, "asha.sharma@example.com", R.id.otp_view_mail, R.id.validate_button_mail);
        personal.findViewById(R.id.savebtn_pd).performClick();

        // Waits for the replacement fragment, whose fields come from the saved data rather than
        // from the dialog.
        loaded(profile);
        assertEquals("Asha Sharma", text(main, R.id.candiname));
        assertEquals("asha.sharma@example.com", text(main, R.id.candimail));
        assertEquals("9000000001", text(main, R.id.phone_number_txt));
        assertEquals("Female", text(main, R.id.gender_txt_det));
        JSONObject user = asha();
        // Joins the stored fields into one string so a single mismatch reports all five of them at
        // once.
        assertEquals("Sharma 9000000001 asha.sharma@example.com 964 1995", user.getString("surname") + " "
                + user.getString("mobile") + " " + user.getString("email") + " " + user.getString("gender") + " " + user.getString("dob"));
        // The server keeps a list of verified contacts, and both new ones must be in it.
        String verified = server.data().getJSONArray("verified").toString();
        assertTrue(verified, verified.contains("9000000001") && verified.contains("asha.sharma@example.com"));
    }

    @Test
    public void changedMobileIsNotSavedUnverifiedNorWithAWrongOtp() throws Exception {
        openProfile();
        Dialog personal = openDialog(R.id.editpd);
        personal.findViewById(R.id.mobileeditedit).performClick();
        setText(personal.findViewById(R.id.mobi_txt_edit), "9000000002");
        personal.findViewById(R.id.savebtn_pd).performClick();
        // Saving a changed but unverified number is refused with this toast.
        assertEquals("Please Verify Your Mobile Number to complete the signup process !", lastToast());

        personal.findViewById(R.id.verifi).performClick();
        waitFor("OTP", () -> lastDialog().isShowing() && lastDialog().findViewById(R.id.otp_view) != null);
        Dialog otpDialog = lastDialog();
        // Enters 000000 as the wrong code; the toast shows it was checked and refused.
        setText(otpDialog.findViewById(R.id.otp_view), "000000");
        otpDialog.findViewById(R.id.validate_button).performClick();
        assertEquals("Invalid OTP! Please check your mobile and try again", lastToast());
        otpDialog.findViewById(R.id.closebtnverify).performClick();
        // Even after the OTP dialog is closed without a valid code, saving is still refused and
        // the server keeps the seeded number.
        personal.findViewById(R.id.savebtn_pd).performClick();
        assertEquals("Please Verify Your Mobile Number to complete the signup process !", lastToast());
        assertEquals("9876543210", asha().getString("mobile"));
    }

    @Test
    public void educationIsSaved() throws Exception {
        ProfileFragment profile = openProfile();
        Dialog edu = openDialog(R.id.edited);
        select(edu, R.id.eduqua_spin_edit, "Post Graduate");
        setText(edu.findViewById(R.id.fedutertxt_txt_edit), "MBA, Pune University");
        edu.findViewById(R.id.savebtn_ed).performClick();

        loaded(profile);
        assertEquals("Post Graduate", text(main, R.id.quali_number_txt));
        assertEquals("MBA, Pune University", text(main, R.id.qualide_number_txt));
        // The server stores the qualification as this string, while the screen shows the label.
        assertEquals("8", asha().getString("edu_qualification"));
        assertEquals("MBA, Pune University", asha().getString("edu_detail"));
    }

    @Test
    public void demographyWithStateDistrictPincodeAndCommunityIsSaved() throws Exception {
        ProfileFragment profile = openProfile();
        Dialog demo = openDialog(R.id.editdd);
        // Opening the dialog reloads the saved state's districts; a user picks another state after that.
        MasterDataHelper tables = new MasterDataHelper(main, "nsdc.sqlite", null, 1);
        // Four rows mark the saved state's districts; picking PUNJAB before they arrive could let
        // that reload replace Ludhiana's list.
        waitFor("districts of the saved state", () -> tables.getDistrictList().size() == 4);
        select(demo, R.id.state_txt_edit, "PUNJAB");
        select(demo, R.id.dis_txt_edit, "Ludhiana");
        setText(demo.findViewById(R.id.pincode_txt_edit), "141001");
        select(demo, R.id.com_txt_edit, "OBC");
        demo.findViewById(R.id.savebtn_dd).performClick();

        loaded(profile);
        assertEquals("PUNJAB", text(main, R.id.state_number_txt));
        assertEquals("Ludhiana", text(main, R.id.pre_loc_det));
        assertEquals("141001", text(main, R.id.pin_number_txt));
        assertEquals("OBC", text(main, R.id.com_number_txt));
        JSONObject user = asha();
        // The server holds state, district, pincode and community as these values, not as the
        // names the screen shows.
        assertEquals("3 302 141001 2", user.getString("state") + " " + user.getString("city") + " "
                + user.getString("pincode") + " " + user.getString("caste"));
    }

    @Test
    public void interestIsAddedAndADuplicateRefused() throws Exception {
        ProfileFragment profile = openProfile();
        Dialog interest = openDialog(R.id.editid);
        select(interest, R.id.sector_spin_edit, "IT-ITeS");
        select(interest, R.id.jobrole_spin, "SSC/Q0110 - Domestic Data Entry Operator");
        interest.findViewById(R.id.savebtn_id).performClick();
        // IT-ITeS with SSC/Q0110 is already one of the two seeded interests, so the save is
        // refused and the server still has two.
        waitFor("refusal", () -> "This job role is already in your interests".equals(lastToast()));
        assertEquals(2, ashaInterests().length());

        // The same dialog stays open after the refusal and is reused for the next pick.
        select(interest, R.id.sector_spin_edit, "Retailers");
        select(interest, R.id.jobrole_spin, "RAS/Q0104 - Retail Sales Associate");
        interest.findViewById(R.id.savebtn_id).performClick();
        loaded(profile);
        RecyclerView list = interests(main);
        assertEquals(3, list.getAdapter().getItemCount());
        // The screen lists the new interest first, while the server array holds it last, at index
        // 2.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Retailers Association's Skill Council", text(row, R.id.sector));
        assertEquals("RAS/Q0104 Retail Sales Associate", text(row, R.id.jobrole));
        JSONObject added = ashaInterests().getJSONObject(2);
        assertEquals("27 RAS/Q0104", added.getString("sector_id") + " " + added.getString("qpcode"));
    }

    @Test
    public void interestIsDeleted() throws Exception {
        ProfileFragment profile = openProfile();
        // Deletes row 0, the Healthcare interest, through the row's own delete icon.
        interests(main).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.actiondel).performClick();

        loaded(profile);
        RecyclerView list = interests(main);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("IT-ITeS Sector Skill Council", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.sector));
        JSONArray left = ashaInterests();
        assertEquals(1, left.length());
        // Only the IT-ITeS interest remains, both on screen and on the server.
        assertEquals("SSC/Q0110", left.getJSONObject(0).getString("qpcode"));
    }

    @Test
    public void pickedPhotoIsCroppedUploadedAndShown() throws Exception {
        ProfileFragment profile = openProfile();
        // Writes a 60 by 40 single-colour PNG to the app's files directory to act as the picked
        // image.
        File picked = new File(main.getFilesDir(), "picked.png");
        Bitmap image = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(main, R.id.logostuprofile);
        // Item 2 of the photo dialog starts an ACTION_GET_CONTENT request, as the next assertion
        // checks; no real picker runs, because the test answers each started activity itself.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        // Returns the PNG's file URI as the picker's result; the app then starts CropImage with
        // it.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        // Runs the crop activity with the app's own intent; it finishes during setup, and its
        // result code and intent are passed back to main as the crop's answer.
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        assertTrue(cropper.isFinishing());
        shadowOf(main).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        loaded(profile);
        assertEquals("Photo uploaded", lastToast());
        String photo = asha().getString("photo_location");
        // The server saves the photo under uploads/photos/ with the prefix 1-, and the session
        // stores the same path.
        assertTrue(photo, photo.startsWith("uploads/photos/1-"));
        assertEquals(photo, new SessionManager(main).getPicLoc());
        ImageView logo = main.findViewById(R.id.logostuprofile);
        // Checks the drawable class by name, so only an image set through Picasso ends the wait.
        waitFor("the uploaded photo to be shown", () -> {
            idleFor(250); // lets Picasso's batching delay pass
            return logo.getDrawable() != null && logo.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });
    }
}

