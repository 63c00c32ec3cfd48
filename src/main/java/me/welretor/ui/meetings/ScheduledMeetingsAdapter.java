/*
 * Lists scheduled meetings beneath one header row that shows how many there are. Adapter position
 * 0 is the header and position n holds meetings[n-1], so getItemCount, getItemViewType, getMeeting
 * and removeMeeting all shift by one. Tapping any row, the header included, posts a
 * RequestMeetingEvent of type 4 on the default EventBus, and the header's event carries a null
 * meeting.
 */
package me.welretor.ui.meetings;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.welretor.R;
import me.welretor.events.RequestMeetingEvent;
import me.welretor.model.Meeting;
import me.welretor.model.User;
import me.welretor.util.DateUtils;

public class ScheduledMeetingsAdapter extends RecyclerView.Adapter<ScheduledMeetingsAdapter.RowHolder> {
    /**
     * These view-type values also serve as positions: SCHEDULED_TITLE, which is 0, is the header's
     * position in onBindViewHolder and removeMeeting.
     */
    public static final int SCHEDULED_TITLE = 0;
    public static final int SCHEDULE = 1;
    private List<Meeting> meetings = new ArrayList<Meeting>();
    private LayoutInflater layoutInflater;


    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (layoutInflater == null) {
            Context context = parent.getContext();
            layoutInflater = LayoutInflater.from(context);
        }

        // getItemViewType returns only 0 or 1, so one of the two cases always sets the view.
        View inflatedView = null;
        switch (viewType) {
            case SCHEDULED_TITLE:
                inflatedView = layoutInflater.inflate(R.layout.scheduled_meeting_header, parent, false);
                break;
            case SCHEDULE:
                inflatedView = layoutInflater.inflate(R.layout.scheduled_meeting_row, parent, false);
                break;
        }
        return new RowHolder(inflatedView);
    }

    public void setMeetings(List<Meeting> meeting) {
        this.meetings = meeting;
        notifyDataSetChanged();
    }

    public void removeMeeting(Meeting meeting) {
        int index = meetings.indexOf(meeting);
        if(index != -1) {
            meetings.remove(meeting);
            // Rows sit one below their list index, under the header that shows the count.
            notifyItemRemoved(index + 1);
            // The header is rebound so that its count text drops by one.
            notifyItemChanged(SCHEDULED_TITLE);
        }
    }

    /**
     * Maps an adapter position to a meeting. For example, position 3 gives meetings.get(2), and
     * position 0, the header, gives null.
     */
    private Meeting getMeeting(int position) {
        if (position == 0) {
            return null;
        }
        return meetings.get(position - 1);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        final Meeting meeting = getMeeting(position);
        // The switch is on position, not view type. This works only because the header is always
        // at position 0, the value of SCHEDULED_TITLE.
        switch (position) {
            case SCHEDULED_TITLE:
                holder.mNumScheduled.setText(layoutInflater.getContext().getString(R.string.scheduled_header, meetings.size()));
                break;
            default:
                // The user line is set only when the meeting has a requestor.
                User user = meeting.getMeetingRequestor();
                if (user != null) {
                    holder.mUserDetails.setText(layoutInflater.getContext().getString(R.string.scheduled_user,
                            user.getName(), user.getCompany()));
                }
                holder.mDateTime.setText(layoutInflater.getContext().getString(R.string.scheduled_date_time,
                        DateUtils.getDateString(DateUtils.DATE_FORMAT.YEAR_MONTH_DAY, meeting.getDay()),
                        DateUtils.getDateString(DateUtils.DATE_FORMAT.TIME_FORMAT, meeting.getTime())));
                holder.mLocation.setText(meeting.getLocation());
                break;
        }
        // Each row gets a listener, the header included. On the header, meeting is null, so the
        // event carries no data.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new RequestMeetingEvent<Meeting>(meeting, 4));
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra item for the header. With two meetings, the adapter reports 3 items.
        return meetings.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return SCHEDULED_TITLE;
        }
        return SCHEDULE;
    }

    /**
     * One holder class serves both layouts. findViewById returns null for an id that the inflated
     * layout lacks, so only the fields of the row's own layout may be used.
     */
    static class RowHolder extends RecyclerView.ViewHolder {

        TextView mUserDetails;

        TextView mDateTime;

        TextView mLocation;

        TextView mNumScheduled;

        public RowHolder(View itemView) {
            super(itemView);
            mUserDetails = (TextView) itemView.findViewById(R.id.user_details);
            mDateTime = (TextView) itemView.findViewById(R.id.date_time);
            mLocation = (TextView) itemView.findViewById(R.id.location);
            mNumScheduled = (TextView) itemView.findViewById(R.id.num_scheduled);
        }
    }
}
