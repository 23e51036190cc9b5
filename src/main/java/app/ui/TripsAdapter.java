/*
 * Feeds a RecyclerView with one stats header row followed by one row per trip, so adapter position
 * p shows trips.get(p - 1). The header reads its counters from the "trips_stat" preferences. Trip
 * rows show the end time and that trip's counts. A tap on a trip row goes through the listener
 * handed to its holder at creation, which maps the position back to a trip id.
 */
package app.ui;

import air.StrelkaSD.R;
import air.StrelkaSD.TripActivity;
import air.StrelkaSD.TripsListActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import model.Trip;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class TripsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Passed into each TripViewHolder when the holder is created, so it must be set before the
     * first layout. Holders made earlier keep the value they were given.
     */
    public TripListener listener;
    /**
     * The constructor stores the caller's list itself, not a copy, so changes made by its owner
     * appear on the next bind.
     */
    public ArrayList<Trip> trips;

    public interface TripListener {
        void onTripClick(long tripId);
    }

    public TripsAdapter(ArrayList<Trip> trips) {
        this.trips = trips;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // One extra row for the stats header
        return this.trips.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header at position 0 and type 1 is every trip row. onCreateViewHolder and
        // onBindViewHolder branch on the same split.
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            return new StatsViewHolder(inflater.inflate(R.layout.item_trip_stats, parent, false));
        }
        return new TripViewHolder(inflater.inflate(R.layout.item_trip, parent, false), this.listener);
    }

    /**
     * The header shows the "trips_stat" counters, and the empty-history text while there are no
     * trips.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        if (position == 0) {
            StatsViewHolder statsHolder = (StatsViewHolder) holder;
            // Missing keys read as 0, so counters that were never saved show zero.
            SharedPreferences prefs = context.getSharedPreferences("trips_stat", Context.MODE_PRIVATE);
            statsHolder.camsDetected.setText(context.getString(R.string.trip_cams_detected) + ": " + prefs.getInt("camsDetected", 0));
            statsHolder.overSpeedingCount.setText(context.getString(R.string.trip_over_speeding_count) + ": " + prefs.getInt("overSpeedingCount", 0));
            statsHolder.votesUpCount.setText(context.getString(R.string.trip_votes_up_count) + ": " + prefs.getInt("votesUpCount", 0));
            statsHolder.votesDownCount.setText(context.getString(R.string.trip_votes_down_count) + ": " + prefs.getInt("votesDownCount", 0));
            // With an empty list getItemCount is 1, so the header is the only row and the
            // empty-history text is visible.
            statsHolder.emptyHistory.setVisibility(this.trips.isEmpty() ? View.VISIBLE : View.GONE);
            return;
        }
        // Trip rows start at position 1, e.g. position 3 binds trips.get(2).
        Trip trip = this.trips.get(position - 1);
        TripViewHolder tripHolder = (TripViewHolder) holder;
        // A new formatter is built on every bind, using the default locale and time zone. It
        // prints hours, minutes and seconds, then day/month and a two-digit year.
        tripHolder.endText.setText(context.getString(R.string.trip_end_date) + ": " + new SimpleDateFormat("HH:mm:ss dd/MM/yy").format(trip.endTime));
        tripHolder.camsDetectedText.setText(context.getString(R.string.trip_cams_detected) + ": " + trip.getCamsDetected());
        tripHolder.overSpeedingText.setText(context.getString(R.string.trip_over_speeding_count) + ": " + trip.getOverSpeedingCount());
    }

    public static class TripViewHolder extends RecyclerView.ViewHolder {
        public TextView camsDetected;
        public TextView camsDetectedText;
        public TextView endText;
        public TextView overSpeedingText;

        public TripViewHolder(View itemView, final TripListener listener) {
            super(itemView);
            this.camsDetected = (TextView) itemView.findViewById(R.id.stats_cams_detected);
            this.endText = (TextView) itemView.findViewById(R.id.item_trip_end_text);
            this.camsDetectedText = (TextView) itemView.findViewById(R.id.item_trip_cams_detected_text);
            this.overSpeedingText = (TextView) itemView.findViewById(R.id.item_trip_over_speeding_count_text);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    int pos;
                    // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the row is
                    // being removed or a data change isn't laid out yet. Such taps are ignored.
                    if (listener != null && (pos = TripViewHolder.this.getAdapterPosition()) != -1) {
                        // The listener must be a TripsListActivity.TripClickListener; any other
                        // TripListener throws ClassCastException here.
                        TripsListActivity.TripClickListener tripClickListener = (TripsListActivity.TripClickListener) listener;
                        TripsListActivity tripsListActivity = tripClickListener.activity;
                        // The id comes from the activity's trips list, not this adapter's. Both
                        // must hold the same trips in the same order, or the wrong trip opens.
                        // Position 0 is the stats header, so trips start at 1
                        tripClickListener.onTripClick(tripsListActivity.trips.get(pos - 1).id);
                    }
                }
            });
        }
    }

    public static class StatsViewHolder extends RecyclerView.ViewHolder {
        public TextView camsDetected;
        public TextView emptyHistory;
        public TextView overSpeedingCount;
        public TextView votesDownCount;
        public TextView votesUpCount;

        /**
         * All five views are looked up in the item_trip_stats layout inflated for position 0.
         */
        public StatsViewHolder(View itemView) {
            super(itemView);
            this.camsDetected = (TextView) itemView.findViewById(R.id.stats_cams_detected);
            this.emptyHistory = (TextView) itemView.findViewById(R.id.stats_empty_history);
            this.overSpeedingCount = (TextView) itemView.findViewById(R.id.stats_over_speeding_count);
            this.votesUpCount = (TextView) itemView.findViewById(R.id.stats_votes_up_count);
            this.votesDownCount = (TextView) itemView.findViewById(R.id.stats_votes_down_count);
        }
    }
}
