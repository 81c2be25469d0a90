/*
 * Lists courses matching a search as cards inflated from item_list_topcourse, filled from eight
 * parallel string lists, with row 0 used as a header card and row 6 as a see-all card.
 * onCreateViewHolder inflates a card and SearchCourseHolder keeps references to its child views.
 * Each bind reloads session settings, applies the saved language with setLocale, copies course
 * fields from index position-1 and shows or hides views for the kind of row. A tap on a course
 * card saves its id in SessionManager and opens CourseDetailsFragment; a tap on the header or
 * see-all card opens SearchCoursesFragment. The click listeners read the prefs field that binding
 * writes.
 */
package nsdc.eskillindia.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.battleent.ribbonviews.RibbonLayout;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import java.util.ArrayList;
import java.util.Locale;

import nsdc.eskillindia.R;
import nsdc.eskillindia.course.CourseDetailsFragment;
import nsdc.eskillindia.database.MasterDataHelper;
import nsdc.eskillindia.courses2.SearchCoursesFragment;
import nsdc.eskillindia.utils.ApiConstants;
import nsdc.eskillindia.utils.SessionManager;

class SearchCourseAdapter extends RecyclerView.Adapter<SearchCourseAdapter.SearchCourseHolder> {

    Context context;

    /**
     * All eight lists are parallel, entry i of each belonging to one course. Binding reads them at
     * position-1, so every list needs at least getItemCount()-1 entries, otherwise get throws
     * IndexOutOfBoundsException.
     */
    private ArrayList<String> titles;
    private ArrayList<String> imageUrls;
    private ArrayList<String> durations;
    private ArrayList<String> prices;
    private ArrayList<String> ratings;
    private ArrayList<String> courseIds;
    private ArrayList<String> langIds;
    private ArrayList<String> gplayFlags;
    /**
     * Replaced on every bind; click listeners read this field at tap time, so they get the
     * instance from the most recent bind.
     */
    SessionManager prefs;
    /**
     * Rebuilt on each bind as well; used only to look up the language text for a numeric language
     * id.
     */
    MasterDataHelper dbHelper;
    Locale locale;

    /**
     * Keeps the caller's list references as passed, so binding sees the lists' contents at that
     * time.
     */
    public  SearchCourseAdapter(Context context, ArrayList<String> titles, ArrayList<String> imageUrls,
                          ArrayList<String> langIds, ArrayList<String> durations, ArrayList<String> prices, ArrayList<String> ratings,
                                ArrayList<String> courseIds, ArrayList<String> gplayFlags) {

        this.titles = titles;
        this.imageUrls = imageUrls;
        this.langIds = langIds;
        this.durations = durations;
        this.prices = prices;
        this.ratings = ratings;
        this.courseIds = courseIds;
        this.gplayFlags = gplayFlags;
        this.context = context;

    }

    @Override
    public int getItemCount() {
        // The count includes the header row, which is why course data is read one index lower.
        // With seven titles there are rows 0 to 6: rows 1 to 5 show entries 0 to 4, and row 6
        // fills entry 5 and then hides it as the see-all card.
        return titles.size();
    }

    @Override
    public void onBindViewHolder(final SearchCourseHolder holder, final int position) {

        Log.d("nbmbghgfytrytr","enrolled");
        // setLocale must run before the labels and the Rs string are read, so those resources come
        // out in the saved language.
        prefs = new SessionManager(context);
        dbHelper = new MasterDataHelper(context, "nsdc.sqlite", null, 1);
        setLocale(prefs.getLang());


        // Set on every bind so a recycled card follows the current language.
        holder.langLabel.setText(R.string.langtxt);
        holder.durationLabel.setText(R.string.duaratxt);


        // Swallow touches so the rating bar stays read-only
        holder.ratingBar.setOnTouchListener(new View.OnTouchListener() {
                                                public boolean onTouch(View arg0, MotionEvent arg1) {
                                                    return true;
                                                }
                                            }
        );


        // Row 0 is the section header and row 6 the "see all" tile; course rows are offset by one
        if(position == 0)
        {

        }else{

            // Row 6 also takes this branch and binds entry 5; the see-all block below then
            // overrides its visibility.
            holder.seeAllText.setVisibility(View.GONE);
            holder.titleText.setText(titles.get(position-1));
            // Integer.parseInt throws NumberFormatException if a language id is empty or not
            // numeric; the helper turns the number into the text shown.
            holder.langText.setText(dbHelper.getLanguage(Integer.parseInt(langIds.get(position-1))));
            holder.durationText.setText(durations.get(position-1));
            // A non-numeric rating makes Float.parseFloat throw; "3" sets the bar to 3.0.
            holder.ratingBar.setRating(Float.parseFloat(ratings.get(position-1)));
            // The click listener reads the id back from this TextView, so the id that opens is the
            // one this holder last showed.
            holder.courseIdText.setText(courseIds.get(position-1));
            Log.d("rating",""+ratings.get(position-1));
            // The test is an exact string match: "0" shows FREE, while "0.0" or "250" go to the
            // else branch, the latter giving " " plus the Rs string resource plus "250".
            if (prices.get(position-1).equals("0")) {
                holder.priceText.setText("FREE");

            } else {
                holder.priceText.setText( " "+context.getResources().getString(R.string.Rs)+prices.get(position-1));

            }
            // The placeholder sm1 shows until the image arrives; centerCrop scales the image to
            // fill the view and trims the excess.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.sm1);

            // The load address is ApiConstants.emptyValueD followed by the image path; a new load
            // into this ImageView supersedes any earlier request left on a recycled holder.
            com.bumptech.glide.Glide.with(context).load(ApiConstants.emptyValueD+imageUrls.get(position-1)).apply(options).into(holder.courseImage);
        }

        // Like the other lists, gplayFlags is indexed by position-1; row 0 has no flag. Only "1"
        // shows the icon.
        if (position != 0 && gplayFlags.get(position-1).equals("1"))
        {
            holder.gplayIcon.setVisibility(View.VISIBLE);
        }else{
            holder.gplayIcon.setVisibility(View.GONE);
        }

         // Header card on the search drawable with the matching-search title; every course view is
         // hidden, which the course-row block must undo when this holder is reused.
         if(position == 0)
         {
             holder.cardLayout.setBackgroundResource(R.drawable.primary_button_search);
             holder.titleText.setVisibility(View.GONE);
             holder.courseImage.setVisibility(View.GONE);
             holder.bookmarkLayout.setVisibility(View.GONE);
             holder.ratingLayout.setVisibility(View.GONE);
             holder.ribbonText.setVisibility(View.GONE);
             holder.priceText.setVisibility(View.GONE);
             holder.durationLayout.setVisibility(View.GONE);
             holder.gplayIcon.setVisibility(View.GONE);

             holder.seeAllText.setText(R.string.corsmatchingsearch);
             holder.seeAllText.setVisibility(View.VISIBLE);
         }


        // Runs after the data branch, so for row 6 these visibility changes win over the ones set
        // there.
        if(position == 6)
        {
            holder.cardLayout.setBackgroundResource(R.drawable.primary_button_search);
            holder.titleText.setVisibility(View.GONE);
            holder.courseImage.setVisibility(View.GONE);
            holder.bookmarkLayout.setVisibility(View.GONE);
            holder.ratingLayout.setVisibility(View.GONE);
            holder.ribbonText.setVisibility(View.GONE);
            holder.priceText.setVisibility(View.GONE);
            holder.durationLayout.setVisibility(View.GONE);
            holder.seeAllText.setText(R.string.seeall);
            holder.gplayIcon.setVisibility(View.GONE);
            holder.seeAllText.setVisibility(View.VISIBLE);
        }


        // Course rows reset background and visibility because a recycled holder may still carry
        // the header or see-all layout. The ribbon is hidden on every row.
        if(position == 0 || position ==6){

        }else{
            holder.cardLayout.setBackgroundColor(Color.WHITE);
            holder.titleText.setVisibility(View.VISIBLE);
            holder.courseImage.setVisibility(View.VISIBLE);
            holder.bookmarkLayout.setVisibility(View.VISIBLE);
            holder.ratingLayout.setVisibility(View.VISIBLE);
            holder.seeAllText.setVisibility(View.GONE);
            holder.ribbonText.setVisibility(View.GONE);
            holder.durationLayout.setVisibility(View.VISIBLE);
            holder.priceText.setVisibility(View.VISIBLE);
        }

        // Attached again on every bind; the captured final position is the one from that bind and
        // decides where the tap goes.
        holder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (position != 0 && position != 6) {

                    Fragment fragment;

                    if (position == 0) {

                    } else {
                        fragment = new CourseDetailsFragment();
                        // Both values are written to SessionManager before the transaction runs,
                        // so they are saved by the time CourseDetailsFragment appears.
                        prefs.setCourseDetailsNumber("9");
                        prefs.setCourseId(holder.courseIdText.getText().toString());
                        // The context must be an AppCompatActivity; any other Context throws
                        // ClassCastException at this cast.
                        FragmentTransaction frag = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                        // replace removes whatever fills containermainactivity, and
                        // addToBackStack(null) lets the Back button restore this list.
                        frag.replace(R.id.containermainactivity, fragment).addToBackStack(null);
                        frag.commit();
                    }

                } else  {

                    Fragment fragment;

                    // The header and the see-all card both lead to a new SearchCoursesFragment.
                    fragment = new SearchCoursesFragment();
                    FragmentTransaction frag = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                    frag.replace(R.id.containermainactivity, fragment).addToBackStack(null);
                    frag.commit();

                }
            }
        });
    }

    @Override
    public SearchCourseHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        // RecyclerView attaches the view itself, hence attachToRoot false; passing parent still
        // gives the view correct layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_topcourse, parent, false);

        return new SearchCourseHolder(view);
    }

    /**
     * Resolves each child view once at inflation so later binds reuse the stored references.
     */
    public class SearchCourseHolder extends RecyclerView.ViewHolder {

        public TextView titleText, seeAllText, durationText, langText;
        public TextView courseIdText;
        public ImageView courseImage;
        public RelativeLayout cardLayout;
        public RelativeLayout bookmarkLayout;
        public SimpleRatingBar ratingBar;
        TextView priceText;
        LinearLayout ratingLayout;
        LinearLayout durationLayout;
        RibbonLayout ribbonText;
        TextView langLabel, durationLabel;
        ImageView gplayIcon;

        public SearchCourseHolder(final View view) {
            super(view);
            priceText = (TextView) view.findViewById(R.id.freeorcost);
            courseImage = (ImageView) view.findViewById(R.id.courseimg);
            titleText = (TextView) view.findViewById(R.id.coursetitle);
            bookmarkLayout = (RelativeLayout) view.findViewById(R.id.bookmarkrel);
            cardLayout = (RelativeLayout) view.findViewById(R.id.coursestop);
            seeAllText = (TextView) view.findViewById(R.id.seeallcourses);
            ratingLayout = (LinearLayout) view.findViewById(R.id.ratingtiming);
            ratingBar = (SimpleRatingBar) view.findViewById(R.id.ratingBar2);
            ribbonText = (RibbonLayout) view.findViewById(R.id.ribbentext);
            langText = (TextView) view.findViewById(R.id.courselang);
            durationText = (TextView) view.findViewById(R.id.durationcourse);
            courseIdText = (TextView) view.findViewById(R.id.courseid);
            durationLayout = (LinearLayout) view.findViewById(R.id.durationitem);
            langLabel = (TextView) view.findViewById(R.id.langint);
            durationLabel = (TextView) view.findViewById(R.id.duatxt);
            gplayIcon = (ImageView) view.findViewById(R.id.img_gplay);

        }
    }

    /**
     * Creates a Locale from the saved code and writes it into the context's Resources
     * configuration, which changes how subsequent resource lookups through that context resolve.
     */
    public void setLocale(String lang) {
        locale = new Locale(lang);
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, dm);
    }
}
