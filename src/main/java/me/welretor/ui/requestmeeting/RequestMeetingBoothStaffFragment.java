/*
 * Lists an exhibitor's booth staff for a meeting request. The exhibitor comes from the arguments
 * that createInstance sets, and the staff list is fetched once per onCreate and handed to an
 * adapter that lasts for the fragment's whole life. The recycler view attaches that adapter when
 * the view is made, so the response may arrive before or after the view is built.
 */
package me.welretor.ui.requestmeeting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import me.welretor.R;
import me.welretor.api.ServerApi;
import me.welretor.api.impl.base.ApiResponse;
import me.welretor.api.network.NetworkRequestCallBack;
import me.welretor.model.User;
import me.welretor.ui.BaseFragment;
import me.welretor.ui.util.DividerItemDecoration;

/**
 * The exhibitor's booth staff from the backend, below "anyone available"; a row posts event 1.
 */
public class RequestMeetingBoothStaffFragment extends BaseFragment {

    /**
     * The adapter is created with the fragment rather than with the view, so the network callback
     * always has an adapter to fill.
     */
    private final RequestMeetingBoothStaffAdapter adapter = new RequestMeetingBoothStaffAdapter();

    public static RequestMeetingBoothStaffFragment createInstance(User exhibitor) {
        Bundle args = new Bundle();
        args.putSerializable(RequestMeetingActivity.USER, exhibitor);
        RequestMeetingBoothStaffFragment fragment = new RequestMeetingBoothStaffFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment would not receive onOptionsItemSelected for the home
        // button.
        setHasOptionsMenu(true);
        // The fragment needs arguments that hold the exhibitor under RequestMeetingActivity.USER,
        // as createInstance sets them.
        User exhibitor = (User) getArguments().getSerializable(RequestMeetingActivity.USER);
        ServerApi.getBoothStaff(exhibitor.getUserId(), new NetworkRequestCallBack<List<User>>() {
            @Override
            protected void handleResponse(ApiResponse<List<User>> response) {
                adapter.setUsers(response.getValue());
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recycler_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setFlockActionBarTitle(R.string.booth_staff);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), null, false, true));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home returns through the host activity, which must be a RequestMeetingActivity, instead
        // of taking the default handling.
        if (item.getItemId() == android.R.id.home) {
            ((RequestMeetingActivity) getActivity()).onFragmentReturn();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
