/*
 * Feeds pending meeting invites into cards, one card per meeting in list order. Each card shows
 * the requestor's name, title, company and picture with the meeting's reason and location. Its two
 * buttons post a RequestMeetingEvent on the default EventBus, type 5 for the meeting button and 7
 * for cancel, and leave the reaction to whoever listens. The list is replaced whole through
 * setMeetings or shrunk one meeting at a time through removeMeeting.
 */
package me.welretor.ui.meetings;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.welretor.R;
import me.welretor.events.RequestMeetingEvent;
import me.welretor.model.Meeting;
import me.welretor.ui.util.UIUtils;
import me.welretor.views.CircularPersonView;

public class PendingInviteAdapter extends RecyclerView.Adapter<PendingInviteAdapter.RowHolder> {

    private List<Meeting> meetings = new ArrayList<Meeting>();
    private LayoutInflater layoutInflater;

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is made once, from the first parent's context, and reused for every later
        // card.
        if (layoutInflater == null) {
            Context context = parent.getContext();
            layoutInflater = LayoutInflater.from(context);
        }

        return new RowHolder(layoutInflater.inflate(R.layout.pending_invite_card, parent, false));
    }

    /**
     * Stores the caller's list itself, so the caller's later changes to that list reach this
     * adapter unannounced.
     */
    public void setMeetings(List<Meeting> meeting) {
        this.meetings = meeting;
        notifyDataSetChanged();
    }

    public void removeMeeting(Meeting meeting) {
        // The index is read before removal so that notifyItemRemoved gets the meeting's old
        // position. A meeting not in the list gives -1, and nothing changes.
        int index = meetings.indexOf(meeting);
        if(index != -1) {
            meetings.remove(meeting);
            notifyItemRemoved(index);
        }
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        final Meeting meeting = meetings.get(position);
        holder.mName.setText(meeting.getMeetingRequestor().getName());
        holder.mTitle.setText(meeting.getMeetingRequestor().getTitle());
        holder.mCompany.setText(meeting.getMeetingRequestor().getCompany());
        holder.mMessage.setText(meeting.getReason());
        holder.mLocation.setText(meeting.getLocation());
        holder.personView.setUserData(meeting.getMeetingRequestor(), 1, null);
        // The listeners are set again on each bind, so a recycled card always posts the meeting it
        // now shows.
        holder.mMeetingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new RequestMeetingEvent<Meeting>(meeting, 5));
            }
        });
        holder.mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new RequestMeetingEvent<Meeting>(meeting, 7));
            }
        });
    }

    @Override
    public int getItemCount() {
        return meetings.size();
    }

    public Meeting getMeeting(int i) {
        return meetings.get(i);
    }

    static class RowHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.name)
        TextView mName;

        @InjectView(R.id.title)
        TextView mTitle;

        @InjectView(R.id.company)
        TextView mCompany;

        @InjectView(R.id.user_image)
        CircularPersonView personView;

        @InjectView(R.id.message)
        TextView mMessage;

        @InjectView(R.id.location)
        TextView mLocation;

        @InjectView(R.id.meeting_button)
        View mMeetingButton;

        @InjectView(R.id.cancel)
        View mCancelButton;

        public RowHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);

            // The meeting button's background is set to the primary colour once, when the holder
            // is created, not on each bind.
            mMeetingButton.setBackgroundColor(UIUtils.getPrimaryColor(itemView.getContext()));
        }
    }
}
