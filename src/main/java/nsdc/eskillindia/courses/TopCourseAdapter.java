/*
 * Shows course cards from parallel string lists and turns the card at index 6 into a "see all"
 * tile that opens InterestCourseFragment instead of the course details. Each bind recreates
 * SessionManager and MasterDataHelper and reapplies the stored app language through setLocale
 * before it fills the holder's views. Holders are recycled, so the bind sets visibility explicitly
 * for both the tile layout and the normal layout. Tapping a normal card stores its course id and a
 * details number in SessionManager, then replaces the main container with CourseDetailsFragment
 * and adds the transaction to the back stack.
 */
package nsdc.eskillindia.courses;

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

import androidx.annotation.NonNull;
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
import nsdc.eskillindia.utils.ApiConstants;
import nsdc.eskillindia.utils.SessionManager;

public class TopCourseAdapter extends RecyclerView.Adapter<TopCourseAdapter.TopCourseHolder> {
    Context context;
    SessionManager prefs;
    MasterDataHelper database;
    /**
     * Parallel lists indexed by adapter position. Only titles sets the item count, so the others
     * must be at least as long.
     */
    private ArrayList<String> titles;
    private ArrayList<String> prices;
    private ArrayList<String> durations;
    private ArrayList<String> ratings;
    /**
     * Numeric language ids, as strings, that MasterDataHelper.getLanguage turns into display
     * names.
     */
    private ArrayList<String> languageIds;
    private ArrayList<String> imageUrls;
    private ArrayList<String> courseIds;
    /**
     * The locale most recently applied by setLocale.
     */
    Locale locale;

    /**
     * Stores the caller's lists without copying them. The parameter order is title, imageurl,
     * lang, time, cost, rate, id.
     */
    public TopCourseAdapter(Context context, ArrayList<String> title, ArrayList<String> imageurl, ArrayList<String> lang,
                            ArrayList<String> time, ArrayList<String> cost, ArrayList<String> rate, ArrayList<String> id) {
        this.titles = title;
        this.imageUrls = imageurl;
        this.languageIds = lang;
        this.durations = time;
        this.prices = cost;
        this.ratings = rate;
        this.courseIds = id;
        this.context = context;

    }

    @NonNull
    @Override
    public TopCourseHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        //=======LAYOUT INFLATER TO CUSTOM LAYOUT===
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_topcourse, viewGroup, false);
        return new TopCourseHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull TopCourseHolder holder, final int position) {
        prefs = new SessionManager(context);
        database = new MasterDataHelper(context, "nsdc.sqlite", null, 1);
        // Applied before any text is set, so the Rs and seeall strings read below come from the
        // stored language. It changes the configuration of the context's Resources, not just this
        // row.
        setLocale(prefs.getLang());
        // The rating bar is display-only, so touches are consumed
        holder.ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // Hidden first for every row; only the index 6 branch below makes it visible again.
        holder.seeAllText.setVisibility(View.GONE);
        holder.courseTitle.setText(titles.get(position));
        // The language entry must parse as an int, otherwise NumberFormatException is thrown while
        // binding.
        holder.courseLang.setText(database.getLanguage(Integer.parseInt(languageIds.get(position))));
        holder.duration.setText(durations.get(position));
        holder.ratingBar.setRating(Float.parseFloat(ratings.get(position)));
        holder.courseId.setText(courseIds.get(position));
        Log.d("ratingtytr", position + "");
        // The literal "FREE" is shown only for the exact string "0". Otherwise "250" becomes a
        // space, the Rs string, then 250.
        if (prices.get(position).equals("0")) {
            holder.priceText.setText("FREE");
        } else {
            holder.priceText.setText(" " + context.getResources().getString(R.string.Rs) + prices.get(position));
        }
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.sm1);
        // The image is requested even for the tile, and the tile branch then hides the view.
        com.bumptech.glide.Glide.with(context)
                .load(ApiConstants.emptyValueD + imageUrls.get(position))
                .apply(options)
                .into(holder.courseImage);

        // The seventh item is turned into a "see all" tile
        if (position == 6) {
            // The tile keeps the data bound above but hides it, showing only the popular
            // background and the see-all text. With fewer than seven items, no tile appears.
            holder.courseLayout.setBackgroundResource(R.drawable.primary_color_popular);
            holder.courseTitle.setVisibility(View.GONE);
            holder.courseImage.setVisibility(View.GONE);
            holder.bookmarkLayout.setVisibility(View.GONE);
            holder.ratingTimingLayout.setVisibility(View.GONE);
            holder.ribbonLayout.setVisibility(View.GONE);
            holder.priceText.setVisibility(View.GONE);
            holder.durationLayout.setVisibility(View.GONE);
            holder.seeAllText.setText(R.string.seeall);
            holder.seeAllText.setVisibility(View.VISIBLE);
        }
        // Every other index restores the normal card, undoing tile changes a recycled holder may
        // still carry. The ribbon is hidden in both branches.
        if (position != 6) {
            holder.courseLayout.setBackgroundColor(Color.WHITE);
            holder.courseTitle.setVisibility(View.VISIBLE);
            holder.courseImage.setVisibility(View.VISIBLE);
            holder.bookmarkLayout.setVisibility(View.VISIBLE);
            holder.ratingTimingLayout.setVisibility(View.VISIBLE);
            holder.seeAllText.setVisibility(View.GONE);
            holder.ribbonLayout.setVisibility(View.GONE);
            holder.durationLayout.setVisibility(View.VISIBLE);
            holder.priceText.setVisibility(View.VISIBLE);
        }
        // A new listener is set on every bind and replaces the previous one. It therefore reacts
        // to the position of the latest bind.
        holder.courseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = null;
                if (position == 6) {
                    fragment = new InterestCourseFragment();
                } else {
                    fragment = new CourseDetailsFragment();
                    // The course id is read from the holder's hidden TextView rather than from the
                    // list, so it matches the card as currently bound.
                    prefs.setCourseDetailsNumber("9");
                    prefs.setCourseId(holder.courseId.getText().toString());
                }
                //===Launch Fragments===
                FragmentTransaction ft = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.containermainactivity, fragment).addToBackStack(null);
                ft.commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts only titles; index 6 is one of these items, not an extra row.
        return titles.size();
    }

    public class TopCourseHolder extends RecyclerView.ViewHolder {
        public TextView courseTitle, courseLang, duration, seeAllText, courseId;
        TextView priceText;
        public RelativeLayout bookmarkLayout, courseLayout;
        LinearLayout durationLayout, ratingTimingLayout;
        RibbonLayout ribbonLayout;
        public ImageView courseImage;
        public SimpleRatingBar ratingBar;

        /**
         * The views are looked up once, and binds reuse them, including all the layouts that the
         * tile branch shows or hides.
         */
        public TopCourseHolder(@NonNull View itemView) {
            super(itemView);
            priceText = (TextView) itemView.findViewById(R.id.freeorcost);
            courseImage = (ImageView) itemView.findViewById(R.id.courseimg);
            courseTitle = (TextView) itemView.findViewById(R.id.coursetitle);
            bookmarkLayout = (RelativeLayout) itemView.findViewById(R.id.bookmarkrel);
            courseLayout = (RelativeLayout) itemView.findViewById(R.id.coursestop);
            seeAllText = (TextView) itemView.findViewById(R.id.seeallcourses);
            ratingTimingLayout = (LinearLayout) itemView.findViewById(R.id.ratingtiming);
            ratingBar = (SimpleRatingBar) itemView.findViewById(R.id.ratingBar2);
            ribbonLayout = (RibbonLayout) itemView.findViewById(R.id.ribbentext);
            courseLang = (TextView) itemView.findViewById(R.id.courselang);
            duration = (TextView) itemView.findViewById(R.id.durationcourse);
            courseId = (TextView) itemView.findViewById(R.id.courseid);
            durationLayout = (LinearLayout) itemView.findViewById(R.id.durationitem);
        }
    }

    // Set Language
    public void setLocale(String lang) {
        // Builds a Locale from the stored language code and sets it on the configuration taken
        // from the context's Resources. updateConfiguration then applies it with the current
        // display metrics, so later string lookups through these Resources resolve for that
        // language.
        locale = new Locale(lang);
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        resources.updateConfiguration(config, displayMetrics);
    }
}
