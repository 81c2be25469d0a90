/*
 * Shows and edits a trainee profile screen: one POST fetches personal, education, demographic and
 * interest data, fills the summary views and the four edit dialogs, and derives a completeness
 * score from 0 to 100 in steps of 20. onActivityCreated binds views, builds the dialogs and calls
 * setLocale, which relabels everything in the chosen language and then starts the profile,
 * enrollment-count and spinner loads. Each edit dialog validates locally and posts to its own
 * endpoint, and a successful save replaces this fragment with a fresh instance so the data is
 * fetched again. Contact changes go through a verify step that checks the number or address with
 * the server, generates a six-digit code, sends it and compares the typed code with the stored
 * one. A photo is picked from gallery, camera or files, cropped, written as a PNG named after the
 * user id and uploaded as a multipart request.
 */
package nsdc.eskillindia.interests;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.broooapps.otpedittext2.OtpEditText;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.white.progressview.HorizontalProgressView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.MultiPartRequest;
import com.android.volley.request.SimpleMultiPartRequest;
import com.android.volley.toolbox.StringRequest;
import com.fenchtose.tooltip.Tooltip;
import com.fenchtose.tooltip.TooltipAnimation;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import nsdc.eskillindia.MyApplication;
import nsdc.eskillindia.R;
import nsdc.eskillindia.database.MasterDataHelper;
import nsdc.eskillindia.utils.ApiConstants;
import nsdc.eskillindia.utils.CircleTransformation;
import nsdc.eskillindia.utils.DialogUtils;
import nsdc.eskillindia.utils.FileUtils;
import nsdc.eskillindia.utils.NetworkChecker;
import nsdc.eskillindia.utils.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps its views, dialogs and form state in fields because the anonymous listeners and Volley
 * callbacks created in onActivityCreated and the request methods read and write that same state
 * long after the creating method has returned.
 */
public class ProfileFragment extends Fragment {
    LinearLayout languageLayout, interestLayout, topicInterestLayout;
    RelativeLayout personalRel, eduRel, demoRel;
    Toolbar toolbar;
    ToggleButton personalToggle,eduToggle,demoToggle,interestToggle;
    ImageView editPersonalImage,editEduImage,editDemoImage,editInterestImage,personalArrow, eduArrow,demoArrow,interestArrow;
    TextView hindiRegButton, englishRegButton;
    /**
     * Each section's points are set only to 20, and only inside the profile response; their sum
     * becomes the progress bar value. A fresh instance, as created after every successful save,
     * starts all five at 0.
     */
    int personalPoints = 0,eduPoints = 0,demoPoints = 0,interestPoints = 0,contactPoints = 0;
    SessionManager prefs;
    Spinner stateSpinner,yobSpinner,genderSpinner, eduSpinner, sectorSpinner,jobRoleSpinner, stateSpinnerDemo, districtSpinner, communitySpinner;
    MasterDataHelper dbHelper;
    /**
     * Database ids looked up from spinner positions by the state and district selection listeners;
     * these are the values saveDemographics posts, and they stay 0 until a listener assigns them.
     */
    int selectedStateId, selectedDistrictId;
    /**
     * Parallel lists for the interest table: index k in all five holds one row from the profile
     * response's results1 array, and they go together to InterestAdapter, so they must keep the
     * same length and order.
     */
    ArrayList<String> serialList, qpCodeList, sectorNameList, itemIdList, qpNameList;
    /**
     * Raw lists behind the spinner adapters; most are replaced by lists returned from
     * MasterDataHelper, while qpList is built in this class with a prompt entry at position 0
     * followed by job roles from the server.
     */
    List genderList, stateList, yobList, eduQualList, sectorList, districtList, communityList, qpList;
    RecyclerView interestList, interestRecycler;
    RecyclerView.LayoutManager layoutManager;
    InterestAdapter interestAdapter;
    TextView yobDataText, genderDetText, phoneNumberText, candidateName, candidateMail, qualiNumberText, qualiDetailText, stateNumberText, preferredLocText, pinNumberText, communityNumberText, communityLabel, enrollCountText, ongoingCountText, sectorText, jobRoleLabel, menuLabel;
    HorizontalProgressView progressView;
    CircleImageView profileLogo, menuImage;
    ProgressDialog progressDialog;
    BottomNavigationView bottomNav;
    TextView enrollCoursesLabel, ongoingCoursesLabel, procompleteLabel, personLabel, eduDetailsLabel, demographyLabel, interestLabel, yobLabel,
            preferredJobLabel, phoneLabel, qualiLabel, qualiDetailLabel, stateLabel, preferredLocLabel, pinLabel, serialLabel, actionLabel;
    TextView firstNamePerLabel, lastNamePerLabel, mobilePerLabel,mailPerLabel,yobPerLabel,genderPerLabel,editPersonalTitle;
    TextView eduEditTitle,selectNote,eduQualTitle,eduDetailTitle,eduTooltip;
    TextView demoTitle,stateEditLabel,districtEditLabel,pincodeEditLabel,communityEditLabel,stateRequired,pinRequiredText,pinErrorText;
    TextView interestTooltip,sectorReqError,addInstituteLabel,jobQpCodeLabel;
    private ViewGroup eduRootView, interestRootView;
    /**
     * Values copied from the latest profile response as strings; numeric ones such as genderValue,
     * stateValue or casteValue are parsed with Integer.parseInt where used, and cityName is read
     * again when districts reload after a state change. stateCode and stateName receive each
     * district's code and name while district lists load.
     */
    String firstName, lastName, emailValue, dobValue, genderValue, mobileValue, eduDetail, eduQualification, stateValue, cityName, pincodeValue, casteValue,
            qpCode, qpName, sectorId, stateCode, stateName, stateNameMatch, enrollCount, ongoingCount, qpNameValue, qpCodeValue;
    TextView firstNameError, firstNameRequired, lastNameError, lastNameRequired,mobileError,mobileRequired,emailError,emailRequired,yobRequired,genderRequired;
    EditText firstNameEdit, lastNameEdit, mobileEdit, mailEdit, eduDetailEdit, pincodeEdit;
    Button cancelPersonalButton, savePersonalButton,cancelEduButton, saveEduButton,cancelDemoButton, saveDemoButton,cancelInterestButton, saveInterestButton;
    Dialog personalDialog,eduDialog,demoDialog,interestDialog;
    ImageView cancelMobileEdit,cancelMailEdit;
    TextView verifyMobileLabel,verifyMailLabel;
    RelativeLayout nameRel,lastNameRel,mobileRel,emailRel,yobRel,genderRel,eduDetRel,stateRel,sectorRel,pincodeRel;
    /**
     * Paths of the image chosen for the profile photo: galleryPath comes from MediaStore for a
     * gallery pick and cropPath from FileUtils for a file-manager pick. onActivityResult reads
     * them again when the crop screen returns, so they must survive that round trip.
     */
    String photoLocation, itemId, galleryPath, pickedPath, cropPath;
    private Uri cameraUri,galleryUri,pickedUri;
    Uri cameraOutputUri;
    /**
     * Shared reply flags: each response handler assigns its flag from the reply before reading it,
     * so a value left by an earlier request does not decide a later one.
     */
    Boolean statusFlag,statusBool,otpStatus;
    String responseMessage, responseText, statusText;
    File tempFile,cameraFile;

    /**
     * Latest six-digit code from generateMobileOtp, posted by sendMobileOtp; the validate button
     * compares the typed code with the copy kept in SessionManager, not with this field.
     */
    int mobileOtp = 0;
    int emailOtp = 0;
    /**
     * Status codes shared with validateAndSave: 0 means the field is empty, 1 present and well
     * formed, 2 present with a bad format. loadProfile also sets 1 when a number or address is
     * already on file.
     */
    int mobileStatus = 0;
    int emailStatus = 0;
    /**
     * Verified flags: 1 after a matching code or when the value came from the stored profile, 0
     * after the user starts editing, closes the code dialog or presses verify again.
     * validateAndSave needs at least one of them at 1 before it saves.
     */
    int mobileVerified = 0;
    int emailVerified = 0;
    /**
     * Pass flags set by validateAndSave: nameStatus and lastNameStatus for the two name fields,
     * and sectorStatus and jobRoleStatus for the gender and year-of-birth spinners respectively,
     * each 1 when that check passed.
     */
    int nameStatus, lastNameStatus, sectorStatus, jobRoleStatus;
    Dialog mobileOtpDialog, mailOtpDialog;
    TextView mobileOtpMessage, mailOtpMessage;
    ImageView closeMobileOtp, closeMailOtp,mobileVerifiedIcon,mobileEditIcon,mailVerifiedIcon,mailEditIcon;
    Button validateMobileButton, validateMailButton,resendMobileOtpButton, resendMailOtpButton;
    OtpEditText mobileOtpInput,mailOtpInput;
    public String[] mailProviders = new String[] {
            "gmail", "yahoo","outlook"
    };
    /**
     * Exact domains the mail verify handler accepts straight away; it compares the whole text
     * after '@' with these entries and with one further domain written inline there.
     */
    public String[] gmailDomains = new String[] {
            "gmail.com"
    };
    public String[] yahooDomains = new String[] {
            "yahoo.com", "yahoo.co.in"
    };
    public String[] outlookDomains = new String[] {
            "outlook.com"
    };
    Locale currentLocale;
    /**
     * Tooltip sizing read in onActivityCreated: tooltipWidth is the text box width in pixels,
     * tipDimen serves as both width and height of the tip, and tooltipTextColor is passed on as
     * the tip colour.
     */
    private int tooltipWidth, tooltipTextColor,tipDimen;

    /**
     * Builds a tooltip anchored to anchorView with a 500 ms animation and attaches it inside the
     * education dialog's root layout, so it draws over that dialog rather than the fragment;
     * eduRootView exists only once initEditDialogs has run.
     */
    private void showQualificationTooltipView(View anchorView, View contentView, int gravity,
                                              boolean autoHide, int animationType, boolean dots, int tipColor) {

        new Tooltip.Builder(getActivity())
                .anchor(anchorView, gravity)
                .animate(new TooltipAnimation(animationType, 500, dots))
                .autoAdjust(autoHide)
                .content(contentView)
                .withTip(new Tooltip.Tip(tipDimen, tipDimen, tipColor))
                .into(eduRootView)
                .debug(true)
                .show();
    }

    /**
     * Same builder chain as showQualificationTooltipView, but the tooltip is attached inside the
     * interest dialog's root view; the container is the only difference between the two.
     */
    private void showDetailTooltipView(View anchorView, View contentView, int gravity,
                                       boolean autoHide, int animationType, boolean dots, int tipColor) {
        new Tooltip.Builder(getActivity())
                .anchor(anchorView, gravity)
                .animate(new TooltipAnimation(animationType, 500, dots))
                .autoAdjust(autoHide)
                .content(contentView)
                .withTip(new Tooltip.Tip(tipDimen, tipDimen, tipColor))
                .into(interestRootView)
                .debug(true)
                .show();
    }

    /**
     * Inflates the shared tooltip layout, takes its first child as the text view, sizes it to the
     * given pixel width and height and sets the string before passing the container on; the
     * layout's first child must be a TextView or the cast fails.
     */
    private void showQualificationTooltip(View anchorView, @StringRes int textId, int gravity, boolean autoHide, int
            animationType, boolean dots, @Px int tooltipWidth, @Px int tooltipHeight) {
        TextView clickText;
        ViewGroup containerView = (ViewGroup) getLayoutInflater().inflate(R.layout
                .tooltip_textview, null);
        clickText = (TextView) containerView.getChildAt(0);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(tooltipWidth, tooltipHeight);
        clickText.setText(textId);
        clickText.setLayoutParams(params);
        showQualificationTooltipView(anchorView, containerView, gravity, autoHide, animationType, dots,
                tooltipTextColor);
    }

    /**
     * Interest-dialog counterpart of showQualificationTooltip; it fills the same inflated layout
     * and differs only in the view the tooltip is attached to.
     */
    private void showDetailTooltip(View anchorView, @StringRes int textId, int gravity, boolean autoHide, int
            animationType, boolean dots, @Px int tooltipWidth, @Px int tooltipHeight) {
        TextView clickText;
        ViewGroup containerView = (ViewGroup) getLayoutInflater().inflate(R.layout
                .tooltip_textview, null);
        clickText = (TextView) containerView.getChildAt(0);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(tooltipWidth, tooltipHeight);
        clickText.setText(textId);
        clickText.setLayoutParams(params);
        showDetailTooltipView(anchorView, containerView, gravity, autoHide, animationType, dots,
                tooltipTextColor);
    }

    /**
     * Creates the six dialogs once per fragment instance and caches their child views in fields.
     * setContentView must precede each findViewById, and this method must run before setLocale,
     * which writes labels into these views, and before onActivityCreated attaches listeners to
     * them.
     */
    public void initEditDialogs(){
        mobileOtpDialog = new Dialog(getActivity());
        mobileOtpDialog.setContentView(R.layout.generateotp);
        // The code-entry dialog cannot be closed by back or an outside touch, so the only ways out
        // are its close button, which resets mobileVerified to 0, or a successful validation.
        mobileOtpDialog.setCancelable(false);
        // Stretches the dialog window to the full screen width while its height follows the
        // content.
        mobileOtpDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mobileOtpMessage = mobileOtpDialog.findViewById(R.id.message);
        mobileOtpInput = mobileOtpDialog.findViewById(R.id.otp_view);
        closeMobileOtp = mobileOtpDialog.findViewById(R.id.closebtnverify);
        validateMobileButton = mobileOtpDialog.findViewById(R.id.validate_button);
        resendMobileOtpButton = mobileOtpDialog.findViewById(R.id.resend_button);

        mailOtpDialog = new Dialog(getActivity());
        mailOtpDialog.setContentView(R.layout.generateotpemail);
        mailOtpDialog.setCancelable(false);
        mailOtpDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        closeMailOtp = mailOtpDialog.findViewById(R.id.closebtnverify_mail);
        validateMailButton = mailOtpDialog.findViewById(R.id.validate_button_mail);
        mailOtpInput = mailOtpDialog.findViewById(R.id.otp_view_mail);
        mailOtpMessage = mailOtpDialog.findViewById(R.id.message_mail);
        resendMailOtpButton = mailOtpDialog.findViewById(R.id.resend_button_mail);

        personalDialog = new Dialog(getActivity());
        personalDialog.setContentView(R.layout.edit_personal_details);
        yobSpinner = personalDialog.findViewById(R.id.yob_txt_spin_edit);
        genderSpinner = personalDialog.findViewById(R.id.gender_txt_spin_edit);
        firstNameEdit = personalDialog.findViewById(R.id.firstname_txt_edit);
        lastNameEdit = personalDialog.findViewById(R.id.lastname_txt_edit);
        mobileEdit = personalDialog.findViewById(R.id.mobi_txt_edit);
        mailEdit = personalDialog.findViewById(R.id.mail_txt_edit);
        cancelPersonalButton = personalDialog.findViewById(R.id.cancelbtn_pd);
        savePersonalButton =  personalDialog.findViewById(R.id.savebtn_pd);
        firstNameError = personalDialog.findViewById(R.id.firnameer_edit);
        firstNameRequired =  personalDialog.findViewById(R.id.firnamereq_edit);
        lastNameError =  personalDialog.findViewById(R.id.lasnameer_edit);
        lastNameRequired =  personalDialog.findViewById(R.id.lasnamereq_edit);
        mobileError =  personalDialog.findViewById(R.id.mober_edit);
        mobileRequired =  personalDialog.findViewById(R.id.mobreq_edit);
        emailError =  personalDialog.findViewById(R.id.emailer_edit);
        emailRequired =  personalDialog.findViewById(R.id.emailreq_edit);
        yobRequired =  personalDialog.findViewById(R.id.yobreq_edit);
        genderRequired =  personalDialog.findViewById(R.id.genreq_edit);
        nameRel =  personalDialog.findViewById(R.id.relname_edit);
        lastNameRel =  personalDialog.findViewById(R.id.rellastname_edit);
        mobileRel =  personalDialog.findViewById(R.id.mobileonerel_edit);
        emailRel =  personalDialog.findViewById(R.id.emailrel_edit);
        yobRel =  personalDialog.findViewById(R.id.yobrel_edit);
        genderRel =  personalDialog.findViewById(R.id.genderrel_edit);
        mobileVerifiedIcon = personalDialog.findViewById(R.id.mobileverifiededid);
        mobileEditIcon = personalDialog.findViewById(R.id.mobileeditedit);
        verifyMobileLabel = personalDialog.findViewById(R.id.verifi);
        verifyMailLabel = personalDialog.findViewById(R.id.verifiemail);
        mailVerifiedIcon = personalDialog.findViewById(R.id.mailverifiededit);
        mailEditIcon = personalDialog.findViewById(R.id.maileditedit);
        cancelMobileEdit = personalDialog.findViewById(R.id.canceleditmobile);
        cancelMailEdit = personalDialog.findViewById(R.id.canceleditmail);
        firstNamePerLabel = personalDialog.findViewById(R.id.firsttxtper);
        lastNamePerLabel = personalDialog.findViewById(R.id.lastnametxtper);
        yobPerLabel = personalDialog.findViewById(R.id.yobtxt);
        mobilePerLabel = personalDialog.findViewById(R.id.mobilenumberper);
        mailPerLabel = personalDialog.findViewById(R.id.mailidper);
        genderPerLabel = personalDialog.findViewById(R.id.genderper);
        editPersonalTitle = personalDialog.findViewById(R.id.txt_edit_personal);
        personalDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        eduDialog = new Dialog(getActivity());
        eduDialog.setContentView(R.layout.edit_education_details);
        eduSpinner = eduDialog.findViewById(R.id.eduqua_spin_edit);
        eduTooltip = eduDialog.findViewById(R.id.edudettooltip_edit);
        eduDetailEdit = eduDialog.findViewById(R.id.fedutertxt_txt_edit);
        eduRootView = eduDialog.findViewById(R.id.rooted);
        cancelEduButton = eduDialog.findViewById(R.id.cancelbtn_ed);
        saveEduButton = eduDialog.findViewById(R.id.savebtn_ed);
        eduDetRel = eduDialog.findViewById(R.id.reledudet_edit);
        eduEditTitle =eduDialog.findViewById(R.id.editeducadet);
        selectNote =eduDialog.findViewById(R.id.selectnote);
        eduQualTitle = eduDialog.findViewById(R.id.eduquaedit);
        eduDetailTitle = eduDialog.findViewById(R.id.edudetedit);
        // The education dialog gets a fixed height of 1000; setLayout takes pixels, so the
        // physical size of this window varies with screen density.
        eduDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, 1000);

        demoDialog = new Dialog(getActivity());
        demoDialog.setContentView(R.layout.edit_demography_details);
        // stateSpinner and stateSpinnerDemo below are looked up with the same id in the same
        // dialog, so both fields hold one Spinner; loadProfile sets its adapter through one name
        // and its selection through the other.
        stateSpinner = demoDialog.findViewById(R.id.state_txt_edit);
        districtSpinner = demoDialog.findViewById(R.id.dis_txt_edit);
        communitySpinner = demoDialog.findViewById(R.id.com_txt_edit);
        cancelDemoButton = demoDialog.findViewById(R.id.cancelbtn_dd);
        saveDemoButton = demoDialog.findViewById(R.id.savebtn_dd);
        stateSpinnerDemo = demoDialog.findViewById(R.id.state_txt_edit);
        stateRequired = demoDialog.findViewById(R.id.statereq_eidt);
        stateRel =  demoDialog.findViewById(R.id.staterel_edit);
        pincodeRel = demoDialog.findViewById(R.id.pincoderel_edit);
        pinRequiredText = demoDialog.findViewById(R.id.pinreq_edit);
        pincodeEdit =  demoDialog.findViewById(R.id.pincode_txt_edit);
        pinErrorText =  demoDialog.findViewById(R.id.pinerr_edit);
        stateEditLabel = demoDialog.findViewById(R.id.stateedit);
        demoTitle = demoDialog.findViewById(R.id.editdemo);
        districtEditLabel = demoDialog.findViewById(R.id.districtedit);
        pincodeEditLabel = demoDialog.findViewById(R.id.pincodeedit);
        communityEditLabel = demoDialog.findViewById(R.id.commedit);
        demoDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        interestDialog = new Dialog(getActivity());
        interestDialog.setContentView(R.layout.edit_interest_details);
        sectorSpinner = interestDialog.findViewById(R.id.sector_spin_edit);
        jobRoleSpinner = interestDialog.findViewById(R.id.jobrole_spin);
        interestTooltip = interestDialog.findViewById(R.id.intertooltip);
        interestRootView = interestDialog.findViewById(R.id.rootpro);
        cancelInterestButton = interestDialog.findViewById(R.id.cancelbtn_id);
        saveInterestButton = interestDialog.findViewById(R.id.savebtn_id);
        sectorReqError =interestDialog.findViewById(R.id.sectorreq);
        sectorRel = interestDialog.findViewById(R.id.relsector_edit);
        addInstituteLabel =interestDialog.findViewById(R.id.addinsdet);
        jobQpCodeLabel =interestDialog.findViewById(R.id.jobqpcode);
        // The interest dialog is likewise fixed at 1000 pixels high; the tooltip from
        // showDetailTooltip attaches inside the root view found just above.
        interestDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, 1000);
    }

    /**
     * SecureRandom.nextInt(900000) yields 0 to 899999, so adding 100000 gives a code from 100000
     * to 999999, always six digits, which matches the length check in the validate handler; the
     * copy in SessionManager is what that handler compares against.
     */
    public void generateMailOtp(){
        emailOtp = new SecureRandom().nextInt(900000) + 100000;
        prefs.setOtpMail(String.valueOf(emailOtp));
    }

    /**
     * Same six-digit range as generateMailOtp, for example a draw of 23456 gives 123456. The new
     * value replaces any earlier code both here and in SessionManager, so only the most recently
     * generated code validates.
     */
    public void generateMobileOtp(){
        mobileOtp = new SecureRandom().nextInt(900000) + 100000;
        prefs.setOtpMobile(String.valueOf(mobileOtp));
    }

    /**
     * Offers three photo sources, each started with its own request code (200 gallery, 100 camera,
     * 20 file manager) that onActivityResult uses to pick the crop step. Without storage-write
     * permission it requests permissions instead, and onRequestPermissionsResult reopens this
     * dialog when they are granted.
     */
    public void showPhotoSourceDialog() {
        final CharSequence[] photoOptions = {"Gallery", "Camera","FileManager"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Choose an action");
        builder.setItems(photoOptions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                // The options are matched by their label text, so changing a string in the array
                // means changing the matching comparison here too.
                if (photoOptions[item].equals("Gallery")) {

                    int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        // Request code 0 is the one onRequestPermissionsResult handles; the camera
                        // permission is asked for in the same prompt as storage.
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, 0);
                    } else {
                        try {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, 200);
                        } catch (ActivityNotFoundException e) {
                            // ACTION_PICK throws ActivityNotFoundException when no app can handle
                            // it; the toast points the user to the camera option instead.
                            Log.d("galleryNotFound", e.toString());
                            Toast.makeText(getActivity(), "Gallery not found please use camera", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (photoOptions[item].equals("Camera")) {
                    int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, 0);
                    } else {
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        takePictureIntent.putExtra(Intent.EXTRA_TEXT, "Hold the Camera toward North");
                        // The camera app writes its full-size image to this URI, a file named
                        // after the user id under the public pictures folder; onActivityResult for
                        // code 100 rebuilds a path from the user id instead of reading the result
                        // intent.
                        cameraOutputUri = getMediaUri(1, "eSkill");
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri);
                        startActivityForResult(takePictureIntent, 100);
                    }
                }else if(photoOptions[item].equals("FileManager")){
                    int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, 0);
                    } else {
                        // ACTION_GET_CONTENT with an image type lets any document or file app
                        // return one picture; its URI is resolved to a filesystem path in
                        // onActivityResult under code 20.
                        Intent filemanagerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        filemanagerIntent.setType("image/*");
                        startActivityForResult(filemanagerIntent, 20);
                    }
                }
            }
        });
        builder.show();
    }

    /**
     * Inflates the profile layout without attaching it, leaving attachment to the fragment
     * manager; the individual views are looked up later in bindViews, once this layout is part of
     * the activity's hierarchy.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        CoordinatorLayout profileContainer = (CoordinatorLayout) inflater.inflate(R.layout.profileredesign, container, false);
        return profileContainer;
    }

    /**
     * Resolves views through the activity rather than through the fragment's own view, so it also
     * reaches activity-owned widgets such as the toolbar and bottom navigation; this works because
     * it runs from onActivityCreated, after onCreateView's layout has been attached.
     */
    public void bindViews(){
        // prefs must exist before setLocale, the click handlers and any request run, since they
        // read the language, the user id and the stored codes from it.
        prefs = new SessionManager(getActivity());
        toolbar = getActivity().findViewById(R.id.mainactivitytoolbar);
        personalToggle = getActivity().findViewById(R.id.toggleprofiledetials);
        eduToggle = getActivity().findViewById(R.id.toggleedudetails);
        demoToggle = getActivity().findViewById(R.id.toggledemo);
        interestToggle = getActivity().findViewById(R.id.toggleinter);
        personalArrow = getActivity().findViewById(R.id.imgdown);
        eduArrow = getActivity().findViewById(R.id.imgdownedudet);
        demoArrow = getActivity().findViewById(R.id.imgdowndemodet);
        interestArrow = getActivity().findViewById(R.id.imgdowninter);
        personalRel = getActivity().findViewById(R.id.personaldetailsrel);
        eduRel = getActivity().findViewById(R.id.edudetrellay);
        demoRel = getActivity().findViewById(R.id.demodetails);
        // interestList here and interestRecycler below are found by the same id and so refer to
        // the same RecyclerView.
        interestList = getActivity().findViewById(R.id.recyclerinterest);
        menuImage = getActivity().findViewById(R.id.menuimg);
        serialList = new ArrayList<>();
        qpCodeList = new ArrayList<>();
        sectorNameList = new ArrayList<>();
        itemIdList = new ArrayList<>();
        qpNameList = new ArrayList<>();
        interestLayout = getActivity().findViewById(R.id.interestrel);
        hindiRegButton = getActivity().findViewById(R.id.hinidregpro);
        englishRegButton = getActivity().findViewById(R.id.engidregpro);
        languageLayout = getActivity().findViewById(R.id.hinengregpro);
        editPersonalImage = getActivity().findViewById(R.id.editpd);
        editEduImage = getActivity().findViewById(R.id.edited);
        editDemoImage = getActivity().findViewById(R.id.editdd);
        editInterestImage = getActivity().findViewById(R.id.editid);
        serialList = new ArrayList<>();
        qpCodeList = new ArrayList<>();
        sectorNameList = new ArrayList<>();
        stateList = new ArrayList<>();
        genderList = new ArrayList<>();
        yobList = new ArrayList<>();
        eduQualList = new ArrayList<>();
        districtList = new ArrayList<>();
        communityList = new ArrayList<>();
        sectorList = new ArrayList<>();
        qpList = new ArrayList<>();
        yobDataText =getActivity().findViewById(R.id.yob_data_txt);
        genderDetText = getActivity().findViewById(R.id.gender_txt_det);
        phoneNumberText = getActivity().findViewById(R.id.phone_number_txt);
        candidateName = getActivity().findViewById(R.id.candiname);
        candidateMail =getActivity().findViewById(R.id.candimail);
        qualiNumberText = getActivity().findViewById(R.id.quali_number_txt);
        qualiDetailText = getActivity().findViewById(R.id.qualide_number_txt);
        stateNumberText = getActivity().findViewById(R.id.state_number_txt);
        preferredLocText = getActivity().findViewById(R.id.pre_loc_det);
        pinNumberText = getActivity().findViewById(R.id.pin_number_txt);
        communityNumberText = getActivity().findViewById(R.id.com_number_txt);
        communityLabel = getActivity().findViewById(R.id.com_txt);
        enrollCountText = getActivity().findViewById(R.id.enroll);
        ongoingCountText=getActivity().findViewById(R.id.ongoing);
        progressView=getActivity().findViewById(R.id.progresscompleteness);
        topicInterestLayout = getActivity().findViewById(R.id.topicinterest);
        interestRecycler = getActivity().findViewById(R.id.recyclerinterest);
        // One ProgressDialog is shared by the save and code requests; each shows it before
        // queuing, and its callbacks are responsible for dismissing it.
        progressDialog = new ProgressDialog(getActivity());
        profileLogo = getActivity().findViewById(R.id.logostuprofile);
        bottomNav = getActivity().findViewById(R.id.navigationView);
        enrollCoursesLabel = getActivity().findViewById(R.id.enrollcoursepro);
        ongoingCoursesLabel = getActivity().findViewById(R.id.ongoincoursestxt);
        procompleteLabel = getActivity().findViewById(R.id.procomplet);
        personLabel = getActivity().findViewById(R.id.persondet);
        eduDetailsLabel = getActivity().findViewById(R.id.edudetails);
        demographyLabel = getActivity().findViewById(R.id.demographylabel);
        interestLabel = getActivity().findViewById(R.id.intdetlabel);
        yobLabel = getActivity().findViewById(R.id.yearofbirth_txt);
        preferredJobLabel = getActivity().findViewById(R.id.prefered_job_txt);
        phoneLabel = getActivity().findViewById(R.id.phone_txt);
        qualiLabel = getActivity().findViewById(R.id.quali_txt);
        qualiDetailLabel = getActivity().findViewById(R.id.qualide_txt);
        stateLabel = getActivity().findViewById(R.id.state_txt);
        preferredLocLabel =  getActivity().findViewById(R.id.prefered_loca_txt);
        pinLabel = getActivity().findViewById(R.id.pin_txt);
        serialLabel = getActivity().findViewById(R.id.sno);
        actionLabel = getActivity().findViewById(R.id.action_txt);
        sectorText = getActivity().findViewById(R.id.sector);
        jobRoleLabel = getActivity().findViewById(R.id.jobroleperson);
        menuLabel = getActivity().findViewById(R.id.menutxt);
    }

    /**
     * Fetches the enrolled and ongoing course counts for the stored user id and writes the two
     * strings straight into the header text views; failures are only logged, leaving whatever text
     * was already there.
     */
    public void loadEnrollmentStats(){
        if (new NetworkChecker(getActivity()).isConnected()){
            RequestQueue queue = MyApplication.getInstance().getRequestQueue();
            // Each endpoint URL is the base URL, API path and endpoint path joined with no
            // separator added, so any slashes must already be part of those constants.
            String URL = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.userCourseCountDetailsPath;
            // POST (1) string request; E handles network errors, o supplies headers, q supplies form params
            StringRequest postRequest = new StringRequest(1, URL,
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // Expected reply shape: results1 holds an enroll value and
                                // results2 an ongoing value; a missing key throws JSONException,
                                // which is printed and leaves both counts unchanged.
                                JSONObject mainObj = new JSONObject(response);
                                JSONObject descObj = mainObj.getJSONObject("results1");
                                enrollCount = descObj.getString("enroll");
                                JSONObject descObjose = mainObj.getJSONObject("results2");
                                ongoingCount = descObjose.getString("ongoing");
                                enrollCountText.setText(enrollCount);
                                ongoingCountText.setText(ongoingCount);
                            } catch(JSONException e){
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The error listener only logs, so a timeout or server error gives the
                            // user no message and the counts keep their previous text.
                            Log.d("ProfileError", "Network Error");
                        }
                    }
            ) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    // Logs the error message before Volley's own parsing; the error returned from
                    // here is what reaches onErrorResponse.
                    Log.d("tag","volleyError"+volleyError.getMessage());
                    return super.parseNetworkError(volleyError);

                }
                // getHeaders below returns only this map, replacing Volley's default headers, so
                // each request in this class sends the x-api-key header taken from ApiConstants.
                Map<String, String> getApiKeyHeaders() {
                    Map<String,String> params = new HashMap<String, String>();
                    params.put("x-api-key",ApiConstants.mobileApiKey);
                    return params;
                }
                @Override
                public Map<String, String> getHeaders()  {
                    return getApiKeyHeaders();
                }

                @Override
                protected Map<String, String> getParams()
                {
                    Map<String, String>  params = new HashMap<String, String>();
                    params.put("user_id", prefs.getUserId());
                    return params;
                }
            };
            // add it to the RequestQueue
            queue.add(postRequest);
        } else {
            // Without a connection no request is queued and a no-internet dialog is shown instead.
            DialogUtils.showNoInternetDialog(getActivity());
        }

    }

    public boolean isEditAllowed(){
        return true;
    }

    /**
     * Loads the whole profile in one POST; its response fills the summary, pre-fills all four edit
     * dialogs, starts a district load, draws the photo and sets the completeness bar. The response
     * is handled after setLocale has returned, by which time loadSpinnerAdapters has given the
     * year, gender and education spinners the adapters whose positions are selected here.
     */
    public void loadProfile(){
        // New lists on each call keep the interest rows of an earlier load, such as one made
        // before a language switch, from being appended to again.
        serialList = new ArrayList<>();
        sectorNameList = new ArrayList<>();
        qpCodeList = new ArrayList<>();
        itemIdList = new ArrayList<>();
        qpNameList = new ArrayList<>();
        serialList.clear();
        sectorNameList.clear();
        qpCodeList.clear();
        itemIdList.clear();
        qpNameList.clear();
        if (new NetworkChecker(getActivity()).isConnected()){
            RequestQueue queue = MyApplication.getInstance().getRequestQueue();
            String URL = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.userAllDetailsPath;
            StringRequest postRequest = new StringRequest(1, URL,
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.d("responsewersdfstatesdf", ""+ response);
                                JSONObject mainObj = new JSONObject(response);
                                // Each element of results overwrites the same fields and views, so
                                // with several elements the last one stays on screen; an empty
                                // array leaves the summary untouched and awards no personal,
                                // contact, education or demographic points.
                                JSONArray array = mainObj.getJSONArray("results");
                                Log.d("likjulkju",""+ array);
                                for(int i = 0; i < array.length(); i++) {
                                    JSONObject descObj = array.getJSONObject(i);
                                    firstName = descObj.getString("name");
                                    lastName = descObj.getString("surname");
                                    // dob is used as a year: it is shown as received and later
                                    // parsed with Integer.parseInt to find the year spinner
                                    // position.
                                    dobValue = descObj.getString("dob");
                                    genderValue = descObj.getString("gender");
                                    emailValue = descObj.getString("email");
                                    mobileValue = descObj.getString("mobile");
                                    eduQualification = descObj.getString("edu_qualification");
                                    eduDetail = descObj.getString("edu_detail");
                                    stateValue = descObj.getString("state");
                                    cityName=descObj.getString("city");
                                    pincodeValue = descObj.getString("pincode");
                                    casteValue = descObj.getString("caste");
                                    photoLocation = descObj.getString("photo_location");
                                    // Starts the district request for this state with the stored
                                    // city code, so that request can select and label the matching
                                    // district when its reply arrives.
                                    loadDistricts(stateValue, cityName);
                                    // Name, photo location, surname and mail are kept in
                                    // SessionManager; the greeting and the mail cancel-edit
                                    // handler read them back from there.
                                    prefs.setCanName(firstName);
                                    prefs.setPicLoc(photoLocation);
                                    prefs.setLastName(lastName);
                                    prefs.setMailIdEnroll(emailValue);
                                    yobDataText.setText(dobValue);
                                    // Gender, state and community are stored as numeric ids and
                                    // turned into display names through MasterDataHelper lookups.
                                    genderDetText.setText(dbHelper.getGenderName(Integer.parseInt(genderValue)));
                                    phoneNumberText.setText(mobileValue);
                                    candidateName.setText(firstName + " " + lastName);
                                    candidateMail.setText(emailValue);
                                    // A JSON null read with getString arrives as the text "null",
                                    // which is why both the empty string and "null" are treated
                                    // here as no qualification.
                                    if(!eduQualification.equals("") && !eduQualification.equals("null")){
                                        if(eduQualification != null) {
                                            qualiNumberText.setText(dbHelper.getEduQualName(Integer.parseInt(eduQualification)));
                                        }else{
                                            qualiNumberText.setText("");
                                        }
                                    }else{
                                        qualiNumberText.setText("");
                                    }
                                    if(!qualiDetailText.equals("") && !qualiDetailText.equals(null)){
                                        if(qualiDetailText != null) {
                                            qualiDetailText.setText(eduDetail);
                                        }else{
                                            qualiDetailText.setText("");
                                        }
                                    }else{
                                        qualiDetailText.setText("");
                                    }
                                    stateNumberText.setText(dbHelper.getStateName(Integer.parseInt(stateValue)));
                                    pinNumberText.setText(pincodeValue);
                                    if(!casteValue.equals("") && !casteValue.equals("null")){
                                        if(casteValue != null) {
                                            communityNumberText.setText(dbHelper.getCommunityName(Integer.parseInt(casteValue)));
                                        }else{
                                            communityNumberText.setText("");
                                        }
                                    }else{
                                        communityNumberText.setText("");
                                    }
                                    // Contact points need both mail and mobile to be non-empty;
                                    // for example a profile with only a mobile number earns 0
                                    // here.
                                    if(!emailValue.equals("") && !mobileValue.equals("")){
                                        contactPoints = 20;
                                    }
                                    // Personal points need first name, surname, year of birth and
                                    // gender all non-empty.
                                    if(!firstName.equals("") && !lastName.equals("") && !dobValue.equals("") && !genderValue.equals("")){
                                        personalPoints = 20;
                                    }
                                    // Education points need both the qualification and its detail
                                    // to be non-empty and not the text "null".
                                    if(!eduQualification.equals("") && !eduQualification.equals("null") && !eduQualification.equals(null) && !eduDetail.equals("") && !eduDetail.equals("null") && !eduDetail.equals(null)){
                                        eduPoints = 20;
                                    }
                                    // Demographic points need a state plus a city, pincode and
                                    // caste that are not "0"; for example a pincode of "0" leaves
                                    // demoPoints at 0.
                                    if(!stateValue.equals("") && !cityName.equals("0") && !pincodeValue.equals("0") && !casteValue.equals("0")){
                                        demoPoints = 20;
                                    }
                                    firstNameEdit.setText(firstName);
                                    lastNameEdit.setText(lastName);
                                    // A number already on file counts as verified: the field is
                                    // locked, the verified and edit icons show, and the verify
                                    // label hides until the edit icon unlocks the field.
                                    if(!mobileValue.equals("")){
                                        mobileStatus = 1;
                                        mobileVerified = 1;
                                        mobileEdit.setText(mobileValue);
                                        mobileVerifiedIcon.setVisibility(View.VISIBLE);
                                        mobileEditIcon.setVisibility(View.VISIBLE);
                                        verifyMobileLabel.setVisibility(View.GONE);
                                        mobileEdit.setEnabled(false);
                                    } else {
                                        mobileStatus = 0;
                                        mobileVerified = 0;
                                        mobileEdit.setText(mobileValue);
                                        mobileVerifiedIcon.setVisibility(View.GONE);
                                        mobileEditIcon.setVisibility(View.GONE);
                                        verifyMobileLabel.setVisibility(View.VISIBLE);
                                        mobileEdit.setEnabled(true);
                                    }
                                    // Same lock-and-verified handling for the stored mail address
                                    // as for the mobile number above.
                                    if(!emailValue.equals("")){
                                        emailStatus = 1;
                                        emailVerified = 1;
                                        mailEdit.setText(emailValue);
                                        mailVerifiedIcon.setVisibility(View.VISIBLE);
                                        mailEditIcon.setVisibility(View.VISIBLE);
                                        verifyMailLabel.setVisibility(View.GONE);
                                        mailEdit.setEnabled(false);
                                    } else {
                                        emailStatus = 0;
                                        emailVerified = 0;
                                        mailEdit.setText(emailValue);
                                        mailVerifiedIcon.setVisibility(View.GONE);
                                        mailEditIcon.setVisibility(View.GONE);
                                        verifyMailLabel.setVisibility(View.VISIBLE);
                                        mailEdit.setEnabled(true);
                                    }
                                    // Year and gender positions come from MasterDataHelper lookups
                                    // by value, so they do not depend on the order of the spinner
                                    // lists.
                                    yobSpinner.setSelection(dbHelper.getYobPosition(Integer.parseInt(dobValue)));
                                    genderSpinner.setSelection(dbHelper.getGenderPosition(Integer.parseInt(genderValue)));
                                    if(!eduQualification.equals("") && !eduQualification.equals("null")) {
                                        // The qualification id is used directly as the spinner
                                        // position, so the list from getEduQualList must hold the
                                        // qualification with id n at position n; saveEducation
                                        // sends the selected position back as the id, relying on
                                        // the same match.
                                        eduSpinner.setSelection(Integer.parseInt(eduQualification));
                                    }
                                    eduDetailEdit.setText(eduDetail);
                                    // The state adapter is attached here rather than in
                                    // loadSpinnerAdapters and selected through stateSpinnerDemo,
                                    // the same view; a selection past position 0 reaches the state
                                    // listener, which records selectedStateId and reloads the
                                    // districts.
                                    stateList = dbHelper.getStateList();
                                    ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(getActivity(),
                                            android.R.layout.simple_list_item_1, stateList);
                                    stateSpinner.setAdapter(stateAdapter);
                                    int stateIdPos = dbHelper.getStatePosition(Integer.parseInt(stateValue));
                                    stateSpinnerDemo.setSelection(stateIdPos);
                                    communityList =dbHelper.getCommunityList();
                                    ArrayAdapter<String> communityAdapter = new ArrayAdapter<String>(getActivity(),
                                            android.R.layout.simple_list_item_1, communityList);
                                    communitySpinner.setAdapter(communityAdapter);
                                    if(!casteValue.equals("") && !casteValue.equals("null")) {
                                        // The caste id doubles as the community spinner position,
                                        // the same id-equals-position rule as the qualification
                                        // spinner, and saveDemographics posts the selected
                                        // position as the community.
                                        communitySpinner.setSelection(Integer.parseInt(casteValue));
                                    }
                                    pincodeEdit.setText(pincodeValue);
                                    final String storedFirstName = prefs.getCanName();
                                    // Capitalises only the first letter and keeps the rest as
                                    // stored, so "asha" becomes "Asha"; an empty name stays empty,
                                    // so substring is never called on it.
                                    final String capitalisedFirstName = storedFirstName.isEmpty() ? storedFirstName : storedFirstName.substring(0, 1).toUpperCase() + storedFirstName.substring(1);
                                    menuLabel.setText(getResources().getString(R.string.Hi) + " " +capitalisedFirstName);
                                    // The photo is fetched from the image base URL plus the stored
                                    // location, cut to a circle, with memory and network caches
                                    // both bypassed so each load goes to the server; on failure
                                    // the default people drawable is set as the background.
                                    if(!photoLocation.isEmpty()){
                                        if(photoLocation != null) {
                                            Picasso.with(getActivity()).load(ApiConstants.imageBaseUrl + photoLocation).transform(new CircleTransformation()).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(profileLogo, new com.squareup.picasso.Callback() {
                                                @Override
                                                public void onSuccess() {

                                                }

                                                @Override
                                                public void onError() {
                                                    profileLogo.setBackgroundResource(R.drawable.people);
                                                }
                                            });
                                            // The same image is loaded a second time into the menu
                                            // avatar with identical settings and the same fallback
                                            // drawable.
                                            Picasso.with(getActivity()).load(ApiConstants.imageBaseUrl + photoLocation).transform(new CircleTransformation()).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(menuImage, new com.squareup.picasso.Callback() {
                                                @Override
                                                public void onSuccess() {

                                                }

                                                @Override
                                                public void onError() {
                                                    menuImage.setBackgroundResource(R.drawable.people);
                                                }
                                            });
                                        }else{
                                            profileLogo.setBackgroundResource(R.drawable.people);
                                            menuImage.setBackgroundResource(R.drawable.people);
                                        }
                                    }else{
                                        profileLogo.setBackgroundResource(R.drawable.people);
                                        menuImage.setBackgroundResource(R.drawable.people);
                                    }
                                }

                                // results1 holds the interest rows; each adds a serial number
                                // counting from 1, the sector name looked up from its sector_id,
                                // the QP code, the row id and the QP name to the five parallel
                                // lists in step.
                                JSONArray array1 = mainObj.getJSONArray("results1");
                                Log.d("likjulkju",""+ array1);
                                for(int j = 0; j < array1.length(); j++) {
                                    JSONObject descObj1 = array1.getJSONObject(j);
                                    itemId = descObj1.getString("id");
                                    sectorId = descObj1.getString("sector_id");
                                    qpCode = descObj1.getString("qpcode");
                                    qpName = descObj1.getString("qpname");
                                    serialList.add(String.valueOf(j + 1));
                                    sectorNameList.add(dbHelper.getSectorName(Integer.parseInt(sectorId)));
                                    qpCodeList.add(qpCode);
                                    itemIdList.add(itemId);
                                    qpNameList.add(qpName);
                                    Log.d("likjulkjus",""+ sectorNameList);
                                }
                                // With at least one interest row the table is shown, given a
                                // vertical linear layout and a new adapter over the lists, and
                                // interestPoints becomes 20; with none, the table and its heading
                                // are hidden.
                                if(array1.length() > 0){
                                    topicInterestLayout.setVisibility(View.VISIBLE);
                                    interestRecycler.setVisibility(View.VISIBLE);
                                    interestList.setItemAnimator(new DefaultItemAnimator());
                                    interestList.setHasFixedSize(true);
                                    layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
                                            false);
                                    interestList.setLayoutManager(layoutManager);
                                    interestAdapter = new
                                            InterestAdapter(getActivity(), serialList, sectorNameList, qpCodeList, itemIdList, qpNameList);
                                    interestList.setAdapter(interestAdapter);
                                    interestPoints = 20;
                                }else{
                                    topicInterestLayout.setVisibility(View.GONE);
                                    interestRecycler.setVisibility(View.GONE);
                                }
                                // Completeness is the sum of five 20-point parts, from 0 to 100;
                                // for example mail and mobile present and personal fields filled,
                                // but no education, demographics or interests, gives 20 + 20 = 40.
                                int score = (contactPoints+personalPoints+eduPoints+demoPoints+interestPoints);
                                progressView.setProgress(score);
                            } catch(JSONException e){
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("ProfileError", "Network Error");
                        }
                    }
            ) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag","volleyError"+volleyError.getMessage());
                    return super.parseNetworkError(volleyError);

                }
                Map<String, String> getApiKeyHeaders() {
                    Map<String,String> params = new HashMap<String, String>();
                    params.put("x-api-key",ApiConstants.mobileApiKey);
                    return params;
                }
                @Override
                public Map<String, String> getHeaders()  {
                    return getApiKeyHeaders();
                }

                @Override
                protected Map<String, String> getParams()
                {
                    Map<String, String>  params = new HashMap<String, String>();
                    params.put("user_id", prefs.getUserId());
                    return params;
                }
            };
            // add it to the RequestQueue
            queue.add(postRequest);
        } else {
            DialogUtils.showNoInternetDialog(getActivity());
        }

    }

    /**
     * Runs after the layout exists, so it can wire everything: open the master-data database, bind
     * views, build the dialogs, then apply the stored language, which also triggers the data
     * loads; the rest attaches listeners to fragment and dialog views. setLocale must come after
     * bindViews and initEditDialogs because it reads prefs and writes into dialog views that those
     * two create.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Local SQLite master data backs the spinner lists and the id-to-name and position lookups
        // used throughout this class.
        dbHelper = new MasterDataHelper(getActivity(), "nsdc.sqlite", null, 1);
        bindViews();
        initEditDialogs();
        setLocale(prefs.getLang());
        Resources res = getResources();
        tooltipWidth = res.getDimensionPixelOffset(R.dimen.tooltip_width);
        tooltipTextColor = ContextCompat.getColor(getActivity(), R.color.textColorPrimary);
        tipDimen = res.getDimensionPixelSize(R.dimen.tip_dimen_regular);
        bottomNav.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setTitle("");
        // Highlights the button for the stored language; a value other than "en" or "hi" leaves
        // both buttons in their layout colours.
        if(prefs.getLang().equals("en")){
            englishRegButton.setBackgroundColor(getResources().getColor(
                    R.color.colorPrimary));
            hindiRegButton.setBackgroundColor(getResources().getColor(
                    R.color.white));
            englishRegButton.setTextColor(getResources().getColor(
                    R.color.white));
            hindiRegButton.setTextColor(getResources().getColor(
                    R.color.textColorPrimary));
        }
        if(prefs.getLang().equals("hi")){
            englishRegButton.setBackgroundColor(getResources().getColor(
                    R.color.white));
            hindiRegButton.setBackgroundColor(getResources().getColor(
                    R.color.colorPrimary));
            hindiRegButton.setTextColor(getResources().getColor(
                    R.color.white));
            englishRegButton.setTextColor(getResources().getColor(
                    R.color.textColorPrimary));
        }
        // Switching language recolours the two buttons, stores the choice and calls setLocale,
        // which relabels the screen and also reloads the profile, the counts and the spinner
        // lists.
        englishRegButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                englishRegButton.setBackgroundColor(getResources().getColor(
                        R.color.colorPrimary));
                hindiRegButton.setBackgroundColor(getResources().getColor(
                        R.color.white));
                englishRegButton.setTextColor(getResources().getColor(
                        R.color.white));
                hindiRegButton.setTextColor(getResources().getColor(
                        R.color.textColorPrimary));
                prefs.setLang("en");
                setLocale(prefs.getLang());
            }
        });
        /*
        Hindi Button Clicked
         */
        hindiRegButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                englishRegButton.setBackgroundColor(getResources().getColor(
                        R.color.white));
                hindiRegButton.setBackgroundColor(getResources().getColor(
                        R.color.colorPrimary));
                hindiRegButton.setTextColor(getResources().getColor(
                        R.color.white));
                englishRegButton.setTextColor(getResources().getColor(
                        R.color.textColorPrimary));
                prefs.setLang("hi");
                setLocale(prefs.getLang());
            }
        });

        // Each section toggle shows or hides its detail block and flips the arrow icon according
        // to the toggle's checked state after the click.
        personalToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final boolean personalStatus = ((ToggleButton) view).isChecked();
                if (personalStatus) {
                    personalArrow.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
                    personalRel.setVisibility(View.VISIBLE);
                } else {
                    personalArrow.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                    personalRel.setVisibility(View.GONE);
                }
            }
        });
        eduToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final boolean eduStatus = ((ToggleButton) view).isChecked();
                if (eduStatus) {
                    eduArrow.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
                    eduRel.setVisibility(View.VISIBLE);
                } else {
                    eduArrow.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                    eduRel.setVisibility(View.GONE);
                }
            }
        });
        demoToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final boolean demoStatus = ((ToggleButton) view).isChecked();
                if (demoStatus) {
                    demoArrow.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
                    demoRel.setVisibility(View.VISIBLE);
                } else {
                    demoArrow.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                    demoRel.setVisibility(View.GONE);
                }
            }
        });
        interestToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final boolean interestStatus = ((ToggleButton) view).isChecked();
                if (interestStatus) {
                    interestArrow.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
                    interestLayout.setVisibility(View.VISIBLE);
                } else {
                    interestArrow.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                    interestLayout.setVisibility(View.GONE);
                }
            }
        });
        // Each edit icon opens its prebuilt dialog, which shows whatever loadProfile last filled
        // in or the user left after an earlier cancel, since the dialogs are reused rather than
        // rebuilt; the personal dialog also hides its two cancel-edit icons on opening.
        editPersonalImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                personalDialog.show();
                cancelMobileEdit.setVisibility(View.GONE);
                cancelMailEdit.setVisibility(View.GONE);
            }
        });
        editEduImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eduDialog.show();
            }
        });
        editDemoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                demoDialog.show();
            }
        });
        editInterestImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                interestDialog.show();
            }
        });

        // Cancel buttons only close the dialog; typed values stay in the reused views until the
        // next profile load overwrites them.
        cancelEduButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eduDialog.cancel();
            }
        });
        cancelPersonalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                personalDialog.cancel();
            }
        });
        cancelDemoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                demoDialog.cancel();
            }
        });
        cancelInterestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                interestDialog.cancel();
            }
        });

        // Unlocks the mail field for a new address: status and verified flags both drop to 0 so
        // validateAndSave demands a fresh verification, and the cancel icon appears to undo the
        // edit.
        mailEditIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emailStatus = 0;
                emailVerified = 0;
                mailEditIcon.setVisibility(View.GONE);
                mailVerifiedIcon.setVisibility(View.GONE);
                verifyMailLabel.setVisibility(View.VISIBLE);
                cancelMailEdit.setVisibility(View.VISIBLE);
                mailEdit.setEnabled(true);
            }
        });

        // Undoes a mail edit: restores the address that loadProfile saved in SessionManager, locks
        // the field and marks it verified again.
        cancelMailEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emailStatus = 1;
                emailVerified = 1;
                mailEditIcon.setVisibility(View.VISIBLE);
                mailVerifiedIcon.setVisibility(View.VISIBLE);
                verifyMailLabel.setVisibility(View.GONE);
                cancelMailEdit.setVisibility(View.GONE);
                mailEdit.setText(prefs.getMailIdEnroll());
                mailEdit.setEnabled(false);
            }
        });

        // Mobile counterpart of the mail edit handler, dropping the mobile flags to 0 and showing
        // the mobile cancel icon.
        mobileEditIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mobileStatus = 0;
                mobileVerified = 0;
                mobileEditIcon.setVisibility(View.GONE);
                mobileVerifiedIcon.setVisibility(View.GONE);
                verifyMobileLabel.setVisibility(View.VISIBLE);
                cancelMobileEdit.setVisibility(View.VISIBLE);
                mobileEdit.setEnabled(true);
            }
        });
        // Restores the number kept in SessionManager's mobile slot, which the mobile validate
        // handler writes after a successful code check, then locks the field and marks it verified
        // again.
        cancelMobileEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mobileStatus = 1;
                mobileVerified = 1;
                mobileEditIcon.setVisibility(View.VISIBLE);
                mobileVerifiedIcon.setVisibility(View.VISIBLE);
                verifyMobileLabel.setVisibility(View.GONE);
                cancelMobileEdit.setVisibility(View.GONE);
                mobileEdit.setText(prefs.getMobileNumber());
                mobileEdit.setEnabled(false);
            }
        });
        // Starts the mobile code flow for a valid entry: requestMobileOtp checks the number with
        // the server, then sendMobileOtp sends a fresh code and opens the code dialog.
        // mobileVerified is cleared first, so an attempt that goes no further does not leave an
        // older verification standing.
        verifyMobileLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mobileVerified = 0;
                if (!mobileEdit.getText().toString().equals("")) {
                    // The emptiness test uses the raw text but the length test the trimmed text,
                    // so a field holding only spaces shows the format error rather than the
                    // required label.
                    if (mobileEdit.getText().toString().trim().length() == 10) {
                        mobileRel.setBackgroundResource(R.drawable.blackborder);
                        mobileError.setVisibility(View.GONE);
                        mobileRequired.setVisibility(View.GONE);
                        requestMobileOtp();
                    } else {
                        mobileRel.setBackgroundResource(R.drawable.redborder);
                        mobileError.setVisibility(View.VISIBLE);
                        mobileRequired.setVisibility(View.GONE);
                    }
                } else {
                    mobileRel.setBackgroundResource(R.drawable.redborder);
                    mobileRequired.setVisibility(View.VISIBLE);
                    mobileError.setVisibility(View.GONE);
                }
            }
        });
        verifyMailLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emailVerified = 0;
                // For mail, an empty entry shows the required label, one not matching the pattern
                // shows the format error, and a matching one passes through the domain rules below
                // before the code flow starts.
                if (mailEdit.getText().toString().trim() != null && !mailEdit.getText().toString().trim().equals(""))
                {
                    Pattern pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
                    String pattern1= mailEdit.getText().toString().trim();
                    if (pattern.matcher(mailEdit.getText().toString().trim()).matches())
                    {
                        String input = pattern1.substring(pattern1.indexOf("@")+1, pattern1.lastIndexOf("."));
                        String g = pattern1.substring(pattern1.indexOf("@")+1, pattern1.length());
                        Log.d("list", ", " + g + ", true");
                        String firstLetter = String.valueOf(g.charAt(0));
                        Log.d("list", ", " + firstLetter + "");

                        // g is everything after the '@'; an exact match with one of the listed
                        // domains goes on to requestEmailOtp.
                        if (g.equals(gmailDomains[0])) {
                            emailRel.setBackgroundResource(R.drawable.blackborder);
                            emailError.setVisibility(View.GONE);
                            emailRequired.setVisibility(View.GONE);
                            requestEmailOtp();
                            Log.d("loop1", "false");
                        } else if (g.equals(yahooDomains[0])) {
                            emailRel.setBackgroundResource(R.drawable.blackborder);
                            emailError.setVisibility(View.GONE);
                            emailRequired.setVisibility(View.GONE);
                            requestEmailOtp();
                            Log.d("loop2", "false");
                        } else if (g.equals(yahooDomains[1])) {
                            emailRel.setBackgroundResource(R.drawable.blackborder);
                            emailError.setVisibility(View.GONE);
                            emailRequired.setVisibility(View.GONE);
                            requestEmailOtp();
                            Log.d("loop3", "false");
                        }
                        else if (g.equals("ymail.com")) {
                            emailRel.setBackgroundResource(R.drawable.blackborder);
                            emailError.setVisibility(View.GONE);
                            emailRequired.setVisibility(View.GONE);
                            requestEmailOtp();
                            Log.d("loop4", "false");
                        }
                        else if (g.equals(outlookDomains[0])) {
                            emailRel.setBackgroundResource(R.drawable.blackborder);
                            emailError.setVisibility(View.GONE);
                            emailRequired.setVisibility(View.GONE);
                            requestEmailOtp();
                            Log.d("loop5", "false");
                        }
                        else if (firstLetter.equals("g") || firstLetter.equals("y") || firstLetter.equals("o")
                                || firstLetter.equals("g") || firstLetter.equals("y") || firstLetter.equals("o")) {
                            Toast.makeText(getActivity(), "Please enter a valid email id to generate OTP", Toast.LENGTH_SHORT).show();
                        } else {
                            emailRel.setBackgroundResource(R.drawable.blackborder);
                            emailError.setVisibility(View.GONE);
                            emailRequired.setVisibility(View.GONE);
                            requestEmailOtp();
                            Log.d("loop6", "false");
                        }
                    } else {
                        emailRel.setBackgroundResource(R.drawable.redborder);
                        emailError.setVisibility(View.VISIBLE);
                        emailRequired.setVisibility(View.GONE);
                    }
                } else {
                    emailRel.setBackgroundResource(R.drawable.redborder);
                    emailRequired.setVisibility(View.VISIBLE);
                    emailError.setVisibility(View.GONE);
                }
            }
        });
        // Closing the code dialog without validating leaves the number unverified, and the mail
        // close button below does the same for the address.
        closeMobileOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mobileVerified = 0;
                mobileOtpDialog.dismiss();
            }
        });

        closeMailOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emailVerified = 0;
                mailOtpDialog.dismiss();
            }
        });

        // A code must have exactly six characters before it is compared with the one stored by
        // generateMobileOtp, so "12345" gets the length toast without a comparison. On a match the
        // number is saved to SessionManager, the field is locked as verified, the dialog closes
        // and notifyMobileVerified reports it to the server.
        validateMobileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mobileOtpInput.getText().toString().length() != 6) {
                    mobileVerified = 0;
                    Toast.makeText(getActivity(), "Please enter a valid OTP to verify", Toast.LENGTH_LONG).show();
                } else if(mobileOtpInput.getText().toString().equals(prefs.getOtpMobile())){
                    mobileVerified = 1;
                    prefs.setMobileNumber(mobileEdit.getText().toString());
                    verifyMobileLabel.setVisibility(View.GONE);
                    mobileVerifiedIcon.setVisibility(View.VISIBLE);
                    mobileEditIcon.setVisibility(View.VISIBLE);
                    cancelMobileEdit.setVisibility(View.GONE);
                    mobileEdit.setEnabled(false);
                    mobileOtpDialog.dismiss();
                    notifyMobileVerified();
                } else if (mobileOtpInput.getText().toString().equals(prefs.getOtpMobile())) {

                } else {
                    mobileVerified = 0;
                    Toast.makeText(getActivity(), "Invalid OTP! Please check your mobile and try again", Toast.LENGTH_LONG).show();
                }

            }
        });
        // Mail validation applies the same two checks; on a match the field is locked as verified
        // and notifyMailVerified reports it, while cancelMailEdit keeps restoring the address that
        // loadProfile stored.
        validateMailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mailOtpInput.getText().toString().length() != 6) {
                    emailVerified = 0;
                    Toast.makeText(getActivity(), "Please enter a valid OTP to verify", Toast.LENGTH_LONG).show();
                } else if(mailOtpInput.getText().toString().equals(prefs.getOtpMail())){
                    emailVerified = 1;
                    verifyMailLabel.setVisibility(View.GONE);
                    mailVerifiedIcon.setVisibility(View.VISIBLE);
                    mailEditIcon.setVisibility(View.VISIBLE);
                    mailEdit.setEnabled(false);
                    cancelMailEdit.setVisibility(View.GONE);
                    mailOtpDialog.dismiss();
                    notifyMailVerified();
                } else if (mailOtpInput.getText().toString().equals(prefs.getOtpMail())) {

                } else {
                    emailVerified = 0;
                    Toast.makeText(getActivity(), "Invalid OTP! Please check your mail and try again", Toast.LENGTH_LONG).show();
                }

            }
        });

        // Resend skips the server check done by requestEmailOtp and goes straight to sendMailOtp,
        // which generates a new code, so the previously sent code stops matching.
        resendMailOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMailOtp(mailEdit.getText().toString().trim());
            }
        });

        // Clears every error label and red border first, so only the problems found by this
        // attempt are marked by validateAndSave.
        savePersonalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                firstNameError.setVisibility(View.GONE);
                firstNameRequired.setVisibility(View.GONE);
                lastNameError.setVisibility(View.GONE);
                lastNameRequired.setVisibility(View.GONE);
                mobileError.setVisibility(View.GONE);
                mobileRequired.setVisibility(View.GONE);
                emailError.setVisibility(View.GONE);
                emailRequired.setVisibility(View.GONE);
                genderRequired.setVisibility(View.GONE);
                yobRequired.setVisibility(View.GONE);
                nameRel.setBackgroundResource(R.drawable.blackborder);
                lastNameRel.setBackgroundResource(R.drawable.blackborder);
                mobileRel.setBackgroundResource(R.drawable.blackborder);
                emailRel.setBackgroundResource(R.drawable.blackborder);
                genderRel.setBackgroundResource(R.drawable.blackborder);
                yobRel.setBackgroundResource(R.drawable.blackborder);
                validateAndSave();
            }
        });

        // Education save posts without any local check; an unchosen qualification is sent as
        // position 0.
        saveEduButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveEducation();
            }
        });

        // Choosing any entry past position 0 clears the required marking; position 0 is treated as
        // no choice and leaves the marking as it is.
        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i != 0) {
                    genderRel.setBackgroundResource(R.drawable.blackborder);
                    genderRequired.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        yobSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i != 0) {
                    yobRel.setBackgroundResource(R.drawable.blackborder);
                    yobRequired.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // A real state choice maps the spinner position to a database id, clears the required
        // marking and reloads the district list for that state; position 0 changes nothing, so
        // selectedStateId keeps its last value.
        stateSpinnerDemo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i != 0) {
                    selectedStateId = dbHelper.getStateId(i);
                    stateRel.setBackgroundResource(R.drawable.blackborder);
                    stateRequired.setVisibility(View.GONE);
                    loadDistrictsByState(selectedStateId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // District position 0 means none and resets the id to 0, which saveDemographics then posts
        // as the district.
        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i != 0) {
                    selectedDistrictId = dbHelper.getDistrictId(i);
                } else {
                    selectedDistrictId = 0;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The sector id is found from the selected sector's display text and stored in
        // SessionManager for the interest save; cached job roles are cleared before
        // loadJobRolesBySector refills them, so rows from the previous sector cannot be matched by
        // position.
        sectorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                if (pos != 0) {
                    sectorRel.setBackgroundResource(R.drawable.blackborder);
                    sectorReqError.setVisibility(View.GONE);
                    // getSectorId returns text that is parsed to an int; the same lookup runs a
                    // second time for the argument to loadJobRolesBySector.
                    prefs.setSectorIntAdd(Integer.parseInt(dbHelper.getSectorId(sectorSpinner.getSelectedItem().toString())));
                    dbHelper.clearQps();
                    loadJobRolesBySector(Integer.parseInt(
                            dbHelper.getSectorId(sectorSpinner.getSelectedItem().toString())));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Position k reads the entry that loadJobRolesBySector stored under index k; position 0,
        // the prompt, stores an empty value, which saveSectorSelection and saveQpSelection then
        // post as qp.
        jobRoleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                String qpNameValue;
                if (position != 0) {
                    qpNameValue = dbHelper.getQp(position);
                    prefs.setQpIdJobRole(qpNameValue);
                } else if (position == 0) {
                    prefs.setQpIdJobRole("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Resend for mobile goes straight to sendMobileOtp, skipping the server check, and
        // replaces the stored code.
        resendMobileOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMobileOtp(mobileEdit.getText().toString().trim());
            }
        });

        // Checks only state and pincode locally. getSelectedItemId on an ArrayAdapter-backed
        // spinner returns the position, so 0 means no state chosen. The pincode must be exactly
        // six characters after trimming; for example "11000" shows the format error and blocks the
        // save.
        saveDemoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long stateSelected = stateSpinnerDemo.getSelectedItemId();
                String pincode = pincodeEdit.getText().toString().trim();
                int f1 = 0, f2 = 0;
                stateRequired.setVisibility(View.GONE);
                stateRel.setBackgroundResource(R.drawable.blackborder);
                pincodeRel.setBackgroundResource(R.drawable.blackborder);
                pinRequiredText.setVisibility(View.GONE);
                pinErrorText.setVisibility(View.GONE);

                if (stateSelected != 0) {
                    f1 = 1;
                } else {
                    stateRel.setBackgroundResource(R.drawable.redborder);
                    stateRequired.setVisibility(View.VISIBLE);
                }
                if (pincode == null || pincode.equals("")) {
                    pincodeRel.setBackgroundResource(R.drawable.redborder);
                    pinRequiredText.setVisibility(View.VISIBLE);
                } else {
                    if (pincode.length() != 6 || pincode.equals("")) {
                        if (pincode.length() < 6) {
                            pincodeRel.setBackgroundResource(R.drawable.redborder);
                            pinErrorText.setVisibility(View.VISIBLE);
                            pinRequiredText.setVisibility(View.GONE);
                        } else {
                            pincodeRel.setBackgroundResource(R.drawable.redborder);
                            pinRequiredText.setVisibility(View.VISIBLE);
                            pinErrorText.setVisibility(View.GONE);
                        }
                    } else {
                        f2 = 1;
                    }
                }
                if (f1 == 1 && pincode.length() == 6 && f2 == 1) {
                    saveDemographics();
                }

            }
        });
        // Interest save needs a sector past position 0; the job role is optional at this step, and
        // its stored value, possibly empty, goes along with the request.
        saveInterestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long sectorSelected = sectorSpinner.getSelectedItemId();
                sectorRel.setBackgroundResource(R.drawable.blackborder);
                sectorReqError.setVisibility(View.GONE);
                if(sectorSelected != 0){
                    saveSectorSelection();
                } else {
                    sectorRel.setBackgroundResource(R.drawable.redborder);
                    sectorReqError.setVisibility(View.VISIBLE);
                }
            }
        });

        // Tooltips show fixed help strings at the configured width and a wrapping height; the
        // numeric gravity and animation arguments are passed straight through to the tooltip
        // library.
        eduTooltip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQualificationTooltip(v, R.string.educationalqualificaiton, 2, true, 0,
                        false, tooltipWidth, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        });

        interestTooltip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetailTooltip(v, R.string.educationdetails, 3, true, 0,
                        false, tooltipWidth, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        });

        // Tapping the large profile picture starts the photo change flow through the source
        // dialog.
        profileLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("ksjdhfkjh", "weroiuio");
                showPhotoSourceDialog();
            }
        });

    }

    /**
     * Drives the photo pipeline in two hops: a source result (200 gallery, 100 camera, 20 file
     * manager) resolves a file path and starts the crop screen with its own code (1, 13, 78), and
     * that crop result decodes a file and passes it to saveProfilePhoto. Any result other than
     * RESULT_OK (-1), such as a cancelled pick, returns at once.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode != -1) {
            return;
        }
        if (requestCode == 200) {
            Log.d("REQUEST_200", "True");
            // The picked content URI is turned into a file path through MediaStore; getPathFromUri
            // returns the text "null" when that lookup fails, which leads to the camera hint
            // instead of the crop screen.
            galleryUri = data.getData();
            galleryPath = getPathFromUri(galleryUri);
            if (galleryPath != null && !galleryPath.equals("null")) {
                launchCropForGalleryImage(galleryPath);
            } else {
                Toast.makeText(getActivity(), "Gallery not found please use camera", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 100) {
            Log.d("REQUEST_100", "True");
            // The camera result intent is not read; the image path is rebuilt from the public
            // pictures folder and the user id.
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "eSkill/Pic");
            cameraFile = new File(dir.getPath() + File.separator +  prefs.getUserId() + ".png");
            cameraUri = Uri.fromFile(cameraFile);
            BitmapFactory.decodeFile(String.valueOf(cameraFile));
            launchCropForCameraImage(String.valueOf(cameraFile));
        } else if (requestCode == 1) {
            // The crop screen's result must carry an image-path extra, otherwise nothing is saved;
            // the bitmap is then decoded from galleryPath, the path the crop was started with.
            if (data.getStringExtra("image-path") == null) {
                return;
            }
            saveProfilePhoto(BitmapFactory.decodeFile(galleryPath));
            Log.d("REQUEST_CODE_CROP_IMAGE", "True");
        } else if (requestCode == 13) {
            Log.d("REQUEST_CODE_CROP_CAM", "True");
            if (data.getStringExtra("image-path") == null) {
                return;
            }
            // The camera crop result decodes cameraFile, which was set when the capture returned.
            saveProfilePhoto(BitmapFactory.decodeFile(String.valueOf(cameraFile)));
        } else if (requestCode == 20) {
            Log.d("REQUEST_20", "True");
            pickedUri = data.getData();
            pickedPath = data.getData().getPath();
            Uri uri = data.getData();
            // File-manager URIs are resolved to a filesystem path through FileUtils.getPath before
            // cropping; cropPath is read again when the crop result with code 78 arrives.
            cropPath = FileUtils.getPath(getActivity().getApplicationContext(), uri);
            Log.i("Image File Path", "" + cropPath);
            if (!cropPath.equals("null")) {
                launchCropForPickedImage(cropPath);
            } else {
                Toast.makeText(getActivity(), "Gallery not found please use camera", Toast.LENGTH_SHORT).show();
            }
        } else if(requestCode == 78) {
            Log.d("REQUEST_CODE_CROP_FILE", "True");
            if (data.getStringExtra("image-path") == null) {
                return;
            }
            saveProfilePhoto(BitmapFactory.decodeFile(String.valueOf(cropPath)));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The three crop launchers differ only in request code, which tells onActivityResult which
     * stored path to decode afterwards; each asks for scaling and an aspect of 3 by 3, that is a
     * square crop.
     */
    private void launchCropForCameraImage(String path) {
        final Intent intent = new Intent(getActivity(), CropImage.class);
        intent.putExtra("image-path", path);
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 3);

        startActivityForResult(intent, 13);
    }

    private void launchCropForGalleryImage(String path) {
        final Intent intent = new Intent(getActivity(), CropImage.class);
        intent.putExtra("image-path", path);
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 3);

        startActivityForResult(intent, 1);
    }

    private void launchCropForPickedImage(String path) {
        final Intent intent = new Intent(getActivity(), CropImage.class);
        intent.putExtra("image-path", path);
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 3);

        startActivityForResult(intent, 78);
    }

    /**
     * Queries the MediaStore DATA column for the URI and returns the first row's path; calling
     * loadInBackground directly runs the query on the calling thread. A null cursor raises
     * NullPointerException, which is caught and turned into the text "null" that callers test for.
     */
    private String getPathFromUri(Uri selectedVideoUri) {
        String path;
        try {
            String[] projection = {MediaStore.Images.Media.DATA};
            CursorLoader cursorLoader = new CursorLoader(getActivity().getApplicationContext(), selectedVideoUri, projection, null, null, null);

            Cursor cursor = cursorLoader.loadInBackground();
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
            cursor.close();
        } catch (NullPointerException e) {
            Log.d("getpathException", e.toString());
            path = "null";
        }
        return path;
    }

    /**
     * Returns the capture target in Pictures/eSkill/PIC, creating the folder when needed. Type 1
     * gives userId.png, so each new photo overwrites the previous one; type 3 gives VID_ plus a
     * yyMMdd_HHmmss timestamp and .mp4; any other type returns null.
     */
    public File createMediaFile(int mediaType, String appName) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "eSkill/PIC");
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } catch (Exception e) {
            Log.d("Exception", e.toString());
        }
        String timeStamp = new SimpleDateFormat("yyMMdd_HHmmss").format(new Date());
        File mediaFile;
        // 1 = image, 3 = video
        if (mediaType == 1) {
            mediaFile = new File(dir.getPath() + File.separator + prefs.getUserId() + ".png");
            Log.d("filepath", mediaFile.toString());
        } else if (mediaType == 3) {
            mediaFile = new File(dir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
        } else {
            return null;
        }
        return mediaFile;
    }

    Uri getMediaUri(int mediaType, String mediaCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(getActivity(),
                    getString(R.string.file_provider_authority),
                    createMediaFile(mediaType, mediaCode));
        } else {
            return Uri.fromFile(createMediaFile(mediaType, mediaCode));
        }
    }

    /**
     * Handles only request code 0 from the photo dialog: if the first two results, storage write
     * and read in request order, are granted, the source dialog opens again so the user can repeat
     * the choice; otherwise a toast asks for storage permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    showPhotoSourceDialog();
                } else {
                    DialogUtils.showToast(getActivity(), "Enable Storage Permission");
                }
            }
        }
    }

    /**
     * Posts the demographic edit; the server answers with results.status and results.Message. On
     * true the dialog closes and the fragment is replaced by a new instance whose start-up reloads
     * the profile; on false the message is toasted and the dialog stays open.
     */
    public void saveDemographics(){
        if(new NetworkChecker(getActivity()).isConnected()){
            // The progress dialog cannot be cancelled during a save, so each outcome, whether
            // success, refusal, bad JSON or network error, dismisses it explicitly.
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            RequestQueue queue = MyApplication.getInstance().getRequestQueue();
            String URL = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.userDemographyUpdatePath;
            StringRequest postRequest = new StringRequest(1, URL,
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response) {
                            Log.d("responsewer", ""+ response);
                            try {
                                JSONObject mainObj = new JSONObject(response);
                                JSONObject descObj = mainObj.getJSONObject("results");
                                // status and Message come from the nested results object; a
                                // missing key jumps to the catch, which only closes the progress
                                // dialog and leaves the edit dialog open.
                                statusFlag =descObj.getBoolean("status");
                                responseMessage = descObj.getString("Message");
                                if(statusFlag == true){
                                    demoDialog.dismiss();
                                    // A new fragment instance replaces this one in the activity's
                                    // container and is added to the back stack, so pressing back
                                    // returns to this older instance with its older data.
                                    ProfileFragment profileFragment = new ProfileFragment();
                                    FragmentTransaction transaction = getActivity()
                                            .getSupportFragmentManager()
                                            .beginTransaction();
                                    transaction.replace(R.id.containermainactivity, profileFragment).addToBackStack(null);
                                    transaction.commit();
                                } else {
                                    Toast.makeText(getActivity(), responseMessage,
                                            Toast.LENGTH_SHORT).show();
                                }
                                personalDialog.dismiss();
                                progressDialog.dismiss();
                            } catch(JSONException e){
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("ProfileError", "Network Error");
                            progressDialog.dismiss();
                        }
                    }
            ) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag","volleyError"+volleyError.getMessage());
                    return super.parseNetworkError(volleyError);

                }
                Map<String, String> getApiKeyHeaders() {
                    Map<String,String> params = new HashMap<String, String>();
                    params.put("x-api-key",ApiConstants.mobileApiKey);
                    return params;
                }
                @Override
                public Map<String, String> getHeaders()  {
                    return getApiKeyHeaders();
                }
                @Override
                protected Map<String, String> getParams()
                {
                    Log.d("state", String.valueOf(selectedStateId));
                    Log.d("district",String.valueOf(selectedDistrictId));
                    Log.d("pincode",pincodeEdit.getText().toString().trim());
                    Log.d("community",String.valueOf(communitySpinner.getSelectedItemId()));
                    Log.d("user_id",prefs.getUserId());
                    Map<String, String>  params = new HashMap<String, String>();
                    // State and district are database ids set by the spinner listeners, while
                    // community is the selected position, following the id-equals-position rule
                    // loadProfile used when selecting it.
                    params.put("state", String.valueOf(selectedStateId));
                    params.put("district", String.valueOf(selectedDistrictId));
                    params.put("pincode",pincodeEdit.getText().toString().trim());
                    params.put("community",String.valueOf(communitySpinner.getSelectedItemId()));
                    params.put("user_id", prefs.getUserId());
                    return params;
                }
            };
            // add it to the RequestQueue
            queue.add(postRequest);
        } else {
            DialogUtils.showNoInternetDialog(getActivity());
        }

    }

    /**
     * Education save uses the same reply handling and fragment refresh as saveDemographics.
     */
    public void saveEducation(){
        if(new NetworkChecker(getActivity()).isConnected()){
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            RequestQueue queue = MyApplication.getInstance().getRequestQueue();
            String URL = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.userEducationUpdatePath;
            StringRequest postRequest = new StringRequest(1, URL,
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response) {
                            Log.d("responsewer", ""+ response);
                            try {
                                JSONObject mainObj = new JSONObject(response);
                                JSONObject descObj = mainObj.getJSONObject("results");
                                statusFlag =descObj.getBoolean("status");
                                responseMessage = descObj.getString("Message");
                                if(statusFlag == true){
                                    eduDialog.dismiss();
                                    ProfileFragment profileFragment = new ProfileFragment();
                                    FragmentTransaction transaction = getActivity()
                                            .getSupportFragmentManager()
                                            .beginTransaction();
                                    transaction.replace(R.id.containermainactivity, profileFragment).addToBackStack(null);
                                    transaction.commit();
                                } else {
                                    Toast.makeText(getActivity(), responseMessage,
                                            Toast.LENGTH_SHORT).show();
                                }
                                personalDialog.dismiss();
                                progressDialog.dismiss();
                            } catch(JSONException e){
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("ProfileError", "Network Error");
                            progressDialog.dismiss();
                        }
                    }
            ) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag","volleyError"+volleyError.getMessage());
                    return super.parseNetworkError(volleyError);

                }
                Map<String, String> getApiKeyHeaders() {
                    Map<String,String> params = new HashMap<String, String>();
                    params.put("x-api-key",ApiConstants.mobileApiKey);
                    return params;
                }
                @Override
                public Map<String, String> getHeaders()  {
                    return getApiKeyHeaders();
                }
                @Override
                protected Map<String, String> getParams()
                {
                    Map<String, String>  params = new HashMap<String, String>();
                    // The qualification is sent as the selected position, matching how loadProfile
                    // selects this spinner directly by id.
                    params.put("edu_qualification", String.valueOf(eduSpinner.getSelectedItemId()));
                    params.put("edu_detail", eduDetailEdit.getText().toString().trim());
                    params.put("user_id", prefs.getUserId());
                    return params;
                }
            };
            // add it to the RequestQueue
            queue.add(postRequest);
        } else {
            DialogUtils.showNoInternetDialog(getActivity());
        }

    }

    /**
     * Loads job roles for a sector into the job role spinner; qpList is reset to the prompt alone
     * before the request so the response appends roles after position 0.
     */
    public void loadJobRolesBySector(final int secId){// sector id selection
        qpList.clear();
        qpList.add(getActivity().getString(R.string.selectqpcode));
        if(new NetworkChecker(getActivity()).isConnected()){
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            RequestQueue queue = MyApplication.getInstance().getRequestQueue();
            String URL = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.sectorBasedQpPath;
            StringRequest postRequest = new StringRequest(1, URL,
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response) {
                            Log.d("responsewersdfstate", ""+ response);
                            try {
                                JSONObject mainObj = new JSONObject(response);
                                JSONArray array = mainObj.getJSONArray("results");
                                for(int i = 0; i < array.length(); i++) {
                                    JSONObject descObj = array.getJSONObject(i);
                                    qpNameValue = descObj.getString("qp_name");
                                    qpCodeValue = descObj.getString("qp");
                                    // Each role's code is cached in MasterDataHelper under i + 1,
                                    // the same position it takes in the spinner behind the prompt,
                                    // which lets the job role listener look it up by position;
                                    // with two roles, positions 1 and 2 map to cached rows 1 and
                                    // 2.
                                    dbHelper.insertQp(i+1,qpCodeValue);
                                    qpList.add(qpCodeValue + " - " + qpNameValue);
                                }
                                // A new adapter is attached over the refilled list so the spinner
                                // shows this sector's roles.
                                ArrayAdapter<String> districtAdapter = new ArrayAdapter<String>(getActivity(),
                                        R.layout.spinner_textview, qpList);
                                jobRoleSpinner.setAdapter(districtAdapter);
                                progressDialog.dismiss();
                            } catch(JSONException e){
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("ProfileError", "Network Error");
                            progressDialog.dismiss();
                        }
                    }
            ) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag","volleyError"+volleyError.getMessage());
                    return super.parseNetworkError(volleyError);

                }
                Map<String, String> getApiKeyHeaders() {
                    Map<String,String> params = new HashMap<String, String>();
                    params.put("x-api-key",ApiConstants.mobileApiKey);
                    return params;
                }
                @Override
                public Map<String, String> getHeaders()  {
                    return getApiKeyHeaders();
                }
                @Override
                protected Map<String, String> getParams()
                {
                    Map<String, String>  params = new HashMap<String, String>();
                    params.put("sector_id", String.valueOf(secId));
                    return params;
                }
            };
            // add it to the RequestQueue
            queue.add(postRequest);
        } else {
            DialogUtils.showNoInternetDialog(getActivity());
        }
    }

    /**
     * Sends the personal details once validateAndSave allowed it. The gender position is captured
     * before the request and turned into a gender id with getGenderId when the body is built, and
     * the year goes as the selected entry's text. Reply handling and refresh follow
     * saveDemographics, but a network error here also shows a toast.
     */
    public void saveBasicDetails(){
        final String gender = String.valueOf(genderSpinner.getSelectedItemId());
        if(new NetworkChecker(getActivity()).isConnected()){
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            RequestQueue queue = MyApplication.getInstance().getRequestQueue();
            String URL = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.userPersonalDetailsUpdatePath;
            StringRequest postRequest = new StringRequest(1, URL,
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response) {
                            Log.d("responsewer", ""+ response);
                            try {
                                JSONObject mainObj = new JSONObject(response);
                                JSONObject descObj = mainObj.getJSONObject("results");
                                statusFlag =descObj.getBoolean("status");
                                responseMessage = descObj.getString("Message");
                                if(statusFlag == true){
                                    personalDialog.dismiss();
                                    ProfileFragment profileFragment = new ProfileFragment();
                                    FragmentTransaction transaction = getActivity()
                                            .getSupportFragmentManager()
                                            .beginTransaction();
                                    transaction.replace(R.id.containermainactivity, profileFragment).addToBackStack(null);
                                    transaction.commit();
                                } else {
                                    Toast.makeText(getActivity(), responseMessage,
                                            Toast.LENGTH_SHORT).show();
                                }
                                progressDialog.dismiss();
                            } catch(JSONException e){
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    }
            ) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag","volleyError"+volleyError.getMessage());
                    return super.parseNetworkError(volleyError);

                }
                Map<String, String> getApiKeyHeaders() {
                    Map<String,String> params = new HashMap<String, String>();
                    params.put("x-api-key",ApiConstants.mobileApiKey);
                    return params;
                }
                @Override
                public Map<String, String> getHeaders()  {
                    return getApiKeyHeaders();
                }
                @Override
                protected Map<String, String> getParams()
                {
                    Map<String, String>  params = new HashMap<String, String>();
                    params.put("firstname", firstNameEdit.getText().toString().trim());
                    params.put("lastname", lastNameEdit.getText().toString().trim());
                    params.put("mobile", mobileEdit.getText().toString().trim());
                    params.put("mail", mailEdit.getText().toString().trim());
                    params.put("gender",String.valueOf(dbHelper.getGenderId(Integer.parseInt(gender))));
                    params.put("yob",String.valueOf(yobSpinner.getSelectedItem()));
                    params.put("user_id", prefs.getUserId());
                    return params;
                }
            };
            // add it to the RequestQueue
            queue.add(postRequest);
        } else {
            DialogUtils.showNoInternetDialog(getActivity());
        }

    }

    /**
     * Validates the personal dialog into the status fields, marks each failing field, and calls
     * saveBasicDetails only when names, gender, year of birth and at least one verified contact
     * are acceptable.
     */
    public void validateAndSave(){
        String firstName = firstNameEdit.getText().toString().trim();
        String lastName = lastNameEdit.getText().toString().trim();
        String mobile = mobileEdit.getText().toString().trim();
        String mail = mailEdit.getText().toString().trim();
        long genderId = genderSpinner.getSelectedItemId();
        long yobId = yobSpinner.getSelectedItemId();

        // A name passes only if it is non-empty, at most 50 characters and made of letters from
        // any script, spaces, dots, apostrophes and hyphens; "Mary-Ann O'Neil" passes, while "Ab3"
        // fails and shows the format label.
        if (firstName == null || !firstName.matches("^[\\p{L} .'-]+$") || firstName.equals("") || firstName.length()>50) {
            nameStatus = 0;
            if (firstName.length() == 0) {
                nameRel.setBackgroundResource(R.drawable.redborder);
                firstNameRequired.setVisibility(View.VISIBLE);
            } else if (firstName.length() > 0 && !firstName.matches("^[\\p{L} .'-]+$")) {
                nameRel.setBackgroundResource(R.drawable.redborder);
                firstNameError.setVisibility(View.VISIBLE);
            }
        } else {
            nameStatus = 1;
        }
        // The last name follows the same rule; an empty last name gets no marking, and the
        // combined check below accepts it as long as the first name is valid.
        if (lastName == null || !lastName.matches("^[\\p{L} .'-]+$") || lastName.equals("") || lastName.length()>50) {
            lastNameStatus = 0;
            if (lastName.length() > 0 && !lastName.matches("^[\\p{L} .'-]+$")) {
                lastNameRel.setBackgroundResource(R.drawable.redborder);
                lastNameError.setVisibility(View.VISIBLE);
            }
        } else {
            lastNameStatus = 1;
        }
        // Mobile status: empty gives 0, exactly ten characters gives 1, any other length gives 2
        // and shows the format label.
        if (mobile == null || mobile.equals("") || mobile.length() != 10) {
            if (mobile.length() > 0) {
                mobileStatus = 2;
                mobileRel.setBackgroundResource(R.drawable.redborder);
                mobileError.setVisibility(View.VISIBLE);
            } else {
                mobileStatus = 0;
            }
        } else {
            mobileStatus = 1;
        }
        // Mail status: empty gives 0, a match of the same pattern used by the verify handler gives
        // 1, and a non-matching address gives 2 with the format label.
        if (mail == null || mail.equals("")) {
            emailStatus = 0;
        } else {
            emailStatus = 1;
            Pattern pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
            if (!pattern.matcher(mail).matches()) {
                emailStatus = 2;
                emailRel.setBackgroundResource(R.drawable.redborder);
                emailError.setVisibility(View.VISIBLE);
            }
        }
        // Gender and year-of-birth choices are recorded in sectorStatus and jobRoleStatus;
        // position 0 counts as not chosen.
        if (genderId != 0) {
            sectorStatus = 1;
        } else {
            sectorStatus = 0;
            genderRel.setBackgroundResource(R.drawable.redborder);
            genderRequired.setVisibility(View.VISIBLE);
        }
        if (yobId != 0) {
            jobRoleStatus = 1;
        } else {
            jobRoleStatus = 0;
            yobRel.setBackgroundResource(R.drawable.redborder);
            yobRequired.setVisibility(View.VISIBLE);
        }
        // Saving needs at least one valid name, no invalid non-empty name, and both spinners
        // chosen. Then no contact at all gives the either-one toast, and a well-formed contact
        // that is not yet verified gives a verify toast, mobile checked first. For example a
        // verified ten-digit mobile with an empty mail passes both toasts and calls
        // saveBasicDetails.
        if ((nameStatus == 1 || lastNameStatus == 1) && (nameStatus == 1 || firstName.length() == 0) && (lastNameStatus == 1 || lastName.length() == 0) && sectorStatus == 1 && jobRoleStatus == 1) {
            if (emailStatus == 0 && mobileStatus == 0) {
                Toast.makeText(getActivity(),"Mobile Number or Email Id, Either One is Mandatory", Toast.LENGTH_LONG).show();
            } else if (mobileStatus == 1 && mobileVerified == 0) {
                Toast.makeText(getActivity(),"Please Verify Your Mobile Number to complete the signup process !", Toast.LENGTH_LONG).show();
            } else if (emailStatus == 1 && emailVerified == 0) {
                Toast.makeText(getActivity(),"Please Verify Your Email id to complete the signup process !", Toast.LENGTH_LONG).show();
            } else if (mobileVerified == 1 || emailVerified == 1) {
                saveBasicDetails();
            }
        }
    }

    /**
     * Asks the server whether this mobile can be used; on status true it calls sendMobileOtp with
     * the field's current text, on false it shows the server message. The progress dialog is
     * cancelable in this flow, unlike during saves.
     */
    public void requestMobileOtp(){
        if(new NetworkChecker(getActivity()).isConnected()){
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(true);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            RequestQueue queue = MyApplication.getInstance().getRequestQueue();
            String URL = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.mobileNumberCheckPath;
            StringRequest postRequest = new StringRequest(1, URL,
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response) {
                            Log.d("responsewer", ""+ response);
                            try {
                                JSONObject mainObj = new JSONObject(response);
                                JSONObject descObj = mainObj.getJSONObject("results");
                                statusFlag =descObj.getBoolean("status");
                                responseMessage = descObj.getString("Message");
                                if(statusFlag == true){
                                    sendMobileOtp(mobileEdit.getText().toString());
                                } else {
                                    Toast.makeText(getActivity(), responseMessage,
                                            Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                }
                                progressDialog.dismiss();
                            } catch(JSONException e){
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("ProfileError", "Network Error");
                            progressDialog.dismiss();
                        }
                    }
            ) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag","volleyError"+volleyError.getMessage());
                    return super.parseNetworkError(volleyError);

                }
                Map<String, String> getApiKeyHeaders() {
                    Map<String,String> params = new HashMap<String, String>();
                    params.put("x-api-key",ApiConstants.mobileApiKey);
                    return params;
                }
                @Override
                public Map<String, String> getHeaders()  {
                    return getApiKeyHeaders();
                }
                @Override
                protected Map<String, String> getParams()
                {
                    Map<String, String>  params = new HashMap<String, String>();
                    params.put("mobile", mobileEdit.getText().toString().trim());
                    // usertype is sent as the fixed string "9" by both the mobile and the mail
                    // checks.
                    params.put("usertype", "9");
                    return params;
                }
            };
            // add it to the RequestQueue
            queue.add(postRequest);
        } else {
            DialogUtils.showNoInternetDialog(getActivity());
        }

    }

    /**
     * Mail version of requestMobileOtp; on status true it calls sendMailOtp with the mail field's
     * text.
     */
    public void requestEmailOtp(){
        if(new NetworkChecker(getActivity()).isConnected()){
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(true);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            RequestQueue queue = MyApplication.getInstance().getRequestQueue();
            String URL = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.emailCheckPath;
            StringRequest postRequest = new StringRequest(1, URL,
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response) {
                            Log.d("responsewer", ""+ response);
                            try {
                                JSONObject mainObj = new JSONObject(response);
                                JSONObject descObj = mainObj.getJSONObject("results");
                                statusFlag =descObj.getBoolean("status");
                                responseMessage = descObj.getString("Message");
                                if(statusFlag == true){
                                    sendMailOtp(mailEdit.getText().toString());
                                } else {
                                    Toast.makeText(getActivity(), responseMessage,
                                            Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                }
                                progressDialog.dismiss();
                            } catch(JSONException e){
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("ProfileError", "Network Error");
                            progressDialog.dismiss();
                        }
                    }
            ) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag","volleyError"+volleyError.getMessage());
                    return super.parseNetworkError(volleyError);

                }
                Map<String, String> getApiKeyHeaders() {
                    Map<String,String> params = new HashMap<String, String>();
                    params.put("x-api-key",ApiConstants.mobileApiKey);
                    return params;
                }
                @Override
                public Map<String, String> getHeaders()  {
                    return getApiKeyHeaders();
                }
                @Override
                protected Map<String, String> getParams()
                {
                    Map<String, String>  params = new HashMap<String, String>();
                    params.put("mail", mailEdit.getText().toString().trim());
                    params.put("usertype", "9");
                    return params;
                }
            };
            // add it to the RequestQueue
            queue.add(postRequest);
        } else {
            DialogUtils.showNoInternetDialog(getActivity());
        }

    }

    /**
     * Generates a fresh code first, so the stored code changes even if the request then fails, and
     * then posts the number with that code. On status true the code field is cleared and the
     * non-cancelable code dialog opens showing the server message.
     */
    public void sendMobileOtp(final String mobileStr){
        generateMobileOtp();
        if(new NetworkChecker(getActivity()).isConnected()){
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(true);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            RequestQueue queue = MyApplication.getInstance().getRequestQueue();
            String URL = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.signupMobileOtpPath;
            StringRequest postRequest = new StringRequest(1, URL,
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response) {
                            Log.d("responsewer", ""+ response);
                            try {
                                JSONObject mainObj = new JSONObject(response);
                                JSONObject descObj = mainObj.getJSONObject("results");
                                statusFlag =descObj.getBoolean("status");
                                responseMessage = descObj.getString("Message");
                                if(statusFlag == true){
                                    mobileOtpInput.setText("");
                                    mobileOtpDialog.show();
                                    mobileOtpMessage.setText(responseMessage);
                                } else {
                                    Toast.makeText(getActivity(), responseMessage,
                                            Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                }
                                progressDialog.dismiss();
                            } catch(JSONException e){
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("ProfileError", "Network Error");
                            progressDialog.dismiss();
                        }
                    }
            ) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag","volleyError"+volleyError.getMessage());
                    return super.parseNetworkError(volleyError);

                }
                Map<String, String> getApiKeyHeaders() {
                    Map<String,String> params = new HashMap<String, String>();
                    params.put("x-api-key",ApiConstants.mobileApiKey);
                    return params;
                }
                @Override
                public Map<String, String> getHeaders()  {
                    return getApiKeyHeaders();
                }
                @Override
                protected Map<String, String> getParams()
                {
                    Map<String, String>  params = new HashMap<String, String>();
                    // getParams runs when the request is sent, after generateMobileOtp has already
                    // run, so the posted code equals the one stored in SessionManager.
                    params.put("mobile", mobileStr);
                    params.put("otp", String.valueOf(mobileOtp));
                    return params;
                }
            };
            // add it to the RequestQueue
            queue.add(postRequest);
        } else {
            DialogUtils.showNoInternetDialog(getActivity());
        }
    }

    /**
     * Mail counterpart of sendMobileOtp; it posts emailOtp and opens the mail code dialog.
     */
    public void sendMailOtp(final String mail){
        generateMailOtp();
        if(new NetworkChecker(getActivity()).isConnected()){
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(true);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            RequestQueue queue = MyApplication.getInstance().getRequestQueue();
            String URL = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.signupMailOtpPath;
            StringRequest postRequest = new StringRequest(1, URL,
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response) {
                            Log.d("responsewer", ""+ response);
                            try {
                                JSONObject mainObj = new JSONObject(response);
                                JSONObject descObj = mainObj.getJSONObject("results");
                                statusFlag =descObj.getBoolean("status");
                                responseMessage = descObj.getString("Message");
                                if(statusFlag == true){
                                    mailOtpInput.setText("");
                                    mailOtpDialog.show();
                                    mailOtpMessage.setText(responseMessage);
                                } else {
                                    Toast.makeText(getActivity(), responseMessage,
                                            Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                }
                                progressDialog.dismiss();
                            } catch(JSONException e){
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("ProfileError", "Network Error");
                            progressDialog.dismiss();
                        }
                    }
            ) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag","volleyError"+volleyError.getMessage());
                    return super.parseNetworkError(volleyError);

                }
                Map<String, String> getApiKeyHeaders() {
                    Map<String,String> params = new HashMap<String, String>();
                    params.put("x-api-key",ApiConstants.mobileApiKey);
                    return params;
                }
                @Override
                public Map<String, String> getHeaders()  {
                    return getApiKeyHeaders();
                }
                @Override
                protected Map<String, String> getParams()
                {
                    Map<String, String>  params = new HashMap<String, String>();
                    params.put("mail", mail);
                    params.put("otp", String.valueOf(emailOtp));
                    return params;
                }
            };
            // add it to the RequestQueue
            queue.add(postRequest);
        } else {
            DialogUtils.showNoInternetDialog(getActivity());
        }
    }

    /**
     * Tells the server the address passed the code check; the reply is parsed into the shared
     * status fields but changes nothing on screen beyond closing the progress dialog.
     */
    public void notifyMailVerified(){
        if(new NetworkChecker(getActivity()).isConnected()){
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(true);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            RequestQueue queue = MyApplication.getInstance().getRequestQueue();
            String URL = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.mailOtpAfterVerifyPath;
            StringRequest postRequest = new StringRequest(1, URL,
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response) {
                            Log.d("responsewer", ""+ response);
                            try {
                                JSONObject mainObj = new JSONObject(response);
                                JSONObject descObj = mainObj.getJSONObject("results");
                                statusFlag =descObj.getBoolean("status");
                                responseMessage = descObj.getString("Message");
                                progressDialog.dismiss();
                            } catch(JSONException e){
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("ProfileError", "Network Error");
                            progressDialog.dismiss();
                        }
                    }
            ) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag","volleyError"+volleyError.getMessage());
                    return super.parseNetworkError(volleyError);

                }
                Map<String, String> getApiKeyHeaders() {
                    Map<String,String> params = new HashMap<String, String>();
                    params.put("x-api-key",ApiConstants.mobileApiKey);
                    return params;
                }
                @Override
                public Map<String, String> getHeaders()  {
                    return getApiKeyHeaders();
                }
                @Override
                protected Map<String, String> getParams()
                {
                    Map<String, String>  params = new HashMap<String, String>();
                    params.put("mail", mailEdit.getText().toString().trim());
                    return params;
                }
            };
            // add it to the RequestQueue
            queue.add(postRequest);
        } else {
            DialogUtils.showNoInternetDialog(getActivity());
        }

    }

    /**
     * Same report for the mobile number, called from the mobile validate handler after a matching
     * code.
     */
    public void notifyMobileVerified(){
        if(new NetworkChecker(getActivity()).isConnected()){
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(true);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            RequestQueue queue = MyApplication.getInstance().getRequestQueue();
            String URL = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.mobileOtpAfterVerifyPath;
            StringRequest postRequest = new StringRequest(1, URL,
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response) {
                            Log.d("responsewer", ""+ response);
                            try {
                                JSONObject mainObj = new JSONObject(response);
                                JSONObject descObj = mainObj.getJSONObject("results");
                                statusFlag =descObj.getBoolean("status");
                                responseMessage = descObj.getString("Message");
                                progressDialog.dismiss();
                            } catch(JSONException e){
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("ProfileError", "Network Error");
                            progressDialog.dismiss();
                        }
                    }
            ) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag","volleyError"+volleyError.getMessage());
                    return super.parseNetworkError(volleyError);

                }
                Map<String, String> getApiKeyHeaders() {
                    Map<String,String> params = new HashMap<String, String>();
                    params.put("x-api-key",ApiConstants.mobileApiKey);
                    return params;
                }
                @Override
                public Map<String, String> getHeaders()  {
                    return getApiKeyHeaders();
                }
                @Override
                protected Map<String, String> getParams()
                {
                    Map<String, String>  params = new HashMap<String, String>();
                    params.put("mobile", mobileEdit.getText().toString().trim());
                    return params;
                }
            };
            // add it to the RequestQueue
            queue.add(postRequest);
        } else {
            DialogUtils.showNoInternetDialog(getActivity());
        }

    }

    /**
     * Gives the gender, year, qualification and sector spinners adapters over lists from
     * MasterDataHelper, and the job role spinner an adapter holding only the prompt until a sector
     * is chosen; being called at the end of setLocale, it rebuilds them after each language
     * change.
     */
    public void loadSpinnerAdapters(){
        genderList = new ArrayList<>();
        genderList = dbHelper.getGenderList();
        ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1, genderList);
        genderSpinner.setAdapter(genderAdapter);
        yobList = new ArrayList<>();
        yobList = dbHelper.getYobList();
        ArrayAdapter<String> yobAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1, yobList);
        yobSpinner.setAdapter(yobAdapter);
        eduQualList = new ArrayList<>();
        eduQualList = dbHelper.getEduQualList();
        ArrayAdapter<String> eduQualAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1, eduQualList);
        eduSpinner.setAdapter(eduQualAdapter);
        sectorList = new ArrayList<>();
        sectorList = dbHelper.getSectorList();
        ArrayAdapter<String> sectorAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1, sectorList);
        sectorSpinner.setAdapter(sectorAdapter);
        // loadJobRolesBySector later clears and refills this same list object before attaching a
        // new adapter to it.
        qpList = new ArrayList<>();
        qpList.add(getActivity().getString(R.string.selectqpcode));
        ArrayAdapter<String> jobRoleAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_textview, qpList);
        jobRoleSpinner.setAdapter(jobRoleAdapter);
    }

    /**
     * Fetches a state's districts, caches them in MasterDataHelper after clearing the old ones,
     * fills the district spinner from the cache and selects the stored district. It also sets the
     * location text to the name whose code equals districtCode; when none matches, stateNameMatch
     * keeps its previous value.
     */
    public void loadDistricts(final String newStateId, final String districtCode){
        dbHelper.clearDistricts();
        if (new NetworkChecker(getActivity()).isConnected()){
            RequestQueue queue = MyApplication.getInstance().getRequestQueue();
            String URL = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.stateBasedDistrictListPath;
            StringRequest postRequest = new StringRequest(1, URL,
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response) {
                            Log.d("responsewersdfstate", ""+ response);
                            try {
                                JSONObject mainObj = new JSONObject(response);
                                JSONArray array = mainObj.getJSONArray("results");
                                for(int i = 0; i < array.length(); i++) {
                                    JSONObject descObj = array.getJSONObject(i);
                                    stateCode = descObj.getString("code");
                                    stateName = descObj.getString("name");
                                    // Rows are numbered from 1 in response order; the district
                                    // spinner listener maps positions above 0 back to ids through
                                    // getDistrictId.
                                    dbHelper.insertDistrict(i+1,Integer.parseInt(stateCode),stateName);
                                    if (stateCode.equals(districtCode)){
                                        stateNameMatch=stateName;
                                    }
                                }
                                preferredLocText.setText(stateNameMatch);
                                districtList = dbHelper.getDistrictList();
                                ArrayAdapter<String> districtAdapter = new ArrayAdapter<String>(getActivity(),
                                        android.R.layout.simple_list_item_1, districtList);
                                districtSpinner.setAdapter(districtAdapter);
                                // A stored district code selects its position through
                                // getDistrictPosition; an empty or "null" code leaves the spinner
                                // at its default selection.
                                if (!districtCode.equals("") && !districtCode.equals("null")){
                                    if(districtCode != null){
                                        districtSpinner.setSelection(dbHelper.getDistrictPosition(Integer.parseInt(districtCode)));
                                    }
                                }
                            } catch(JSONException e){
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("ProfileError", "Network Error");
                        }
                    }
            ) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag","volleyError"+volleyError.getMessage());
                    return super.parseNetworkError(volleyError);

                }
                Map<String, String> getApiKeyHeaders() {
                    Map<String,String> params = new HashMap<String, String>();
                    params.put("x-api-key",ApiConstants.mobileApiKey);
                    return params;
                }
                @Override
                public Map<String, String> getHeaders()  {
                    return getApiKeyHeaders();
                }
                @Override
                protected Map<String, String> getParams()
                {
                    Map<String, String>  params = new HashMap<String, String>();
                    params.put("state_id", newStateId);
                    return params;
                }
            };
            // add it to the RequestQueue
            queue.add(postRequest);
        } else {
            DialogUtils.showNoInternetDialog(getActivity());
        }
    }

    /**
     * Used when the user picks a state: the same fetch and cache as loadDistricts without updating
     * the location text, after which it tries to select the profile's stored city code through
     * getDistrictPosition.
     */
    public void loadDistrictsByState(final int newStateId){
        dbHelper.clearDistricts();
        if (new NetworkChecker(getActivity()).isConnected()){
            RequestQueue queue = MyApplication.getInstance().getRequestQueue();
            String URL = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.stateBasedDistrictListPath;
            StringRequest postRequest = new StringRequest(1, URL,
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response) {
                            Log.d("responsewersdfstate", ""+ response);
                            try {
                                JSONObject mainObj = new JSONObject(response);
                                JSONArray array = mainObj.getJSONArray("results");
                                for(int i = 0; i < array.length(); i++) {
                                    JSONObject descObj = array.getJSONObject(i);
                                    stateCode = descObj.getString("code");
                                    stateName = descObj.getString("name");
                                    dbHelper.insertDistrict(i+1,Integer.parseInt(stateCode),stateName);
                                }
                                districtList = dbHelper.getDistrictList();
                                ArrayAdapter<String> districtAdapter = new ArrayAdapter<String>(getActivity(),
                                        android.R.layout.simple_list_item_1, districtList);
                                districtSpinner.setAdapter(districtAdapter);
                                if (!cityName.equals("") && !cityName.equals("null")){
                                    if(cityName != null){
                                        districtSpinner.setSelection(dbHelper.getDistrictPosition(Integer.parseInt(cityName)));
                                    }
                                }
                            } catch(JSONException e){
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("ProfileError", "Network Error");
                        }
                    }
            ) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag","volleyError"+volleyError.getMessage());
                    return super.parseNetworkError(volleyError);

                }
                Map<String, String> getApiKeyHeaders() {
                    Map<String,String> params = new HashMap<String, String>();
                    params.put("x-api-key",ApiConstants.mobileApiKey);
                    return params;
                }
                @Override
                public Map<String, String> getHeaders()  {
                    return getApiKeyHeaders();
                }
                @Override
                protected Map<String, String> getParams()
                {
                    Map<String, String>  params = new HashMap<String, String>();
                    params.put("state_id", String.valueOf(newStateId));
                    return params;
                }
            };
            // add it to the RequestQueue
            queue.add(postRequest);
        } else {
            DialogUtils.showNoInternetDialog(getActivity());
        }
    }

    /**
     * Removes both local copies of the photo after an upload reply: the camera file in
     * Pictures/eSkill/PIC and the compressed copy under external storage /NSDC; File.delete just
     * returns false when a file is absent.
     */
    public void deleteTempImages(){
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "eSkill/PIC");
        File fileDel = new File(file.getPath()+ File.separator +  prefs.getUserId()+ ".png");
        fileDel.delete();

        String sdCard = Environment.getExternalStorageDirectory().toString();
        tempFile = new File(sdCard + "/NSDC/");
        String fname = prefs.getUserId()+ ".png";
        File file1 = new File(tempFile, fname);
        file1.delete();
    }

    /**
     * Writes the cropped bitmap as userId.png under external storage /NSDC, replacing any earlier
     * file, then uploads it. Android ignores the quality value for PNG. A null bitmap, which
     * decodeFile returns when it cannot decode, throws inside the try, so the failure toast shows
     * and nothing is uploaded; try-with-resources closes the stream on every path.
     */
    private void saveProfilePhoto(Bitmap finalBitmap) {
        String root = Environment.getExternalStorageDirectory().toString();
        tempFile = new File(root + "/NSDC/");
        tempFile.mkdirs();
        String fname =  prefs.getUserId() +".png";
        File file = new File(tempFile, fname);
        if (file.exists()) file.delete();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // compress returns false on failure; that is turned into an exception so the catch
            // handles it the same way as a write error.
            if (!finalBitmap.compress(Bitmap.CompressFormat.PNG, 10, out)) {
                throw new IOException("Bitmap compress failed");
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Photo not Uploaded", Toast.LENGTH_LONG).show();
            return;
        }
        // The upload starts only after the file has been fully written and its stream closed.
        uploadProfilePhoto(prefs.getUserId());
    }

    /**
     * Uploads the file iUserId.png from /NSDC as a multipart image part with the user id as a text
     * part. Success is judged by the reply's message being "File Uploaded", which toasts and
     * reloads the fragment; other messages toast a failure. deleteTempImages runs after any reply,
     * parsed or not, but not after a network error.
     */
    public void uploadProfilePhoto(final String iUserId){
        String uploadUrl = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.updateUserProfileImagePath;
        String sdCard = Environment.getExternalStorageDirectory().toString();
        tempFile = new File(sdCard + "/NSDC/");
        String fname = iUserId+ ".png";
        File file = new File(tempFile, fname);
        Log.d("FILEFIEL", String.valueOf(file));
        // multipart POST (1); addFile adds a file part, addStringParam adds a text part
        MultiPartRequest<String> multipartRequest = new SimpleMultiPartRequest(1,uploadUrl,
                new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("Response",response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String message = jsonObject.getString("message");
                        if (message.equals("File Uploaded")) {
                                Toast.makeText(getActivity(), "Photo uploaded", Toast.LENGTH_LONG).show();
                                ProfileFragment profileFragment = new ProfileFragment();
                                FragmentTransaction transaction = getActivity()
                                        .getSupportFragmentManager()
                                        .beginTransaction();
                                transaction.replace(R.id.containermainactivity, profileFragment).addToBackStack(null);
                                transaction.commit();

                        } else {
                            Toast.makeText(getActivity(),"Photo not Uploaded", Toast.LENGTH_LONG).show();
                        }
                        } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    deleteTempImages();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                     Log.d("ProfileError", "Network Error");
                     progressDialog.dismiss();
                }
            }
         )
            {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag","volleyError"+volleyError.getMessage());
                    return super.parseNetworkError(volleyError);

                }
                Map<String, String> getApiKeyHeaders() {
                    Map<String,String> params = new HashMap<String, String>();
                    params.put("x-api-key",ApiConstants.mobileApiKey);
                    return params;
                }
                @Override
                public Map<String, String> getHeaders()  {
                    return getApiKeyHeaders();
                }

        };
        multipartRequest.addFile("image",file.getAbsolutePath());
        multipartRequest.addStringParam("user_id",prefs.getUserId());
        // Queued through MyApplication's helper rather than through a queue object held here.
        MyApplication.getInstance().addToRequestQueue(multipartRequest);
    }

    /**
     * First step of adding an interest: posts user, sector and job role from SessionManager to a
     * check endpoint; only a true status continues to saveQpSelection, otherwise the server
     * message is toasted. No progress dialog is shown during this step.
     */
    public void saveSectorSelection(){
        if(new NetworkChecker(getActivity()).isConnected()){
            RequestQueue queue = MyApplication.getInstance().getRequestQueue();
            String URL = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.userSectorQpCheckPath;
            StringRequest postRequest = new StringRequest(1, URL,
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.d("responsewersdfstate", ""+ response);
                                JSONObject mainObj = new JSONObject(response);
                                JSONObject descObj = mainObj.getJSONObject("results");
                                otpStatus = descObj.getBoolean("status");
                                responseText = descObj.getString("Message");
                                if (otpStatus== true ) {
                                    saveQpSelection();
                                }else{
                                    Toast.makeText(getActivity(),responseText,
                                            Toast.LENGTH_LONG).show();
                                }

                            } catch(JSONException e){
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("ProfileError", "Network Error");
                        }
                    }
            ) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag","volleyError"+volleyError.getMessage());
                    return super.parseNetworkError(volleyError);

                }
                Map<String, String> getApiKeyHeaders() {
                    Map<String,String> params = new HashMap<String, String>();
                    params.put("x-api-key",ApiConstants.mobileApiKey);
                    return params;
                }
                @Override
                public Map<String, String> getHeaders()  {
                    return getApiKeyHeaders();
                }
                @Override
                protected Map<String, String> getParams()
                {
                    Map<String, String>  params = new HashMap<String, String>();
                    params.put("user_id", prefs.getUserId());
                    params.put("sector_id", String.valueOf(prefs.getSectorIntAdd()));
                    params.put("qp", prefs.getQpIdJobRole());
                    return params;
                }

            };
            // add it to the RequestQueue
            queue.add(postRequest);
        } else {
            DialogUtils.showNoInternetDialog(getActivity());
        }
    }

    /**
     * Second step: posts sector, job role and user id to the add endpoint; on true it closes the
     * interest dialog and reloads the fragment, whose new profile load shows the added row in the
     * interest table.
     */
    public void saveQpSelection(){
        if(new NetworkChecker(getActivity()).isConnected()){
            RequestQueue queue = MyApplication.getInstance().getRequestQueue();
            String URL = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.userInterestAddPath;
            StringRequest postRequest = new StringRequest(1, URL,
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.d("responsewersdfstate", ""+ response);
                                JSONObject mainObj = new JSONObject(response);
                                JSONObject descObj = mainObj.getJSONObject("results");
                                statusBool = descObj.getBoolean("status");
                                statusText = descObj.getString("Message");
                                if (statusBool == true ) {
                                    interestDialog.dismiss();
                                    ProfileFragment profileFragment = new ProfileFragment();
                                    FragmentTransaction transaction = getActivity()
                                            .getSupportFragmentManager()
                                            .beginTransaction();
                                    transaction.replace(R.id.containermainactivity, profileFragment).addToBackStack(null);
                                    transaction.commit();
                                    progressDialog.dismiss();
                                } else {
                                    Toast.makeText(getActivity(), statusText,
                                            Toast.LENGTH_LONG).show();
                                }
                            } catch(JSONException e){
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("ProfileError", "Network Error");
                        }
                    }
            ) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag","volleyError"+volleyError.getMessage());
                    return super.parseNetworkError(volleyError);

                }
                Map<String, String> getApiKeyHeaders() {
                    Map<String,String> params = new HashMap<String, String>();
                    params.put("x-api-key",ApiConstants.mobileApiKey);
                    return params;
                }
                @Override
                public Map<String, String> getHeaders()  {
                    return getApiKeyHeaders();
                }
                @Override
                protected Map<String, String> getParams()
                {
                    Map<String, String>  params = new HashMap<String, String>();
                    params.put("sector", String.valueOf(prefs.getSectorIntAdd()));
                    params.put("qp", prefs.getQpIdJobRole());
                    params.put("user_id", prefs.getUserId());
                    return params;
                }

            };
            // add it to the RequestQueue
            queue.add(postRequest);
        } else {
            DialogUtils.showNoInternetDialog(getActivity());
        }
    }

    /**
     * Switches the activity's resource configuration to the given language code, then rewrites the
     * labels, hints and button texts held in fields so they pick up the new strings without
     * recreating the activity; it also retitles the bottom navigation and rebuilds the greeting.
     * It ends by starting the profile and count requests and rebuilding the spinner lists, so it
     * serves as both language switch and data refresh.
     */
    public void setLocale(String lang){
        currentLocale = new Locale(lang);
        Resources res = getActivity().getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = currentLocale;
        // updateConfiguration changes these shared Resources, so later string lookups through
        // them, including the setText calls below, return the new language.
        res.updateConfiguration(conf, dm);
        enrollCoursesLabel.setText(R.string.enrollcourses);
        ongoingCoursesLabel.setText(R.string.ongoingcourses);
        procompleteLabel.setText(R.string.procompleteness);
        personLabel.setText(R.string.prodet);
        demographyLabel.setText(R.string.demodet);
        interestLabel.setText(R.string.intdet);
        yobLabel.setText(R.string.yobpro);
        preferredJobLabel.setText(R.string.gendpro);
        phoneLabel.setText(R.string.mobilepro);
        qualiLabel.setText(R.string.eduquali);
        qualiDetailLabel.setText(R.string.edudet);
        stateLabel.setText(R.string.stateper);
        preferredLocLabel.setText(R.string.district);
        pinLabel.setText(R.string.pincode);
        sectorText.setText(R.string.sectorlabel);
        jobRoleLabel.setText(R.string.jobrole);
        firstNamePerLabel.setText(R.string.firstnaemtxt);
        firstNameEdit.setHint(R.string.enternamefir);
        lastNamePerLabel.setText(R.string.lastnametxt);
        lastNameEdit.setHint(R.string.enterlastname);
        firstNameError.setText(R.string.enternameerr);
        firstNameRequired.setText(R.string.requiredfield);
        lastNameError.setText(R.string.enternameerr);
        lastNameRequired.setText(R.string.requiredfield);
        mobilePerLabel.setText(R.string.mobilenumtxt);
        mobileEdit.setHint(R.string.mobilewatermark);
        verifyMobileLabel.setText(R.string.verify);
        verifyMailLabel.setText(R.string.verify);
        mailPerLabel.setText(R.string.mailidtxt);
        mailEdit.setHint(R.string.entermail);
        yobPerLabel.setText(R.string.yob);
        yobRequired.setText(R.string.requiredfield);
        genderRequired.setText(R.string.requiredfield);
        cancelPersonalButton.setText(R.string.cancel);
        savePersonalButton.setText(R.string.saveoer);
        mobileError.setText(R.string.entervalidnum);
        mobileRequired.setText(R.string.requiredfield);
        emailError.setText(R.string.entervalidmail);
        emailRequired.setText(R.string.requiredfield);
        selectNote.setText(R.string.selecthighqua);
        eduQualTitle.setText(R.string.eduquali);
        eduDetailTitle.setText(R.string.edudet);
        eduDetailEdit.setHint(R.string.edudet);
        saveEduButton.setText(R.string.saveoer);
        cancelEduButton.setText(R.string.cancel);
        demoTitle.setText(R.string.editdemogra);
        stateEditLabel.setText(R.string.statetxt);
        stateRequired.setText(R.string.requiredfield);
        districtEditLabel.setText(R.string.district);
        pincodeEditLabel.setText(R.string.pincodeedit);
        pincodeEdit.setHint(R.string.pincode);
        pinRequiredText.setText(R.string.requiredfield);
        pinErrorText.setText(R.string.envalid);
        communityEditLabel.setText(R.string.community);
        saveDemoButton.setText(R.string.saveoer);
        cancelDemoButton.setText(R.string.cancel);
        addInstituteLabel.setText(R.string.addinstdet);
        sectorReqError.setText(R.string.requiredfield);
        saveInterestButton.setText(R.string.add);
        cancelInterestButton.setText(R.string.cancel);
        jobQpCodeLabel.setText(R.string.jobroleoption);
        eduDetailsLabel.setText(R.string.edudet);
        communityLabel.setText(R.string.community);
        serialLabel.setText(R.string.sno);
        actionLabel.setText(R.string.action);
        eduEditTitle.setText(R.string.editedudet);
        genderPerLabel.setText(R.string.gendertxt);
        editPersonalTitle.setText(R.string.editperson);
        // Keeps the account item highlighted in the bottom bar while this screen is showing.
        bottomNav.getMenu().findItem(R.id.item_account).setChecked(true);
        bottomNav.getMenu().findItem(R.id.item_featured).setTitle(R.string.explore);
        bottomNav.getMenu().findItem(R.id.item_search).setTitle(R.string.search);
        bottomNav.getMenu().findItem(R.id.item_mycourse).setTitle(R.string.mycors);
        bottomNav.getMenu().findItem(R.id.item_account).setTitle(R.string.account);
        final String storedFirstName = prefs.getCanName();
        final String capitalisedFirstName = storedFirstName.isEmpty() ? storedFirstName : storedFirstName.substring(0, 1).toUpperCase() + storedFirstName.substring(1);
        menuLabel.setText(getResources().getString(R.string.Hi) + " " +capitalisedFirstName);
        loadProfile();
        loadEnrollmentStats();
        loadSpinnerAdapters();
    }

}
