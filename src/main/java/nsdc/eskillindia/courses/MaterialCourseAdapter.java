/*
 * Shows a list of course cards built from parallel string lists, one card per index, and opens the
 * course details screen when a card is tapped. onCreateViewHolder inflates a card, and
 * MaterialHolder looks up its child views once. onBindViewHolder then fills those views for one
 * index, resolving the sector and language ids through MasterDataHelper and loading the image with
 * Glide. A tap stores the card's course id and a details number in SessionManager, then swaps
 * CourseDetailsFragment into the activity's main container.
 */
package nsdc.eskillindia.courses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import nsdc.eskillindia.R;
import nsdc.eskillindia.course.CourseDetailsFragment;
import nsdc.eskillindia.database.MasterDataHelper;
import nsdc.eskillindia.utils.ApiConstants;
import nsdc.eskillindia.utils.SessionManager;

public class MaterialCourseAdapter extends RecyclerView.Adapter<MaterialCourseAdapter.MaterialHolder> {
    Context context;
    SessionManager prefs;
    MasterDataHelper database;
    /**
     * The eight lists are parallel: index i of each one describes the same course. getItemCount
     * reads only titles, so every other list must hold at least as many entries, or binding a row
     * throws IndexOutOfBoundsException.
     */
    private ArrayList<String> titles;
    private ArrayList<String> sectorIds;
    private ArrayList<String> prices;
    private ArrayList<String> durations;
    private ArrayList<String> ratings;
    private ArrayList<String> languages;
    private ArrayList<String> imageUrls;
    private ArrayList<String> courseIds;

    /**
     * Keeps the caller's list objects themselves, with no copies. The parameter order (courseid
     * first, sector last) differs from the field order, so callers must match this signature.
     */
    public MaterialCourseAdapter(Context context, ArrayList<String> courseid, ArrayList<String> title, ArrayList<String> imageurl, ArrayList<String> lang,
                                 ArrayList<String> time, ArrayList<String> cost, ArrayList<String> rate, ArrayList<String> sector) {


        this.titles = title;
        this.imageUrls = imageurl;
        this.languages = lang;
        this.durations = time;
        this.prices = cost;
        this.ratings = rate;
        this.sectorIds = sector;
        this.courseIds = courseid;
        this.context = context;

    }

    @NonNull
    @Override
    public MaterialHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        //=======LAYOUT INFLATER TO CUSTOM LAYOUT===
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_course_matenr, viewGroup, false);
        return new MaterialHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MaterialHolder holder, int position) {
        // Both helpers are created anew on every bind and kept in fields, so the click listener
        // reads whichever SessionManager the latest bind created.
        prefs = new SessionManager(context);
        database = new MasterDataHelper(context, "nsdc.sqlite", null, 1);
        // Stops the card from adding inner padding to keep content clear of its rounded corners.
        holder.cardView.setPreventCornerOverlap(false);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CourseDetailsFragment fragment = new CourseDetailsFragment();
                prefs.setCourseDetailsNumber("14");
                // The id is read from the holder's hidden TextView at tap time, so after recycling
                // it matches the course the card currently shows.
                prefs.setCourseId(holder.courseIdText.getText().toString());
                //===Launch Fragments===
                FragmentTransaction ft = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.containermainactivity, fragment).addToBackStack(null);
                ft.commit();
            }
        });
        holder.titleText.setText(titles.get(position));
        // The sector entry must parse as an int, for example "12" becomes getShortSector(12); a
        // non-numeric entry throws NumberFormatException during the bind.
        holder.sectorText.setText(context.getResources().getString(R.string.sector) + " " + database.getShortSector(Integer.parseInt(sectorIds.get(position))));
        // Only the exact string "0" counts as free. "0.00" goes to the else branch, and "499"
        // shows the price label, a space, the Rs string and then 499.
        if (prices.get(position).equals("0")) {
            holder.feeText.setText(context.getResources().getString(R.string.price) + " FREE");
        } else {
            holder.feeText.setText(context.getResources().getString(R.string.price) + " " + context.getResources().getString(R.string.Rs) + prices.get(position));
        }
        // Like the sector, the language entry is a numeric id that is looked up in the database
        // before display.
        holder.languageText.setText(context.getResources().getString(R.string.langtxt) + " " + database.getLanguage(Integer.parseInt(languages.get(position))));
        holder.durationText.setText(durations.get(position));
        holder.courseIdText.setText(courseIds.get(position));
        // The rating string must parse as a float, for example "4.5".
        holder.ratingBar.setRating(Float.parseFloat(ratings.get(position)));

        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.sm1);
        com.bumptech.glide.Glide.with(context)
                .load(ApiConstants.emptyValueD + imageUrls.get(position))
                .apply(options)
                .into(holder.courseImage);

    }


    @Override
    public int getItemCount() {
        return titles.size();
    }

    public class MaterialHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private TextView titleText, sectorText, durationText, languageText, feeText, courseIdText;
        private ImageView courseImage;
        private RatingBar ratingBar;

        public MaterialHolder(@NonNull View itemView) {
            super(itemView);
            // Each view is looked up once per holder, so binds only set values and avoid repeated
            // findViewById calls.
            cardView = (CardView) itemView.findViewById(R.id.cardView_mat);
            titleText = (TextView) itemView.findViewById(R.id.jobtitle_mat);
            sectorText = (TextView) itemView.findViewById(R.id.sectortitle_mat);
            feeText = (TextView) itemView.findViewById(R.id.coursefeetype_mat);
            languageText = (TextView) itemView.findViewById(R.id.sectorlan_mat);
            durationText = (TextView) itemView.findViewById(R.id.sectordua_mat);
            courseImage = (ImageView) itemView.findViewById(R.id.courseimg_mat);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar1_mat);
            courseIdText = (TextView) itemView.findViewById(R.id.courseiditem_mat);
        }
    }
}
