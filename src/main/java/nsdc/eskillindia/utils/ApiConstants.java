/*
 * Holds the server address and the names of the mobile API endpoints as public static strings that
 * other classes read directly. baseUrl comes from the "eskill.baseUrl" system property and falls
 * back to the built-in address when that property is unset. bannerDocsUrl, gifImageUrl and
 * imageBaseUrl are built from baseUrl when the class initializes. Reassigning baseUrl afterwards
 * leaves those derived values unchanged. None of the fields are final, so any code can overwrite
 * them at run time.
 */
package nsdc.eskillindia.utils;

public class ApiConstants {
    /**
     * baseUrl and apiPath both end in a slash, and the endpoint segments have none at either end.
     * Joining baseUrl + apiPath + userLoginPath therefore gives ".../MobileAPI/user_login" with
     * exactly one slash between parts. The two URLs built here read baseUrl while the initializer
     * runs, so a property value that lacks a trailing slash would run the host straight into
     * "asset/...".
     */
    public static String baseUrl = System.getProperty("eskill.baseUrl", "https://learning-portal.example/"), apiPath = "MobileAPI/", emptyValueC = "",
    emptyValueD = "", emptyValueE = "",emptyValueF = "", bannerDocsUrl = baseUrl + "asset/docs/banners/",
            gifImageUrl = baseUrl + "asset/images/gifimage.gif",
    userLoginPath = "user_login",userSignupPath = "user_signup",
    mobileNumberCheckPath = "mobile_number_check", emailCheckPath = "email_check", signupMobileOtpPath = "signup_mobileotp",
    signupMailOtpPath = "signup_mailotp",getStateListPath = "get_state_list",
    getGenderListPath = "get_gender_list",mobileOtpAfterVerifyPath = "mobileotp_afterverify",
    mailOtpAfterVerifyPath = "mailotp_afterverify",userCourseCountDetailsPath = "get_user_course_count_details",
            popularCoursesPath = "get_popular_courses", ratedCoursesPath = "get_reted_courses",
            languageListPath = "get_language_list", sectorListPath = "get_sector_list",
    userBookmarkCoursePath = "user_bookmark_course", userBookmarkRemoveCoursePath = "user_bookmark_remove_course",
            userEnrolledAllCoursePath = "get_user_enrolled_allcourse", userOngoingAllCoursePath = "get_user_ongoing_allcourse",
            userCompletedCoursePath = "get_user_completed_course", userBookmarkedCoursePath = "get_user_bookmarked_course",
            userAllDetailsPath = "get_user_all_details",casteListPath = "get_caste_list",
            educationQualificationListPath = "get_educationqualification_list",
            stateBasedDistrictListPath = "get_state_based_districtlist",qualificationListPath = "get_qualification_list",
            singleCourseDetailsPath = "get_single_course_details",
            kpProfileDetailsPath = "kp_profile_details",cpProfileDetailsPath = "cp_profile_details",
            kpRelatedCoursesMobilePath = "kp_related_courses_mobile",
            cpRelatedCoursesMobilePath = "cp_related_courses_mobile",
            userBookmarkStatusPath = "user_bookmark_status", userEnrollStatusPath = "user_enroll_status",
            coursesSearchPath = "courses_search",
            feeTypeListPath = "get_feetype_list",courseLanguageFilterDataPath = "getcourselanguage_filterdata",
            preQualificationFilterDataPath = "prequalificationfilterdata",
            durationFilterDataPath = "durationfilter_data",sectorFilterDataPath = "sectorfilterdata",
            kpAndCpDataFilterPath = "getkpandcpdatafilter", userNotificationDetailsPath = "user_notification_details",
            sectorBasedCourseListPath = "get_sector_based_courselist",
            notificationSingleMobilePath = "notification_single_mobile",
            userPersonalDetailsUpdatePath = "user_personaldetails_update",
            userEducationUpdatePath = "user_education_update",userDemographyUpdatePath = "user_demography_update",
            sectorBasedQpPath = "get_sector_based_qp",updateUserProfileImagePath = "update_user_profile_image",
            userDetailForgetPath = "getuser_detail_forget",
            forgetPasswordResetPath = "forget_password_reset",userInterestDeletePath = "user_interest_delete",
            userInterestAddPath = "user_interest_add",userSectorQpCheckPath = "user_sector_qpcheck",
            caOldPasswordCheckMobilePath = "ca_oldpasswordck_mobile",
            caResetPasswordMobilePath = "ca_resetpassword_mobile",
            userRatingStatusPath = "user_rating_status",userUpdateCourseRatingMobilePath = "user_update_course_rating_mobile",
            userTopEnrolledCoursePath = "get_user_top_enrolled_course",
            userTopCuratedCoursePath = "get_user_top_curated_course",
            userTopSearchCoursePath = "get_user_top_search_course",
            userCourseFeedbackMobilePath = "user_course_feedback_mobile",userFeedbackPath = "get_user_feedback",
            bannerImagesPath = "get_banner_images", appVersionUpdatePath = "app_version_update",
            courseSchemeKpAllSsoPath = "course_scheme_kpallsso",sdmnDataPath = "sdmn_data",
            pmamCoursesPath = "get_pmam_courses", userEnrollNonApiStatusPath = "user_enroll_nonapi_status",
            nonApiKpEnrollPath = "nonapikp_enroll", userInterestNonApiCoursePath = "get_user_intrest_nonapi_course",
            partnerCouponCodePath = "get_britannia_couponcode",partnerCoursesPath = "get_britannia_courses",
            covidTrainingCoursesPath = "get_covid_training_courses",firstPartnerCampaignCode = "AIF2020WF",
            secondPartnerCampaignCode = "POW2021WF", thirdPartnerCampaignCode = "NTPC2021WF", fourthPartnerCampaignCode = "SBI2021WF",
            validCouponCodePath = "get_valid_couponcode",couponCoursesPath = "get_coupon_courses",
            appCourseEnrollPath = "app_course_enroll";
    /**
     * Declared non-final like the constants above, so the value any reader sees is whatever was
     * last assigned.
     */
    public static String emptyValueL = "", emptyValueM = "", mobileApiKey = "MOBILE_API_KEY_PLACEHOLDER";
    /**
     * Base of the users' photo locations (photo_location), which the server serves under its base URL.
     */
    public static String imageBaseUrl = baseUrl;
}
