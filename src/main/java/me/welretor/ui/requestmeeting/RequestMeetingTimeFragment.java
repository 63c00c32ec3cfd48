/*
 * Shows the meeting slots of the host activity's MeetingRequestHandler in a grid whose cells may
 * span several columns. onCreate takes the handler from the activity. onViewCreated wires the grid
 * to the adapter, fills it from the handler's current response and only then registers for
 * updates, and onDestroyView unregisters. Each onResult replaces the adapter's data, so the grid
 * shows the latest response received while the view exists.
 */
package me.welretor.ui.requestmeeting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;

import me.welretor.R;
import me.welretor.model.MeetingRequestResponse;
import me.welretor.model.User;
import me.welretor.ui.BaseFragment;

/**
 * The free slots as a grid grouped by day: first the handler's cached response, then each new one
 * while shown. A slot posts event 2.
 */
public class RequestMeetingTimeFragment extends BaseFragment implements MeetingRequestHandler.MeetingAvailabilityCallback {

    /**
     * Created with the fragment, so the span lookup and the spacing decoration built in
     * onViewCreated refer to the same adapter that later responses fill.
     */
    private final RequestMeetingTimeAdapter adapter = new RequestMeetingTimeAdapter();
    private MeetingRequestHandler meetingRequestHandler;

    /**
     * The slots come from the activity's MeetingRequestHandler, not from the user given here.
     */
    public static RequestMeetingTimeFragment createInstance(User user) {
        return new RequestMeetingTimeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Assumes the host is a RequestMeetingActivity; any other host fails here with a
        // ClassCastException. Taken in onCreate so the handler is ready before the view is built.
        meetingRequestHandler = ((RequestMeetingActivity) getActivity()).getMeetingRequestHandler();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recycler_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setFlockActionBarTitle(R.string.choose_time);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), RequestMeetingTimeAdapter.NUM_COLUMNS);
        // The adapter decides per position how many of the NUM_COLUMNS columns a cell covers;
        // without this every item would take one column.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getSpanSize(position);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RequestMeetingTimeAdapter.NegativeSpacing(adapter));
        recyclerView.setAdapter(adapter);
        // Filled before the callback is added, so the cached response shows at once and any later
        // one overwrites it.
        adapter.setMeetingRequestResponse(meetingRequestHandler.getMeetingRequestResponse());
        meetingRequestHandler.addCallback(this);
    }

    @Override
    public void onDestroyView() {
        // Unregistered together with the view, so answers arriving while the fragment has no view
        // no longer call onResult.
        meetingRequestHandler.removeCallback(this);
        super.onDestroyView();
    }

    @Override
    public void onResult(MeetingRequestResponse meetingRequestResponse) {
        adapter.setMeetingRequestResponse(meetingRequestResponse);
    }

    @Override
    public void onError(VolleyError error) {
        // The activity's own callback shows the error screen.
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button goes back through the activity's onFragmentReturn and is consumed; other
        // items fall through to the base class.
        if (item.getItemId() == android.R.id.home) {
            ((RequestMeetingActivity) getActivity()).onFragmentReturn();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
